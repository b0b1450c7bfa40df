/*
 * Draws a single Chinese character, with an optional pronunciation line below it or a vertical
 * zhuyin column beside it, onto an Android Canvas at requested pixel widths. The factory resolves
 * the theme, tone colours and custom font once, waiting briefly for the font and retrying later on
 * draw, and it derives a density scale for zhuyin layouts. getRenderer builds and caches one
 * WordRenderer for each width; each pairs a CharPainter for the glyph with a text renderer for the
 * syllable. All renderers from one factory read its shared typeface, glyph support and load state,
 * and static paints and a static width-ratio cache are shared across factories.
 */
package com.lannora.dictroid.word.zh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;

import com.lannora.dictroid.lang.a.Notation;
import com.lannora.dictroid.lang.a.ToneMarks;
import com.lannora.dictroid.lang.zh.ChineseData;
import com.lannora.dictroid.lang.zh.ChineseEntry;
import com.lannora.dictroid.lang.zh.ChineseEntry.ChineseKind;
import com.lannora.dictroid.lang.zh.ChineseEntry.ChineseSettings;
import com.lannora.dictroid.lang.zh.ToneColors;
import com.lannora.dictroid.util.DataProvider;
import com.lannora.dictroid.util.Log2;
import com.lannora.dictroid.util.StringUtils;
import com.lannora.dictroid.util.Themes.Theme;
import com.lannora.dictroid.word.zh.ZhHanziWord;
import com.lannora.dictroid.word.zh.SingleSyllableZhWord;
import com.lannora.dictroid.word.zh.ZhWordHelper;
import com.lannora.dictroid.word.zh.phonetic.DisplayMode;
import com.lannora.dictroid.word.zh.phonetic.EmptySyllable;
import com.lannora.dictroid.word.zh.phonetic.Syllable;
import com.lannora.dictroid.word.zh.phonetic.SyllableFormatter;
import com.lannora.lib.common.R;
import com.hanpingchinese.common.c.FontLoader;
import com.hanpingchinese.common.c.FontUtils;
import com.hanpingchinese.common.c.GlyphSupport;
import com.hanpingchinese.common.analytics.Analytics;
import com.hanpingchinese.common.analytics.Analytics.EventCategory;

/**
 * A factory class that holds all information necessary to render Hanzi
 */
public class HanziRendererFactory {

    private static final String TAG = HanziRendererFactory.class.getSimpleName();
    /**
     * Font load status: -1 once the custom typeface is available, otherwise a positive count of
     * waits that have timed out, starting at 1 after the constructor's wait.
     */
    private int fontLoadState = 0;
    final ChineseSettings settings;
    final ToneColors toneColors;
    /**
     * Selects the layout: NONE draws the character only, ZHUYIN_MARKED adds a vertical column to
     * the right, and any other mode puts a text line under the character.
     */
    final DisplayMode renderMode;
    /**
     * Colours for the pronunciation text, indexed by tone; null leaves the text in the theme
     * colour.
     */
    private final ToneColors markColors;
    final DataProvider dataProvider;
    private final Theme theme;
    private final FontLoader fontLoader;
    private final Context context;
    /**
     * Highest tone number of the language; tone paint arrays hold maxTone + 1 entries so a tone
     * can index them directly, with index 0 for toneless text.
     */
    private final int maxTone;
    /**
     * Width of the sample layout divided by CHAR_BITMAP_WIDTH, computed once in the constructor.
     */
    private final float widthRatio;
    /**
     * Keyed by outer pixel width, so each width is laid out once and later requests reuse the same
     * renderer and its paints.
     */
    private final SparseArray<WordRenderer> rendererCache = new SparseArray<WordRenderer>();
    private final int rowHeight;
    /**
     * Scale between character size and outer width: 1 for every mode except ZHUYIN_MARKED, where
     * the zhuyin column is added on top of the character width.
     */
    private final float density;
    private Typeface typeface;
    private GlyphSupport glyphSupport;

