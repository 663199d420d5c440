/*
 * Sample entity for one table with a single integer key column "id" and three columns. Values live
 * in a map keyed by short field name. The static arrays fields, field_classes and fields_full run
 * in parallel, giving each column its index, Java type and "table.field" name. set passes through
 * preProcess before storing, while rawSet and rawGet reach the map directly. The primary key is
 * built from an array cell when a row is loaded.
 */
package com.renratra.entity.example.data;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;
import java.util.Map;

public class SampleEvoDataObject extends EvoDataObject<IntegerPrimaryKey> {

	private static final String tableName = "tabela_exemplo";
	private static final String[] pkNames = {"id"};
	private static final String[] fields = {
		"descricao",
		"ordem",
		"activo"
	};
	
	private static final String[] fields_full;
	
	static {
		fields_full = new String[fields.length];
		// Builds qualified names such as "tabela_exemplo.ordem" in the same order as fields.
		for(int i=0;i<fields.length;i++) {fields_full[i]=tableName+"."+fields[i];}
	}
	
	private static final String[] default_load_set = {
		"descricao",
		"ordem",
		"activo"
	};
	
	/**
	 * Holds values by short field name; a field never set reads as null.
	 */
	private final Map<String, Object> map = new HashMap<String, Object>(); 

	
	/**
	 * Stays null until a key is assigned from loaded data.
	 */
	private IntegerPrimaryKey pk = null;

	/**
	 * Must match fields position by position: index 2, "activo", maps to Boolean.
	 */
	private static final Class<?>[] field_classes = { String.class, Integer.class, Boolean.class };

	public SampleEvoDataObject() {
		// One dirty flag for each entry in fields, so flag positions match getFieldIndex.
		dirtyProperties = new boolean[fields.length];
	}
	
	/* (non-Javadoc)
	 * @see com.renratra.entity.evo.EvoDataObject#getPrimaryKey()
	 */
	@Override
	public IntegerPrimaryKey getPrimaryKey() {
		return pk;
	}
	
	/* (non-Javadoc)
	 * @see com.renratra.entity.evo.EvoDataObject#get(java.lang.String)
	 */
	@Override
	public Object get(String fieldName) {
		return map.get(fieldName);
	}

	/* (non-Javadoc)
	 * @see com.renratra.entity.evo.EvoDataObject#getFieldNames()
	 */
	@Override
	public String[] getFieldNames() {
		// Returns the shared static array itself, which every instance also returns.
		return fields;
	}

	/* (non-Javadoc)
	 * @see com.renratra.entity.evo.EvoDataObject#getDBFieldNames()
	 */
	@Override
	public String[] getDBFieldNames() {
		return fields;
	}

	/* (non-Javadoc)
	 * @see com.renratra.entity.evo.EvoDataObject#getTableName()
	 */
	@Override
	public String getTableName() {
		return tableName;
	}

	/* (non-Javadoc)
	 * @see com.renratra.entity.evo.EvoDataObject#set(java.lang.String, java.lang.Object)
	 */
	@Override
	public void set(String fieldName, Object value) {
		// preProcess marks the field dirty, so a save writes it.
		try { preProcess(fieldName, value); } catch (Exception ex) { throw new RuntimeException(ex); }
		// Reached only if preProcess did not throw; a checked exception is rethrown wrapped and
		// leaves the map unchanged.
		map.put(fieldName, value);
	}

	/* (non-Javadoc)
	 * @see com.renratra.entity.evo.EvoDataObject#setPrimaryKeyFromVirtual2DArray(com.renratra.utils.arrays.Virtual2DArray, int, int)
	 */
	@Override
	protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array,
			int row, int col) {
		
		// Expects an Integer in the cell; each call replaces any earlier key object.
		Integer id = (Integer) array.get(row, col);
		pk = new IntegerPrimaryKey(tableName, pkNames[0]);
		pk.setValue(id);	
	}

	/* (non-Javadoc)
	 * @see com.renratra.entity.evo.EvoDataObject#getPrimaryKeyName()
	 */
	@Override
	public String getPrimaryKeyName() {
		return pkNames[0];
	}

	/* (non-Javadoc)
	 * @see com.renratra.entity.evo.EvoDataObject#getPrimaryKeyNames()
	 */
	@Override
	public String[] getPrimaryKeyNames() {
		return pkNames;
	}
	
	public void debug() {
		System.out.println("Obj: "+this.getClass()+" pk("+pk+") values("+map+")");
	}

	@Override
	protected void rawSet(String propertyName, Object value) {
		// Writes straight to the map without preProcess.
		map.put(propertyName, value);
		
	}

	@Override
	protected Object rawGet(String propertyName) {
		return map.get(propertyName);
	}

	@Override
	public Integer getFieldIndex(String fieldName) {
		// Position in fields, e.g. "ordem" gives 1; an unknown name gives null rather than -1.
		int index = java.util.Arrays.asList(fields).indexOf(fieldName);
		return index < 0 ? null : index;
	}

	@Override
	protected String getClassIdentifier() {
		return null;
	}

	@Override
	public Class getFieldClass(String fieldName) {
		Integer index = getFieldIndex(fieldName);
		// Uses the index to pick the type, so "ordem" resolves to Integer and an unknown name to
		// null.
		return index == null ? null : field_classes[index];
	}

	@Override
	public void setProvider(ProviderInterface provider) {
		
	}

	@Override
	public String[] getDefaultLoadSet() {
		return default_load_set;
	}

	@Override
	public void initLazyLoadFields() {
		
	}

	@Override
	public String[] getFieldNamesFull() {
		return fields_full;
	}

}
