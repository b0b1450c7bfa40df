package com.lannora.dictroid.word.zh;

/**
 * Word that holds its text in both scripts and its pronunciation.
 */
public interface ZhWordData extends ZhKeyed, PronouncedWord {

}
