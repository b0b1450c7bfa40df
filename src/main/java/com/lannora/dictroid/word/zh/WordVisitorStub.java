package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.word.zh.phonetic.Syllable;

/**
 * Sink that ignores everything it is given.
 */
public class WordVisitorStub implements WordSink {

	@Override
	public void add(SingleSyllableZhWord syllable) {
	}

	@Override
	public WordSink renderWord(ZhHanziWord word, Syllable pronunciation) {
		return this;
	}

}
