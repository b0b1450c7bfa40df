/*
 * Adds no members; it only extends LanguageTagged and inherits getLanguage.
 */
package com.lannora.dictroid.word;

public interface SyllableWord extends LanguageTagged {

}
