/*
 * Maps one evo_usr_permission row to typed fields and lets the generic EvoDataObject code reach
 * them by column name. A name resolves to a position through FIELD_INDEXES, built once from
 * DB_FIELD_NAMES, and get, set, rawGet, rawSet and getFieldClass all switch on that position. The
 * typed getters and setters run through beforeGet and beforeSet, while the raw pair reads and
 * writes the fields directly, with no access time, no prepare, no dirty tracking and no loaded
 * mark.
 */
package com.renratra.module.utilizadores.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Row of table evo_usr_permission. Each *_INDEX is the column's position in DB_FIELD_NAMES; FIELD_NAMES leaves
 * out the primary key.
 * The column "class" is held in the field class_ (getClass is taken).
 */
public class EvoUsrPermission extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Static and shared by all instances; only the static block below writes it, so every later use
   * only reads it.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Per instance; a name is entered only when a setter runs, and always with TRUE.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "evo_usr_permission";
  public static final String CLASS_IDENTIFIER = "com.renratra.module.utilizadores.data.inner.evo_usr_permission";
  /**
   * Returned by getFieldIndex for an unknown name; it matches no case in the switches, so get and
   * rawGet give null and set and rawSet do nothing.
   */
  public static final int _INVALID__INDEX = -1;

  public static final String ID = "id", ID_FULL = "evo_usr_permission.id";
  public static final int ID_INDEX = 0;
  public static final String CLASS = "class", CLASS_FULL = "evo_usr_permission.class";
  public static final int CLASS_INDEX = 1;
  public static final String KEY = "key", KEY_FULL = "evo_usr_permission.key";
  public static final int KEY_INDEX = 2;
  public static final String DESCRIPTION = "description", DESCRIPTION_FULL = "evo_usr_permission.description";
  public static final int DESCRIPTION_INDEX = 3;
  public static final String DELETED_DATE = "deleted_date", DELETED_DATE_FULL = "evo_usr_permission.deleted_date";
  public static final int DELETED_DATE_INDEX = 4;

  public static final String[] FIELD_NAMES = { CLASS, KEY, DESCRIPTION, DELETED_DATE };
  public static final String[] FIELD_NAMES_FULL = { CLASS_FULL, KEY_FULL, DESCRIPTION_FULL, DELETED_DATE_FULL };
  protected static final String[] DB_FIELD_NAMES = { ID, CLASS, KEY, DESCRIPTION, DELETED_DATE };
  protected static final String[] PK_FIELD_NAMES = { ID };
  /**
   * The same array as DB_FIELD_NAMES, not a copy, so a default load covers every column including
   * id.
   */
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;
  /**
   * Indexed in DB_FIELD_NAMES order, so position 4, deleted_date, is a Timestamp.
   */
  private static final Class<?>[] FIELD_CLASSES = { Integer.class, String.class, String.class, String.class, java.sql.Timestamp.class };

  static {
    // Each column goes in twice: for example "key" and "evo_usr_permission.key" both map to 2, so
    // callers can use either form.
    for (int i = 0; i < DB_FIELD_NAMES.length; i++) {
      FIELD_INDEXES.put(DB_FIELD_NAMES[i], i);
      FIELD_INDEXES.put(TABLENAME + "." + DB_FIELD_NAMES[i], i);
    }
  }

  private Integer id;
  private String class_;
  private String key;
  private String description;
  private java.sql.Timestamp deleted_date;

  /**
   * Null until setPrimaryKeyFromVirtual2DArray first runs, so getPrimaryKey gives null for an
   * object built by hand.
   */
  protected IntegerPrimaryKey primaryKey;

  public EvoUsrPermission() {
    // One dirty flag per DB column in DB_FIELD_NAMES order, all false at first.
    dirtyProperties = new boolean[DB_FIELD_NAMES.length];
  }

  /** Every getter records the access time and lets prepare fill the field first. */
  private void beforeGet(String field) {
    setLastAccess(System.currentTimeMillis());
    try {
      prepare(field);
    } catch (EvoDataException ex) {
      // Wrapping the checked exception keeps the getters' signatures free of throws clauses.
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
    // Recorded under the short field name, which is the form isPropertyLoaded is asked about for
    // these fields.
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

  public String getClass_() {
    beforeGet(CLASS);
    return class_;
  }

  public void setClass_(String value) {
    beforeSet(CLASS, value);
    this.class_ = value;
  }

  public String getKey() {
    beforeGet(KEY);
    return key;
  }

  public void setKey(String value) {
    beforeSet(KEY, value);
    this.key = value;
  }

  public String getDescription() {
    beforeGet(DESCRIPTION);
    return description;
  }

  public void setDescription(String value) {
    beforeSet(DESCRIPTION, value);
    this.description = value;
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
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return getId();
      case CLASS_INDEX: return getClass_();
      case KEY_INDEX: return getKey();
      case DESCRIPTION_INDEX: return getDescription();
      case DELETED_DATE_INDEX: return getDeleted_date();
      default: return null;
    }
  }

  /**
   * Unlike get, skips beforeGet: no access time and no prepare, so a field not yet filled reads as
   * it currently stands, possibly null.
   */
  public Object rawGet(String fieldName) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return id;
      case CLASS_INDEX: return class_;
      case KEY_INDEX: return key;
      case DESCRIPTION_INDEX: return description;
      case DELETED_DATE_INDEX: return deleted_date;
      default: return null;
    }
  }

  /** A value of the wrong class throws ClassCastException; an unknown name is ignored. */
  public void set(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: setId((Integer) value); break;
      case CLASS_INDEX: setClass_((String) value); break;
      case KEY_INDEX: setKey((String) value); break;
      case DESCRIPTION_INDEX: setDescription((String) value); break;
      case DELETED_DATE_INDEX: setDeleted_date((java.sql.Timestamp) value); break;
      default: break;
    }
  }

  /**
   * Writes without preProcess and without a loaded mark, so nothing here flags the column as
   * dirty.
   */
  public void rawSet(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: id = (Integer) value; break;
      case CLASS_INDEX: class_ = (String) value; break;
      case KEY_INDEX: key = (String) value; break;
      case DESCRIPTION_INDEX: description = (String) value; break;
      case DELETED_DATE_INDEX: deleted_date = (java.sql.Timestamp) value; break;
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
    // The table has a single key column, so index 0 is the whole key.
    return PK_FIELD_NAMES[0];
  }

  public Class<?> getFieldClass(String fieldName) {
    int index = getFieldIndex(fieldName);
    // An unknown name gives index -1, and null is returned instead of indexing the array.
    return index < 0 ? null : FIELD_CLASSES[index];
  }

  /**
   * For example "evo_usr_permission.class" gives 1, while "Class" gives -1 because the map's keys
   * are case-sensitive.
   */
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
   * Does nothing, so no name is entered in LAZY_LOADED_OBJECTS ahead of a setter.
   */
  public void initLazyLoadFields() {}

  public boolean isPropertyLoaded(String fieldName) {
    Boolean loaded = LAZY_LOADED_OBJECTS.get(fieldName);
    // Only TRUE is ever stored, so this gives true for every name, whether set or not.
    return loaded == null || loaded;
  }

  /** The key object is built once; later calls only update id through setId. */
  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    // setId runs beforeSet, so loading from the array also passes id through preProcess and marks
    // it as set.
    setId((Integer) array.get(row, col));
  }

  @Override
  public IntegerPrimaryKey getPrimaryKey() {
    return primaryKey;
  }
}
