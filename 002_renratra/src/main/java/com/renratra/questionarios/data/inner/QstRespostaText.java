/*
 * Holds one row of qst_resposta_text in five typed fields and lets generic persistence code reach
 * those fields by column name. Typed getters call setLastAccess and then prepare before they
 * return a field. Typed setters call setLockedForRefresh and then preProcess before they assign,
 * and afterwards record the field in LAZY_LOADED_OBJECTS. get and set route a name to those
 * accessors, while rawGet and rawSet touch the fields directly and skip every hook. getFieldIndex
 * turns a short or table-qualified name into the column position that keys every switch and
 * dirtyProperties alike.
 */
package com.renratra.questionarios.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/** Persistent object for table qst_resposta_text (generated style, columns by index). */
public class QstRespostaText extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Shared by all instances and filled once by the static block below; both "id" and
   * "qst_resposta_text.id" map to 0, so callers may use either form.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Per instance: a setter puts its field name here with TRUE once it has run; isPropertyLoaded
   * reads this map.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "qst_resposta_text";
  public static final String CLASS_IDENTIFIER = "com.renratra.questionarios.data.inner.qst_resposta_text";
  /**
   * Returned by getFieldIndex for a name it does not know; no case label is -1, so every switch
   * falls to default.
   */
  public static final int _INVALID__INDEX = -1;
  public static final String ID = "id";
  public static final String ID_FULL = "qst_resposta_text.id";
  /**
   * The *_INDEX values 0 to 4 are the column positions in DB_FIELD_NAMES and the slots of
   * dirtyProperties, so changing one means changing that array's order too.
   */
  public static final int ID_INDEX = 0;
  public static final String RESPOSTA_ID = "resposta_id";
  public static final String RESPOSTA_ID_FULL = "qst_resposta_text.resposta_id";
  public static final int RESPOSTA_ID_INDEX = 1;
  public static final String RESPOSTA_QUESTIONARIO_ID = "resposta_questionario_id";
  public static final String RESPOSTA_QUESTIONARIO_ID_FULL = "qst_resposta_text.resposta_questionario_id";
  public static final int RESPOSTA_QUESTIONARIO_ID_INDEX = 2;
  public static final String RESPOSTA_TEXTO = "resposta_texto";
  public static final String RESPOSTA_TEXTO_FULL = "qst_resposta_text.resposta_texto";
  public static final int RESPOSTA_TEXTO_INDEX = 3;
  public static final String VALOR_INT = "valor_int";
  public static final String VALOR_INT_FULL = "qst_resposta_text.valor_int";
  public static final int VALOR_INT_INDEX = 4;

  static {
    FIELD_INDEXES.put(ID, ID_INDEX);
    FIELD_INDEXES.put(ID_FULL, ID_INDEX);
    FIELD_INDEXES.put(RESPOSTA_ID, RESPOSTA_ID_INDEX);
    FIELD_INDEXES.put(RESPOSTA_ID_FULL, RESPOSTA_ID_INDEX);
    FIELD_INDEXES.put(RESPOSTA_QUESTIONARIO_ID, RESPOSTA_QUESTIONARIO_ID_INDEX);
    FIELD_INDEXES.put(RESPOSTA_QUESTIONARIO_ID_FULL, RESPOSTA_QUESTIONARIO_ID_INDEX);
    FIELD_INDEXES.put(RESPOSTA_TEXTO, RESPOSTA_TEXTO_INDEX);
    FIELD_INDEXES.put(RESPOSTA_TEXTO_FULL, RESPOSTA_TEXTO_INDEX);
    FIELD_INDEXES.put(VALOR_INT, VALOR_INT_INDEX);
    FIELD_INDEXES.put(VALOR_INT_FULL, VALOR_INT_INDEX);
  }

  /**
   * FIELD_NAMES and FIELD_NAMES_FULL leave out the key column id, while DB_FIELD_NAMES lists all
   * five columns in index order.
   */
  public static final String[] FIELD_NAMES = new String[] {RESPOSTA_ID, RESPOSTA_QUESTIONARIO_ID, RESPOSTA_TEXTO, VALOR_INT};
  public static final String[] FIELD_NAMES_FULL = new String[] {RESPOSTA_ID_FULL, RESPOSTA_QUESTIONARIO_ID_FULL, RESPOSTA_TEXTO_FULL, VALOR_INT_FULL};
  protected static final String[] DB_FIELD_NAMES = new String[] {ID, RESPOSTA_ID, RESPOSTA_QUESTIONARIO_ID, RESPOSTA_TEXTO, VALOR_INT};
  protected static final String[] PK_FIELD_NAMES = new String[] {ID};
  /**
   * Same array object as DB_FIELD_NAMES, so a default load covers every column.
   */
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;

  private Integer id;
  private Integer resposta_id;
  private Integer resposta_questionario_id;
  private String resposta_texto;
  private Integer valor_int;

  /**
   * Stays null until setPrimaryKeyFromVirtual2DArray builds it.
   */
  protected IntegerPrimaryKey primaryKey;

  public QstRespostaText() {
    // One dirty flag per column of DB_FIELD_NAMES, five in all, indexed by the *_INDEX constants.
    dirtyProperties = new boolean[5];
  }

  public Integer getId() {
    try {
      // The access time is stamped before prepare runs, so it is recorded even when prepare then
      // throws.
      setLastAccess(System.currentTimeMillis());
      prepare(ID);
    } catch (Exception ex) {
      // Any exception from the hooks, checked or not, leaves wrapped in RuntimeException, so the
      // getter declares no throws clause.
      throw new RuntimeException(ex);
    }
    return id;
  }

  public void setId(Integer newInstance) {
    try {
      // The refresh lock is raised before preProcess sees the new value; if preProcess throws, the
      // lock stays raised and id keeps its old value.
      setLockedForRefresh(true);
      preProcess(ID, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    // The field is assigned only after preProcess returns, so during preProcess the field still
    // holds the previous id.
    id = newInstance;
    // Marks id as loaded; a name with no entry also counts as loaded in isPropertyLoaded.
    LAZY_LOADED_OBJECTS.put(ID, Boolean.TRUE);
  }

  public Integer getResposta_id() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(RESPOSTA_ID);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return resposta_id;
  }

  public void setResposta_id(Integer newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(RESPOSTA_ID, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    resposta_id = newInstance;
    LAZY_LOADED_OBJECTS.put(RESPOSTA_ID, Boolean.TRUE);
  }

  public Integer getResposta_questionario_id() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(RESPOSTA_QUESTIONARIO_ID);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return resposta_questionario_id;
  }

  public void setResposta_questionario_id(Integer newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(RESPOSTA_QUESTIONARIO_ID, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    resposta_questionario_id = newInstance;
    LAZY_LOADED_OBJECTS.put(RESPOSTA_QUESTIONARIO_ID, Boolean.TRUE);
  }

  public String getResposta_texto() {
    try {
      setLastAccess(System.currentTimeMillis());
      // Same order as getId: access stamp first, then prepare, then the field is read.
      prepare(RESPOSTA_TEXTO);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return resposta_texto;
  }

  public void setResposta_texto(String newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(RESPOSTA_TEXTO, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    // Assigned only after preProcess succeeds, as in every setter here.
    resposta_texto = newInstance;
    LAZY_LOADED_OBJECTS.put(RESPOSTA_TEXTO, Boolean.TRUE);
  }

  public Integer getValor_int() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(VALOR_INT);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return valor_int;
  }

  public void setValor_int(Integer newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(VALOR_INT, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    valor_int = newInstance;
    LAZY_LOADED_OBJECTS.put(VALOR_INT, Boolean.TRUE);
  }

  public Object get(String name) {
    Object value = null;
    // getFieldIndex never returns null, so unboxing in the switch cannot throw;
    // "qst_resposta_text.valor_int" gives 4 and calls getValor_int, while "foo" gives -1 and the
    // method returns null.
    switch (getFieldIndex(name)) {
      case ID_INDEX: value = getId(); break;
      case RESPOSTA_ID_INDEX: value = getResposta_id(); break;
      case RESPOSTA_QUESTIONARIO_ID_INDEX: value = getResposta_questionario_id(); break;
      case RESPOSTA_TEXTO_INDEX: value = getResposta_texto(); break;
      case VALOR_INT_INDEX: value = getValor_int(); break;
      default:
    }
    return value;
  }

  public Object rawGet(String name) {
    Object value = null;
    // Reads each field as it stands, with no access stamp and no call to prepare.
    switch (getFieldIndex(name)) {
      case ID_INDEX: value = id; break;
      case RESPOSTA_ID_INDEX: value = resposta_id; break;
      case RESPOSTA_QUESTIONARIO_ID_INDEX: value = resposta_questionario_id; break;
      case RESPOSTA_TEXTO_INDEX: value = resposta_texto; break;
      case VALOR_INT_INDEX: value = valor_int; break;
      default:
    }
    return value;
  }

  public void set(String name, Object value) {
    switch (getFieldIndex(name)) {
      // The casts are checked at run time: a value of the wrong class throws ClassCastException
      // before any hook runs, while null passes through to the setter.
      case ID_INDEX: setId((Integer) value); break;
      case RESPOSTA_ID_INDEX: setResposta_id((Integer) value); break;
      case RESPOSTA_QUESTIONARIO_ID_INDEX: setResposta_questionario_id((Integer) value); break;
      case RESPOSTA_TEXTO_INDEX: setResposta_texto((String) value); break;
      case VALOR_INT_INDEX: setValor_int((Integer) value); break;
      default:
    }
  }

  public void rawSet(String name, Object value) {
    switch (getFieldIndex(name)) {
      // Writes the field with no refresh lock, no preProcess and no entry in LAZY_LOADED_OBJECTS.
      case ID_INDEX: id = (Integer) value; break;
      case RESPOSTA_ID_INDEX: resposta_id = (Integer) value; break;
      case RESPOSTA_QUESTIONARIO_ID_INDEX: resposta_questionario_id = (Integer) value; break;
      case RESPOSTA_TEXTO_INDEX: resposta_texto = (String) value; break;
      case VALOR_INT_INDEX: valor_int = (Integer) value; break;
      default:
    }
  }

  public Class<?> getFieldClass(String fieldName) {
    Class<?> theClass = null;
    // An unknown name yields null rather than a class.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: theClass = Integer.class; break;
      case RESPOSTA_ID_INDEX: theClass = Integer.class; break;
      case RESPOSTA_QUESTIONARIO_ID_INDEX: theClass = Integer.class; break;
      case RESPOSTA_TEXTO_INDEX: theClass = String.class; break;
      case VALOR_INT_INDEX: theClass = Integer.class; break;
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
   * The table has a single key column, so the first entry of PK_FIELD_NAMES is the whole key.
   */
  public String getPrimaryKeyName() { return PK_FIELD_NAMES[0]; }

  public Integer getFieldIndex(String name) {
    // A name outside the ten short and qualified keys, null included, finds no entry and maps to
    // -1.
    Integer index = FIELD_INDEXES.get(name);
    return index != null ? index : _INVALID__INDEX;
  }

  public String getTableName() { return TABLENAME; }
  public String getClassIdentifier() { return CLASS_IDENTIFIER; }
  public void initLazyLoadFields() {}

  public boolean isPropertyLoaded(String name) {
    Boolean loaded = LAZY_LOADED_OBJECTS.get(name);
    // A name with no entry counts as loaded too: missing gives null, then true; for example,
    // isPropertyLoaded("resposta_texto") on a fresh object returns true.
    return loaded == null || loaded;
  }

  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    // The key object is made on the first call only and holds the first value read; later calls
    // skip this block and change id alone through setId.
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      // The cell at (row, col) must hold an Integer or null, or the cast throws
      // ClassCastException.
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    // Goes through setId, so the refresh lock, preProcess and the loaded mark all apply to the key
    // column as well.
    setId((Integer) array.get(row, col));
  }

  @Override
  public IntegerPrimaryKey getPrimaryKey() { return primaryKey; }
}
