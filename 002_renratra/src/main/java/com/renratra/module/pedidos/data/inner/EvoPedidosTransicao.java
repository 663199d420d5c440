/*
 * Maps one row of evo_pedidos_transicao onto an EvoDataObject with an IntegerPrimaryKey. It holds
 * six columns plus two relation slots, to_pedido_id and to_estado_id, that carry the related
 * EvoPedidosData and EvoPedidosEstadoData objects. The static block builds the name-to-index table
 * and pairs each foreign-key column with its relation slot through register. It also creates
 * ForeignKey descriptors linking pedido_id and estado_id to the id of those classes. Generic
 * accessors switch on the resolved index and reach either the hooked typed accessors or the raw
 * fields. Column setters lock for refresh and call preProcess, while relation setters only call
 * preProcess.
 */
package com.renratra.module.pedidos.data.inner;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.module.pedidos.data.EvoPedidosEstadoData;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Class representing a data's table row:
 * <p></p>
 * Table: evo_pedidos_transicao
 * Class identifier: com.renratra.module.pedidos.data.inner.evo_pedidos_transicao
 * <p></p>
 * Primary Keys: id
 * Foreign Keys:
 * Field pedido_id references: evo_pedidos:id
 * Field estado_id references: evo_pedidos_estado:id
 */
public class EvoPedidosTransicao extends EvoDataObject<IntegerPrimaryKey> {
   /**
    * Declared before the static block, so it exists when the block fills it. Columns map under
    * both short and qualified names, but the relation slots only under the short name, so
    * "evo_pedidos_transicao.to_pedido_id" resolves to -1.
    */
   private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<>();
   /**
    * Per instance; filled with TRUE by the column setters only, never by the relation setters.
    */
   private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<>();
   /**
    * Assigned in the static block; describes pedido_id of this class pointing at the id of
    * EvoPedidosData.
    */
   public static final ForeignKey ForeignKeypedido_idToevo_pedidos;
   public static final ForeignKey ForeignKeyestado_idToevo_pedidos_estado;
   public static final String TABLENAME = "evo_pedidos_transicao";
   public static final String CLASS_IDENTIFIER = "com.renratra.module.pedidos.data.inner.evo_pedidos_transicao";
   /**
    * Result of getFieldIndex for names not in FIELD_INDEXES; no switch case handles it.
    */
   public static final int _INVALID__INDEX = -1;
   public static final String ID = "id";
   public static final String ID_FULL = "evo_pedidos_transicao.id";
   public static final int ID_INDEX = 0;
   public static final String PEDIDO_ID = "pedido_id";
   public static final String PEDIDO_ID_FULL = "evo_pedidos_transicao.pedido_id";
   public static final int PEDIDO_ID_INDEX = 1;
   /**
    * Index 2 is a relation slot holding an EvoPedidosData object, not a table column, so it is
    * missing from DB_FIELD_NAMES and DEFAULT_LOAD_SET.
    */
   public static final String TO_PEDIDO_ID = "to_pedido_id";
   public static final String TO_PEDIDO_ID_FULL = "evo_pedidos_transicao.to_pedido_id";
   public static final int TO_PEDIDO_ID_INDEX = 2;
   public static final String ESTADO_ID = "estado_id";
   public static final String ESTADO_ID_FULL = "evo_pedidos_transicao.estado_id";
   public static final int ESTADO_ID_INDEX = 3;
   public static final String TO_ESTADO_ID = "to_estado_id";
   public static final String TO_ESTADO_ID_FULL = "evo_pedidos_transicao.to_estado_id";
   public static final int TO_ESTADO_ID_INDEX = 4;
   public static final String DESCRICAO = "descricao";
   public static final String DESCRICAO_FULL = "evo_pedidos_transicao.descricao";
   public static final int DESCRICAO_INDEX = 5;
   public static final String USER_ID = "user_id";
   public static final String USER_ID_FULL = "evo_pedidos_transicao.user_id";
   public static final int USER_ID_INDEX = 6;
   public static final String INSERTED_STAMP = "inserted_stamp";
   public static final String INSERTED_STAMP_FULL = "evo_pedidos_transicao.inserted_stamp";
   public static final int INSERTED_STAMP_INDEX = 7;
   public static final String[] FIELD_NAMES;
   public static final String[] FIELD_NAMES_FULL;
   protected static final String[] DB_FIELD_NAMES;
   protected static final String[] PK_FIELD_NAMES;
   public static final String[] DEFAULT_LOAD_SET;
    private java.lang.Integer id;
    private java.lang.Integer pedido_id;
    /**
     * Holds the related object itself; setting it leaves pedido_id as it was, and setPedido_id
     * leaves this slot as it was.
     */
    private com.renratra.module.pedidos.data.EvoPedidosData to_pedido_id;
    private java.lang.Integer estado_id;
    /**
     * Same pattern as to_pedido_id, paired with estado_id.
     */
    private com.renratra.module.pedidos.data.EvoPedidosEstadoData to_estado_id;
    private java.lang.String descricao;
    private java.lang.Integer user_id;
    private java.sql.Timestamp inserted_stamp;
    protected IntegerPrimaryKey primaryKey;

