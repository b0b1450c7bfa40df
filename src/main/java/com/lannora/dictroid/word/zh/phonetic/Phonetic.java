package com.lannora.dictroid.word.zh.phonetic;

import com.lannora.dictroid.util.Language;

public interface Phonetic {

    /**
     * @return the language for this phonetic object
     */
    Language getLanguage();

    /**
     * @return whether this object is empty (contains no syllables)
     */
    boolean isEmpty();

    /**
     * Implementations call back into the writer once per syllable; empty phonetics write nothing.
     */
    void accept(PhoneticWriter phoneticWriter);

    /**
     * @return whether this phonetic value is valid
     */
    boolean isValid();
}
