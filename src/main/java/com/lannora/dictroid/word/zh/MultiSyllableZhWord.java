/*
 * Combines a list of single-syllable words with the joined simplified and traditional strings and
 * a syllable detail list. The syllable count and the match type are fixed in the constructor, the
 * latter taken from ZhWordHelper.compareFlags on the two strings. Both visitor methods walk the
 * syllables in order with their index and stop at the first rejection, and accept feeds each
 * syllable to the sink. Equality checks language, simplicity and syllable count, strips
 * ZhWordWrapper layers, and then compares syllable by syllable, falling back to
 * ZhWordHelper.compareWords for other word types.
 */
package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.util.EqualityUtils;
import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.util.Log2;
import com.lannora.dictroid.word.zh.phonetic.SyllableList;

import java.util.List;

class MultiSyllableZhWord implements ZhWordData, ZhWord {

	private static final String TAG = MultiSyllableZhWord.class.getSimpleName();
	private final String simplified, traditional;
	private final SyllableList details;
	/**
	 * The list reference is stored as passed. getLanguage reads its first element, so the list
	 * must not be empty.
	 */
	private final List<SingleSyllableZhWord> syllables;
	private final int syllableCount;
	private final int matchType;

	MultiSyllableZhWord(String simplified, String traditional,
			SyllableList details, List<SingleSyllableZhWord> syllables) {
		this.simplified = simplified;
		this.traditional = traditional;
		this.details = details;
		this.syllables = syllables;
		// Count and match type are fixed at construction and not recomputed later.
		this.syllableCount = syllables.size();
		// Either string may be null, as hasSimplified and hasTraditional allow, and compareFlags
		// receives them unchanged.
		this.matchType = ZhWordHelper.compareFlags(simplified, traditional);
	}

	/**
	 * Get number of syllables in this word
	 * 
	 * @return the syllable count
	 */
	@Override
	public int getSyllableCount() {
		return syllableCount;
	}

	@Override
	public Language getLanguage() {
		// The language comes from the first syllable; an empty list throws
		// IndexOutOfBoundsException here.
		return syllables.get(0).getLanguage();
	}
	
	/**
	 * 
	 * @return <code>true</code> iff this word has simplified characters
	 */
	@Override
	public boolean hasSimplified() {
		return this.simplified != null;
	}

	/**
	 * @return <code>true</code> iff this word has details
	 */
	@Override
	public boolean hasPronunciation() {
		return this.details != null;
	}

	/**
	 * 
	 * @return <code>true</code> iff this word has traditional characters
	 */
	@Override
	public boolean hasTraditional() {
		return this.traditional != null;
	}

	/**
	 * @return the details associated with this word, or <code>null</code>
	 */
	@Override
	public SyllableList getDetails() {
		return details;
	}

	@Override
	public void accept(WordSink sink) {
		for (SingleSyllableZhWord syllable : syllables) {
			sink.add(syllable);
		}
	}

	@Override
	public boolean matches(SyllableVisitor visitor) {
		for (int i = 0; i < syllables.size(); ++i) {
			SingleSyllableZhWord syllable = syllables.get(i);
			// Only each syllable's hanzi is visited, so pronunciation plays no part in this kind
			// of match.
			if (!visitor.visit(i, syllable.getHanzi())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean matchesPositions(WordVisitor visitor) {
		for (int i = 0; i < syllables.size(); ++i) {
			if (!visitor.visit(i, syllables.get(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		return ZhWordHelper.wordHashCode(this);
	}

	@Override
	public boolean equals(Object guest) {
		if (guest == this)
			return true;

		// The checks run cheapest first: type, language, simplicity and then syllable count, all
		// before any per-syllable work.
		if (!(guest instanceof ZhBaseWord)) {
			return false;
		}

		ZhBaseWord guestBase = (ZhBaseWord) guest;

		if (!EqualityUtils.equal(getLanguage(), guestBase.getLanguage())) {
			return false;
		}

		if (!ZhWordHelper.isSimpleWord(guestBase)) {
			return false;
		}

		ZhWord guestSimple = ZhWordHelper.toSimpleWord(guestBase);

		if (syllableCount != guestSimple.getSyllableCount()) {
			return false;
		}

		// clear off all wrappers
		while (guestSimple instanceof ZhWordWrapper) {
			ZhWord newGuest = ((ZhWordWrapper) guestSimple).delegate;
			if (guestSimple == newGuest) {
				break;
			}
			guestSimple = newGuest;
		}

		if (guestSimple instanceof MultiSyllableZhWord) {
			MultiSyllableZhWord multiSyllableGuest = (MultiSyllableZhWord) guestSimple;
			for (int i = 0; i < syllableCount; ++i) {
				// Per-syllable equality goes through SingleSyllableZhWord.equals, so pronunciation
				// and language must match as well as the hanzi.
				if (!syllables.get(i).equals(multiSyllableGuest.syllables.get(i))) {
					return false;
				}
			}
		} else {
			Log2.warn(
					TAG,
					"guest also multi-syllable but not MultiSyllableSimpleZhWord: "
							+ guestSimple.getClass());
			// slow way of checking equality...
			return (ZhWordHelper.compareWords(this, guestSimple) == ZhWordHelper.Relation.EQUAL);
		}

		return true;

	}

	@Override
	public String toString() {
		return ZhWordHelper.toDisplayString(this);
	}

	@Override
	public int getMatchType() {
		return this.matchType;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public String getSimplified() {
		return simplified;
	}

	@Override
	public String getTraditional() {
		return traditional;
	}

}
