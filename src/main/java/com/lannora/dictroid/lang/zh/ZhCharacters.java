package com.lannora.dictroid.lang.zh;

import android.icu.text.Transliterator;

import com.lannora.dictroid.util.StringUtils;

public class ZhCharacters {

    private static Transliterator toTraditional;

    private ZhCharacters() {
    }

    /**
     * @return whether only simplified script uses the character, that is, whether its
     * traditional form is another character
     */
    public static synchronized boolean isSimplifiedOnly(int codePoint) {
        if (toTraditional == null) {
            toTraditional = Transliterator.getInstance("Hans-Hant");
        }
        String character = StringUtils.codePointToString(codePoint);
        return !character.equals(toTraditional.transliterate(character));
    }
}
