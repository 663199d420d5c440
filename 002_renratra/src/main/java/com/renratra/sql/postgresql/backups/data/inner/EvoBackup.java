/*
 * Keeps one evo_backup row in ten typed fields and maps column names to them for generic
 * persistence code. Name lookups, dirty flags and field classes all derive from DB_FIELD_NAMES.
 * The static block indexes each name both bare and prefixed with the table name, the constructor
 * sizes dirtyProperties from the array, and FIELD_CLASSES follows its order. Typed accessors
 * funnel through beforeGet and beforeSet, get and set dispatch to them by index, and rawGet and
 * rawSet read or write the fields with no hooks.
 */
package com.renratra.sql.postgresql.backups.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Row of table evo_backup. Each *_INDEX is the column's position in DB_FIELD_NAMES; FIELD_NAMES leaves
 * out the primary key.
 */
public class EvoBackup extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Static and shared; filled from DB_FIELD_NAMES, so it holds twenty keys; for example,
   * "filesize" and "evo_backup.filesize" both give 8.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Per instance; beforeSet adds TRUE for each field whose setter has run.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "evo_backup";
  public static final String CLASS_IDENTIFIER = "com.renratra.sql.postgresql.backups.data.inner.evo_backup";
  /**
   * What getFieldIndex returns for an unknown name; getFieldClass tests index < 0 to catch it.
   */
  public static final int _INVALID__INDEX = -1;

  public static final String ID = "id", ID_FULL = "evo_backup.id";
  /**
   * Each *_INDEX must equal the name's position in DB_FIELD_NAMES, because the static block
   * assigns indexes by position while the switches match these constants.
   */
  public static final int ID_INDEX = 0;
  public static final String USER_ID = "user_id", USER_ID_FULL = "evo_backup.user_id";
  public static final int USER_ID_INDEX = 1;
  public static final String CREATED_STAMP = "created_stamp", CREATED_STAMP_FULL = "evo_backup.created_stamp";
  public static final int CREATED_STAMP_INDEX = 2;
  public static final String HOSTNAME = "hostname", HOSTNAME_FULL = "evo_backup.hostname";
  public static final int HOSTNAME_INDEX = 3;
  public static final String IP = "ip", IP_FULL = "evo_backup.ip";
  public static final int IP_INDEX = 4;
  public static final String FILENAME = "filename", FILENAME_FULL = "evo_backup.filename";
  public static final int FILENAME_INDEX = 5;
  public static final String STARTED_STAMP = "started_stamp", STARTED_STAMP_FULL = "evo_backup.started_stamp";
  public static final int STARTED_STAMP_INDEX = 6;
  public static final String END_STAMP = "end_stamp", END_STAMP_FULL = "evo_backup.end_stamp";
  public static final int END_STAMP_INDEX = 7;
  public static final String FILESIZE = "filesize", FILESIZE_FULL = "evo_backup.filesize";
  public static final int FILESIZE_INDEX = 8;
  public static final String MD5 = "md5", MD5_FULL = "evo_backup.md5";
  public static final int MD5_INDEX = 9;

  public static final String[] FIELD_NAMES = { USER_ID, CREATED_STAMP, HOSTNAME, IP, FILENAME, STARTED_STAMP, END_STAMP, FILESIZE, MD5 };
  public static final String[] FIELD_NAMES_FULL = { USER_ID_FULL, CREATED_STAMP_FULL, HOSTNAME_FULL, IP_FULL, FILENAME_FULL, STARTED_STAMP_FULL, END_STAMP_FULL, FILESIZE_FULL, MD5_FULL };
  /**
   * Adding a column means adding its name here, a class at the same position in FIELD_CLASSES, an
   * *_INDEX equal to that position, and a case in each switch.
   */
  protected static final String[] DB_FIELD_NAMES = { ID, USER_ID, CREATED_STAMP, HOSTNAME, IP, FILENAME, STARTED_STAMP, END_STAMP, FILESIZE, MD5 };
  protected static final String[] PK_FIELD_NAMES = { ID };
  /**
   * Same array object as DB_FIELD_NAMES, so a default load covers all ten columns.
   */
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;
  /**
   * Parallel to DB_FIELD_NAMES: entry i is the class of column i; for example, index 8 is filesize
   * and holds Long.class.
   */
  private static final Class<?>[] FIELD_CLASSES = { Integer.class, Integer.class, java.sql.Timestamp.class, String.class, String.class, String.class, java.sql.Timestamp.class, java.sql.Timestamp.class, Long.class, String.class };

  static {
    // This block must stay below DB_FIELD_NAMES, because static initializers run in textual order
    // and above it the array would still be null.
    for (int i = 0; i < DB_FIELD_NAMES.length; i++) {
      FIELD_INDEXES.put(DB_FIELD_NAMES[i], i);
      // The qualified key is built as TABLENAME + "." + name, so it equals the matching *_FULL
      // constant; for example, "evo_backup.md5" maps to 9.
      FIELD_INDEXES.put(TABLENAME + "." + DB_FIELD_NAMES[i], i);
    }
  }

  private Integer id;
  private Integer user_id;
  private java.sql.Timestamp created_stamp;
  private String hostname;
  private String ip;
  private String filename;
  private java.sql.Timestamp started_stamp;
  private java.sql.Timestamp end_stamp;
  private Long filesize;
  private String md5;

  /**
   * Null until setPrimaryKeyFromVirtual2DArray first runs.
   */
  protected IntegerPrimaryKey primaryKey;

  public EvoBackup() {
    // Ten flags, one per column; sizing from the array keeps the count in step with the column
    // list.
    dirtyProperties = new boolean[DB_FIELD_NAMES.length];
  }

  /** Every getter records the access time and lets prepare fill the field first. */
  private void beforeGet(String field) {
    // The stamp comes before prepare, so it is recorded even if prepare then throws.
    setLastAccess(System.currentTimeMillis());
    try {
      prepare(field);
    } catch (EvoDataException ex) {
      // Only EvoDataException is caught; it leaves wrapped, so no getter declares a checked
      // exception.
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
    // Reached only when preProcess succeeds; a failure throws before this line and before the
    // setter assigns its field.
    LAZY_LOADED_OBJECTS.put(field, Boolean.TRUE);
  }

  public Integer getId() {
    beforeGet(ID);
    return id;
  }

  public void setId(Integer newValue) {
    // The field is assigned after beforeSet returns, so preProcess still sees the old id.
    beforeSet(ID, newValue);
    this.id = newValue;
  }

  public Integer getUser_id() {
    beforeGet(USER_ID);
    return user_id;
  }

  public void setUser_id(Integer newValue) {
    beforeSet(USER_ID, newValue);
    this.user_id = newValue;
  }

  public java.sql.Timestamp getCreated_stamp() {
    beforeGet(CREATED_STAMP);
    return created_stamp;
  }

  public void setCreated_stamp(java.sql.Timestamp newValue) {
    beforeSet(CREATED_STAMP, newValue);
    this.created_stamp = newValue;
  }

  public String getHostname() {
    beforeGet(HOSTNAME);
    return hostname;
  }

  public void setHostname(String newValue) {
    beforeSet(HOSTNAME, newValue);
    this.hostname = newValue;
  }

  public String getIp() {
    beforeGet(IP);
    return ip;
  }

  public void setIp(String newValue) {
    beforeSet(IP, newValue);
    this.ip = newValue;
  }

  public String getFilename() {
    beforeGet(FILENAME);
    return filename;
  }

  public void setFilename(String newValue) {
    beforeSet(FILENAME, newValue);
    this.filename = newValue;
  }

  public java.sql.Timestamp getStarted_stamp() {
    beforeGet(STARTED_STAMP);
    return started_stamp;
  }

  public void setStarted_stamp(java.sql.Timestamp newValue) {
    beforeSet(STARTED_STAMP, newValue);
    this.started_stamp = newValue;
  }

  public java.sql.Timestamp getEnd_stamp() {
    beforeGet(END_STAMP);
    return end_stamp;
  }

  public void setEnd_stamp(java.sql.Timestamp newValue) {
    beforeSet(END_STAMP, newValue);
    this.end_stamp = newValue;
  }

  public Long getFilesize() {
    beforeGet(FILESIZE);
    return filesize;
  }

  public void setFilesize(Long newValue) {
    beforeSet(FILESIZE, newValue);
    this.filesize = newValue;
  }

  public String getMd5() {
    beforeGet(MD5);
    return md5;
  }

  public void setMd5(String newValue) {
    beforeSet(MD5, newValue);
    this.md5 = newValue;
  }

  public Object get(String fieldName) {
    // Each case returns directly; an unknown name, index -1, gives null without calling any
    // getter.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return getId();
      case USER_ID_INDEX: return getUser_id();
      case CREATED_STAMP_INDEX: return getCreated_stamp();
      case HOSTNAME_INDEX: return getHostname();
      case IP_INDEX: return getIp();
      case FILENAME_INDEX: return getFilename();
      case STARTED_STAMP_INDEX: return getStarted_stamp();
      case END_STAMP_INDEX: return getEnd_stamp();
      case FILESIZE_INDEX: return getFilesize();
      case MD5_INDEX: return getMd5();
      default: return null;
    }
  }

  public Object rawGet(String fieldName) {
    // No access stamp and no prepare: the field is returned exactly as held.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return id;
      case USER_ID_INDEX: return user_id;
      case CREATED_STAMP_INDEX: return created_stamp;
      case HOSTNAME_INDEX: return hostname;
      case IP_INDEX: return ip;
      case FILENAME_INDEX: return filename;
      case STARTED_STAMP_INDEX: return started_stamp;
      case END_STAMP_INDEX: return end_stamp;
      case FILESIZE_INDEX: return filesize;
      case MD5_INDEX: return md5;
      default: return null;
    }
  }

  /** A value of the wrong class throws ClassCastException; an unknown name is ignored. */
  public void set(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: setId((Integer) value); break;
      case USER_ID_INDEX: setUser_id((Integer) value); break;
      case CREATED_STAMP_INDEX: setCreated_stamp((java.sql.Timestamp) value); break;
      case HOSTNAME_INDEX: setHostname((String) value); break;
      case IP_INDEX: setIp((String) value); break;
      case FILENAME_INDEX: setFilename((String) value); break;
      case STARTED_STAMP_INDEX: setStarted_stamp((java.sql.Timestamp) value); break;
      case END_STAMP_INDEX: setEnd_stamp((java.sql.Timestamp) value); break;
      // filesize needs a Long; an Integer value, such as a boxed int, throws ClassCastException
      // here.
      case FILESIZE_INDEX: setFilesize((Long) value); break;
      case MD5_INDEX: setMd5((String) value); break;
      default: break;
    }
  }

  public void rawSet(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      // Direct writes skip preProcess and the loaded mark, so LAZY_LOADED_OBJECTS gains no entry.
      case ID_INDEX: this.id = (Integer) value; break;
      case USER_ID_INDEX: this.user_id = (Integer) value; break;
      case CREATED_STAMP_INDEX: this.created_stamp = (java.sql.Timestamp) value; break;
      case HOSTNAME_INDEX: this.hostname = (String) value; break;
      case IP_INDEX: this.ip = (String) value; break;
      case FILENAME_INDEX: this.filename = (String) value; break;
      case STARTED_STAMP_INDEX: this.started_stamp = (java.sql.Timestamp) value; break;
      case END_STAMP_INDEX: this.end_stamp = (java.sql.Timestamp) value; break;
      case FILESIZE_INDEX: this.filesize = (Long) value; break;
      case MD5_INDEX: this.md5 = (String) value; break;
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
    // One key column, so the first entry is the whole key.
    return PK_FIELD_NAMES[0];
  }

  public Class<?> getFieldClass(String fieldName) {
    int index = getFieldIndex(fieldName);
    // Looks the class up by position; "ip" gives 4 and String.class, while "nope" gives -1 and
    // null.
    return index < 0 ? null : FIELD_CLASSES[index];
  }

  public Integer getFieldIndex(String fieldName) {
    Integer index = FIELD_INDEXES.get(fieldName);
    // A null name also maps to -1, since HashMap accepts a null key and finds no entry for it.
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
    // A missing entry counts as loaded, so a fresh object reports true for every name.
    return loaded == null || loaded;
  }

  /** The key object is built once; later calls only update id through setId. */
  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      // The Integer cast needs the cell at (row, col) to hold an Integer or null.
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    setId((Integer) array.get(row, col));
  }

  @Override
  public IntegerPrimaryKey getPrimaryKey() {
    return primaryKey;
  }
}
