/*
 * A persistent record for the cur_tipos_curso table with seven columns, each known by a short
 * name, a table-qualified name and a fixed index from 0 to 6. Typed getters call setLastAccess and
 * prepare before returning a field, and setters call setLockedForRefresh and preProcess before
 * storing a value and marking it in LAZY_LOADED_OBJECTS. The name-based get, set, rawGet, rawSet
 * and getFieldClass all turn a name into an index through getFieldIndex, then switch on that
 * index. The fromCur methods use the primary key, built once by setPrimaryKeyFromVirtual2DArray,
 * to fetch other record types whose column refers to this one.
 */
package com.renratra.module.cursos.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

public class CurTiposCurso extends EvoDataObject<IntegerPrimaryKey> {
	
	/**
	 * Both spellings of a column map to the same index, for example "codigo" and
	 * "cur_tipos_curso.codigo" both give 2; the map is filled once in the static block and shared
	 * by every instance.
	 */
	private static final java.util.HashMap<String, Integer> FIELD_INDEXES = new java.util.HashMap<String, Integer>();
	/**
	 * Per instance: a setter puts TRUE under its column name, and nothing in this class ever
	 * stores FALSE.
	 */
	private final java.util.HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new java.util.HashMap<String, Boolean>();
	
	public static final String TABLENAME = "cur_tipos_curso";
	
	public static final String CLASS_IDENTIFIER = "com.renratra.module.cursos.data.inner.cur_tipos_curso";
	
	/**
	 * getFieldIndex returns this for unknown names; no switch case matches it, so get, rawGet and
	 * getFieldClass return null and set and rawSet do nothing.
	 */
	public static final int _INVALID__INDEX = -1;
	
	public static final java.lang.String ID = "id";
	public static final java.lang.String ID_FULL = "cur_tipos_curso.id";
	/**
	 * Each index constant must agree with FIELD_INDEXES, the switch case labels, the column's
	 * position in DB_FIELD_NAMES and the dirtyProperties slot.
	 */
	public static final int ID_INDEX = 0;
	public static final java.lang.String DESCRICAO = "descricao";
	public static final java.lang.String DESCRICAO_FULL = "cur_tipos_curso.descricao";
	public static final int DESCRICAO_INDEX = 1;
	public static final java.lang.String CODIGO = "codigo";
	public static final java.lang.String CODIGO_FULL = "cur_tipos_curso.codigo";
	public static final int CODIGO_INDEX = 2;
	public static final java.lang.String CREATED_STAMP = "created_stamp";
	public static final java.lang.String CREATED_STAMP_FULL = "cur_tipos_curso.created_stamp";
	public static final int CREATED_STAMP_INDEX = 3;
	public static final java.lang.String CREATED_USER_ID = "created_user_id";
	public static final java.lang.String CREATED_USER_ID_FULL = "cur_tipos_curso.created_user_id";
	public static final int CREATED_USER_ID_INDEX = 4;
	public static final java.lang.String DELETED_STAMP = "deleted_stamp";
	public static final java.lang.String DELETED_STAMP_FULL = "cur_tipos_curso.deleted_stamp";
	public static final int DELETED_STAMP_INDEX = 5;
	public static final java.lang.String DELETED_USER = "deleted_user";
	public static final java.lang.String DELETED_USER_FULL = "cur_tipos_curso.deleted_user";
	public static final int DELETED_USER_INDEX = 6;
	
	static
	{
		FIELD_INDEXES.put("id", 0);
		FIELD_INDEXES.put("cur_tipos_curso.id", 0);
		FIELD_INDEXES.put("descricao", 1);
		FIELD_INDEXES.put("cur_tipos_curso.descricao", 1);
		FIELD_INDEXES.put("codigo", 2);
		FIELD_INDEXES.put("cur_tipos_curso.codigo", 2);
		FIELD_INDEXES.put("created_stamp", 3);
		FIELD_INDEXES.put("cur_tipos_curso.created_stamp", 3);
		FIELD_INDEXES.put("created_user_id", 4);
		FIELD_INDEXES.put("cur_tipos_curso.created_user_id", 4);
		FIELD_INDEXES.put("deleted_stamp", 5);
		FIELD_INDEXES.put("cur_tipos_curso.deleted_stamp", 5);
		FIELD_INDEXES.put("deleted_user", 6);
		FIELD_INDEXES.put("cur_tipos_curso.deleted_user", 6);
	}
	
