/*
 * Persistent label-sheet record over table etiquetas with twelve columns. Each column is addressed
 * by a short name, a table-qualified name and an index. The by-name methods get, rawGet, set,
 * rawSet and getFieldClass map a name through FIELD_INDEXES and dispatch on the index. get and set
 * go through the typed accessors, which call the base-class hooks (prepare on read;
 * setLockedForRefresh and preProcess on write), while rawGet and rawSet touch the fields directly.
 * Unknown names map to -1 and are ignored, giving null on reads.
 */
package com.renratra.utils.etiquetas.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Persistent object for table etiquetas (generated style, columns by index): a label sheet layout,
 * sizes in cm. set and rawSet take any Number for the Float and Integer columns.
 */
public class Etiquetas extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Static and shared by all instances: both names of a column map to its index, for example
   * "margem_cima" and "etiquetas.margem_cima" both map to 4.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Per instance: records which properties have been assigned through a setter; isPropertyLoaded
   * reads it.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "etiquetas";
  public static final String CLASS_IDENTIFIER = "com.renratra.utils.etiquetas.data.inner.etiquetas";
  /**
   * getFieldIndex returns this for an unknown name; it matches no case in the switches, so lookups
   * fall to default.
   */
  public static final int _INVALID__INDEX = -1;
  public static final String ID = "id";
  public static final String ID_FULL = "etiquetas.id";
  /**
   * The indexes are the column positions in DB_FIELD_NAMES, 0 to 11, and must stay in that array's
   * order.
   */
  public static final int ID_INDEX = 0;
  public static final String ALTURA = "altura";
  public static final String ALTURA_FULL = "etiquetas.altura";
  public static final int ALTURA_INDEX = 1;
  public static final String LARGURA = "largura";
  public static final String LARGURA_FULL = "etiquetas.largura";
  public static final int LARGURA_INDEX = 2;
  public static final String MARGEM_ESQUERDA = "margem_esquerda";
  public static final String MARGEM_ESQUERDA_FULL = "etiquetas.margem_esquerda";
  public static final int MARGEM_ESQUERDA_INDEX = 3;
  public static final String MARGEM_CIMA = "margem_cima";
  public static final String MARGEM_CIMA_FULL = "etiquetas.margem_cima";
  public static final int MARGEM_CIMA_INDEX = 4;
  public static final String COLUNAS = "colunas";
  public static final String COLUNAS_FULL = "etiquetas.colunas";
  public static final int COLUNAS_INDEX = 5;
  public static final String LINHAS = "linhas";
  public static final String LINHAS_FULL = "etiquetas.linhas";
  public static final int LINHAS_INDEX = 6;
  public static final String CONTINUA = "continua";
  public static final String CONTINUA_FULL = "etiquetas.continua";
  public static final int CONTINUA_INDEX = 7;
  public static final String ALTURA_FOLHA = "altura_folha";
  public static final String ALTURA_FOLHA_FULL = "etiquetas.altura_folha";
  public static final int ALTURA_FOLHA_INDEX = 8;
  public static final String LARGURA_FOLHA = "largura_folha";
  public static final String LARGURA_FOLHA_FULL = "etiquetas.largura_folha";
  public static final int LARGURA_FOLHA_INDEX = 9;
  public static final String MARGEM_VERTICAL_FOLHA = "margem_vertical_folha";
  public static final String MARGEM_VERTICAL_FOLHA_FULL = "etiquetas.margem_vertical_folha";
  public static final int MARGEM_VERTICAL_FOLHA_INDEX = 10;
  public static final String MARGEM_HORIZONTAL_FOLHA = "margem_horizontal_folha";
  public static final String MARGEM_HORIZONTAL_FOLHA_FULL = "etiquetas.margem_horizontal_folha";
  public static final int MARGEM_HORIZONTAL_FOLHA_INDEX = 11;

  static {
    // Each column is registered under its short and its qualified name; a column missing here
    // would be unreachable by name.
    FIELD_INDEXES.put(ID, ID_INDEX);
    FIELD_INDEXES.put(ID_FULL, ID_INDEX);
    FIELD_INDEXES.put(ALTURA, ALTURA_INDEX);
    FIELD_INDEXES.put(ALTURA_FULL, ALTURA_INDEX);
    FIELD_INDEXES.put(LARGURA, LARGURA_INDEX);
    FIELD_INDEXES.put(LARGURA_FULL, LARGURA_INDEX);
    FIELD_INDEXES.put(MARGEM_ESQUERDA, MARGEM_ESQUERDA_INDEX);
    FIELD_INDEXES.put(MARGEM_ESQUERDA_FULL, MARGEM_ESQUERDA_INDEX);
    FIELD_INDEXES.put(MARGEM_CIMA, MARGEM_CIMA_INDEX);
    FIELD_INDEXES.put(MARGEM_CIMA_FULL, MARGEM_CIMA_INDEX);
    FIELD_INDEXES.put(COLUNAS, COLUNAS_INDEX);
    FIELD_INDEXES.put(COLUNAS_FULL, COLUNAS_INDEX);
    FIELD_INDEXES.put(LINHAS, LINHAS_INDEX);
    FIELD_INDEXES.put(LINHAS_FULL, LINHAS_INDEX);
    FIELD_INDEXES.put(CONTINUA, CONTINUA_INDEX);
    FIELD_INDEXES.put(CONTINUA_FULL, CONTINUA_INDEX);
    FIELD_INDEXES.put(ALTURA_FOLHA, ALTURA_FOLHA_INDEX);
    FIELD_INDEXES.put(ALTURA_FOLHA_FULL, ALTURA_FOLHA_INDEX);
    FIELD_INDEXES.put(LARGURA_FOLHA, LARGURA_FOLHA_INDEX);
    FIELD_INDEXES.put(LARGURA_FOLHA_FULL, LARGURA_FOLHA_INDEX);
    FIELD_INDEXES.put(MARGEM_VERTICAL_FOLHA, MARGEM_VERTICAL_FOLHA_INDEX);
    FIELD_INDEXES.put(MARGEM_VERTICAL_FOLHA_FULL, MARGEM_VERTICAL_FOLHA_INDEX);
    FIELD_INDEXES.put(MARGEM_HORIZONTAL_FOLHA, MARGEM_HORIZONTAL_FOLHA_INDEX);
    FIELD_INDEXES.put(MARGEM_HORIZONTAL_FOLHA_FULL, MARGEM_HORIZONTAL_FOLHA_INDEX);
  }

  /**
   * FIELD_NAMES lists the eleven non-key columns only; DB_FIELD_NAMES below adds id in front, in
   * index order.
   */
  public static final String[] FIELD_NAMES = new String[] {ALTURA, LARGURA, MARGEM_ESQUERDA, MARGEM_CIMA, COLUNAS, LINHAS, CONTINUA, ALTURA_FOLHA, LARGURA_FOLHA, MARGEM_VERTICAL_FOLHA, MARGEM_HORIZONTAL_FOLHA};
  public static final String[] FIELD_NAMES_FULL = new String[] {ALTURA_FULL, LARGURA_FULL, MARGEM_ESQUERDA_FULL, MARGEM_CIMA_FULL, COLUNAS_FULL, LINHAS_FULL, CONTINUA_FULL, ALTURA_FOLHA_FULL, LARGURA_FOLHA_FULL, MARGEM_VERTICAL_FOLHA_FULL, MARGEM_HORIZONTAL_FOLHA_FULL};
  protected static final String[] DB_FIELD_NAMES = new String[] {ID, ALTURA, LARGURA, MARGEM_ESQUERDA, MARGEM_CIMA, COLUNAS, LINHAS, CONTINUA, ALTURA_FOLHA, LARGURA_FOLHA, MARGEM_VERTICAL_FOLHA, MARGEM_HORIZONTAL_FOLHA};
  protected static final String[] PK_FIELD_NAMES = new String[] {ID};
  /**
   * Loads every column by default; it is the same array object as DB_FIELD_NAMES.
   */
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;

  private Integer id;
  private Float altura;
  private Float largura;
  private Float margem_esquerda;
  private Float margem_cima;
  private Integer colunas;
  private Integer linhas;
  private String continua;
  private Float altura_folha;
  private Float largura_folha;
  private Float margem_vertical_folha;
  private Float margem_horizontal_folha;

  /**
   * Built once, on the first call to setPrimaryKeyFromVirtual2DArray; later calls there change
   * only id.
   */
  protected IntegerPrimaryKey primaryKey;

  public Etiquetas() {
    // One dirty flag per column, twelve for indexes 0 to 11.
    dirtyProperties = new boolean[12];
  }

  /**
   * Like every getter here: records the access time and calls prepare with the column name before
   * returning the field. Any exception, checked or not, is rethrown wrapped in a RuntimeException.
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

  /**
   * Like every setter here: marks the object locked for refresh and lets preProcess see the new
   * value before it is stored. Only then does it assign the value and record the name in
   * LAZY_LOADED_OBJECTS. An EvoDataException from preProcess leaves the field unchanged.
   */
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

  public Float getAltura() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(ALTURA);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return altura;
  }

  public void setAltura(Float newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(ALTURA, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    altura = newInstance;
    LAZY_LOADED_OBJECTS.put(ALTURA, Boolean.TRUE);
  }

  public Float getLargura() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(LARGURA);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return largura;
  }

  public void setLargura(Float newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(LARGURA, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    largura = newInstance;
    LAZY_LOADED_OBJECTS.put(LARGURA, Boolean.TRUE);
  }

  public Float getMargem_esquerda() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(MARGEM_ESQUERDA);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return margem_esquerda;
  }

  public void setMargem_esquerda(Float newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(MARGEM_ESQUERDA, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    margem_esquerda = newInstance;
    LAZY_LOADED_OBJECTS.put(MARGEM_ESQUERDA, Boolean.TRUE);
  }

  public Float getMargem_cima() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(MARGEM_CIMA);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return margem_cima;
  }

  public void setMargem_cima(Float newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(MARGEM_CIMA, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    margem_cima = newInstance;
    LAZY_LOADED_OBJECTS.put(MARGEM_CIMA, Boolean.TRUE);
  }

  public Integer getColunas() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(COLUNAS);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return colunas;
  }

  public void setColunas(Integer newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(COLUNAS, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    colunas = newInstance;
    LAZY_LOADED_OBJECTS.put(COLUNAS, Boolean.TRUE);
  }

  public Integer getLinhas() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(LINHAS);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return linhas;
  }

  public void setLinhas(Integer newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(LINHAS, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    linhas = newInstance;
    LAZY_LOADED_OBJECTS.put(LINHAS, Boolean.TRUE);
  }

  /**
   * The only String column; set and rawSet cast its value rather than converting it.
   */
  public String getContinua() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(CONTINUA);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return continua;
  }

  public void setContinua(String newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(CONTINUA, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    continua = newInstance;
    LAZY_LOADED_OBJECTS.put(CONTINUA, Boolean.TRUE);
  }

  public Float getAltura_folha() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(ALTURA_FOLHA);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return altura_folha;
  }

  public void setAltura_folha(Float newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(ALTURA_FOLHA, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    altura_folha = newInstance;
    LAZY_LOADED_OBJECTS.put(ALTURA_FOLHA, Boolean.TRUE);
  }

  public Float getLargura_folha() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(LARGURA_FOLHA);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return largura_folha;
  }

  public void setLargura_folha(Float newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(LARGURA_FOLHA, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    largura_folha = newInstance;
    LAZY_LOADED_OBJECTS.put(LARGURA_FOLHA, Boolean.TRUE);
  }

  public Float getMargem_vertical_folha() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(MARGEM_VERTICAL_FOLHA);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return margem_vertical_folha;
  }

  public void setMargem_vertical_folha(Float newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(MARGEM_VERTICAL_FOLHA, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    margem_vertical_folha = newInstance;
    LAZY_LOADED_OBJECTS.put(MARGEM_VERTICAL_FOLHA, Boolean.TRUE);
  }

  public Float getMargem_horizontal_folha() {
    try {
      setLastAccess(System.currentTimeMillis());
      prepare(MARGEM_HORIZONTAL_FOLHA);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return margem_horizontal_folha;
  }

  public void setMargem_horizontal_folha(Float newInstance) {
    try {
      setLockedForRefresh(true);
      preProcess(MARGEM_HORIZONTAL_FOLHA, newInstance);
    } catch (EvoDataException edex) {
      throw new RuntimeException(edex);
    }
    margem_horizontal_folha = newInstance;
    LAZY_LOADED_OBJECTS.put(MARGEM_HORIZONTAL_FOLHA, Boolean.TRUE);
  }

  /**
   * Goes through the getters, so prepare runs for the column. An unknown name returns null without
   * touching the object, just as a column holding null does.
   */
  public Object get(String name) {
    Object value = null;
    switch (getFieldIndex(name)) {
      case ID_INDEX: value = getId(); break;
      case ALTURA_INDEX: value = getAltura(); break;
      case LARGURA_INDEX: value = getLargura(); break;
      case MARGEM_ESQUERDA_INDEX: value = getMargem_esquerda(); break;
      case MARGEM_CIMA_INDEX: value = getMargem_cima(); break;
      case COLUNAS_INDEX: value = getColunas(); break;
      case LINHAS_INDEX: value = getLinhas(); break;
      case CONTINUA_INDEX: value = getContinua(); break;
      case ALTURA_FOLHA_INDEX: value = getAltura_folha(); break;
      case LARGURA_FOLHA_INDEX: value = getLargura_folha(); break;
      case MARGEM_VERTICAL_FOLHA_INDEX: value = getMargem_vertical_folha(); break;
      case MARGEM_HORIZONTAL_FOLHA_INDEX: value = getMargem_horizontal_folha(); break;
      default:
    }
    return value;
  }

  /**
   * Reads the fields directly, skipping setLastAccess and prepare.
   */
  public Object rawGet(String name) {
    Object value = null;
    switch (getFieldIndex(name)) {
      case ID_INDEX: value = id; break;
      case ALTURA_INDEX: value = altura; break;
      case LARGURA_INDEX: value = largura; break;
      case MARGEM_ESQUERDA_INDEX: value = margem_esquerda; break;
      case MARGEM_CIMA_INDEX: value = margem_cima; break;
      case COLUNAS_INDEX: value = colunas; break;
      case LINHAS_INDEX: value = linhas; break;
      case CONTINUA_INDEX: value = continua; break;
      case ALTURA_FOLHA_INDEX: value = altura_folha; break;
      case LARGURA_FOLHA_INDEX: value = largura_folha; break;
      case MARGEM_VERTICAL_FOLHA_INDEX: value = margem_vertical_folha; break;
      case MARGEM_HORIZONTAL_FOLHA_INDEX: value = margem_horizontal_folha; break;
      default:
    }
    return value;
  }

  /**
   * Numbers are converted to the column type: set("colunas", 3.7) stores Integer 3, and
   * set("altura", 5) stores Float 5.0. A non-Number for a numeric column, or a non-String for
   * continua, throws ClassCastException.
   */
  public void set(String name, Object value) {
    switch (getFieldIndex(name)) {
      case ID_INDEX: setId(toInteger(value)); break;
      case ALTURA_INDEX: setAltura(toFloat(value)); break;
      case LARGURA_INDEX: setLargura(toFloat(value)); break;
      case MARGEM_ESQUERDA_INDEX: setMargem_esquerda(toFloat(value)); break;
      case MARGEM_CIMA_INDEX: setMargem_cima(toFloat(value)); break;
      case COLUNAS_INDEX: setColunas(toInteger(value)); break;
      case LINHAS_INDEX: setLinhas(toInteger(value)); break;
      case CONTINUA_INDEX: setContinua((String) value); break;
      case ALTURA_FOLHA_INDEX: setAltura_folha(toFloat(value)); break;
      case LARGURA_FOLHA_INDEX: setLargura_folha(toFloat(value)); break;
      case MARGEM_VERTICAL_FOLHA_INDEX: setMargem_vertical_folha(toFloat(value)); break;
      case MARGEM_HORIZONTAL_FOLHA_INDEX: setMargem_horizontal_folha(toFloat(value)); break;
      default:
    }
  }

  /**
   * Same conversions as set, but stores straight into the field, with no lock, no preProcess and
   * no LAZY_LOADED_OBJECTS entry.
   */
  public void rawSet(String name, Object value) {
    switch (getFieldIndex(name)) {
      case ID_INDEX: id = toInteger(value); break;
      case ALTURA_INDEX: altura = toFloat(value); break;
      case LARGURA_INDEX: largura = toFloat(value); break;
      case MARGEM_ESQUERDA_INDEX: margem_esquerda = toFloat(value); break;
      case MARGEM_CIMA_INDEX: margem_cima = toFloat(value); break;
      case COLUNAS_INDEX: colunas = toInteger(value); break;
      case LINHAS_INDEX: linhas = toInteger(value); break;
      case CONTINUA_INDEX: continua = (String) value; break;
      case ALTURA_FOLHA_INDEX: altura_folha = toFloat(value); break;
      case LARGURA_FOLHA_INDEX: largura_folha = toFloat(value); break;
      case MARGEM_VERTICAL_FOLHA_INDEX: margem_vertical_folha = toFloat(value); break;
      case MARGEM_HORIZONTAL_FOLHA_INDEX: margem_horizontal_folha = toFloat(value); break;
      default:
    }
  }

  private static Float toFloat(Object value) {
    // Narrows through floatValue, so a Double or a large Long is rounded to the nearest float.
    return value == null ? null : Float.valueOf(((Number) value).floatValue());
  }

  private static Integer toInteger(Object value) {
    // intValue truncates toward zero, and a Long out of int range wraps; for example, 4294967297L
    // becomes 1.
    return value == null ? null : Integer.valueOf(((Number) value).intValue());
  }

  /**
   * Unknown names give null.
   */
  public Class<?> getFieldClass(String fieldName) {
    Class<?> theClass = null;
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: theClass = Integer.class; break;
      case ALTURA_INDEX: theClass = Float.class; break;
      case LARGURA_INDEX: theClass = Float.class; break;
      case MARGEM_ESQUERDA_INDEX: theClass = Float.class; break;
      case MARGEM_CIMA_INDEX: theClass = Float.class; break;
      case COLUNAS_INDEX: theClass = Integer.class; break;
      case LINHAS_INDEX: theClass = Integer.class; break;
      case CONTINUA_INDEX: theClass = String.class; break;
      case ALTURA_FOLHA_INDEX: theClass = Float.class; break;
      case LARGURA_FOLHA_INDEX: theClass = Float.class; break;
      case MARGEM_VERTICAL_FOLHA_INDEX: theClass = Float.class; break;
      case MARGEM_HORIZONTAL_FOLHA_INDEX: theClass = Float.class; break;
      default:
    }
    return theClass;
  }

  /**
   * These return the shared static arrays themselves, so a caller writing into one changes it for
   * every instance.
   */
  public String[] getFieldNames() { return FIELD_NAMES; }
  public String[] getFieldNamesFull() { return FIELD_NAMES_FULL; }
  public String[] getDBFieldNames() { return DB_FIELD_NAMES; }
  public String[] getPrimaryKeyNames() { return PK_FIELD_NAMES; }
  public String[] getDefaultLoadSet() { return DEFAULT_LOAD_SET; }
  /**
   * The table has a single key column, id.
   */
  public String getPrimaryKeyName() { return PK_FIELD_NAMES[0]; }

  /**
   * Accepts either naming form; an unknown or null name gives -1.
   */
  public Integer getFieldIndex(String name) {
    Integer index = FIELD_INDEXES.get(name);
    return index != null ? index : _INVALID__INDEX;
  }

  public String getTableName() { return TABLENAME; }
  public String getClassIdentifier() { return CLASS_IDENTIFIER; }
  /**
   * No column here is loaded lazily, so there is nothing to initialise.
   */
  public void initLazyLoadFields() {}

  /**
   * Always true for this class: names never set count as loaded, and the setters store only TRUE.
   */
  public boolean isPropertyLoaded(String name) {
    Boolean loaded = LAZY_LOADED_OBJECTS.get(name);
    return loaded == null || loaded;
  }

  /**
   * Builds the key from the array cell on the first call only. Every call then passes the cell to
   * setId, which runs the refresh lock and preProcess. A cell that is not an Integer throws
   * ClassCastException.
   */
  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    setId((Integer) array.get(row, col));
  }

  /**
   * Null until setPrimaryKeyFromVirtual2DArray has run; setId alone does not build it.
   */
  @Override
  public IntegerPrimaryKey getPrimaryKey() { return primaryKey; }
}