    public HanziRendererFactory(ChineseSettings settings, ToneColors toneColors,
                                ToneColors markColors, DisplayMode renderMode,
                                DataProvider dataProvider, Theme theme, FontLoader fontLoader,
                                Context context) {
        this.settings = settings;
        this.toneColors = toneColors;
        this.markColors = markColors;
        this.renderMode = renderMode;
        this.dataProvider = dataProvider;
        this.theme = theme;
        this.fontLoader = fontLoader;
        // The wrapped context resolves theme colours for later text paints, choosing the dark
        // AppCompat theme only for the NIGHT theme.
        int themeRes = (theme == Theme.NIGHT) ? R.style.Theme_AppCompat
                : R.style.Theme_AppCompat_Light;
        this.context = new ContextThemeWrapper(context, themeRes);
        this.maxTone = ((ChineseData) dataProvider.getLanguage()).getMaxTone();
        // A 500 ms wait gives the font a chance to load before the first layout; on timeout
        // drawing starts with the default typeface and the font is retried later.
        if (fontLoader.awaitLoaded(null, 500L)) {
            this.typeface = fontLoader.getTypeface();
            this.fontLoadState = -1;
        } else {
            this.typeface = null;
            this.fontLoadState = 1;
        }
        this.glyphSupport = FontUtils.getGlyphSupport(this.typeface);

		/*
         * determine width/size ratio and scaling factor for the character,
		 * then construct some exemplar renderers and use these to determine a density
		 * value that can yield a fixed pixel height and manage variance in the
		 * different renderers on different devices.
		 */
        CharPainter charPainter = createCharPainter();
        TextRendererBase textRenderer = null;
        if (renderMode != DisplayMode.NONE) {
            if (renderMode == Notation.ZHUYIN_MARKED)
                textRenderer = new ZhuyinRenderer();
            else
                textRenderer = new HanziRenderer();
        }

        // For zhuyin this call also fills the static width-ratio cache that ZhuyinRenderer.layout
        // reads just below, so it has to run before any zhuyin layout.
        density = computeToneScale(charPainter, textRenderer);

        // Character size that, scaled back up by density, gives a 300 px wide sample; with density
        // 1.5 this is 200.
        final int sampleSize = (int) (CHAR_BITMAP_WIDTH / density);
        // Only the sample layout below the character adds its text width here; zhuyin and
        // character-only layouts use the character width alone.
        int width = (renderMode == Notation.ZHUYIN_MARKED || textRenderer == null) ? charPainter
                .setSize(sampleSize) : charPainter.setSize(sampleSize)
                + textRenderer.layout(CHAR_BITMAP_WIDTH);

        this.widthRatio = (width * 1.0f) / CHAR_BITMAP_WIDTH;

        // For example, density 1.5 gives a row height of 52 px from the base 35.
        this.rowHeight = (int) (ROW_HEIGHT * density);
    }

    /**
     * Uses the entry both as data provider and as the key for its shared font loader.
     */
    public HanziRendererFactory(ChineseSettings settings, ToneColors toneColors,
                                ToneColors markColors, DisplayMode renderMode, ChineseEntry entry, Theme theme,
                                Context context) {
        this(settings, toneColors, markColors, renderMode, entry, theme,
                FontLoader.getInstance(entry), context);
    }

    /**
     * Returns a variant that draws the character alone with no pronunciation, sharing this
     * factory's settings, colours, theme and font loader.
     */
    public HanziRendererFactory copyPlain() {
        return new HanziRendererFactory(settings, toneColors, null,
                DisplayMode.NONE, dataProvider, theme, fontLoader,
                context) {

            @Override
            public String getDisplayText(ZhHanziWord word) {
                // Only a word that is a single code point is shown; any other word becomes "-",
                // which drawChar replaces with a full-width question mark.
                if (ZhWordHelper.asSingleCodePoint(word) != null) {
                    if (settings.prefersTraditional())
                        return word.getTraditional();
                    else
                        return word.getSimplified();
                } else {
                    return "-";
                }
            }
        };
    }

    /**
     * Picks the colour roles from the entry kind: HANZI entries colour the character by tone,
     * PHONETIC entries colour the pronunciation text, and a PHONETIC entry with no display mode
     * colours the character since it has no text.
     */
    public static HanziRendererFactory create(ChineseEntry entry, Theme theme,
                                              Context context) {
        DisplayMode renderMode = entry.getDisplayMode();
        ToneColors toneColors, markColors;
        if (entry.getKind() == ChineseKind.HANZI
                || (entry.getKind() == ChineseKind.PHONETIC && renderMode == DisplayMode.NONE))
            toneColors = entry.getToneColors();
        else
            toneColors = null;

        if (entry.getKind() == ChineseKind.PHONETIC)
            markColors = entry.getToneColors();
        else
            markColors = null;

        return new HanziRendererFactory(entry.getSettings(), toneColors, markColors,
                renderMode, entry, theme, context);
    }

