/*
 * Maps one row of cur_cursos, seventeen columns from the Integer id to tipo_curso_id, onto an
 * EvoDataObject. Each column has a private field, a getter that first runs beforeGet and a setter
 * that runs beforeSet before it assigns. get and set resolve a column name through getFieldIndex
 * and switch on the *_INDEX constants to those accessors, while rawGet and rawSet read and write
 * the fields without the hooks. The index values, DB_FIELD_NAMES, FIELD_CLASSES and the four
 * switches must stay in step, or a name would reach the wrong field or class.
 */
package com.renratra.module.cursos.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Row of table cur_cursos. Each *_INDEX is the column's position in DB_FIELD_NAMES; FIELD_NAMES leaves
 * out the primary key.
 * data is a SQL date; java.util.Date takes the loaded java.sql.Date as well as a Timestamp.
 */
public class CurCursos extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Filled once when the class loads: 17 columns give 34 keys, with "valor" and "cur_cursos.valor"
   * both mapping to 3.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Instance map from field name to TRUE, written by beforeSet each time a setter for that field
   * runs.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "cur_cursos";
  public static final String CLASS_IDENTIFIER = "com.renratra.module.cursos.data.inner.cur_cursos";
  /**
   * Returned by getFieldIndex for any name not in FIELD_INDEXES; no switch has a case for it, so
   * such a name always falls to default.
   */
  public static final int _INVALID__INDEX = -1;

  /**
   * Each column has a bare name, a table-qualified _FULL name and a position; both name forms are
   * accepted wherever a field name is taken.
   */
  public static final String ID = "id", ID_FULL = "cur_cursos.id";
  public static final int ID_INDEX = 0;
  public static final String NOME = "nome", NOME_FULL = "cur_cursos.nome";
  public static final int NOME_INDEX = 1;
  public static final String DATA = "data", DATA_FULL = "cur_cursos.data";
  public static final int DATA_INDEX = 2;
  /**
   * valor is a Double: set and rawSet cast to Double, so set(VALOR, 25) with an autoboxed Integer
   * throws ClassCastException, while 25.0 works.
   */
  public static final String VALOR = "valor", VALOR_FULL = "cur_cursos.valor";
  public static final int VALOR_INDEX = 3;
  public static final String LIMITE_INSCRICOES = "limite_inscricoes", LIMITE_INSCRICOES_FULL = "cur_cursos.limite_inscricoes";
  public static final int LIMITE_INSCRICOES_INDEX = 4;
  /**
   * Three separate text columns, antes, durante and depois, each with its own field, accessors and
   * switch cases.
   */
  public static final String CODIGO_QUESTIONARIO_ANTES = "codigo_questionario_antes", CODIGO_QUESTIONARIO_ANTES_FULL = "cur_cursos.codigo_questionario_antes";
  public static final int CODIGO_QUESTIONARIO_ANTES_INDEX = 5;
  public static final String CODIGO_QUESTIONARIO_DURANTE = "codigo_questionario_durante", CODIGO_QUESTIONARIO_DURANTE_FULL = "cur_cursos.codigo_questionario_durante";
  public static final int CODIGO_QUESTIONARIO_DURANTE_INDEX = 6;
  public static final String CODIGO_QUESTIONARIO_DEPOIS = "codigo_questionario_depois", CODIGO_QUESTIONARIO_DEPOIS_FULL = "cur_cursos.codigo_questionario_depois";
  public static final int CODIGO_QUESTIONARIO_DEPOIS_INDEX = 7;
  /**
   * profissional and financiado are Boolean objects, so null is possible next to true and false.
   */
  public static final String PROFISSIONAL = "profissional", PROFISSIONAL_FULL = "cur_cursos.profissional";
  public static final int PROFISSIONAL_INDEX = 8;
  public static final String FINANCIADO = "financiado", FINANCIADO_FULL = "cur_cursos.financiado";
  public static final int FINANCIADO_INDEX = 9;
  /**
   * deleted_date and archived_date are Timestamps, unlike data, which is typed as java.util.Date.
   */
  public static final String DELETED_DATE = "deleted_date", DELETED_DATE_FULL = "cur_cursos.deleted_date";
  public static final int DELETED_DATE_INDEX = 10;
  public static final String ARCHIVED_DATE = "archived_date", ARCHIVED_DATE_FULL = "cur_cursos.archived_date";
  public static final int ARCHIVED_DATE_INDEX = 11;
  /**
   * responsavel_id and tipo_curso_id are plain Integer columns; nothing in this class checks their
   * values.
   */
  public static final String RESPONSAVEL_ID = "responsavel_id", RESPONSAVEL_ID_FULL = "cur_cursos.responsavel_id";
  public static final int RESPONSAVEL_ID_INDEX = 12;
  public static final String DURACAO = "duracao", DURACAO_FULL = "cur_cursos.duracao";
  public static final int DURACAO_INDEX = 13;
  public static final String LIVRO_REGISTO = "livro_registo", LIVRO_REGISTO_FULL = "cur_cursos.livro_registo";
  public static final int LIVRO_REGISTO_INDEX = 14;
  public static final String LIVRO_NUMERO = "livro_numero", LIVRO_NUMERO_FULL = "cur_cursos.livro_numero";
  public static final int LIVRO_NUMERO_INDEX = 15;
  public static final String TIPO_CURSO_ID = "tipo_curso_id", TIPO_CURSO_ID_FULL = "cur_cursos.tipo_curso_id";
  public static final int TIPO_CURSO_ID_INDEX = 16;

  /**
   * Sixteen names without id, so each position is one below its *_INDEX value: FIELD_NAMES[2] is
   * valor, and VALOR_INDEX is 3.
   */
  public static final String[] FIELD_NAMES = { NOME, DATA, VALOR, LIMITE_INSCRICOES, CODIGO_QUESTIONARIO_ANTES, CODIGO_QUESTIONARIO_DURANTE, CODIGO_QUESTIONARIO_DEPOIS, PROFISSIONAL, FINANCIADO, DELETED_DATE, ARCHIVED_DATE, RESPONSAVEL_ID, DURACAO, LIVRO_REGISTO, LIVRO_NUMERO, TIPO_CURSO_ID };
  /**
   * Same order as FIELD_NAMES, with the table-qualified names.
   */
  public static final String[] FIELD_NAMES_FULL = { NOME_FULL, DATA_FULL, VALOR_FULL, LIMITE_INSCRICOES_FULL, CODIGO_QUESTIONARIO_ANTES_FULL, CODIGO_QUESTIONARIO_DURANTE_FULL, CODIGO_QUESTIONARIO_DEPOIS_FULL, PROFISSIONAL_FULL, FINANCIADO_FULL, DELETED_DATE_FULL, ARCHIVED_DATE_FULL, RESPONSAVEL_ID_FULL, DURACAO_FULL, LIVRO_REGISTO_FULL, LIVRO_NUMERO_FULL, TIPO_CURSO_ID_FULL };
  protected static final String[] DB_FIELD_NAMES = { ID, NOME, DATA, VALOR, LIMITE_INSCRICOES, CODIGO_QUESTIONARIO_ANTES, CODIGO_QUESTIONARIO_DURANTE, CODIGO_QUESTIONARIO_DEPOIS, PROFISSIONAL, FINANCIADO, DELETED_DATE, ARCHIVED_DATE, RESPONSAVEL_ID, DURACAO, LIVRO_REGISTO, LIVRO_NUMERO, TIPO_CURSO_ID };
  protected static final String[] PK_FIELD_NAMES = { ID };
  /**
   * Points at the same array as DB_FIELD_NAMES, so all seventeen columns, id included, are in the
   * default load.
   */
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;
  /**
   * Read by position: FIELD_CLASSES[VALOR_INDEX] is Double.class and
   * FIELD_CLASSES[PROFISSIONAL_INDEX] is Boolean.class.
   */
  private static final Class<?>[] FIELD_CLASSES = { Integer.class, String.class, java.util.Date.class, Double.class, Integer.class, String.class, String.class, String.class, Boolean.class, Boolean.class, java.sql.Timestamp.class, java.sql.Timestamp.class, Integer.class, String.class, String.class, String.class, Integer.class };

  static {
    for (int i = 0; i < DB_FIELD_NAMES.length; i++) {
      // Two keys per column; a name repeated in DB_FIELD_NAMES would overwrite its earlier index.
      FIELD_INDEXES.put(DB_FIELD_NAMES[i], i);
      FIELD_INDEXES.put(TABLENAME + "." + DB_FIELD_NAMES[i], i);
    }
  }

  /**
   * Declared in DB_FIELD_NAMES order; the getters, get and rawGet all return these fields.
   */
  private Integer id;
  private String nome;
  private java.util.Date data;
  private Double valor;
  private Integer limite_inscricoes;
  private String codigo_questionario_antes;
  private String codigo_questionario_durante;
  private String codigo_questionario_depois;
  private Boolean profissional;
  private Boolean financiado;
  private java.sql.Timestamp deleted_date;
  private java.sql.Timestamp archived_date;
  private Integer responsavel_id;
  /**
   * duracao, livro_registo and livro_numero are stored as text, not as numbers.
   */
  private String duracao;
  private String livro_registo;
  private String livro_numero;
  private Integer tipo_curso_id;

  /**
   * Set by setPrimaryKeyFromVirtual2DArray and null before that call.
   */
  protected IntegerPrimaryKey primaryKey;

  public CurCursos() {
    // Seventeen flags, one per DB column, in the inherited dirtyProperties field.
    dirtyProperties = new boolean[DB_FIELD_NAMES.length];
  }

  /** Every getter records the access time and lets prepare fill the field first. */
  private void beforeGet(String field) {
    setLastAccess(System.currentTimeMillis());
    try {
      prepare(field);
    } catch (EvoDataException ex) {
      // The checked exception is wrapped, so every getter and get stay free of throws clauses, and
      // the cause is kept.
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
    // Reached only after preProcess returns; the setter assigns after this, so a failing
    // preProcess leaves the old value in place.
    LAZY_LOADED_OBJECTS.put(field, Boolean.TRUE);
  }

  public Integer getId() {
    beforeGet(ID);
    return id;
  }

  /**
   * Changes only the id field; primaryKey keeps the value it was built with.
   */
  public void setId(Integer value) {
    beforeSet(ID, value);
    this.id = value;
  }

  public String getNome() {
    beforeGet(NOME);
    return nome;
  }

  public void setNome(String value) {
    beforeSet(NOME, value);
    this.nome = value;
  }

  /**
   * Returns the stored object as it is, whatever Date subclass was set.
   */
  public java.util.Date getData() {
    beforeGet(DATA);
    return data;
  }

  public void setData(java.util.Date value) {
    beforeSet(DATA, value);
    this.data = value;
  }

  public Double getValor() {
    beforeGet(VALOR);
    return valor;
  }

  public void setValor(Double value) {
    beforeSet(VALOR, value);
    this.valor = value;
  }

  /**
   * Null when no value is stored; the getter applies no default.
   */
  public Integer getLimite_inscricoes() {
    beforeGet(LIMITE_INSCRICOES);
    return limite_inscricoes;
  }

  public void setLimite_inscricoes(Integer value) {
    beforeSet(LIMITE_INSCRICOES, value);
    this.limite_inscricoes = value;
  }

  public String getCodigo_questionario_antes() {
    beforeGet(CODIGO_QUESTIONARIO_ANTES);
    return codigo_questionario_antes;
  }

  public void setCodigo_questionario_antes(String value) {
    beforeSet(CODIGO_QUESTIONARIO_ANTES, value);
    this.codigo_questionario_antes = value;
  }

  public String getCodigo_questionario_durante() {
    beforeGet(CODIGO_QUESTIONARIO_DURANTE);
    return codigo_questionario_durante;
  }

  public void setCodigo_questionario_durante(String value) {
    beforeSet(CODIGO_QUESTIONARIO_DURANTE, value);
    this.codigo_questionario_durante = value;
  }

  public String getCodigo_questionario_depois() {
    beforeGet(CODIGO_QUESTIONARIO_DEPOIS);
    return codigo_questionario_depois;
  }

  public void setCodigo_questionario_depois(String value) {
    beforeSet(CODIGO_QUESTIONARIO_DEPOIS, value);
    this.codigo_questionario_depois = value;
  }

  public Boolean getProfissional() {
    beforeGet(PROFISSIONAL);
    return profissional;
  }

  public void setProfissional(Boolean value) {
    beforeSet(PROFISSIONAL, value);
    this.profissional = value;
  }

  public Boolean getFinanciado() {
    beforeGet(FINANCIADO);
    return financiado;
  }

  public void setFinanciado(Boolean value) {
    beforeSet(FINANCIADO, value);
    this.financiado = value;
  }

  public java.sql.Timestamp getDeleted_date() {
    beforeGet(DELETED_DATE);
    return deleted_date;
  }

  public void setDeleted_date(java.sql.Timestamp value) {
    beforeSet(DELETED_DATE, value);
    this.deleted_date = value;
  }

  public java.sql.Timestamp getArchived_date() {
    beforeGet(ARCHIVED_DATE);
    return archived_date;
  }

  public void setArchived_date(java.sql.Timestamp value) {
    beforeSet(ARCHIVED_DATE, value);
    this.archived_date = value;
  }

  public Integer getResponsavel_id() {
    beforeGet(RESPONSAVEL_ID);
    return responsavel_id;
  }

  public void setResponsavel_id(Integer value) {
    beforeSet(RESPONSAVEL_ID, value);
    this.responsavel_id = value;
  }

  public String getDuracao() {
    beforeGet(DURACAO);
    return duracao;
  }

  public void setDuracao(String value) {
    beforeSet(DURACAO, value);
    this.duracao = value;
  }

  public String getLivro_registo() {
    beforeGet(LIVRO_REGISTO);
    return livro_registo;
  }

  public void setLivro_registo(String value) {
    beforeSet(LIVRO_REGISTO, value);
    this.livro_registo = value;
  }

  public String getLivro_numero() {
    beforeGet(LIVRO_NUMERO);
    return livro_numero;
  }

  public void setLivro_numero(String value) {
    beforeSet(LIVRO_NUMERO, value);
    this.livro_numero = value;
  }

  public Integer getTipo_curso_id() {
    beforeGet(TIPO_CURSO_ID);
    return tipo_curso_id;
  }

  public void setTipo_curso_id(Integer value) {
    beforeSet(TIPO_CURSO_ID, value);
    this.tipo_curso_id = value;
  }

  public Object get(String fieldName) {
    // get("cur_cursos.nome") resolves to 1 and calls getNome, which records the access time and
    // calls prepare first; an unknown name gives null with no hook.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return getId();
      case NOME_INDEX: return getNome();
      case DATA_INDEX: return getData();
      case VALOR_INDEX: return getValor();
      case LIMITE_INSCRICOES_INDEX: return getLimite_inscricoes();
      case CODIGO_QUESTIONARIO_ANTES_INDEX: return getCodigo_questionario_antes();
      case CODIGO_QUESTIONARIO_DURANTE_INDEX: return getCodigo_questionario_durante();
      case CODIGO_QUESTIONARIO_DEPOIS_INDEX: return getCodigo_questionario_depois();
      case PROFISSIONAL_INDEX: return getProfissional();
      case FINANCIADO_INDEX: return getFinanciado();
      case DELETED_DATE_INDEX: return getDeleted_date();
      case ARCHIVED_DATE_INDEX: return getArchived_date();
      case RESPONSAVEL_ID_INDEX: return getResponsavel_id();
      case DURACAO_INDEX: return getDuracao();
      case LIVRO_REGISTO_INDEX: return getLivro_registo();
      case LIVRO_NUMERO_INDEX: return getLivro_numero();
      case TIPO_CURSO_ID_INDEX: return getTipo_curso_id();
      default: return null;
    }
  }

  public Object rawGet(String fieldName) {
    // Same dispatch as get, but read straight from the fields with no hook.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return id;
      case NOME_INDEX: return nome;
      case DATA_INDEX: return data;
      case VALOR_INDEX: return valor;
      case LIMITE_INSCRICOES_INDEX: return limite_inscricoes;
      case CODIGO_QUESTIONARIO_ANTES_INDEX: return codigo_questionario_antes;
      case CODIGO_QUESTIONARIO_DURANTE_INDEX: return codigo_questionario_durante;
      case CODIGO_QUESTIONARIO_DEPOIS_INDEX: return codigo_questionario_depois;
      case PROFISSIONAL_INDEX: return profissional;
      case FINANCIADO_INDEX: return financiado;
      case DELETED_DATE_INDEX: return deleted_date;
      case ARCHIVED_DATE_INDEX: return archived_date;
      case RESPONSAVEL_ID_INDEX: return responsavel_id;
      case DURACAO_INDEX: return duracao;
      case LIVRO_REGISTO_INDEX: return livro_registo;
      case LIVRO_NUMERO_INDEX: return livro_numero;
      case TIPO_CURSO_ID_INDEX: return tipo_curso_id;
      default: return null;
    }
  }

  /** A value of the wrong class throws ClassCastException; an unknown name is ignored. */
  public void set(String fieldName, Object value) {
    // Goes through the setters, so every name-based write passes preProcess and marks the field
    // loaded.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: setId((Integer) value); break;
      case NOME_INDEX: setNome((String) value); break;
      case DATA_INDEX: setData((java.util.Date) value); break;
      case VALOR_INDEX: setValor((Double) value); break;
      case LIMITE_INSCRICOES_INDEX: setLimite_inscricoes((Integer) value); break;
      case CODIGO_QUESTIONARIO_ANTES_INDEX: setCodigo_questionario_antes((String) value); break;
      case CODIGO_QUESTIONARIO_DURANTE_INDEX: setCodigo_questionario_durante((String) value); break;
      case CODIGO_QUESTIONARIO_DEPOIS_INDEX: setCodigo_questionario_depois((String) value); break;
      case PROFISSIONAL_INDEX: setProfissional((Boolean) value); break;
      case FINANCIADO_INDEX: setFinanciado((Boolean) value); break;
      case DELETED_DATE_INDEX: setDeleted_date((java.sql.Timestamp) value); break;
      case ARCHIVED_DATE_INDEX: setArchived_date((java.sql.Timestamp) value); break;
      case RESPONSAVEL_ID_INDEX: setResponsavel_id((Integer) value); break;
      case DURACAO_INDEX: setDuracao((String) value); break;
      case LIVRO_REGISTO_INDEX: setLivro_registo((String) value); break;
      case LIVRO_NUMERO_INDEX: setLivro_numero((String) value); break;
      case TIPO_CURSO_ID_INDEX: setTipo_curso_id((Integer) value); break;
      default: break;
    }
  }

  public void rawSet(String fieldName, Object value) {
    // Bypasses preProcess and the loaded map, while each cast still checks the class.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: id = (Integer) value; break;
      case NOME_INDEX: nome = (String) value; break;
      case DATA_INDEX: data = (java.util.Date) value; break;
      case VALOR_INDEX: valor = (Double) value; break;
      case LIMITE_INSCRICOES_INDEX: limite_inscricoes = (Integer) value; break;
      case CODIGO_QUESTIONARIO_ANTES_INDEX: codigo_questionario_antes = (String) value; break;
      case CODIGO_QUESTIONARIO_DURANTE_INDEX: codigo_questionario_durante = (String) value; break;
      case CODIGO_QUESTIONARIO_DEPOIS_INDEX: codigo_questionario_depois = (String) value; break;
      case PROFISSIONAL_INDEX: profissional = (Boolean) value; break;
      case FINANCIADO_INDEX: financiado = (Boolean) value; break;
      case DELETED_DATE_INDEX: deleted_date = (java.sql.Timestamp) value; break;
      case ARCHIVED_DATE_INDEX: archived_date = (java.sql.Timestamp) value; break;
      case RESPONSAVEL_ID_INDEX: responsavel_id = (Integer) value; break;
      case DURACAO_INDEX: duracao = (String) value; break;
      case LIVRO_REGISTO_INDEX: livro_registo = (String) value; break;
      case LIVRO_NUMERO_INDEX: livro_numero = (String) value; break;
      case TIPO_CURSO_ID_INDEX: tipo_curso_id = (Integer) value; break;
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
    // Includes id at position 0, unlike getFieldNames.
    return DB_FIELD_NAMES;
  }

  public String[] getPrimaryKeyNames() {
    return PK_FIELD_NAMES;
  }

  public String[] getDefaultLoadSet() {
    return DEFAULT_LOAD_SET;
  }

  public String getPrimaryKeyName() {
    // Always "id".
    return PK_FIELD_NAMES[0];
  }

  public Class<?> getFieldClass(String fieldName) {
    // getFieldClass("archived_date") gives 11 and so Timestamp.class; a name not in the map gives
    // -1 and so null.
    int index = getFieldIndex(fieldName);
    return index < 0 ? null : FIELD_CLASSES[index];
  }

  public Integer getFieldIndex(String fieldName) {
    // HashMap accepts a null key in get, so getFieldIndex(null) returns -1 instead of throwing.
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
   * Empty: no field here needs lazy setup.
   */
  public void initLazyLoadFields() {}

  public boolean isPropertyLoaded(String fieldName) {
    Boolean loaded = LAZY_LOADED_OBJECTS.get(fieldName);
    // Only TRUE is ever stored and a missing key also counts, so this is true for any name.
    return loaded == null || loaded;
  }

  /** The key object is built once; later calls only update id through setId. */
  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    // The first call builds the single-column key from the array cell; the key's value stays as
    // first read.
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    // Runs on every call and passes through beforeSet; a cell that is not an Integer throws
    // ClassCastException here or in the cast above.
    setId((Integer) array.get(row, col));
  }

  @Override
  public IntegerPrimaryKey getPrimaryKey() {
    // Null until setPrimaryKeyFromVirtual2DArray has run, unless a subclass assigns the protected
    // field.
    return primaryKey;
  }
}
