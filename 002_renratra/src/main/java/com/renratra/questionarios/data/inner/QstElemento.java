/*
 * Holds one qst_elemento row as four typed fields: id, set_id, ordem and texto. Each field can be
 * reached by name or by column index 0 to 3. Names are turned into indexes through the shared
 * FIELD_INDEXES table, and the generic get, set, rawGet, rawSet and getFieldClass each switch on
 * that index. Named getters call setLastAccess and prepare before returning a field, and setters
 * call setLockedForRefresh and preProcess before assigning, while the raw forms touch the fields
 * directly.
 */
package com.renratra.questionarios.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/** Persistent object for table qst_elemento (generated style, columns by index). */
public class QstElemento extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Filled once by the static block and shared by all instances. The bare and the table-qualified
   * name map to the same index, so "ordem" and "qst_elemento.ordem" both give 2.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Per instance; each setter stores TRUE under its field name, and isPropertyLoaded reads it.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "qst_elemento";
  public static final String CLASS_IDENTIFIER = "com.renratra.questionarios.data.inner.qst_elemento";
  public static final int _INVALID__INDEX = -1;
  public static final String ID = "id";
  public static final String ID_FULL = "qst_elemento.id";
  public static final int ID_INDEX = 0;
  public static final String SET_ID = "set_id";
  public static final String SET_ID_FULL = "qst_elemento.set_id";
  public static final int SET_ID_INDEX = 1;
  public static final String ORDEM = "ordem";
  public static final String ORDEM_FULL = "qst_elemento.ordem";
  public static final int ORDEM_INDEX = 2;
  public static final String TEXTO = "texto";
  public static final String TEXTO_FULL = "qst_elemento.texto";
  public static final int TEXTO_INDEX = 3;

  static {
    FIELD_INDEXES.put(ID, ID_INDEX);
    FIELD_INDEXES.put(ID_FULL, ID_INDEX);
    FIELD_INDEXES.put(SET_ID, SET_ID_INDEX);
    FIELD_INDEXES.put(SET_ID_FULL, SET_ID_INDEX);
    FIELD_INDEXES.put(ORDEM, ORDEM_INDEX);
    FIELD_INDEXES.put(ORDEM_FULL, ORDEM_INDEX);
    FIELD_INDEXES.put(TEXTO, TEXTO_INDEX);
    FIELD_INDEXES.put(TEXTO_FULL, TEXTO_INDEX);
  }

  /**
   * Leaves out the id key column, whereas DB_FIELD_NAMES lists all four in index order, so
   * DB_FIELD_NAMES[2] is "ordem" and ORDEM_INDEX is 2.
   */
  public static final String[] FIELD_NAMES = new String[] {SET_ID, ORDEM, TEXTO};
  public static final String[] FIELD_NAMES_FULL = new String[] {SET_ID_FULL, ORDEM_FULL, TEXTO_FULL};
  protected static final String[] DB_FIELD_NAMES = new String[] {ID, SET_ID, ORDEM, TEXTO};
  protected static final String[] PK_FIELD_NAMES = new String[] {ID};
  /**
   * The same array object as DB_FIELD_NAMES, so the default load set is every column.
   */
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;

  private Integer id;
  private Integer set_id;
  private Integer ordem;
  private String texto;

  protected IntegerPrimaryKey primaryKey;

  public QstElemento() {
    // Sized to the table's four columns.
    dirtyProperties = new boolean[4];
  }

  public Integer getId() {
    // Any exception from setLastAccess or prepare is rethrown wrapped in a RuntimeException, so
    // callers see no checked exception.
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(ID);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return id;
  }

  public void setId(Integer newInstance) {
    // The lock and preProcess come before the assignment. If preProcess throws, the field keeps
    // its old value and gets no loaded mark, though the lock call has already run.
    try {
      setLockedForRefresh(true);
      preProcess(ID, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    id = newInstance;
    LAZY_LOADED_OBJECTS.put(ID, Boolean.TRUE);
  }

  public Integer getSet_id() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(SET_ID);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return set_id;
  }

  public void setSet_id(Integer newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(SET_ID, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    set_id = newInstance;
    LAZY_LOADED_OBJECTS.put(SET_ID, Boolean.TRUE);
  }

  public Integer getOrdem() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(ORDEM);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return ordem;
  }

  public void setOrdem(Integer newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(ORDEM, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    ordem = newInstance;
    LAZY_LOADED_OBJECTS.put(ORDEM, Boolean.TRUE);
  }

  public String getTexto() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(TEXTO);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return texto;
  }

  public void setTexto(String newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(TEXTO, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    texto = newInstance;
    LAZY_LOADED_OBJECTS.put(TEXTO, Boolean.TRUE);
  }

  /**
   * Goes through the getters, so the access time and prepare apply. An unknown name gives index
   * -1, matches no case and returns null.
   */
  public Object get(String name) {
    Object value = null;
    switch (getFieldIndex(name)) {
      case ID_INDEX: value = getId(); break;
      case SET_ID_INDEX: value = getSet_id(); break;
      case ORDEM_INDEX: value = getOrdem(); break;
      case TEXTO_INDEX: value = getTexto(); break;
      default:
    }
    return value;
  }

  /**
   * Skips setLastAccess and prepare and returns the field as it stands.
   */
  public Object rawGet(String name) {
    Object value = null;
    switch (getFieldIndex(name)) {
      case ID_INDEX: value = id; break;
      case SET_ID_INDEX: value = set_id; break;
      case ORDEM_INDEX: value = ordem; break;
      case TEXTO_INDEX: value = texto; break;
      default:
    }
    return value;
  }

  /**
   * A value of the wrong type throws ClassCastException, null passes through the cast, and an
   * unknown name is ignored.
   */
  public void set(String name, Object value) {
    switch (getFieldIndex(name)) {
      case ID_INDEX: setId((Integer) value); break;
      case SET_ID_INDEX: setSet_id((Integer) value); break;
      case ORDEM_INDEX: setOrdem((Integer) value); break;
      case TEXTO_INDEX: setTexto((String) value); break;
      default:
    }
  }

  /**
   * Assigns only: no lock, no preProcess and no loaded mark.
   */
  public void rawSet(String name, Object value) {
    switch (getFieldIndex(name)) {
      case ID_INDEX: id = (Integer) value; break;
      case SET_ID_INDEX: set_id = (Integer) value; break;
      case ORDEM_INDEX: ordem = (Integer) value; break;
      case TEXTO_INDEX: texto = (String) value; break;
      default:
    }
  }

  public Class<?> getFieldClass(String fieldName) {
    Class<?> theClass = null;
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: theClass = Integer.class; break;
      case SET_ID_INDEX: theClass = Integer.class; break;
      case ORDEM_INDEX: theClass = Integer.class; break;
      case TEXTO_INDEX: theClass = String.class; break;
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
   * Never null: any name missing from FIELD_INDEXES, null included, yields _INVALID__INDEX, so the
   * switches can unbox the result without a NullPointerException.
   */
  public Integer getFieldIndex(String name) {
    Integer index = FIELD_INDEXES.get(name);
    return index != null ? index : _INVALID__INDEX;
  }

  public String getTableName() { return TABLENAME; }
  public String getClassIdentifier() { return CLASS_IDENTIFIER; }
  public void initLazyLoadFields() {}

  /**
   * A name with no entry counts as loaded, so only an entry holding FALSE would report false.
   */
  public boolean isPropertyLoaded(String name) {
    Boolean loaded = LAZY_LOADED_OBJECTS.get(name);
    return loaded == null || loaded;
  }

  /**
   * The key is created and filled from the cell only while primaryKey is null. The id field is
   * then set through setId, so preProcess runs and id is marked loaded.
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
