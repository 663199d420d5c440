/*
 * Maps one evo_pedidos row to typed fields and lets them be reached either by typed accessors or
 * by name through get, set, rawGet and rawSet. A name, short or table-qualified, is turned into an
 * index by the static FIELD_INDEXES map, and a switch on that index picks the field. Typed getters
 * stamp the last access time and call prepare first; setters lock the row for refresh and call
 * preProcess before assigning, then mark the field loaded. The tipo column also has an object
 * form, to_tipo, and two methods list the ficheiros and transicao rows whose pedido_id points
 * here.
 */
package com.renratra.module.pedidos.data.inner;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.module.pedidos.data.EvoPedidosTipoData;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Class representing a data's table row:
 * <p></p>
 * Table: evo_pedidos
 * Class identifier: com.renratra.module.pedidos.data.inner.evo_pedidos
 * <p></p>
 * Primary Keys: id
 * Foreign Keys:
 * Field tipo references: evo_pedidos_tipo:id
 */
public class EvoPedidos extends EvoDataObject<IntegerPrimaryKey> {
   /**
    * Shared by every instance: both "id" and "evo_pedidos.id" map to 0, and likewise for each
    * column, so either form of a name selects the same field.
    */
   private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<>();
   /**
    * Per instance: a field's name is put here with TRUE when its setter runs; a name that was
    * never set is absent.
    */
   private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<>();
   /**
    * Ties the tipo column to the id of EvoPedidosTipoData; it is set in the static block.
    */
   public static final ForeignKey ForeignKeytipoToevo_pedidos_tipo;
   public static final String TABLENAME = "evo_pedidos";
   public static final String CLASS_IDENTIFIER = "com.renratra.module.pedidos.data.inner.evo_pedidos";
   /**
    * Returned for any name missing from FIELD_INDEXES; no switch case matches it, so get, rawGet
    * and getFieldClass return null, and set and rawSet change nothing.
    */
   public static final int _INVALID__INDEX = -1;
   public static final String ID = "id";
   public static final String ID_FULL = "evo_pedidos.id";
   /**
    * The nine indexes 0 to 8 are the switch cases used by every by-name method.
    */
   public static final int ID_INDEX = 0;
   public static final String TITULO = "titulo";
   public static final String TITULO_FULL = "evo_pedidos.titulo";
   public static final int TITULO_INDEX = 1;
   public static final String DESCRICAO = "descricao";
   public static final String DESCRICAO_FULL = "evo_pedidos.descricao";
   public static final int DESCRICAO_INDEX = 2;
   public static final String TIPO = "tipo";
   public static final String TIPO_FULL = "evo_pedidos.tipo";
   public static final int TIPO_INDEX = 3;
   public static final String TO_TIPO = "to_tipo";
   public static final String TO_TIPO_FULL = "evo_pedidos.to_tipo";
   /**
    * to_tipo holds the EvoPedidosTipoData object for tipo rather than a column of its own, so it
    * is left out of DB_FIELD_NAMES and DEFAULT_LOAD_SET.
    */
   public static final int TO_TIPO_INDEX = 4;
   public static final String IS_PUBLICO = "is_publico";
   public static final String IS_PUBLICO_FULL = "evo_pedidos.is_publico";
   public static final int IS_PUBLICO_INDEX = 5;
   public static final String USER_ID = "user_id";
   public static final String USER_ID_FULL = "evo_pedidos.user_id";
   public static final int USER_ID_INDEX = 6;
   public static final String RESPONSAVEL_ID = "responsavel_id";
   public static final String RESPONSAVEL_ID_FULL = "evo_pedidos.responsavel_id";
   public static final int RESPONSAVEL_ID_INDEX = 7;
   public static final String INSERTED_STAMP = "inserted_stamp";
   public static final String INSERTED_STAMP_FULL = "evo_pedidos.inserted_stamp";
   public static final int INSERTED_STAMP_INDEX = 8;
   /**
    * The four name arrays below are filled in the static block.
    */
   public static final String[] FIELD_NAMES;
   public static final String[] FIELD_NAMES_FULL;
   protected static final String[] DB_FIELD_NAMES;
   protected static final String[] PK_FIELD_NAMES;
   public static final String[] DEFAULT_LOAD_SET;
    /**
     * Backing fields, read and written by the typed accessors and directly by rawGet and rawSet.
     */
    private java.lang.Integer id;
    private java.lang.String titulo;
    private java.lang.String descricao;
    private java.lang.Integer tipo;
    private com.renratra.module.pedidos.data.EvoPedidosTipoData to_tipo;
    private java.lang.Boolean is_publico;
    private java.lang.Integer user_id;
    private java.lang.Integer responsavel_id;
    private java.sql.Timestamp inserted_stamp;
    /**
     * Set by setPrimaryKeyFromVirtual2DArray on its first call; while it is null, the two lookup
     * methods return an empty list.
     */
    protected IntegerPrimaryKey primaryKey;

