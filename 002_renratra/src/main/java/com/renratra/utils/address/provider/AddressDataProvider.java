package com.renratra.utils.address.provider;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;
import com.renratra.utils.strings.StringPlainer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * Address data provider for access to address data of a database.
 */
public class AddressDataProvider implements AddressProviderConstants {
	
	// holds all providers with are created
	private static final HashMap<DBManager, AddressDataProvider> PROVIDERS = new HashMap<>();
	// lock for read write of the PROVIDERS variable
	private static final Object LOCK = new Object();
	// defines the empty postal field
	private static final String CODIGO_POSTAL_VAZIO = new String("");
		
	private final Executer EXECUTER; 
	
	/**
	 * These lists and maps are filled lazily by the lookup methods and are never cleared by this
	 * class. The insert methods do not touch them, so rows inserted after a lookup do not appear
	 * in that lookup's cached results.
	 */
	private final Vector<IDObject> DISTRITOS = new Vector<IDObject>(), 
								   CONCELHOS = new Vector<IDObject>(), 
							   LOCALIDADES = new Vector<IDObject>(), 
							   RUAS = new Vector<IDObject>();

	/**
	 * These map id to element for each table. They are filled by full loads, by-id lookups,
	 * by-parent lookups and postal code lookups alike.
	 */
	private final HashMap<Integer, IDObject> DISTRITOS_BY_ID = new HashMap<Integer, IDObject>(), 
		   CONCELHOS_BY_ID = new HashMap<Integer, IDObject>(), 
	   LOCALIDADES_BY_ID = new HashMap<Integer, IDObject>(), 
	   RUAS_BY_ID = new HashMap<Integer, IDObject>();
	
	/**
	 * These map a parent id to the array of its children, in the order returned by the query.
	 */
	private final HashMap<Integer, IDObject[]> CONCELHOS_BY_DISTRITO = new HashMap<Integer, IDObject[]>(), 
			LOCALIDADES_BY_DISTRITO = new HashMap<Integer, IDObject[]>(), 
			RUAS_BY_DISTRITO = new HashMap<Integer, IDObject[]>(),
			LOCALIDADES_BY_CONCELHO = new HashMap<Integer, IDObject[]>(), 
			RUAS_BY_CONCELHO = new HashMap<Integer, IDObject[]>(),
			RUAS_BY_LOCALIDADE = new HashMap<Integer, IDObject[]>();
	
	/**
	 * These map a child id to its single parent element.
	 */
	private final HashMap<Integer, IDObject> DISTRITO_BY_CONCELHO = new HashMap<Integer, IDObject>(), 
			DISTRITO_BY_LOCALIDADE = new HashMap<Integer, IDObject>(), 
			DISTRITO_BY_RUA = new HashMap<Integer, IDObject>(), 
			CONCELHO_BY_LOCALIDADE = new HashMap<Integer, IDObject>(), 
			CONCELHO_BY_RUA = new HashMap<Integer, IDObject>(), 
			LOCALIDADE_BY_RUA = new HashMap<Integer, IDObject>();
	
	/**
	 * These map cp4, then cp3 (empty stored under CODIGO_POSTAL_VAZIO), to the matching elements.
	 */
	private final HashMap<String, HashMap<String, IDObject[]>> DISTRITO_BY_CODIGO_POSTAL = new HashMap<String, HashMap<String,IDObject[]>>(), 
			CONCELHO_BY_CODIGO_POSTAL = new HashMap<String, HashMap<String,IDObject[]>>(),
			LOCALIDADE_BY_CODIGO_POSTAL = new HashMap<String, HashMap<String,IDObject[]>>(),
			RUA_BY_CODIGO_POSTAL = new HashMap<String, HashMap<String,IDObject[]>>();
	
	private AddressProviderTableConfiguration configuration;
	
	private AddressDataProvider(DBManager dbm) throws Exception {
		// The executer is obtained once, with this provider as the argument, and is used for every
		// query and insert of this instance.
		EXECUTER = dbm.getSharedExecuter(this);
		// Every provider starts with a default table configuration until init replaces it.
		configuration = new AddressProviderTableConfiguration();
	}
	
	/**
	 * Gets the right provider for a database.
	 * 
	 * @param dbm - the database manager
	 * @return the {@link AddressDataProvider} instance
	 * @throws Exception if an (database) error occurs
	 */
	public static AddressDataProvider getProvider(DBManager dbm) throws Exception {
		// Exactly one provider exists per DBManager, created on first request. Keys are compared
		// with DBManager's equals and hashCode. If the constructor throws, nothing is stored and
		// the next call tries again.
		synchronized(LOCK) {
			if (!PROVIDERS.containsKey(dbm)) {
				PROVIDERS.put(dbm, new AddressDataProvider(dbm));
			}
			return PROVIDERS.get(dbm);
		}
	}
	
	/**
	 * Gets the right provider for the default database.
	 * @return the {@link AddressDataProvider} instance 
	 * @throws Exception if an (database) error occurs
	 */
	public static AddressDataProvider getProvider() throws Exception {
		// This looks up the provider for the DBManager registered under "DEFAULT_DBMANAGER".
		// Whatever is registered there must be a DBManager or the cast fails.
		return getProvider((DBManager)Singleton.getInstance("DEFAULT_DBMANAGER"));
	}
	
	/**
	 * Initialize a provider with an {@link AddressProviderTableConfiguration}.
	 * @param configuration ist the configuration
	 */
	public void init(AddressProviderTableConfiguration configuration) {
		// Only the table and field mapping is swapped. Anything already cached under the previous
		// configuration stays in the caches below.
		this.configuration = configuration;
	}
	
	/**
	 * Gets all elements of a simple reference table.
	 * 
	 * @param tableIndex ist the {@link AddressProviderConstants} code od the table
	 * @return an array of {@link IDObject} with all elements
	 * @throws Exception if an (database) error occurs
	 */
	protected IDObject[] getAllElements(Integer tableIndex) throws Exception {
		String idField = configuration.getFieldNameForTable(tableIndex, ID_FIELD_INDEX);
		String descriptionField = configuration.getFieldNameForTable(tableIndex, DESCRIPTION_FIELD_INDEX);
		String descriptionPlainField = configuration.getFieldNameForTable(tableIndex, DESCRIPTION_PLAIN_FIELD_INDEX);
		String deletedField = configuration.getFieldNameForTable(tableIndex, DELETED_DATE_FIELD_INDEX);
		String orderField = configuration.getFieldNameForTable(tableIndex, ORDER_FIELD_INDEX);
		
		Vector<String> selectFields = new Vector<String>();
		selectFields.add(idField);
		selectFields.add(descriptionField);
		if (descriptionPlainField != null) {
			selectFields.add(descriptionPlainField);
		}
		if (orderField != null) {
			selectFields.add(orderField);
		}
		Expression expression = null;
		// Rows are treated as deleted when the deleted-date column is set. Without that column in
		// the configuration, all rows are returned.
		if (deletedField != null) {
			expression = new Field(deletedField).isEqual(null);
		}
		
		// When an order column is configured it sorts first, and the description is only a
		// tie-break. The plain description is used for sorting when configured, so accented and
		// unaccented names sort together.
		Vector<String> orderFields = new Vector<String>();
		
		if (orderField != null) {
			orderFields.add(orderField);
		}
		if (descriptionPlainField != null) {
			orderFields.add(descriptionPlainField);
		} else {
			orderFields.add(descriptionField);
		}
		
		Select select = new Select2(
			new String[] {configuration.getTableName(tableIndex)},
			new Integer[] {},
			new Expression[] {},
			selectFields.toArray(new String[selectFields.size()]),
			expression,
			orderFields.toArray(new String[orderFields.size()]),
			null,
			null,
			null);
	
		Virtual2DArray array = EXECUTER.executeQuery(select);
		
		// columnLength() is used as the number of result rows here, and get(n, c) takes the row
		// first and the column second.
		IDObject[] objects = new IDObject[array.columnLength()];
		for (int n = 0; n < objects.length; n++) {
			// Only columns 0 and 1 are read, so the id and description must stay the first two
			// entries of selectFields. The plain description and order columns go after them.
			objects[n] = new MappableObject((Integer)array.get(n, 0), (String)array.get(n, 1));
		}

		return objects;
		
	}
	
