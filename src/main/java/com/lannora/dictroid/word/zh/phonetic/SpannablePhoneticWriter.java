/*
 * Builds Android styled text from syllables, separating them with single spaces. Each syllable
 * goes through SyllableFactory.styled using this writer's display mode, typeface and tone colours.
 * A whole phonetic is visited through its accept method, which calls back into append for each
 * syllable.
 */
package com.lannora.dictroid.word.zh.phonetic;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;

import com.lannora.dictroid.lang.zh.ToneColors;
import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.word.zh.ZhHanziWord;

/**
 * Phonetic writer that affects Spannable props
 *
 * @see TextPhoneticWriter
 */
public class SpannablePhoneticWriter implements PhoneticWriter {

    public SpannablePhoneticWriter(DisplayMode displayMode,
                                   Typeface typeface, ToneColors toneColors,
                                   Language language) {
        this.toneColors = toneColors;
        this.displayMode = displayMode;
        this.typeface = typeface;
        this.language = language;
        text = new SpannableStringBuilder();
    }

    /**
     * A space goes in before every syllable except the first. A null syllable is derived from the
     * word, so a caller that passes only a word still adds one entry.
     */
    @Override
    public void append(Syllable syllable, ZhHanziWord word) {
        if (first)
            first = false;
        else
            text.append(' ');
        if (syllable == null) {
            syllable = SyllableFactory.forWord(word, this.language);
        }
        // Append text with styling applied
        text.append(SyllableFactory.styled(syllable, displayMode,
                typeface,
                toneColors));
    }

    /**
     * Null is checked first and rejected. A lone syllable is appended directly, while any other
     * phonetic walks its own syllables back through this writer.
     */
    @Override
    public void append(Phonetic phonetic) {
        if (phonetic == null) {
            throw new NullPointerException("phonetic null");
        }
        if (phonetic instanceof Syllable) {
            append((Syllable) phonetic, null);
            return;
        }
        phonetic.accept(this);
    }


    @Override
    public CharSequence getText(boolean stripParens) {
        return trimParens(text, stripParens);
    }

    /**
     * Strips one outer pair of parentheses only when the caller asks for it and wrapInParens is
     * set. For example "(a)" has length 3 and becomes "a", but "()" has length 2 and is kept.
     */
    private CharSequence trimParens(CharSequence text, boolean stripParens) {
        if (text == null)
            return null;
        return stripParens && wrapInParens && text.length() > 2
                && text.charAt(0) == '(' &&
                text.charAt(text.length() - 1) == ')' ? text.subSequence(1,
                text.length() - 1) : text;
    }

    @Override
    public String toString() {
        return text.toString();
    }


    private final SpannableStringBuilder text;
    /**
     * True until the first append, which is how the leading space is suppressed.
     */
    protected boolean first = true;

    private final ToneColors toneColors;
    private final DisplayMode displayMode;
    private final Typeface typeface;
    private boolean wrapInParens = false;
    private final Language language;


}
