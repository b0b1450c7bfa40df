package com.lannora.dictroid.word.zh;

/**
 * Hanzi that can write its simplified and traditional forms into separate builders.
 */
public interface ZhHanziWord extends ZhMatchable {

	/**
	 * Either builder may be null, and that script is then skipped.
	 */
	public void appendTo(StringBuilder simplifiedBuilder,
			StringBuilder traditionalBuilder);

	public boolean isSimplifiedOnly();

	public boolean isPunctuation();

	/**
	 * @return the counts of codepoints in this word
	 */
	public int getCodepointCount();

	@Override
	public String getSimplified();

	@Override
	public String getTraditional();

}