    static {
    FIELD_INDEXES.put("id", ID_INDEX);
    FIELD_INDEXES.put("evo_pedidos_transicao.id", ID_INDEX);
    FIELD_INDEXES.put("pedido_id", PEDIDO_ID_INDEX);
    FIELD_INDEXES.put("evo_pedidos_transicao.pedido_id", PEDIDO_ID_INDEX);
    // Runs once during class initialization and pairs the pedido_id column with the to_pedido_id
    // slot under this class identifier.
    register(CLASS_IDENTIFIER, PEDIDO_ID, TO_PEDIDO_ID);
    FIELD_INDEXES.put("to_pedido_id", TO_PEDIDO_ID_INDEX);
    FIELD_INDEXES.put("estado_id", ESTADO_ID_INDEX);
    FIELD_INDEXES.put("evo_pedidos_transicao.estado_id", ESTADO_ID_INDEX);
    register(CLASS_IDENTIFIER, ESTADO_ID, TO_ESTADO_ID);
    FIELD_INDEXES.put("to_estado_id", TO_ESTADO_ID_INDEX);
    FIELD_INDEXES.put("descricao", DESCRICAO_INDEX);
    FIELD_INDEXES.put("evo_pedidos_transicao.descricao", DESCRICAO_INDEX);
    FIELD_INDEXES.put("user_id", USER_ID_INDEX);
    FIELD_INDEXES.put("evo_pedidos_transicao.user_id", USER_ID_INDEX);
    FIELD_INDEXES.put("inserted_stamp", INSERTED_STAMP_INDEX);
    FIELD_INDEXES.put("evo_pedidos_transicao.inserted_stamp", INSERTED_STAMP_INDEX);
    // The referenced column is the literal "id" of the target class.
    ForeignKeypedido_idToevo_pedidos = new ForeignKey(EvoPedidosTransicao.class, PEDIDO_ID, EvoPedidosData.class, "id");
    ForeignKeyestado_idToevo_pedidos_estado = new ForeignKey(EvoPedidosTransicao.class, ESTADO_ID, EvoPedidosEstadoData.class, "id");
    // Every non-key name, relation slots included, in index order 1 to 7.
    FIELD_NAMES = new String[] {PEDIDO_ID, TO_PEDIDO_ID, ESTADO_ID, TO_ESTADO_ID, DESCRICAO, USER_ID, INSERTED_STAMP};
    FIELD_NAMES_FULL = new String[] {PEDIDO_ID_FULL, TO_PEDIDO_ID_FULL, ESTADO_ID_FULL, TO_ESTADO_ID_FULL, DESCRICAO_FULL, USER_ID_FULL, INSERTED_STAMP_FULL};
    // The six real columns in index order, without the relation slots; DEFAULT_LOAD_SET repeats
    // the same list.
    DB_FIELD_NAMES = new String[] {ID, PEDIDO_ID, ESTADO_ID, DESCRICAO, USER_ID, INSERTED_STAMP};
    PK_FIELD_NAMES = new String[] {ID};
    DEFAULT_LOAD_SET = new String[] {ID, PEDIDO_ID, ESTADO_ID, DESCRICAO, USER_ID, INSERTED_STAMP};
    }

   public EvoPedidosTransicao() {
    // Eight slots cover indexes 0 to 7, relation slots included.
    this.dirtyProperties = new boolean[8];
    }

