/*
 * Maps one row of the evo_pedidos_estado table (id, descricao, icone) onto an object managed by
 * the EvoDataObject base class. Each typed getter calls setLastAccess and prepare on the base
 * class before it returns its field. Each typed setter calls setLockedForRefresh and preProcess
 * before it assigns its field. The generic get and set turn a field name into an index through
 * getFieldIndex and then call those same accessors, while rawGet and rawSet touch the fields
 * directly. The name arrays and the FIELD_INDEXES map are built once in the static block and
 * shared by every instance.
 */
package com.renratra.module.pedidos.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Class representing a data's table row:
 * <p></p>
 * Table: evo_pedidos_estado
 * Class identifier: com.renratra.module.pedidos.data.inner.evo_pedidos_estado
 * <p></p>
 * Primary Keys: id
 */
public class EvoPedidosEstado extends EvoDataObject<IntegerPrimaryKey> {
   /**
    * Shared lookup from column name to field index, filled once in the static block. The bare name
    * and the table-qualified name map to the same index, so both "icone" and
    * "evo_pedidos_estado.icone" give 2.
    */
   private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<>();
   /**
    * Per-instance record of which fields have gone through their typed setter. The map is private
    * and only Boolean.TRUE is ever stored in it.
    */
   private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<>();
   public static final String TABLENAME = "evo_pedidos_estado";
   public static final String CLASS_IDENTIFIER = "com.renratra.module.pedidos.data.inner.evo_pedidos_estado";
   /**
    * getFieldIndex returns this for any name that is not in FIELD_INDEXES. No switch case matches
    * it, so a lookup by an unknown name falls through every case.
    */
   public static final int _INVALID__INDEX = -1;
   public static final String ID = "id";
   public static final String ID_FULL = "evo_pedidos_estado.id";
   public static final int ID_INDEX = 0;
   public static final String DESCRICAO = "descricao";
   public static final String DESCRICAO_FULL = "evo_pedidos_estado.descricao";
   public static final int DESCRICAO_INDEX = 1;
   public static final String ICONE = "icone";
   public static final String ICONE_FULL = "evo_pedidos_estado.icone";
   public static final int ICONE_INDEX = 2;
   public static final String[] FIELD_NAMES;
   public static final String[] FIELD_NAMES_FULL;
   protected static final String[] DB_FIELD_NAMES;
   protected static final String[] PK_FIELD_NAMES;
   public static final String[] DEFAULT_LOAD_SET;
    private java.lang.Integer id;
    private java.lang.String descricao;
    private java.lang.String icone;
    protected IntegerPrimaryKey primaryKey;

    static {
    FIELD_INDEXES.put("id", ID_INDEX);
    FIELD_INDEXES.put("evo_pedidos_estado.id", ID_INDEX);
    FIELD_INDEXES.put("descricao", DESCRICAO_INDEX);
    FIELD_INDEXES.put("evo_pedidos_estado.descricao", DESCRICAO_INDEX);
    FIELD_INDEXES.put("icone", ICONE_INDEX);
    FIELD_INDEXES.put("evo_pedidos_estado.icone", ICONE_INDEX);
    // FIELD_NAMES leaves out the key column id, whereas DB_FIELD_NAMES and DEFAULT_LOAD_SET list
    // all three columns.
    FIELD_NAMES = new String[] {DESCRICAO, ICONE};
    FIELD_NAMES_FULL = new String[] {DESCRICAO_FULL, ICONE_FULL};
    DB_FIELD_NAMES = new String[] {ID, DESCRICAO, ICONE};
    PK_FIELD_NAMES = new String[] {ID};
    DEFAULT_LOAD_SET = new String[] {ID, DESCRICAO, ICONE};
    }

   public EvoPedidosEstado() {
    // One dirty flag per field, so the length must match the field indexes 0 to 2.
    this.dirtyProperties = new boolean[3];
    }