    /**
     * Returns how much wider a zhuyin column with a tone mark is than a single symbol: (first +
     * second) / first, so widths of 10 and 5 give 1.5. The result is cached statically per
     * typeface and reused while the paint's typeface is unchanged; a null paint resets the cache
     * to 2.0.
     */
    private static float measureWidthRatio(TextPaint paint) {
        if (paint == null) {
            cachedTypeface = null;
            cachedWidthRatio = 2.0f;
            return cachedWidthRatio;
        }
        if (cachedTypeface == paint.getTypeface() && cachedWidthRatio > 0)
            return cachedWidthRatio;
        float first = paint.measureText(String
                .valueOf(ToneMarks.ToneMarkSet.B.symbol));
        float second = paint
                .measureText(String.valueOf(ToneMarks.marks[2]));
        cachedTypeface = paint.getTypeface();
        cachedWidthRatio = (first + second) / first;
        return cachedWidthRatio;
    }

    /**
     * Returns the loaded typeface at once when already available; otherwise waits at most 10 ms so
     * repeated draw calls stay quick, and on success also refreshes glyph support.
     */
    private Typeface loadTypeface() {
        if (fontLoadState < 0)
            return this.typeface;
        if (fontLoader.awaitLoaded(null, 10L)) {
            Log2.i(TAG,
                    "Successfully updated factory typeface after earlier timeout");
            this.typeface = fontLoader.getTypeface();
            this.glyphSupport = FontUtils.getGlyphSupport(typeface);
            fontLoadState = -1;
        } else {
            Log2.d(TAG,
                    "setCustomFontIfNecessary for factory base paint, timed out again");
            // The growing count is sent with the analytics event, so repeated timeouts can be told
            // apart.
            ++fontLoadState;
            Analytics.logEvent(EventCategory.FONT,
                    "customFontTimeoutInRendererFactory", fontLoadState);
        }
        return this.typeface;
    }

    /**
     * Falls back to dark grey when no theme is set, matching the other theme-less paints.
     */
    public int getTextColor() {
        if (theme == null)
            return Color.DKGRAY;
        else
            return theme.getTextColor(this.context);
    }

    public int getToneColor(Syllable syllable) {
        int tone = (syllable == null) ? 0 : syllable.getTone();
        // Any tone outside 1..maxTone, a null syllable, or a missing colour scheme gives the plain
        // text colour; for example tone 0 always does.
        if (tone < 1 || tone > maxTone || toneColors == null)
            return getTextColor();
        else
            return toneColors.getColor(tone);
    }

    public ToneColors getToneScheme() {
        return this.toneColors;
    }

    /**
     * Reference width in pixels for the sample layout that derives widthRatio and density.
     */
    public final static int CHAR_BITMAP_WIDTH = 300;

    public final static int ROW_HEIGHT = 35;

    /**
     * Synchronized because the cache is not thread-safe and renderers hold mutable paints; asking
     * twice for the same width returns the same instance.
     */
    public synchronized WordRenderer getRenderer(int width) {
        WordRenderer renderer = rendererCache.get(width);
        if (renderer == null) {
            renderer = createRenderer(width);
            rendererCache.put(width, renderer);
        }
        return renderer;
    }

    public synchronized WordRenderer getRendererForDp(float dp) {
        return getRenderer(dpToPixels(dp));
    }

    public int dpToPixels(float dp) {
        // Rounds up, so density 1.5 and 10 dp give 15 px, and 10.1 dp gives 16 px.
        return (int) Math.ceil(density * dp);
    }

    /**
     * Static, so one measurement is shared across all factories using the same typeface; -1 means
     * not yet measured.
     */
    private static float cachedWidthRatio = -1;

    private static Typeface cachedTypeface;

    /**
     * For zhuyin, returns 1 + widthRatio * fontHeightRatio / (3.3 * lineSpacing); with a ratio of
     * 1.5, font height ratio 1.2 and line spacing 1.2 this gives 1 + 1.8 / 3.96, about 1.45. Every
     * other mode returns 1.
     */
    public float computeToneScale(CharPainter charPainter,
                                  TextRendererBase textRenderer) {
        if (renderMode == Notation.ZHUYIN_MARKED)
            return 1 + measureWidthRatio(textRenderer.paint)
                    * charPainter.fontHeightRatio
                    / (3.3f * textRenderer.lineSpacing);
        else
            return 1;
    }

