/*
 * Evaluates an expression by selecting it from the dual table and returning the first cell as a
 * Double.
 */
package com.renratra.utils;

import com.renratra.utils.sql.Select;

public class Calculator {

	public static Double calculate(String expression) throws Exception {
		Select select = new Select(new String[]{"dual"}, new String[]{expression}, null);
		select.execute();
		return (Double)select.getObjects()[0][0];
	}

}