	/**
	 * These two arrays leave out id, so a column sits one place before its index: FIELD_NAMES[1]
	 * is codigo, whose index is 2.
	 */
	public static final java.lang.String[] FIELD_NAMES = new java.lang.String[] {  DESCRICAO, CODIGO, CREATED_STAMP, CREATED_USER_ID, DELETED_STAMP, DELETED_USER };
	public static final java.lang.String[] FIELD_NAMES_FULL = new java.lang.String[] {  DESCRICAO_FULL, CODIGO_FULL, CREATED_STAMP_FULL, CREATED_USER_ID_FULL, DELETED_STAMP_FULL, DELETED_USER_FULL };
	
	/**
	 * All seven columns in index order, with the key column id first.
	 */
	protected static final java.lang.String[] DB_FIELD_NAMES = new java.lang.String[] {  ID, DESCRICAO, CODIGO, CREATED_STAMP, CREATED_USER_ID, DELETED_STAMP, DELETED_USER };
	protected static final java.lang.String[] PK_FIELD_NAMES = new java.lang.String[] {  ID };
	
	/**
	 * The default load set names every column, so nothing is left out of a default load.
	 */
	public static final java.lang.String[] DEFAULT_LOAD_SET = new java.lang.String[] {  ID, DESCRICAO, CODIGO, CREATED_STAMP, CREATED_USER_ID, DELETED_STAMP, DELETED_USER };
	
	
	
	private java.lang.Integer id;
	private java.lang.String descricao;
	private java.lang.String codigo;
	private java.sql.Timestamp created_stamp;
	private java.lang.Integer created_user_id;
	private java.sql.Timestamp deleted_stamp;
	private java.lang.Integer deleted_user;
	
	/**
	 * Stays null until setPrimaryKeyFromVirtual2DArray runs; while it is null, each fromCur method
	 * returns an empty list.
	 */
	protected IntegerPrimaryKey primaryKey;
	
	public CurTiposCurso() {
		// Seven flags, one per column index from 0 to 6, all starting false.
		dirtyProperties = new boolean[]{false,false,false,false,false,false,false};
	}
	
	/**
	 * Any exception from setLastAccess or prepare, checked or not, comes back wrapped in
	 * RuntimeException. The field is returned as it stands afterwards, null if nothing has set it.
	 */
	public java.lang.Integer getId() {
		try { 
			setLastAccess(System.currentTimeMillis());
			prepare(ID);
		} catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
		return this.id;
	}
	
	/**
	 * preProcess runs before the assignment. If it throws EvoDataException, id keeps its old
	 * value, the lock flag stays set, and the error is rethrown wrapped.
	 */
	public void setId(java.lang.Integer newInstance)  {
		 
		try  { 
			setLockedForRefresh(true);
			preProcess(ID, newInstance); 
		}
		catch(EvoDataException edex) {  throw new RuntimeException(edex); }
		this.id = newInstance;
		LAZY_LOADED_OBJECTS.put(ID, Boolean.TRUE);
	}
	
	
	/**
	 * Returns the description column after the same access and prepare steps as getId.
	 */
	public java.lang.String getDescricao() {
		try { 
			setLastAccess(System.currentTimeMillis());
			prepare(DESCRICAO);
		} catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
		return this.descricao;
	}
	
	/**
	 * Same order as setId: lock, preProcess, assign, then mark the column loaded.
	 */
	public void setDescricao(java.lang.String newInstance)  {
		 
		try  { 
			setLockedForRefresh(true);
			preProcess(DESCRICAO, newInstance); 
		}
		catch(EvoDataException edex) {  throw new RuntimeException(edex); }
		this.descricao = newInstance;
		LAZY_LOADED_OBJECTS.put(DESCRICAO, Boolean.TRUE);
	}
	
	
	/**
	 * Returns the code column after recording access and calling prepare.
	 */
	public java.lang.String getCodigo() {
		try { 
			setLastAccess(System.currentTimeMillis());
			prepare(CODIGO);
		} catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
		return this.codigo;
	}
	
	/**
	 * A failed preProcess leaves codigo unchanged and surfaces as RuntimeException.
	 */
	public void setCodigo(java.lang.String newInstance)  {
		 
		try  { 
			setLockedForRefresh(true);
			preProcess(CODIGO, newInstance); 
		}
		catch(EvoDataException edex) {  throw new RuntimeException(edex); }
		this.codigo = newInstance;
		LAZY_LOADED_OBJECTS.put(CODIGO, Boolean.TRUE);
	}
	
	
	/**
	 * Returns the creation Timestamp after recording access and calling prepare.
	 */
	public java.sql.Timestamp getCreated_stamp() {
		try { 
			setLastAccess(System.currentTimeMillis());
			prepare(CREATED_STAMP);
		} catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
		return this.created_stamp;
	}
	
