/*
 * Describes the cur_topicos_aulas link table as an EvoDataObject row: each row pairs a topico with
 * an aula through a two-column primary key and carries a deleted_date. Each column and each
 * related object (to_topico_id, to_aula_id) has a fixed integer index. FIELD_INDEXES maps names to
 * those indexes, and the generic get, rawGet, set, rawSet and getFieldClass switch on the index to
 * reach either the typed accessors or the bare fields. The typed getters call prepare before
 * reading, and the column setters lock for refresh and call preProcess before assigning, so the
 * base-class hooks run ahead of any field change. The primary key is built once from the two id
 * getters, when setPrimaryKeyFromVirtual2DArray is called.
 */
package com.renratra.module.cursos.data.inner;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.module.cursos.data.CurAulasData;
import com.renratra.module.cursos.data.CurTopicosData;
import com.renratra.utils.arrays.Virtual2DArray;

import java.sql.Timestamp;
import java.util.HashMap;

/**
 * <table id="cur_topicos_aulas" alias="cur_topicos_aulas">
 *  <field id="topico_id" primaryKey="true">
 *   <foreignKey tableName="cur_topicos" fieldName="id"/>
 *  </field>
 *  <field id="aula_id" primaryKey="true">
 *   <foreignKey tableName="cur_aulas" fieldName="id"/>
 *  </field>
 *  <field id="deleted_date"/>
 * </table>
 */

public class CurTopicosAulas extends EvoDataObject<IntegerPrimaryKey> {
     /**
      * Shared by all instances and filled only by the static block. The short and the
      * table-qualified name of a column map to the same index, while the to_ relation names exist
      * only in short form.
      */
     private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap();
     
     /**
      * Per-instance map of column names, written only by the column setters and read by
      * isPropertyLoaded.
      */
     private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap();
 
     public static final String TABLENAME = "cur_topicos_aulas";
    
     public static final String CLASS_IDENTIFIER = "com.renratra.module.cursos.data.inner.cur_topicos_aulas";

     /**
      * Returned by getFieldIndex for any name not in FIELD_INDEXES. No switch has a case for it,
      * so get, rawGet and getFieldClass return null and set and rawSet do nothing for unknown
      * names.
      */
     public static final int _INVALID__INDEX = -1;
    
     public static final String TOPICO_ID = "topico_id";
     public static final String TOPICO_ID_FULL = "cur_topicos_aulas.topico_id";
     /**
      * Indexes 0 to 4 interleave columns and relations. The same numbers are the case labels of
      * every switch below and the slots of dirtyProperties.
      */
     public static final int TOPICO_ID_INDEX = 0;
     public static final String TO_TOPICO_ID = "to_topico_id";
     public static final int TO_TOPICO_ID_INDEX = 1;
     public static final String AULA_ID = "aula_id";
     public static final String AULA_ID_FULL = "cur_topicos_aulas.aula_id";
     public static final int AULA_ID_INDEX = 2;
     public static final String TO_AULA_ID = "to_aula_id";
     public static final int TO_AULA_ID_INDEX = 3;
     public static final String DELETED_DATE = "deleted_date";
     public static final String DELETED_DATE_FULL = "cur_topicos_aulas.deleted_date";
     public static final int DELETED_DATE_INDEX = 4;
    
     /**
      * Lists only deleted_date; the two key columns appear in DB_FIELD_NAMES, PK_FIELD_NAMES and
      * DEFAULT_LOAD_SET instead.
      */
     public static final String[] FIELD_NAMES = new String[] {
    
         DELETED_DATE    };

     public static final String[] FIELD_NAMES_FULL = new String[] {
    
         DELETED_DATE_FULL    };

     protected static final String[] DB_FIELD_NAMES = new String[] {
          TOPICO_ID,
          AULA_ID,
          DELETED_DATE    };
        