	/**
	 * Gets all elements of a simple reference table and use 
	 * a cache with a {@link Vector} and a {@link HashMap} for save all elements
	 * and avoid multiple database access.
	 * 
	 * @param tableIndex ist the {@link AddressProviderConstants} code od the table
	 * @param list - the vector to cache all elements
	 * @param hash - the hash to cache all elements mapped by their id
	 * @return an array of {@link IDObject} with all elements
	 * @throws Exception if an (database) error occurs
	 */
	protected IDObject[] getAllElementsFromCache(Integer tableIndex, Vector<IDObject> list, HashMap<Integer, IDObject> hash) throws Exception {
		// An empty list means the table has not been loaded yet. A table that really has no rows
		// is therefore queried again on every call, unlike the by-reference caches, which also
		// keep empty arrays. Rows already in the hash from by-id lookups are overwritten with the
		// freshly loaded objects.
		synchronized(list) {
			if (list.size() == 0) {
				IDObject[] elements = getAllElements(tableIndex);
				list.addAll(Arrays.asList(elements));
				for (IDObject element : elements) {
					hash.put(element.getID(), element);
				}
			}
			// A new array is returned each time, so callers cannot reorder or null out the cached
			// list.
			return list.toArray(new IDObject[list.size()]);
		}
	}

	/**
	 * Gets an element by id.
	 * 
	 * @param tableIndex ist the {@link AddressProviderConstants} code od the table
	 * @param id - the id of the element to search
	 * @return an {@link IDObject} with element
	 * @throws Exception if an (database) error occurs
	 */
	protected IDObject getElementById(Integer tableIndex, Integer id) throws Exception {
		String idField = configuration.getFieldNameForTable(tableIndex, ID_FIELD_INDEX);
		String descriptionField = configuration.getFieldNameForTable(tableIndex, DESCRIPTION_FIELD_INDEX);
		
		Select select = new Select2(
			new String[] {configuration.getTableName(tableIndex)},
			new Integer[] {},
			new Expression[] {},
			new String[] {idField, descriptionField},
			new Field(idField).isEqual(id),
			null,
			null,
			null,
			null);
	
		Virtual2DArray array = EXECUTER.executeQuery(select);
		
		// Only the first row is read, and the id and description come from columns 0 and 1 as
		// selected above.
		IDObject object = new MappableObject((Integer)array.get(0, 0), (String)array.get(0, 1));
		
		return object;
	}

	/**
	 * Gets an element by id and use 
	 * a cache with a {@link HashMap} for save all elements
	 * and avoid multiple database access.
	 * 
	 * @param tableIndex ist the {@link AddressProviderConstants} code od the table
	 * @param hash - the hash to cache all elements mapped by their id
	 * @param id - the id of the element to search
	 * @return an {@link IDObject} with the element
	 * @throws Exception if an (database) error occurs
	 */
	protected IDObject getElementByIdFromCache(Integer tableIndex, HashMap<Integer, IDObject> hash, Integer id) throws Exception {
		// A miss queries only this one row, not the whole table. The by-id query has no
		// deleted-date filter, so a row marked deleted is still found here by its id.
		if (!hash.containsKey(id)) {
			IDObject element = getElementById(tableIndex, id);
			// The element is stored under the id the database returned and read back under the
			// requested id, so both must be equal for the cache to hit.
			hash.put(element.getID(), element);
		}
		return hash.get(id);
	}

	/**
	 * Gets all elements with a reference to a master table with an id.
	 * 
	 * @param tableIndex ist the {@link AddressProviderConstants} code od the table
	 * @param referenceFieldIndex ist the {@link AddressProviderConstants} code od the reference field in the sub table
	 * @param id - the id of the field in the sub table
	 * @return an array of {@link IDObject} with all elements
	 * @throws Exception if an (database) error occurs
	 */
	protected IDObject[] getElementsBySuperReference(Integer tableIndex, Integer referenceFieldIndex, Integer id) throws Exception {
		String idField = configuration.getFieldNameForTable(tableIndex, ID_FIELD_INDEX);
		String referenceField = configuration.getFieldNameForTable(tableIndex, referenceFieldIndex);
		String descriptionField = configuration.getFieldNameForTable(tableIndex, DESCRIPTION_FIELD_INDEX);
		String descriptionPlainField = configuration.getFieldNameForTable(tableIndex, DESCRIPTION_PLAIN_FIELD_INDEX);
		String deletedField = configuration.getFieldNameForTable(tableIndex, DELETED_DATE_FIELD_INDEX);
		String orderField = configuration.getFieldNameForTable(tableIndex, ORDER_FIELD_INDEX);

		Vector<String> selectFields = new Vector<String>();
		selectFields.add(idField);
		selectFields.add(descriptionField);
		if (descriptionPlainField != null) {
			selectFields.add(descriptionPlainField);
		}
		if (orderField != null) {
			selectFields.add(orderField);
		}
		
		Expression expression = new Field(referenceField).isEqual(id);
		if (deletedField != null)  {
			expression = expression.and(new Field(deletedField).isEqual(null));
		}
		
		Vector<String> orderFields = new Vector<String>();
		if (orderField != null) {
			orderFields.add(orderField);
		}
		if (descriptionPlainField != null) {
			orderFields.add(descriptionPlainField);
		} else {
			orderFields.add(descriptionField);
		}
		
		Select select = new Select2(
			new String[] {configuration.getTableName(tableIndex)},
			new Integer[] {},
			new Expression[] {},
			selectFields.toArray(new String[selectFields.size()]),
			expression,
			orderFields.toArray(new String[orderFields.size()]),
			null,
			null,
			null);
	
		Virtual2DArray array = EXECUTER.executeQuery(select);
		
		// Each child becomes an id and description pair, in the sort order built above.
		IDObject[] objects = new IDObject[array.columnLength()];
		for (int n = 0; n < objects.length; n++) {
			objects[n] = new MappableObject((Integer)array.get(n, 0), (String)array.get(n, 1));
		}
		return objects;
	}

	/**
	 * Gets all elements with a reference to a master table with an id and use 
	 * a cache with a {@link HashMap} for save all elements
	 * and avoid multiple database access.
	 * 
	 * @param tableIndex ist the {@link AddressProviderConstants} code od the table
	 * @param referenceFieldIndex ist the {@link AddressProviderConstants} code od the reference field in the sub table
	 * @param referenceHash - a hash to cache all elements mapped by their reference id
	 * @param idHash - a hash to cache all elements mapped by their id
	 * @param id - the id of the field in the sub table
	 * @return an array of {@link IDObject} with all elements
	 * @throws Exception if an (database) error occurs
	 */
	protected IDObject[] getElementsBySuperReferenceFromCache(Integer tableIndex, Integer referenceFieldIndex, HashMap<Integer, IDObject[]> referenceHash, HashMap<Integer, IDObject> idHash, Integer id) throws Exception {
		// Empty arrays are cached too, because containsKey rather than an empty check decides a
		// miss. A parent with no children is therefore queried only once.
		if (!referenceHash.containsKey(id)) {
			IDObject[] elements = getElementsBySuperReference(tableIndex, referenceFieldIndex, id);
			referenceHash.put(id, elements);
			// Children loaded per parent also fill the id cache, so a later getXxxById for one of
			// them needs no query.
			for (IDObject element : elements) {
				idHash.put(element.getID(), element);
			}
		}
		return referenceHash.get(id);
	}
	
