/*
 * Lets an object be tested against a SyllableMatcher, syllable by syllable.
 */
package com.lannora.dictroid.word.zh.phonetic;

public interface Matchable {
    boolean matches(SyllableMatcher syllableMatcher);

}
