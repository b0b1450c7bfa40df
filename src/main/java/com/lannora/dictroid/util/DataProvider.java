package com.lannora.dictroid.util;

/**
 * Supplies the language whose data is displayed.
 */
public interface DataProvider {

    Language getLanguage();
}
