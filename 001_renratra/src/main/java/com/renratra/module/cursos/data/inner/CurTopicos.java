/*
 * Holds one row of cur_topicos on top of EvoDataObject: the integer key id, the integer columns
 * curso_id, parent_id, formador_id and ordem, the text column descricao and the java.sql.Timestamp
 * deleted_date. A bare or table-qualified column name is turned into its position in
 * DB_FIELD_NAMES by getFieldIndex, and the name-based accessors switch on that position to reach
 * the matching field. Typed getters record the access time and call prepare, and typed setters
 * call preProcess and mark the field loaded before assigning. rawGet and rawSet skip these steps.
 * getPrimaryKey stays null until setPrimaryKeyFromVirtual2DArray has built the key.
 */
package com.renratra.module.cursos.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Row of table cur_topicos. Each *_INDEX is the column's position in DB_FIELD_NAMES; FIELD_NAMES leaves
 * out the primary key.
 */
public class CurTopicos extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Static map shared by every instance: fourteen entries, each of the seven columns under its
   * bare name and under "cur_topicos." plus that name, all mapping to positions 0 to 6.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Per-instance map of fields written through a typed setter; it only ever receives Boolean.TRUE.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "cur_topicos";
  public static final String CLASS_IDENTIFIER = "com.renratra.module.cursos.data.inner.cur_topicos";
  public static final int _INVALID__INDEX = -1;

  public static final String ID = "id", ID_FULL = "cur_topicos.id";
  public static final int ID_INDEX = 0;
  public static final String CURSO_ID = "curso_id", CURSO_ID_FULL = "cur_topicos.curso_id";
  public static final int CURSO_ID_INDEX = 1;
  public static final String PARENT_ID = "parent_id", PARENT_ID_FULL = "cur_topicos.parent_id";
  public static final int PARENT_ID_INDEX = 2;
  public static final String FORMADOR_ID = "formador_id", FORMADOR_ID_FULL = "cur_topicos.formador_id";
  public static final int FORMADOR_ID_INDEX = 3;
  public static final String DESCRICAO = "descricao", DESCRICAO_FULL = "cur_topicos.descricao";
  public static final int DESCRICAO_INDEX = 4;
  public static final String ORDEM = "ordem", ORDEM_FULL = "cur_topicos.ordem";
  public static final int ORDEM_INDEX = 5;
  public static final String DELETED_DATE = "deleted_date", DELETED_DATE_FULL = "cur_topicos.deleted_date";
  public static final int DELETED_DATE_INDEX = 6;

  /**
   * Lists the six non-key columns, in DB_FIELD_NAMES order minus id.
   */
  public static final String[] FIELD_NAMES = { CURSO_ID, PARENT_ID, FORMADOR_ID, DESCRICAO, ORDEM, DELETED_DATE };
  public static final String[] FIELD_NAMES_FULL = { CURSO_ID_FULL, PARENT_ID_FULL, FORMADOR_ID_FULL, DESCRICAO_FULL, ORDEM_FULL, DELETED_DATE_FULL };
  /**
   * Order defines every *_INDEX constant and the layout of FIELD_CLASSES, so inserting a column
   * means renumbering the indexes after it and adding its class at the same position.
   */
  protected static final String[] DB_FIELD_NAMES = { ID, CURSO_ID, PARENT_ID, FORMADOR_ID, DESCRICAO, ORDEM, DELETED_DATE };
  protected static final String[] PK_FIELD_NAMES = { ID };
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;
  /**
   * Parallel to DB_FIELD_NAMES: position 4 is String for descricao, position 6 is Timestamp for
   * deleted_date, and the rest are Integer.
   */
  private static final Class<?>[] FIELD_CLASSES = { Integer.class, Integer.class, Integer.class, Integer.class, String.class, Integer.class, java.sql.Timestamp.class };

  static {
    // Static initializers run in textual order, so this block has to stay below DB_FIELD_NAMES.
    // For i = 5 it stores "ordem" and "cur_topicos.ordem" with the value 5.
    for (int i = 0; i < DB_FIELD_NAMES.length; i++) {
      FIELD_INDEXES.put(DB_FIELD_NAMES[i], i);
      FIELD_INDEXES.put(TABLENAME + "." + DB_FIELD_NAMES[i], i);
    }
  }

  private Integer id;
  private Integer curso_id;
  private Integer parent_id;
  private Integer formador_id;
  private String descricao;
  private Integer ordem;
  private java.sql.Timestamp deleted_date;

  protected IntegerPrimaryKey primaryKey;

  public CurTopicos() {
    // Gives the inherited dirty-flag array one slot per database column, seven here.
    dirtyProperties = new boolean[DB_FIELD_NAMES.length];
  }

  /** Every getter records the access time and lets prepare fill the field first. */
  private void beforeGet(String field) {
    setLastAccess(System.currentTimeMillis());
    try {
      prepare(field);
    } catch (EvoDataException ex) {
      // An EvoDataException from prepare is rethrown inside a RuntimeException, with the original
      // as the cause.
      throw new RuntimeException(ex);
    }
  }

  /** Every setter runs preProcess (dirty tracking) before the field changes, then marks it loaded. */
  private void beforeSet(String field, Object value) {
    try {
      preProcess(field, value);
    } catch (EvoDataException ex) {
      throw new RuntimeException(ex);
    }
    // Set only after preProcess returns normally, and before the calling setter assigns its field;
    // a throwing preProcess leaves both unchanged.
    LAZY_LOADED_OBJECTS.put(field, Boolean.TRUE);
  }

  public Integer getId() {
    beforeGet(ID);
    return id;
  }

  public void setId(Integer value) {
    beforeSet(ID, value);
    this.id = value;
  }

  public Integer getCurso_id() {
    beforeGet(CURSO_ID);
    return curso_id;
  }

  public void setCurso_id(Integer value) {
    beforeSet(CURSO_ID, value);
    this.curso_id = value;
  }

  public Integer getParent_id() {
    beforeGet(PARENT_ID);
    return parent_id;
  }

  public void setParent_id(Integer value) {
    beforeSet(PARENT_ID, value);
    this.parent_id = value;
  }

  public Integer getFormador_id() {
    beforeGet(FORMADOR_ID);
    return formador_id;
  }

  public void setFormador_id(Integer value) {
    beforeSet(FORMADOR_ID, value);
    this.formador_id = value;
  }

  public String getDescricao() {
    beforeGet(DESCRICAO);
    return descricao;
  }

  public void setDescricao(String value) {
    beforeSet(DESCRICAO, value);
    this.descricao = value;
  }

  public Integer getOrdem() {
    beforeGet(ORDEM);
    return ordem;
  }

  public void setOrdem(Integer value) {
    beforeSet(ORDEM, value);
    this.ordem = value;
  }

  public java.sql.Timestamp getDeleted_date() {
    beforeGet(DELETED_DATE);
    return deleted_date;
  }

  public void setDeleted_date(java.sql.Timestamp value) {
    beforeSet(DELETED_DATE, value);
    this.deleted_date = value;
  }

  public Object get(String fieldName) {
    // The Integer from getFieldIndex is unboxed. An unknown name yields -1, falls to default and
    // returns null, which is indistinguishable from a column holding null.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return getId();
      case CURSO_ID_INDEX: return getCurso_id();
      case PARENT_ID_INDEX: return getParent_id();
      case FORMADOR_ID_INDEX: return getFormador_id();
      case DESCRICAO_INDEX: return getDescricao();
      case ORDEM_INDEX: return getOrdem();
      case DELETED_DATE_INDEX: return getDeleted_date();
      default: return null;
    }
  }

  /**
   * Reads fields directly, so no access time is recorded and prepare is not called.
   */
  public Object rawGet(String fieldName) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return id;
      case CURSO_ID_INDEX: return curso_id;
      case PARENT_ID_INDEX: return parent_id;
      case FORMADOR_ID_INDEX: return formador_id;
      case DESCRICAO_INDEX: return descricao;
      case ORDEM_INDEX: return ordem;
      case DELETED_DATE_INDEX: return deleted_date;
      default: return null;
    }
  }

  /** A value of the wrong class throws ClassCastException; an unknown name is ignored. */
  public void set(String fieldName, Object value) {
    // Routes through the typed setters, so a write here is tracked just like a direct call. A
    // value whose class does not match the column, such as a String for ordem or a plain
    // java.util.Date for deleted_date, throws ClassCastException.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: setId((Integer) value); break;
      case CURSO_ID_INDEX: setCurso_id((Integer) value); break;
      case PARENT_ID_INDEX: setParent_id((Integer) value); break;
      case FORMADOR_ID_INDEX: setFormador_id((Integer) value); break;
      case DESCRICAO_INDEX: setDescricao((String) value); break;
      case ORDEM_INDEX: setOrdem((Integer) value); break;
      case DELETED_DATE_INDEX: setDeleted_date((java.sql.Timestamp) value); break;
      default: break;
    }
  }

  /**
   * Assigns directly, without preProcess and without marking the field in LAZY_LOADED_OBJECTS. The
   * same casts still apply, and null passes all of them.
   */
  public void rawSet(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: id = (Integer) value; break;
      case CURSO_ID_INDEX: curso_id = (Integer) value; break;
      case PARENT_ID_INDEX: parent_id = (Integer) value; break;
      case FORMADOR_ID_INDEX: formador_id = (Integer) value; break;
      case DESCRICAO_INDEX: descricao = (String) value; break;
      case ORDEM_INDEX: ordem = (Integer) value; break;
      case DELETED_DATE_INDEX: deleted_date = (java.sql.Timestamp) value; break;
      default: break;
    }
  }

  /**
   * Returns the shared static array, not a copy, so a change made through it is seen by all
   * instances.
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

  /**
   * The same array object as DB_FIELD_NAMES, so the default load set is all seven columns, key
   * included.
   */
  public String[] getDefaultLoadSet() {
    return DEFAULT_LOAD_SET;
  }

  public String getPrimaryKeyName() {
    // The key has a single column, so the first and only entry, "id", names it.
    return PK_FIELD_NAMES[0];
  }

  public Class<?> getFieldClass(String fieldName) {
    // Example: "cur_topicos.ordem" gives 5 and Integer.class, "descricao" gives 4 and
    // String.class, and an unknown name gives -1 and null without touching the array.
    int index = getFieldIndex(fieldName);
    return index < 0 ? null : FIELD_CLASSES[index];
  }

  public Integer getFieldIndex(String fieldName) {
    // Names are matched exactly as stored by the static block; any other string, or null, gives
    // -1.
    Integer index = FIELD_INDEXES.get(fieldName);
    return index != null ? index : _INVALID__INDEX;
  }

  public String getTableName() {
    return TABLENAME;
  }

  public String getClassIdentifier() {
    return CLASS_IDENTIFIER;
  }

  /**
   * Empty: this class declares no lazily loaded fields to set up.
   */
  public void initLazyLoadFields() {}

  public boolean isPropertyLoaded(String fieldName) {
    Boolean loaded = LAZY_LOADED_OBJECTS.get(fieldName);
    // A missing entry counts as loaded. With only TRUE ever stored, every name, known or not,
    // reports true.
    return loaded == null || loaded;
  }

  /** The key object is built once; later calls only update id through setId. */
  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    // Example: the first call with a cell holding 40 creates the key with 40 and sets id to 40. A
    // later call with 41 sets id to 41, while the key still holds 40, since this branch runs only
    // while primaryKey is null. A non-Integer cell throws ClassCastException.
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    // Calls setId instead of assigning id, so preProcess runs and id is marked loaded on every
    // call.
    setId((Integer) array.get(row, col));
  }

  /**
   * Null until setPrimaryKeyFromVirtual2DArray has run; no other method here assigns primaryKey.
   */
  @Override
  public IntegerPrimaryKey getPrimaryKey() {
    return primaryKey;
  }
}
