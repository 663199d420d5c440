package com.renratra.module.cursos.data.inner;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.module.cursos.data.CurTiposCursoData;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

/**
 * Class representing a data's table row:
 * <p></p>
 * Table: cur_precedencias_tipos
 * Class identifier: com.renratra.module.cursos.data.inner.cur_precedencias_tipos
 * <p></p>
 * Primary Keys: id
 * Foreign Keys:
 * Field tipo_curso_id references: cur_tipos_curso:id
 * Field precedencia_tipo_id references: cur_tipos_curso:id
 * This class implements all basic functions for
 * extracting and populating it with data
 */
public class CurPrecedenciasTipos extends EvoDataObject<IntegerPrimaryKey> {
   /**
    * Maps field names, short and table-qualified, to the *_INDEX values used by every switch
    * below. A name missing from this map gets _INVALID__INDEX, which matches no case: get, rawGet
    * and getFieldClass then return null, and set and rawSet do nothing.
    */
   private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<>();
    /**
     * Per instance. Only the three Integer setters put TRUE here, and isPropertyLoaded treats an
     * absent key as loaded, so with this class's code that method never returns false.
     */
    private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<>();
   public static final ForeignKey ForeignKeytipo_curso_idTocur_tipos_curso;
   public static final ForeignKey ForeignKeyprecedencia_tipo_idTocur_tipos_curso;
   /**
     * The name of the corresponding database's table 
     */   
   public static final String TABLENAME = "cur_precedencias_tipos";
    /**
     * Unique class identifier of this object's class
     */  
   public static final String CLASS_IDENTIFIER = "com.renratra.module.cursos.data.inner.cur_precedencias_tipos";
   /**
     * Invalid index flag for fields
     */     
   public static final int _INVALID__INDEX = -1;
   /**     
    * id field name
     */  
   public static final String ID = "id";
   /**     
    * id field name, full table
     */  
   public static final String ID_FULL = "cur_precedencias_tipos.id";
   /**     
    * id field index flag
     */  
   public static final int ID_INDEX = 0;
   /**     
    * tipo_curso_id field name
     */  
   public static final String TIPO_CURSO_ID = "tipo_curso_id";
   /**     
    * tipo_curso_id field name, full table
     */  
   public static final String TIPO_CURSO_ID_FULL = "cur_precedencias_tipos.tipo_curso_id";
   /**     
    * tipo_curso_id field index flag
     */  
   public static final int TIPO_CURSO_ID_INDEX = 1;
   /**     
    * to_tipo_curso_id field name
     */  
   public static final String TO_TIPO_CURSO_ID = "to_tipo_curso_id";
   /**     
    * to_tipo_curso_id field name, full table
     */  
   public static final String TO_TIPO_CURSO_ID_FULL = "cur_precedencias_tipos.to_tipo_curso_id";
   /**     
    * to_tipo_curso_id field index flag
     */  
   public static final int TO_TIPO_CURSO_ID_INDEX = 2;
   /**     
    * precedencia_tipo_id field name
     */  
   public static final String PRECEDENCIA_TIPO_ID = "precedencia_tipo_id";
   /**     
    * precedencia_tipo_id field name, full table
     */  
   public static final String PRECEDENCIA_TIPO_ID_FULL = "cur_precedencias_tipos.precedencia_tipo_id";
   /**     
    * precedencia_tipo_id field index flag
     */  
   public static final int PRECEDENCIA_TIPO_ID_INDEX = 3;
   /**     
    * to_precedencia_tipo_id field name
     */  
   public static final String TO_PRECEDENCIA_TIPO_ID = "to_precedencia_tipo_id";
   /**     
    * to_precedencia_tipo_id field name, full table
     */  
   public static final String TO_PRECEDENCIA_TIPO_ID_FULL = "cur_precedencias_tipos.to_precedencia_tipo_id";
   /**     
    * to_precedencia_tipo_id field index flag
     */  
   public static final int TO_PRECEDENCIA_TIPO_ID_INDEX = 4;
   /**
     * All virtual field names
     */  
   public static final String[] FIELD_NAMES;
   /**
     * All virtual field names, full table
     */   
   public static final String[] FIELD_NAMES_FULL;
    /**
     * All table field names
     */
   protected static final String[] DB_FIELD_NAMES;
    /**
     * All primary key field names
     */ 
   protected static final String[] PK_FIELD_NAMES;
   /**
     * Default load set virtual field names
     */   
   public static final String[] DEFAULT_LOAD_SET ;
    /**
     * id field
     */   
    private java.lang.Integer id;
    /**
     * tipo_curso_id field
     */   
    private java.lang.Integer tipo_curso_id;
    /**
     * Object-valued counterpart of tipo_curso_id. It is not in DB_FIELD_NAMES, so it is not a
     * table column, and setting it leaves tipo_curso_id unchanged.
     */
    private com.renratra.module.cursos.data.CurTiposCursoData to_tipo_curso_id;
    /**
     * precedencia_tipo_id field
     */   
    private java.lang.Integer precedencia_tipo_id;
    /**
     * Object-valued counterpart of precedencia_tipo_id, with the same rules as to_tipo_curso_id.
     */
    private com.renratra.module.cursos.data.CurTiposCursoData to_precedencia_tipo_id;
    /**
     * Primary key of this object's represented table
     */  
    protected IntegerPrimaryKey primaryKey;
    