    /**
     * Each painter gets its own paints; a painter made before the font arrives is flagged to retry
     * the font when it draws.
     */
    private CharPainter createCharPainter() {
        boolean retry;
        Typeface tf = loadTypeface();
        if (fontLoadState < 0)
            retry = false;
        else
            retry = true;
        return new CharPainter(tf, retry);
    }

    /**
     * Builds the layout for one outer width and stores the text origin in offset, relative to the
     * renderer's top-left corner.
     */
    private WordRenderer createRenderer(int outerWidth) {
        Point offset = new Point();
        TextRendererBase textRenderer;
        CharPainter charPainter = createCharPainter();
        int height, width;
        if (renderMode == DisplayMode.NONE) {
            textRenderer = null;
            height = charPainter.setSize(outerWidth);
            offset.set(0, 0);
        } else if (renderMode == Notation.ZHUYIN_MARKED) {
            textRenderer = new ZhuyinRenderer();
            // The character takes outerWidth / density, so density 1.5 and a width of 300 give a
            // 200 px character, leaving the rest for the column.
            int charSize = (int) (outerWidth / density);
            height = charPainter.setSize(charSize);
            // The column is laid out to the character's height so the stacked symbols fit beside
            // it.
            width = textRenderer.layout(height);
            offset.set(charSize, 0);
        } else {
            textRenderer = new HanziRenderer();
            height = charPainter.setSize(outerWidth);
            width = textRenderer.layout(outerWidth);
            // The text line starts at 95% of the character height, overlapping the glyph's descent
            // slightly; a 100 px character puts the text top at 95.
            int dyTextTop = (int) (0.95f * height);
            offset.set(0, dyTextTop);
            // Here width holds layout's return value, which for HanziRenderer is the text line
            // height, so the total height is the text top plus one line.
            height = dyTextTop + width;
        }
        return new WordRenderer(outerWidth, height, offset, charPainter,
                textRenderer);
    }

    interface Drawer<C> {
        void draw(C object, Canvas canvas);
    }

    interface Dimensions {
        @SuppressWarnings("UnusedDeclaration")
        int getWidth();

        int getHeight();
    }

    /**
     * Holds one laid-out size together with its character painter and optional text renderer;
     * inner, so it reads the factory's paints, density and font state.
     */
    public abstract class RendererBase<C> implements Drawer<C> {
        protected int width;
        protected int height;
        protected final Point offset;
        /**
         * Exposed through getDimensions, giving the character area's width and height instead of
         * the full outer size.
         */
        protected final CharPainter dimensions;
        protected final TextRendererBase textRenderer;

        private RendererBase(int outerWidth, int outerHeight,
                             Point textCoordinates, CharPainter charRenderer,
                             TextRendererBase textRenderer) {
            this.width = outerWidth;
            this.height = outerHeight;
            this.offset = textCoordinates;
            this.dimensions = charRenderer;
            this.textRenderer = textRenderer;
        }

        public Dimensions getDimensions() {
            return dimensions;
        }

        HanziRendererFactory getFactory() {
            return HanziRendererFactory.this;
        }

        public TextPaint getTextPaint() {
            return dimensions.dimPaint;
        }

