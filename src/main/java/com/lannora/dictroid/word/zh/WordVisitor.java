package com.lannora.dictroid.word.zh;

public interface WordVisitor {

	/**
	 * @return <code>true</code> to go on to the next position
	 */
	public boolean visit(int wordIndex, SingleSyllableZhWord syllable);

}
