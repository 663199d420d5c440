/*
 * Probe step that runs first in the functions module and decides how far the chain must go. It
 * looks in sys.objects for a function named md5. If the function is found, it sets the target to
 * the last update's end version; if not, it sets the target to 0.
 */
package com.renratra.sql.sqlserver;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.VariableAbstractUpdate;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Select;

public class FuncoesSQLServer0 extends VariableAbstractUpdate {
	

	public FuncoesSQLServer0( double startVersion ) {
		this( "APPLICATION", startVersion );
	}
	
	public FuncoesSQLServer0(String module, double startVersion ){
		super( module, startVersion, new String[]{ "Verificação do módulo de funções do sql" } );
	}
	
	
	@Override
	public void doUpdate() throws Exception {
	
		// The type list covers scalar, inline table-valued, multi-statement table-valued and CLR
		// scalar and table-valued functions, so md5 is found whatever kind it was created as.
		Select query = new Select( "SELECT * FROM sys.objects WHERE \tobject_id = OBJECT_ID( 'md5' ) \tAND type in ( N'FN', N'IF', N'TF', N'FS', N'FT' )" );
	
		Virtual2DArray array = executeQuery( query );
		// columnLength is used as the row count here, as in the other callers, so any matching row
		// counts as md5 being present.
		if( array != null && array.columnLength() > 0 ){
			AbstractUpdate[] updates = EvoSQLServerFunctionsModule.getInstance().getInstalationUpdates();
			// With the module's current chain this is 3, the end of FuncoesSQLServerLength. An
			// empty or null chain gives 0.
			setTargetVersion( (updates!=null && updates.length>0)? updates[updates.length-1].getEndVersion():0 );
		}
		else
			setTargetVersion( ( double ) 0 );
	}
}