        /**
         * This is the character's baseline from the painter, not the offset of the pronunciation
         * text.
         */
        public int getOffsetY() {
            return dimensions.offset.y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public class WordRenderer extends
            RendererBase<SingleSyllableZhWord> {

        private WordRenderer(int outerWidth, int outerHeight,
                             Point textCoordinates, CharPainter charRenderer,
                             TextRendererBase textRenderer) {
            super(outerWidth, outerHeight, textCoordinates, charRenderer,
                    textRenderer);
        }

        @Override
        public void draw(SingleSyllableZhWord word, Canvas canvas) {
            draw(word, 255, canvas);
        }

        /**
         * Alpha only fades the character; at 0 the character is skipped but the pronunciation is
         * still drawn.
         */
        public void draw(SingleSyllableZhWord word, int alpha, Canvas canvas) {
            if (backgroundPaint != null)
                canvas.drawRect(0, 0, width - 1, height - 1, backgroundPaint);
            if (alpha > 0) {
                Syllable mainPronunciation = word.getPronunciation();
                // A missing pronunciation passes tone -1, which getPaint maps to the toneless
                // paint.
                dimensions.draw(word.getHanzi(),
                        (mainPronunciation == null) ? -1 : mainPronunciation
                                .getTone(), alpha, canvas);
            }
            // No pronunciation is drawn for simplified-only characters or in character-only mode.
            if (!word.getHanzi().isSimplifiedOnly() && textRenderer != null) {
                Syllable mainPronunciation = word.getPronunciation();
                if (mainPronunciation != null) {
                    // Save and restore keep the text offset from leaking into later drawing on the
                    // same canvas.
                    canvas.save();
                    canvas.translate(offset.x, offset.y);
                    textRenderer.draw(mainPronunciation, canvas);
                    canvas.restore();
                }
            }
        }

    }

    /**
     * Lays out and draws one glyph at a chosen size, with paints for each tone and a fallback box
     * when the font cannot show the text.
     */
    private class CharPainter implements Dimensions {
        private int size;
        private int height;
        private TextPaint[] tonePaints = null;
        private final Point offset = new Point();
        private final TextPaint paint = new TextPaint();
        /**
         * Created before the custom typeface is applied, so it keeps the default typeface.
         */
        private final TextPaint dimPaint; // Like paint, but semi-transparent
        private boolean needsFontRetry;
        /**
         * Also copied before the typeface is set; it draws the fallback text in dark grey.
         */
        private final TextPaint missingPaint;

        private final float fontHeightRatio;

        private CharPainter(Typeface tf, boolean needsRetry) {
            this.needsFontRetry = needsRetry;
            // The paint is first set to 64 px only so that fontHeightRatio can be measured against
            // that size below.
            paint.setTextSize(64f);
            paint.setTextAlign(Align.CENTER);
            paint.setAntiAlias(true);
            paint.setColor(getTextColor());
            dimPaint = new TextPaint(paint);
            dimPaint.setAlpha(127);
            missingPaint = new TextPaint(paint);
            missingPaint.setColor(Color.DKGRAY);
            if (tf != null)
                paint.setTypeface(tf);
            if (toneColors == null) {
                tonePaints = null;
            } else {
                // Tone paints are copied after the typeface is set, so they share it; index 0 uses
                // the text colour.
                tonePaints = new TextPaint[maxTone + 1];
                for (int tone = 0; tone < tonePaints.length; ++tone) {
                    TextPaint toneVariant = new TextPaint(paint);
                    int toneColor;
                    if (tone == 0)
                        toneColor = getTextColor();
                    else
                        toneColor = toneColors.getColor(tone);
                    toneVariant.setColor(toneColor);
                    tonePaints[tone] = toneVariant;
                }
            }

            FontMetrics fm = paint.getFontMetrics();
            // Line height per unit of text size, used by computeToneScale; a 64 px font spanning
            // 77 px gives about 1.2.
            this.fontHeightRatio = (fm.descent - fm.ascent) / 64f;
        }

        @Override
        public int getWidth() {
            return size;
        }

        @Override
        public int getHeight() {
            return height;
        }

        /**
         * Resizes every paint to the given character size and returns the resulting glyph line
         * height, which callers use as the layout height.
         */
        public int setSize(int size) {
            this.size = size;
            paint.setTextSize(size);
            dimPaint.setTextSize(size);
            if (tonePaints != null) {
                for (TextPaint tonePaint : tonePaints)
                    tonePaint.setTextSize(size);
            }
            // set the missing font text size, such that
            // "support" takes up ~ 80% of the width
            float baseWidth = missingPaint.measureText("support");
            if (baseWidth > 0) {
                float currentSize = missingPaint.getTextSize();
                // The scale is relative to the current size, so "support" measuring 150 px at 64
                // px with size 300 gives 0.8 * 300 / 150 * 64 = 102.4 px, making the word 240 px
                // wide.
                missingPaint.setTextSize(0.8f * this.size / baseWidth
                        * currentSize);
            }
            updateMetrics(paint.getFontMetrics());
            return height;
        }

        private void updateMetrics(FontMetrics fm) {
            // x centres the glyph horizontally, using integer division before rounding; y puts the
            // baseline one ascent below the top.
            offset.set(Math.round(size / 2), (int) -fm.ascent);
            height = (int) (fm.descent - fm.ascent);
        }

        /**
         * Out-of-range tones, including -1 for no pronunciation, fall back to index 0, the text
         * colour.
         */
        public TextPaint getPaint(int tone) {
            if (tonePaints == null)
                return paint;
            if (tone < 0 || tone >= tonePaints.length)
                tone = 0;
            return tonePaints[tone];
        }

        public void draw(ZhHanziWord word, int tone, int alpha,
                          Canvas canvas) {
            String dispText = getDisplayText(word);
            drawChar(dispText, tone, alpha, canvas);
        }

        /**
         * Draws into a size by height box at the canvas origin; the caller positions the canvas.
         */
        private void drawChar(String dispText, int tone, int alpha,
                              Canvas canvas) {
            if (backgroundPaint != null)
                canvas.drawRect(0, 0, size - 1, height - 1, backgroundPaint);
            if (alpha <= 0)
                return;
            // Retrying here lets painters made before the font loaded switch to it on a later
            // draw, after which the flag is cleared.
            if (needsFontRetry) {
                Typeface tf = loadTypeface();
                if (tf != null && setCustomTypeface(tf))
                    needsFontRetry = false;
            }
            canvas.save();
            // When the font cannot show the text, the else branch draws a placeholder in its
            // place.
            if (glyphSupport.canDisplay(dispText)) {
                TextPaint usePaint = getPaint(tone);
                if (StringUtils.codePointCount(dispText) > 1) {
                    float width = usePaint.measureText(dispText, 0,
                            dispText.length());
                    // Multi-code-point text wider than the box is squeezed horizontally on a copy,
                    // so the shared tone paint keeps its normal scale; 400 px text in a 300 px box
                    // gets scale 0.75.
                    if (width > size) {
                        float ratio = (size * 1f) / width;
                        Log2.d(TAG, "scaling down hanzi syllable: "
                                + dispText + " (scale: " + ratio + ")");
                        usePaint = new TextPaint(usePaint);
                        usePaint.setTextScaleX(ratio);
                    }
                }
                // Alpha is set on every draw, so a value from an earlier call does not carry over.
                usePaint.setAlpha(alpha);
                canvas.translate(offset.x, offset.y);
                if (dispText == null || "-".equals(dispText))
                    dispText = "\uff1f";
                canvas.drawText(dispText, 0, 0, usePaint);
            } else {
                // The outline is inset by 5% of the size on each side, so a 300 px box gets a 15
                // px margin.
                int inset = size / 20;
                canvas.drawRect(inset, inset, size - 1 - inset, height - 1
                        - inset, outlinePaint);

                FontMetrics fm = missingPaint.getFontMetrics();
                int textHeight = (int) (fm.descent - fm.ascent);
                // Places the first of the lines so the middle of the text block lands near the
                // vertical centre of the box.
                canvas.translate(offset.x, (height / 2) - fm.descent
                        - (textHeight / 2));
                canvas.drawText("no font", 0, 0, missingPaint);
                canvas.translate(0, textHeight);
                canvas.drawText("support", 0, 0, missingPaint);
                if (dispText != null) {
                    canvas.translate(0, textHeight);
                    // The third line shows the first code point in hexadecimal, identifying the
                    // character the font lacks.
                    String hexId = Integer.toHexString(dispText
                            .codePointAt(0));
                    canvas.drawText(hexId, 0, 0, missingPaint);
                }
            }
            canvas.restore();
        }

        /**
         * @return a boolean indicating whether the method succeeded
         */
        private boolean setCustomTypeface(Typeface tf) {
            // Only the main paint and the tone paints get the new typeface; metrics are recomputed
            // because the new font changes ascent and height.
            paint.setTypeface(tf);
            updateMetrics(paint.getFontMetrics());
            Log2.i(TAG,
                    "Successfully set custom font in draw() after initial attempt timed-out");
            // apply the typeface to the tone specific paints too
            if (tonePaints != null) {
                for (TextPaint tonePaint : tonePaints)
                    tonePaint.setTypeface(tf);
            }
            return true;
        }
    }

    /**
     * Shows simplified text when traditional is not preferred and the word has a simplified form,
     * otherwise traditional.
     */
    String getDisplayText(ZhHanziWord word) {
        // The plain copy returned by copyPlain replaces this rule with its own.
        if (!settings.prefersTraditional()
                && ZhWordHelper.hasSimplifiedForm(word))
            return word.getSimplified();
        return word.getTraditional();
    }

    /**
     * When set, every drawer fills its box with this paint before drawing.
     */
    private static Paint backgroundPaint;

    /**
     * Stroke paint for the outline box drawn in place of glyphs the font lacks.
     */
    private static Paint outlinePaint = new Paint();

    static {
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.DKGRAY);
    }

