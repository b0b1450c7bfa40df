/*
 * Exposes the Language that an implementing object is tagged with.
 */
package com.lannora.dictroid.word;

import com.lannora.dictroid.util.Language;

public interface LanguageTagged {
    public Language getLanguage();
}
