package com.lannora.dictroid.word.zh;

/**
 * Word that stands for another word, its source; callers of the library supply these.
 */
public interface ZhWordWithSource extends ZhBaseWord {

	public ZhSource getSource();

}
