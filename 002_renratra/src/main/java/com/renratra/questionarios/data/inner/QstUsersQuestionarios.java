/*
 * Maps one row of the qst_users_questionarios table onto an EvoDataObject with an integer key,
 * holding the id, user_id and questionario_id columns plus two related objects reached through
 * them. Field names, short or table-qualified, resolve through a static name-to-index map. The
 * generic get, set, rawGet, rawSet and getFieldClass methods all dispatch on that index. Typed
 * getters call prepare on the superclass before returning a field, and typed setters call
 * preProcess before assigning, so each of those calls must succeed before a value is read or
 * stored.
 */
package com.renratra.questionarios.data.inner;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.questionarios.data.QstDefQuestionarioData;
import com.renratra.questionarios.data.QstUsersData;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

public class QstUsersQuestionarios extends EvoDataObject<IntegerPrimaryKey> {

    
	/**
	 * Shared by all instances; it holds both short and table-qualified names for the three column
	 * fields but only short names for the two object fields, so a qualified name such as
	 * qst_users_questionarios.to_user_id finds no entry.
	 */
	private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
	/**
	 * Per-instance record of which fields a typed column setter has assigned; only true is ever
	 * stored here.
	 */
	private final HashMap<String,Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

    public static final String TABLENAME = "qst_users_questionarios";
    public static final String CLASS_IDENTIFIER = "com.renratra.questionarios.data.inner.qst_users_questionarios";
    /**
     * Returned by getFieldIndex for any unknown name; no switch case matches it, so lookups by
     * such a name fall through to the default branch.
     */
    public static final int _INVALID__INDEX = -1;
    public static final String ID = "id";
    public static final String ID_FULL = "qst_users_questionarios.id";
    public static final int ID_INDEX = 0;
    public static final String USER_ID = "user_id";
    public static final String USER_ID_FULL = "qst_users_questionarios.user_id";
    public static final int USER_ID_INDEX = 1;
    public static final String TO_USER_ID = "to_user_id";
    public static final int TO_USER_ID_INDEX = 2;
    public static final String QUESTIONARIO_ID = "questionario_id";
    public static final String QUESTIONARIO_ID_FULL = "qst_users_questionarios.questionario_id";
    public static final int QUESTIONARIO_ID_INDEX = 3;
    public static final String TO_QUESTIONARIO_ID = "to_questionario_id";
    public static final int TO_QUESTIONARIO_ID_INDEX = 4;

	static {
		FIELD_INDEXES.put(ID,ID_INDEX);
		FIELD_INDEXES.put(ID_FULL,ID_INDEX);
		register(CLASS_IDENTIFIER,USER_ID,TO_USER_ID);
		FIELD_INDEXES.put(USER_ID,USER_ID_INDEX);
		FIELD_INDEXES.put(USER_ID_FULL,USER_ID_INDEX);
		FIELD_INDEXES.put(TO_USER_ID,TO_USER_ID_INDEX);
		register(CLASS_IDENTIFIER,QUESTIONARIO_ID,TO_QUESTIONARIO_ID);
		FIELD_INDEXES.put(QUESTIONARIO_ID,QUESTIONARIO_ID_INDEX);
		FIELD_INDEXES.put(QUESTIONARIO_ID_FULL,QUESTIONARIO_ID_INDEX);
		FIELD_INDEXES.put(TO_QUESTIONARIO_ID,TO_QUESTIONARIO_ID_INDEX);
	}

    public static final ForeignKey ForeignKeyuser_idToqst_users = new ForeignKey(QstUsersQuestionarios.class,"user_id", 
                                QstUsersData.class, "id"); 
    public static final ForeignKey ForeignKeyquestionario_idToqst_def_questionario = new ForeignKey(QstUsersQuestionarios.class,"questionario_id", 
                                QstDefQuestionarioData.class, "id"); 

    /**
     * Lists the two column-and-object pairs but not id, whereas DB_FIELD_NAMES holds the three
     * stored columns and leaves out the object fields; DEFAULT_LOAD_SET has the same three names
     * as DB_FIELD_NAMES.
     */
    public static final String[] FIELD_NAMES = new String[] { "user_id", "to_user_id", "questionario_id", "to_questionario_id"};
    public static final String[] FIELD_NAMES_FULL = new String[] { "qst_users_questionarios.user_id", "qst_users_questionarios.to_user_id", "qst_users_questionarios.questionario_id", "qst_users_questionarios.to_questionario_id"};
    protected final static String[] DB_FIELD_NAMES = new String[] { "id", "user_id", "questionario_id"};
	protected final static String[] PK_FIELD_NAMES = new String[] { "id"};
	public final static String[] DEFAULT_LOAD_SET = new String[] { "id", "user_id", "questionario_id"};
	
