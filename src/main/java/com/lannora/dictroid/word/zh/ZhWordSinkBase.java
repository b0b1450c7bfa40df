package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.util.Language;

/**
 * Sink for words of one language that renders each added syllable.
 */
public abstract class ZhWordSinkBase implements WordSink {

	protected final Language language;

	protected ZhWordSinkBase(Language language) {
		this.language = language;
	}

	@Override
	public void add(SingleSyllableZhWord syllable) {
		syllable.accept(this);
	}

}
