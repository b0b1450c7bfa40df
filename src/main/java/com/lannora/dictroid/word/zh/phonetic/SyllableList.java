/*
 * Combines matching and syllable counting for any ordered group of syllables.
 */
package com.lannora.dictroid.word.zh.phonetic;

public interface SyllableList extends Matchable, SyllableCounted {

}
