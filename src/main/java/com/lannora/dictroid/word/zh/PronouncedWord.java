package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.word.zh.phonetic.SyllableList;

/**
 * Word that may carry a pronunciation.
 */
public interface PronouncedWord {

	public boolean hasPronunciation();

	/**
	 * @return the pronunciation, or null when there is none
	 */
	public SyllableList getDetails();

}
