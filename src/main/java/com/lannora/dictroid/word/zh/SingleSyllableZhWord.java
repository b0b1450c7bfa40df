/*
 * Pairs one hanzi unit with an optional pronunciation syllable and a language. Character queries
 * are passed on to the hanzi. Both visitor methods report position 0: matches passes the hanzi and
 * matchesPositions passes the whole word. accept hands the hanzi and the pronunciation to the
 * sink's renderWord. Equality requires equal hanzi, equal pronunciation (both null or equal) and
 * equal language.
 */
package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.util.EqualityUtils;
import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.word.zh.phonetic.Syllable;
import com.lannora.dictroid.word.zh.phonetic.SyllableList;

public class SingleSyllableZhWord implements PronouncedWord, ZhWord {

	static String TAG = SingleSyllableZhWord.class.getSimpleName();

	private final ZhHanziWord hanzi;
	private final Syllable pronunciation;
	private final Language language;

	@Override
	public SyllableList getDetails() {
		// This compiles because Syllable is a SyllableList, so the details of a one-syllable word
		// are its own pronunciation, or null when it has none.
		return getPronunciation();
	}

	public SingleSyllableZhWord(ZhHanziWord hanzi, Syllable pronunciation,
			Language language) {
		super();
		this.hanzi = hanzi;
		this.pronunciation = pronunciation;
		this.language = language;
	}

	@Override
	public Language getLanguage() {
		return language;
	}

	@Override
	public boolean hasPronunciation() {
		return pronunciation != null;
	}

	public ZhHanziWord getHanzi() {
		return hanzi;
	}

	public Syllable getPronunciation() {
		return pronunciation;
	}

	@Override
	public void accept(WordSink sink) {
		// The pronunciation is passed on as it is, including null; ZhWordRenderer substitutes an
		// empty syllable in that case.
		sink.renderWord(hanzi, pronunciation);
	}

	@Override
	public boolean matches(SyllableVisitor visitor) {
		return visitor.visit(0, hanzi);
	}

	@Override
	public boolean matchesPositions(WordVisitor visitor) {
		return visitor.visit(0, this);
	}

	@Override
	public boolean hasSimplified() {
		return this.hanzi.hasSimplified();
	}

	@Override
	public boolean hasTraditional() {
		return this.hanzi.hasTraditional();
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public int hashCode() {
		// The hash uses only the hanzi. Equal words have equal hanzi, so their hashes agree, while
		// different readings of one character share a bucket.
		return hanzi.hashCode();
	}

	@Override
	public boolean equals(Object thatObject) {
		if (this == thatObject) {
			return true;
		}
		if (!(thatObject instanceof ZhBaseWord)) {
			return false;
		}
		SingleSyllableZhWord thatSyllable;
		if (thatObject instanceof SingleSyllableZhWord) {
			thatSyllable = (SingleSyllableZhWord) thatObject;
		} else {
			// For other word types, blank, non-simple and multi-syllable words are rejected, and
			// then the single syllable is extracted; any helper step that yields null gives false.
			ZhBaseWord thatWord = (ZhBaseWord) thatObject;
			if (ZhWordHelper.isBlankWord(thatWord)) {
				return false;
			}
			if (!ZhWordHelper.isSimpleWord(thatWord)) {
				return false;
			}
			if (ZhWordHelper.syllableCount(thatWord) != 1) {
				return false;
			}
			ZhWord thatSimpleWord = ZhWordHelper.toSimpleWord(thatWord);
			if (thatSimpleWord == null) {
				return false;
			}
			thatSyllable = ZhWordHelper.firstSyllable(thatSimpleWord);
			if (thatSyllable == null) {
				return false;
			}
		}
		if (!EqualityUtils.equal(hanzi, thatSyllable.getHanzi())) {
			return false;
		}
		// The pronunciation must be absent on both sides or equal on both.
		Syllable thatPronunciation = thatSyllable.pronunciation;
		if (pronunciation == null) {
			if (thatPronunciation != null) {
				return false;
			}
		} else if (thatPronunciation == null) {
			return false;
		} else if (!pronunciation.equals(thatPronunciation)) {
			return false;
		}
		if (!EqualityUtils.equal(language, thatSyllable.language)) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(hanzi.toString());
		if (pronunciation != null) {
			builder.append(pronunciation);
		}
		return builder.toString();
	}

	@Override
	public int getMatchType() {
		return hanzi.getMatchType();
	}

	@Override
	public int getSyllableCount() {
		return 1;
	}

	@Override
	public String getSimplified() {
		return this.getHanzi().getSimplified();
	}

	@Override
	public String getTraditional() {
		return this.getHanzi().getTraditional();
	}

}
