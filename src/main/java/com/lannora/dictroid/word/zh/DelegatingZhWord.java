package com.lannora.dictroid.word.zh;

import com.lannora.dictroid.util.Language;

/**
 * Base for words that forward language, rendering, match type, hashing and display to a wrapped
 * word; the delegate must be non-null for any of these calls.
 */
public abstract class DelegatingZhWord<W extends ZhBaseWord> implements ZhBaseWord {

	protected W delegate;

	@Override
	public Language getLanguage() {
		return delegate.getLanguage();
	}

	@Override
	public void accept(WordSink sink) {
		delegate.accept(sink);
	}

	@Override
	public int getMatchType() {
		return delegate.getMatchType();
	}

	@Override
	public int hashCode() {
		// Matches the delegate's hash so a wrapper and the word it wraps land in the same bucket.
		return delegate.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		// when the other word is also a wrapper, compare against its delegate
		// Unwraps only one level of the other wrapper before comparing.
		if (obj instanceof DelegatingZhWord) {
			obj = ((DelegatingZhWord<?>) obj).delegate;
		}
		return this.delegate.equals(obj);
	}

	@Override
	public String toString() {
		return ZhWordHelper.toDisplayString(delegate);
	}

}