	/**
	 * Gets the element of a table which is referenced by an element of a sub table.
	 * 
	 * @param tableIndex ist the {@link AddressProviderConstants} code od the table to search
	 * @param subTableIndex - define the table to use as sub query table
	 * @param referenceFieldIndex - the field in the sub table which points to the table to search
	 * @param id - the id in the sub table
	 * @return the referenced {@link IDObject}
	 * @throws Exception if an (database) error occurs
	 */
	protected IDObject getElementsBySubReference(Integer tableIndex, Integer subTableIndex, Integer referenceFieldIndex, Integer id) throws Exception {
		String subIdField = configuration.getFieldNameForTable(subTableIndex, ID_FIELD_INDEX);
		String referenceField = configuration.getFieldNameForTable(subTableIndex, referenceFieldIndex);
		// This subquery yields the parent reference column of the one child row with the given id.
		// The outer query then returns that parent, which is why "sub" here means the child table.
		Select subSelect = new Select2(
			new String[] {configuration.getTableName(subTableIndex)},
			new Integer[] {},
			new Expression[] {},
			new String[] {referenceField},
			new Field(subIdField).isEqual(id),
			null,
			null,
			null,
			null);

		String idField = configuration.getFieldNameForTable(tableIndex, ID_FIELD_INDEX);
		String descriptionField = configuration.getFieldNameForTable(tableIndex, DESCRIPTION_FIELD_INDEX);
		String deletedField = configuration.getFieldNameForTable(tableIndex, DELETED_DATE_FIELD_INDEX);

		Vector<String> selectFields = new Vector<String>();
		selectFields.add(idField);
		selectFields.add(descriptionField);
		
		// The deleted filter applies to the parent only. A child row marked deleted still leads to
		// its parent.
		Expression expression = new Field(idField).in(subSelect);
		if (deletedField != null) {
			expression = expression.and(new Field(deletedField).isEqual(null));
		}
		
		
		Select select = new Select2(
			new String[] {configuration.getTableName(tableIndex)},
			new Integer[] {},
			new Expression[] {},
			selectFields.toArray(new String[selectFields.size()]),
			expression,
			null,
			null,
			null,
			null);
	
		Virtual2DArray array = EXECUTER.executeQuery(select);
		// Only the first row is read; at most one parent is expected per child id. No row gives null.
		if (array.columnLength() == 0) {
			return null;
		}
		return new MappableObject((Integer)array.get(0, 0), (String)array.get(0, 1));
	}

	/**
	 * Gets the element of a table which is referenced by an element of a sub table
	 * and use a cache with a {@link HashMap} for save all elements and avoid multiple database access.
	 * 
	 * @param tableIndex ist the {@link AddressProviderConstants} code od the table to search
	 * @param subTableIndex - define the table to use as sub query table
	 * @param referenceFieldIndex - the field in the sub table which points to the table to search
	 * @param referenceHash - a hash to cache the elements mapped by the id in the sub table
	 * @param idHash - a hash to cache all elements mapped by their id
	 * @param id - the id in the sub table
	 * @return the referenced {@link IDObject}
	 * @throws Exception if an (database) error occurs
	 */
	protected IDObject getElementsBySubReferenceFromCache(Integer tableIndex, Integer subTableIndex, Integer referenceFieldIndex, HashMap<Integer, IDObject> referenceHash, HashMap<Integer, IDObject> idHash, Integer id) throws Exception {
		// Each child id maps to its parent, and the parent is also put into the id cache of the
		// parent table. For example, getDistritoByConcelho(12) fills both DISTRITO_BY_CONCELHO[12]
		// and DISTRITOS_BY_ID[parent id].
		if (!referenceHash.containsKey(id)) {
			IDObject element = getElementsBySubReference(tableIndex, subTableIndex, referenceFieldIndex, id);
			referenceHash.put(id, element);
			if (element != null) {
				idHash.put(element.getID(), element);
			}
		}
		return referenceHash.get(id);
	}

	/**
	 * Inserts an element to a table.
	 * 
	 * @param tableIndex ist the {@link AddressProviderConstants} code od the table
	 * @param fieldValues are the values for each field. The key in this HashMap is the {@link AddressProviderConstants} code of each field. 
	 * @return the new id of the element or null if no id is generate
	 * @throws Exception if an (database) error occurs
	 */
	public Integer insertElement(Integer tableIndex, HashMap<Integer, Object> fieldValues) throws Exception {
		String tableName = configuration.getTableName(tableIndex);
		
		Vector<Assignment> assignments = new Vector<Assignment>();
		// Field codes with no configured column name for this table are silently skipped. This
		// lets insertRua and the others pass a full value set to tables that lack some columns.
		for (Integer fieldIndex : fieldValues.keySet()) {
			String fieldName = configuration.getFieldNameForTable(tableIndex, fieldIndex);
			Object value = fieldValues.get(fieldIndex);
			if (fieldName != null) {
				assignments.add(new Assignment(new Field(fieldName), value));
			}
		}
		
		Insert insert = new Insert(tableName, assignments.toArray(new Assignment[assignments.size()]));
		Virtual2DArray array = EXECUTER.executeQuery(insert);
		
		// The executer result's first cell is taken as the generated id. An empty result or a null
		// cell gives null rather than an exception.
		if (array.columnLength() > 0 && array.get(0, 0) != null) {
			return (Integer)array.get(0, 0);
		}
		return null;
	}
	
	
	/**
	 * Gets all districts.
	 * 
	 * @return an array of {@link IDObject} with all districts or an empty array if no elements are found
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject[] getAllDistritos() throws Exception {
		return getAllElementsFromCache(DISTRITO_TABLE_INDEX, DISTRITOS, DISTRITOS_BY_ID);
	}
	
	/**
	 * Gets a distrit by its id
	 * 
	 * @param id - the id of a district
	 * @return the {@link IDObject}
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject getDistritoById(Integer id) throws Exception {
		return getElementByIdFromCache(DISTRITO_TABLE_INDEX, DISTRITOS_BY_ID, id);
	}
	
	/**
	 * Inserts an element to a DISTRITO table.
	 * 
	 * @param codigo is the code for the district
	 * @param descricao is the name of the district 
	 * @return the new id of the element or null if no id is generate
	 * @throws Exception if an (database) error occurs
	 */
	public Integer insertDistrito(String codigo, String descricao) throws Exception {
		HashMap<Integer, Object> values = new HashMap<Integer, Object>();
		values.put(CODIGO_FIELD_INDEX, codigo);
		values.put(DESCRIPTION_FIELD_INDEX, descricao);
		// The plain form of the name is stored next to it and is used to sort lookups by name.
		values.put(DESCRIPTION_PLAIN_FIELD_INDEX, StringPlainer.convertString(descricao));
		
		return insertElement(DISTRITO_TABLE_INDEX, values);
	}
	
