/*
 * A Date whose toString prints it as year/month/day, using one formatter shared by all instances.
 */
package com.renratra.module.cursos.pagamentos;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataPagamento extends Date {

	private static final long serialVersionUID = 1L;

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

	@Override
	public String toString() {
		return sdf.format(this);
	}
}
