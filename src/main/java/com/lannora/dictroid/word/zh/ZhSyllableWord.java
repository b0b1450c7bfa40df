package com.lannora.dictroid.word.zh;

/**
 * Word made of syllables that is not itself a ZhWord; callers of the library supply these.
 */
public interface ZhSyllableWord extends ZhBaseWord {

	public int getSyllableCount();

}
