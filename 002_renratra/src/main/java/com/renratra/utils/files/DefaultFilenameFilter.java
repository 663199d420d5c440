/*
 * Filename filter that accepts a name only when the whole name matches a regex compiled once in
 * the constructor. A partial match is rejected, so the regex "txt" does not accept "a.txt".
 */
package com.renratra.utils.files;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultFilenameFilter implements FilenameFilter {
	protected Pattern pattern;
	
	public DefaultFilenameFilter(String regex){
		pattern = Pattern.compile(regex);
	}
	
	@Override
	public boolean accept(File f, String name) {
		Matcher matcher = pattern.matcher(name);
		return matcher.matches();
	}	
}
