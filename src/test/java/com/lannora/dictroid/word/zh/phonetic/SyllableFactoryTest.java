/*
 * Checks how SyllableFactory turns strings and single characters into syllables, how the text and
 * styled writers print them, and that syllable lists built in different ways compare by their
 * syllables and language.
 */
package com.lannora.dictroid.word.zh.phonetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.hanpingchinese.common.text.CustomTypefaceSpan;
import com.lannora.dictroid.lang.a.Notation;
import com.lannora.dictroid.lang.syllables.SyllableLookup;
import com.lannora.dictroid.lang.zh.ToneColors;
import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.word.zh.CodepointPairZhWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SyllableFactoryTest {

    @Test
    public void makesAndWritesSyllables() {
        Syllable de = SyllableFactory.forString("d", Language.CMN);
        Syllable ni = SyllableFactory.forString("ni3", Language.CMN);
        assertEquals(5, de.getTone());
        assertEquals(0, ni.getTone());

        SyllableListBuilder builder = new SyllableListBuilder(Language.CMN);
        builder.add(ni);
        builder.add(SyllableFactory.forString("hao3", Language.CMN));
        TextPhoneticWriter text = new TextPhoneticWriter(Notation.PINYIN_NUMBERED, Language.CMN);
        text.append(builder.build());
        // The text writer joins the list's two syllables with one space, in numbered notation.
        assertEquals("ni3 hao3", text.getText(false).toString());

        // Colors line up with tone numbers counted from 0, so tone 5 of d picks the sixth color,
        // GRAY, as the span check below shows.
        ToneColors colors = new ToneColors(Color.BLACK, Color.RED, Color.GREEN, Color.BLUE,
                Color.MAGENTA, Color.GRAY);
        SpannablePhoneticWriter styled = new SpannablePhoneticWriter(Notation.PINYIN_NUMBERED,
                Typeface.SERIF, colors, Language.CMN);
        styled.append(de);
        Spanned spanned = (Spanned) styled.getText(false);
        assertEquals("d", spanned.toString());
        ForegroundColorSpan[] colorSpans = spanned.getSpans(0, 1, ForegroundColorSpan.class);
        assertEquals(Color.GRAY, colorSpans[0].getForegroundColor());
        assertEquals(1, spanned.getSpans(0, 1, CustomTypefaceSpan.class).length);

        // A full-width comma maps to a syllable whose raw text is an ASCII comma, while a
        // character like 学 gets the very same shared empty Mandarin syllable instance.
        assertEquals(",", SyllableFactory.forWord(new CodepointPairZhWord('，', '，'), Language.CMN).getRaw());
        assertSame(EmptySyllable.of(Language.CMN),
                SyllableFactory.forWord(new CodepointPairZhWord('学', '學'), Language.CMN));
        // Only a printing mode is accepted: DisplayMode.NONE fails in the constructor, before
        // anything is appended.
        assertThrows(IllegalArgumentException.class,
                () -> new TextPhoneticWriter(DisplayMode.NONE, Language.CMN));
    }

    @Test
    public void listsOfOtherClassesWithTheSameSyllablesAreEqual() {
        SyllableListBuilder builder = new SyllableListBuilder(Language.CMN);
        builder.add(SyllableFactory.forString("ni3", Language.CMN));
        builder.add(SyllableFactory.forString("hao3", Language.CMN));
        SyllableList sequence = builder.build();
        // toSyllableList mixes a factory syllable with a looked-up one, yet equals and hashCode
        // match the builder's list, so comparison goes by syllables, not by list class.
        SyllableList other = SyllableFormatter.toSyllableList(Arrays.asList(
                SyllableFactory.forString("ni3", Language.CMN),
                SyllableLookup.getInstance().getSyllable("hao3")),
                Language.CMN);
        assertEquals(sequence, other);
        assertEquals(sequence.hashCode(), other.hashCode());
        assertEquals("ni3 hao3", sequence.toString());
        // The same looked-up syllable prints as Zhuyin or as numbered pinyin depending on the
        // notation passed to format.
        Syllable hao = SyllableLookup.getInstance().getSyllable("hao3");
        assertEquals("ㄏㄠ", hao.format(Notation.ZHUYIN_MARKED));
        assertEquals("hao3", hao.format(Notation.PINYIN_NUMBERED));
        // The same raw strings in Cantonese give an unequal list, but empty lists ignore language:
        // an empty Mandarin build equals the Cantonese empty list.
        assertNotEquals(sequence, SyllableFormatter.toSyllableList(Arrays.asList(
                SyllableFactory.forString("ni3", Language.YUE),
                SyllableFactory.forString("hao3", Language.YUE)), Language.YUE));
        assertEquals(EmptySyllableList.of(Language.YUE), new SyllableListBuilder(Language.CMN).build());
    }
}
