/*
 * Maps one row of evo_pedidos_ficheiros onto an EvoDataObject. The row holds a file's name, MIME
 * type and raw bytes, plus a pedido_id column that references evo_pedidos.id. Alongside the five
 * table columns, the object carries to_pedido_id, an EvoPedidosData for the referenced row. The
 * static block pairs to_pedido_id with pedido_id through register, and lists it in FIELD_NAMES but
 * not in DB_FIELD_NAMES. Column accessors go through setLastAccess and prepare, or
 * setLockedForRefresh and preProcess. The generic get, set, rawGet and rawSet dispatch on the
 * index that getFieldIndex returns.
 */
package com.renratra.module.pedidos.data.inner;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Class representing a data's table row:
 * <p></p>
 * Table: evo_pedidos_ficheiros
 * Class identifier: com.renratra.module.pedidos.data.inner.evo_pedidos_ficheiros
 * <p></p>
 * Primary Keys: id
 * Foreign Keys:
 * Field pedido_id references: evo_pedidos:id
 */
public class EvoPedidosFicheiros extends EvoDataObject<IntegerPrimaryKey> {
   /**
    * Shared map from column names to indexes 0 to 5, with both bare and table-qualified forms for
    * each column except to_pedido_id.
    */
   private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<>();
   /**
    * Per-instance set of fields written through their typed setters. Only TRUE is stored, and
    * setToPedido_id never adds an entry.
    */
   private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<>();
   /**
    * Describes pedido_id of this class as pointing to the "id" column of EvoPedidosData. It is
    * assigned once in the static block.
    */
   public static final ForeignKey ForeignKeypedido_idToevo_pedidos;
   public static final String TABLENAME = "evo_pedidos_ficheiros";
   public static final String CLASS_IDENTIFIER = "com.renratra.module.pedidos.data.inner.evo_pedidos_ficheiros";
   public static final int _INVALID__INDEX = -1;
   public static final String ID = "id";
   public static final String ID_FULL = "evo_pedidos_ficheiros.id";
   public static final int ID_INDEX = 0;
   public static final String PEDIDO_ID = "pedido_id";
   public static final String PEDIDO_ID_FULL = "evo_pedidos_ficheiros.pedido_id";
   public static final int PEDIDO_ID_INDEX = 1;
   /**
    * to_pedido_id holds the related EvoPedidosData object rather than a column value, so
    * DB_FIELD_NAMES and DEFAULT_LOAD_SET leave it out.
    */
   public static final String TO_PEDIDO_ID = "to_pedido_id";
   public static final String TO_PEDIDO_ID_FULL = "evo_pedidos_ficheiros.to_pedido_id";
   public static final int TO_PEDIDO_ID_INDEX = 2;
   public static final String NOME = "nome";
   public static final String NOME_FULL = "evo_pedidos_ficheiros.nome";
   public static final int NOME_INDEX = 3;
   public static final String MIME_TYPE = "mime_type";
   public static final String MIME_TYPE_FULL = "evo_pedidos_ficheiros.mime_type";
   public static final int MIME_TYPE_INDEX = 4;
   public static final String FICHEIRO = "ficheiro";
   public static final String FICHEIRO_FULL = "evo_pedidos_ficheiros.ficheiro";
   public static final int FICHEIRO_INDEX = 5;
   public static final String[] FIELD_NAMES;
   public static final String[] FIELD_NAMES_FULL;
   protected static final String[] DB_FIELD_NAMES;
   protected static final String[] PK_FIELD_NAMES;
   public static final String[] DEFAULT_LOAD_SET;
    private java.lang.Integer id;
    private java.lang.Integer pedido_id;
    private com.renratra.module.pedidos.data.EvoPedidosData to_pedido_id;
    private java.lang.String nome;
    private java.lang.String mime_type;
    /**
     * Raw file contents. getFicheiro and rawGet return this array itself, not a copy, so changing
     * the returned array changes this object without going through setFicheiro.
     */
    private byte[] ficheiro;
    protected IntegerPrimaryKey primaryKey;