    static {
    FIELD_INDEXES.put ("id", ID_INDEX);
    FIELD_INDEXES.put ("cur_precedencias_tipos.id", ID_INDEX);
    // Each foreign-key id field is registered with its to_ counterpart under this class
    // identifier.
    register(CLASS_IDENTIFIER, TIPO_CURSO_ID, TO_TIPO_CURSO_ID);
    FIELD_INDEXES.put ("tipo_curso_id", TIPO_CURSO_ID_INDEX);
    FIELD_INDEXES.put ("cur_precedencias_tipos.tipo_curso_id", TIPO_CURSO_ID_INDEX);
    // Only the short name is mapped for object fields, so TO_TIPO_CURSO_ID_FULL resolves to
    // _INVALID__INDEX.
    FIELD_INDEXES.put ("to_tipo_curso_id", TO_TIPO_CURSO_ID_INDEX);
    register(CLASS_IDENTIFIER, PRECEDENCIA_TIPO_ID, TO_PRECEDENCIA_TIPO_ID);
    FIELD_INDEXES.put ("precedencia_tipo_id", PRECEDENCIA_TIPO_ID_INDEX);
    FIELD_INDEXES.put ("cur_precedencias_tipos.precedencia_tipo_id", PRECEDENCIA_TIPO_ID_INDEX);
    // Only the short name is mapped, so TO_PRECEDENCIA_TIPO_ID_FULL resolves to _INVALID__INDEX.
    FIELD_INDEXES.put ("to_precedencia_tipo_id", TO_PRECEDENCIA_TIPO_ID_INDEX);
    ForeignKeytipo_curso_idTocur_tipos_curso = new ForeignKey(CurPrecedenciasTipos.class, TIPO_CURSO_ID, 
            CurTiposCursoData.class, "id");
    ForeignKeyprecedencia_tipo_idTocur_tipos_curso = new ForeignKey(CurPrecedenciasTipos.class, PRECEDENCIA_TIPO_ID, 
            CurTiposCursoData.class, "id");
    // Excludes id but includes both virtual to_ fields. The getters return this array itself, so
    // changing its contents affects every instance.
    FIELD_NAMES = new String [] {
    TIPO_CURSO_ID,
    TO_TIPO_CURSO_ID,
    PRECEDENCIA_TIPO_ID,
    TO_PRECEDENCIA_TIPO_ID
    };
    FIELD_NAMES_FULL = new String [] {
    TIPO_CURSO_ID_FULL,
    TO_TIPO_CURSO_ID_FULL,
    PRECEDENCIA_TIPO_ID_FULL,
    TO_PRECEDENCIA_TIPO_ID_FULL
    };
    // Positions here do not match the *_INDEX constants: precedencia_tipo_id is position 2 here
    // but PRECEDENCIA_TIPO_ID_INDEX is 3.
    DB_FIELD_NAMES = new String [] {
    ID,
    TIPO_CURSO_ID,
    PRECEDENCIA_TIPO_ID
    };
    // Single-column key; getPrimaryKeyName reads element 0.
    PK_FIELD_NAMES = new String [] {
    ID
    };
    DEFAULT_LOAD_SET = new String [] {
    ID,
    TIPO_CURSO_ID,
    PRECEDENCIA_TIPO_ID
    };
    }
    /**
     * class constructor.
     * initializes array holding information about which
     * field has been changed
     */      
   public CurPrecedenciasTipos()  {
    // One flag per field index 0 to 4. A new field needs a new entry here as well as a new index.
    this.dirtyProperties = new boolean[] {false,false,false,false,false};
    }