	/**
	 * Gets the id of a district code.
	 * @param codigo ist the code and is used to get the id
	 * @return a Integer with the id or null if no element was found.
	 * @throws Exception if an (database) error occurs
	 */
	public Integer getDistritoIdByCodigo(String codigo) throws Exception {
		String idField = configuration.getFieldNameForTable(DISTRITO_TABLE_INDEX, ID_FIELD_INDEX);
		String codigoField = configuration.getFieldNameForTable(DISTRITO_TABLE_INDEX, CODIGO_FIELD_INDEX);
		Select select = new Select2(
			new String[] {configuration.getTableName(DISTRITO_TABLE_INDEX)},
			new Integer[] {},
			new Expression[] {},
			new String[] {idField},
			new Field(codigoField).isEqual(codigo),
			null,
			null,
			null,
			null);
	
		Virtual2DArray array = EXECUTER.executeQuery(select);
		// No match gives null. When several rows match, the first returned row wins, since no
		// order is given.
		if (array.columnLength() == 0) {
			return null;
		}
		
		return (Integer)array.get(0, 0);
	}

	
	/**
	 * Gets all concelhos.
	 * 
	 * @return an array of {@link IDObject} with all concelhos or an empty array if no elements are found
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject[] getAllConcelhos() throws Exception {
		return getAllElementsFromCache(CONCELHO_TABLE_INDEX, CONCELHOS, CONCELHOS_BY_ID);
	}
	
	/**
	 * Gets a concelho by its id
	 * 
	 * @param id - the id of a concelho
	 * @return the {@link IDObject}
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject getConcelhoById(Integer id) throws Exception {
		return getElementByIdFromCache(CONCELHO_TABLE_INDEX, CONCELHOS_BY_ID, id);
	}
	
	/**
	 * Inserts an element to a CONCELHO table.
	 * 
	 * @param codigo is the code for the concelho
	 * @param descricao is the name of the concelho 
	 * @param distritoId is the id of the district
	 * @return the new id of the element or null if no id is generate
	 * @throws Exception if an (database) error occurs
	 */
	public Integer insertConcelho(String codigo, String descricao, Integer distritoId) throws Exception {
		HashMap<Integer, Object> values = new HashMap<Integer, Object>();
		values.put(CODIGO_FIELD_INDEX, codigo);
		values.put(DESCRIPTION_FIELD_INDEX, descricao);
		values.put(DESCRIPTION_PLAIN_FIELD_INDEX, StringPlainer.convertString(descricao));
		// The district reference is written only if the concelho table configures a column for it;
		// otherwise insertElement drops it.
		values.put(AddressProviderConstants.DISTRITO_REFERENCE_FIELD_INDEX, distritoId);
		
		return insertElement(CONCELHO_TABLE_INDEX, values);
	}
	
	/**
	 * Gets the id of a concelho.
	 * 
	 * @param codigoConcelho ist the code of the concelho to get the id
	 * @param codigoDistrito ist the code of the district of the concelho to get the id
	 * @return a Integer with the id or null if no element was found.
	 * @throws Exception if an (database) error occurs
	 */
	public Integer getConcelhoIdByCodigos(String codigoConcelho, String codigoDistrito) throws Exception {
		// Concelho codes are looked up together with their district, so the district id is
		// resolved first by its own code. An unknown district code leaves idDistrito null, and the
		// filter then compares the district column with null, the same way the deleted-date checks
		// do.
		Integer idDistrito = getDistritoIdByCodigo(codigoDistrito);
		
		String idField = configuration.getFieldNameForTable(CONCELHO_TABLE_INDEX, ID_FIELD_INDEX);
		String codigoField = configuration.getFieldNameForTable(CONCELHO_TABLE_INDEX, CODIGO_FIELD_INDEX);
		String distritoField = configuration.getFieldNameForTable(CONCELHO_TABLE_INDEX, DISTRITO_REFERENCE_FIELD_INDEX);
		Select select = new Select2(
			new String[] {configuration.getTableName(CONCELHO_TABLE_INDEX)},
			new Integer[] {},
			new Expression[] {},
			new String[] {idField},
			new Field(codigoField).isEqual(codigoConcelho).and(new Field(distritoField).isEqual(idDistrito)),
			null,
			null,
			null,
			null);
	
		Virtual2DArray array = EXECUTER.executeQuery(select);
		if (array.columnLength() == 0) {
			return null;
		}
		
		return (Integer)array.get(0, 0);
	}

	/**
	 * Gets all concelhos in a district (DISTRITO).
	 * 
	 * @param distritoId ist the id of the district to get all concelhos
	 * @return an array of {@link IDObject} with all concelhos for a district or an empty array if no elements are found
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject[] getConcelhosByDistrito(Integer distritoId) throws Exception {
		return getElementsBySuperReferenceFromCache(CONCELHO_TABLE_INDEX, DISTRITO_REFERENCE_FIELD_INDEX, CONCELHOS_BY_DISTRITO, CONCELHOS_BY_ID, distritoId);
	}
	

	/**
	 * Gets all localidades.
	 * 
	 * @return an array of {@link IDObject} with all localidades or an empty array if no elements are found
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject[] getAllLocalidades() throws Exception {
		return getAllElementsFromCache(LOCALIDADE_TABLE_INDEX, LOCALIDADES, LOCALIDADES_BY_ID);
	}
	
	/**
	 * Gets a LOCALIDADE by its id
	 * 
	 * @param id - the id of a LOCALIDADE
	 * @return the {@link IDObject}
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject getLocalidadeById(Integer id) throws Exception {
		return getElementByIdFromCache(LOCALIDADE_TABLE_INDEX, LOCALIDADES_BY_ID, id);
	}
	
	/**
	 * Inserts an element to a LOCALIDADE table.
	 * 
	 * @param codigo is the code for the LOCALIDADE
	 * @param descricao is the name of the LOCALIDADE 
	 * @param distritoId is the id of the district
	 * @param concelhoId is the id of the almunicipality (CONCELHO)
	 * @return the new id of the element or null if no id is generate
	 * @throws Exception if an (database) error occurs
	 */
	public Integer insertLocalidade(String codigo, String descricao, Integer distritoId, Integer concelhoId) throws Exception {
		HashMap<Integer, Object> values = new HashMap<Integer, Object>();
		values.put(CODIGO_FIELD_INDEX, codigo);
		values.put(DESCRIPTION_FIELD_INDEX, descricao);
		values.put(DESCRIPTION_PLAIN_FIELD_INDEX, StringPlainer.convertString(descricao));
		// The district and concelho references are each written only when the localidade table
		// configures that column.
		values.put(AddressProviderConstants.DISTRITO_REFERENCE_FIELD_INDEX, distritoId);
		values.put(AddressProviderConstants.CONCELHO_REFERENCE_FIELD_INDEX, concelhoId);
		
		return insertElement(LOCALIDADE_TABLE_INDEX, values);
	}
	
	/**
	 * Inserts an element to a FREGUESIA table.
	 * 
	 * @param codigo is the code for the FREGUESIA
	 * @param descricao is the name of the FREGUESIA 
	 * @param distritoId is the id of the district
	 * @param concelhoId is the id of the almunicipality (CONCELHO)
	 * @return the new id of the element or null if no id is generate
	 * @throws Exception if an (database) error occurs
	 */
	public Integer insertFreguesia(String codigo, String descricao, Integer distritoId, Integer concelhoId) throws Exception {
		HashMap<Integer, Object> values = new HashMap<Integer, Object>();
		values.put(CODIGO_FIELD_INDEX, codigo);
		values.put(DESCRIPTION_FIELD_INDEX, descricao);
		values.put(DESCRIPTION_PLAIN_FIELD_INDEX, StringPlainer.convertString(descricao));
		values.put(AddressProviderConstants.DISTRITO_REFERENCE_FIELD_INDEX, distritoId);
		values.put(AddressProviderConstants.CONCELHO_REFERENCE_FIELD_INDEX, concelhoId);
		
		return insertElement(FREGUESIA_TABLE_INDEX, values);
	}
	
	
	/**
	 * Gets the id of a LOCALIDADE.
	 * 
	 * @param codigoLocalidade is the fieldcode of a LOCALIDADE
	 * @param codigoConcelho ist the code of the concelho to get the id
	 * @param codigoDistrito ist the code of the district of the concelho to get the id
	 * @return a Integer with the id or null if no element was found.
	 * @throws Exception if an (database) error occurs
	 */
	public Integer getLocalidadeIdByCodigos(String codigoLocalidade, String codigoConcelho, String codigoDistrito) throws Exception {
		// Localidade codes are scoped by concelho, and the concelho by district. So this runs one
		// query per level: three queries in all.
		Integer idConcelho = getConcelhoIdByCodigos(codigoConcelho, codigoDistrito);
		
		String idField = configuration.getFieldNameForTable(LOCALIDADE_TABLE_INDEX, ID_FIELD_INDEX);
		String codigoField = configuration.getFieldNameForTable(LOCALIDADE_TABLE_INDEX, CODIGO_FIELD_INDEX);
		String concelhoField = configuration.getFieldNameForTable(LOCALIDADE_TABLE_INDEX, CONCELHO_REFERENCE_FIELD_INDEX);
		Select select = new Select2(
			new String[] {configuration.getTableName(LOCALIDADE_TABLE_INDEX)},
			new Integer[] {},
			new Expression[] {},
			new String[] {idField},
			new Field(codigoField).isEqual(codigoLocalidade).and(new Field(concelhoField).isEqual(idConcelho)),
			null,
			null,
			null,
			null);
	
		Virtual2DArray array = EXECUTER.executeQuery(select);
		if (array.columnLength() == 0) {
			return null;
		}
		
		return (Integer)array.get(0, 0);
	}