    private Integer id;
    private Integer user_id;
    private QstUsersData to_user_id;
    private Integer questionario_id;
    private QstDefQuestionarioData to_questionario_id;

	/**
	 * Built once by setPrimaryKeyFromVirtual2DArray and returned as is by getPrimaryKey, which
	 * gives null until then.
	 */
	protected IntegerPrimaryKey primaryKey;

    /**
     * One dirty flag per field index, 0 through 4, all starting false.
     */
    public QstUsersQuestionarios() {
	/**
		 * Initialize the dirty information structure
		 */
		dirtyProperties = new boolean[] { false, false, false, false, false  };
    }

   	/**
   	 * Stamps the access time and lets the superclass prepare the id before returning it; any
   	 * exception from either step comes back wrapped in a RuntimeException. The other column
   	 * getters follow the same pattern.
   	 */
   	public Integer getId() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(ID);
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
        return id;
    }

    /**
     * Locks the object for refresh and runs preProcess before assigning, so a failing preProcess
     * leaves the old value in place; the name is then recorded as loaded. The other column setters
     * work the same way.
     */
    public void setId(Integer id) 
    {
        try {
            setLockedForRefresh(true);
            preProcess(ID, id);
        } catch(EvoDataException edex) {
            throw new RuntimeException(edex);
        } 
        this.id = id;
        LAZY_LOADED_OBJECTS.put(ID,true);
    }

   	public Integer getUser_id() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(USER_ID);
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
        return user_id;
    }

    public void setUser_id(Integer user_id) 
    {
        try {
            setLockedForRefresh(true);
            preProcess(USER_ID, user_id);
        } catch(EvoDataException edex) {
            throw new RuntimeException(edex);
        } 
        this.user_id = user_id;
        LAZY_LOADED_OBJECTS.put(USER_ID,true);
    }

   	/**
   	 * Unlike the column getters, this object accessor does not update the last-access time; it
   	 * only calls prepare and returns the current reference.
   	 */
   	public QstUsersData toUser_id() {
        try {
       	 	prepare(TO_USER_ID);
        } catch(EvoDataException edex) {
        	throw new RuntimeException(edex);
        } 
        return to_user_id;
    }

    /**
     * Does not lock for refresh or record the field as loaded, in contrast to the column setters.
     */
    public void setToUser_id(QstUsersData mto_user_id) 
    {
        try {
            preProcess(TO_USER_ID, mto_user_id);
        } catch(EvoDataException edex) {
            throw new RuntimeException(edex);
        } 
        to_user_id = mto_user_id;
    }

   	public Integer getQuestionario_id() {
        try {
            setLastAccess(System.currentTimeMillis());
            prepare(QUESTIONARIO_ID);
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
        return questionario_id;
    }

    public void setQuestionario_id(Integer questionario_id) 
    {
        try {
            setLockedForRefresh(true);
            preProcess(QUESTIONARIO_ID, questionario_id);
        } catch(EvoDataException edex) {
            throw new RuntimeException(edex);
        } 
        this.questionario_id = questionario_id;
        LAZY_LOADED_OBJECTS.put(QUESTIONARIO_ID,true);
    }

   	public QstDefQuestionarioData toQuestionario_id() {
        try {
       	 	prepare(TO_QUESTIONARIO_ID);
        } catch(EvoDataException edex) {
        	throw new RuntimeException(edex);
        } 
        return to_questionario_id;
    }

    public void setToQuestionario_id(QstDefQuestionarioData mto_questionario_id) 
    {
        try {
            preProcess(TO_QUESTIONARIO_ID, mto_questionario_id);
        } catch(EvoDataException edex) {
            throw new RuntimeException(edex);
        } 
        to_questionario_id = mto_questionario_id;
    }


	/**
	 * Resolves the name to an index and reads through the typed accessors, so prepare runs; for
	 * example get("qst_users_questionarios.user_id") maps to index 1 and calls getUser_id, while
	 * an unknown name maps to -1 and returns null.
	 */
	public Object get(String name)
	{
		Object value = null;
		Integer index = getFieldIndex(name);
		switch(index) {
			case ID_INDEX :
				value = getId();
				break;
			case USER_ID_INDEX :
				value = getUser_id();
				break;
			case TO_USER_ID_INDEX :
				value = toUser_id();
				break;
			case QUESTIONARIO_ID_INDEX :
				value = getQuestionario_id();
				break;
			case TO_QUESTIONARIO_ID_INDEX :
				value = toQuestionario_id();
				break;
			default:
		}
		return value;
	}
	/**
	 * Reads the backing field directly, with no prepare call and no access-time update.
	 */
	public Object rawGet(String name)
	{
		Object value = null;
		Integer index = getFieldIndex(name);
		switch(index) {
			case ID_INDEX :
				value = id;
				break;
			case USER_ID_INDEX :
				value = user_id;
				break;
			case TO_USER_ID_INDEX :
				value = to_user_id;
				break;
			case QUESTIONARIO_ID_INDEX :
				value = questionario_id;
				break;
			case TO_QUESTIONARIO_ID_INDEX :
				value = to_questionario_id;
				break;
			default:
		}
		return value;
	}
	/**
	 * Casts the value to the field's type, so a value of the wrong type raises ClassCastException;
	 * an unknown name is ignored.
	 */
	public void set(String name, Object value)
	{
		Integer index = getFieldIndex(name);
		switch(index) {
			case ID_INDEX :
				setId((Integer) value);
				break;
			case USER_ID_INDEX :
				setUser_id((Integer) value);
				break;
			case TO_USER_ID_INDEX :
				setToUser_id((QstUsersData) value);
				break;
			case QUESTIONARIO_ID_INDEX :
				setQuestionario_id((Integer) value);
				break;
			case TO_QUESTIONARIO_ID_INDEX :
				setToQuestionario_id((QstDefQuestionarioData) value);
				break;
			default:
		}
	}
	/**
	 * Assigns the field with no preProcess, no refresh lock and no entry in the loaded-fields map.
	 */
	public void rawSet(String name, Object value)
	{
		Integer index = getFieldIndex(name);
		switch(index) {
			case ID_INDEX :
				id = (Integer) value;
				break;
			case USER_ID_INDEX :
				user_id = (Integer) value;
				break;
			case TO_USER_ID_INDEX :
				to_user_id = (QstUsersData) value;
				break;
			case QUESTIONARIO_ID_INDEX :
				questionario_id = (Integer) value;
				break;
			case TO_QUESTIONARIO_ID_INDEX :
				to_questionario_id = (QstDefQuestionarioData) value;
				break;
			default:
		}
	}


	/**
	 * Returns the shared static array itself, not a copy, so changes made by a caller affect every
	 * instance; the same holds for the other name-array getters.
	 */
	public String[] getFieldNames()
	{
		return FIELD_NAMES;
	}
	
	public String[] getFieldNamesFull()
	{
		return FIELD_NAMES_FULL;
	}
	
	public String[] getDBFieldNames()
	{
        return QstUsersQuestionarios.DB_FIELD_NAMES;
	}
	
	public String[] getPrimaryKeyNames()
	{
		return PK_FIELD_NAMES;
	}
	
	public String[] getDefaultLoadSet()
    {
        return DEFAULT_LOAD_SET;
    }

    public String getPrimaryKeyName() {
        return PK_FIELD_NAMES[0];
    }

    /**
     * Gives Integer for the three columns, the related data class for the two object fields, and
     * null for an unknown name.
     */
    public Class<?> getFieldClass(String fieldName) {
		Integer index = getFieldIndex(fieldName);
		Class<?> theClass = null;
		switch(index) {
			case ID_INDEX :
				theClass = Integer.class;
				break;
			case USER_ID_INDEX :
				theClass = Integer.class;
				break;
			case TO_USER_ID_INDEX :
				theClass = QstUsersData.class;
				break;
			case QUESTIONARIO_ID_INDEX :
				theClass = Integer.class;
				break;
			case TO_QUESTIONARIO_ID_INDEX :
				theClass = QstDefQuestionarioData.class;
				break;
			default:
		}
		return theClass;
    }
	
	/**
	 * Never returns null, so the switches that unbox its result always receive an int; a missing
	 * name becomes -1.
	 */
	public Integer getFieldIndex(String name) {
		Integer index = FIELD_INDEXES.get(name);
		return index != null ? index.intValue() : _INVALID__INDEX; 
	}

    public String getTableName() {
        return TABLENAME;
    }
    public String getClassIdentifier() {
        return CLASS_IDENTIFIER;
    }
    
    /**
     * Ignores the array, row and column; on the first call it creates the key and fills slot 0
     * from getId(), which runs prepare. Later calls leave the existing key unchanged even if the
     * id has since changed.
     */
    protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array,int row,int col) {
        if (primaryKey == null) {
            primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
            primaryKey.set(0, getId());
        } 
    }
    
    public IntegerPrimaryKey getPrimaryKey() {
        return primaryKey;
    }
    
    public void initLazyLoadFields()
    {        
        
    }
    
    /**
     * A name with no entry counts as loaded, and since only true is ever stored, every name
     * reports true.
     */
    public boolean isPropertyLoaded(String propName)
    {
    	if (LAZY_LOADED_OBJECTS.get(propName) == null) return true;
    	return LAZY_LOADED_OBJECTS.get(propName).booleanValue();
    }
    
}