    /**
     * Shared setup for pronunciation paints: bold text in the theme colour, optional tone paints,
     * and a line spacing ratio for layout.
     */
    private abstract class PaintSetBase {
        protected Point offset = new Point();
        protected final TextPaint paint = new TextPaint();
        protected TextPaint[] tonePaints;
        protected final float lineSpacing;

        public PaintSetBase(Typeface typeface, Paint.Align align) {

            if (typeface == null) {
                // Without a custom typeface the system bold is used; with one, fake bold gives a
                // similar weight.
                this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                this.paint.setTypeface(typeface);
                this.paint.setFakeBoldText(true);
            }
            this.paint.setTextSize(20);
            this.paint.setTextAlign(align);
            this.paint.setAntiAlias(true);
            int color = (theme != null) ? theme.getTextColor(context)
                    : Color.DKGRAY;
            this.paint.setColor(color);
            if (markColors == null) {
                tonePaints = null;
            } else {
                tonePaints = new TextPaint[maxTone + 1];
                for (int idx = 0; idx < tonePaints.length; ++idx) {
                    // Colours come straight from markColors by index, including index 0.
                    int toneColor = markColors.getColor(idx);
                    TextPaint tonePaint = new TextPaint(this.paint);
                    tonePaint.setColor(toneColor);
                    tonePaints[idx] = tonePaint;
                }
            }

            FontMetrics fm = this.paint.getFontMetrics();
            float unitHeight = fm.descent - fm.ascent;
            // Line height, including leading, per unit of text size, measured at size 20; a 20 px
            // font spanning 24 px gives 1.2.
            this.lineSpacing = (fm.leading + unitHeight) / 20;
        }

