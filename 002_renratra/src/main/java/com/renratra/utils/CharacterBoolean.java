/*
 * Converts a boolean to and from the single characters y and n. When parsing, only 'y' is true,
 * and a string that is null or not exactly one character gives false.
 */
package com.renratra.utils;

public class CharacterBoolean {

	private boolean iValue;
	
	public CharacterBoolean(boolean value) { iValue = value; };

	@Override
	public String toString() {
		if (iValue)
			return "y";
		else
			return "n";
	}

	public static boolean fromCharacter(char c) {
		return (c == 'y');
	};

	public static boolean fromCharacter(Character c) {
		return fromCharacter(c.charValue());
	};

	public static boolean fromString(String s) {
		if (s != null && s.length() == 1)
			return fromCharacter(s.charAt(0));
		else
			return false;
	}

}
