package com.lannora.dictroid.word.zh;

/**
 * Word that can be rendered as text, with or without its pronunciation.
 */
public interface ZhSource extends ZhBaseWord {

	public boolean hasPronunciation();

}
