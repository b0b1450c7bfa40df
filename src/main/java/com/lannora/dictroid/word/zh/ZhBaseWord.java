package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.word.LanguageTagged;

/**
 * Any Chinese word: it has a match type and a language, and hands its syllables to a sink.
 */
public interface ZhBaseWord extends MatchTyped, LanguageTagged {

	public void accept(WordSink sink);

}
