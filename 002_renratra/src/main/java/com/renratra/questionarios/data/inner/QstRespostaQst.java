/*
 * Maps one row of table qst_resposta_qst, with columns id, user_id, questionario_id and data, onto
 * an EvoDataObject keyed by an IntegerPrimaryKey. Three columns are Integer and data is a
 * java.sql.Timestamp. A static map resolves bare and table-qualified names to indexes 0 to 3, and
 * the name-based get, set, rawGet, rawSet and getFieldClass switch on that index. Typed getters
 * call setLastAccess and prepare before reading; typed setters call setLockedForRefresh and
 * preProcess before writing, and the raw variants skip those calls.
 */
package com.renratra.questionarios.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/** Persistent object for table qst_resposta_qst (generated style, columns by index). */
public class QstRespostaQst extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Built once for the class; "data" and "qst_resposta_qst.data" both map to 3, while a name
   * qualified with another table, such as "qst_resposta_questionario.data", is not present and
   * resolves to -1.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "qst_resposta_qst";
  public static final String CLASS_IDENTIFIER = "com.renratra.questionarios.data.inner.qst_resposta_qst";
  public static final int _INVALID__INDEX = -1;
  public static final String ID = "id";
  public static final String ID_FULL = "qst_resposta_qst.id";
  public static final int ID_INDEX = 0;
  public static final String USER_ID = "user_id";
  public static final String USER_ID_FULL = "qst_resposta_qst.user_id";
  public static final int USER_ID_INDEX = 1;
  public static final String QUESTIONARIO_ID = "questionario_id";
  public static final String QUESTIONARIO_ID_FULL = "qst_resposta_qst.questionario_id";
  public static final int QUESTIONARIO_ID_INDEX = 2;
  public static final String DATA = "data";
  public static final String DATA_FULL = "qst_resposta_qst.data";
  public static final int DATA_INDEX = 3;

  static {
    FIELD_INDEXES.put(ID, ID_INDEX);
    FIELD_INDEXES.put(ID_FULL, ID_INDEX);
    FIELD_INDEXES.put(USER_ID, USER_ID_INDEX);
    FIELD_INDEXES.put(USER_ID_FULL, USER_ID_INDEX);
    FIELD_INDEXES.put(QUESTIONARIO_ID, QUESTIONARIO_ID_INDEX);
    FIELD_INDEXES.put(QUESTIONARIO_ID_FULL, QUESTIONARIO_ID_INDEX);
    FIELD_INDEXES.put(DATA, DATA_INDEX);
    FIELD_INDEXES.put(DATA_FULL, DATA_INDEX);
  }

  /**
   * Non-key columns only, so positions run one below the column index: data is at 2 here and has
   * index 3.
   */
  public static final String[] FIELD_NAMES = new String[] {USER_ID, QUESTIONARIO_ID, DATA};
  public static final String[] FIELD_NAMES_FULL = new String[] {USER_ID_FULL, QUESTIONARIO_ID_FULL, DATA_FULL};
  /**
   * Column order here matches the index constants, id at 0 through data at 3.
   */
  protected static final String[] DB_FIELD_NAMES = new String[] {ID, USER_ID, QUESTIONARIO_ID, DATA};
  protected static final String[] PK_FIELD_NAMES = new String[] {ID};
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;

  private Integer id;
  private Integer user_id;
  private Integer questionario_id;
  /**
   * Held as java.sql.Timestamp, so set and rawSet need that exact type or a subclass of it.
   */
  private java.sql.Timestamp data;

  /**
   * Built lazily by setPrimaryKeyFromVirtual2DArray and null until then.
   */
  protected IntegerPrimaryKey primaryKey;

  public QstRespostaQst() {
    // Four flags, one per column in DB_FIELD_NAMES.
    dirtyProperties = new boolean[4];
  }

  /**
   * Both base-class calls sit in one try, so a failure in either surfaces as a RuntimeException
   * carrying the original cause.
   */
  public Integer getId() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(ID);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return id;
  }

  public void setId(Integer newInstance) {
    try {
      // The refresh lock is requested before preProcess, so it is in effect whether or not
      // preProcess then throws.
      setLockedForRefresh(true);
      preProcess(ID, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    // A failed preProcess exits through the throw above, leaving id and LAZY_LOADED_OBJECTS
    // unchanged.
    id = newInstance;
    LAZY_LOADED_OBJECTS.put(ID, Boolean.TRUE);
  }

  public Integer getUser_id() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(USER_ID);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return user_id;
  }

  public void setUser_id(Integer newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(USER_ID, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    user_id = newInstance;
    LAZY_LOADED_OBJECTS.put(USER_ID, Boolean.TRUE);
  }

  public Integer getQuestionario_id() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(QUESTIONARIO_ID);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return questionario_id;
  }

  public void setQuestionario_id(Integer newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(QUESTIONARIO_ID, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    questionario_id = newInstance;
    LAZY_LOADED_OBJECTS.put(QUESTIONARIO_ID, Boolean.TRUE);
  }

  public java.sql.Timestamp getData() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(DATA);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return data;
  }

  public void setData(java.sql.Timestamp newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(DATA, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    data = newInstance;
    LAZY_LOADED_OBJECTS.put(DATA, Boolean.TRUE);
  }

  public Object get(String name) {
    Object value = null;
    // "user_id" and "qst_resposta_qst.user_id" both give 1 and run getUser_id; an unrecognised
    // name leaves value null.
    switch (getFieldIndex(name)) {
      case ID_INDEX: value = getId(); break;
      case USER_ID_INDEX: value = getUser_id(); break;
      case QUESTIONARIO_ID_INDEX: value = getQuestionario_id(); break;
      case DATA_INDEX: value = getData(); break;
      default:
    }
    return value;
  }

  /**
   * No setLastAccess or prepare; the caller gets the field exactly as stored.
   */
  public Object rawGet(String name) {
    Object value = null;
    switch (getFieldIndex(name)) {
      case ID_INDEX: value = id; break;
      case USER_ID_INDEX: value = user_id; break;
      case QUESTIONARIO_ID_INDEX: value = questionario_id; break;
      case DATA_INDEX: value = data; break;
      default:
    }
    return value;
  }

  /**
   * A plain java.util.Date that is not a Timestamp fails the cast for "data" with
   * ClassCastException; unknown names change nothing.
   */
  public void set(String name, Object value) {
    switch (getFieldIndex(name)) {
      case ID_INDEX: setId((Integer) value); break;
      case USER_ID_INDEX: setUser_id((Integer) value); break;
      case QUESTIONARIO_ID_INDEX: setQuestionario_id((Integer) value); break;
      case DATA_INDEX: setData((java.sql.Timestamp) value); break;
      default:
    }
  }

  /**
   * Direct assignment, so the field changes without setLockedForRefresh, preProcess or an entry in
   * LAZY_LOADED_OBJECTS.
   */
  public void rawSet(String name, Object value) {
    switch (getFieldIndex(name)) {
      case ID_INDEX: id = (Integer) value; break;
      case USER_ID_INDEX: user_id = (Integer) value; break;
      case QUESTIONARIO_ID_INDEX: questionario_id = (Integer) value; break;
      case DATA_INDEX: data = (java.sql.Timestamp) value; break;
      default:
    }
  }

  /**
   * java.sql.Timestamp.class only for data, Integer.class for the other three, null for unknown
   * names.
   */
  public Class<?> getFieldClass(String fieldName) {
    Class<?> theClass = null;
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: theClass = Integer.class; break;
      case USER_ID_INDEX: theClass = Integer.class; break;
      case QUESTIONARIO_ID_INDEX: theClass = Integer.class; break;
      case DATA_INDEX: theClass = java.sql.Timestamp.class; break;
      default:
    }
    return theClass;
  }

  public String[] getFieldNames() { return FIELD_NAMES; }
  public String[] getFieldNamesFull() { return FIELD_NAMES_FULL; }
  public String[] getDBFieldNames() { return DB_FIELD_NAMES; }
  public String[] getPrimaryKeyNames() { return PK_FIELD_NAMES; }
  public String[] getDefaultLoadSet() { return DEFAULT_LOAD_SET; }
  public String getPrimaryKeyName() { return PK_FIELD_NAMES[0]; }

  /**
   * Wraps the map lookup so callers always get a non-null Integer, -1 when the name is unknown or
   * null.
   */
  public Integer getFieldIndex(String name) {
    Integer index = FIELD_INDEXES.get(name);
    return index != null ? index : _INVALID__INDEX;
  }

  public String getTableName() { return TABLENAME; }
  public String getClassIdentifier() { return CLASS_IDENTIFIER; }
  public void initLazyLoadFields() {}

  /**
   * An absent entry is treated as loaded, and setters store only TRUE, so every name reports true.
   */
  public boolean isPropertyLoaded(String name) {
    Boolean loaded = LAZY_LOADED_OBJECTS.get(name);
    return loaded == null || loaded;
  }

  /**
   * The first call creates the key from the cell at (row, col), which is cast to Integer and so
   * must hold an Integer or null; each call then passes the cell to setId.
   */
  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    setId((Integer) array.get(row, col));
  }

  /**
   * Null until setPrimaryKeyFromVirtual2DArray has run on this instance.
   */
  @Override
  public IntegerPrimaryKey getPrimaryKey() { return primaryKey; }
}