	/**
	 * Gets all LOCALIDADEs in a concelho.
	 * 
	 * @param concelhoId ist the id of the concelho
	 * @return an array of {@link IDObject} with all LOCALIDADEs for a concelho or an empty array if no elements are found
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject[] getLocalidadesByConcelho(Integer concelhoId) throws Exception {
		return getElementsBySuperReferenceFromCache(LOCALIDADE_TABLE_INDEX, CONCELHO_REFERENCE_FIELD_INDEX, LOCALIDADES_BY_CONCELHO, LOCALIDADES_BY_ID, concelhoId);
	}

	/**
	 * Gets all LOCALIDADEs in a district.
	 * 
	 * @param distritoId ist the id of the district
	 * @return an array of {@link IDObject} with all LOCALIDADEs for a district or an empty array if no elements are found
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject[] getLocalidadesByDistrito(Integer distritoId) throws Exception {
		return getElementsBySuperReferenceFromCache(LOCALIDADE_TABLE_INDEX, DISTRITO_REFERENCE_FIELD_INDEX, LOCALIDADES_BY_DISTRITO, LOCALIDADES_BY_ID, distritoId);
	}

	/**
	 * Gets a RUA by its id
	 * 
	 * @param id - the id of a RUAS
	 * @return the {@link IDObject}
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject getRuaById(Integer id) throws Exception {
		return getElementByIdFromCache(RUA_TABLE_INDEX, RUAS_BY_ID, id);
	}
	
	/**
	 * Inserts an element to a RUA table.
	 * 
	 * @param codigo
	 * @param descricao
	 * @param tipoArteria
	 * @param primeiraPreposicao
	 * @param titulo
	 * @param segundaPreposicao
	 * @param designacao
	 * @param local
	 * @param troco
	 * @param localidadeId is the id of the LOCALIDADE
	 * @param concelhoId is the id of the CONCELHO
	 * @param distritoId is the id of the DISTRITO
	 * @return the new id of the element or null if no id is generate
	 * @throws Exception if an (database) error occurs
	 */
	public Integer insertRua(String codigo, String descricao, String tipoArteria, String primeiraPreposicao, String titulo, String segundaPreposicao, 
			String designacao, String local, String troco, Integer localidadeId, Integer concelhoId, Integer distritoId) throws Exception {
		
		HashMap<Integer, Object> values = new HashMap<Integer, Object>();
		values.put(CODIGO_FIELD_INDEX, codigo);
		values.put(DESCRIPTION_FIELD_INDEX, descricao);
		values.put(DESCRIPTION_PLAIN_FIELD_INDEX, StringPlainer.convertString(descricao));
		values.put(TIPO_ARTERIA_FIELD_INDEX, tipoArteria);
		values.put(PRIMEIRA_PREPOSICAO_FIELD_INDEX, primeiraPreposicao);
		values.put(TITULO_FIELD_INDEX, titulo);
		values.put(SEGUNDA_PREPOSICAO_FIELD_INDEX, segundaPreposicao);
		values.put(DESIGNACAO_ARTERIA_FIELD_INDEX, designacao);
		values.put(LOCAL_ARTERIA_FIELD_INDEX, local);
		values.put(TROCO_FIELD_INDEX, troco);
		// Each reference is written only where the rua table configures a matching column.
		values.put(AddressProviderConstants.DISTRITO_REFERENCE_FIELD_INDEX, distritoId);
		values.put(AddressProviderConstants.CONCELHO_REFERENCE_FIELD_INDEX, concelhoId);
		values.put(AddressProviderConstants.LOCALIDADE_REFERENCE_FIELD_INDEX, localidadeId);
		
		return insertElement(RUA_TABLE_INDEX, values);
	}

	/**
	 * Gets the id of a RUA.
	 * 
	 * @param codigoRua is the fieldcode of a RUA
	 * @param codigoLocalidade ist the code of the LOCALIDADE to get the id
	 * @param codigoConcelho ist the code of the concelho to get the id
	 * @param codigoDistrito ist the code of the district of the concelho to get the id
	 * @return a Integer with the id or null if no element was found.
	 * @throws Exception if an (database) error occurs
	 */
	public Integer getRuaIdByCodigos(String codigoRua, String codigoLocalidade, String codigoConcelho, String codigoDistrito) throws Exception {
		// Rua lookup chains through localidade, concelho and district codes, which makes four
		// queries per call.
		Integer idLocalidade= getLocalidadeIdByCodigos(codigoLocalidade, codigoConcelho, codigoDistrito);
		
		String idField = configuration.getFieldNameForTable(RUA_TABLE_INDEX, ID_FIELD_INDEX);
		String codigoField = configuration.getFieldNameForTable(RUA_TABLE_INDEX, CODIGO_FIELD_INDEX);
		String localidadeField = configuration.getFieldNameForTable(RUA_TABLE_INDEX, LOCALIDADE_REFERENCE_FIELD_INDEX);
		Select select = new Select2(
			new String[] {configuration.getTableName(RUA_TABLE_INDEX)},
			new Integer[] {},
			new Expression[] {},
			new String[] {idField},
			new Field(codigoField).isEqual(codigoRua).and(new Field(localidadeField).isEqual(idLocalidade)),
			null,
			null,
			null,
			null);
	
		Virtual2DArray array = EXECUTER.executeQuery(select);
		if (array.columnLength() == 0) {
			return null;
		}
		
		return (Integer)array.get(0, 0);
	}

	/**
	 * Gets all RUAs in a LOCALIDADE.
	 * 
	 * @param localidadeId ist the id of the LOCALIDADE
	 * @return an array of {@link IDObject} with all RUAs for a localidade or an empty array if no elements are found
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject[] getRuasByLocalidade(Integer localidadeId) throws Exception {
		return getElementsBySuperReferenceFromCache(RUA_TABLE_INDEX, LOCALIDADE_REFERENCE_FIELD_INDEX, RUAS_BY_LOCALIDADE, RUAS_BY_ID, localidadeId);
	}

	/**
	 * Gets the ids of postal code table ({@link AddressProviderConstants#CODIGO_POSTAL_TABLE_INDEX}) by postal codes.
	 * 
	 * @param cp4 ist the code 4 of the code postal
	 * @param cp3 ist the code 3 of the code postal
	 * @return an array of {@link Integer}
	 * @throws Exception if an (database) error occurs
	 */
	public Integer[] getCodigosPostaisIds(String cp4, String cp3) throws Exception {
		String idField = configuration.getFieldNameForTable(CODIGO_POSTAL_TABLE_INDEX, ID_FIELD_INDEX);
		String cp4Field = configuration.getFieldNameForTable(CODIGO_POSTAL_TABLE_INDEX, CP4_FIELD_INDEX);
		String cp3Field = configuration.getFieldNameForTable(CODIGO_POSTAL_TABLE_INDEX, CP3_FIELD_INDEX);
		String deletedField = configuration.getFieldNameForTable(CODIGO_POSTAL_TABLE_INDEX, DELETED_DATE_FIELD_INDEX);
		// This default always matches, so the and() calls below have a left side even when cp4 is
		// empty. An empty or null cp4 or cp3 simply drops that filter. With both empty, the ids of
		// every row not marked deleted are returned.
		Expression expression = new Field("1").isEqual(1);
		if (cp4 != null && cp4.length() > 0) {
			// This replaces the default rather than and-ing onto it. So with cp4 "1000" and empty
			// cp3 the filter is only the cp4 test plus the deleted test.
			expression = new Field(cp4Field).isEqual(cp4);
		}
		if (cp3 != null && cp3.length() > 0) {
			expression = expression.and(new Field(cp3Field).isEqual(cp3));
		}
		if (deletedField != null) {
			expression = expression.and(new Field(deletedField).isEqual(null));
		}
		
		Select select = new Select2(
			new String[] {configuration.getTableName(CODIGO_POSTAL_TABLE_INDEX)},
			new Integer[] {},
			new Expression[] {},
			new String[] {idField},
			expression,
			null,
			null,
			null,
			null);
	
		Virtual2DArray array = EXECUTER.executeQuery(select);
		
		// Each id is read from column 0 of its row, in database order.
		Integer[] ids = new Integer[array.columnLength()];
		for (int n = 0; n < ids.length; n++) {
			ids[n] = (Integer)array.get(n, 0);
		}		
		return ids;
	}