     /**
      * Order matters: setPrimaryKeyFromVirtual2DArray writes topico_id to key slot 0 and aula_id
      * to slot 1, matching this array.
      */
     protected static final String[] PK_FIELD_NAMES = new String[] {
          TOPICO_ID,
          AULA_ID    }; 

     public static final String[] DEFAULT_LOAD_SET = new String[] {
          TOPICO_ID,
          AULA_ID,
          DELETED_DATE    };

     static {
          // Ties each id column to the name of its related-object accessor under this class
          // identifier. There is one register call per foreign key, made before the index entries
          // for that pair.
          EvoDataObject.register(CLASS_IDENTIFIER, "topico_id", "to_topico_id");
          FIELD_INDEXES.put(TOPICO_ID, TOPICO_ID_INDEX);
          FIELD_INDEXES.put(TOPICO_ID_FULL, TOPICO_ID_INDEX);
          FIELD_INDEXES.put(TO_TOPICO_ID, TO_TOPICO_ID_INDEX);
          EvoDataObject.register(CLASS_IDENTIFIER, "aula_id", "to_aula_id");
          FIELD_INDEXES.put(AULA_ID, AULA_ID_INDEX);
          FIELD_INDEXES.put(AULA_ID_FULL, AULA_ID_INDEX);
          FIELD_INDEXES.put(TO_AULA_ID, TO_AULA_ID_INDEX);
          FIELD_INDEXES.put(DELETED_DATE, DELETED_DATE_INDEX);
          FIELD_INDEXES.put(DELETED_DATE_FULL, DELETED_DATE_INDEX);
     }
     
     /**
      * Static descriptors of the two foreign keys, pointing topico_id at CurTopicosData.id and
      * aula_id at CurAulasData.id.
      */
     public final static ForeignKey ForeignKeytopico_idTocur_topicos = new ForeignKey(CurTopicosAulas.class, "topico_id",
      CurTopicosData.class, "id");
     public final static ForeignKey ForeignKeyaula_idTocur_aulas = new ForeignKey(CurTopicosAulas.class, "aula_id",
      CurAulasData.class, "id");

     private Integer topico_id;

     /**
      * Related row for topico_id, read through toTopico_id and set apart from the id column; in
      * this class, setting one never changes the other.
      */
     private CurTopicosData to_topico_id;

     private Integer aula_id;

     private CurAulasData to_aula_id;

     private Timestamp deleted_date;

	  /**
	   * Stays null until setPrimaryKeyFromVirtual2DArray runs, so getPrimaryKey returns null on a
	   * fresh object.
	   */
	  protected IntegerPrimaryKey primaryKey;

    public CurTopicosAulas() {
        // One dirty flag per field index 0 to 4, all clean at construction.
        this.dirtyProperties = new boolean[] {false,false,false,false,false};
    }