	/**
	 * Stores the creation Timestamp only after preProcess succeeds.
	 */
	public void setCreated_stamp(java.sql.Timestamp newInstance)  {
		 
		try  { 
			setLockedForRefresh(true);
			preProcess(CREATED_STAMP, newInstance); 
		}
		catch(EvoDataException edex) {  throw new RuntimeException(edex); }
		this.created_stamp = newInstance;
		LAZY_LOADED_OBJECTS.put(CREATED_STAMP, Boolean.TRUE);
	}
	
	
	/**
	 * Returns the creating user's id, null if unset.
	 */
	public java.lang.Integer getCreated_user_id() {
		try { 
			setLastAccess(System.currentTimeMillis());
			prepare(CREATED_USER_ID);
		} catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
		return this.created_user_id;
	}
	
	/**
	 * Stores the creating user's id after lock and preProcess.
	 */
	public void setCreated_user_id(java.lang.Integer newInstance)  {
		 
		try  { 
			setLockedForRefresh(true);
			preProcess(CREATED_USER_ID, newInstance); 
		}
		catch(EvoDataException edex) {  throw new RuntimeException(edex); }
		this.created_user_id = newInstance;
		LAZY_LOADED_OBJECTS.put(CREATED_USER_ID, Boolean.TRUE);
	}
	
	
	/**
	 * Returns the deletion Timestamp, null while unset.
	 */
	public java.sql.Timestamp getDeleted_stamp() {
		try { 
			setLastAccess(System.currentTimeMillis());
			prepare(DELETED_STAMP);
		} catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
		return this.deleted_stamp;
	}
	
	/**
	 * Stores the deletion Timestamp after lock and preProcess.
	 */
	public void setDeleted_stamp(java.sql.Timestamp newInstance)  {
		 
		try  { 
			setLockedForRefresh(true);
			preProcess(DELETED_STAMP, newInstance); 
		}
		catch(EvoDataException edex) {  throw new RuntimeException(edex); }
		this.deleted_stamp = newInstance;
		LAZY_LOADED_OBJECTS.put(DELETED_STAMP, Boolean.TRUE);
	}
	
	
	/**
	 * Returns the deleting user value after recording access and calling prepare.
	 */
	public java.lang.Integer getDeleted_user() {
		try { 
			setLastAccess(System.currentTimeMillis());
			prepare(DELETED_USER);
		} catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
		return this.deleted_user;
	}
	
	/**
	 * Last typed setter; follows the same lock, preProcess, assign, mark order as the others.
	 */
	public void setDeleted_user(java.lang.Integer newInstance) {
		 
		try { 
			setLockedForRefresh(true);
			preProcess(DELETED_USER, newInstance); 
		}
		catch(EvoDataException edex) {  throw new RuntimeException(edex); }
		this.deleted_user = newInstance;
		LAZY_LOADED_OBJECTS.put(DELETED_USER, Boolean.TRUE);
	}
	
	
	/**
	 * The value passed to fromReference is read from the primary key's map, not from the id field,
	 * so calling setId alone does not change which CurCursosData rows are matched on
	 * tipo_curso_id. The empty array is passed as the field list.
	 */
	public java.util.List<com.renratra.module.cursos.data.CurCursosData> fromCurCursos_tipo_curso_id(){
		
		java.util.List<com.renratra.module.cursos.data.CurCursosData> result =
            new java.util.LinkedList<com.renratra.module.cursos.data.CurCursosData>();
        
            if (getPrimaryKey() != null)
            {
        	        	
            	try { 
            		
			           	result = this.fromReference(com.renratra.module.cursos.data.CurCursosData.class, this.getPrimaryKey().getMap().get(CurTiposCurso.ID), "tipo_curso_id", new String[] { }); 
				} 
				catch(EvoDataException edex) { throw new RuntimeException(edex); }
				
			}
		return result;
	}
	
