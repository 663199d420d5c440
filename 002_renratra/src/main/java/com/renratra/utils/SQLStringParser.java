/*
 * Prepares a string for SQL wildcard matching using bit flags: FILL_ALL turns each whitespace
 * character into %, and FILL_EXTRA wraps the result in %. Both apply in that order, e.g. "a b"
 * gives "%a%b%".
 */
package com.renratra.utils;

public class SQLStringParser {
	
	public static final int FILL_ALL = 	0x1;

	public static final int FILL_EXTRA = 0x2;

	private static final char ANYTEXT_TOKEN = '%';

	public static String parse(String str, int options) {
		String result = str;
		if ((options & FILL_ALL) != 0)
			result = fillAll(result);
		if ((options & FILL_EXTRA) != 0)
			result = fillExtra(result);
		return result;		
	}

	// método auxiliar que substitui os espaços da string por ANYTEXT_TOKEN
	private static final String fillAll(String str) {
		char[] array = str.toCharArray();
		for (int i = 0; i < array.length; i ++) {
			if (Character.isWhitespace(array[i]))
				array[i] = ANYTEXT_TOKEN;
		}
		return new String(array);	
	}	

	private static final String fillExtra(String str) {
		return ANYTEXT_TOKEN + str + ANYTEXT_TOKEN;
	}
	
}
