package com.lannora.dictroid.word.zh;

/**
 * Entries or parts of entry that have a matching relationship between
 * simplified and traditional characters
 */
public interface MatchTyped {
	/**
	 * @return the match type between simplified and traditional characters
	 */
	public int getMatchType();
}