    /**
     * The access stamp is set, then prepare runs, then the field is read, so any change prepare
     * makes shows in the result. Any exception is rethrown as RuntimeException with the original
     * as cause.
     */
    public java.lang.Integer getId() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(ID);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.id;
    }

    /**
     * The refresh lock is set before preProcess; if preProcess throws, the lock stays set while id
     * and its loaded flag stay unchanged.
     */
    public void setId(java.lang.Integer value) {
        try {
            setLockedForRefresh(true);
            preProcess(ID, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.id = value;
        LAZY_LOADED_OBJECTS.put(ID, Boolean.TRUE);
    }

    /**
     * Same order as getId: access stamp, then prepare, then the read.
     */
    public java.lang.Integer getPedido_id() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(PEDIDO_ID);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.pedido_id;
    }

    /**
     * Changes only the integer column; the to_pedido_id object is not touched here.
     */
    public void setPedido_id(java.lang.Integer value) {
        try {
            setLockedForRefresh(true);
            preProcess(PEDIDO_ID, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.pedido_id = value;
        LAZY_LOADED_OBJECTS.put(PEDIDO_ID, Boolean.TRUE);
    }

    /**
     * Unlike the column getters, no access stamp is set and only EvoDataException is wrapped.
     * prepare runs before the slot is read, so any change it makes to the slot is returned.
     */
    public EvoPedidosData toPedido_id() {
        try {
            prepare(TO_PEDIDO_ID);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        return this.to_pedido_id;
    }

    /**
     * No refresh lock and no loaded flag; if preProcess throws, the slot keeps its previous
     * object.
     */
    public void setToPedido_id(EvoPedidosData object) {
        try {
            preProcess(TO_PEDIDO_ID, object);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.to_pedido_id = object;
    }

    /**
     * Access stamp, prepare, then the read, as in the other column getters.
     */
    public java.lang.Integer getEstado_id() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(ESTADO_ID);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.estado_id;
    }

    /**
     * Updates estado_id only; to_estado_id keeps whatever object it held.
     */
    public void setEstado_id(java.lang.Integer value) {
        try {
            setLockedForRefresh(true);
            preProcess(ESTADO_ID, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.estado_id = value;
        LAZY_LOADED_OBJECTS.put(ESTADO_ID, Boolean.TRUE);
    }

    /**
     * Mirrors toPedido_id: prepare runs for the slot first, with no access stamp.
     */
    public EvoPedidosEstadoData toEstado_id() {
        try {
            prepare(TO_ESTADO_ID);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        return this.to_estado_id;
    }

    /**
     * Like setToPedido_id: only preProcess runs before the slot is replaced, and estado_id is left
     * unchanged.
     */
    public void setToEstado_id(EvoPedidosEstadoData object) {
        try {
            preProcess(TO_ESTADO_ID, object);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.to_estado_id = object;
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

    /**
     * Follows the column getter order: access stamp, prepare, read.
     */
    public java.lang.Integer getUser_id() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(USER_ID);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.user_id;
    }

    public void setUser_id(java.lang.Integer value) {
        try {
            setLockedForRefresh(true);
            preProcess(USER_ID, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.user_id = value;
        LAZY_LOADED_OBJECTS.put(USER_ID, Boolean.TRUE);
    }

    /**
     * Returns the Timestamp instance held in the field.
     */
    public java.sql.Timestamp getInserted_stamp() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(INSERTED_STAMP);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.inserted_stamp;
    }

    /**
     * A failing preProcess leaves the previous stamp in place after the lock is set.
     */
    public void setInserted_stamp(java.sql.Timestamp value) {
        try {
            setLockedForRefresh(true);
            preProcess(INSERTED_STAMP, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.inserted_stamp = value;
        LAZY_LOADED_OBJECTS.put(INSERTED_STAMP, Boolean.TRUE);
    }

    /**
     * Relation indexes 2 and 4 go through toPedido_id and toEstado_id, so they return the related
     * objects rather than ids; an unknown name gives null.
     */
    public Object get(String fieldName) {
        Integer index = this.getFieldIndex(fieldName);
        Object value = null;
        switch (index) {
            case ID_INDEX: value = this.getId(); break;
            case PEDIDO_ID_INDEX: value = this.getPedido_id(); break;
            case TO_PEDIDO_ID_INDEX: value = this.toPedido_id(); break;
            case ESTADO_ID_INDEX: value = this.getEstado_id(); break;
            case TO_ESTADO_ID_INDEX: value = this.toEstado_id(); break;
            case DESCRICAO_INDEX: value = this.getDescricao(); break;
            case USER_ID_INDEX: value = this.getUser_id(); break;
            case INSERTED_STAMP_INDEX: value = this.getInserted_stamp(); break;
        }
        return value;
    }

    /**
     * Skips prepare and access stamps for columns and relation slots alike.
     */
    public Object rawGet(String fieldName) {
        Integer index = this.getFieldIndex(fieldName);
        Object value = null;
        switch (index) {
            case ID_INDEX: value = this.id; break;
            case PEDIDO_ID_INDEX: value = this.pedido_id; break;
            case TO_PEDIDO_ID_INDEX: value = this.to_pedido_id; break;
            case ESTADO_ID_INDEX: value = this.estado_id; break;
            case TO_ESTADO_ID_INDEX: value = this.to_estado_id; break;
            case DESCRICAO_INDEX: value = this.descricao; break;
            case USER_ID_INDEX: value = this.user_id; break;
            case INSERTED_STAMP_INDEX: value = this.inserted_stamp; break;
        }
        return value;
    }

    /**
     * Values for indexes 2 and 4 must be EvoPedidosData or EvoPedidosEstadoData, or the cast
     * throws ClassCastException before any hook runs.
     */
    public void set(String fieldName, Object value) {
        Integer index = this.getFieldIndex(fieldName);

        switch (index) {
            case ID_INDEX: this.setId((java.lang.Integer) value); break;
            case PEDIDO_ID_INDEX: this.setPedido_id((java.lang.Integer) value); break;
            case TO_PEDIDO_ID_INDEX: this.setToPedido_id((com.renratra.module.pedidos.data.EvoPedidosData) value); break;
            case ESTADO_ID_INDEX: this.setEstado_id((java.lang.Integer) value); break;
            case TO_ESTADO_ID_INDEX: this.setToEstado_id((com.renratra.module.pedidos.data.EvoPedidosEstadoData) value); break;
            case DESCRICAO_INDEX: this.setDescricao((java.lang.String) value); break;
            case USER_ID_INDEX: this.setUser_id((java.lang.Integer) value); break;
            case INSERTED_STAMP_INDEX: this.setInserted_stamp((java.sql.Timestamp) value); break;
        }

    }

    /**
     * Direct field writes with no lock, no preProcess and no loaded flag, relation slots included.
     */
    public void rawSet(String fieldName, Object value) {
        Integer index = this.getFieldIndex(fieldName);

        switch (index) {
            case ID_INDEX: this.id = (java.lang.Integer) value; break;
            case PEDIDO_ID_INDEX: this.pedido_id = (java.lang.Integer) value; break;
            case TO_PEDIDO_ID_INDEX: this.to_pedido_id = (com.renratra.module.pedidos.data.EvoPedidosData) value; break;
            case ESTADO_ID_INDEX: this.estado_id = (java.lang.Integer) value; break;
            case TO_ESTADO_ID_INDEX: this.to_estado_id = (com.renratra.module.pedidos.data.EvoPedidosEstadoData) value; break;
            case DESCRICAO_INDEX: this.descricao = (java.lang.String) value; break;
            case USER_ID_INDEX: this.user_id = (java.lang.Integer) value; break;
            case INSERTED_STAMP_INDEX: this.inserted_stamp = (java.sql.Timestamp) value; break;
        }

    }

    /**
     * Relation slots report the related data class, and columns report their Java type; unknown
     * names give null.
     */
    public Class<?> getFieldClass(String fieldName) {
        Integer index = this.getFieldIndex(fieldName);
        Class<?> theClass = null;
        switch (index) {
            case ID_INDEX: theClass = java.lang.Integer.class; break;
            case PEDIDO_ID_INDEX: theClass = java.lang.Integer.class; break;
            case TO_PEDIDO_ID_INDEX: theClass = com.renratra.module.pedidos.data.EvoPedidosData.class; break;
            case ESTADO_ID_INDEX: theClass = java.lang.Integer.class; break;
            case TO_ESTADO_ID_INDEX: theClass = com.renratra.module.pedidos.data.EvoPedidosEstadoData.class; break;
            case DESCRICAO_INDEX: theClass = java.lang.String.class; break;
            case USER_ID_INDEX: theClass = java.lang.Integer.class; break;
            case INSERTED_STAMP_INDEX: theClass = java.sql.Timestamp.class; break;
        }
        return theClass;
    }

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
     * The key has the single column id, at entry 0.
     */
    public String getPrimaryKeyName() {
        return PK_FIELD_NAMES[0];
    }

    /**
     * Example: "to_estado_id" gives 4, "evo_pedidos_transicao.user_id" gives 6, and
     * "evo_pedidos_transicao.to_estado_id" gives -1.
     */
    public Integer getFieldIndex(String fieldName) {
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
     * The id comes from column startColumn of the given row, because ID_INDEX is 0. primaryKey is
     * filled only on the first call, while setId runs, with its hooks, on every call.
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
        // Stays null, within this class, until setPrimaryKeyFromVirtual2DArray has run.
        return primaryKey;
    }

    public void initLazyLoadFields() {}

    /**
     * Fields with no entry, such as the relation slots, count as loaded, and stored entries are
     * only TRUE, so the result is true for every name.
     */
    public boolean isPropertyLoaded(String field) {
        if (LAZY_LOADED_OBJECTS.get(field) == null) return true;
        return LAZY_LOADED_OBJECTS.get(field);
    }
}
