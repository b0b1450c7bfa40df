package com.lannora.dictroid.word.zh.phonetic;

import com.lannora.dictroid.word.zh.ZhHanziWord;

public interface PhoneticWriter {


    /**
     * @param stripParens whether enclosing parentheses may be removed
     * @return the assembled result
     */
    CharSequence getText(boolean stripParens);

    /**
     * Both writers derive the syllable from the word when the syllable is null.
     */
    void append(Syllable syllable, ZhHanziWord word);

    void append(Phonetic phonetic);
}
