/*
 * Declares a callback that receives an EvoDataObject with an operation code (save or delete) and a
 * moment code (before, instead, after).
 */
package com.renratra.entity.legacy;

import com.renratra.entity.evo.EvoDataObject;

public interface OperationHandlerInterface
{
	public static final int OP_SAVE = 0;
	public static final int OP_DELETE = 1;
	public static final int MOMENT_BEFORE = 0;
	public static final int MOMENT_INSTEAD = 1;
	public static final int MOMENT_AFTER = 2;
	
	public boolean handle(EvoDataObject<?> evoDataObject, int operation, int moment) throws Exception;
}
