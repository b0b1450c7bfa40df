package com.lannora.dictroid.lang.zh;

/**
 * Data of a Chinese language that display code needs.
 */
public interface ChineseData {

    /**
     * @return the highest tone number, the neutral tone included where it is numbered
     */
    int getMaxTone();
}
