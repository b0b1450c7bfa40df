/*
 * Draws single characters through renderers from HanziRendererFactory onto bitmaps, then counts
 * pixel colors to check what each cell shows. The cases are a tone-colored character, pinyin below
 * it, Zhuyin beside it, a grey box for a missing glyph, and light text on the night theme. Every
 * drawn word carries the syllable ni3, so its tone color is the fourth ToneColors argument.
 */
package com.lannora.dictroid.word.zh.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.lannora.dictroid.lang.a.Notation;
import com.lannora.dictroid.lang.syllables.SyllableLookup;
import com.lannora.dictroid.lang.zh.ChineseEntry;
import com.lannora.dictroid.lang.zh.ChineseEntry.ChineseKind;
import com.lannora.dictroid.lang.zh.ChineseEntry.ChineseSettings;
import com.lannora.dictroid.lang.zh.ToneColors;
import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.util.Themes.Theme;
import com.lannora.dictroid.word.zh.CodepointPairZhWord;
import com.lannora.dictroid.word.zh.SingleSyllableZhWord;
import com.lannora.dictroid.word.zh.phonetic.DisplayMode;
import com.lannora.dictroid.word.zh.view.HanziRendererFactory.WordRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.IntPredicate;

@RunWith(RobolectricTestRunner.class)
public class HanziRendererFactoryTest {

    /**
     * ToneColors arguments line up with tone numbers from 0, so BLUE in fourth place colors the
     * third tone of ni3.
     */
    static final int TONE_3 = Color.BLUE;
    static final ToneColors COLORS = new ToneColors(Color.BLACK, Color.RED, Color.GREEN, TONE_3,
            Color.MAGENTA, Color.CYAN);
    /**
     * Both predicates accept only grey pixels, with equal red, green and blue, so tone-colored
     * pixels never count as text; below 0x60 is dark text on white, above 0xC0 light text on
     * black.
     */
    static final IntPredicate DARK_TEXT = c -> neutral(c) && Color.red(c) < 0x60;
    static final IntPredicate LIGHT_TEXT = c -> neutral(c) && Color.red(c) > 0xC0;

    final Context context = RuntimeEnvironment.getApplication();

    static boolean neutral(int c) {
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    HanziRendererFactory factory(DisplayMode mode, Theme theme) {
        return HanziRendererFactory.create(new ChineseEntry(Language.CMN, ChineseKind.HANZI,
                ChineseSettings.SIMP_TRAD, mode, COLORS), theme, context);
    }

    static Bitmap draw(WordRenderer renderer, int hanzi, int background) {
        return draw(renderer, hanzi, hanzi, background);
    }

    static Bitmap draw(WordRenderer renderer, int simp, int trad, int background) {
        Bitmap bitmap = Bitmap.createBitmap(renderer.getWidth(), renderer.getHeight(),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        renderer.draw(new SingleSyllableZhWord(new CodepointPairZhWord(simp, trad),
                SyllableLookup.getInstance().getSyllable("ni3"), Language.CMN), new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Counts matches from the given corner to the right and bottom edges, so a top of charHeight
     * looks only below the character.
     */
    static int count(Bitmap bitmap, int left, int top, IntPredicate color) {
        int count = 0;
        for (int y = top; y < bitmap.getHeight(); y++)
            for (int x = left; x < bitmap.getWidth(); x++)
                if (color.test(bitmap.getPixel(x, y))) count++;
        return count;
    }

    @Test
    public void drawsHanziCells() {
        HanziRendererFactory pinyin = factory(Notation.PINYIN_NUMBERED, Theme.DAY);
        WordRenderer plainRenderer = factory(DisplayMode.NONE, Theme.DAY).getRenderer(200);
        int charHeight = plainRenderer.getHeight();
        Bitmap plain = draw(plainRenderer, '你', Color.WHITE);
        // With no phonetics the character is painted in its tone color, and no dark grey appears.
        assertTrue(count(plain, 0, 0, c -> c == TONE_3) > 100);
        assertEquals(0, count(plain, 0, 0, DARK_TEXT));
        // simplified comes first, so its script is drawn
        assertTrue(draw(plainRenderer, '学', '學', Color.WHITE).sameAs(draw(plainRenderer, '学', Color.WHITE)));

        WordRenderer renderer = pinyin.getRenderer(200);
        // Pinyin adds rows under the character, and dark text shows up below the plain cell's
        // height.
        assertTrue(renderer.getHeight() > charHeight);
        Bitmap cell = draw(renderer, '你', Color.WHITE);
        assertTrue(count(cell, 0, 0, c -> c == TONE_3) > 100);
        assertTrue(count(cell, 0, charHeight, DARK_TEXT) > 20);
        // Missing-glyph grey appears nowhere when the font has the character.
        assertEquals(0, count(cell, 0, 0, c -> c == Color.DKGRAY));

        Bitmap night = draw(factory(Notation.PINYIN_NUMBERED, Theme.NIGHT).getRenderer(200), '你',
                Color.BLACK);
        assertTrue(count(night, 0, charHeight, LIGHT_TEXT) > 20);

        HanziRendererFactory zhuyin = factory(Notation.ZHUYIN_MARKED, Theme.DAY);
        // Divides 200 by the pixels per dp from dpToPixels, e.g. 200 / 2 = 100 if 1000 dp maps to
        // 2000 pixels; dark text right of that shows Zhuyin sits beside the character.
        int charWidth = (int) (200 / (zhuyin.dpToPixels(1000) / 1000f));
        Bitmap column = draw(zhuyin.getRenderer(200), '你', Color.WHITE);
        assertTrue(count(column, charWidth + 1, 0, DARK_TEXT) > 20);

        // A Private Use Area code point gets a box of over 200 DKGRAY pixels.
        Bitmap missing = draw(renderer, 0xE000, Color.WHITE);
        assertTrue(count(missing, 0, 0, c -> c == Color.DKGRAY) > 200);

        // The plain copy drops the pinyin: it has the plain height and draws no dark text.
        WordRenderer copy = pinyin.copyPlain().getRenderer(200);
        assertEquals(charHeight, copy.getHeight());
        assertEquals(0, count(draw(copy, '你', Color.WHITE), 0, 0, DARK_TEXT));
    }
}
