/*
 * Holds one row of the backup settings table in typed fields and offers two ways in: typed getters
 * and setters, and name-based get/set that switch on the column position looked up in
 * FIELD_INDEXES. Typed access runs the base class hooks, prepare before each read and preProcess
 * before each write. rawGet and rawSet read and write the fields without calling either hook. The
 * static block fills the name map when the class loads, so name lookups work from the first
 * instance on, and the constructor sizes dirtyProperties to the seven database columns.
 */
package com.renratra.sql.postgresql.backups.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Row of table evo_backup_conf. Each *_INDEX is the column's position in DB_FIELD_NAMES; FIELD_NAMES leaves
 * out the primary key.
 */
public class EvoBackupConf extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Shared by every instance and written only by the static block; maps both the short and the
   * table-qualified column name to the same position in DB_FIELD_NAMES.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Per instance, records fields written through a setter; isPropertyLoaded treats a field with no
   * entry as loaded.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "evo_backup_conf";
  public static final String CLASS_IDENTIFIER = "com.renratra.sql.postgresql.backups.data.inner.evo_backup_conf";
  /**
   * getFieldIndex returns this for unknown names; no switch case matches it, so get and rawGet
   * return null, set and rawSet do nothing, and getFieldClass returns null.
   */
  public static final int _INVALID__INDEX = -1;

  /**
   * Each *_INDEX must equal the column's position in DB_FIELD_NAMES and FIELD_CLASSES, because the
   * switches below and getFieldClass use it to reach both.
   */
  public static final String ID = "id", ID_FULL = "evo_backup_conf.id";
  public static final int ID_INDEX = 0;
  public static final String CONF_KEY = "conf_key", CONF_KEY_FULL = "evo_backup_conf.conf_key";
  public static final int CONF_KEY_INDEX = 1;
  public static final String CONF_VALUE = "conf_value", CONF_VALUE_FULL = "evo_backup_conf.conf_value";
  public static final int CONF_VALUE_INDEX = 2;
  public static final String CREATED_STAMP = "created_stamp", CREATED_STAMP_FULL = "evo_backup_conf.created_stamp";
  public static final int CREATED_STAMP_INDEX = 3;
  public static final String CREATED_USER_ID = "created_user_id", CREATED_USER_ID_FULL = "evo_backup_conf.created_user_id";
  public static final int CREATED_USER_ID_INDEX = 4;
  public static final String UPDATED_STAMP = "updated_stamp", UPDATED_STAMP_FULL = "evo_backup_conf.updated_stamp";
  public static final int UPDATED_STAMP_INDEX = 5;
  public static final String UPDATED_USER_ID = "updated_user_id", UPDATED_USER_ID_FULL = "evo_backup_conf.updated_user_id";
  public static final int UPDATED_USER_ID_INDEX = 6;

  /**
   * Positions here are one less than the *_INDEX values because id is left out; CONF_VALUE sits at
   * 1 here while CONF_VALUE_INDEX is 2.
   */
  public static final String[] FIELD_NAMES = { CONF_KEY, CONF_VALUE, CREATED_STAMP, CREATED_USER_ID, UPDATED_STAMP, UPDATED_USER_ID };
  public static final String[] FIELD_NAMES_FULL = { CONF_KEY_FULL, CONF_VALUE_FULL, CREATED_STAMP_FULL, CREATED_USER_ID_FULL, UPDATED_STAMP_FULL, UPDATED_USER_ID_FULL };
  protected static final String[] DB_FIELD_NAMES = { ID, CONF_KEY, CONF_VALUE, CREATED_STAMP, CREATED_USER_ID, UPDATED_STAMP, UPDATED_USER_ID };
  protected static final String[] PK_FIELD_NAMES = { ID };
  /**
   * Same array as DB_FIELD_NAMES, so the default load covers all seven columns, id included.
   */
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;
  /**
   * Parallel to DB_FIELD_NAMES; for example, position 3 is created_stamp, a Timestamp. A new
   * column needs an entry at the same position in both arrays and in the switches.
   */
  private static final Class<?>[] FIELD_CLASSES = { Integer.class, String.class, String.class, java.sql.Timestamp.class, Integer.class, java.sql.Timestamp.class, Integer.class };

  static {
    // For i = 1, both "conf_key" and "evo_backup_conf.conf_key" map to 1.
    for (int i = 0; i < DB_FIELD_NAMES.length; i++) {
      FIELD_INDEXES.put(DB_FIELD_NAMES[i], i);
      FIELD_INDEXES.put(TABLENAME + "." + DB_FIELD_NAMES[i], i);
    }
  }

  private Integer id;
  private String conf_key;
  private String conf_value;
  private java.sql.Timestamp created_stamp;
  private Integer created_user_id;
  private java.sql.Timestamp updated_stamp;
  private Integer updated_user_id;

  /**
   * Stays null until setPrimaryKeyFromVirtual2DArray runs, so getPrimaryKey returns null before
   * that.
   */
  protected IntegerPrimaryKey primaryKey;

  public EvoBackupConf() {
    // One dirty flag per database column, indexed like DB_FIELD_NAMES.
    dirtyProperties = new boolean[DB_FIELD_NAMES.length];
  }

  /** Every getter records the access time and lets prepare fill the field first. */
  private void beforeGet(String field) {
    setLastAccess(System.currentTimeMillis());
    try {
      prepare(field);
    } catch (EvoDataException ex) {
      // Wraps the checked exception so getters keep plain signatures; callers get a
      // RuntimeException whose cause is the EvoDataException.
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
    // assigned, since each setter assigns after beforeSet returns.
    LAZY_LOADED_OBJECTS.put(field, Boolean.TRUE);
  }

  public Integer getId() {
    beforeGet(ID);
    return id;
  }

  public void setId(Integer newValue) {
    beforeSet(ID, newValue);
    this.id = newValue;
  }

  public String getConf_key() {
    beforeGet(CONF_KEY);
    return conf_key;
  }

  public void setConf_key(String newValue) {
    beforeSet(CONF_KEY, newValue);
    this.conf_key = newValue;
  }

  public String getConf_value() {
    beforeGet(CONF_VALUE);
    return conf_value;
  }

  public void setConf_value(String newValue) {
    beforeSet(CONF_VALUE, newValue);
    this.conf_value = newValue;
  }

  public java.sql.Timestamp getCreated_stamp() {
    beforeGet(CREATED_STAMP);
    return created_stamp;
  }

  public void setCreated_stamp(java.sql.Timestamp newValue) {
    beforeSet(CREATED_STAMP, newValue);
    this.created_stamp = newValue;
  }

  public Integer getCreated_user_id() {
    beforeGet(CREATED_USER_ID);
    return created_user_id;
  }

  public void setCreated_user_id(Integer newValue) {
    beforeSet(CREATED_USER_ID, newValue);
    this.created_user_id = newValue;
  }

  public java.sql.Timestamp getUpdated_stamp() {
    beforeGet(UPDATED_STAMP);
    return updated_stamp;
  }

  public void setUpdated_stamp(java.sql.Timestamp newValue) {
    beforeSet(UPDATED_STAMP, newValue);
    this.updated_stamp = newValue;
  }

  public Integer getUpdated_user_id() {
    beforeGet(UPDATED_USER_ID);
    return updated_user_id;
  }

  public void setUpdated_user_id(Integer newValue) {
    beforeSet(UPDATED_USER_ID, newValue);
    this.updated_user_id = newValue;
  }

  public Object get(String fieldName) {
    // Goes through the typed getters, so prepare runs; an unknown name returns null, which looks
    // the same as a null column value.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return getId();
      case CONF_KEY_INDEX: return getConf_key();
      case CONF_VALUE_INDEX: return getConf_value();
      case CREATED_STAMP_INDEX: return getCreated_stamp();
      case CREATED_USER_ID_INDEX: return getCreated_user_id();
      case UPDATED_STAMP_INDEX: return getUpdated_stamp();
      case UPDATED_USER_ID_INDEX: return getUpdated_user_id();
      default: return null;
    }
  }

  /**
   * Returns the stored value without beforeGet, so neither the access time nor prepare is touched.
   */
  public Object rawGet(String fieldName) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return id;
      case CONF_KEY_INDEX: return conf_key;
      case CONF_VALUE_INDEX: return conf_value;
      case CREATED_STAMP_INDEX: return created_stamp;
      case CREATED_USER_ID_INDEX: return created_user_id;
      case UPDATED_STAMP_INDEX: return updated_stamp;
      case UPDATED_USER_ID_INDEX: return updated_user_id;
      default: return null;
    }
  }

  /** A value of the wrong class throws ClassCastException; an unknown name is ignored. */
  public void set(String fieldName, Object value) {
    // A null value passes every cast and clears the field.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: setId((Integer) value); break;
      case CONF_KEY_INDEX: setConf_key((String) value); break;
      case CONF_VALUE_INDEX: setConf_value((String) value); break;
      case CREATED_STAMP_INDEX: setCreated_stamp((java.sql.Timestamp) value); break;
      case CREATED_USER_ID_INDEX: setCreated_user_id((Integer) value); break;
      case UPDATED_STAMP_INDEX: setUpdated_stamp((java.sql.Timestamp) value); break;
      case UPDATED_USER_ID_INDEX: setUpdated_user_id((Integer) value); break;
      default: break;
    }
  }

  /**
   * Writes the field directly, skipping preProcess and the LAZY_LOADED_OBJECTS entry; a value of
   * the wrong class throws ClassCastException as in set.
   */
  public void rawSet(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: this.id = (Integer) value; break;
      case CONF_KEY_INDEX: this.conf_key = (String) value; break;
      case CONF_VALUE_INDEX: this.conf_value = (String) value; break;
      case CREATED_STAMP_INDEX: this.created_stamp = (java.sql.Timestamp) value; break;
      case CREATED_USER_ID_INDEX: this.created_user_id = (Integer) value; break;
      case UPDATED_STAMP_INDEX: this.updated_stamp = (java.sql.Timestamp) value; break;
      case UPDATED_USER_ID_INDEX: this.updated_user_id = (Integer) value; break;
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
    // PK_FIELD_NAMES has a single entry, so this is always "id".
    return PK_FIELD_NAMES[0];
  }

  public Class<?> getFieldClass(String fieldName) {
    int index = getFieldIndex(fieldName);
    // The sign check keeps the -1 from unknown names out of the array index.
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

  /**
   * Nothing to set up for lazy loading.
   */
  public void initLazyLoadFields() {}

  public boolean isPropertyLoaded(String fieldName) {
    Boolean loaded = LAZY_LOADED_OBJECTS.get(fieldName);
    // A field never set has no entry, so this returns true for it and for any unknown name.
    return loaded == null || loaded;
  }

  /** The key object is built once; later calls only update id through setId. */
  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    // Only the first call fills the key object; later rows reach id only through setId below.
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    // Runs on every call and goes through beforeSet, so the id is marked like any other written
    // column.
    setId((Integer) array.get(row, col));
  }

  @Override
  public IntegerPrimaryKey getPrimaryKey() {
    return primaryKey;
  }
}