        /**
         * Sizes the paints for the given dimension and returns the laid-out extent: a line height
         * for HanziRenderer, a column width for ZhuyinRenderer.
         */
        public abstract int layout(int width);
    }

    private abstract class TextRendererBase extends PaintSetBase
            implements Drawer<Syllable> {
        public TextRendererBase(Align align) {
            super(renderMode.getTypeface(context), align);
        }
    }

    private class HanziRenderer extends TextRendererBase {

        private int width, height;
        /**
         * Text shorter than this limit is drawn directly; longer text is measured and may be
         * squeezed.
         */
        private final int maxLength = renderMode.getSampleText().length() + 1;

        public HanziRenderer() {
            super(Align.CENTER);
        }

        /**
         * Picks a text size at which the mode's sample text fills 95% of the width: width 300
         * starts at 75 px, and if the sample then measures 250 px the size becomes 75 * 0.95 * 300
         * / 250 = 85.5 px.
         */
        public int layout(int width) {
            this.width = width;

            float textSize = (width * 1.0f) / 4;
            paint.setTextSize(textSize);

            float measuredWidth = paint.measureText(renderMode.getSampleText());
            textSize = textSize * 0.95f * width / measuredWidth;
            paint.setTextSize(textSize);
            if (tonePaints != null)
                for (TextPaint variant : tonePaints) {
                    variant.setTextSize(textSize);
                }

            FontMetrics fm = paint.getFontMetrics();
            offset.set(Math.round(width / 2f), (int) -fm.ascent);
            // The returned line height includes leading, so createRenderer reserves space for a
            // full line below the character.
            height = (int) (fm.descent - fm.ascent + fm.leading);
            return height;
        }

        @Override
        public void draw(Syllable syllable, Canvas canvas) {
            if (backgroundPaint != null)
                canvas.drawRect(0, 0, width - 1, height - 1, backgroundPaint);
            final String txtToDraw;
            // Without tone paints the shared formatter produces the text; with tone paints the
            // syllable formats itself and an empty syllable yields nothing.
            if (tonePaints == null)
                txtToDraw = SyllableFormatter.format(syllable, renderMode);
            else
                txtToDraw = (syllable instanceof EmptySyllable) ? ""
                        : syllable.format(renderMode);
            drawText(txtToDraw, syllable.getTone(), canvas);
        }

