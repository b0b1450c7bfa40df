package com.lannora.dictroid.word.zh;

/**
 * Word keyed by its simplified and traditional text, either of which may be missing.
 */
public interface ZhKeyed {

	public boolean hasSimplified();

	public boolean hasTraditional();

	/**
	 * @return the simplified text, or null when it is missing
	 */
	public String getSimplified();

	/**
	 * @return the traditional text, or null when it is missing
	 */
	public String getTraditional();

}