	/**
	 * Returns CurPrecedenciasTiposData rows whose tipo_curso_id equals this key.
	 */
	public java.util.List<com.renratra.module.cursos.data.CurPrecedenciasTiposData> fromCurPrecedenciasTipos_tipo_curso_id(){
		
		java.util.List<com.renratra.module.cursos.data.CurPrecedenciasTiposData> result =
            new java.util.LinkedList<com.renratra.module.cursos.data.CurPrecedenciasTiposData>();
        
            if (getPrimaryKey() != null)
            {
        	        	
            	try { 
            		
			           	result = this.fromReference(com.renratra.module.cursos.data.CurPrecedenciasTiposData.class, this.getPrimaryKey().getMap().get(CurTiposCurso.ID), "tipo_curso_id", new String[] { }); 
				} 
				catch(EvoDataException edex) { throw new RuntimeException(edex); }
				
			}
		return result;
	}
	
	/**
	 * Same target type as the method above, but matched on precedencia_tipo_id, so it finds rows
	 * where this record appears on the other side of the link.
	 */
	public java.util.List<com.renratra.module.cursos.data.CurPrecedenciasTiposData> fromCurPrecedenciasTipos_precedencia_tipo_id(){
		
		java.util.List<com.renratra.module.cursos.data.CurPrecedenciasTiposData> result =
            new java.util.LinkedList<com.renratra.module.cursos.data.CurPrecedenciasTiposData>();
        
            if (getPrimaryKey() != null)
            {
        	        	
            	try { 
            		
			           	result = this.fromReference(com.renratra.module.cursos.data.CurPrecedenciasTiposData.class, this.getPrimaryKey().getMap().get(CurTiposCurso.ID), "precedencia_tipo_id", new String[] { }); 
				} 
				catch(EvoDataException edex) { throw new RuntimeException(edex); }
				
			}
		return result;
	}
	
	
	/**
	 * Goes through the typed getters, so setLastAccess and prepare run. Switching on the Integer
	 * unboxes it, which is safe because getFieldIndex never returns null.
	 */
	public Object get(java.lang.String fieldName) {
		Object value = null;
		Integer index = this.getFieldIndex(fieldName);
		switch (index)
		{
		
			case 0:
				value = this.getId();
				break;
			case 1:
				value = this.getDescricao();
				break;
			case 2:
				value = this.getCodigo();
				break;
			case 3:
				value = this.getCreated_stamp();
				break;
			case 4:
				value = this.getCreated_user_id();
				break;
			case 5:
				value = this.getDeleted_stamp();
				break;
			case 6:
				value = this.getDeleted_user();
				break;
			default:
				break;
			
		}
		return value;
	}
	/**
	 * Reads the fields directly, with no access time and no prepare call, so it can return null
	 * for a column that get would first prepare.
	 */
	public Object rawGet(java.lang.String fieldName) {
		Object value = null;
		Integer index = this.getFieldIndex(fieldName);
		switch (index)
		{
		
			case ID_INDEX:
				value = this.id;
				break;
			case DESCRICAO_INDEX:
				value = this.descricao;
				break;
			case CODIGO_INDEX:
				value = this.codigo;
				break;
			case CREATED_STAMP_INDEX:
				value = this.created_stamp;
				break;
			case CREATED_USER_ID_INDEX:
				value = this.created_user_id;
				break;
			case DELETED_STAMP_INDEX:
				value = this.deleted_stamp;
				break;
			case DELETED_USER_INDEX:
				value = this.deleted_user;
				break;
			default:
				break;
		}
		return value;
	}
	
	/**
	 * Goes through the typed setters, so preProcess and the loaded mark apply. A value of the
	 * wrong type, such as a String for "id", throws ClassCastException. A null value passes the
	 * cast.
	 */
	public void set(java.lang.String fieldName, Object value) {
		
		Integer index = this.getFieldIndex(fieldName);
		switch (index)
		{
		
			case ID_INDEX:
				this.setId((java.lang.Integer) value);
				break;
			case DESCRICAO_INDEX:
				this.setDescricao((java.lang.String) value);
				break;
			case CODIGO_INDEX:
				this.setCodigo((java.lang.String) value);
				break;
			case CREATED_STAMP_INDEX:
				this.setCreated_stamp((java.sql.Timestamp) value);
				break;
			case CREATED_USER_ID_INDEX:
				this.setCreated_user_id((java.lang.Integer) value);
				break;
			case DELETED_STAMP_INDEX:
				this.setDeleted_stamp((java.sql.Timestamp) value);
				break;
			case DELETED_USER_INDEX:
				this.setDeleted_user((java.lang.Integer) value);
				break;
			default:
				break;
			
		}
		
	}
	
