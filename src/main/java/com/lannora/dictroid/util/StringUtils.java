package com.lannora.dictroid.util;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	private static final String TAG = StringUtils.class.getSimpleName();

	public final static String[] EMPTY_STRINGS = {};

	public static final Pattern DIGIT_PATTERN = Pattern.compile("\\d");

	public static final Pattern LATIN_LETTER_PATTERN = Pattern.compile("[a-zA-Z]");

	public static final Pattern LATIN_ALPHANUMERIC_PATTERN = Pattern.compile("[a-zA-Z0-9]");

	/**
	 * Null, an empty string and whitespace-only text all count as blank.
	 */
	public static boolean isBlank(CharSequence str) {
		if (str == null) return true;

		for (int i = 0, length = str.length(); i < length; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}

		return true;
	}

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}


	/**
	 * @return a single string composed of the sections joined by the specified
	 * delimiting character. If a blank section appears in the list an
	 * empty string will be put in its position. The delimiter will be
	 * escaped when it appears in any of the sections
	 * @see #split(String, String)
	 */
	public static String join(char delimiter, boolean urlEncode, boolean trim,
	                          String... sections) {
		String joined = null;
		// A null array gives null, while an empty array gives an empty string.
		if (sections == null) {
			joined = null;
		} else if (sections.length == 0) {
			joined = "";
		} else if (sections.length == 1) {
			String section = sections[0];
			if (isBlank(section)) {
				joined = "";
			} else {
				if (trim) {
					section = section.trim();
				}
				if (urlEncode) {
					section = Uri.encode(section);
				}
				joined = escapeDelimiter(delimiter, section);
			}
		} else {
			/* multiple sections, safe to use a StringBuilder */
			StringBuilder joinedBuilder = null;
			// The delimiter goes before every section except the first, so blank sections keep
			// their slot. For example, "a", " ", "b" with ',' gives "a,,b".
			for (String section : sections) {
				if (joinedBuilder == null) {
					joinedBuilder = new StringBuilder();
				} else {
					joinedBuilder.append(delimiter);
				}
				// Blankness is tested before trimming, so only sections with content are trimmed
				// and encoded.
				if (!isBlank(section)) {
					if (trim) {
						section = section.trim();
					}
					if (urlEncode) {
						section = Uri.encode(section);
					}
					joinedBuilder
							.append(escapeDelimiter(delimiter, section));
				}
			}
			joined = joinedBuilder.toString();
		}
		return joined;
	}

	private static String escapeDelimiter(char delimiter, String text) {
		if (text.indexOf(delimiter) < 0) {
			return text;
		}
		// '%' cannot be escaped because its encoded form "%25" still contains '%'.
		if (delimiter == '%') {
			throw new IllegalStateException(
					"% used as delimiter");
		}
		// For example, ',' encodes to "%2C", so the section "a,b" becomes "a%2Cb".
		String encodedDelimiter = Uri.encode(String.valueOf(delimiter));
		if (encodedDelimiter.equals(String.valueOf(delimiter))) {
			/*
			 * edge case, delimiter is a char that resolves to itself when
			 * encoded: just remove it if it appears in the text
			 */
			encodedDelimiter = "";
		}
		Log.i(TAG, String.format("Encoding delimiter '%s' in text as: %s",
				delimiter, encodedDelimiter));
		/* some characters need escaping before they can be used in a regex */
		return text.replaceAll("[\\Q" + delimiter + "\\E]", encodedDelimiter);
	}

	public static String joinEncoded(String... sections) {
		/* use the unit separator control character as delimiter */
		char delimiter = '\u001F';
		/*
		 * two-step urlEncode to manage possible collision of delimiter
		 */
		String joined = join(delimiter, false, false, sections);
		// The joined text is encoded as a whole, so the unit separator shows up as "%1F" and never
		// appears raw in the result.
		return Uri.encode(joined);
	}

	/**
	 * The delimiter is treated as a regular expression. Null text or a pattern that fails gives
	 * null, empty text gives an empty array, and blank pieces become null to mirror the empty
	 * slots that join writes.
	 */
	public static String[] split(String text, String delimiter) {
		String[] split = null;
		if (text != null) {
			try {
				split = TextUtils.split(text, delimiter);
			} catch (Exception e) {
				Log.w(TAG, "Unable to split text: " + text);
			}
		}
		if (split != null) {
			if (split.length == 0) return split;
			for (int i = 0; i < split.length; i++) {
				if (isBlank(split[i])) {
					split[i] = null;
				}
			}
		}
		return split;
	}

	public static String toHex(byte[] bytes) {
		return toHexRange(bytes, 0, bytes.length);
	}

	/**
	 * Covers bytes from start up to start + count, exclusive, with two uppercase hex digits per
	 * byte. For example, 0x3F gives "3F", and -1 masks to "FF".
	 */
	public static String toHexRange(byte[] bytes, int start, int count) {
		if (bytes == null) return null;
		final StringBuilder result = new StringBuilder(2 * count);
		final String hexStr = "0123456789ABCDEF";
		for (int i = start; i < start + count; i++) {
			byte b = bytes[i];
			result.append(hexStr.charAt((b & 0xF0) >> 4)).append(
					hexStr.charAt((b & 0x0F)));
		}
		return result.toString();
	}

	private static Matcher alphanumMatcher;

	@SuppressWarnings("WeakerAccess")
	public static boolean isAlphanumeric(String text) {
		/* empty text counts as alphanumeric */
		if (isEmpty(text)) return true;
		/* the shared matcher is not thread-safe */
		synchronized (StringUtils.class) {
			if (alphanumMatcher == null) {
				// The single shared matcher is created lazily and used only under the class lock,
				// because reset and matches share its state.
				alphanumMatcher = Pattern.compile("[0-9a-zA-Z]*").matcher("");
			}
			alphanumMatcher.reset(text);
			return alphanumMatcher.matches();
		}
	}

	private static final Pattern fullWidthAlphanumPattern = Pattern
			.compile("[\uFF21-\uFF3A\uFF41-\uFF5A\uFF10-\uFF19]");

	/**
	 * @param readable
	 * @return all of the text read from the specified readable, then closes it.
	 * Returns an empty string if it is empty or unreadable
	 */
	public static String readAll(InputStream readable) {
		// No charset is given, so the platform default applies. Every line, including the last,
		// gets a trailing "\n", whatever the original line endings were.
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(readable));
		StringBuilder builder = new StringBuilder();
		try {
			for (String line = reader.readLine(); line != null; line = reader
					.readLine()) {
				builder.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				readable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

	public static String codePointToString(int cp) {
		// A code point in the basic plane fits in one char. A supplementary one such as U+1F600
		// needs a surrogate pair of two chars.
		if (Character.charCount(cp) == 1) {
			return String.valueOf((char) cp);
		} else {
			return new String(Character.toChars(cp));
		}
	}

	/**
	 * @param word
	 * @return the count of characters that need to be considered in this text,
	 * accounting for "surrogate pairs" where several sequential
	 * characters represent a single logical character from the text
	 */
	public static int codePointCount(CharSequence word) {
		if (word == null) return 0;
		int length = word.length();
		int codePointCount = 0;
		// Moves ahead one or two chars per code point, so "a" followed by U+1F600 has length 3 but
		// a count of 2.
		for (int soFar = 0; soFar < length; soFar += Character
				.charCount(Character.codePointAt(word, soFar)), codePointCount++)
			;
		return codePointCount;
	}

	/**
	 * Start and end count code points, with end exclusive. An end past the text stops at its end,
	 * and a start past the text gives "".
	 */
	public static String substringByCodePoints(String word, int start, int end) {
		if (start > end)
			throw new IllegalArgumentException("start: " + start
					+ " bigger than end: " + end);
		if (start == end) {
			return "";
		}
		int startInclusive = start == 0 ? 0 : -1;
		int length = word.length();
		int codePointsSoFar = 0;
		for (int soFar = 0; soFar < length;) {
			int codePoint = word.codePointAt(soFar);
			codePointsSoFar++;

			soFar += Character.charCount(codePoint);

			if (codePointsSoFar == start) {
				startInclusive = soFar;
			} else if (codePointsSoFar == end) {
				return word.substring(startInclusive, soFar);
			}
		}
		if (startInclusive < 0) {
			return "";
		} else if (startInclusive == 0) {
			return word;
		} else {
			return word.substring(startInclusive);
		}
	}

	public static Iterator<Integer> codePointIterator(final CharSequence chars) {
		// Null input gives null, not an empty iterator.
		if (chars == null) return null;
		return new Iterator<Integer>() {

			int index = 0;

			@Override
			public boolean hasNext() {
				return index < chars.length();
			}

			@Override
			public Integer next() {
				return nextCodePoint();
			}

			Integer nextCodePoint() {
				int cp = Character.codePointAt(chars, index);
				index += Character.charCount(cp);
				return cp;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}

		};
	}

	public interface CodePointWalker {
		/**
		 * @param codePoint
		 * @param codePointIndexSoFar
		 * @return <code>true</code> if iteration should continue from the next code
		 * point, otherwise returns <code>false</code>
		 */
		boolean onCodePoint(int codePointIndexSoFar, int codePoint);
	}

	public static boolean walkCodePoints(CharSequence chars,
	                                     CodePointWalker walker) {
		if (walker == null)
			throw new NullPointerException("walker null");
		if (chars != null) {
			// soFar counts chars while index counts code points, so the two drift apart after each
			// surrogate pair.
			for (int soFar = 0, index = 0; soFar < chars.length(); index++) {
				int cp = Character.codePointAt(chars, soFar);
				if (!walker.onCodePoint(index, cp)) {
					return false;
				}
				soFar += Character.charCount(cp);
			}
		}
		return true;
	}

	public interface CodePointTripleWalker {

		/**
		 * @param index0SoFar zero-based index of the code point pair
		 * @param a           code point from the first sequence
		 * @param b           code point from the second sequence
		 * @return <code>true</code> if iteration should continue from the next
		 * pair of code points, otherwise <code>false</code>
		 */
		boolean onCodePointTriple(int index0SoFar, int a, int b);
	}

	/**
	 * @param first
	 * @param second
	 * @param padCodePoint value passed in place of a code point once either
	 *                   sequence has ended (or when it is <code>null</code>)
	 * @param walker
	 * @return <code>false</code> if stopped early because walker returned false
	 */
	public static boolean compareCodePoints(final CharSequence first,
	                                        final CharSequence second,
	                                        final int padCodePoint,
	                                        final CodePointTripleWalker walker) {
		if (walker == null) throw new NullPointerException("walker null");
		if (first != null) {
			if (second == null) {
				return walkCodePoints(first, new CodePointWalker() {
					@Override
					public boolean onCodePoint(int codePointIndexSoFar, int codePoint) {
						return walker.onCodePointTriple(codePointIndexSoFar, codePoint, padCodePoint);
					}
				});
			} else {
				int indexFirst = 0;
				int indexSecond = 0;
				// Walks both sequences in step until both have ended, padding the shorter one with
				// padCodePoint. For example, "ab" against "a" with padCodePoint 0 calls the walker
				// with (0,'a','a') and then (1,'b',0).
				for (int i = 0;; i++) {
					boolean firstEndReached = indexFirst >= first
							.length();
					boolean secondEndReached = indexSecond >= second.length();
					if (firstEndReached) {
						if (secondEndReached) {
							break;
						}
					}

					int cpFirst;
					if (firstEndReached) {
						cpFirst = padCodePoint;
					} else {
						cpFirst = Character
								.codePointAt(first, indexFirst);
						indexFirst += Character
								.charCount(cpFirst);
					}

					int cpSecond;
					if (secondEndReached) {
						cpSecond = padCodePoint;
					} else {
						cpSecond = Character.codePointAt(second,
								indexSecond);
						indexSecond += Character.charCount(cpSecond);
					}
					if (!walker.onCodePointTriple(i, cpFirst, cpSecond)) {
						return false;
					}
				}
			}
		} else {
			// null first sequence: pair each code point of the second with padCodePoint
			if (second == null) {
				return true;
			} else {
				return walkCodePoints(second, new CodePointWalker() {
					@Override
					public boolean onCodePoint(int codePointIndexSoFar, int codePoint) {
						return walker.onCodePointTriple(codePointIndexSoFar, padCodePoint, codePoint);
					}
				});
			}
		}
		return true;
	}

	/**
	 * Below API 19 this can be null if neither name resolves. toBytes and fromBytes then fall back
	 * to the platform default.
	 */
	public static final Charset CHARSET = charsetForNames("UTF-8", "utf8");

	private static Charset charsetForNames(String... names) {
		Charset charset = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			for (String name : names) {
				charset = charsetForName(name);
				if (charset != null) {
					break;
				}
			}
		} else {
			/*
			 * use a separate class so that StandardCharsets is only loaded
			 * on API 19 and above
			 */
			charset = Api19Charsets.utf8Charset();
		}
		return charset;
	}

	private static Charset charsetForName(String name) {
		Charset charset = null;
		try {
			charset = Charset.forName(name);
		} catch (Exception e) {
			Log.w(TAG, "Could not get charset for name: " + name);
		}
		return charset;
	}

	/**
	 * Encode the given string as a byte array using the application string
	 * charset.
	 *
	 * @see StringUtils#CHARSET
	 */
	public static byte[] toBytes(String str) {
		if (CHARSET == null) {
			return str.getBytes();
		} else {
			return str.getBytes(CHARSET);
		}
	}

	/**
	 * @param bytes
	 * @return a new String from the given bytes using the application string
	 * charset.
	 * @see StringUtils#CHARSET
	 */
	public static String fromBytes(byte[] bytes) {
		if (CHARSET == null) {
			return new String(bytes);
		} else {
			return new String(bytes, CHARSET);
		}
	}

	/**
	 * Contains the use of {@link StandardCharsets}, which is only available
	 * from API 19.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static class Api19Charsets {
		private static Charset utf8Charset() {
			return StandardCharsets.UTF_8;
		}
	}
}