	/**
	 * Gets the name of the LOCALIDADE of a postal code.
	 * 
	 * @param cp4 ist the code 4 of the code postal
	 * @param cp3 ist the code 3 of the code postal
	 * @return a String with the name or a empty String if no name is found.
	 * @throws Exception if an (database) error occurs
	 */
	public String getLocalidadeCodigoPostalByCodigosPostais(String cp4, String cp3) throws Exception {
		// Both parts of the postal code are required here. If either is null or empty, an empty
		// string is returned without querying.
		if (cp4 == null || cp4.length() == 0 || cp3 == null || cp3.length() == 0) {
			return "";
		}

		String cp4Field = configuration.getFieldNameForTable(CODIGO_POSTAL_TABLE_INDEX, CP4_FIELD_INDEX);
		String cp3Field = configuration.getFieldNameForTable(CODIGO_POSTAL_TABLE_INDEX, CP3_FIELD_INDEX);
		String localidadeField = configuration.getFieldNameForTable(CODIGO_POSTAL_TABLE_INDEX, LOCALIDADE_FIELD_INDEX);
		String deletedField = configuration.getFieldNameForTable(CODIGO_POSTAL_TABLE_INDEX, DELETED_DATE_FIELD_INDEX);
		
		Expression expression = new Field(cp4Field).isEqual(cp4).and(new Field(cp3Field).isEqual(cp3));
		if (deletedField != null) {
			expression = expression.and(new Field(deletedField).isEqual(null));
		}
		
		Select select = new Select2(
			new String[] {configuration.getTableName(CODIGO_POSTAL_TABLE_INDEX)},
			new Integer[] {},
			new Expression[] {},
			new String[] {localidadeField},
			expression,
			null,
			null,
			null,
			null);
	
		Virtual2DArray array = EXECUTER.executeQuery(select);
		String localidade;
		// Only the first matching row is read. A null cell in the localidade column is returned as
		// null, not as an empty string.
		if (array.columnLength() > 0) {
			localidade = (String)array.get(0, 0);
		} else {
			localidade = "";
		}
		return localidade;
	}

	/**
	 * Gets all postal codes by ids.
	 * 
	 * @param ids are the ids of the postal code field
	 * @return an array of {@link IDObject} or an empty array if no element is found
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject[] getCodigosPostaisByIds(Integer[] ids) throws Exception {
		String idField = configuration.getFieldNameForTable(CODIGO_POSTAL_TABLE_INDEX, ID_FIELD_INDEX);
		String cp4Field = configuration.getFieldNameForTable(CODIGO_POSTAL_TABLE_INDEX, CP4_FIELD_INDEX);
		String cp3Field = configuration.getFieldNameForTable(CODIGO_POSTAL_TABLE_INDEX, CP3_FIELD_INDEX);
		String localidadeField = configuration.getFieldNameForTable(CODIGO_POSTAL_TABLE_INDEX, LOCALIDADE_FIELD_INDEX);
		String deletedField = configuration.getFieldNameForTable(CODIGO_POSTAL_TABLE_INDEX, DELETED_DATE_FIELD_INDEX);

		// The cast passes the ids as the varargs array itself rather than as one Object element.
		Expression expression = new Field(idField).in((Object[])ids);

		if (deletedField != null) {
			expression = expression.and(new Field(deletedField).isEqual(null));
		}
		
		Select select = new Select2(
			new String[] {configuration.getTableName(CODIGO_POSTAL_TABLE_INDEX)},
			new Integer[] {},
			new Expression[] {},
			new String[] {idField, cp4Field, cp3Field, localidadeField},
			expression,
			null,
			null,
			null,
			null);
	
		Virtual2DArray array = EXECUTER.executeQuery(select);
		
		IDObject[] codigosPostais = new IDObject[array.columnLength()];
		for (int n = 0; n < codigosPostais.length; n++) {
			Integer id = (Integer)array.get(n, 0);
			String cp4 = (String)array.get(n, 1);
			String cp3 = (String)array.get(n, 2);
			String localidade = (String)array.get(n, 3);
			// Label format is cp4, a dash, cp3, a space and the localidade. For example, id 7 with
			// "4700", "123" and "Braga" gives "4700-123 Braga".
			codigosPostais[n] = new MappableObject(id, cp4 + "-" + cp3 + " " + localidade);
		}
		
		return codigosPostais;
	}

	/**
	 * Gets all postal codes of a RUA.
	 * 
	 * @param ruaId ist the id of the RUA
	 * @return an array of {@link IDObject} or an empty array if no element is found
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject[] getCodigosPostaisByRua(Integer ruaId) throws Exception {
		configuration.getFieldNameForTable(CODIGO_POSTAL_RUA_TABLE_INDEX, CODIGO_POSTAL_REFERENCE_FIELD_INDEX);
		String deletedField = configuration.getFieldNameForTable(CODIGO_POSTAL_RUA_TABLE_INDEX, DELETED_DATE_FIELD_INDEX);
		Expression expression = new Field(configuration.getFieldNameForTable(CODIGO_POSTAL_RUA_TABLE_INDEX, AddressProviderConstants.RUA_REFERENCE_FIELD_INDEX)).isEqual(ruaId);
		
		if (deletedField != null) {
			expression = expression.and(new Field(deletedField).isEqual(null));
		}
		
		Select select = new Select2(
				new String[] {configuration.getTableName(CODIGO_POSTAL_RUA_TABLE_INDEX)},
				new Integer[] {},
				new Expression[] {},
				new String[] {
						"DISTINCT( " + 
							configuration.getFieldNameForTable(CODIGO_POSTAL_RUA_TABLE_INDEX, CODIGO_POSTAL_REFERENCE_FIELD_INDEX) +
						")"},
				expression,
				null,
				null,
				null,
				null);
		
		Virtual2DArray array = EXECUTER.executeQuery(select);
		
		Integer[] ids = new Integer[array.columnLength()];
		for (int n = 0; n < ids.length; n++) {
			ids[n] = (Integer)array.get(n, 0);
		}		
		// Postal codes marked deleted in the postal code table drop out here even when their link
		// to the rua is still active.
		return getCodigosPostaisByIds(ids);
	}

	/**
	 * Gets all postal codes by cp3 and cp4.
	 * 
	 * @param cp4
	 * @param cp3
	 * @return an array of {@link IDObject} or an empty array if no element is found
	 * @throws Exception if an (database) error occurs
	 */
	public IDObject[] getCodigosPostaisByCodigoPostal(String cp4, String cp3) throws Exception {
		// This chains the id lookup and the label lookup: two queries. Empty cp4 and cp3 match
		// every postal code not marked deleted.
		Integer[] ids = getCodigosPostaisIds(cp4, cp3);
		
		return getCodigosPostaisByIds(ids);
	}
	