    /**
     * returns the value of id field
     * @return Integer
     */
    public java.lang.Integer getId()  {
            // Records the access time and runs prepare before the field is read. Checked failures
            // are rethrown unchecked.
            try {
                setLastAccess (System.currentTimeMillis());
                prepare (ID);}
            catch (Exception ex) {
                throw new RuntimeException(ex);                
            }
      return this.id;
    }
    /**
     * sets the value of given parameter to
     * field id
     * @param value id
     */
    public void setId(java.lang.Integer value)  {
            try {
            // The lock flag is set before preProcess. If preProcess throws, the lock stays set,
            // but neither the field nor LAZY_LOADED_OBJECTS is updated.
            setLockedForRefresh (true);
            preProcess (ID, value);}
            catch (EvoDataException  edex) {
                throw new RuntimeException (edex);
            }
      this.id = value;        LAZY_LOADED_OBJECTS.put(ID, Boolean.TRUE);        
    }
    /**
     * returns the value of tipo_curso_id field
     * @return Integer
     */
    public java.lang.Integer getTipo_curso_id()  {
            try {
                setLastAccess (System.currentTimeMillis());
                prepare (TIPO_CURSO_ID);}
            catch (Exception ex) {
                throw new RuntimeException(ex);                
            }
      return this.tipo_curso_id;
    }
    /**
     * sets the value of given parameter to
     * field tipo_curso_id
     * @param value tipo_curso_id
     */
    public void setTipo_curso_id(java.lang.Integer value)  {
            try {
            setLockedForRefresh (true);
            preProcess (TIPO_CURSO_ID, value);}
            catch (EvoDataException  edex) {
                throw new RuntimeException (edex);
            }
      this.tipo_curso_id = value;        LAZY_LOADED_OBJECTS.put(TIPO_CURSO_ID, Boolean.TRUE);        
    }

    /**
     * Unlike the Integer getters, this does not update the last access time and wraps only
     * EvoDataException.
     */
    public CurTiposCursoData toTipo_curso_id ()  {
        try {
            prepare (TO_TIPO_CURSO_ID);
        }
        catch (EvoDataException  edex) {
            throw new RuntimeException (edex);
        }
      return this.to_tipo_curso_id;
    }
    /**
     * Does not set the refresh lock or touch LAZY_LOADED_OBJECTS, and leaves tipo_curso_id as it
     * was.
     */
    public void setToTipo_curso_id (com.renratra.module.cursos.data.CurTiposCursoData object)  {
        try {
            preProcess (TO_TIPO_CURSO_ID, object);
        }
        catch (EvoDataException  edex) {
            throw new RuntimeException (edex);
        }
      this.to_tipo_curso_id = object;
    }
    /**
     * returns the value of precedencia_tipo_id field
     * @return Integer
     */
    public java.lang.Integer getPrecedencia_tipo_id()  {
            try {
                setLastAccess (System.currentTimeMillis());
                prepare (PRECEDENCIA_TIPO_ID);}
            catch (Exception ex) {
                throw new RuntimeException(ex);                
            }
      return this.precedencia_tipo_id;
    }
    /**
     * sets the value of given parameter to
     * field precedencia_tipo_id
     * @param value precedencia_tipo_id
     */
    public void setPrecedencia_tipo_id(java.lang.Integer value)  {
            try {
            setLockedForRefresh (true);
            preProcess (PRECEDENCIA_TIPO_ID, value);}
            catch (EvoDataException  edex) {
                throw new RuntimeException (edex);
            }
      this.precedencia_tipo_id = value;        LAZY_LOADED_OBJECTS.put(PRECEDENCIA_TIPO_ID, Boolean.TRUE);        
    }

