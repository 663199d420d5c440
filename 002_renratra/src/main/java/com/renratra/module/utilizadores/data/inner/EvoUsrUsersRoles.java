/*
 * Maps one row of the evo_usr_users_roles table, which links a user id to a role id under its own
 * integer id, onto a data object that the EvoDataObject base drives by field name. A static table
 * turns short and table-qualified column names into indexes 0 to 4. The get, set, rawGet, rawSet
 * and getFieldClass methods switch on that index to reach the matching field. Typed getters run
 * prepare before returning a field and setters run preProcess before storing one; the raw variants
 * skip both steps. The to_ fields hold the linked user and role objects beside their plain ids.
 */
package com.renratra.module.utilizadores.data.inner;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;

public class EvoUsrUsersRoles extends EvoDataObject<IntegerPrimaryKey>
{
	/**
	 * Shared by all instances. It holds both the short and the qualified name for each column, but
	 * only the short name for the two to_ fields, so "evo_usr_users_roles.to_user_id" resolves to
	 * -1.
	 */
	private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
	/**
	 * Per-instance record of which fields were set through a typed setter; isPropertyLoaded treats
	 * a missing entry as loaded.
	 */
	private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();
	public static final ForeignKey ForeignKeyuser_idToevo_usr_user;
	public static final ForeignKey ForeignKeyrole_idToevo_usr_role;
	public static final String TABLENAME = "evo_usr_users_roles";
	public static final String CLASS_IDENTIFIER = "com.renratra.module.utilizadores.data.inner.evo_usr_users_roles";
	public static final int _INVALID__INDEX = -1;
	public static final String USER_ID = "user_id";
	public static final String USER_ID_FULL = "evo_usr_users_roles.user_id";
	public static final int USER_ID_INDEX = 0;
	public static final String TO_USER_ID = "to_user_id";
	public static final String TO_USER_ID_FULL = "evo_usr_users_roles.to_user_id";
	public static final int TO_USER_ID_INDEX = 1;
	public static final String ROLE_ID = "role_id";
	public static final String ROLE_ID_FULL = "evo_usr_users_roles.role_id";
	public static final int ROLE_ID_INDEX = 2;
	public static final String TO_ROLE_ID = "to_role_id";
	public static final String TO_ROLE_ID_FULL = "evo_usr_users_roles.to_role_id";
	public static final int TO_ROLE_ID_INDEX = 3;
	public static final String ID = "id";
	public static final String ID_FULL = "evo_usr_users_roles.id";
	public static final int ID_INDEX = 4;
	/**
	 * Lists the four user and role fields but not id, while DB_FIELD_NAMES and DEFAULT_LOAD_SET
	 * hold user_id, role_id and id without either to_ field.
	 */
	public static final String[] FIELD_NAMES = new String[]{USER_ID,TO_USER_ID,ROLE_ID,TO_ROLE_ID};
	public static final String[] FIELD_NAMES_FULL = new String[]{USER_ID_FULL,TO_USER_ID_FULL,ROLE_ID_FULL,TO_ROLE_ID_FULL};
	protected static final String[] DB_FIELD_NAMES = new String[]{USER_ID, ROLE_ID, ID};
	protected static final String[] PK_FIELD_NAMES = new String[]{ID};
	public static final String[] DEFAULT_LOAD_SET = new String[]{USER_ID, ROLE_ID, ID};
	private Integer user_id;
	private EvoUsrUserData to_user_id;
	private Integer role_id;
	private EvoUsrRoleData to_role_id;
	private Integer id;
	protected IntegerPrimaryKey primaryKey;
	static
	{
		// Pairs each id column with its to_ field under this class identifier.
		EvoDataObject.register(CLASS_IDENTIFIER, USER_ID, TO_USER_ID);
		FIELD_INDEXES.put(USER_ID, USER_ID_INDEX);
		FIELD_INDEXES.put(USER_ID_FULL, USER_ID_INDEX);
		FIELD_INDEXES.put(TO_USER_ID, TO_USER_ID_INDEX);
		EvoDataObject.register(CLASS_IDENTIFIER, ROLE_ID, TO_ROLE_ID);
		FIELD_INDEXES.put(ROLE_ID, ROLE_ID_INDEX);
		FIELD_INDEXES.put(ROLE_ID_FULL, ROLE_ID_INDEX);
		FIELD_INDEXES.put(TO_ROLE_ID, TO_ROLE_ID_INDEX);
		FIELD_INDEXES.put(ID, ID_INDEX);
		FIELD_INDEXES.put(ID_FULL, ID_INDEX);
		// Both keys point at the "id" column of the referenced user or role class.
		ForeignKeyuser_idToevo_usr_user = new ForeignKey(EvoUsrUsersRoles.class, USER_ID, EvoUsrUserData.class, "id");
		ForeignKeyrole_idToevo_usr_role = new ForeignKey(EvoUsrUsersRoles.class, ROLE_ID, EvoUsrRoleData.class, "id");
	}
	public EvoUsrUsersRoles()
	{
		// One dirty flag per field index 0 to 4, all clear on a new object.
		dirtyProperties = new boolean[]{false,false,false,false,false};
	}
	public Integer getUser_id()
	{
		try
		{
			// Each plain getter stamps the access time and calls prepare, wrapping any failure in
			// a RuntimeException so callers handle no checked exception.
			this.setLastAccess(System.currentTimeMillis());
			prepare(USER_ID);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
		return this.user_id;
	}
	public void setUser_id(Integer user_id)
	{
		try
		{
			// preProcess runs before assignment, so if it throws, the old value stays and the
			// field is not marked loaded.
			preProcess(USER_ID, user_id);
		}
		catch(EvoDataException edex)
		{
			throw new RuntimeException(edex);
		}
		this.user_id = user_id;
		// Only the three id setters mark their field as loaded; the to_ setters leave the map
		// untouched.
		LAZY_LOADED_OBJECTS.put(USER_ID, true);
	}
	public EvoUsrUserData toUser_id()
	{
		try
		{
			// Unlike the plain getters, this calls prepare without updating the last-access time.
			prepare(TO_USER_ID);
		}
		catch(EvoDataException edex)
		{
			
			throw new RuntimeException(edex);
		}
		return this.to_user_id;
	}
	public void setToUser_id(EvoUsrUserData to_user_id)
	{
		try
		{
			preProcess(TO_USER_ID, to_user_id);
		}
		catch(EvoDataException edex)
		{
			throw new RuntimeException(edex);
		}
		this.to_user_id = to_user_id;
	}
	public Integer getRole_id()
	{
		try
		{
			this.setLastAccess(System.currentTimeMillis());
			prepare(ROLE_ID);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
		return this.role_id;
	}
	public void setRole_id(Integer role_id)
	{
		try
		{
			preProcess(ROLE_ID, role_id);
		}
		catch(EvoDataException edex)
		{
			throw new RuntimeException(edex);
		}
		this.role_id = role_id;
		LAZY_LOADED_OBJECTS.put(ROLE_ID, true);
	}
	public EvoUsrRoleData toRole_id()
	{
		try
		{
			prepare(TO_ROLE_ID);
		}
		catch(EvoDataException edex)
		{
			
			throw new RuntimeException(edex);
		}
		return this.to_role_id;
	}
	public void setToRole_id(EvoUsrRoleData to_role_id)
	{
		try
		{
			preProcess(TO_ROLE_ID, to_role_id);
		}
		catch(EvoDataException edex)
		{
			throw new RuntimeException(edex);
		}
		this.to_role_id = to_role_id;
	}
	public Integer getId()
	{
		try
		{
			this.setLastAccess(System.currentTimeMillis());
			prepare(ID);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
		return this.id;
	}
	public void setId(Integer id)
	{
		try
		{
			preProcess(ID, id);
		}
		catch(EvoDataException edex)
		{
			throw new RuntimeException(edex);
		}
		this.id = id;
		LAZY_LOADED_OBJECTS.put(ID, true);
	}
	public Object get(String fieldName)
	{
		Object value = null;
		// An unknown name gives -1, which falls to the empty default, so get("foo") returns null
		// rather than failing.
		Integer index = getFieldIndex(fieldName);
		switch(index.intValue())
		{
			case USER_ID_INDEX :
				value = getUser_id();
				break;
			case TO_USER_ID_INDEX :
				value = toUser_id();
				break;
			case ROLE_ID_INDEX :
				value = getRole_id();
				break;
			case TO_ROLE_ID_INDEX :
				value = toRole_id();
				break;
			case ID_INDEX :
				value = getId();
				break;
			default :
				
		} // switch
		return value;
	}
	public Object rawGet(String fieldName)
	{
		Object value = null;
		// Reads the field directly, skipping prepare and the access stamp, so the value comes back
		// exactly as currently held.
		Integer index = getFieldIndex(fieldName);
		switch(index.intValue())
		{
			case USER_ID_INDEX :
				value = user_id;
				break;
			case TO_USER_ID_INDEX :
				value = to_user_id;
				break;
			case ROLE_ID_INDEX :
				value = role_id;
				break;
			case TO_ROLE_ID_INDEX :
				value = to_role_id;
				break;
			case ID_INDEX :
				value = id;
				break;
			default :
				
		} // switch
		return value;
	}
	public void set(String fieldName, Object value)
	{
		// The value is cast to the field's type, so passing a Long for user_id throws
		// ClassCastException; null passes the cast.
		Integer index = getFieldIndex(fieldName);
		switch(index.intValue())
		{
			case USER_ID_INDEX :
				setUser_id((Integer)value);
				break;
			case TO_USER_ID_INDEX :
				setToUser_id((EvoUsrUserData)value);
				break;
			case ROLE_ID_INDEX :
				setRole_id((Integer)value);
				break;
			case TO_ROLE_ID_INDEX :
				setToRole_id((EvoUsrRoleData)value);
				break;
			case ID_INDEX :
				setId((Integer)value);
				break;
			default :
				
		} // switch
	}
	public void rawSet(String fieldName, Object value)
	{
		// Assigns without preProcess and without marking the field in LAZY_LOADED_OBJECTS.
		Integer index = getFieldIndex(fieldName);
		switch(index.intValue())
		{
			case USER_ID_INDEX :
				user_id=(Integer)value;
				break;
			case TO_USER_ID_INDEX :
				to_user_id=(EvoUsrUserData)value;
				break;
			case ROLE_ID_INDEX :
				role_id=(Integer)value;
				break;
			case TO_ROLE_ID_INDEX :
				to_role_id=(EvoUsrRoleData)value;
				break;
			case ID_INDEX :
				id=(Integer)value;
				break;
			default :
				
		} // switch
	}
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
		return DB_FIELD_NAMES;
	}
	public String[] getPrimaryKeyNames()
	{
		return PK_FIELD_NAMES;
	}
	public String[] getDefaultLoadSet()
	{
		return DEFAULT_LOAD_SET;
	}
	public String getPrimaryKeyName()
	{
		// Returns "id", the single primary-key column.
		return PK_FIELD_NAMES[0];
	}

	public Class<?> getFieldClass(String fieldName)
	{
		Integer index = getFieldIndex(fieldName);
		Class<?> theClass = null;
		switch(index.intValue())
		{
			case USER_ID_INDEX :
				theClass = Integer.class;
				break;
			case TO_USER_ID_INDEX :
				theClass = EvoUsrUserData.class;
				break;
			case ROLE_ID_INDEX :
				theClass = Integer.class;
				break;
			case TO_ROLE_ID_INDEX :
				theClass = EvoUsrRoleData.class;
				break;
			case ID_INDEX :
				theClass = Integer.class;
				break;
			default :
				
		} // switch
		return theClass;
	}
	public Integer getFieldIndex(String fieldName)
	{
		// Returns -1 for any name absent from FIELD_INDEXES, including null, since
		// HashMap.get(null) simply finds nothing.
		Integer index = (Integer)FIELD_INDEXES.get(fieldName);
		return (index!=null) ? index.intValue() : -1;
	}
	public String getTableName()
	{
		return TABLENAME;
	}
	public String getClassIdentifier()
	{
		return CLASS_IDENTIFIER;
	}
	protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col)
	{
		Object idObject = null;
		// Runs only while no key exists, so later calls keep the first key read.
		if(primaryKey == null)
		{
			primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
			// Only the cell at col is read, because the key has the single column id.
			idObject = array.get(row, col+0);
			try
			{
				primaryKey.set(0, (Integer)idObject);
				setId((Integer)idObject);
			}
			catch(ClassCastException ex)
			{
				// A numeric cell of another type is narrowed with intValue, so a Long 42 becomes
				// Integer 42; any other type rethrows the ClassCastException.
				if(idObject instanceof java.lang.Number)
				{
					primaryKey.set(0, (Integer)(Integer.valueOf(((Number)idObject).intValue())));
					setId((Integer)(Integer.valueOf(((Number)idObject).intValue())));
				}
				else throw ex;
			}
		}
	}
	public IntegerPrimaryKey getPrimaryKey()
	{
		return primaryKey;
	}
	public void initLazyLoadFields()
	{
		
	}
	public boolean isPropertyLoaded(String fieldName)
	{
		// A field never set through a typed setter, such as to_user_id, counts as loaded.
		if(LAZY_LOADED_OBJECTS.get(fieldName) == null) return true;
		return ((LAZY_LOADED_OBJECTS.get(fieldName)).booleanValue());
	}
}