	/**
	 * Inserts a postal code.
	 * 
	 * @param cp4 ist the code 4 of the code postal
	 * @param cp3 ist the code 3 of the code postal
	 * @param localidade ist the name of the code postal (designation)
	 * @return a Integer with the new id or null if no id is generated.
	 * @throws Exception if an (database) error occurs
	 */
	public Integer insertCodigoPostal(String cp4, String cp3, String localidade) throws Exception {
		HashMap<Integer, Object> values = new HashMap<Integer, Object>();
		// The map's iteration order decides the order of the assignments, but each value is bound
		// to its named column, so the order has no effect.
		values.put(CP3_FIELD_INDEX, cp3);
		values.put(CP4_FIELD_INDEX, cp4);
		values.put(LOCALIDADE_FIELD_INDEX, localidade);
		
		return insertElement(CODIGO_POSTAL_TABLE_INDEX, values);
	}
	/**
	 * Inserts a postal code to DISTRITO reference.
	 * 
	 * @param cpId ist the id of a postal code
	 * @param distritoId ist the id of a district 
	 * @return a Integer with the new id or null if no id is generated.
	 * @throws Exception if an (database) error occurs
	 */
	public Integer insertCodigoPostalDistrito(Integer cpId, Integer distritoId) throws Exception {
		HashMap<Integer, Object> values = new HashMap<Integer, Object>();
		// This link row ties one postal code to one district. getDistritosByCodigoPostal reads it
		// back through CODIGO_POSTAL_DISTRITO_TABLE_INDEX.
		values.put(DISTRITO_REFERENCE_FIELD_INDEX, distritoId);
		values.put(CODIGO_POSTAL_REFERENCE_FIELD_INDEX, cpId);
		
		return insertElement(CODIGO_POSTAL_DISTRITO_TABLE_INDEX, values);
	}

	/**
	 * Inserts a postal code to CONCELHO reference.
	 * 
	 * @param cpId ist the id of a postal code
	 * @param concelhoId ist the id of a concelho 
	 * @return a Integer with the new id or null if no id is generated.
	 * @throws Exception if an (database) error occurs
	 */
	public Integer insertCodigoPostalConcelho(Integer cpId, Integer concelhoId) throws Exception {
		HashMap<Integer, Object> values = new HashMap<Integer, Object>();
		values.put(CONCELHO_REFERENCE_FIELD_INDEX, concelhoId);
		values.put(CODIGO_POSTAL_REFERENCE_FIELD_INDEX, cpId);
		
		return insertElement(CODIGO_POSTAL_CONCELHO_TABLE_INDEX, values);
	}

	/**
	 * Inserts a postal code to LOCALIDADE reference.
	 * 
	 * @param cpId ist the id of a postal code
	 * @param localidadeId ist the id of a LOCALIDADE 
	 * @return a Integer with the new id or null if no id is generated.
	 * @throws Exception if an (database) error occurs
	 */
	public Integer insertCodigoPostalLocalidade(Integer cpId, Integer localidadeId) throws Exception {
		HashMap<Integer, Object> values = new HashMap<Integer, Object>();
		values.put(LOCALIDADE_REFERENCE_FIELD_INDEX, localidadeId);
		values.put(CODIGO_POSTAL_REFERENCE_FIELD_INDEX, cpId);
		
		return insertElement(CODIGO_POSTAL_LOCALIDADE_TABLE_INDEX, values);
	}

	/**
	 * Inserts a postal code to RUA reference.
	 * 
	 * @param cpId ist the id of a postal code
	 * @param ruaId ist the id of a RUA 
	 * @return a Integer with the new id or null if no id is generated.
	 * @throws Exception if an (database) error occurs
	 */
	public Integer insertCodigoPostalRua(Integer cpId, Integer ruaId) throws Exception {
		HashMap<Integer, Object> values = new HashMap<Integer, Object>();
		values.put(RUA_REFERENCE_FIELD_INDEX, ruaId);
		values.put(CODIGO_POSTAL_REFERENCE_FIELD_INDEX, cpId);
		
		return insertElement(CODIGO_POSTAL_RUA_TABLE_INDEX, values);
	}

	/**
	 * Gets all elements from a reference table to all postal code table ({@link AddressProviderConstants#CODIGO_POSTAL_TABLE_INDEX}) by postal codes.
	 * 
	 * @param tableIndex is the table index of the table to get the elements 
	 * @param referenceTableIndex is the reference table for the postal code reference
	 * @param referenceFieldIndex is the field in the reference table for the reference
	 * @param cp4 ist the code 4 of the code postal
	 * @param cp3 ist the code 3 of the code postal
	 * @return an array of {@link IDObject} or an empty array if no element is found
	 * @throws Exception if an (database) error occurs
	 */
	protected IDObject[] getElementsByCodigosPostais(Integer tableIndex, Integer referenceTableIndex, Integer referenceFieldIndex, String cp4, String cp3) throws Exception {
		Integer[] ids = getCodigosPostaisIds(cp4, cp3);
		
		IDObject[] objects;
		// With no matching postal codes, both queries are skipped and an empty array is returned.
		if (ids.length > 0) {
			String referenceField = configuration.getFieldNameForTable(referenceTableIndex, referenceFieldIndex);
			// This subquery reads the entity reference column from the link table for all matched
			// postal ids. The outer query then returns those entities, without duplicates and with
			// no set order.
			Select subSelect = new Select2(
				new String[] {configuration.getTableName(referenceTableIndex)},
				new Integer[] {},
				new Expression[] {},
				new String[] {referenceField},
				new Field(configuration.getFieldNameForTable(referenceTableIndex, CODIGO_POSTAL_REFERENCE_FIELD_INDEX)).in((Object[])ids),
				null,
				null,
				null,
				null);
	
			String idField = configuration.getFieldNameForTable(tableIndex, ID_FIELD_INDEX);
			String descriptionField = configuration.getFieldNameForTable(tableIndex, DESCRIPTION_FIELD_INDEX);
			String deletedField = configuration.getFieldNameForTable(tableIndex, DELETED_DATE_FIELD_INDEX);
	
			Vector<String> selectFields = new Vector<String>();
			selectFields.add(idField);
			selectFields.add(descriptionField);
			
			// Only the entity table's deleted filter applies; link rows are not checked for a
			// deleted date.
			Expression expression = new Field(idField).in(subSelect);
			if (deletedField != null) {
				expression = expression.and(new Field(deletedField).isEqual(null));
			}
			
			
			Select select = new Select2(
				new String[] {configuration.getTableName(tableIndex)},
				new Integer[] {},
				new Expression[] {},
				selectFields.toArray(new String[selectFields.size()]),
				expression,
				null,
				null,
				null,
				null);
		    System.out.println(select);
			Virtual2DArray array = EXECUTER.executeQuery(select);
			
			objects = new IDObject[array.columnLength()];
			for (int n = 0; n < objects.length; n++) {
				objects[n] = new MappableObject((Integer)array.get(n, 0), (String)array.get(n, 1));
			}
		} else {
			objects = new IDObject[0];
		}
		return objects;
	}

	// caches the elements by cp4 and then by cp3, an empty or missing cp3 is stored under CODIGO_POSTAL_VAZIO
	protected IDObject[] getElementsByCodigosPostaisFromCache(Integer tableIndex, Integer referenceTableIndex, Integer referenceFieldIndex, HashMap<String, HashMap<String, IDObject[]>> referenceHash, HashMap<Integer, IDObject> idHash, String cp4, String cp3) throws Exception {
		// Results are cached per cp4 and then per cp3. A null cp3 is stored under
		// CODIGO_POSTAL_VAZIO, and on reading both null and empty cp3 map to that key. Because
		// HashMap compares keys with equals, CODIGO_POSTAL_VAZIO and any other empty string are
		// the same key. Matching elements also go into idHash, so later by-id lookups for them
		// skip the database.
		if (!referenceHash.containsKey(cp4)) {
			referenceHash.put(cp4, new HashMap<String, IDObject[]>());
		}
		// A query runs when cp3 is empty and no empty-cp3 entry exists for this cp4, or when the
		// inner map has no entry for cp3 as given. Empty result arrays are cached like any other,
		// so a postal code with no links is queried only once per key.
		if (
				(
					(cp3 == null || cp3.length() == 0) && !referenceHash.get(cp4).containsKey(CODIGO_POSTAL_VAZIO)
				) 
				|| !referenceHash.get(cp4).containsKey(cp3)) {
			IDObject[] elements = getElementsByCodigosPostais(tableIndex, referenceTableIndex, referenceFieldIndex, cp4, cp3);
			// For a null cp3 the result is stored under the empty key, matching the empty-key read
			// below.
			referenceHash.get(cp4).put(cp3 == null ? CODIGO_POSTAL_VAZIO : cp3, elements);
			for (IDObject element : elements) {
				idHash.put(element.getID(), element);
			}
		}
		return referenceHash.get(cp4).get((cp3 == null || cp3.length() == 0) ? CODIGO_POSTAL_VAZIO : cp3);
	}

