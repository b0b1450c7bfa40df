/*
 * Runs the library end to end under Robolectric. It builds a two-syllable Mandarin word from
 * looked-up syllables and prints its numbered pinyin. It then draws each syllable into its own
 * cell of one bitmap. Last, it draws a stroke set with its order labels after one second of
 * animation and writes both bitmaps as PNG files under target/example. The cell bitmap's width
 * comes from the word's syllable count and the renderer's width.
 */
package com.lannora.dictroid.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.lannora.dictroid.lang.a.Notation;
import com.lannora.dictroid.lang.syllables.SyllableLookup;
import com.lannora.dictroid.lang.zh.ChineseEntry;
import com.lannora.dictroid.lang.zh.ChineseEntry.ChineseKind;
import com.lannora.dictroid.lang.zh.ChineseEntry.ChineseSettings;
import com.lannora.dictroid.lang.zh.ToneColors;
import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.util.SyncedFileOutputStream;
import com.lannora.dictroid.util.Themes.Theme;
import com.lannora.dictroid.word.zh.SingleSyllableZhWord;
import com.lannora.dictroid.word.zh.WordVisitor;
import com.lannora.dictroid.word.zh.ZhWord;
import com.lannora.dictroid.word.zh.ZhWordHelper;
import com.lannora.dictroid.word.zh.phonetic.SyllableListBuilder;
import com.lannora.dictroid.word.zh.phonetic.TextPhoneticWriter;
import com.lannora.dictroid.word.zh.stroke.StrokeOrderAnimator;
import com.lannora.dictroid.word.zh.stroke.StrokeSet;
import com.lannora.dictroid.word.zh.view.HanziRendererFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The library as a caller uses it: run with {@code mvn -q test -Dtest=LibraryExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws IOException {
        // a word from hanzi, traditional text and pinyin
        SyllableListBuilder pinyin = new SyllableListBuilder(Language.CMN);
        // "zhong1" matches the tone-number pattern as base "zhong" with tone 1; text that does not
        // match would give null.
        pinyin.add(SyllableLookup.getInstance().getSyllable("zhong1"));
        pinyin.add(SyllableLookup.getInstance().getSyllable("wen2"));
        ZhWord word = ZhWordHelper.fromHanziAndPinyin("中文", "中文", pinyin.build(), Language.CMN);
        TextPhoneticWriter writer = new TextPhoneticWriter(Notation.PINYIN_NUMBERED, Language.CMN);
        writer.append(word.getDetails());
        System.out.println("word: " + word + "  pinyin: " + writer.getText(false));

        // its syllables as hanzi cells
        Context context = RuntimeEnvironment.getApplication();
        // Six colours for Mandarin, whose highest tone is 5: index 0 for no tone, then tones 1 to
        // 4, and the last for the neutral tone 5.
        ToneColors colors = new ToneColors(Color.DKGRAY, Color.RED, Color.rgb(0, 150, 0), Color.BLUE,
                Color.MAGENTA, Color.GRAY);
        ChineseEntry entry = new ChineseEntry(Language.CMN, ChineseKind.HANZI,
                ChineseSettings.SIMP_TRAD, Notation.PINYIN_NUMBERED, colors);
        final HanziRendererFactory.WordRenderer renderer =
                HanziRendererFactory.create(entry, Theme.DAY, context).getRenderer(200);
        // One cell per syllable, side by side: for 中文, two renderer widths wide and one renderer
        // height high.
        Bitmap cells = Bitmap.createBitmap(word.getSyllableCount() * renderer.getWidth(),
                renderer.getHeight(), Bitmap.Config.ARGB_8888);
        cells.eraseColor(Color.WHITE);
        final Canvas canvas = new Canvas(cells);
        word.matchesPositions(new WordVisitor() {
            @Override
            public boolean visit(int wordIndex, SingleSyllableZhWord syllable) {
                renderer.draw(syllable, canvas);
                // Moves the origin one cell to the right so the next syllable is drawn beside this
                // one; returning true keeps the walk going.
                canvas.translate(renderer.getWidth(), 0);
                return true;
            }
        });
        File cellsFile = save(cells, "cells.png");

        // a small stroke set and its stroke order labels after the animation
        StrokeSet strokes = StrokeSet.fromBytes(512, new byte[]{50, 15, 30, 1, 110, 30, 1, 110, 40,
                1, 15, 40, 0, 42, 55, 50, 1, 65, 50, 1, 65, 120, 1, 55, 120, 0});
        Bitmap strokeBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        strokeBitmap.eraseColor(Color.WHITE);
        Canvas strokeCanvas = new Canvas(strokeBitmap);
        Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        ink.setColor(Color.DKGRAY);
        strokes.draw(ink, strokeCanvas);
        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setColor(Color.rgb(200, 0, 0));
        // invalidate does nothing because there is no view to redraw here; the labels are drawn
        // once by hand below.
        StrokeOrderAnimator animator = new StrokeOrderAnimator(strokes, label) {
            @Override
            protected void invalidate() {
            }
        };
        animator.getAnimator().start();
        // Advances the main looper's clock by one second so the started animator runs on without
        // real waiting; the labels drawn next show its state at that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        animator.draw(strokeCanvas);
        File strokesFile = save(strokeBitmap, "strokes.png");

        System.out.println("wrote " + cellsFile.getPath());
        System.out.println("wrote " + strokesFile.getPath());
    }

    private static File save(Bitmap bitmap, String name) throws IOException {
        File file = new File("target/example", name);
        try (OutputStream out = SyncedFileOutputStream.open(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the stream is closed when the
            // try block ends.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
