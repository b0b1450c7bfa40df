/*
 * Word contract that adds position-aware visiting, an emptiness test and the syllable detail list
 * to the syllable, language, source and matching interfaces.
 */
package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.word.LanguageTagged;
import com.lannora.dictroid.word.SyllableWord;
import com.lannora.dictroid.word.zh.phonetic.SyllableList;

public interface ZhWord extends SyllableWord, LanguageTagged, ZhSource, ZhMatchable {

	public boolean matchesPositions(WordVisitor visitor);

	boolean isEmpty();

	SyllableList getDetails();

}
