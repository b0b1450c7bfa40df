/*
 * Holds one Chinese character as a simplified code point and a traditional code point, where a
 * negative value marks a missing form. The getters return null for a missing form, and appendTo
 * writes a full-width question mark in its place. Equality is exact per form, and an absent form
 * matches only an absent one. Other MatchTyped objects are first reduced through ZhWordHelper and
 * then go through the same pair comparison. The simplified-only flag is computed on first request
 * and stored for later calls.
 */
package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.lang.zh.ZhCharacters;
import com.lannora.dictroid.util.StringUtils;

public class CodepointPairZhWord implements ZhHanziWord {
	/**
	 * A negative value means the simplified form is missing; every method here tests for >= 0
	 * rather than for one particular sentinel.
	 */
	private final int simplifiedCodepoint;
	private final int traditionalCodepoint;

	public CodepointPairZhWord(int simplifiedCodepoint, int traditionalCodepoint) {
		this.simplifiedCodepoint = simplifiedCodepoint;
		this.traditionalCodepoint = traditionalCodepoint;
	}

	public int getSimplifiedCodepoint() {
		return this.simplifiedCodepoint;
	}

	public int getTraditionalCodepoint() {
		return this.traditionalCodepoint;
	}

	/**
	 * Stays null until isSimplifiedOnly first runs; it is boxed so that "not yet computed" can be
	 * told apart from false.
	 */
	private Boolean simplifiedOnlyCache;

	@Override
	public boolean isSimplifiedOnly() {
		if (simplifiedOnlyCache == null) {
			// When the simplified code point is missing, the traditional one is looked up instead;
			// if both are negative, the negative traditional value is what reaches ZhCharacters.
			if (this.simplifiedCodepoint >= 0) {
				simplifiedOnlyCache = ZhCharacters
						.isSimplifiedOnly(this.simplifiedCodepoint);
			} else {
				simplifiedOnlyCache = ZhCharacters
						.isSimplifiedOnly(this.traditionalCodepoint);
			}
		}
		return simplifiedOnlyCache.booleanValue();
	}

	@Override
	public boolean isPunctuation() {
		// U+3000 is the ideographic space; either form being equal to it marks the word as
		// punctuation.
		return (this.simplifiedCodepoint == '\u3000')
				|| (this.traditionalCodepoint == '\u3000');
	}

	@Override
	public int getMatchType() {
		// Results: 2 whenever the simplified form is missing, even if the traditional one is
		// missing too; 1 when only the traditional form is missing; 7 when both are present and
		// differ, e.g. (100, 200); 3 when both are the same, e.g. (100, 100).
		if (this.simplifiedCodepoint < 0) {
			return 2;
		}
		if (this.traditionalCodepoint < 0) {
			return 1;
		}
		if (this.simplifiedCodepoint != this.traditionalCodepoint) {
			return 7;
		}
		return 3;
	}

	@Override
	public boolean matches(SyllableVisitor visitor) {
		// A single character is always visited as syllable position 0.
		return visitor.visit(0, this);
	}

	@Override
	public void appendTo(StringBuilder simplifiedBuilder,
			StringBuilder traditionalBuilder) {
		if (simplifiedBuilder != null) {
			if (this.simplifiedCodepoint >= 0) {
				simplifiedBuilder.appendCodePoint(this.simplifiedCodepoint);
			} else {
				// The full-width question mark keeps the output one character long even when this
				// form is missing.
				simplifiedBuilder.appendCodePoint('？');
			}
		}
		if (traditionalBuilder != null) {
			if (this.traditionalCodepoint >= 0) {
				traditionalBuilder.appendCodePoint(this.traditionalCodepoint);
			} else {
				traditionalBuilder.appendCodePoint('？');
			}
		}
	}

	@Override
	public boolean hasSimplified() {
		return this.simplifiedCodepoint >= 0;
	}

	@Override
	public boolean hasTraditional() {
		return this.traditionalCodepoint >= 0;
	}

	@Override
	public String getSimplified() {
		if (this.simplifiedCodepoint < 0) {
			return null;
		}
		return StringUtils.codePointToString(this.simplifiedCodepoint);
	}

	@Override
	public String getTraditional() {
		if (this.traditionalCodepoint < 0) {
			return null;
		}
		return StringUtils.codePointToString(this.traditionalCodepoint);
	}

	@Override
	public int hashCode() {
		// The hash comes from the simplified code point, else the traditional one, else 0. Equal
		// pairs have identical code points, so they hash alike.
		int primaryCodepoint = 0;
		if (this.simplifiedCodepoint >= 0) {
			primaryCodepoint = this.simplifiedCodepoint;
		} else if (traditionalCodepoint >= 0) {
			primaryCodepoint = this.traditionalCodepoint;
		}
		return primaryCodepoint;
	}

	@Override
	public boolean equals(Object that) {
		if (this == that) {
			return true;
		}
		// A same-class comparison skips the helper conversion.
		if (that instanceof CodepointPairZhWord) {
			return equalsPair((CodepointPairZhWord) that);
		}
		if (!(that instanceof MatchTyped)) {
			return false;
		}
		// Other matchable types are reduced to a single hanzi by the helper; a null result means
		// there is nothing comparable.
		ZhHanziWord thatSimpleHanzi = ZhWordHelper
				.simpleHanziOf((MatchTyped) that);
		if (thatSimpleHanzi == null) {
			return false;
		}
		return equalsWord(thatSimpleHanzi);
	}

	public boolean equalsWord(ZhHanziWord thatHanzi) {
		if (thatHanzi == null) {
			return false;
		}
		if (thatHanzi instanceof CodepointPairZhWord) {
			return equalsPair((CodepointPairZhWord) thatHanzi);
		}
		// Other hanzi types are converted to a pair first; if the conversion yields null,
		// equalsPair returns false.
		return equalsPair(ZhWordHelper.asSingleCodePoint(thatHanzi));
	}

	public boolean equalsPair(CodepointPairZhWord thatPair) {
		if (thatPair == null) {
			return false;
		}
		// Each form must be absent on both sides, or present and identical on both. For example,
		// (100, -1) against (100, 200) fails at the traditional check.
		if (this.simplifiedCodepoint >= 0) {
			if ((thatPair.simplifiedCodepoint < 0)
					|| (this.simplifiedCodepoint != thatPair.simplifiedCodepoint)) {
				return false;
			}
		} else if (thatPair.simplifiedCodepoint >= 0) {
			return false;
		}
		if (this.traditionalCodepoint >= 0) {
			if ((thatPair.traditionalCodepoint < 0)
					|| (this.traditionalCodepoint != thatPair.traditionalCodepoint)) {
				return false;
			}
		} else if (thatPair.traditionalCodepoint >= 0) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Prints the traditional character, then the simplified one in square brackets only when
		// it exists and differs; (100, 100) prints a single character.
		if (this.traditionalCodepoint >= 0) {
			builder.appendCodePoint(this.traditionalCodepoint);
		}
		if ((this.simplifiedCodepoint >= 0)
				&& (this.simplifiedCodepoint != this.traditionalCodepoint)) {
			builder.append('[');
			builder.appendCodePoint(this.simplifiedCodepoint).append(']');
		}
		return builder.toString();
	}

	@Override
	public int getCodepointCount() {
		return 1;
	}

	@Override
	public int getSyllableCount() {
		return 1;
	}

}
