/*
 * Example search source that ignores the pattern and always returns the same one-row table, with a
 * fixed title and fixed column names. It reports no details, so showDetails does nothing.
 */
package com.renratra.utils.dataedition.example;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuter;

public class SampleSearcher implements SearchExecuter{

	@Override
	public Virtual2DArray search(String pattern) throws Exception {
		return new Object2DArray(new Object[][]{{1, "nome exemplo", 1, "bla bla bla"}});
	}

	@Override
	public boolean hasDetails() {
		return false;
	}

	@Override
	public void showDetails(SearchDialog dialog, Object object) throws Exception {
		
	}

	@Override
	public String getSearchTitle() {
		return "Procura exemplo";
	}

	@Override
	public String[] getColumnNames() {
		return new String[]{"Nome Exemplo", "ID exemplo", "Nada"};
	}
}
