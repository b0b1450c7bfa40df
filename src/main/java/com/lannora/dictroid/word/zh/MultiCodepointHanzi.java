/*
 * Holds a hanzi unit written with more than one code point, and uses the same text as both its
 * simplified and its traditional form. The constructor rejects text of one code point or fewer.
 * Equality reduces the other object to a hanzi and accepts it only when
 * ZhWordHelper.compareSequences reports EQUAL. The hash is the text's own hash.
 */
package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.util.StringUtils;

public class MultiCodepointHanzi implements ZhHanziWord {

	private final String text;
	
	public MultiCodepointHanzi(String text) {
		// An empty or single-code-point string throws IllegalArgumentException.
		if (StringUtils.codePointCount(text) <= 1) {
			throw new IllegalArgumentException("hanzi is not multicodepoint: "
					+ text);
		}
		this.text = text;
	}
	
	@Override
	public boolean isSimplifiedOnly() {
		return false; // we have both traditional and simplified
	}

	@Override
	public boolean isPunctuation() {
		// Counts as punctuation only when StringUtils.isBlank reports the text as blank.
		return StringUtils.isBlank(text);
	}

	@Override
	public int getMatchType() {
		// 3 is the same value CodepointPairZhWord returns when both of its forms are identical.
		return 3;
	}

	@Override
	public boolean matches(SyllableVisitor visitor) {
		// The whole text is visited as position 0, and getSyllableCount reports 1 even though it
		// spans several code points.
		return visitor.visit(0, this);
	}

	@Override
	public int getCodepointCount() {
		return StringUtils.codePointCount(this.text);
	}

	@Override
	public void appendTo(StringBuilder simplifiedBuilder,
			StringBuilder traditionalBuilder) {
		if (simplifiedBuilder != null) {
			simplifiedBuilder.append(text);
		}
		if (traditionalBuilder != null) {
			traditionalBuilder.append(text);
		}
	}

	@Override
	public boolean hasSimplified() {
		return true;
	}

	@Override
	public boolean hasTraditional() {
		return true;
	}

	@Override
	public String getSimplified() {
		return text;
	}

	@Override
	public String getTraditional() {
		return text;
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof MatchTyped)) {
			return false;
		}
		// simpleHanziOf may return null, which equalsWord turns into false.
		return equalsWord(ZhWordHelper.simpleHanziOf((MatchTyped) obj));
	}
	
	public boolean equalsWord(ZhHanziWord word) {
		if (word == null) {
			return false;
		}
		return ZhWordHelper.compareSequences(this, word) == ZhWordHelper.Relation.EQUAL;
	}
	
	@Override
	public String toString() {
		return this.text;
	}

	@Override
	public int getSyllableCount() {
		return 1;
	}

}
