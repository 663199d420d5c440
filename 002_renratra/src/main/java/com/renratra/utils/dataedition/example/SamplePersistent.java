/*
 * In-memory example record used by the editing forms. Field values live in a HashMap that the
 * constructor preloads, and get, set, innerGet, innerSet and getFieldValue all read or write that
 * map by key. getHashData returns the map itself, so a form's save changes this object directly.
 * save and delete only print the map, and getPrimaryKey reports a fixed key. The remaining
 * metadata and raw accessors throw UnsupportedOperationException, so callers should use only the
 * map methods.
 */
package com.renratra.utils.dataedition.example;

import com.renratra.entity.PrimaryKey;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SamplePersistent extends EvoDataObject{
	
	/**
	 * These keys are used both in the map and by PersistentSamplePanel to bind its fields.
	 */
	public static final String NOME = "nome";
	public static final String IDADE = "idade";
	public static final String COR_FAVORITA = "cor_favorita";
	public static final String DIA = "dia";
	public static final String ESTACAO = "estacao";
	
	private final Map<String, Object> map = new HashMap();
	
	/**
	 * PersistentSamplePanel.save starts from these values when it creates a record. DIA takes the
	 * time of construction, and IDADE and ESTACAO are stored as Integer.
	 */
	public SamplePersistent(){
		super();
		map.put(NOME, "nome teste");
		map.put(IDADE, 45);
		map.put(COR_FAVORITA, "cor teste");
		map.put(DIA, new Date());
		map.put(ESTACAO, 1);
	}

	
	protected Object getFieldValue(String fieldName) throws Exception {
		return get(fieldName);
	}

    /**
     * Listed in the same order in which the constructor fills the map; getFieldNames returns this
     * array without copying it.
     */
    private final String FIELD_NAMES[] = new String[]{NOME,IDADE,COR_FAVORITA,DIA,ESTACAO};
    
    @Override
    public PrimaryKey getPrimaryKey() {
        // Each call builds a new key with value 1, so every instance reports the same key.
        IntegerPrimaryKey pk = new IntegerPrimaryKey("table_exemplo", "id" );
        pk.setValue(1);
        return pk;
    }
    

	@Override
	public Map<String, Object> getHashData() {
		return map;
	}


	/**
	 * Nothing is stored; the call only prints the current map to standard output.
	 */
	@Override
	public void save() throws EvoDataException {
		System.out.println("SAMPLE PERSISTENT SAVED! "+ map);
	}


	@Override
	public void delete() throws EvoDataException {
		System.out.println("SAMPLE PERSISTENT DELETED! "+ map);
	}


	protected Object innerGet( String fieldName ) throws Exception {
		return map.get(fieldName);
	}


	protected void innerSet( String fieldName, Object value ) throws Exception {
		map.put(fieldName, value);
	}


	@Override
	public String[] getFieldNames() {
		return FIELD_NAMES;
	}

    @Override
    public String getPrimaryKeyName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String[] getPrimaryKeyNames() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected String getClassIdentifier() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void rawSet(String propertyName, Object value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected Object rawGet(String propertyName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray table, int row, int col) {
    }

    @Override
    public Object get(String fieldName) {
        return map.get( fieldName );
    }

    @Override
    public String[] getFieldNamesFull() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String[] getDBFieldNames() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String[] getDefaultLoadSet() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initLazyLoadFields() {
        
    }

    @Override
    public Integer getFieldIndex(String fieldName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Class getFieldClass(String fieldName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getTableName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void set(String fieldName, Object value) {
        map.put( fieldName, value );
    }

}
