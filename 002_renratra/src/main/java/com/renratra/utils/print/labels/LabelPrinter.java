package com.renratra.utils.print.labels;

import com.renratra.utils.print.LineToPrint;

public interface LabelPrinter {
	
	/**
	 * Implementations print the lines as a label, copias copies.
	 */
	public void print(LineToPrint[] linhas, int copias) throws Exception;

}
