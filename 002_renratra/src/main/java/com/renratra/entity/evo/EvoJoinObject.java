/*
 * Combines one data object per table into a single joined record, with member objects keyed by
 * table name. The constructor walks the foreign-key path and resolves the source and destination
 * class of each key to a table name. It does this by instantiating the class once and caching the
 * result in tableForClass. Field reads and writes take "table.field" names, which are split to
 * pick the member object the call is delegated to. Saving, refreshing, deleting and the field-name
 * lists all fan out over the non-null members.
 */
package com.renratra.entity.evo;

import com.renratra.adt.ToStringMethod;
import com.renratra.entity.ForeignKey;
import com.renratra.entity.PrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.error.ErrorLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EvoJoinObject extends EvoDataObject {
	
	/**
	 * Holds a split "table.field" name; both parts stay null when the name given was null.
	 */
	private class FIELD {
		private String table;
		private String field;
	}
	/**
	 * One member per table name; a null value marks a table that is known but has no row, and a
	 * later put for the same name replaces the earlier object.
	 */
	private final Map<String, EvoDataObject<?>>				objectsForTable	= new HashMap<String, EvoDataObject<?>>();
	/**
	 * Cache from entity class to table name, filled by getTableName and searched in reverse by
	 * getObjectClass.
	 */
	private final Map<Class<? extends EvoDataObject<?>>,String>	tableForClass	= new HashMap<Class<? extends EvoDataObject<?>>, String>();
	private final List<ForeignKey> joinPath;
	private static final ToStringMethod<EvoJoinObject> defaultToString =  new ToStringMethod<EvoJoinObject>() {

		@Override
		public String getToString(EvoJoinObject obj) {
			// Default text shows the join length, e.g. "EvoJoinObject: 3" for a path of three
			// foreign keys.
			return obj!=null && obj.joinPath!=null?"EvoJoinObject: "+obj.joinPath.size():null;
		}
		
	};

	
	public EvoJoinObject(List<ForeignKey> joinPath) {
		this.joinPath=joinPath;
		// Pre-fills the class-to-table cache with both ends of every key, so set can later create
		// members for those tables.
		for (ForeignKey fk:joinPath) {
			getTableName((Class) fk.getSourceObject());
			getTableName((Class) fk.getDestinyObject());			
		}
	}
	/**
	 * Field initializers run before the constructor body, so this default is already in place when
	 * the constructor runs.
	 */
	private ToStringMethod<EvoJoinObject> toStringMethod = defaultToString;
	
	public void setToStringMethod(ToStringMethod<EvoJoinObject> toString) {
		this.toStringMethod= toString;
	}
	

	public List<ForeignKey> getJoinPath() {
		return joinPath;
	}
	
	public boolean isNew() {
		// Starts true, so an object with no members or only null members counts as new; one
		// persisted member makes it not new.
		boolean result=true;
		for (EvoDataObject<?> object:objectsForTable.values()) {
			if(object!=null && !object.isNew()) {
				result=false;
				break;
			}
		}
		return result;				
	}
	
	
	
	
	public void save() throws EvoDataException {
		// HashMap iteration order decides the save order; it does not follow the join path.
		for (EvoDataObject<?> object:objectsForTable.values()) {
			if (object!=null)
				object.save();
		}
	}
	
	public void add(EvoDataObject<?> object) {
		add(object.getTableName(), object);
	}
	
	public void add(String tableName, EvoDataObject<?> object) {
		objectsForTable.put(tableName, object);
	}
	
	/**
	 * Keeps the table listed by getTables, while save, refresh, delete and the field-name lists
	 * skip its null entry.
	 */
	public void addNull(Class<? extends EvoDataObject<?>> objectClass) {
		objectsForTable.put(getTableName(objectClass), null);
	}
	
	@SuppressWarnings("unchecked")
	public <RETURN_CLASS extends EvoDataObject<?>> RETURN_CLASS getObject(Class<RETURN_CLASS> objectClass) {
		return (RETURN_CLASS) objectsForTable.get(getTableName(objectClass));
	}
	
	@SuppressWarnings("unchecked")
	public <RETURN_CLASS extends EvoDataObject<?>> RETURN_CLASS getObject(String tableName) {
		return (RETURN_CLASS) objectsForTable.get(tableName);
	}
	

	
	public List<String> getTables() {
		// Returns a copy, so editing the list leaves the map unchanged.
		return new LinkedList<String>(objectsForTable.keySet());
	}
	
	
	
	private String getTableName(Class<? extends EvoDataObject<?>> objectClass) {
		String result=null;
		if (objectClass!=null)
			try {
				result=tableForClass.get(objectClass);
				if(result==null) {
					// Needs a no-argument constructor; any failure is logged, null is returned and
					// nothing is cached for that class.
					result=objectClass.newInstance().getTableName();
					tableForClass.put(objectClass, result);
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		return result;
	}
	
	private Class<? extends EvoDataObject<?>>  getObjectClass(String tableName) {
		Class<? extends EvoDataObject<?>> result=null;
		// Linear reverse lookup that returns the first class whose cached table name matches, or
		// null.
		for(Class<? extends EvoDataObject<?>> current:tableForClass.keySet()) {
			if(tableName.equals(tableForClass.get(current))) {
				result=current;
				break;
			}
		}
		return result;
	}
	
	private FIELD getFieldFromFullFieldName(String fullFieldName) {
		FIELD result=new FIELD();
		if(fullFieldName!=null) {
			String[] tokens=fullFieldName.split("\\.");
			// Exactly one dot is accepted: "orders.total" gives table "orders" and field "total",
			// while "total" or "a.b.c" throw.
			if (tokens==null || tokens.length!=2 || tokens[0]==null || tokens[1]==null) {
				throw new IllegalArgumentException("Invalid property name <"+fullFieldName+">, use full property name");
			}
			result.table=tokens[0];
			result.field=tokens[1];
		}
		return result;
	}
	
	@Override
	public Object get(String fieldName) {
		FIELD field=getFieldFromFullFieldName(fieldName);
		EvoDataObject<?> object=objectsForTable.get(field.table);
		// A missing or null member reads as null instead of failing.
		return object==null?null:object.get(field.field);
		
	}

	@Override
	public void set(String fieldName, Object value) {

		FIELD field=getFieldFromFullFieldName(fieldName);
		EvoDataObject<?> object=objectsForTable.get(field.table);
		try {
			// A missing member is created from the cached class for its table and kept; if no
			// class is cached, the exception is logged and the value is not stored.
			if(object==null) {
				object=getObjectClass(field.table).newInstance();
				objectsForTable.put(field.table, object);
			}
				object.set(field.field, value);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	@Override
	public void refresh() throws EvoDataException {
		for (EvoDataObject<?> object:objectsForTable.values()) {
			if (object!=null) object.refresh();
		}
		
	}

	@Override
	public Map<String, Object> getHashData() {
		Map<String, Object> result=new HashMap<String, Object>();
		for(EvoDataObject<?> object:objectsForTable.values()) {
			if(object!=null) {
				// Members are merged in map order, so a key present in two members keeps whichever
				// value is copied last.
				result.putAll(object.getHashData());
			}
		}
		return result;
	}

	@Override
	protected String getClassIdentifier() {
		return null;
	}

	@Override
	public String[] getDBFieldNames() {
		return getDBFieldNamesFull();
	}
	
	@Override
	public String[] getDBFieldNamesFull() {
		List<String> result=new ArrayList<String>();
		// Concatenates the qualified field names of every non-null member in map order.
		for(EvoDataObject o:objectsForTable.values()) {
			if (o!=null) result.addAll(Arrays.asList(o.getDBFieldNamesFull()));
		}
		return result.toArray(new String[result.size()]);
	}

	@Override
	public String[] getDefaultLoadSet() {
		return null;
	}

	@Override
	public Class<?> getFieldClass(String fieldName) {
		return null;
	}

	@Override
	public Integer getFieldIndex(String fieldName) {
		return null;
	}

	@Override
	public String[] getFieldNames() {
		return getFieldNamesFull();
	}
	@Override
	public String[] getFieldNamesFull() {
		List<String> result=new ArrayList<String>();
		for(EvoDataObject o:objectsForTable.values()) {
			if (o!=null) result.addAll(Arrays.asList(o.getFieldNamesFull()));
		}
		return result.toArray(new String[result.size()]);
	}
	

	@Override
	public PrimaryKey getPrimaryKey() {
		return null;
	}
	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public void initLazyLoadFields() {
		
	}

	@Override
	protected Object rawGet(String propertyName) {
		return null;
	}

	@Override
	protected void rawSet(String propertyName, Object value) {
		
	}

	@Override
	protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array,
			int row, int col) {
		
	}

	@Override
	public String getPrimaryKeyName() {
		return null;
	}

	@Override
	public String[] getPrimaryKeyNames() {
		return null;
	}
	
	@Override
	public String toString() {
		// A null strategy falls back to Object's default text.
		return toStringMethod==null?super.toString():toStringMethod.getToString(this);
	}

	@Override
	public void delete() throws EvoDataException {
		for(EvoDataObject<?> object:objectsForTable.values()) {
			if(object!=null) object.delete();
		}
		
	}

}
