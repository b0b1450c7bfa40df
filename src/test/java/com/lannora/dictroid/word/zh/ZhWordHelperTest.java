/*
 * Checks how ZhWordHelper splits words into per-character syllable entries, aligns pinyin against
 * characters, cuts sub-words, and compares or equates words. The helper pinyin turns strings into
 * a syllable list, and word wraps that list into a Mandarin word. The helper syllables walks a
 * word's positions and collects its entries, which assertSyllable checks field by field.
 * ZhWordRendererTest reuses word for its inputs.
 */
package com.lannora.dictroid.word.zh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.word.zh.ZhWordHelper.Relation;
import com.lannora.dictroid.word.zh.phonetic.SyllableFactory;
import com.lannora.dictroid.word.zh.phonetic.SyllableList;
import com.lannora.dictroid.word.zh.phonetic.SyllableListBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZhWordHelperTest {

    static SyllableList pinyin(Language lang, String... syllables) {
        SyllableListBuilder builder = new SyllableListBuilder(lang);
        for (String syllable : syllables) {
            builder.add(SyllableFactory.forString(syllable, lang));
        }
        return builder.build();
    }

    static ZhWord word(String simp, String trad, String... syllables) {
        // With no syllables the word gets a null pronunciation, so word("学习", null) carries
        // neither traditional text nor pinyin, which the comparison cases below depend on.
        SyllableList pronun = syllables.length == 0 ? null : pinyin(Language.CMN, syllables);
        return ZhWordHelper.fromHanziAndPinyin(simp, trad, pronun, Language.CMN);
    }

    static List<SingleSyllableZhWord> syllables(ZhWord word) {
        final List<SingleSyllableZhWord> list = new ArrayList<>();
        word.matchesPositions(new WordVisitor() {
            @Override
            public boolean visit(int wordIndex, SingleSyllableZhWord syllable) {
                // ArrayList.add returns true each time, so the visitor never answers false and
                // each visited entry is appended in visit order.
                return list.add(syllable);
            }
        });
        return list;
    }

    static void assertSyllable(String simp, String trad, String pinyin, SingleSyllableZhWord syllable) {
        assertEquals(simp, syllable.getSimplified());
        assertEquals(trad, syllable.getTraditional());
        assertEquals(pinyin, syllable.getPronunciation() == null ? null
                : syllable.getPronunciation().getRaw());
    }

    @Test
    public void buildsOneSyllablePerCodePointAndCutsWords() {
        List<SingleSyllableZhWord> list = syllables(word("学习", "學習", "xue2", "xi2"));
        assertEquals(2, list.size());
        assertSyllable("学", "學", "xue2", list.get(0));
        assertSyllable("习", "習", "xi2", list.get(1));

        ZhWord punctuated = word("你好，世界", "你好，世界", "ni3", "hao3", "shi4", "jie4");
        // Five characters meet four syllables: the full-width comma gets no syllable and alignment
        // steps past it, so 世 at index 3 still gets shi4.
        list = syllables(punctuated);
        assertEquals(5, list.size());
        assertSyllable("，", "，", null, list.get(2));
        assertSyllable("世", "世", "shi4", list.get(3));
        // an extra syllable before punctuation is skipped once
        list = syllables(word("你好，走", "你好，走", "ni3", "hao3", "a5", "，", "zou3"));
        assertSyllable("，", "，", "，", list.get(2));
        assertSyllable("走", "走", "zou3", list.get(3));

        // Characters 1 up to 3 of the four-character word give 习汉 with their own syllables; the
        // cut word has only two characters, so cutting it again at 1 to 3 throws.
        ZhWord cut = ZhWordHelper.subWord(word("学习汉字", "學習漢字", "xue2", "xi2", "han4", "zi4"), 1, 3);
        list = syllables(cut);
        assertEquals(2, list.size());
        assertSyllable("习", "習", "xi2", list.get(0));
        assertSyllable("汉", "漢", "han4", list.get(1));
        assertEquals("习汉", cut.getSimplified());
        assertThrows(IndexOutOfBoundsException.class, () -> ZhWordHelper.subWord(cut, 1, 3));
    }

    @Test
    public void alignsSpacedTextAndCantoneseLatinRuns() {
        // The spaces get no entries, so five code points give three entries, and the Latin K pairs
        // with the syllable K.
        List<SingleSyllableZhWord> list = syllables(word("三 K 党", "三 K 黨", "san1", "K", "dang3"));
        assertEquals(3, list.size());
        assertSyllable("K", "K", "K", list.get(1));
        assertSyllable("党", "黨", "dang3", list.get(2));

        // In Cantonese the Latin run OK becomes one entry held as a MultiCodepointHanzi and paired
        // with ok1, so four characters give three entries.
        list = syllables(ZhWordHelper.fromHanziAndPinyin("卡拉OK", "卡拉OK",
                pinyin(Language.YUE, "kaa1", "laa1", "ok1"), Language.YUE));
        assertEquals(3, list.size());
        assertTrue(list.get(2).getHanzi() instanceof MultiCodepointHanzi);
        assertSyllable("OK", "OK", "ok1", list.get(2));
    }

    @Test
    public void comparesWords() {
        ZhWord full = word("学习", "學習", "xue2", "xi2");
        // A word with only simplified text is covered by one that adds traditional text and
        // pinyin, on either side; a different tone on 习 makes the pair incompatible.
        assertEquals(Relation.BASE_IS_COVERING, ZhWordHelper.compareWords(full, word("学习", null)));
        assertEquals(Relation.GUEST_IS_COVERING, ZhWordHelper.compareWords(word("学习", null), full));
        assertEquals(Relation.INCOMPATIBLE, ZhWordHelper.compareWords(full, word("学习", "學習", "xue2", "xi1")));
        // Each side has something the other lacks, pinyin on one and traditional text on the
        // other, which compareWords reports as misaligned.
        assertEquals(Relation.MISALIGNED, ZhWordHelper.compareWords(word("学习", null, "xue2", "xi2"),
                word("学习", "學習")));

        ZhWord same = word("学习", "學習", "xue2", "xi2");
        // Equal content gives equal words and hash codes; a changed tone or a Cantonese reading of
        // the same characters breaks equality.
        assertEquals(full, same);
        assertEquals(full.hashCode(), same.hashCode());
        assertFalse(full.equals(word("学习", "學習", "xue2", "xi1")));
        assertFalse(full.equals(ZhWordHelper.fromHanziAndPinyin("学习", "學習",
                pinyin(Language.YUE, "hok6", "zaap6"), Language.YUE)));

        ZhWordWrapper wrapper = new ZhWordWrapper();
        wrapper.delegate = same;
        assertEquals(full, wrapper);
        assertEquals(wrapper, full);
        assertEquals(full.hashCode(), wrapper.hashCode());

        // An empty cut gives the Mandarin empty word, and simpleHanziOf returns null for this
        // two-character word.
        assertEquals(EmptyZhWord.of(Language.CMN), ZhWordHelper.subWord(full, 1, 1));
        assertEquals(new CodepointPairZhWord('学', '學'), syllables(full).get(0).getHanzi());
        assertEquals(new MultiCodepointHanzi("kilo"), new MultiCodepointHanzi("kilo"));
        assertNull(ZhWordHelper.simpleHanziOf(full));
    }
}