	/**
	 * Assigns directly, with no lock, no preProcess and no loaded mark.
	 */
	public void rawSet(java.lang.String fieldName, Object value) {
		
		Integer index = this.getFieldIndex(fieldName);
		switch (index)
		{
		
			case ID_INDEX:
				this.id = (java.lang.Integer) value;
				break;
			case DESCRICAO_INDEX:
				this.descricao = (java.lang.String) value;
				break;
			case CODIGO_INDEX:
				this.codigo = (java.lang.String) value;
				break;
			case CREATED_STAMP_INDEX:
				this.created_stamp = (java.sql.Timestamp) value;
				break;
			case CREATED_USER_ID_INDEX:
				this.created_user_id = (java.lang.Integer) value;
				break;
			case DELETED_STAMP_INDEX:
				this.deleted_stamp = (java.sql.Timestamp) value;
				break;
			case DELETED_USER_INDEX:
				this.deleted_user = (java.lang.Integer) value;
				break;
			default:
				break;
			
		}
		
	}
	
	
	public java.lang.String[] getFieldNames() {
		return FIELD_NAMES;
	}
	
	
	public java.lang.String[] getFieldNamesFull() {
		return FIELD_NAMES_FULL;
	}
	
	
	public java.lang.String[] getDBFieldNames() {
		return DB_FIELD_NAMES;
	}
	
	/**
	 * The same shared array is returned on every call.
	 */
	public java.lang.String[] getPrimaryKeyNames() {
		return PK_FIELD_NAMES;
	}
	
	
	public java.lang.String[] getDefaultLoadSet() {
		return DEFAULT_LOAD_SET;
	}
	
	/**
	 * The key has a single column, so element 0 is "id".
	 */
	public java.lang.String getPrimaryKeyName() {
		return PK_FIELD_NAMES[0];
	}
	
	
	/**
	 * Uses the same indexes as get and set. Unknown names give null.
	 */
	public Class<?> getFieldClass(String fieldName) {
		Integer index = this.getFieldIndex(fieldName);
		Class<?> theClass = null;
		switch (index)
		{
		
			case ID_INDEX:
				theClass = java.lang.Integer.class;
				break;
			case DESCRICAO_INDEX:
				theClass = java.lang.String.class;
				break;
			case CODIGO_INDEX:
				theClass = java.lang.String.class;
				break;
			case CREATED_STAMP_INDEX:
				theClass = java.sql.Timestamp.class;
				break;
			case CREATED_USER_ID_INDEX:
				theClass = java.lang.Integer.class;
				break;
			case DELETED_STAMP_INDEX:
				theClass = java.sql.Timestamp.class;
				break;
			case DELETED_USER_INDEX:
				theClass = java.lang.Integer.class;
				break;
			default:
				break;
			
		}
		return theClass;
	}
	
	
	/**
	 * Lookup is exact and case-sensitive. "descricao" and "cur_tipos_curso.descricao" both give 1,
	 * while "ID" or "nome" give -1.
	 */
	public Integer getFieldIndex(java.lang.String fieldName)
	{
		Integer index = FIELD_INDEXES.get(fieldName);
		return (index != null ? index : _INVALID__INDEX);
	}
	
	
	public java.lang.String getTableName() { return TABLENAME;	}
	
	public java.lang.String getClassIdentifier() { return CLASS_IDENTIFIER; }
	
	
	/**
	 * Empty: this record declares no fields that need lazy-load setup.
	 */
	public void initLazyLoadFields() {}

	/**
	 * Absent names count as loaded, and present names hold TRUE, so this returns true for every
	 * name.
	 */
	public boolean isPropertyLoaded(String fieldName) {
		return ((LAZY_LOADED_OBJECTS.get(fieldName) == null) ? true : LAZY_LOADED_OBJECTS.get(fieldName));
	}

	/**
	 * Reads the key from the cell at (row, col). The key object is created only on the first call.
	 * A later call leaves the key as it is but still overwrites id through setId. For example, a
	 * first call with cell value 5 gives key 5 and id 5, and a second call with 7 leaves key 5 and
	 * sets id to 7.
	 */
	protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col)
	{
		if (this.primaryKey == null)
		{
			this.primaryKey = new IntegerPrimaryKey(this.TABLENAME, this.PK_FIELD_NAMES);
			this.primaryKey.set(0, (java.lang.Integer) array.get(row, col+ 0));
		}
		this.setId((java.lang.Integer) array.get(row, col+ 0));
	}
	
	
	/**
	 * Returns the field as built by setPrimaryKeyFromVirtual2DArray, or null before that runs.
	 */
	@Override
	public IntegerPrimaryKey getPrimaryKey() {
		return primaryKey;
	}
	
}
