package com.lannora.dictroid.word.zh;

import android.text.TextUtils;

import com.lannora.dictroid.lang.zh.ChineseEntry.ChineseSettings;
import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.word.zh.phonetic.DisplayMode;
import com.lannora.dictroid.word.zh.phonetic.EmptySyllable;
import com.lannora.dictroid.word.zh.phonetic.PhoneticWriter;
import com.lannora.dictroid.word.zh.phonetic.Syllable;
import com.lannora.dictroid.word.zh.phonetic.TextPhoneticWriter;

/**
 * Sink that writes hanzi into simplified and traditional builders and, optionally, pronunciation
 * into a PhoneticWriter.
 */
public class ZhWordRenderer extends ZhWordSinkBase {

	static final String TAG = ZhWordRenderer.class.getSimpleName();

	private final StringBuilder simplifiedOutput;
	private final StringBuilder traditionalOutput;
	private final PhoneticWriter rendering;
	private final ChineseSettings variantPreference;
	private final boolean alternateOrder;
	private boolean trimParens = false;
	private int position = 0;

	@Override
	public WordSink renderWord(ZhHanziWord word, Syllable pronunciation) {
		return renderHanzi(word, pronunciation);
	}

	public ZhWordRenderer(StringBuilder simplifiedOutput,
			StringBuilder traditionalOutput, PhoneticWriter rendering,
			ChineseSettings variantPreference, Language language) {
		super(language);
		this.simplifiedOutput = simplifiedOutput;
		this.traditionalOutput = traditionalOutput;
		// Alternate order is set only when a preference is given and it is not simplified-first; a
		// null preference is then stored as SIMP_TRAD.
		this.alternateOrder = ((variantPreference != null) && !variantPreference
				.isSimplifiedFirst());
		this.variantPreference = (variantPreference == null) ? ChineseSettings.SIMP_TRAD
				: variantPreference;
		this.rendering = rendering;
	}

	public static ZhWordRenderer create(ZhSource source,
			ChineseSettings variantPreference, DisplayMode mode) {
		// Rejects a null source before any flag is computed from it.
		if (source == null) {
			throw new NullPointerException("word null");
		}
		// A missing preference means simplified-first, as in the constructor.
		if (variantPreference == null) {
			variantPreference = ChineseSettings.SIMP_TRAD;
		}
		var hasSimplified = ZhWordHelper.hasSimplifiedForm(source);
		var hasTraditional = ZhWordHelper.hasTraditionalForm(source);
		var hasDistinctForms = ZhWordHelper.hasDistinctForms(source);
		var needsSimplified = hasSimplified
				&& (variantPreference.isSimplifiedFirst() || !hasTraditional || (variantPreference
						.showsBoth() && hasDistinctForms));
		var needsTraditional = hasTraditional
				&& (!variantPreference.isSimplifiedFirst() || !hasSimplified || (variantPreference
						.showsBoth() && hasDistinctForms));
		// Pronunciation is rendered only when the source has it and the mode is not NONE;
		// otherwise getPinyinText returns null.
		var needsRendering = source.hasPronunciation() && (mode != DisplayMode.NONE);

		// A builder is created only for each script that is needed; a missing builder makes its
		// getter return null.
		var simplifiedBuilder = needsSimplified ? new StringBuilder() : null;
		var traditionalBuilder = needsTraditional ? new StringBuilder() : null;
		var phoneticRenderer = needsRendering ? new TextPhoneticWriter(mode,
				source.getLanguage()) : null;
		var renderer = new ZhWordRenderer(simplifiedBuilder,
				traditionalBuilder, phoneticRenderer, variantPreference,
				source.getLanguage());
		// The source pushes its syllables into this renderer, so the builders are filled before it
		// is returned.
		source.accept(renderer);
		return renderer;
	}

	public CharSequence getSimplifiedText(boolean expandAbbrevs) {
		return trimmed(simplifiedOutput, expandAbbrevs);
	}

	public CharSequence getTraditionalText(boolean expandAbbrevs) {
		return trimmed(traditionalOutput, expandAbbrevs);
	}

	private CharSequence trimmed(StringBuilder output, boolean expandAbbrevs) {
		CharSequence value = output;
		if (value == null) {
			return null;
		}
		// Strips one pair of surrounding parentheses only when expanding and trimParens is set;
		// "(ab)" becomes "ab", while "()" is left as is.
		if (expandAbbrevs && this.trimParens && (output.length() > 2)
				&& (output.charAt(0) == '(')
				&& (output.charAt(output.length() - 1) == ')')) {
			value = output.subSequence(1, output.length() - 1);
		}
		return value;
	}