    public java.lang.Integer getId() {
        try {
            // The base class records the access and prepares the field before it is read. Any
            // exception raised there, checked or unchecked, reaches the caller wrapped in a
            // RuntimeException.
            setLastAccess(System.currentTimeMillis());
            prepare(ID);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.id;
    }

    public void setId(java.lang.Integer value) {
        try {
            // The refresh lock is set before preProcess runs. If preProcess throws, the exception
            // is rethrown wrapped and id keeps its old value, but the lock has already been set.
            setLockedForRefresh(true);
            preProcess(ID, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.id = value;
        // Marks id as set, for isPropertyLoaded.
        LAZY_LOADED_OBJECTS.put(ID, Boolean.TRUE);
    }

    public java.lang.String getDescricao() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(DESCRICAO);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.descricao;
    }

    public void setDescricao(java.lang.String value) {
        try {
            setLockedForRefresh(true);
            preProcess(DESCRICAO, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.descricao = value;
        LAZY_LOADED_OBJECTS.put(DESCRICAO, Boolean.TRUE);
    }

    public java.lang.String getIcone() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(ICONE);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.icone;
    }

    public void setIcone(java.lang.String value) {
        try {
            setLockedForRefresh(true);
            preProcess(ICONE, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.icone = value;
        LAZY_LOADED_OBJECTS.put(ICONE, Boolean.TRUE);
    }

    public Object get(String fieldName) {
        // An unknown name gives -1 and matches no case, so the method returns null. A field that
        // holds null also returns null, so the caller cannot tell the two cases apart.
        Integer index = this.getFieldIndex(fieldName);
        Object value = null;
        switch (index) {
            case ID_INDEX: value = this.getId(); break;
            case DESCRICAO_INDEX: value = this.getDescricao(); break;
            case ICONE_INDEX: value = this.getIcone(); break;
        }
        return value;
    }

    /**
     * Reads the fields directly, skipping setLastAccess and prepare.
     */
    public Object rawGet(String fieldName) {
        Integer index = this.getFieldIndex(fieldName);
        Object value = null;
        switch (index) {
            case ID_INDEX: value = this.id; break;
            case DESCRICAO_INDEX: value = this.descricao; break;
            case ICONE_INDEX: value = this.icone; break;
        }
        return value;
    }

    /**
     * Casts the value to the field's type before calling its typed setter. A value of the wrong
     * type throws ClassCastException, null passes the cast, and an unknown name is ignored without
     * any error.
     */
    public void set(String fieldName, Object value) {
        Integer index = this.getFieldIndex(fieldName);

        switch (index) {
            case ID_INDEX: this.setId((java.lang.Integer) value); break;
            case DESCRICAO_INDEX: this.setDescricao((java.lang.String) value); break;
            case ICONE_INDEX: this.setIcone((java.lang.String) value); break;
        }

    }

    /**
     * Assigns the fields directly, skipping setLockedForRefresh, preProcess and the
     * LAZY_LOADED_OBJECTS mark.
     */
    public void rawSet(String fieldName, Object value) {
        Integer index = this.getFieldIndex(fieldName);

        switch (index) {
            case ID_INDEX: this.id = (java.lang.Integer) value; break;
            case DESCRICAO_INDEX: this.descricao = (java.lang.String) value; break;
            case ICONE_INDEX: this.icone = (java.lang.String) value; break;
        }

    }

    /**
     * Returns null for an unknown name.
     */
    public Class<?> getFieldClass(String fieldName) {
        Integer index = this.getFieldIndex(fieldName);
        Class<?> theClass = null;
        switch (index) {
            case ID_INDEX: theClass = java.lang.Integer.class; break;
            case DESCRICAO_INDEX: theClass = java.lang.String.class; break;
            case ICONE_INDEX: theClass = java.lang.String.class; break;
        }
        return theClass;
    }

    /**
     * Returns the shared static array itself, so a caller that writes into it changes it for every
     * instance.
     */
    public String[] getFieldNames() {
        return FIELD_NAMES;
    }

    public String[] getFieldNamesFull() {
        return FIELD_NAMES_FULL;
    }

    public String[] getDBFieldNames() {
        return DB_FIELD_NAMES;
    }

    public String[] getPrimaryKeyNames() {
        return PK_FIELD_NAMES;
    }

    public String[] getDefaultLoadSet() {
        return DEFAULT_LOAD_SET;
    }

    /**
     * Always returns "id", the only key column.
     */
    public String getPrimaryKeyName() {
        return PK_FIELD_NAMES[0];
    }

    public Integer getFieldIndex(String fieldName) {
        // A null or unregistered name makes HashMap.get return null. That null becomes
        // _INVALID__INDEX, so the callers' switch never unboxes a null Integer.
        Integer index = FIELD_INDEXES.get(fieldName);
        return (index == null ? _INVALID__INDEX : index);
    }

    public String getTableName() {
        return TABLENAME;
    }

    public String getClassIdentifier() {
        return CLASS_IDENTIFIER;
    }

    /**
     * Reads the key from column startColumn + ID_INDEX of the given row; for example, row 4 with
     * startColumn 3 reads vdata.get(4, 3). The key object is built only on the first call. Later
     * calls leave the key unchanged but still pass the value through setId.
     */
    protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray vdata, int row, int startColumn) {
        if (primaryKey == null) {
            primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
            primaryKey.set(ID_INDEX, (java.lang.Integer) vdata.get(row, startColumn + ID_INDEX));
        }
        this.setId((java.lang.Integer) vdata.get(row, startColumn + ID_INDEX));
    }

    @Override
    public IntegerPrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public void initLazyLoadFields() {}

    /**
     * A field that is absent from the map counts as loaded, and the map only ever holds TRUE, so
     * this returns true for any name.
     */
    public boolean isPropertyLoaded(String field) {
        if (LAZY_LOADED_OBJECTS.get(field) == null) return true;
        return LAZY_LOADED_OBJECTS.get(field);
    }
}
