/*
 * Holds one row of cur_dias in memory as four typed fields. Getters and setters route every access
 * through the inherited prepare and preProcess hooks, while rawGet and rawSet touch the fields
 * directly. A column name, bare or prefixed with the table name, resolves through a static map to
 * a position from 0 to 3. That position drives the switch in get, set, rawGet and rawSet and picks
 * the type from FIELD_CLASSES. The primary key object is built from one Virtual2DArray cell, and
 * the same value is written into id.
 */
package com.renratra.module.cursos.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Row of table cur_dias. Each *_INDEX is the column's position in DB_FIELD_NAMES; FIELD_NAMES leaves
 * out the primary key.
 */
public class CurDias extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Static and shared by all instances. The static block fills it with both spellings of each
   * column, so "dia_date" and "cur_dias.dia_date" both map to 2.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Kept per instance. A field gets TRUE here once its setter has passed preProcess, and being
   * private, only this class writes to it.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "cur_dias";
  public static final String CLASS_IDENTIFIER = "com.renratra.module.cursos.data.inner.cur_dias";
  /**
   * Lies outside 0..3, so an unknown name falls to the default branch of every switch.
   */
  public static final int _INVALID__INDEX = -1;

  public static final String ID = "id", ID_FULL = "cur_dias.id";
  public static final int ID_INDEX = 0;
  public static final String CURSO_ID = "curso_id", CURSO_ID_FULL = "cur_dias.curso_id";
  public static final int CURSO_ID_INDEX = 1;
  public static final String DIA_DATE = "dia_date", DIA_DATE_FULL = "cur_dias.dia_date";
  public static final int DIA_DATE_INDEX = 2;
  public static final String DELETED_DATE = "deleted_date", DELETED_DATE_FULL = "cur_dias.deleted_date";
  public static final int DELETED_DATE_INDEX = 3;

  public static final String[] FIELD_NAMES = { CURSO_ID, DIA_DATE, DELETED_DATE };
  public static final String[] FIELD_NAMES_FULL = { CURSO_ID_FULL, DIA_DATE_FULL, DELETED_DATE_FULL };
  protected static final String[] DB_FIELD_NAMES = { ID, CURSO_ID, DIA_DATE, DELETED_DATE };
  protected static final String[] PK_FIELD_NAMES = { ID };
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;
  /**
   * Ordered like DB_FIELD_NAMES and indexed by getFieldIndex. dia_date is a java.util.Date while
   * deleted_date is a java.sql.Timestamp, matching the casts in set and rawSet.
   */
  private static final Class<?>[] FIELD_CLASSES = { Integer.class, Integer.class, java.util.Date.class, java.sql.Timestamp.class };

  static {
    for (int i = 0; i < DB_FIELD_NAMES.length; i++) {
      FIELD_INDEXES.put(DB_FIELD_NAMES[i], i);
      FIELD_INDEXES.put(TABLENAME + "." + DB_FIELD_NAMES[i], i);
    }
  }

  private Integer id;
  private Integer curso_id;
  private java.util.Date dia_date;
  private java.sql.Timestamp deleted_date;

  protected IntegerPrimaryKey primaryKey;

  public CurDias() {
    // dirtyProperties is inherited and gets one slot per database column, id included, which makes
    // four here.
    dirtyProperties = new boolean[DB_FIELD_NAMES.length];
  }

  /** Every getter records the access time and lets prepare fill the field first. */
  private void beforeGet(String field) {
    // Set before prepare, so the access time is recorded even when prepare throws.
    setLastAccess(System.currentTimeMillis());
    try {
      prepare(field);
    } catch (EvoDataException ex) {
      // Wrapping the checked EvoDataException lets getters keep plain signatures; callers get a
      // RuntimeException with it as the cause.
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
    // Reached only if preProcess did not throw. When it does throw, the calling setter never
    // assigns either, so the field keeps its old value.
    LAZY_LOADED_OBJECTS.put(field, Boolean.TRUE);
  }

  public Integer getId() {
    beforeGet(ID);
    return id;
  }

  public void setId(Integer value) {
    beforeSet(ID, value);
    // Assigned after beforeSet, so preProcess runs while the old id is still in the field.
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

  public java.util.Date getDia_date() {
    beforeGet(DIA_DATE);
    return dia_date;
  }

  public void setDia_date(java.util.Date value) {
    beforeSet(DIA_DATE, value);
    this.dia_date = value;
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
    // An unknown name returns null, which looks the same as a column holding null.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return getId();
      case CURSO_ID_INDEX: return getCurso_id();
      case DIA_DATE_INDEX: return getDia_date();
      case DELETED_DATE_INDEX: return getDeleted_date();
      default: return null;
    }
  }

  /**
   * Bypasses beforeGet, so no access time is recorded and prepare is not called.
   */
  public Object rawGet(String fieldName) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return id;
      case CURSO_ID_INDEX: return curso_id;
      case DIA_DATE_INDEX: return dia_date;
      case DELETED_DATE_INDEX: return deleted_date;
      default: return null;
    }
  }

  /** A value of the wrong class throws ClassCastException; an unknown name is ignored. */
  public void set(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: setId((Integer) value); break;
      case CURSO_ID_INDEX: setCurso_id((Integer) value); break;
      // Because java.sql.Timestamp extends java.util.Date, a Timestamp passes this cast and is
      // kept as dia_date.
      case DIA_DATE_INDEX: setDia_date((java.util.Date) value); break;
      case DELETED_DATE_INDEX: setDeleted_date((java.sql.Timestamp) value); break;
      default: break;
    }
  }

  /**
   * Skips preProcess and the loaded mark, so preProcess never sees changes made this way. The
   * casts throw just as they do in set.
   */
  public void rawSet(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: id = (Integer) value; break;
      case CURSO_ID_INDEX: curso_id = (Integer) value; break;
      case DIA_DATE_INDEX: dia_date = (java.util.Date) value; break;
      case DELETED_DATE_INDEX: deleted_date = (java.sql.Timestamp) value; break;
      default: break;
    }
  }

  public String[] getFieldNames() {
    // Returns the shared static array, not a copy, so writing into it changes it for every
    // instance.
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
    // DEFAULT_LOAD_SET is the same array object as DB_FIELD_NAMES, so it lists all four columns,
    // id included.
    return DEFAULT_LOAD_SET;
  }

  public String getPrimaryKeyName() {
    return PK_FIELD_NAMES[0];
  }

  public Class<?> getFieldClass(String fieldName) {
    int index = getFieldIndex(fieldName);
    // Example: "cur_dias.deleted_date" maps to 3 and gives java.sql.Timestamp; an unknown name
    // maps to -1 and gives null.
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
    // A name with no entry counts as loaded. Only TRUE is ever stored, so this returns true for
    // every name.
    return loaded == null || loaded;
  }

  /** The key object is built once; later calls only update id through setId. */
  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      // The cell must hold an Integer or null; any other type throws ClassCastException here.
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    // Goes through beforeSet on every call, so preProcess sees the key column being set each time.
    setId((Integer) array.get(row, col));
  }

  @Override
  public IntegerPrimaryKey getPrimaryKey() {
    // Null until a key object has been built, for example by setPrimaryKeyFromVirtual2DArray.
    return primaryKey;
  }
}