    static {
    FIELD_INDEXES.put("id", ID_INDEX);
    FIELD_INDEXES.put("evo_pedidos_ficheiros.id", ID_INDEX);
    FIELD_INDEXES.put("pedido_id", PEDIDO_ID_INDEX);
    FIELD_INDEXES.put("evo_pedidos_ficheiros.pedido_id", PEDIDO_ID_INDEX);
    // Passes the pair pedido_id and to_pedido_id to the base class's register under this class
    // identifier. This happens in the static block, so it runs once when the class is loaded.
    register(CLASS_IDENTIFIER, PEDIDO_ID, TO_PEDIDO_ID);
    // Only the bare name is entered for to_pedido_id.
    // getFieldIndex("evo_pedidos_ficheiros.to_pedido_id") therefore returns -1.
    FIELD_INDEXES.put("to_pedido_id", TO_PEDIDO_ID_INDEX);
    FIELD_INDEXES.put("nome", NOME_INDEX);
    FIELD_INDEXES.put("evo_pedidos_ficheiros.nome", NOME_INDEX);
    FIELD_INDEXES.put("mime_type", MIME_TYPE_INDEX);
    FIELD_INDEXES.put("evo_pedidos_ficheiros.mime_type", MIME_TYPE_INDEX);
    FIELD_INDEXES.put("ficheiro", FICHEIRO_INDEX);
    FIELD_INDEXES.put("evo_pedidos_ficheiros.ficheiro", FICHEIRO_INDEX);
    ForeignKeypedido_idToevo_pedidos = new ForeignKey(EvoPedidosFicheiros.class, PEDIDO_ID, EvoPedidosData.class, "id");
    // FIELD_NAMES has five entries: it drops id and adds to_pedido_id. DB_FIELD_NAMES has the five
    // table columns, id included.
    FIELD_NAMES = new String[] {PEDIDO_ID, TO_PEDIDO_ID, NOME, MIME_TYPE, FICHEIRO};
    FIELD_NAMES_FULL = new String[] {PEDIDO_ID_FULL, TO_PEDIDO_ID_FULL, NOME_FULL, MIME_TYPE_FULL, FICHEIRO_FULL};
    DB_FIELD_NAMES = new String[] {ID, PEDIDO_ID, NOME, MIME_TYPE, FICHEIRO};
    PK_FIELD_NAMES = new String[] {ID};
    DEFAULT_LOAD_SET = new String[] {ID, PEDIDO_ID, NOME, MIME_TYPE, FICHEIRO};
    }

   public EvoPedidosFicheiros() {
    // Six flags, one per field index 0 to 5; the count includes to_pedido_id.
    this.dirtyProperties = new boolean[6];
    }

