/*
 * Wraps another word and forwards every ZhWord query to the delegate field inherited from
 * DelegatingZhWord, which also supplies language, hash, equality and display. That protected field
 * is not assigned here, so it has to be set before any call, or each forwarded call throws
 * NullPointerException.
 */
package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.word.zh.phonetic.SyllableList;

/**
 * Word that forwards every call to its delegate.
 */
public class ZhWordWrapper extends DelegatingZhWord<ZhWord> implements
		ZhWordData, ZhWord {

	@Override
	public int getSyllableCount() {
		return this.delegate.getSyllableCount();
	}

	@Override
	public boolean hasSimplified() {
		return this.delegate.hasSimplified();
	}

	@Override
	public String getSimplified() {
		return this.delegate.getSimplified();
	}

	@Override
	public boolean hasTraditional() {
		return this.delegate.hasTraditional();
	}

	@Override
	public String getTraditional() {
		return this.delegate.getTraditional();
	}

	@Override
	public boolean matches(SyllableVisitor visitor) {
		return this.delegate.matches(visitor);
	}

	@Override
	public boolean matchesPositions(WordVisitor visitor) {
		return this.delegate.matchesPositions(visitor);
	}

	@Override
	public SyllableList getDetails() {
		return this.delegate.getDetails();
	}

	@Override
	public boolean hasPronunciation() {
		return this.delegate.hasPronunciation();
	}

	@Override
	public boolean isEmpty() {
		return this.delegate.isEmpty();
	}

}
