/*
 * Text helpers: a fixed date format for comparisons in the database, collapsing of whitespace, and
 * a case-insensitive search that widens a hit to whole words.
 */
package com.alnovel.maliyepostasi.db.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

	/**
	 * The form the database stores and the SQL compares: "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getDate(Date date) {
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// callers. Locale.US keeps the digits ASCII, and the default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}

	public String replaceWhiteSpace(String text, String with) {
		// Each run of spaces, tabs or line breaks becomes one copy of with: "a \t b" with "_"
		// gives "a_b". The argument is a replacement pattern, so $ and \ in it have special
		// meaning.
		return text.replaceAll("\\s+", with);
	}

	/**
	 * Finds key in text, ignoring case, and returns the whole words it spans, from the start of
	 * the first to the end of the last: "verg" in "Gelir vergisi kanunu" gives "vergisi". Null
	 * when the key does not occur.
	 */
	public String findWords(String text, String key) {
		if (text == null || key == null || key.length() == 0)
			return null;
		// Only the first match counts, and the widening stops at any character that is not a
		// letter or digit. For example, "ab" in "xab-cd ab" matches at 1, start moves back to 0
		// over 'x', end stops at '-', and the result is "xab".
		for (int i = 0; i + key.length() <= text.length(); i++) {
			if (text.regionMatches(true, i, key, 0, key.length())) {
				int start = i;
				int end = i + key.length();
				while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1)))
					start--;
				while (end < text.length() && Character.isLetterOrDigit(text.charAt(end)))
					end++;
				return text.substring(start, end);
			}
		}
		return null;
	}
}
