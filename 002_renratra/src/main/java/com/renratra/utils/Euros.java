/*
 * Converts amounts to and from euros using one fixed factor: divide to get euros, multiply to
 * convert from euros.
 */
package com.renratra.utils;

public class Euros {

	public static final double FACTOR_CONVERSAO = 200.482;
	
	// converte para euros
	public static double convertToEuros(double value) {
		return value / FACTOR_CONVERSAO;
	}
	
	// converte de euros
	public static double convertFromEuros(double value) {
		return value * FACTOR_CONVERSAO;
	}
}
