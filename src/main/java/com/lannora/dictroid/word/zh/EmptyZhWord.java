/*
 * Represents a word with no syllables, with one shared instance per language held in a
 * synchronized cache. It reports no forms, no pronunciation and no details, and hands nothing to a
 * sink. It accepts every visitor, so matching against it always succeeds. Equality defers to
 * ZhWordHelper.isBlankWord, which lets other blank words compare equal to it.
 */
package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.word.zh.phonetic.SyllableList;

import java.util.HashMap;
import java.util.Map;

public class EmptyZhWord implements ZhWordData, ZhWord {

	private static final Map<Language, EmptyZhWord> CACHE = new HashMap<Language, EmptyZhWord>();

	private EmptyZhWord(Language language) {
		this.language = language;
	}

	private final Language language;

	/**
	 * The synchronization guards the plain HashMap, so concurrent first calls for one language
	 * still produce a single instance.
	 */
	synchronized public static ZhWord of(Language language) {
		EmptyZhWord instance = CACHE.get(language);
		if (instance == null) {
			instance = new EmptyZhWord(language);
			CACHE.put(language, instance);
		}
		return instance;
	}

	@Override
	public Language getLanguage() {
		return language;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		else if (!(obj instanceof ZhBaseWord))
			return false;
		else
			return ZhWordHelper.isBlankWord((ZhBaseWord) obj);
	}

	@Override
	public int hashCode() {
		// All instances share hash 0.
		return 0;
	}

	@Override
	public String toString() {
		return "<empty zh word>";
	}

	@Override
	public void accept(WordSink sink) {
		// do nothing
	}

	@Override
	public boolean matches(SyllableVisitor visitor) {
		// There are no syllables to check, so the match holds vacuously.
		return true;
	}

	@Override
	public boolean matchesPositions(WordVisitor visitor) {
		return true;
	}

	@Override
	public int getMatchType() {
		return 3;
	}

	@Override
	public boolean hasSimplified() {
		return false;
	}

	@Override
	public boolean hasPronunciation() {
		return false;
	}

	@Override
	public boolean hasTraditional() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public SyllableList getDetails() {
		return null;
	}

	@Override
	public int getSyllableCount() {
		return 0;
	}

	@Override
	public String getSimplified() {
		return null;
	}

	@Override
	public String getTraditional() {
		return null;
	}

}