    /**
     * Like toTipo_curso_id, this skips setLastAccess.
     */
    public CurTiposCursoData toPrecedencia_tipo_id ()  {
        try {
            prepare (TO_PRECEDENCIA_TIPO_ID);
        }
        catch (EvoDataException  edex) {
            throw new RuntimeException (edex);
        }
      return this.to_precedencia_tipo_id;
    }
    /**
     * Does not set the refresh lock or mark the field loaded, and leaves precedencia_tipo_id
     * unchanged.
     */
    public void setToPrecedencia_tipo_id (com.renratra.module.cursos.data.CurTiposCursoData object)  {
        try {
            preProcess (TO_PRECEDENCIA_TIPO_ID, object);
        }
        catch (EvoDataException  edex) {
            throw new RuntimeException (edex);
        }
      this.to_precedencia_tipo_id = object;
    }
    /**
     * returns the value of the field/object
     * given by parameter name
     * @return Object
     * @param fieldName String
     */
    public Object get(String fieldName) {
        // Routes through the accessors, so prepare runs first. An unknown name returns null.
        Object value=null;
        Integer index=this.getFieldIndex(fieldName);
        switch (index){
            case ID_INDEX: value=this.getId();break;
            case TIPO_CURSO_ID_INDEX: value=this.getTipo_curso_id();break;
            case TO_TIPO_CURSO_ID_INDEX: value=this.toTipo_curso_id();break;
            case PRECEDENCIA_TIPO_ID_INDEX: value=this.getPrecedencia_tipo_id();break;
            case TO_PRECEDENCIA_TIPO_ID_INDEX: value=this.toPrecedencia_tipo_id();break;
        }
        return value;
    }
    /**
     * returns the value of the field
     * given by parameter name directly
     * with no checks. WARNING!this function can return
     * uninitialized fields
     * @return Object
     * @param fieldName String
     */
    public Object rawGet(String fieldName) {
        // Reads fields without prepare, so a value that was never loaded comes back as null.
        Object value=null;
        Integer index=this.getFieldIndex(fieldName);
        switch (index){
            case ID_INDEX: value=id;break;
            case TIPO_CURSO_ID_INDEX: value=tipo_curso_id;break;
            case TO_TIPO_CURSO_ID_INDEX: value=to_tipo_curso_id;break;
            case PRECEDENCIA_TIPO_ID_INDEX: value=precedencia_tipo_id;break;
            case TO_PRECEDENCIA_TIPO_ID_INDEX: value=to_precedencia_tipo_id;break;
        }
        return value;
    }
    /**
    * Sets the value of field specified.
     * @param fieldName
     * @param value must be the same class as the
     * class returned by {@link #getFieldClass} for
     *  the same field name
    */
    public void set(String fieldName,Object value) {
        // A value of the wrong type throws ClassCastException. An unknown name is silently
        // ignored.
        Integer index=this.getFieldIndex(fieldName);
        switch (index){
            case ID_INDEX: this.setId((java.lang.Integer)value);break;
            case TIPO_CURSO_ID_INDEX: this.setTipo_curso_id((java.lang.Integer)value);break;
            case TO_TIPO_CURSO_ID_INDEX: this.setToTipo_curso_id((com.renratra.module.cursos.data.CurTiposCursoData)value);break;
            case PRECEDENCIA_TIPO_ID_INDEX: this.setPrecedencia_tipo_id((java.lang.Integer)value);break;
            case TO_PRECEDENCIA_TIPO_ID_INDEX: this.setToPrecedencia_tipo_id((com.renratra.module.cursos.data.CurTiposCursoData)value);break;
        }
    }
    /**
     * Sets the value of field specified with no checks
     * if value is compatible with the filed's
     * type (see {@link #getFieldClass}
     *  @param fieldName
     * @param value must be the same class as the
     * class returned by {@link #getFieldClass} for
     *  the same field name
     */
    public void rawSet(String fieldName,Object value) {
        // Skips preProcess, the refresh lock and LAZY_LOADED_OBJECTS, so dirty tracking never sees
        // these writes.
        Integer index=this.getFieldIndex(fieldName);
        switch (index){
            case ID_INDEX:  this.id=(java.lang.Integer)value;break;
            case TIPO_CURSO_ID_INDEX:  this.tipo_curso_id=(java.lang.Integer)value;break;
            case TO_TIPO_CURSO_ID_INDEX:  this.to_tipo_curso_id=(com.renratra.module.cursos.data.CurTiposCursoData)value;break;
            case PRECEDENCIA_TIPO_ID_INDEX:  this.precedencia_tipo_id=(java.lang.Integer)value;break;
            case TO_PRECEDENCIA_TIPO_ID_INDEX:  this.to_precedencia_tipo_id=(com.renratra.module.cursos.data.CurTiposCursoData)value;break;
        }
    }
    /**
     * Returns an array with the ALL virtual field names
     * of this class
     * @return String[]
     */
    public String[] getFieldNames() {
        return FIELD_NAMES;
    }
    /**
     * Returns an array with the ALL virtual field names
     * of this class with full table
     * of this class
     * @return String[]
     */
    public String[] getFieldNamesFull() {
        return FIELD_NAMES_FULL;
    }
    /**
     * returns an array with all field's names
     * which correspond to database's table and by
     * each result name must be associated a value
     * @return String[]
     */
    public String[] getDBFieldNames() {
        return DB_FIELD_NAMES;
    }
    /**
     * returns an array with names of the primary key
     * fields
     * @return String[]
     */    
    public String [] getPrimaryKeyNames() {
        return PK_FIELD_NAMES;
    }
    /**
     * returns an array with names of the fields
     * which are part of the default load set of this class
     * @return String[]
     */      
    public String[] getDefaultLoadSet() {
        return DEFAULT_LOAD_SET;
    }
    /**
     * returns the name of the first primary key
     * field of this class. Use the
     * {@link #getPrimaryKeyNames()} function for
     * all primary key fields
     * @return String
     */
    public String getPrimaryKeyName() {
        // Valid because PK_FIELD_NAMES always holds exactly one name.
        return PK_FIELD_NAMES[0];
    }
    /**
     * returns the class of the property.
     * @return Class
     */
    public Class<?> getFieldClass(String fieldName) {
        Integer index=this.getFieldIndex(fieldName);
        Class<?> theClass= null;
        switch (index){
            case ID_INDEX:  theClass=java.lang.Integer.class;break;
            case TIPO_CURSO_ID_INDEX:  theClass=java.lang.Integer.class;break;
            case TO_TIPO_CURSO_ID_INDEX:  theClass=CurTiposCursoData.class;break;
            case PRECEDENCIA_TIPO_ID_INDEX:  theClass=java.lang.Integer.class;break;
            case TO_PRECEDENCIA_TIPO_ID_INDEX:  theClass=CurTiposCursoData.class;break;
        }
        return theClass;
    }
    /**
     * returns the index of the property,
     * or _INVALID__INDEX if it is unknown.
     * @return Integer
     */    
    public Integer getFieldIndex (String fieldName) {
    Integer index = FIELD_INDEXES.get(fieldName);
    return (index == null ? _INVALID__INDEX : index);    
    }
    /**
     * returns the database's table name which corresponds
     * to this class
     * @return String
     */
    public String getTableName() {
        return TABLENAME;
    }
    /**
     * Return's this objects class identifier
     * which is usually a combination of path
     * and class name
     * @return String
     */
    public String getClassIdentifier() {
        return CLASS_IDENTIFIER;
    }
    /**
     * Based on the provided {@link Virtual2DArray}
     * sets its primary key fields.
     */
    protected void setPrimaryKeyFromVirtual2DArray (Virtual2DArray vdata, 
            int row, int startColumn) {
        // The key object is created only on the first call. Later calls still run setId, so id can
        // then differ from the value held in primaryKey.
        if (primaryKey == null) {
        primaryKey= new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
        // The id is read at column startColumn + 0; for example, startColumn 3 reads column 3 of
        // the given row.
        primaryKey.set(ID_INDEX,(java.lang.Integer)vdata.get(row, startColumn+ID_INDEX));        
        }
        // Goes through setId, so the refresh lock is set and preProcess runs here too.
        this.setId((java.lang.Integer)vdata.get(row, startColumn+ID_INDEX));        
    }
    /**
     * Returns an object representing this object's
     * primary key
     * @return {@link IntegerPrimaryKey}
     */    
    @Override
    public IntegerPrimaryKey getPrimaryKey() {
        return primaryKey;
    }
    /**
     * No fields need lazy-load setup.
     */
    public void initLazyLoadFields (){}
    public boolean isPropertyLoaded (String field) {
        // Fields never set through a setter count as loaded.
        if (LAZY_LOADED_OBJECTS.get(field) == null) return true;
        return LAZY_LOADED_OBJECTS.get(field);
    }
}
