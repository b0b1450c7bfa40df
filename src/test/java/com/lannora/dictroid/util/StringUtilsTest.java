/*
 * Checks StringUtils' escaped joining and splitting, and its counting, cutting and comparing by
 * code point.
 */
package com.lannora.dictroid.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void joinsAndSplitsWithAnEscapedDelimiter() {
        String joined = StringUtils.join(',', false, false, "a,b", " ", "c");
        // The comma inside "a,b" becomes %2C, its hex code, and the blank element becomes an empty
        // field.
        assertEquals("a%2Cb,,c", joined);
        assertArrayEquals(new String[]{"a%2Cb", null, "c"}, StringUtils.split(joined, ","));
        assertEquals(2, StringUtils.codePointCount("a\uD83D\uDE00"));
    }

    @Test
    public void cutsAndComparesByCodePoint() {
        assertEquals("\uD83D\uDE00", StringUtils.substringByCodePoints("a\uD83D\uDE00b", 1, 2));
        // An end past the length is clamped.
        assertEquals("bc", StringUtils.substringByCodePoints("abc", 1, 5));
        assertEquals("", StringUtils.substringByCodePoints("abc", 4, 5));
        final StringBuilder pairs = new StringBuilder();
        StringUtils.compareCodePoints("ab", "\uD83D\uDE00", -1, (index, a, b) -> {
            pairs.append(index).append(':').append(a).append('/').append(b).append(' ');
            return true;
        });
        // The walk covers the longer text; the missing second code point comes as the -1 passed
        // in.
        assertEquals("0:97/128512 1:98/-1 ", pairs.toString());
        // Reads two bytes from index 1, 0x3F and -1, written as 3F and FF.
        assertEquals("3FFF", StringUtils.toHexRange(new byte[]{0, 0x3F, -1}, 1, 2));
    }
}
