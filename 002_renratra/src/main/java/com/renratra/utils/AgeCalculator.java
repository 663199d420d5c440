/*
 * Computes age in whole years between a birth date and an end date, which defaults to the current
 * time; a null birth date gives 0.
 */
package com.renratra.utils;

import java.util.Calendar;
import java.util.Date;

public class AgeCalculator {
	
	public static int computeAge(Date dataNascimento, Date dataFinal) {
		if (dataNascimento == null)
			return 0;
		
		Calendar cNascimento = Calendar.getInstance();
		cNascimento.setTime(dataNascimento);

		Calendar cFinal = Calendar.getInstance();
		cFinal.setTime(dataFinal);
		
		int idade = cFinal.get(Calendar.YEAR) - cNascimento.get(Calendar.YEAR);
		// Moves the birth date into the end year, so a year difference of 24 drops to 23 when that
		// birthday is still after the end date.
		cNascimento.set(Calendar.YEAR, cFinal.get(Calendar.YEAR));
		if(cNascimento.after(cFinal)){
			idade--;
		}
		return idade;
	}

	public static int computeAge(Date dataNascimento) {
		return computeAge(dataNascimento, new Date());
	}

}