    static {
    FIELD_INDEXES.put("id", ID_INDEX);
    FIELD_INDEXES.put("evo_pedidos.id", ID_INDEX);
    FIELD_INDEXES.put("titulo", TITULO_INDEX);
    FIELD_INDEXES.put("evo_pedidos.titulo", TITULO_INDEX);
    FIELD_INDEXES.put("descricao", DESCRICAO_INDEX);
    FIELD_INDEXES.put("evo_pedidos.descricao", DESCRICAO_INDEX);
    FIELD_INDEXES.put("tipo", TIPO_INDEX);
    FIELD_INDEXES.put("evo_pedidos.tipo", TIPO_INDEX);
    // register gets the class identifier with the tipo column and the to_tipo field as a pair, the
    // only such call here; to_tipo is put into FIELD_INDEXES only under its short name.
    register(CLASS_IDENTIFIER, TIPO, TO_TIPO);
    FIELD_INDEXES.put("to_tipo", TO_TIPO_INDEX);
    FIELD_INDEXES.put("is_publico", IS_PUBLICO_INDEX);
    FIELD_INDEXES.put("evo_pedidos.is_publico", IS_PUBLICO_INDEX);
    FIELD_INDEXES.put("user_id", USER_ID_INDEX);
    FIELD_INDEXES.put("evo_pedidos.user_id", USER_ID_INDEX);
    FIELD_INDEXES.put("responsavel_id", RESPONSAVEL_ID_INDEX);
    FIELD_INDEXES.put("evo_pedidos.responsavel_id", RESPONSAVEL_ID_INDEX);
    FIELD_INDEXES.put("inserted_stamp", INSERTED_STAMP_INDEX);
    FIELD_INDEXES.put("evo_pedidos.inserted_stamp", INSERTED_STAMP_INDEX);
    ForeignKeytipoToevo_pedidos_tipo = new ForeignKey(EvoPedidos.class, TIPO, EvoPedidosTipoData.class, "id");
    // FIELD_NAMES leaves out the key id but keeps to_tipo; DB_FIELD_NAMES keeps id and drops
    // to_tipo, so it lists the eight stored columns.
    FIELD_NAMES = new String[] {TITULO, DESCRICAO, TIPO, TO_TIPO, IS_PUBLICO, USER_ID, RESPONSAVEL_ID, INSERTED_STAMP};
    FIELD_NAMES_FULL = new String[] {TITULO_FULL, DESCRICAO_FULL, TIPO_FULL, TO_TIPO_FULL, IS_PUBLICO_FULL, USER_ID_FULL, RESPONSAVEL_ID_FULL, INSERTED_STAMP_FULL};
    DB_FIELD_NAMES = new String[] {ID, TITULO, DESCRICAO, TIPO, IS_PUBLICO, USER_ID, RESPONSAVEL_ID, INSERTED_STAMP};
    PK_FIELD_NAMES = new String[] {ID};
    // The default load set equals DB_FIELD_NAMES: every stored column, the key included, is
    // loaded, and to_tipo is not.
    DEFAULT_LOAD_SET = new String[] {ID, TITULO, DESCRICAO, TIPO, IS_PUBLICO, USER_ID, RESPONSAVEL_ID, INSERTED_STAMP};
    }