	public IDObject[] getDistritosByCodigoPostal(String cp4, String cp3) throws Exception {
		return getElementsByCodigosPostaisFromCache(DISTRITO_TABLE_INDEX, CODIGO_POSTAL_DISTRITO_TABLE_INDEX, DISTRITO_REFERENCE_FIELD_INDEX, DISTRITO_BY_CODIGO_POSTAL, DISTRITOS_BY_ID, cp4, cp3);
	}

	public IDObject[] getConcelhosByCodigoPostal(String cp4, String cp3) throws Exception {
		return getElementsByCodigosPostaisFromCache(CONCELHO_TABLE_INDEX, CODIGO_POSTAL_CONCELHO_TABLE_INDEX, CONCELHO_REFERENCE_FIELD_INDEX, CONCELHO_BY_CODIGO_POSTAL, CONCELHOS_BY_ID, cp4, cp3);
	}

	public IDObject[] getLocalidadesByCodigoPostal(String cp4, String cp3) throws Exception {
		return getElementsByCodigosPostaisFromCache(LOCALIDADE_TABLE_INDEX, CODIGO_POSTAL_LOCALIDADE_TABLE_INDEX, LOCALIDADE_REFERENCE_FIELD_INDEX, LOCALIDADE_BY_CODIGO_POSTAL, LOCALIDADES_BY_ID, cp4, cp3);
	}

	public IDObject[] getRuasByCodigoPostal(String cp4, String cp3) throws Exception {
		return getElementsByCodigosPostaisFromCache(RUA_TABLE_INDEX, CODIGO_POSTAL_RUA_TABLE_INDEX, RUA_REFERENCE_FIELD_INDEX, RUA_BY_CODIGO_POSTAL, RUAS_BY_ID, cp4, cp3);
	}
	
	/**
	 * Gets a district to a concelho id.
	 * @param concelhoId - the id of the concelho
	 * @return an {@link IDObject} of the parent (master) district element
	 * @throws Exception is an (database) error occurs
	 */
	public IDObject getDistritoByConcelho(Integer concelhoId) throws Exception {
		return getElementsBySubReferenceFromCache(DISTRITO_TABLE_INDEX, CONCELHO_TABLE_INDEX, DISTRITO_REFERENCE_FIELD_INDEX, DISTRITO_BY_CONCELHO, DISTRITOS_BY_ID, concelhoId);
	}
	
	/**
	 * Gets a district to a LOCALIDADE id.
	 * @param localidadeId - the id of the LOCALIDADE
	 * @return an {@link IDObject} of the parent (master) district element
	 * @throws Exception is an (database) error occurs
	 */
	public IDObject getDistritoByLocalidade(Integer localidadeId) throws Exception {
		return getElementsBySubReferenceFromCache(DISTRITO_TABLE_INDEX, LOCALIDADE_TABLE_INDEX, DISTRITO_REFERENCE_FIELD_INDEX, DISTRITO_BY_LOCALIDADE, DISTRITOS_BY_ID, localidadeId);
	}

	/**
	 * Gets a district to a RUA id.
	 * @param ruaId - the id of the RUA
	 * @return an {@link IDObject} of the parent (master) district element
	 * @throws Exception is an (database) error occurs
	 */
	public IDObject getDistritoByRua(Integer ruaId) throws Exception {
		return getElementsBySubReferenceFromCache(DISTRITO_TABLE_INDEX, RUA_TABLE_INDEX, DISTRITO_REFERENCE_FIELD_INDEX, DISTRITO_BY_RUA, DISTRITOS_BY_ID, ruaId);
	}

	/**
	 * Gets a concelho to a LOCALIDADE id.
	 * @param localidadeId - the id of the LOCALIDADE
	 * @return an {@link IDObject} of the parent (master) concelho element
	 * @throws Exception is an (database) error occurs
	 */
	public IDObject getConcelhoByLoacalidade(Integer localidadeId) throws Exception {
		return getElementsBySubReferenceFromCache(CONCELHO_TABLE_INDEX, LOCALIDADE_TABLE_INDEX, CONCELHO_REFERENCE_FIELD_INDEX, CONCELHO_BY_LOCALIDADE, CONCELHOS_BY_ID, localidadeId);
	}

	/**
	 * Gets a concelho to a RUA id.
	 * @param ruaId - the id of the RUA
	 * @return an {@link IDObject} of the parent (master) concelho element
	 * @throws Exception is an (database) error occurs
	 */
	public IDObject getConcelhoByRua(Integer ruaId) throws Exception {
		return getElementsBySubReferenceFromCache(CONCELHO_TABLE_INDEX, RUA_TABLE_INDEX, CONCELHO_REFERENCE_FIELD_INDEX, CONCELHO_BY_RUA, CONCELHOS_BY_ID, ruaId);
	}

	/**
	 * Gets a LOCALIDADE to a RUA id.
	 * @param ruaId - the id of the RUA
	 * @return an {@link IDObject} of the parent (master) LOCALIDADE element
	 * @throws Exception is an (database) error occurs
	 */
	public IDObject getLocalidadeByRua(Integer ruaId) throws Exception {
		return getElementsBySubReferenceFromCache(LOCALIDADE_TABLE_INDEX, RUA_TABLE_INDEX, LOCALIDADE_REFERENCE_FIELD_INDEX, LOCALIDADE_BY_RUA, LOCALIDADES_BY_ID, ruaId);
	}

	/**
	 * Searches for all distritos with a filter string. Not implemented, always returns null.
	 * 
	 * @param pattern - the search pattern
	 * @return null
	 * @throws Exception if a databse error occurs
	 */
	public IDObject[] searchDistritos(String pattern) throws Exception {
		return null;
	}
	
	/**
	 * Searches for all concelhos with a filter string. Not implemented, always returns null.
	 * 
	 * @param pattern - the search pattern
	 * @return null
	 * @throws Exception if a databse error occurs
	 */
	public IDObject[] searchConcelhos(String pattern) throws Exception {
		return null;
	}
	
	/**
	 * Searches for all localidades with a filter string. Not implemented, always returns null.
	 * 
	 * @param pattern - the search pattern
	 * @return null
	 * @throws Exception if a databse error occurs
	 */
	public IDObject[] searchLocalidades(String pattern) throws Exception {
		return null;
	}
	
	/**
	 * Searches for all ruas with a filter string. Not implemented, always returns null.
	 * 
	 * @param pattern - the search pattern
	 * @return null
	 * @throws Exception if a databse error occurs
	 */
	public IDObject[] searchRuas(String pattern) throws Exception {
		return null;
	}
	
	/**
	 * Create the DB tables corresponding to the current configuration.
	 */
	public void createTables() throws Exception {
		// The DDL follows the configuration at the time of this call, so init must come before it
		// when a custom configuration is used.
		AddressDDLCreator ddlCreator = new AddressDDLCreator(configuration);
		Update[] updates = ddlCreator.createDDL();
		
		// Statements run in the order createDDL returns them. The first one that fails throws, and
		// the remaining ones are not executed.
		for (Update update: updates) {
			EXECUTER.executeQuery(update);
		}
	}
}
