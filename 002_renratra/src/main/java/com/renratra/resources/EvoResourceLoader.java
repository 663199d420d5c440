/*
 * Finds classpath resources by trying three class loaders in turn and reads text streams into a
 * single string. loadResourceAsString ties the two together and closes the stream it opened.
 */
package com.renratra.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EvoResourceLoader {
	private static final EvoResourceLoader INSTANCE = new EvoResourceLoader();
	
	private EvoResourceLoader() {
		
	}
	/**
	 * Falls back from this class's own loader to the system loader and then to the thread context
	 * loader; null means none of them found the path.
	 */
	public static InputStream loadResource(String path) {
		InputStream is = INSTANCE.getClass().getClassLoader().getResourceAsStream(path);
		if (is == null) {
			is = ClassLoader.getSystemResourceAsStream(path);
			if (is == null) {
				is = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
			}
		}
		
		return is;
	}
	
	public static String loadResourceAsString(String resourcePath) throws IOException {
		String result = null;
		
		if (resourcePath != null) {
			InputStream inputStream = EvoResourceLoader.loadResource(resourcePath);
			try {
				result = loadStreamAsString(inputStream);
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
			}
		}
		
		return result;
	}

	/**
	 * Uses the platform default charset and appends \n after every line, so "a\r\nb" becomes
	 * "a\nb\n". An empty stream gives "", a null stream gives null, and the stream is left open.
	 */
	public static String loadStreamAsString(InputStream stream) throws IOException {
		StringBuilder stringBuilder = null;
		
		if (stream != null) {
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
			String line = bufferedReader.readLine();
			stringBuilder = new StringBuilder();
			while (line != null) {
				stringBuilder.append(line);
				stringBuilder.append("\n");
				line = bufferedReader.readLine();
			}
		}
		return stringBuilder != null ? stringBuilder.toString() : null;
	}
}
