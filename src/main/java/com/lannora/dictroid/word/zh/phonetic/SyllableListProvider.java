/*
 * Phonetic that exposes the syllable list it carries.
 */
package com.lannora.dictroid.word.zh.phonetic;

public interface SyllableListProvider extends Phonetic {

    SyllableList getSyllableList();
}
