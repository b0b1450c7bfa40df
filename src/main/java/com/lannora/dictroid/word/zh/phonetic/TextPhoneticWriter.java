/*
 * Builds plain text from syllables, separating them with single spaces. Each syllable is formatted
 * with the writer's display mode, or shown raw when the mode is null, and blank results are
 * skipped. appendPrefix and appendSuffix let subclasses wrap each non-blank syllable. A whole
 * phonetic is visited through its accept method, which calls back into append.
 */
package com.lannora.dictroid.word.zh.phonetic;

import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.util.StringUtils;
import com.lannora.dictroid.word.zh.ZhHanziWord;

/**
 * Writes phonetic values as plain text
 *
 * @see SpannablePhoneticWriter
 */
public class TextPhoneticWriter implements PhoneticWriter {

    /**
     * DisplayMode.NONE is rejected here, but a null mode is allowed and selects raw output.
     */
    public TextPhoneticWriter(DisplayMode displayMode, Language language) {
        if (displayMode == DisplayMode.NONE)
            throw new IllegalArgumentException("illegal phoneticType: " +
                    displayMode);
        this.displayMode = displayMode;
        this.language = language;
    }


    /**
     * The separator is added before the blank check, so a syllable that formats to blank still
     * leaves a space. For example "a", blank, "b" gives "a  b".
     */
    @Override
    public void append(Syllable syllable, ZhHanziWord zhHanziWord) {
        if (first)
            first = false;
        else
            text.append(' ');
        if (syllable == null) {
            syllable = SyllableFactory.forWord(zhHanziWord, language);
        }

        String formatted;

        if (displayMode == null) {
            formatted = syllable.getRaw();
        } else {
            formatted = syllable.format(this.displayMode);
        }

        // A blank result skips both the prefix and the suffix hooks.
        if (StringUtils.isBlank(formatted))
            return;

        appendPrefix(syllable, text);
        text.append(formatted);
        appendSuffix(syllable, text);
    }

    /**
     * Does nothing here. Subclasses can override it to write text just before each non-blank
     * syllable.
     */
    protected void appendPrefix(Syllable syllable, StringBuilder text) {
    }

    /**
     * Does nothing here. Subclasses can override it to write text just after each non-blank
     * syllable.
     */
    protected void appendSuffix(Syllable syllable, StringBuilder text) {
    }

    /**
     * The instanceof test is false for null, so null reaches the explicit NullPointerException
     * below.
     */
    @Override
    public void append(Phonetic phonetic) {
        if (phonetic instanceof Syllable) {
            append((Syllable) phonetic, null);
            return;
        }
        if (phonetic == null) {
            throw new NullPointerException("phonetic null");
        }
        phonetic.accept(this);
    }


    @Override
    public CharSequence getText(boolean stripParens) {
        return trimParens(text, stripParens);

    }

    /**
     * Strips one outer pair of parentheses only when both stripParens and wrapInParens are true,
     * the text is longer than 2 characters, and it starts with '(' and ends with ')'.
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

    private final StringBuilder text = new StringBuilder();

    /**
     * Stays true until the first append, so no space is written before the first syllable.
     */
    protected boolean first = true;

    private final DisplayMode displayMode;
    private boolean wrapInParens = false;
    private final Language language;
}
