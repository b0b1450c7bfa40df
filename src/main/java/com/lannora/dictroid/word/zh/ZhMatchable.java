package com.lannora.dictroid.word.zh;

/**
 * Word whose syllables can be checked one by one with a visitor.
 */
public interface ZhMatchable extends MatchTyped, ZhKeyed {

	/**
	 * @return the count of syllables in this word
	 */
	public int getSyllableCount();

	/**
	 * Returns false as soon as the visitor rejects a position.
	 */
	public boolean matches(SyllableVisitor visitor);

}
