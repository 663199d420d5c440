/*
 * Holds one row of evo_usr_preferences as five typed fields and exposes them two ways: typed
 * getters and setters, and name-keyed get, set, rawGet and rawSet that turn a column name into its
 * index through FIELD_INDEXES. Typed access goes through beforeGet and beforeSet, which call the
 * inherited prepare and preProcess hooks and keep this instance's loaded flags. Raw access reads
 * or writes the field directly and skips those hooks. The static name, index and class arrays
 * describe the columns to the inherited persistence code, and setPrimaryKeyFromVirtual2DArray
 * builds the key object from a result cell.
 */
package com.renratra.module.utilizadores.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Row of table evo_usr_preferences. Each *_INDEX is the column's position in DB_FIELD_NAMES; FIELD_NAMES leaves
 * out the primary key.
 */
public class EvoUsrPreferences extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Shared by all instances and filled once by the static block. The bare name and the
   * table-qualified name of a column map to the same index, so "user_id" and
   * "evo_usr_preferences.user_id" both give 1.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Per-instance flags read by isPropertyLoaded; beforeSet is the only writer, and it always
   * writes TRUE.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "evo_usr_preferences";
  public static final String CLASS_IDENTIFIER = "com.renratra.module.utilizadores.data.inner.evo_usr_preferences";
  public static final int _INVALID__INDEX = -1;

  public static final String ID = "id", ID_FULL = "evo_usr_preferences.id";
  public static final int ID_INDEX = 0;
  public static final String USER_ID = "user_id", USER_ID_FULL = "evo_usr_preferences.user_id";
  public static final int USER_ID_INDEX = 1;
  public static final String PROPERTY = "property", PROPERTY_FULL = "evo_usr_preferences.property";
  public static final int PROPERTY_INDEX = 2;
  public static final String VALUE = "value", VALUE_FULL = "evo_usr_preferences.value";
  public static final int VALUE_INDEX = 3;
  public static final String DELETED_STAMP = "deleted_stamp", DELETED_STAMP_FULL = "evo_usr_preferences.deleted_stamp";
  public static final int DELETED_STAMP_INDEX = 4;

  /**
   * DB_FIELD_NAMES order without id, so a position here is the column's *_INDEX minus one:
   * PROPERTY sits at 1 here while PROPERTY_INDEX is 2.
   */
  public static final String[] FIELD_NAMES = { USER_ID, PROPERTY, VALUE, DELETED_STAMP };
  public static final String[] FIELD_NAMES_FULL = { USER_ID_FULL, PROPERTY_FULL, VALUE_FULL, DELETED_STAMP_FULL };
  protected static final String[] DB_FIELD_NAMES = { ID, USER_ID, PROPERTY, VALUE, DELETED_STAMP };
  protected static final String[] PK_FIELD_NAMES = { ID };
  /**
   * The same array object as DB_FIELD_NAMES, so the default load includes the id column.
   */
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;
  /**
   * Indexed by *_INDEX, so it must keep the DB_FIELD_NAMES order; adding a column means adding its
   * class at the same position.
   */
  private static final Class<?>[] FIELD_CLASSES = { Integer.class, Integer.class, String.class, String.class, java.sql.Timestamp.class };

  static {
    for (int i = 0; i < DB_FIELD_NAMES.length; i++) {
      FIELD_INDEXES.put(DB_FIELD_NAMES[i], i);
      FIELD_INDEXES.put(TABLENAME + "." + DB_FIELD_NAMES[i], i);
    }
  }

  private Integer id;
  private Integer user_id;
  private String property;
  private String value;
  private java.sql.Timestamp deleted_stamp;

  protected IntegerPrimaryKey primaryKey;

  public EvoUsrPreferences() {
    // One slot for each of the five database columns, id included.
    dirtyProperties = new boolean[DB_FIELD_NAMES.length];
  }

  /** Every getter records the access time and lets prepare fill the field first. */
  private void beforeGet(String field) {
    setLastAccess(System.currentTimeMillis());
    try {
      prepare(field);
    } catch (EvoDataException ex) {
      // EvoDataException is checked, so it is wrapped to keep every getter free of a throws
      // clause.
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
    // Reached only if preProcess did not throw; on a throw the field is neither marked nor
    // changed, because the setter's assignment never runs.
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

  public Integer getUser_id() {
    beforeGet(USER_ID);
    return user_id;
  }

  public void setUser_id(Integer value) {
    beforeSet(USER_ID, value);
    this.user_id = value;
  }

  public String getProperty() {
    beforeGet(PROPERTY);
    return property;
  }

  public void setProperty(String value) {
    beforeSet(PROPERTY, value);
    this.property = value;
  }

  public String getValue() {
    beforeGet(VALUE);
    return value;
  }

  public void setValue(String value) {
    beforeSet(VALUE, value);
    // this. is required because the parameter named value hides the field of the same name.
    this.value = value;
  }

  public java.sql.Timestamp getDeleted_stamp() {
    beforeGet(DELETED_STAMP);
    return deleted_stamp;
  }

  public void setDeleted_stamp(java.sql.Timestamp value) {
    beforeSet(DELETED_STAMP, value);
    this.deleted_stamp = value;
  }

  public Object get(String fieldName) {
    // Goes through the typed getters, so prepare runs. An unknown name gives index -1 and returns
    // null, the same result as a column that holds null.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return getId();
      case USER_ID_INDEX: return getUser_id();
      case PROPERTY_INDEX: return getProperty();
      case VALUE_INDEX: return getValue();
      case DELETED_STAMP_INDEX: return getDeleted_stamp();
      default: return null;
    }
  }

  public Object rawGet(String fieldName) {
    // Reads the fields directly, with no access time and no prepare, so a field that has not been
    // prepared comes back as it stands.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return id;
      case USER_ID_INDEX: return user_id;
      case PROPERTY_INDEX: return property;
      case VALUE_INDEX: return value;
      case DELETED_STAMP_INDEX: return deleted_stamp;
      default: return null;
    }
  }

  /** A value of the wrong class throws ClassCastException; an unknown name is ignored. */
  public void set(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: setId((Integer) value); break;
      case USER_ID_INDEX: setUser_id((Integer) value); break;
      case PROPERTY_INDEX: setProperty((String) value); break;
      case VALUE_INDEX: setValue((String) value); break;
      case DELETED_STAMP_INDEX: setDeleted_stamp((java.sql.Timestamp) value); break;
      default: break;
    }
  }

  public void rawSet(String fieldName, Object value) {
    // Writes directly, without preProcess and without setting the loaded flag. A value of the
    // wrong class still throws ClassCastException.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: id = (Integer) value; break;
      case USER_ID_INDEX: user_id = (Integer) value; break;
      case PROPERTY_INDEX: property = (String) value; break;
      // this. is required here because the parameter value hides the field.
      case VALUE_INDEX: this.value = (String) value; break;
      case DELETED_STAMP_INDEX: deleted_stamp = (java.sql.Timestamp) value; break;
      default: break;
    }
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

  public String getPrimaryKeyName() {
    // PK_FIELD_NAMES has exactly one entry, id.
    return PK_FIELD_NAMES[0];
  }

  public Class<?> getFieldClass(String fieldName) {
    int index = getFieldIndex(fieldName);
    // An unknown name gives -1, which is caught here before it can index FIELD_CLASSES.
    return index < 0 ? null : FIELD_CLASSES[index];
  }

  public Integer getFieldIndex(String fieldName) {
    Integer index = FIELD_INDEXES.get(fieldName);
    // HashMap.get returns null for an unknown or null name, and that becomes _INVALID__INDEX (-1).
    return index != null ? index : _INVALID__INDEX;
  }

  public String getTableName() {
    return TABLENAME;
  }

  public String getClassIdentifier() {
    return CLASS_IDENTIFIER;
  }

  /**
   * Empty: this row declares no lazily loaded fields.
   */
  public void initLazyLoadFields() {}

  public boolean isPropertyLoaded(String fieldName) {
    Boolean loaded = LAZY_LOADED_OBJECTS.get(fieldName);
    // The map only ever holds TRUE, so this returns true for every name, whether known, unknown or
    // never set.
    return loaded == null || loaded;
  }

  /** The key object is built once; later calls only update id through setId. */
  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      // The cell must hold an Integer or null; anything else throws ClassCastException.
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    setId((Integer) array.get(row, col));
  }

  @Override
  public IntegerPrimaryKey getPrimaryKey() {
    // null until setPrimaryKeyFromVirtual2DArray has run; setId by itself does not build the key.
    return primaryKey;
  }
}