    public Integer getTopico_id() { 
        try {
            // Records the access time, then lets prepare run for this column before the field is
            // returned. Any exception, checked or not, is rethrown wrapped in a RuntimeException.
            setLastAccess( System.currentTimeMillis() );
	         prepare(TOPICO_ID);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        
        return this.topico_id; 
    }


    public void setTopico_id( Integer topico_id ){
        try {
            // Locks the object for refresh before calling preProcess. The field is assigned and
            // flagged in LAZY_LOADED_OBJECTS only after preProcess returns, so an EvoDataException
            // leaves the old value in place and is rethrown as a RuntimeException.
            setLockedForRefresh(true);
            preProcess(TOPICO_ID, topico_id);
        } catch (com.renratra.entity.evo.EvoDataException edex) {
            throw new RuntimeException(edex);
        }        
        
        this.topico_id = topico_id; LAZY_LOADED_OBJECTS.put("topico_id",Boolean.TRUE);
    }

    public CurTopicosData toTopico_id() { 
        try {
	         // Unlike the column getters, this does not record the access time and catches only
	         // EvoDataException.
	         prepare("to_topico_id");
        } catch (com.renratra.entity.evo.EvoDataException edex) {
            throw new RuntimeException(edex);
        }        
        
        return this.to_topico_id;
    }

     public void setToTopico_id(CurTopicosData to_topico_id) {
        try {
            // Unlike the column setters, this does not lock for refresh or touch
            // LAZY_LOADED_OBJECTS.
            preProcess("to_topico_id", to_topico_id);
        } catch (com.renratra.entity.evo.EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.to_topico_id = to_topico_id;
    }

    public Integer getAula_id() { 
        try {
            setLastAccess( System.currentTimeMillis() );
	         prepare(AULA_ID);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        
        return this.aula_id; 
    }


    public void setAula_id( Integer aula_id ){
        try {
            setLockedForRefresh(true);
            preProcess(AULA_ID, aula_id);
        } catch (com.renratra.entity.evo.EvoDataException edex) {
            throw new RuntimeException(edex);
        }        
        
        this.aula_id = aula_id; LAZY_LOADED_OBJECTS.put("aula_id",Boolean.TRUE);
    }

    public CurAulasData toAula_id() { 
        try {
	         prepare("to_aula_id");
        } catch (com.renratra.entity.evo.EvoDataException edex) {
            throw new RuntimeException(edex);
        }        
        
        return this.to_aula_id;
    }

     public void setToAula_id(CurAulasData to_aula_id) {
        try {
            preProcess("to_aula_id", to_aula_id);
        } catch (com.renratra.entity.evo.EvoDataException edex) {
            throw new RuntimeException(edex);
        }
        this.to_aula_id = to_aula_id;
    }

    public Timestamp getDeleted_date() { 
        try {
            setLastAccess( System.currentTimeMillis() );
	         prepare(DELETED_DATE);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        
        return this.deleted_date; 
    }


    public void setDeleted_date( Timestamp deleted_date ){
        try {
            setLockedForRefresh(true);
            preProcess(DELETED_DATE, deleted_date);
        } catch (com.renratra.entity.evo.EvoDataException edex) {
            throw new RuntimeException(edex);
        }        
        
        this.deleted_date = deleted_date; LAZY_LOADED_OBJECTS.put("deleted_date",Boolean.TRUE);
    }

    
    /**
     * Routes by index to the typed getter, so prepare and the access timestamp run just as with a
     * direct call. For example, get("cur_topicos_aulas.aula_id") resolves to index 2 and returns
     * getAula_id().
     */
    public Object get(String fieldName)
    {
        Object value = null;

        Integer index = getFieldIndex(fieldName);
        // getFieldIndex never returns null, so unboxing the index for the switch cannot fail.
        switch ( index )
        {
     
            case TOPICO_ID_INDEX:
                value = this.getTopico_id();
                break;

            case TO_TOPICO_ID_INDEX:
                value = this.toTopico_id();
                break;

            case AULA_ID_INDEX:
                value = this.getAula_id();
                break;

            case TO_AULA_ID_INDEX:
                value = this.toAula_id();
                break;

            case DELETED_DATE_INDEX:
                value = this.getDeleted_date();
                break;

        }

        return value;
    }

    /**
     * Same routing as get but reads the fields directly, skipping prepare and setLastAccess.
     */
    public Object rawGet(String fieldName)
    {
        Object value = null;

        Integer index = getFieldIndex(fieldName);
        switch ( index )
        {
     
            case TOPICO_ID_INDEX:
                value = this.topico_id;
                break;

            case TO_TOPICO_ID_INDEX:
                value = this.to_topico_id;
                break;

            case AULA_ID_INDEX:
                value = this.aula_id;
                break;

            case TO_AULA_ID_INDEX:
                value = this.to_aula_id;
                break;

            case DELETED_DATE_INDEX:
                value = this.deleted_date;
                break;

        }

        return value;
    }

    /**
     * Casts the value to the type of the target field, so a value of the wrong type throws
     * ClassCastException. Null passes any cast and clears the field through its setter.
     */
    public void set(String fieldName, Object value)
    {
        Integer index = getFieldIndex(fieldName);
        switch ( index )
        {
     
            case TOPICO_ID_INDEX:
                this.setTopico_id((Integer) value);
                break;

            case TO_TOPICO_ID_INDEX:
                this.setToTopico_id((CurTopicosData) value);
                break;

            case AULA_ID_INDEX:
                this.setAula_id((Integer) value);
                break;

            case TO_AULA_ID_INDEX:
                this.setToAula_id((CurAulasData) value);
                break;

            case DELETED_DATE_INDEX:
                this.setDeleted_date((Timestamp) value);
                break;

        }

    }
    
    /**
     * Writes the fields directly, skipping the setLockedForRefresh, preProcess and
     * LAZY_LOADED_OBJECTS steps that set goes through.
     */
    public void rawSet(String fieldName, Object value)
    {
        Integer index = getFieldIndex(fieldName);
        switch ( index )
        {
     
            case TOPICO_ID_INDEX:
                this.topico_id = (Integer) value;
                break;

            case TO_TOPICO_ID_INDEX:
                this.to_topico_id = (CurTopicosData) value;
                break;

            case AULA_ID_INDEX:
                this.aula_id = (Integer) value;
                break;

            case TO_AULA_ID_INDEX:
                this.to_aula_id = (CurAulasData) value;
                break;

            case DELETED_DATE_INDEX:
                this.deleted_date = (Timestamp) value;
                break;

        }

    }
    
    public String[] getFieldNames() { return FIELD_NAMES; }

    public String[] getFieldNamesFull() { return FIELD_NAMES_FULL; }

    public String[] getDBFieldNames() { return DB_FIELD_NAMES; }
    
    public String[] getPrimaryKeyNames() { return PK_FIELD_NAMES; }

    public String[] getDefaultLoadSet() { return DEFAULT_LOAD_SET; }
	/**
	 * The key spans two columns, so there is no single name to return; getPrimaryKeyNames gives
	 * both.
	 */
	public String getPrimaryKeyName() {
		throw new RuntimeException("getPrimaryKeyName on CurTopicosAulas is invalid");
	}

    /**
     * Returns the Java type each field holds, matching the casts in set and rawSet, and null for
     * unknown names.
     */
    public Class<?> getFieldClass(String fieldName) {
        Integer index = getFieldIndex(fieldName);
        Class<?> theClass = null;

        switch (index)
        {     
            case TOPICO_ID_INDEX:
                theClass = Integer.class;
                break;

            case TO_TOPICO_ID_INDEX:
                theClass = CurTopicosData.class;
                break;

            case AULA_ID_INDEX:
                theClass = Integer.class;
                break;

            case TO_AULA_ID_INDEX:
                theClass = CurAulasData.class;
                break;

            case DELETED_DATE_INDEX:
                theClass = Timestamp.class;
                break;

        }

        return theClass;
    }

    
    public Integer getFieldIndex(String fieldName) {
	     Integer index = FIELD_INDEXES.get(fieldName);
	     return index != null ? index : _INVALID__INDEX;
    }

    public String getTableName() { return TABLENAME; }

    public String getClassIdentifier() { return CLASS_IDENTIFIER; }

	@Override
	protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
		if ( primaryKey == null ) {
			primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
			primaryKey.set(0, getTopico_id());
			primaryKey.set(1, getAula_id());
		} 
	}

	@Override
	public IntegerPrimaryKey getPrimaryKey() {
		return primaryKey;
	}


 @Override
 public void initLazyLoadFields() {
  
 }

 /**
  * The private map only ever receives TRUE, and a missing entry also yields true, so this returns
  * true for every name.
  */
 public boolean isPropertyLoaded(String fieldName){
     if (this.LAZY_LOADED_OBJECTS.get(fieldName) == null) return true;
     return this.LAZY_LOADED_OBJECTS.get(fieldName).booleanValue();
 }


}
