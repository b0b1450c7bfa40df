/*
 * Collects single-syllable words in the order they are added and turns them into a single word.
 * With none added it returns the language's empty word, with one it returns that syllable itself,
 * and with more it returns a word combined by ZhWordHelper.combineSyllables.
 */
package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.word.zh.phonetic.SyllableListBuilder;

import java.util.ArrayList;
import java.util.List;

public class ZhWordBuilder {

	final static String TAG = ZhWordBuilder.class.getSimpleName();

	private final Language language;

	private int lastIndex = -1;

	private StringBuilder simplifiedBuilder = null;

	private StringBuilder traditionalBuilder = null;

	private SyllableListBuilder details = null;

	private final List<SingleSyllableZhWord> syllables = new ArrayList<SingleSyllableZhWord>();

	public ZhWordBuilder(Language language) {
		this.language = language;
	}

	/**
	 * Reset the last index and clear the character and pronunciation builders
	 */
	private void reset() {
		lastIndex = -1;
		simplifiedBuilder = null;
		traditionalBuilder = null;
		details = null;
	}

	public ZhWordBuilder addSyllable(SingleSyllableZhWord syllable) {
		syllables.add(syllable);
		// Each added syllable clears the index and the character and pronunciation builders back
		// to their initial state.
		reset();
		return this;
	}

	public ZhWord build() {
		ZhWord word;
		// The list is never cleared, so a later build call also includes every syllable added
		// before earlier builds.
		switch (syllables.size()) {
		case 0:
			word = EmptyZhWord.of(language);
			break;
		case 1:
			word = syllables.get(0);
			break;
		default:
			word = ZhWordHelper.combineSyllables(syllables, language);
			break;
		}
		return word;
	}

}
