/*
 * Holds one row of cur_formadores in memory as seven typed fields: two Integer ids, a Timestamp,
 * and four String columns. Each getter first records the access time and asks the inherited
 * prepare hook for the field. Each setter first passes the new value to preProcess and only then
 * assigns it. The name-based get, set, rawGet and rawSet translate a bare or table-qualified
 * column name into a position from 0 to 6 through one static map. That position selects both the
 * field and its entry in FIELD_CLASSES. The primary key comes from a single Virtual2DArray cell
 * and is mirrored into id through setId.
 */
package com.renratra.module.cursos.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Row of table cur_formadores. Each *_INDEX is the column's position in DB_FIELD_NAMES; FIELD_NAMES leaves
 * out the primary key.
 */
public class CurFormadores extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Filled once by the static block and shared by every instance; each column appears under two
   * keys, such as "cap" and "cur_formadores.cap", both mapping to 5.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Per-instance map from a field name to whether it has been loaded. It is written only by
   * beforeSet.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "cur_formadores";
  public static final String CLASS_IDENTIFIER = "com.renratra.module.cursos.data.inner.cur_formadores";
  /**
   * Chosen outside the valid positions 0..6, so no case label matches it.
   */
  public static final int _INVALID__INDEX = -1;

  public static final String ID = "id", ID_FULL = "cur_formadores.id";
  public static final int ID_INDEX = 0;
  public static final String DADOS_PESSOAS_ID = "dados_pessoas_id", DADOS_PESSOAS_ID_FULL = "cur_formadores.dados_pessoas_id";
  public static final int DADOS_PESSOAS_ID_INDEX = 1;
  public static final String DELETED_DATE = "deleted_date", DELETED_DATE_FULL = "cur_formadores.deleted_date";
  public static final int DELETED_DATE_INDEX = 2;
  public static final String NOME_PROFISSIONAL = "nome_profissional", NOME_PROFISSIONAL_FULL = "cur_formadores.nome_profissional";
  /**
   * Column order puts deleted_date at 2 and nome_profissional at 3. Code that works by position
   * must use these constants rather than assume an order.
   */
  public static final int NOME_PROFISSIONAL_INDEX = 3;
  public static final String HABILITACAO = "habilitacao", HABILITACAO_FULL = "cur_formadores.habilitacao";
  public static final int HABILITACAO_INDEX = 4;
  public static final String CAP = "cap", CAP_FULL = "cur_formadores.cap";
  public static final int CAP_INDEX = 5;
  public static final String CAP_TSHST = "cap_tshst", CAP_TSHST_FULL = "cur_formadores.cap_tshst";
  public static final int CAP_TSHST_INDEX = 6;

  /**
   * Six names; id is the only column left out, so this is DB_FIELD_NAMES minus its first entry.
   */
  public static final String[] FIELD_NAMES = { DADOS_PESSOAS_ID, DELETED_DATE, NOME_PROFISSIONAL, HABILITACAO, CAP, CAP_TSHST };
  public static final String[] FIELD_NAMES_FULL = { DADOS_PESSOAS_ID_FULL, DELETED_DATE_FULL, NOME_PROFISSIONAL_FULL, HABILITACAO_FULL, CAP_FULL, CAP_TSHST_FULL };
  protected static final String[] DB_FIELD_NAMES = { ID, DADOS_PESSOAS_ID, DELETED_DATE, NOME_PROFISSIONAL, HABILITACAO, CAP, CAP_TSHST };
  protected static final String[] PK_FIELD_NAMES = { ID };
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;
  /**
   * Must stay in the same order as DB_FIELD_NAMES, since getFieldClass indexes it by position.
   * Positions 3 to 6 are String.class.
   */
  private static final Class<?>[] FIELD_CLASSES = { Integer.class, Integer.class, java.sql.Timestamp.class, String.class, String.class, String.class, String.class };

  static {
    for (int i = 0; i < DB_FIELD_NAMES.length; i++) {
      // The bare name and the qualified name get the same index, so lookups accept either
      // spelling.
      FIELD_INDEXES.put(DB_FIELD_NAMES[i], i);
      FIELD_INDEXES.put(TABLENAME + "." + DB_FIELD_NAMES[i], i);
    }
  }

  private Integer id;
  private Integer dados_pessoas_id;
  private java.sql.Timestamp deleted_date;
  private String nome_profissional;
  private String habilitacao;
  private String cap;
  private String cap_tshst;

  protected IntegerPrimaryKey primaryKey;

  public CurFormadores() {
    // One inherited dirty flag for each of the seven database columns, sized from DB_FIELD_NAMES
    // so its length follows any column added there.
    dirtyProperties = new boolean[DB_FIELD_NAMES.length];
  }

  /** Every getter records the access time and lets prepare fill the field first. */
  private void beforeGet(String field) {
    // The time stamp comes first, so it is updated even if prepare then throws.
    setLastAccess(System.currentTimeMillis());
    try {
      prepare(field);
    } catch (EvoDataException ex) {
      // The checked exception is rethrown unchecked, which lets every getter stay free of a throws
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
    // Only reached after a successful preProcess; a failure skips both this mark and the caller's
    // assignment.
    LAZY_LOADED_OBJECTS.put(field, Boolean.TRUE);
  }

  public Integer getId() {
    beforeGet(ID);
    return id;
  }

  public void setId(Integer value) {
    beforeSet(ID, value);
    // The new value lands after preProcess, so that hook still sees the previous id in the field.
    this.id = value;
  }

  public Integer getDados_pessoas_id() {
    beforeGet(DADOS_PESSOAS_ID);
    return dados_pessoas_id;
  }

  public void setDados_pessoas_id(Integer value) {
    beforeSet(DADOS_PESSOAS_ID, value);
    this.dados_pessoas_id = value;
  }

  public java.sql.Timestamp getDeleted_date() {
    beforeGet(DELETED_DATE);
    return deleted_date;
  }

  public void setDeleted_date(java.sql.Timestamp value) {
    beforeSet(DELETED_DATE, value);
    this.deleted_date = value;
  }

  public String getNome_profissional() {
    beforeGet(NOME_PROFISSIONAL);
    return nome_profissional;
  }

  public void setNome_profissional(String value) {
    beforeSet(NOME_PROFISSIONAL, value);
    this.nome_profissional = value;
  }

  public String getHabilitacao() {
    beforeGet(HABILITACAO);
    return habilitacao;
  }

  public void setHabilitacao(String value) {
    beforeSet(HABILITACAO, value);
    this.habilitacao = value;
  }

  public String getCap() {
    beforeGet(CAP);
    return cap;
  }

  public void setCap(String value) {
    beforeSet(CAP, value);
    this.cap = value;
  }

  public String getCap_tshst() {
    beforeGet(CAP_TSHST);
    return cap_tshst;
  }

  public void setCap_tshst(String value) {
    beforeSet(CAP_TSHST, value);
    this.cap_tshst = value;
  }

  public Object get(String fieldName) {
    // Each case calls the matching getter, so a read by name has the same side effects as a direct
    // getter call. An unknown name yields null.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return getId();
      case DADOS_PESSOAS_ID_INDEX: return getDados_pessoas_id();
      case DELETED_DATE_INDEX: return getDeleted_date();
      case NOME_PROFISSIONAL_INDEX: return getNome_profissional();
      case HABILITACAO_INDEX: return getHabilitacao();
      case CAP_INDEX: return getCap();
      case CAP_TSHST_INDEX: return getCap_tshst();
      default: return null;
    }
  }

  /**
   * Returns the stored value without calling beforeGet, so prepare has no chance to fill the field
   * first.
   */
  public Object rawGet(String fieldName) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return id;
      case DADOS_PESSOAS_ID_INDEX: return dados_pessoas_id;
      case DELETED_DATE_INDEX: return deleted_date;
      case NOME_PROFISSIONAL_INDEX: return nome_profissional;
      case HABILITACAO_INDEX: return habilitacao;
      case CAP_INDEX: return cap;
      case CAP_TSHST_INDEX: return cap_tshst;
      default: return null;
    }
  }

  /** A value of the wrong class throws ClassCastException; an unknown name is ignored. */
  public void set(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: setId((Integer) value); break;
      case DADOS_PESSOAS_ID_INDEX: setDados_pessoas_id((Integer) value); break;
      case DELETED_DATE_INDEX: setDeleted_date((java.sql.Timestamp) value); break;
      // A null value passes any of these casts; a non-String here, such as an Integer, throws
      // ClassCastException.
      case NOME_PROFISSIONAL_INDEX: setNome_profissional((String) value); break;
      case HABILITACAO_INDEX: setHabilitacao((String) value); break;
      case CAP_INDEX: setCap((String) value); break;
      case CAP_TSHST_INDEX: setCap_tshst((String) value); break;
      default: break;
    }
  }

  /**
   * Writes straight into the field, so preProcess is not called and the loaded mark is not set.
   */
  public void rawSet(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: id = (Integer) value; break;
      case DADOS_PESSOAS_ID_INDEX: dados_pessoas_id = (Integer) value; break;
      case DELETED_DATE_INDEX: deleted_date = (java.sql.Timestamp) value; break;
      case NOME_PROFISSIONAL_INDEX: nome_profissional = (String) value; break;
      case HABILITACAO_INDEX: habilitacao = (String) value; break;
      case CAP_INDEX: cap = (String) value; break;
      case CAP_TSHST_INDEX: cap_tshst = (String) value; break;
      default: break;
    }
  }

  public String[] getFieldNames() {
    // The static array itself is returned. Writes through it would be seen by all instances.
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
    // The same array object as DB_FIELD_NAMES, so a default load covers all seven columns.
    return DEFAULT_LOAD_SET;
  }

  public String getPrimaryKeyName() {
    // The key has a single column, so the first entry is the whole key.
    return PK_FIELD_NAMES[0];
  }

  public Class<?> getFieldClass(String fieldName) {
    int index = getFieldIndex(fieldName);
    // Example: "cap_tshst" maps to 6 and gives String.class; "cur_formadores.deleted_date" maps to
    // 2 and gives java.sql.Timestamp; an unknown name gives -1 and then null.
    return index < 0 ? null : FIELD_CLASSES[index];
  }

  public Integer getFieldIndex(String fieldName) {
    Integer index = FIELD_INDEXES.get(fieldName);
    // A missing key comes back from HashMap.get as null and is turned into -1.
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
    // Absent entries count as loaded, and the map only ever receives TRUE, so any name returns
    // true.
    return loaded == null || loaded;
  }

  /** The key object is built once; later calls only update id through setId. */
  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      // Reading the cell as an Integer requires it to hold an Integer or null; any other value
      // throws ClassCastException.
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    // Runs on every call, so preProcess is told about the id each time a key is read.
    setId((Integer) array.get(row, col));
  }

  @Override
  public IntegerPrimaryKey getPrimaryKey() {
    // Null before a key has been built.
    return primaryKey;
  }
}