        private void drawText(String pinyin, int tone, Canvas canvas) {
            if (StringUtils.isBlank(pinyin))
                return;
            canvas.save();
            canvas.translate(offset.x, offset.y);
            Paint usePaint;
            if (tonePaints == null)
                usePaint = paint;
            else
                usePaint = tonePaints[tone];
            if (pinyin.length() < maxLength) {
                canvas.drawText(pinyin, 0, 0, usePaint);
            } else {
                float measuredWidth = usePaint.measureText(pinyin);
                float targetWidth = width * 0.95f;
                float ratio = targetWidth / measuredWidth;
                if (ratio < 1) {
                    // The scale is reset after drawing because the paint is shared by every later
                    // draw.
                    usePaint.setTextScaleX(ratio);
                    canvas.drawText(pinyin, 0, 0, usePaint);
                    usePaint.setTextScaleX(1);
                } else {
                    canvas.drawText(pinyin, 0, 0, usePaint);
                }
            }
            canvas.restore();
        }
    }

    /**
     * Draws zhuyin as a vertical column of up to three stacked symbol slots beside the character,
     * with a tone mark drawn separately when tone colours are not used.
     */
    public class ZhuyinRenderer extends TextRendererBase {

        private int width = -1;
        private int size = -1;
        private float phoneticSize;

        public ZhuyinRenderer() {
            super(Align.CENTER);
        }

        @Override
        public int layout(int size) {
            // The size given here is the character height, so the column matches it.
            this.size = size;

            // Each slot is about a 3.3th of the height; text size is chosen so one line fills one
            // slot. With size 330 and line spacing 1.2, a slot is 100 px and text 83.3 px.
            phoneticSize = this.size / 3.3f;
            float textSize = phoneticSize / lineSpacing;
            this.paint.setTextSize(textSize);
            if (tonePaints != null) {
                for (TextPaint variant : tonePaints)
                    variant.setTextSize(textSize);
            }

            // Centres the three slots vertically and adds the ascent to get the first baseline;
            // with the numbers above the top margin is (330 - 300) / 2 = 15.
            int offsetY = (int) ((this.size - phoneticSize * 3) / 2 - paint.ascent());
            offset.set((int) (textSize / 2), offsetY);

            // Reads the static ratio filled by measureWidthRatio, so that measurement must already
            // have run.
            this.width = (int) (textSize * cachedWidthRatio);

            return width;
        }

        @Override
        public void draw(Syllable syllable, Canvas canvas) {
            if (backgroundPaint != null)
                canvas.drawRect(0, 0, width - 1, size - 1, backgroundPaint);
            final String txtToDraw;
            if (syllable instanceof EmptySyllable)
                txtToDraw = "";
            else
                txtToDraw = syllable.format(Notation.ZHUYIN_MARKED);
            if (StringUtils.isBlank(txtToDraw))
                return;
            final int tone = syllable.getTone();
            // Only the first three symbols count for centring; symbols past the third still draw,
            // continuing below the three slots.
            final int np = Math.min(txtToDraw.length(), 3);
            // y position where to draw the first character
            float dy = offset.y + (3 - np) * phoneticSize / 2;
            // Tone 1 gets no mark; when tone paints are used the colour shows the tone instead.
            if (tonePaints == null && tone > 1) {
                String toneMark = ToneMarks.marks[tone - 1];
                if (tone == 5) {
                    // Tone 5 places its mark above the first symbol, a quarter slot higher.
                    canvas.drawText(toneMark, offset.x, dy - phoneticSize / 4,
                            paint);
                } else {
                    // Other tones put the mark at 40% of the column width to the right, beside the
                    // last symbol and raised a fifth of a slot.
                    canvas.drawText(toneMark, (int) (offset.x + width * 0.4f),
                            (int) (dy + (np - 1) * phoneticSize - phoneticSize
                                    / 5), paint);
                }
            }
            TextPaint usePaint;
            if (tonePaints == null) {
                usePaint = paint;
            } else {
                usePaint = tonePaints[tone];
            }

            for (char ch : txtToDraw.toCharArray()) {
                // Each symbol takes the next slot, one phoneticSize further down.
                canvas.drawText(String.valueOf(ch), offset.x, dy, usePaint);
                dy += phoneticSize;
            }
        }
    }

}
