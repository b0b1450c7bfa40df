package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.word.zh.phonetic.Syllable;

/**
 * Receives the syllables of a word in order.
 */
public interface WordSink {

	public void add(SingleSyllableZhWord syllable);

	/**
	 * @param pronunciation the syllable's pronunciation, or null
	 */
	public WordSink renderWord(ZhHanziWord word, Syllable pronunciation);

}
