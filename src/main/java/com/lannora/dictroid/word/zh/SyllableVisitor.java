package com.lannora.dictroid.word.zh;

public interface SyllableVisitor {

	/**
	 * @return <code>true</code> to go on to the next position
	 */
	public boolean visit(int wordIndex, ZhHanziWord hanzi);

}