    public java.lang.Integer getId() {
        try {
            // The base class records the access time and prepares the column before it is
            // returned. Any exception from either call is rethrown wrapped in a RuntimeException.
            setLastAccess(System.currentTimeMillis());
            prepare(ID);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.id;
    }

    public void setId(java.lang.Integer value) {
        try {
            // The refresh lock is set before preProcess validates the new id. If preProcess
            // throws, the field is left unchanged but the lock remains set.
            setLockedForRefresh(true);
            preProcess(ID, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.id = value;
        // Records id as set, for isPropertyLoaded.
        LAZY_LOADED_OBJECTS.put(ID, Boolean.TRUE);
    }

    public java.lang.Integer getPedido_id() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(PEDIDO_ID);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.pedido_id;
    }

    public void setPedido_id(java.lang.Integer value) {
        try {
            setLockedForRefresh(true);
            preProcess(PEDIDO_ID, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.pedido_id = value;
        // Records pedido_id as set. Neither this setter nor the code in this class changes
        // to_pedido_id here.
        LAZY_LOADED_OBJECTS.put(PEDIDO_ID, Boolean.TRUE);
    }

    /**
     * Unlike the column getters, this neither updates the access time nor wraps unchecked
     * exceptions. Only an EvoDataException from prepare is converted to a RuntimeException. It
     * returns the to_pedido_id field as it stands once prepare(TO_PEDIDO_ID) has run.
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
     * Runs preProcess on the related object but sets no refresh lock and adds no
     * LAZY_LOADED_OBJECTS entry. It assigns to_pedido_id only and leaves the pedido_id field
     * untouched.
     */
    public void setToPedido_id(EvoPedidosData object) {
        try {
            preProcess(TO_PEDIDO_ID, object);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.to_pedido_id = object;
    }

    public java.lang.String getNome() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(NOME);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.nome;
    }

    public void setNome(java.lang.String value) {
        try {
            setLockedForRefresh(true);
            preProcess(NOME, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.nome = value;
        LAZY_LOADED_OBJECTS.put(NOME, Boolean.TRUE);
    }

    public java.lang.String getMime_type() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(MIME_TYPE);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.mime_type;
    }

    public void setMime_type(java.lang.String value) {
        try {
            setLockedForRefresh(true);
            preProcess(MIME_TYPE, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.mime_type = value;
        LAZY_LOADED_OBJECTS.put(MIME_TYPE, Boolean.TRUE);
    }

    public byte[] getFicheiro() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(FICHEIRO);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.ficheiro;
    }

    public void setFicheiro(byte[] value) {
        try {
            setLockedForRefresh(true);
            // preProcess receives the array itself, so it sees exactly the bytes that will be
            // stored.
            preProcess(FICHEIRO, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.ficheiro = value;
        LAZY_LOADED_OBJECTS.put(FICHEIRO, Boolean.TRUE);
    }

    public Object get(String fieldName) {
        // "ficheiro" and "evo_pedidos_ficheiros.ficheiro" both give 5 and reach getFicheiro. Index
        // 2 calls toPedido_id and so returns the related object, not a number. Unknown names
        // return null.
        Integer index = this.getFieldIndex(fieldName);
        Object value = null;
        switch (index) {
            case ID_INDEX: value = this.getId(); break;
            case PEDIDO_ID_INDEX: value = this.getPedido_id(); break;
            case TO_PEDIDO_ID_INDEX: value = this.toPedido_id(); break;
            case NOME_INDEX: value = this.getNome(); break;
            case MIME_TYPE_INDEX: value = this.getMime_type(); break;
            case FICHEIRO_INDEX: value = this.getFicheiro(); break;
        }
        return value;
    }

    /**
     * Bypasses setLastAccess and prepare. A field the base class has not yet prepared comes back
     * as it currently stands.
     */
    public Object rawGet(String fieldName) {
        Integer index = this.getFieldIndex(fieldName);
        Object value = null;
        switch (index) {
            case ID_INDEX: value = this.id; break;
            case PEDIDO_ID_INDEX: value = this.pedido_id; break;
            case TO_PEDIDO_ID_INDEX: value = this.to_pedido_id; break;
            case NOME_INDEX: value = this.nome; break;
            case MIME_TYPE_INDEX: value = this.mime_type; break;
            case FICHEIRO_INDEX: value = this.ficheiro; break;
        }
        return value;
    }

    /**
     * The value must already be of the field's type: Integer for id and pedido_id, EvoPedidosData
     * for to_pedido_id, String for nome and mime_type, and byte[] for ficheiro. Anything else
     * throws ClassCastException before the setter runs.
     */
    public void set(String fieldName, Object value) {
        Integer index = this.getFieldIndex(fieldName);

        switch (index) {
            case ID_INDEX: this.setId((java.lang.Integer) value); break;
            case PEDIDO_ID_INDEX: this.setPedido_id((java.lang.Integer) value); break;
            case TO_PEDIDO_ID_INDEX: this.setToPedido_id((com.renratra.module.pedidos.data.EvoPedidosData) value); break;
            case NOME_INDEX: this.setNome((java.lang.String) value); break;
            case MIME_TYPE_INDEX: this.setMime_type((java.lang.String) value); break;
            case FICHEIRO_INDEX: this.setFicheiro((byte[]) value); break;
        }

    }

    /**
     * Direct assignment with no lock, no preProcess and no LAZY_LOADED_OBJECTS entry, even for
     * to_pedido_id.
     */
    public void rawSet(String fieldName, Object value) {
        Integer index = this.getFieldIndex(fieldName);

        switch (index) {
            case ID_INDEX: this.id = (java.lang.Integer) value; break;
            case PEDIDO_ID_INDEX: this.pedido_id = (java.lang.Integer) value; break;
            case TO_PEDIDO_ID_INDEX: this.to_pedido_id = (com.renratra.module.pedidos.data.EvoPedidosData) value; break;
            case NOME_INDEX: this.nome = (java.lang.String) value; break;
            case MIME_TYPE_INDEX: this.mime_type = (java.lang.String) value; break;
            case FICHEIRO_INDEX: this.ficheiro = (byte[]) value; break;
        }

    }

    /**
     * Reports EvoPedidosData for to_pedido_id and byte[] for ficheiro, and null for any
     * unregistered name.
     */
    public Class<?> getFieldClass(String fieldName) {
        Integer index = this.getFieldIndex(fieldName);
        Class<?> theClass = null;
        switch (index) {
            case ID_INDEX: theClass = java.lang.Integer.class; break;
            case PEDIDO_ID_INDEX: theClass = java.lang.Integer.class; break;
            case TO_PEDIDO_ID_INDEX: theClass = com.renratra.module.pedidos.data.EvoPedidosData.class; break;
            case NOME_INDEX: theClass = java.lang.String.class; break;
            case MIME_TYPE_INDEX: theClass = java.lang.String.class; break;
            case FICHEIRO_INDEX: theClass = byte[].class; break;
        }
        return theClass;
    }

    /**
     * Every name array is returned by reference, so writing into one alters it for all instances
     * and all callers.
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
     * Returns "id", the single key column.
     */
    public String getPrimaryKeyName() {
        return PK_FIELD_NAMES[0];
    }

    public Integer getFieldIndex(String fieldName) {
        // For example, "evo_pedidos_ficheiros.mime_type" gives 4, "to_pedido_id" gives 2, and
        // "tamanho" gives -1. A null name also gives -1, so the switches in the callers never
        // unbox null.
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
     * The key value comes from vdata at (row, startColumn + ID_INDEX), that is the first column of
     * this entity's block; with startColumn 7 it is column 7. The key object is created and filled
     * only when primaryKey is still null. setId runs on every call, so it also passes through
     * setLockedForRefresh and preProcess.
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
     * An unmarked field defaults to true, and marked fields hold TRUE, so the result is true for
     * every name, including to_pedido_id.
     */
    public boolean isPropertyLoaded(String field) {
        if (LAZY_LOADED_OBJECTS.get(field) == null) return true;
        return LAZY_LOADED_OBJECTS.get(field);
    }
}
