/*
 * Holds one qst_grupo row as id, nome and questionario_id, reachable by name or by column index 0
 * to 2. The static FIELD_INDEXES table turns either form of a name into an index, which drives
 * get, set, rawGet, rawSet and getFieldClass. Getters and setters wrap the base-class hooks
 * setLastAccess, prepare, setLockedForRefresh and preProcess around each field.
 * setPrimaryKeyFromVirtual2DArray builds the key from one result cell.
 */
package com.renratra.questionarios.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/** Persistent object for table qst_grupo (generated style, columns by index). */
public class QstGrupo extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Two keys per column, bare and qualified: "nome" and "qst_grupo.nome" both map to 1.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Instance field; setters add TRUE entries that isPropertyLoaded consults.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "qst_grupo";
  public static final String CLASS_IDENTIFIER = "com.renratra.questionarios.data.inner.qst_grupo";
  public static final int _INVALID__INDEX = -1;
  public static final String ID = "id";
  public static final String ID_FULL = "qst_grupo.id";
  public static final int ID_INDEX = 0;
  public static final String NOME = "nome";
  public static final String NOME_FULL = "qst_grupo.nome";
  public static final int NOME_INDEX = 1;
  public static final String QUESTIONARIO_ID = "questionario_id";
  public static final String QUESTIONARIO_ID_FULL = "qst_grupo.questionario_id";
  public static final int QUESTIONARIO_ID_INDEX = 2;

  static {
    FIELD_INDEXES.put(ID, ID_INDEX);
    FIELD_INDEXES.put(ID_FULL, ID_INDEX);
    FIELD_INDEXES.put(NOME, NOME_INDEX);
    FIELD_INDEXES.put(NOME_FULL, NOME_INDEX);
    FIELD_INDEXES.put(QUESTIONARIO_ID, QUESTIONARIO_ID_INDEX);
    FIELD_INDEXES.put(QUESTIONARIO_ID_FULL, QUESTIONARIO_ID_INDEX);
  }

  /**
   * Non-key columns only. DB_FIELD_NAMES adds id in front, so its positions match the index
   * constants 0, 1 and 2.
   */
  public static final String[] FIELD_NAMES = new String[] {NOME, QUESTIONARIO_ID};
  public static final String[] FIELD_NAMES_FULL = new String[] {NOME_FULL, QUESTIONARIO_ID_FULL};
  protected static final String[] DB_FIELD_NAMES = new String[] {ID, NOME, QUESTIONARIO_ID};
  protected static final String[] PK_FIELD_NAMES = new String[] {ID};
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;

  private Integer id;
  private String nome;
  private Integer questionario_id;

  /**
   * Null until setPrimaryKeyFromVirtual2DArray creates it, unless a subclass assigns this
   * protected field.
   */
  protected IntegerPrimaryKey primaryKey;

  public QstGrupo() {
    // Sized to the three columns.
    dirtyProperties = new boolean[3];
  }

  public Integer getId() {
    // The access time is stamped before prepare; a failure in either surfaces as an unchecked
    // RuntimeException.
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
      setLockedForRefresh(true);
      preProcess(ID, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    id = newInstance;
    LAZY_LOADED_OBJECTS.put(ID, Boolean.TRUE);
  }

  public String getNome() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(NOME);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return nome;
  }

  /**
   * Sets the refresh lock and lets preProcess see the new name first. An EvoDataException from it
   * becomes a RuntimeException and leaves nome unchanged.
   */
  public void setNome(String newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(NOME, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    nome = newInstance;
    LAZY_LOADED_OBJECTS.put(NOME, Boolean.TRUE);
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

  /**
   * Unknown names map to -1 and fall to the empty default, so null comes back.
   */
  public Object get(String name) {
    Object value = null;
    switch (getFieldIndex(name)) {
      case ID_INDEX: value = getId(); break;
      case NOME_INDEX: value = getNome(); break;
      case QUESTIONARIO_ID_INDEX: value = getQuestionario_id(); break;
      default:
    }
    return value;
  }

  /**
   * Reads the fields directly, without the access stamp or prepare.
   */
  public Object rawGet(String name) {
    Object value = null;
    switch (getFieldIndex(name)) {
      case ID_INDEX: value = id; break;
      case NOME_INDEX: value = nome; break;
      case QUESTIONARIO_ID_INDEX: value = questionario_id; break;
      default:
    }
    return value;
  }

  /**
   * Casts to the column's type, so passing a String for questionario_id throws ClassCastException.
   */
  public void set(String name, Object value) {
    switch (getFieldIndex(name)) {
      case ID_INDEX: setId((Integer) value); break;
      case NOME_INDEX: setNome((String) value); break;
      case QUESTIONARIO_ID_INDEX: setQuestionario_id((Integer) value); break;
      default:
    }
  }

  /**
   * Bypasses the lock, preProcess and the loaded mark that set applies.
   */
  public void rawSet(String name, Object value) {
    switch (getFieldIndex(name)) {
      case ID_INDEX: id = (Integer) value; break;
      case NOME_INDEX: nome = (String) value; break;
      case QUESTIONARIO_ID_INDEX: questionario_id = (Integer) value; break;
      default:
    }
  }

  /**
   * Integer for the two id columns, String for nome, null for an unknown name.
   */
  public Class<?> getFieldClass(String fieldName) {
    Class<?> theClass = null;
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: theClass = Integer.class; break;
      case NOME_INDEX: theClass = String.class; break;
      case QUESTIONARIO_ID_INDEX: theClass = Integer.class; break;
      default:
    }
    return theClass;
  }

  public String[] getFieldNames() { return FIELD_NAMES; }
  public String[] getFieldNamesFull() { return FIELD_NAMES_FULL; }
  public String[] getDBFieldNames() { return DB_FIELD_NAMES; }
  public String[] getPrimaryKeyNames() { return PK_FIELD_NAMES; }
  public String[] getDefaultLoadSet() { return DEFAULT_LOAD_SET; }
  /**
   * PK_FIELD_NAMES has the single entry id, so this returns "id".
   */
  public String getPrimaryKeyName() { return PK_FIELD_NAMES[0]; }

  /**
   * Falls back to _INVALID__INDEX for any unknown name, null included, so the Integer never
   * unboxes from null in the switches.
   */
  public Integer getFieldIndex(String name) {
    Integer index = FIELD_INDEXES.get(name);
    return index != null ? index : _INVALID__INDEX;
  }

  public String getTableName() { return TABLENAME; }
  public String getClassIdentifier() { return CLASS_IDENTIFIER; }
  public void initLazyLoadFields() {}

  /**
   * True when the name has no entry or a TRUE one.
   */
  public boolean isPropertyLoaded(String name) {
    Boolean loaded = LAZY_LOADED_OBJECTS.get(name);
    return loaded == null || loaded;
  }

  /**
   * Only the first call, while primaryKey is null, creates the key and stores the cell in its slot
   * 0. Every call then sets id from the same cell through setId.
   */
  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    setId((Integer) array.get(row, col));
  }

  @Override
  public IntegerPrimaryKey getPrimaryKey() { return primaryKey; }
}