	public CharSequence getPinyinText(boolean expandAbbrevs) {
		if (this.rendering == null) {
			return null;
		}
		return this.rendering.getText(expandAbbrevs);
	}

	public ZhWordRenderer renderHanzi(ZhHanziWord word, Syllable pronunciation) {
		if (pronunciation == null) {
			// A missing syllable is replaced by the language's empty syllable.
			pronunciation = EmptySyllable.of(this.language);
		}
		renderHanziAt(word, position++);
		if (this.rendering != null)
			this.rendering.append(pronunciation, word);

		return this;
	}

	private ZhWordRenderer renderHanziAt(ZhHanziWord word, int charAt) {
		// Single code point pairs take the code point path; all other hanzi go through their
		// strings.
		CodepointPairZhWord codepointWord = ZhWordHelper
				.asSingleCodePoint(word);
		if (codepointWord != null) {
			return renderCodepoints(codepointWord, charAt);
		}
		return renderStrings(word, charAt);
	}

	private ZhWordRenderer renderCodepoints(
			CodepointPairZhWord codepointPairWord, int charAt) {
		if (this.simplifiedOutput != null) {
			// The output shown second is compared against the first: simplified against
			// traditional in alternate order, otherwise traditional against simplified.
			appendCodepoint(
					codepointPairWord.getSimplifiedCodepoint(),
					(this.alternateOrder) ? codepointPairWord
							.getTraditionalCodepoint() : -1,
					charAt, this.simplifiedOutput);
		}
		if (this.traditionalOutput != null) {
			appendCodepoint(
					codepointPairWord.getTraditionalCodepoint(),
					(this.alternateOrder) ? -1 : codepointPairWord
							.getSimplifiedCodepoint(),
					charAt, this.traditionalOutput);
		}
		return this;
	}

	private void appendCodepoint(int primaryCodepoint, int avoidCodepoint,
			int charAt, StringBuilder output) {
		// A missing code point (-1) is shown as a question mark instead.
		if (primaryCodepoint == -1) {
			// display question mark
			primaryCodepoint = '？';
		}
		// From position 1 on, a character equal to the other script's is written as '-', as
		// appendString does; position 0 always shows the character.
		appendCodepointRaw(
				(charAt <= 0) || (primaryCodepoint != avoidCodepoint) ? primaryCodepoint
						: '-', primaryCodepoint, charAt, output);
	}

	/**
	 * Hook for subclasses; the original code point is passed so an override can tell when a
	 * substitution was made.
	 */
	protected void appendCodepointRaw(int codepoint, int originalCodepoint,
			int charAt, StringBuilder output) {
		output.appendCodePoint(codepoint);
	}

	private ZhWordRenderer renderStrings(ZhHanziWord word, int charAt) {
		if (this.simplifiedOutput != null) {
			appendString(word.getSimplified(),
					(this.alternateOrder) ? word.getTraditional() : null,
					charAt, this.simplifiedOutput);
		}
		if (this.traditionalOutput != null) {
			appendString(word.getTraditional(),
					(this.alternateOrder) ? null : word.getSimplified(),
					charAt, this.traditionalOutput);
		}
		return this;
	}

	/**
	 * Append text string to the output builder, showing '-' if the char for the
	 * output is the same as the char for the input at the same position.
	 * 
	 * @param toOutput
	 *            the string to append to the output builder
	 * @param other
	 *            the string used if position above first (zero-index),
	 *            otherwise ignored
	 * @param charAt
	 *            the position of char
	 * @param output
	 *            the output builder
	 */
	private void appendString(String toOutput, String other, int charAt,
			StringBuilder output) {
		if (toOutput == null) {
			// A missing string is shown as a full-width question mark, matching the code point
			// path.
			toOutput = "？";
		}
		appendStringRaw(
				((charAt <= 0) || !TextUtils.equals(toOutput, other)) ? toOutput
						: String.valueOf('-'), toOutput, charAt, output);
	}

	/**
	 * Perform actual append. For overriding by subclasses.
	 * 
	 * @param stringToDisplay
	 *            the string to display
	 * @param originalString
	 *            the original string used to determine if the string to display
	 *            should be '-' instead
	 * @param index
	 *            the index in the syllable sequence of phrase
	 * @param builder
	 *            the string builder to use, either
	 *            {@link #simplifiedOutput simplified} or
	 *            {@link #traditionalOutput traditional}
	 */
	protected void appendStringRaw(String stringToDisplay,
			String originalString, int index, StringBuilder builder) {
		builder.append(stringToDisplay);
	}

}
