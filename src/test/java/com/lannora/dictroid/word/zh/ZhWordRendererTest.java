/*
 * Checks the simplified, traditional and pinyin text that ZhWordRenderer builds under different
 * script settings, and what a word's toString prints.
 */
package com.lannora.dictroid.word.zh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lannora.dictroid.lang.zh.ChineseEntry.ChineseSettings;
import com.lannora.dictroid.word.zh.phonetic.DisplayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhWordRendererTest {

    @Test
    public void rendersDisplayText() {
        ZhWord word = ZhWordHelperTest.word("学生", "學生", "xue2", "sheng1");
        // In the secondary script, a character equal to its primary form is shown as a dash, so 生
        // becomes - after 學.
        assertEquals("学生[學-]xue2 sheng1", word.toString());
        // With traditional first, simplified becomes the dashed form 学- and traditional is shown
        // in full.
        ZhWordRenderer tradFirst = ZhWordRenderer.create(word, ChineseSettings.TRAD_SIMP, null);
        assertEquals("学-", tradFirst.getSimplifiedText(false).toString());
        assertEquals("學生", tradFirst.getTraditionalText(false).toString());
        assertNull(ZhWordRenderer.create(word, ChineseSettings.SIMP, null).getTraditionalText(false));
        // no preference means simplified first
        assertEquals("學-", ZhWordRenderer.create(word, null, null).getTraditionalText(false).toString());
        assertNull(ZhWordRenderer.create(word, ChineseSettings.SIMP_TRAD, DisplayMode.NONE)
                .getPinyinText(false));

        // When both scripts match, toString drops the bracketed part and puts a slash before the
        // pinyin.
        assertEquals("你好/ni3 hao3", ZhWordHelperTest.word("你好", "你好", "ni3", "hao3").toString());
    }
}