   public EvoPedidos() {
    // One flag per index 0 to 8, so the array length must follow the field count if a field is
    // added.
    this.dirtyProperties = new boolean[9];
    }

    /**
     * The access time is stamped before prepare runs; any exception from prepare comes out wrapped
     * in a RuntimeException, and the field is then not returned.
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
     * Locks the row for refresh and runs preProcess before assigning; if preProcess throws, the
     * lock is already set but the field keeps its old value and is not marked loaded.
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

    public java.lang.String getTitulo() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(TITULO);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.titulo;
    }

    public void setTitulo(java.lang.String value) {
        try {
            setLockedForRefresh(true);
            preProcess(TITULO, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.titulo = value;
        LAZY_LOADED_OBJECTS.put(TITULO, Boolean.TRUE);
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

    public java.lang.Integer getTipo() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(TIPO);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.tipo;
    }

    /**
     * Changing tipo leaves to_tipo as it was; these setters keep the two apart.
     */
    public void setTipo(java.lang.Integer value) {
        try {
            setLockedForRefresh(true);
            preProcess(TIPO, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.tipo = value;
        LAZY_LOADED_OBJECTS.put(TIPO, Boolean.TRUE);
    }

    /**
     * Unlike the plain getters, this stamps no access time and wraps only EvoDataException; the
     * result is whatever to_tipo holds after prepare.
     */
    public EvoPedidosTipoData toTipo() {
        try {
            prepare(TO_TIPO);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        return this.to_tipo;
    }

    /**
     * Neither locks the row nor marks to_tipo in LAZY_LOADED_OBJECTS, and tipo is not changed to
     * match the object's id.
     */
    public void setToTipo(EvoPedidosTipoData object) {
        try {
            preProcess(TO_TIPO, object);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.to_tipo = object;
    }

    public java.lang.Boolean getIs_publico() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(IS_PUBLICO);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.is_publico;
    }

    public void setIs_publico(java.lang.Boolean value) {
        try {
            setLockedForRefresh(true);
            preProcess(IS_PUBLICO, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.is_publico = value;
        LAZY_LOADED_OBJECTS.put(IS_PUBLICO, Boolean.TRUE);
    }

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

    public java.lang.Integer getResponsavel_id() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(RESPONSAVEL_ID);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.responsavel_id;
    }

    public void setResponsavel_id(java.lang.Integer value) {
        try {
            setLockedForRefresh(true);
            preProcess(RESPONSAVEL_ID, value);
        } catch (EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.responsavel_id = value;
        LAZY_LOADED_OBJECTS.put(RESPONSAVEL_ID, Boolean.TRUE);
    }

    public java.sql.Timestamp getInserted_stamp() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(INSERTED_STAMP);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return this.inserted_stamp;
    }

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
     * With no primary key the result is an empty LinkedList; otherwise fromReference looks up the
     * EvoPedidosFicheirosData rows whose pedido_id equals this row's key.
     */
    public java.util.List<com.renratra.module.pedidos.data.EvoPedidosFicheirosData> fromEvoPedidosFicheiros_pedido_id() {
        java.util.List<com.renratra.module.pedidos.data.EvoPedidosFicheirosData> result = new java.util.LinkedList<com.renratra.module.pedidos.data.EvoPedidosFicheirosData>();
        if (getPrimaryKey() != null) {
            try {
                // The id comes from the key's map, not from the id field, so it is the value the
                // key was built with.
                result = this.fromReference(com.renratra.module.pedidos.data.EvoPedidosFicheirosData.class, this.getPrimaryKey().getMap().get(EvoPedidos.ID), "pedido_id", new String[] { });
            } catch (EvoDataException edex) {
                throw new RuntimeException(edex);
            }
        }
        return result;
    }

    /**
     * Same lookup as above, for EvoPedidosTransicaoData rows by pedido_id.
     */
    public java.util.List<com.renratra.module.pedidos.data.EvoPedidosTransicaoData> fromEvoPedidosTransicao_pedido_id() {
        java.util.List<com.renratra.module.pedidos.data.EvoPedidosTransicaoData> result = new java.util.LinkedList<com.renratra.module.pedidos.data.EvoPedidosTransicaoData>();
        if (getPrimaryKey() != null) {
            try {
                result = this.fromReference(com.renratra.module.pedidos.data.EvoPedidosTransicaoData.class, this.getPrimaryKey().getMap().get(EvoPedidos.ID), "pedido_id", new String[] { });
            } catch (EvoDataException edex) {
                throw new RuntimeException(edex);
            }
        }
        return result;
    }

    /**
     * Goes through the typed getters, so access stamps and prepare apply; "to_tipo" returns the
     * object from toTipo, and an unknown name gives index -1 and returns null.
     */
    public Object get(String fieldName) {
        Integer index = this.getFieldIndex(fieldName);
        Object value = null;
        // The Integer index is unboxed here; getFieldIndex never returns null, so the unboxing
        // cannot throw.
        switch (index) {
            case ID_INDEX: value = this.getId(); break;
            case TITULO_INDEX: value = this.getTitulo(); break;
            case DESCRICAO_INDEX: value = this.getDescricao(); break;
            case TIPO_INDEX: value = this.getTipo(); break;
            case TO_TIPO_INDEX: value = this.toTipo(); break;
            case IS_PUBLICO_INDEX: value = this.getIs_publico(); break;
            case USER_ID_INDEX: value = this.getUser_id(); break;
            case RESPONSAVEL_ID_INDEX: value = this.getResponsavel_id(); break;
            case INSERTED_STAMP_INDEX: value = this.getInserted_stamp(); break;
        }
        return value;
    }

    /**
     * Reads the fields directly, skipping the access stamp and prepare; unknown names return null.
     */
    public Object rawGet(String fieldName) {
        Integer index = this.getFieldIndex(fieldName);
        Object value = null;
        switch (index) {
            case ID_INDEX: value = this.id; break;
            case TITULO_INDEX: value = this.titulo; break;
            case DESCRICAO_INDEX: value = this.descricao; break;
            case TIPO_INDEX: value = this.tipo; break;
            case TO_TIPO_INDEX: value = this.to_tipo; break;
            case IS_PUBLICO_INDEX: value = this.is_publico; break;
            case USER_ID_INDEX: value = this.user_id; break;
            case RESPONSAVEL_ID_INDEX: value = this.responsavel_id; break;
            case INSERTED_STAMP_INDEX: value = this.inserted_stamp; break;
        }
        return value;
    }

    /**
     * Goes through the setters, so locking, preProcess and the loaded mark apply; the value is
     * cast to the field's class, so a wrong type throws ClassCastException, and an unknown name
     * changes nothing.
     */
    public void set(String fieldName, Object value) {
        Integer index = this.getFieldIndex(fieldName);

        switch (index) {
            case ID_INDEX: this.setId((java.lang.Integer) value); break;
            case TITULO_INDEX: this.setTitulo((java.lang.String) value); break;
            case DESCRICAO_INDEX: this.setDescricao((java.lang.String) value); break;
            case TIPO_INDEX: this.setTipo((java.lang.Integer) value); break;
            case TO_TIPO_INDEX: this.setToTipo((com.renratra.module.pedidos.data.EvoPedidosTipoData) value); break;
            case IS_PUBLICO_INDEX: this.setIs_publico((java.lang.Boolean) value); break;
            case USER_ID_INDEX: this.setUser_id((java.lang.Integer) value); break;
            case RESPONSAVEL_ID_INDEX: this.setResponsavel_id((java.lang.Integer) value); break;
            case INSERTED_STAMP_INDEX: this.setInserted_stamp((java.sql.Timestamp) value); break;
        }

    }

    /**
     * Assigns straight to the field, with no lock, no preProcess and no loaded mark; a value of
     * the wrong type still throws ClassCastException.
     */
    public void rawSet(String fieldName, Object value) {
        Integer index = this.getFieldIndex(fieldName);

        switch (index) {
            case ID_INDEX: this.id = (java.lang.Integer) value; break;
            case TITULO_INDEX: this.titulo = (java.lang.String) value; break;
            case DESCRICAO_INDEX: this.descricao = (java.lang.String) value; break;
            case TIPO_INDEX: this.tipo = (java.lang.Integer) value; break;
            case TO_TIPO_INDEX: this.to_tipo = (com.renratra.module.pedidos.data.EvoPedidosTipoData) value; break;
            case IS_PUBLICO_INDEX: this.is_publico = (java.lang.Boolean) value; break;
            case USER_ID_INDEX: this.user_id = (java.lang.Integer) value; break;
            case RESPONSAVEL_ID_INDEX: this.responsavel_id = (java.lang.Integer) value; break;
            case INSERTED_STAMP_INDEX: this.inserted_stamp = (java.sql.Timestamp) value; break;
        }

    }

    /**
     * Null for an unknown name; "tipo" is Integer while "to_tipo" is EvoPedidosTipoData.
     */
    public Class<?> getFieldClass(String fieldName) {
        Integer index = this.getFieldIndex(fieldName);
        Class<?> theClass = null;
        switch (index) {
            case ID_INDEX: theClass = java.lang.Integer.class; break;
            case TITULO_INDEX: theClass = java.lang.String.class; break;
            case DESCRICAO_INDEX: theClass = java.lang.String.class; break;
            case TIPO_INDEX: theClass = java.lang.Integer.class; break;
            case TO_TIPO_INDEX: theClass = com.renratra.module.pedidos.data.EvoPedidosTipoData.class; break;
            case IS_PUBLICO_INDEX: theClass = java.lang.Boolean.class; break;
            case USER_ID_INDEX: theClass = java.lang.Integer.class; break;
            case RESPONSAVEL_ID_INDEX: theClass = java.lang.Integer.class; break;
            case INSERTED_STAMP_INDEX: theClass = java.sql.Timestamp.class; break;
        }
        return theClass;
    }

    /**
     * The name getters return the shared static arrays themselves, so a change to one is seen by
     * every instance.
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
     * Always "id", the only primary key name.
     */
    public String getPrimaryKeyName() {
        return PK_FIELD_NAMES[0];
    }

    /**
     * Example: "evo_pedidos.titulo" and "titulo" both give 1, while "evo_pedidos.to_tipo" is not
     * in the map and gives -1.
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
     * The key is built from the row's id cell at column startColumn + 0, and only on the first
     * call; later calls keep that key but still pass the new cell to setId. Example: with
     * startColumn 4, row r's id is read from cell (r, 4).
     */
    protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray vdata, int row, int startColumn) {
        if (primaryKey == null) {
            primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
            // Only index 0 of the key, id, is filled, matching PK_FIELD_NAMES.
            primaryKey.set(ID_INDEX, (java.lang.Integer) vdata.get(row, startColumn + ID_INDEX));
        }
        this.setId((java.lang.Integer) vdata.get(row, startColumn + ID_INDEX));
    }

    /**
     * Returns the key field as it is, which is null until setPrimaryKeyFromVirtual2DArray has run.
     */
    @Override
    public IntegerPrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Does nothing for this table.
     */
    public void initLazyLoadFields() {}

    /**
     * A field missing from the map counts as loaded; since every write here stores TRUE, the
     * result is true for every name.
     */
    public boolean isPropertyLoaded(String field) {
        if (LAZY_LOADED_OBJECTS.get(field) == null) return true;
        return LAZY_LOADED_OBJECTS.get(field);
    }
}
