/*
 * Maps one row of table qst_resposta, with columns id, questao_id and tipo, onto an EvoDataObject
 * keyed by an IntegerPrimaryKey. Column names resolve through one static map to indexes 0 to 2,
 * whether written bare or prefixed with the table name. The name-based get, set, rawGet, rawSet
 * and getFieldClass all switch on that index. The typed getters stamp the access time and call
 * prepare before returning a field, while the typed setters lock the object for refresh and call
 * preProcess before storing; both wrap failures in RuntimeException.
 */
package com.renratra.questionarios.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/** Persistent object for table qst_resposta (generated style, columns by index). */
public class QstResposta extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Shared by every instance and filled once by the static block; "tipo" and "qst_resposta.tipo"
   * both map to 2, so either spelling reaches the same column.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Per-instance record of the columns a typed setter has stored; only TRUE is ever put here, and
   * rawSet leaves it untouched.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "qst_resposta";
  public static final String CLASS_IDENTIFIER = "com.renratra.questionarios.data.inner.qst_resposta";
  /**
   * getFieldIndex returns this for any name not in FIELD_INDEXES, null included; no case matches
   * it, so the name-based methods fall to their empty default.
   */
  public static final int _INVALID__INDEX = -1;
  public static final String ID = "id";
  public static final String ID_FULL = "qst_resposta.id";
  public static final int ID_INDEX = 0;
  public static final String QUESTAO_ID = "questao_id";
  public static final String QUESTAO_ID_FULL = "qst_resposta.questao_id";
  public static final int QUESTAO_ID_INDEX = 1;
  public static final String TIPO = "tipo";
  public static final String TIPO_FULL = "qst_resposta.tipo";
  public static final int TIPO_INDEX = 2;

  static {
    FIELD_INDEXES.put(ID, ID_INDEX);
    FIELD_INDEXES.put(ID_FULL, ID_INDEX);
    FIELD_INDEXES.put(QUESTAO_ID, QUESTAO_ID_INDEX);
    FIELD_INDEXES.put(QUESTAO_ID_FULL, QUESTAO_ID_INDEX);
    FIELD_INDEXES.put(TIPO, TIPO_INDEX);
    FIELD_INDEXES.put(TIPO_FULL, TIPO_INDEX);
  }

  /**
   * Leaves out the id key column, unlike DB_FIELD_NAMES, which lists all three columns in index
   * order.
   */
  public static final String[] FIELD_NAMES = new String[] {QUESTAO_ID, TIPO};
  public static final String[] FIELD_NAMES_FULL = new String[] {QUESTAO_ID_FULL, TIPO_FULL};
  protected static final String[] DB_FIELD_NAMES = new String[] {ID, QUESTAO_ID, TIPO};
  protected static final String[] PK_FIELD_NAMES = new String[] {ID};
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;

  private Integer id;
  private Integer questao_id;
  private String tipo;

  /**
   * This class assigns it only in setPrimaryKeyFromVirtual2DArray.
   */
  protected IntegerPrimaryKey primaryKey;

  public QstResposta() {
    // One flag per column, matching the three entries of DB_FIELD_NAMES.
    dirtyProperties = new boolean[3];
  }

  /**
   * Any exception from setLastAccess or prepare, checked or not, is rethrown wrapped in
   * RuntimeException, so a getter never throws a checked exception.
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
      // The lock is set before preProcess runs, so it stays set even when preProcess throws and id
      // keeps its old value.
      setLockedForRefresh(true);
      preProcess(ID, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    id = newInstance;
    LAZY_LOADED_OBJECTS.put(ID, Boolean.TRUE);
  }

  public Integer getQuestao_id() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(QUESTAO_ID);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return questao_id;
  }

  public void setQuestao_id(Integer newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(QUESTAO_ID, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    questao_id = newInstance;
    LAZY_LOADED_OBJECTS.put(QUESTAO_ID, Boolean.TRUE);
  }

  public String getTipo() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(TIPO);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return tipo;
  }

  public void setTipo(String newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(TIPO, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    tipo = newInstance;
    LAZY_LOADED_OBJECTS.put(TIPO, Boolean.TRUE);
  }

  public Object get(String name) {
    Object value = null;
    // getFieldIndex never returns null, so unboxing for the switch cannot throw;
    // "qst_resposta.questao_id" gives 1 and calls getQuestao_id, while an unknown name gives -1
    // and null is returned.
    switch (getFieldIndex(name)) {
      case ID_INDEX: value = getId(); break;
      case QUESTAO_ID_INDEX: value = getQuestao_id(); break;
      case TIPO_INDEX: value = getTipo(); break;
      default:
    }
    return value;
  }

  /**
   * Reads fields without setLastAccess or prepare; null comes back both for an unknown name and
   * for a column whose field is null.
   */
  public Object rawGet(String name) {
    Object value = null;
    switch (getFieldIndex(name)) {
      case ID_INDEX: value = id; break;
      case QUESTAO_ID_INDEX: value = questao_id; break;
      case TIPO_INDEX: value = tipo; break;
      default:
    }
    return value;
  }

  /**
   * Casts to the column's type before calling the typed setter, so a Long passed for "id" throws
   * ClassCastException; unknown names do nothing.
   */
  public void set(String name, Object value) {
    switch (getFieldIndex(name)) {
      case ID_INDEX: setId((Integer) value); break;
      case QUESTAO_ID_INDEX: setQuestao_id((Integer) value); break;
      case TIPO_INDEX: setTipo((String) value); break;
      default:
    }
  }

  /**
   * Skips setLockedForRefresh, preProcess and the LAZY_LOADED_OBJECTS entry.
   */
  public void rawSet(String name, Object value) {
    switch (getFieldIndex(name)) {
      case ID_INDEX: id = (Integer) value; break;
      case QUESTAO_ID_INDEX: questao_id = (Integer) value; break;
      case TIPO_INDEX: tipo = (String) value; break;
      default:
    }
  }

  public Class<?> getFieldClass(String fieldName) {
    Class<?> theClass = null;
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: theClass = Integer.class; break;
      case QUESTAO_ID_INDEX: theClass = Integer.class; break;
      case TIPO_INDEX: theClass = String.class; break;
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
   * A null name also yields -1, since HashMap.get(null) finds no entry here.
   */
  public Integer getFieldIndex(String name) {
    Integer index = FIELD_INDEXES.get(name);
    return index != null ? index : _INVALID__INDEX;
  }

  public String getTableName() { return TABLENAME; }
  public String getClassIdentifier() { return CLASS_IDENTIFIER; }
  public void initLazyLoadFields() {}

  /**
   * A missing entry counts as loaded and only TRUE is stored, so this returns true for every name.
   */
  public boolean isPropertyLoaded(String name) {
    Boolean loaded = LAZY_LOADED_OBJECTS.get(name);
    return loaded == null || loaded;
  }

  /**
   * The key is built from the cell only on the first call; later calls keep the first key but
   * still pass the new cell through setId.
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
