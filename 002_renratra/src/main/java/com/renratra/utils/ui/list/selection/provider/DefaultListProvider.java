/*
 * Exposes a fixed list of Mappable objects as a read-only element source: creating, deleting and
 * saving are switched off, so a SelectionDialog using it keeps Adicionar and Remover disabled.
 * Each lookup wraps the elements in new ColumnizedMappable objects.
 */
package com.renratra.utils.ui.list.selection.provider;

import com.renratra.utils.data.Mappable;
import com.renratra.utils.tables.ColumnizedMappable;
import com.renratra.utils.ui.list.selection.ElementConfiguration;
import com.renratra.utils.ui.list.selection.ElementProviderInterface;

import java.util.List;

public class DefaultListProvider implements ElementProviderInterface {
	
	private List<? extends Mappable> list;
	private ElementConfiguration configuration;
	
	public DefaultListProvider(List<? extends Mappable> list, ElementConfiguration elConfiguration) {
		this.list = list;
		this.configuration = elConfiguration;
	}
	
	@Override
	public boolean askForDeleteConfirmation() {
		return false;
	}

	@Override
	public boolean canCreate() {
		return false;
	}

	@Override
	public boolean canDelete() {
		return false;
	}

	@Override
	public void deleteElementById(Integer id) throws Exception {
	}

	@Override
	public ColumnizedMappable[] getAllElements() throws Exception {
		// One wrapper per list element, in list order; an empty list gives an empty array.
		ColumnizedMappable[] results = new ColumnizedMappable[list.size()];
		int idx= 0;
		for(Mappable mo : list) {
			results[idx] = new ColumnizedMappable(mo);
			idx++;
		}
		return results;
	}

	@Override
	public ColumnizedMappable getElementById(Integer id) throws Exception {
		ColumnizedMappable result = null;
		// Linear scan that returns a wrapper for the first element whose ID equals id, or null
		// when none matches.
		for(Mappable mo : list) {
			if(mo.getID().equals(id)) {
				result = new ColumnizedMappable(mo);
				break;
			}
		}
		return result;
	}

	@Override
	public ElementConfiguration getElementConfiguration() {
		return configuration;
	}

	@Override
	public Integer saveElement(Object[] data) throws Exception {
		return null;
	}

}
