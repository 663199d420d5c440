/*
 * Holds one row of cur_formandos in memory as six typed fields: five Integer columns, id included,
 * and a deleted_date Timestamp. All field-by-name access goes through a static map from a bare or
 * table-qualified column name to a position from 0 to 5. get and set route through the typed
 * getters and setters, which call the inherited prepare and preProcess hooks. rawGet and rawSet go
 * straight to the fields. The primary key is taken from one Virtual2DArray cell, stored in an
 * IntegerPrimaryKey, and written into id through setId.
 */
package com.renratra.module.cursos.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Row of table cur_formandos. Each *_INDEX is the column's position in DB_FIELD_NAMES; FIELD_NAMES leaves
 * out the primary key.
 */
public class CurFormandos extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Shared by every instance and built in the static block; "hospital_id" and
   * "cur_formandos.hospital_id" both map to 2.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Instance state that beforeSet fills with TRUE for each field whose setter completed
   * preProcess.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "cur_formandos";
  public static final String CLASS_IDENTIFIER = "com.renratra.module.cursos.data.inner.cur_formandos";
  /**
   * The value -1 matches no column position, so the default branches handle unknown names.
   */
  public static final int _INVALID__INDEX = -1;

  public static final String ID = "id", ID_FULL = "cur_formandos.id";
  public static final int ID_INDEX = 0;
  public static final String DADOS_PESSOAS_ID = "dados_pessoas_id", DADOS_PESSOAS_ID_FULL = "cur_formandos.dados_pessoas_id";
  public static final int DADOS_PESSOAS_ID_INDEX = 1;
  public static final String HOSPITAL_ID = "hospital_id", HOSPITAL_ID_FULL = "cur_formandos.hospital_id";
  public static final int HOSPITAL_ID_INDEX = 2;
  public static final String SUB_REGIAO_ID = "sub_regiao_id", SUB_REGIAO_ID_FULL = "cur_formandos.sub_regiao_id";
  public static final int SUB_REGIAO_ID_INDEX = 3;
  public static final String ARS_ID = "ars_id", ARS_ID_FULL = "cur_formandos.ars_id";
  public static final int ARS_ID_INDEX = 4;
  public static final String DELETED_DATE = "deleted_date", DELETED_DATE_FULL = "cur_formandos.deleted_date";
  /**
   * deleted_date is the last column here, at position 5.
   */
  public static final int DELETED_DATE_INDEX = 5;

  public static final String[] FIELD_NAMES = { DADOS_PESSOAS_ID, HOSPITAL_ID, SUB_REGIAO_ID, ARS_ID, DELETED_DATE };
  public static final String[] FIELD_NAMES_FULL = { DADOS_PESSOAS_ID_FULL, HOSPITAL_ID_FULL, SUB_REGIAO_ID_FULL, ARS_ID_FULL, DELETED_DATE_FULL };
  /**
   * Defines the column positions that every *_INDEX constant, FIELD_CLASSES and the
   * dirtyProperties slots follow.
   */
  protected static final String[] DB_FIELD_NAMES = { ID, DADOS_PESSOAS_ID, HOSPITAL_ID, SUB_REGIAO_ID, ARS_ID, DELETED_DATE };
  protected static final String[] PK_FIELD_NAMES = { ID };
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;
  /**
   * Ordered like DB_FIELD_NAMES: positions 0 to 4 are Integer and position 5 is Timestamp.
   */
  private static final Class<?>[] FIELD_CLASSES = { Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, java.sql.Timestamp.class };

  static {
    for (int i = 0; i < DB_FIELD_NAMES.length; i++) {
      FIELD_INDEXES.put(DB_FIELD_NAMES[i], i);
      // Adds the table-qualified spelling next to the bare name, so both resolve to the same
      // position.
      FIELD_INDEXES.put(TABLENAME + "." + DB_FIELD_NAMES[i], i);
    }
  }

  private Integer id;
  private Integer dados_pessoas_id;
  private Integer hospital_id;
  private Integer sub_regiao_id;
  private Integer ars_id;
  private java.sql.Timestamp deleted_date;

  protected IntegerPrimaryKey primaryKey;

  public CurFormandos() {
    // The inherited dirtyProperties gets six slots, one per database column including id.
    dirtyProperties = new boolean[DB_FIELD_NAMES.length];
  }

  /** Every getter records the access time and lets prepare fill the field first. */
  private void beforeGet(String field) {
    // Recorded before prepare, so a failing prepare still leaves the new access time.
    setLastAccess(System.currentTimeMillis());
    try {
      prepare(field);
    } catch (EvoDataException ex) {
      // EvoDataException is checked, so it is wrapped to let the getters compile without declaring
      // it.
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
    // Skipped when preProcess throws, and the setter's assignment is skipped too.
    LAZY_LOADED_OBJECTS.put(field, Boolean.TRUE);
  }

  public Integer getId() {
    beforeGet(ID);
    return id;
  }

  public void setId(Integer value) {
    beforeSet(ID, value);
    // Because this assignment follows beforeSet, preProcess sees the old value still in place.
    this.id = value;
  }

  public Integer getDados_pessoas_id() {
    beforeGet(DADOS_PESSOAS_ID);
    return dados_pessoas_id;
  }

  public void setDados_pessoas_id(Integer value) {
    beforeSet(DADOS_PESSOAS_ID, value);
    this.dados_pessoas_id = value;
  }

  public Integer getHospital_id() {
    beforeGet(HOSPITAL_ID);
    return hospital_id;
  }

  public void setHospital_id(Integer value) {
    beforeSet(HOSPITAL_ID, value);
    this.hospital_id = value;
  }

  public Integer getSub_regiao_id() {
    beforeGet(SUB_REGIAO_ID);
    return sub_regiao_id;
  }

  public void setSub_regiao_id(Integer value) {
    beforeSet(SUB_REGIAO_ID, value);
    this.sub_regiao_id = value;
  }

  public Integer getArs_id() {
    beforeGet(ARS_ID);
    return ars_id;
  }

  public void setArs_id(Integer value) {
    beforeSet(ARS_ID, value);
    this.ars_id = value;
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
    // Delegates to the getters, so each read by name records access time and calls prepare. An
    // unknown name returns null.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return getId();
      case DADOS_PESSOAS_ID_INDEX: return getDados_pessoas_id();
      case HOSPITAL_ID_INDEX: return getHospital_id();
      case SUB_REGIAO_ID_INDEX: return getSub_regiao_id();
      case ARS_ID_INDEX: return getArs_id();
      case DELETED_DATE_INDEX: return getDeleted_date();
      default: return null;
    }
  }

  /**
   * Reads the field as stored, with no access time and no prepare call.
   */
  public Object rawGet(String fieldName) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return id;
      case DADOS_PESSOAS_ID_INDEX: return dados_pessoas_id;
      case HOSPITAL_ID_INDEX: return hospital_id;
      case SUB_REGIAO_ID_INDEX: return sub_regiao_id;
      case ARS_ID_INDEX: return ars_id;
      case DELETED_DATE_INDEX: return deleted_date;
      default: return null;
    }
  }

  /** A value of the wrong class throws ClassCastException; an unknown name is ignored. */
  public void set(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: setId((Integer) value); break;
      case DADOS_PESSOAS_ID_INDEX: setDados_pessoas_id((Integer) value); break;
      case HOSPITAL_ID_INDEX: setHospital_id((Integer) value); break;
      case SUB_REGIAO_ID_INDEX: setSub_regiao_id((Integer) value); break;
      // Example: set("ars_id", "5") throws ClassCastException because a String is not an Integer;
      // set("ars_id", 5) autoboxes and goes through setArs_id.
      case ARS_ID_INDEX: setArs_id((Integer) value); break;
      case DELETED_DATE_INDEX: setDeleted_date((java.sql.Timestamp) value); break;
      default: break;
    }
  }

  /**
   * Bypasses preProcess and the loaded mark, while keeping the same casts and exceptions as set.
   */
  public void rawSet(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: id = (Integer) value; break;
      case DADOS_PESSOAS_ID_INDEX: dados_pessoas_id = (Integer) value; break;
      case HOSPITAL_ID_INDEX: hospital_id = (Integer) value; break;
      case SUB_REGIAO_ID_INDEX: sub_regiao_id = (Integer) value; break;
      case ARS_ID_INDEX: ars_id = (Integer) value; break;
      case DELETED_DATE_INDEX: deleted_date = (java.sql.Timestamp) value; break;
      default: break;
    }
  }

  public String[] getFieldNames() {
    // Five names, without id. The shared array is returned directly, so edits to it affect all
    // instances.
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
    // Points at DB_FIELD_NAMES itself, so it lists all six columns.
    return DEFAULT_LOAD_SET;
  }

  public String getPrimaryKeyName() {
    return PK_FIELD_NAMES[0];
  }

  public Class<?> getFieldClass(String fieldName) {
    int index = getFieldIndex(fieldName);
    // Example: "cur_formandos.ars_id" maps to 4 and gives Integer.class; a name not in the map
    // gives -1 and so null.
    return index < 0 ? null : FIELD_CLASSES[index];
  }

  public Integer getFieldIndex(String fieldName) {
    Integer index = FIELD_INDEXES.get(fieldName);
    return index != null ? index : _INVALID__INDEX;
  }

  public String getTableName() {
    return TABLENAME;
  }

  public String getClassIdentifier() {
    return CLASS_IDENTIFIER;
  }

  public void initLazyLoadFields() {}

  public boolean isPropertyLoaded(String fieldName) {
    Boolean loaded = LAZY_LOADED_OBJECTS.get(fieldName);
    // A missing entry counts as loaded, and only TRUE is ever stored, so the result is true for
    // any name.
    return loaded == null || loaded;
  }

  /** The key object is built once; later calls only update id through setId. */
  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      // The cell is cast to Integer, so it must hold an Integer or null or a ClassCastException is
      // thrown.
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    // Goes through beforeSet, so preProcess is called with the key value on every call.
    setId((Integer) array.get(row, col));
  }

  @Override
  public IntegerPrimaryKey getPrimaryKey() {
    // Null until a key object exists, which setPrimaryKeyFromVirtual2DArray creates on its first
    // call.
    return primaryKey;
  }
}
