/*
 * Persists EvoDataObject instances through a lazily created JDBCManager, turning loads, saves and
 * deletes into Select2, Insert, Update and Delete statements. Transactions are tracked by opaque
 * keys from TransactionKeyGenerator, each bound to an executer that stays marked busy until commit
 * or rollback frees it for reuse. Calls made without a registered key run on the manager's shared
 * executer. Query results are cached per provider through ObjectCacheServer, under a key built
 * from the SQL text, order and row cap. Objects built from freshly queried rows pass through
 * uniquityControl, and saves and deletes invalidate the cache entries of the affected classes.
 */
package com.renratra.entity.evo;

import com.renratra.entity.DBManagerProviderInterface;
import com.renratra.entity.ForeignKey;
import com.renratra.entity.ProviderInterface;
import com.renratra.entity.uniquity.UniquityControl;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.persistence.PersistenceProvider;
import com.renratra.utils.arrays.ResultSet2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.datadb.ObjectCacheServer;
import com.renratra.utils.datadb.cacheutils.CacheClassDefinitionEntryFactory;
import com.renratra.utils.datadb.cacheutils.CacheProperties;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Delete;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Transaction, save, delete and load paths call init() first, so the JDBC manager is created on
 * first use rather than in the constructor.
 */
public class EvoDataProvider implements ProviderInterface<EvoDataObject<?>, EvoDataException>, DBManagerProviderInterface, PersistenceProvider {

    /**
     * These three values are passed to the JDBCManager constructor in init(), in this order, after
     * the credentials.
     */
    private static final int DEFAULT_MAX_CON = 6;
    private static final int DEFAULT_SHARED_CON = 1;
    private static final int DEFAULT_EXCLUSIVE_CON = 5;
    /**
     * Row cap for list loads; with Integer.MAX_VALUE the truncation branch in loadFromDatabase is
     * not reached by them, while single-object loads pass 1.
     */
    private static final int MAX_OBJECTS = Integer.MAX_VALUE;
    private final ConnectionIdentity connIden;
    /**
     * Holds the executers handed out for transactions, mapped to true when free and false while
     * bound to a key. Insertion order decides which free executer begin() reuses first.
     */
    private final Map<Executer, Boolean> CONNECTIONS_STATE = new LinkedHashMap<Executer, Boolean>();
    /**
     * Maps open transaction keys to the executer running them; getExecuter looks keys up here and
     * falls back to the shared executer when a key is absent.
     */
    private final Map<Object, Executer> ACTIVE_TRANSACTIONS = new LinkedHashMap<Object, Executer>();
    /**
     * Objects that are loaded, saved or deleted are passed to this; loads keep the instance it
     * returns in place of the one just built.
     */
    private final UniquityControl uniquityControl = new UniquityControl(2500);
    private DBManager manager;
    /**
     * When true, the public load methods consult the cache before querying the database.
     */
    private boolean isUsingCache = true;

    public EvoDataProvider(ConnectionIdentity iden) {
        this.connIden = iden;
        // Registers LRU eviction for this provider's cache entries; entries are keyed by the
        // provider instance, so separate instances do not share cached results.
        ObjectCacheServer.setCacheType(this, CacheClassDefinitionEntryFactory.Type.LRU);
    }

    // Debug only!
    public void debugStatus(String place) {

        // Dumps both maps to standard output: each executer with its free flag, then each
        // transaction key with its executer.
        StringBuilder builder = new StringBuilder();
        builder.append("EvoDataProvider " + place + " status: \n");
        builder.append("ConnectionsState" + CONNECTIONS_STATE.size() + ":\n");
        for (Executer exe : CONNECTIONS_STATE.keySet()) {
            builder.append("Executer: " + exe.toString() + " -> Free?:" + CONNECTIONS_STATE.get(exe) + "\n");

        }

        builder.append("ActiveTransactions: " + ACTIVE_TRANSACTIONS.size() + "\n");
        Set<Object> keys = ACTIVE_TRANSACTIONS.keySet();
        for (Object o : keys) {

            builder.append("Object: " + o.toString() + " -> Executer:" + ACTIVE_TRANSACTIONS.get(o) + "\n");

        }

        System.out.println(builder.toString());


    }

    /**
     * The setting is forwarded only when the manager exists; if this is called before init(), the
     * value is dropped and not reapplied when init() later creates the manager.
     */
    public void setReadOnly(boolean ro) {
        if (manager != null) {
            manager.setReadOnly(ro);
        }
    }

    public boolean getReadOnly() {
        // Reports false until a manager has been created.
        boolean result = false;
        if (manager != null) {
            result = manager.getReadOnly();
        }
        return result;
    }

    /**
     * Cambia si se usa el cache como primera medida o no.
     */
    public void setIsUsingCache(boolean isUsingCache) {
        this.isUsingCache = isUsingCache;
    }

    /**
     * Obtiene si se usa el cache como primera medida o no.
     */
    public boolean getIsUsingCache() {
        return this.isUsingCache;
    }

    /**
     * Limpia el cache de esta instancia de provider. Atencion, no limpia los
     * cache de distintos PROVIDER para una misma base de datos.
     */
    public void clearCache() {
        clearCache(null);
    }

    /**
     * Limpia el cache de esta instancia de provider para una clase en
     * especifica. Si se pasa null, entonces se limpia todo el cache de la
     * instancia.
     */
    public void clearCache(Class<? extends Persistent<?>> objectClass) {
        if (objectClass != null) {
            ObjectCacheServer.clearCache(this, objectClass);
        } else {
            ObjectCacheServer.clearCache(this);
        }
    }

    /**
     * Cambia las caracteristicas del cache LRU. Para esto, el tipo de cache
     * tambien debe ser LRU.
     */
    public void setLRUSize(int size) {
        ObjectCacheServer.setProperty(this, CacheProperties.Property.LRU_SIZE, size);
    }

    /**
     * Cambia las caracteristicas del cache TTL. Para esto, el tipo de cache
     * tambien debe ser TTL.
     */
    public void setTTLSeconds(int seconds) {
        ObjectCacheServer.setProperty(this, CacheProperties.Property.TTL_SECONDS, seconds);
    }

    /**
     * Creates the JDBCManager once from the connection identity. Later calls do nothing until
     * close() nulls the field, so any data call after close() reconnects. A DBException from
     * construction is rethrown wrapped.
     */
    private void init() throws EvoDataException {
        try {
            if (manager == null) {
                manager = new JDBCManager(connIden.getJDBCUrl(), connIden.getUsername(), connIden.getPassword(), DEFAULT_MAX_CON, DEFAULT_SHARED_CON, DEFAULT_EXCLUSIVE_CON, null);
            }
        } catch (DBException ex) {
            throw new EvoDataException(ex);
        }

    }

    @Override
    public boolean testConnection() throws EvoDataException {
        init();

        // Succeeds only if an executer can be obtained and both BEGIN and COMMIT run; any failure
        // propagates as EvoDataException, so the method never returns false.
        Object key = begin();
        commit(key);
        return true;
    }

    /**
     * Inicia una transaccion devolviendo la clave. Dicha transaccion se debe
     * terminar usando commit(Object) o rollback(Object).
     */
    @Override
    public Object begin() throws EvoDataException {
        init();
        Executer exec = null;
        Object key = null;
        // Scans the executers in insertion order and takes the first one flagged free, marking it
        // busy and binding a fresh key to it.
        Iterator<Executer> iter = CONNECTIONS_STATE.keySet().iterator();
        while (iter.hasNext()) {
            Executer obj = iter.next();
            if (CONNECTIONS_STATE.get(obj)) {
                exec = obj;
                key = TransactionKeyGenerator.getNewKey();
                CONNECTIONS_STATE.put(exec, false);
                ACTIVE_TRANSACTIONS.put(key, exec);
                break;
            }
        }

        try {
            // No free executer was found, so a new exclusive one is requested and named after the
            // current pool size; with two executers already registered it is named
            // "EvoConnection<2>".
            if (key == null) {
                key = TransactionKeyGenerator.getNewKey();
                exec = manager.getExclusiveExecuter("EvoConnection<" + CONNECTIONS_STATE.size() + ">");
                CONNECTIONS_STATE.put(exec, false);
                ACTIVE_TRANSACTIONS.put(key, exec);
            }
            // BEGIN is sent only after the key is registered, so a failure here can undo both map
            // entries.
            exec.executeQuery(Begin.BEGIN);

        } catch (DBException ex) {
            // On failure the executer is returned to the manager and dropped from both maps, so it
            // is not handed out again; the caller receives no key.
            try {
                manager.releaseExclusiveExecuter(exec);
                CONNECTIONS_STATE.remove(exec);
                ACTIVE_TRANSACTIONS.remove(key);
            } catch (DBException ex1) {
                ErrorLogger.logException(ex1);
            }
            throw new EvoDataException(ex);
        }

        return key;
    }

    @Override
    public void close() {
        // Closing drops every executer and transaction key. Keys issued before the close no longer
        // resolve, and later calls get the shared executer of a new manager.
        if (manager != null) {
            try {
                manager.close();
            } catch (DBException ex) {
                ErrorLogger.logException(ex);
            }
            CONNECTIONS_STATE.clear();
            ACTIVE_TRANSACTIONS.clear();
            manager = null;
        }
    }

    @Override
    public void commit(Object transactionKey) throws EvoDataException {
        init();
        Executer exec = null;
        try {
            // An unknown key resolves to the shared executer, and COMMIT then runs there.
            exec = getExecuter(transactionKey);
            exec.executeQuery(Commit.COMMIT);
            // A successful commit returns the executer to the free set for the next begin().
            CONNECTIONS_STATE.put(exec, true);
            ACTIVE_TRANSACTIONS.remove(transactionKey);
        } catch (DBException ex) {
            // rollbackSilent only unbinds the key and marks its executer free; it sends no
            // statement. The following lines mark the resolved executer free.
            rollbackSilent(transactionKey);
            if (exec != null) {
                CONNECTIONS_STATE.put(exec, true);
                ACTIVE_TRANSACTIONS.remove(transactionKey);
            }
            throw new EvoDataException(ex);
        }
    }

    /**
     * Every object of the class, as listLoad without order; failures come out unchecked.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> List<T> loadAll(Class<T> objectClass) {
        try {
            // The raw cast selects listLoad(Class, String...) with no sort, giving every row of
            // the class's table; checked exceptions are wrapped in RuntimeException.
            return (List<T>) listLoad((Class) objectClass);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Virtual2DArray executeSelect(Select sel, Object transactionKey) throws EvoDataException {
        Virtual2DArray array = null;
        try {
            // Runs on the executer bound to the key, or on the shared one for null or unknown
            // keys; the raw result is returned without being mapped to objects.
            Executer exec = this.getExecuter(transactionKey);
            array = exec.executeQuery(sel);

        } catch (DBException e) {
            throw new EvoDataException(e);
        }

        return array;
    }

    @Override
    public void reconnect() {
        // Reconnection is lazy: close() discards the manager, and the next call that runs init()
        // builds a new one.
        this.close();
    }

    @Override
    public <OUTER_CLASS extends EvoDataObject<?>> OUTER_CLASS load(Class<OUTER_CLASS> outerClass, Object id) throws EvoDataException, InstantiationException, IllegalAccessException {
        // Casting null to Object picks the (Class, Object, Object) overload, a primary-key load
        // outside any transaction, rather than the String property overload.
        return this.load(outerClass, id, (Object) null);
    }

    @Override
    public <OUTER_CLASS extends EvoDataObject<?>> OUTER_CLASS load(Class<OUTER_CLASS> outerClass, Object id, String idFieldNames) throws EvoDataException, InstantiationException, IllegalAccessException {
        // Resolves to load(Class, Object, String, Object), a single-property match run without a
        // transaction.
        return this.load(outerClass, id, idFieldNames, null);
    }

    @Override
    public <OUTER_CLASS extends EvoDataObject<?>> OUTER_CLASS load(Class<OUTER_CLASS> outerClass, Object[] id, String[] idFieldNames) throws EvoDataException, InstantiationException, IllegalAccessException {
        // Resolves to the public multi-property load, run without a transaction.
        return this.load(outerClass, id, idFieldNames, null);
    }

    @Override
    public <OUTER_CLASS extends EvoDataObject<?>> OUTER_CLASS load(Class<OUTER_CLASS> outerClass, Object[] id, Field[] idFieldNames) throws EvoDataException, InstantiationException, IllegalAccessException {
        // Resolves to the private Field[] overload, run without a transaction.
        return this.load(outerClass, id, idFieldNames, null);
    }

    /**
     * Does only bookkeeping: unbinds the key and frees its executer. A DBException on this path is
     * logged, not thrown.
     */
    private void rollbackSilent(Object transactionKey) {
        try {
            freeConnection(transactionKey);
        } catch (DBException ex) {
            ErrorLogger.logException(ex);
        }
    }

    private void freeConnection(Object transactionKey) throws DBException {
        // A key that is not registered leaves both maps unchanged.
        Executer exec = ACTIVE_TRANSACTIONS.remove(transactionKey);
        if (exec != null) {
            CONNECTIONS_STATE.put(exec, true);
        }
    }

    @Override
    public void rollback(Object transactionKey) throws EvoDataException {
        init();
        Executer exec = null;
        try {
            exec = getExecuter(transactionKey);
            // After a successful ROLLBACK the executer is freed for reuse, as after a commit.
            exec.executeQuery(Rollback.ROLLBACK);
            freeConnection(transactionKey);
        } catch (DBException ex) {
            // When ROLLBACK itself fails, the executer is released to the manager and removed from
            // both maps instead of being returned to the free set.
            if (exec != null) {
                try {
                    manager.releaseExclusiveExecuter(exec);
                } catch (DBException ex1) {
                    ErrorLogger.logException(ex1);
                }
                CONNECTIONS_STATE.remove(exec);
                ACTIVE_TRANSACTIONS.remove(transactionKey);
            }
            throw new EvoDataException(ex);
        }



    }

    /**
     * Builds "pk1 = v1 AND pk2 = v2 ..." from the object's primary-key names and values, which
     * must be in matching order.
     */
    private static Expression getPrimaryKeyExpression(EvoDataObject<?> object) {
        String[] pkNames = object.getPrimaryKeyNames();
        Object[] pk = object.getPrimaryKey().getArray();
        return getAndExpression(EvoDataProvider.convertStringToField(pkNames), pk);
    }

    /**
     * A property counts as a reference when its value is an EvoDataObject and its name begins with
     * "to_", in any case.
     */
    private static boolean isReferenceAssignment(String name, Object obj) {

        return obj instanceof EvoDataObject && name.toLowerCase().startsWith("to_");

    }

    private static Field[] convertStringToField(String[] names) {
        Field[] fields = new Field[names.length];
        for (int i = 0; i < fields.length; i++) {

            fields[i] = new Field(names[i]);

        }

        return fields;
    }

    /**
     * Names and values are paired by index, so values must be at least as long as names; null or
     * empty names yield a null expression.
     */
    private static Expression getAndExpression(Field[] names, Object[] values) {

        Expression exp = null;



        if (names != null && names.length > 0) {
            // The first pair is always compared directly, even when it would qualify as a
            // reference.
            exp = names[0].isEqual(values[0]);
            for (int i = 1; i < names.length; i++) {

                // For a reference such as name "TO_CLIENT" holding an object, the prefix is
                // dropped to give "client". That key is looked up in the referenced object's
                // primary-key map, and the condition becomes client = that key value.
                if (isReferenceAssignment(names[i].getName(), values[i])) {

                    EvoDataObject<?> object = (EvoDataObject<?>) values[i];

                    String name = names[i].getName().toLowerCase().substring(3, names[i].getName().length());
                    Object primaryKey = object.getPrimaryKey().getMap().get(name);

                    exp = exp.and(new Field(name).isEqual(primaryKey));
                } else {
                    exp = exp.and(names[i].isEqual(values[i]));
                }

            }
        }
        return exp;
    }

    @Override
    public void delete(EvoDataObject<?> object, Object transactionKey) throws EvoDataException {
        // Null is rejected before init(), so no connection is created for it.
        if (object == null) {
            throw new EvoDataException("parameter object can't be null");
        }

        init();

        Delete delete = null;

        // An object never stored has no row, so no DELETE is built; the cache and uniquityControl
        // are still cleared below.
        if (!object.isNew()) {
            Expression exp = getPrimaryKeyExpression(object);
            delete = new Delete(object.getTableName(), exp);
        }

        try {
            Executer exec = this.getExecuter(transactionKey);
            if (delete != null) {
                exec.executeQuery(delete);
            }

            // Drops every cached query result for the object's class, since any of them may
            // contain the deleted row.
            ObjectCacheServer.deleteCache(this, object.getClass());
            uniquityControl.deleteObject(object);
        } catch (DBException ex) {
            // Without a key the shared executer was used and there is nothing to unbind.
            if (transactionKey != null) {
                rollbackSilent(transactionKey);
            }
            throw new EvoDataException(ex);
        }
    }

    /**
     * Null and unregistered keys both fall back to the manager's shared executer, so such
     * statements run outside any transaction begun by this provider.
     */
    private Executer getExecuter(Object transactionKey) throws DBException {
        Executer exec = null;
        if (transactionKey == null) {
            exec = manager.getSharedExecuter(this);
        } else {
            exec = ACTIVE_TRANSACTIONS.get(transactionKey);
            if (exec == null) {
                exec = manager.getSharedExecuter(this);
            }
        }
        return exec;
    }

    /**
     * Picks fields from getDBFieldNames: dirtyOnly keeps only changed fields, and nonPkOnly keeps
     * only fields not in the primary key. For fields a, b and id, with id as the key and only b
     * changed, (true, false) gives b and (false, true) gives a and b.
     */
    private Assignment[] getAssignmentsFromObject(EvoDataObject<?> object, boolean dirtyOnly, boolean nonPkOnly) {
        String[] propsNames = object.getDBFieldNames();
        List<String> pkNames = Arrays.asList(object.getPrimaryKeyNames());
        Map<String, Object> map = object.getPropertiesValues(propsNames);
        List<Assignment> assign = new LinkedList<Assignment>();
        for (int i = 0; i < propsNames.length; i++) {
            if ((!dirtyOnly || object.isFieldDirty(propsNames[i])) && (!nonPkOnly || !pkNames.contains(propsNames[i]))) {
                assign.add(new Assignment(propsNames[i], map.get(propsNames[i])));
            }
        }
        return assign.toArray(new Assignment[assign.size()]);
    }

    @Override
    public void save(EvoDataObject<?> object, Object transactionKey) throws EvoDataException {

        init();
        // An object without a provider is bound to this one; an existing provider is left
        // unchanged.
        if (object.getProvider() == null) {
            object.setProvider(this);
        }

        try {
            Executer exec = this.getExecuter(transactionKey);
            if (object.isNew()) {

                // Inserts send only the dirty fields, including primary-key fields if they were
                // set.
                Insert insert = new Insert(object.getTableName(), getAssignmentsFromObject(object, true, false));
                Virtual2DArray array = exec.executeQuery(insert);

                // The first cell of the insert result is read as the generated key. An empty or
                // null result only logs a warning, and the object's key is not updated from it.
                if (array != null && array.columnLength() > 0) {
                    object.setPrimaryKeyFromVirtual2DArray(array, 0, 0);
                } else {
                    ErrorLogger.logException(new EvoDataException("WARNING: Insert returned null (use an AutoKeyRetriever): " + insert));
                }

            } else {
                // Updates write every non-key field regardless of dirtiness and match the row by
                // its current primary key.
                Update update = new Update(object.getTableName(), getAssignmentsFromObject(object, false, true), getPrimaryKeyExpression(object));
                exec.executeQuery(update);
            }
            // The object's own class loses its cached lists first, then each class of its
            // EvoDataObject-typed fields as found by getAffectedClasses.
            ObjectCacheServer.deleteCache(this, object.getClass());

            for (Class<?> clazz : getAffectedClasses(object)) {
                ObjectCacheServer.deleteCache(this, clazz);
            }

            // Dirty flags are cleared only after the statement succeeds, so a failed save keeps
            // them.
            object.clearDirtyFlags();

            // Registers the saved object with uniquityControl; the returned instance is not used
            // here.
            uniquityControl.getUniqueObject(object);
        } catch (DBException ex) {
            // Only the null-key case calls rollbackSilent. A failure inside a keyed transaction
            // leaves the key bound, for the caller to commit or roll back.
            if (transactionKey == null) {
                rollbackSilent(null);
            }
            throw new EvoDataException(ex);
        }
    }

    /**
     * Retorna las clases de los campos de este objeto que son EvoDataObject.
     */
    private List<Class<?>> getAffectedClasses(EvoDataObject<?> object) {
        // Classes are collected in field order and may repeat when several fields share a type.
        List<Class<?>> result = new LinkedList<Class<?>>();

        for (String name : object.getFieldNames()) {
            if (EvoDataObject.class.isAssignableFrom(object.getFieldClass(name))) {
                result.add(object.getFieldClass(name));
            }
        }

        return result;
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, String[] order) throws EvoDataException, InstantiationException, IllegalAccessException {

        // Property names and values are ANDed as in getAndExpression, with no transaction and no
        // row cap.
        return this.loadFromDatabase(daoClass, getAndExpression(EvoDataProvider.convertStringToField(propertyNames), values), order, null, MAX_OBJECTS, getIsUsingCache(), false);
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, String[] order, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {

        return this.loadFromDatabase(daoClass, getAndExpression(EvoDataProvider.convertStringToField(propertyNames), values), order, transactionKey, MAX_OBJECTS, getIsUsingCache(), false);
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Expression exp, String[] order, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        return this.loadFromDatabase(daoClass, exp, order, transactionKey, MAX_OBJECTS, getIsUsingCache(), false);

    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Expression exp, String[] order, int limit, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        // The limit goes into the SQL through setLimit, while the row cap stays at MAX_OBJECTS.
        return this.loadFromDatabase(daoClass, exp, order, transactionKey, MAX_OBJECTS, limit, getIsUsingCache(), false);
    }

    /**
     * Concatenates the SQL text, each sort term followed by "+", and the row cap. Query Q with
     * order {"a","b"} and cap 1 gives "Q*a+b+*1"; a null order appends the text "null", giving
     * "Q*null*1".
     */
    private static String getCacheKey(Select2 query, String[] order, int maxObjects) {


        String cacheID = query == null ? "" : query.toString() + "*";
        if (order != null) {
            for (String o : order) {
                cacheID += (o + "+");

            }
        } else {
            cacheID += order;
        }
        cacheID += "*" + maxObjects;

        return cacheID;

    }

    /**
     * A throwaway instance supplies the table name and column list, so the class needs an
     * accessible no-argument constructor.
     */
    private static <DAO_CLASS extends EvoDataObject<?>> Select2 getSelectQuery(Class<DAO_CLASS> daoClass, String[] tableNames, Integer[] joinTypes, Expression[] joinExpressions, Expression exp, String[] order) throws InstantiationException, IllegalAccessException {
        DAO_CLASS object = daoClass.newInstance();
        String[] fields = getFieldsAndPrimaryKey(object);

        // When join expressions are given without types, every join defaults to
        // Select2.JOIN_INNER.
        if(joinExpressions!=null && joinTypes==null){
        joinTypes = new Integer[joinExpressions.length];
               Arrays.fill(joinTypes, Select2.JOIN_INNER);
        }
        // With more than one table, the first column gains a DISTINCT prefix so that rows
        // duplicated by the join collapse. "T.a" becomes "DISTINCT T.a", and an existing prefix is
        // kept.
        if(tableNames!=null && tableNames.length>1 && fields!=null && fields.length>0){
            
             fields[0] = fields[0].toUpperCase().startsWith("DISTINCT ")?fields[0]:"DISTINCT "+fields[0];
          
        }
        // Without table names, the select reads only the class's own table.
        Select2 select = new Select2(tableNames == null ? new String[]{object.getTableName()} : tableNames, joinTypes, joinExpressions, fields, exp, order, null, null, null);
        
        return select;
    }

    private <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> loadFromDatabase(Class<DAO_CLASS> daoClass, Expression exp, String[] order, Object transactionKey, int maxObjects, boolean useCache, boolean forceRefresh) throws EvoDataException, InstantiationException, IllegalAccessException {
        // A limit of 0 means no LIMIT is set on the query.
        return loadFromDatabase(daoClass, exp, order, transactionKey, maxObjects, 0, useCache, forceRefresh);
    }

    private <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> loadFromDatabase(Class<DAO_CLASS> daoClass, Expression exp, String[] order, Object transactionKey, int maxObjects, int limit, boolean useCache, boolean forceRefresh) throws EvoDataException, InstantiationException, IllegalAccessException {
        Select2 select = getSelectQuery(daoClass, null, null, null, exp, order);
        if (limit > 0) {
            select.setLimit(limit);
        }
        return loadFromDatabase(daoClass, select, order, transactionKey, maxObjects, useCache, forceRefresh);
    }

    private <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> loadFromDatabase(Class<DAO_CLASS> daoClass, Select2 query, String[] order, Object transactionKey, int maxObjects, boolean loadFromCache, boolean forceRefresh) throws EvoDataException, InstantiationException, IllegalAccessException {

        init();
        List<DAO_CLASS> list = null;


        // The key depends only on query text, order and cap; lookups and stores also pass the
        // class.
        String cacheKey = getCacheKey(query, order, maxObjects);
        if (loadFromCache && !forceRefresh && cacheKey != null) {

            // A cache hit skips the database entirely, including uniquityControl and the
            // transaction's executer.
            list = (List<DAO_CLASS>) ObjectCacheServer.getCache(this, daoClass, cacheKey);


        }
        if (list == null) {

            list = new LinkedList<DAO_CLASS>();
            try {
                Executer exec = this.getExecuter(transactionKey);
                Virtual2DArray array = exec.executeQuery(query);

                if (array.columnLength() > 0) {
                    int maxRows = array.columnLength();

                    // Rows past maxObjects are ignored after logging. Single loads pass 1, so a
                    // query matching three rows logs a warning and keeps only the first row.
                    if (maxRows > maxObjects) {
                        ErrorLogger.logException(new EvoDataException("Too many results for load (" + maxObjects + "<" + maxRows + "): <" + query + ">"));
                        maxRows = maxObjects;

                    }

                    // This instance is used only to compute the column list; each row gets its own
                    // instance below.
                    DAO_CLASS object = daoClass.newInstance();
                    String[] fields = getFieldsAndPrimaryKey(object);




                    for (int row = 0; row < maxRows; row++) {
                        object = daoClass.newInstance();
                        // Remembers the transaction, so loadFieldFromDatabase later queries on the
                        // same executer while that key is still active.
                        object.lastTransactionKey = transactionKey;

                        // Column order matches getFieldsAndPrimaryKey: the default load set first,
                        // then the key columns.
                        for (int col = 0; col < fields.length; col++) {
                            object.rawSet(fields[col], array.get(row, col));
                        }


                        // Key columns start right after the default load set. With three default
                        // fields and one key, the values are columns 0 to 2 and the key is read
                        // from column 3.
                        object.setPrimaryKeyFromVirtual2DArray(array, row, object.getDefaultLoadSet().length);
                        // forceRefresh is passed on, and the returned instance replaces the one
                        // just built before the provider is set and the flags are cleared.
                        object = uniquityControl.getUniqueObject(object, forceRefresh);
                        object.setProvider(this);
                        object.initLazyLoadFields();
                        object.clearDirtyFlags();
                        list.add(object);

                    }
                }
                // The cached list is unmodifiable, and the caller receives a fresh LinkedList copy
                // at the end, so changing that list does not alter the cache.
                list = Collections.unmodifiableList(list);
                // Results are cached even when loadFromCache is false, so a forced reload also
                // replaces the entry for its key.
                ObjectCacheServer.putCache(this, daoClass, cacheKey, list);
            } catch (DBException ex) {
                // A query failure unbinds the transaction key and frees its executer before the
                // exception is rethrown.
                rollbackSilent(transactionKey);
                throw new EvoDataException(ex);
            }
        }


        // Cached and freshly loaded results are both returned as a new mutable copy.
        return list == null ? null : new LinkedList<DAO_CLASS>(list);
    }

    public Object loadFieldFromDatabase(String fieldName, EvoDataObject<?> object) throws Exception {
        Expression whereExpression = null;

        // Builds the key condition from the object's current key values; the select returns only
        // the named column.
        for (String pKey : object.getPrimaryKeyNames()) {

            if (whereExpression == null) {
                whereExpression = new Field(pKey).isEqual(object.get(pKey));
            } else {
                whereExpression = whereExpression.and(new Field(pKey).isEqual(object.get(pKey)));
            }


        }
        Select2 query = new Select2(object.getTableName(), whereExpression, fieldName);


        // Uses the key the object was loaded under; once that transaction has ended, the shared
        // executer answers instead.
        Executer exec = this.getExecuter(object.lastTransactionKey);
        Virtual2DArray array = exec.executeQuery(query);

        Object result = null;
        // No matching row gives null, the same result as a null column value.
        if (array.columnLength() > 0) {
            result = array.get(0, 0);
        }

        return result;


    }

    /**
     * Columns are qualified with the table name. Table CLIENT with default fields name and age and
     * key id gives CLIENT.name, CLIENT.age, CLIENT.id.
     */
    private static String[] getFieldsAndPrimaryKey(EvoDataObject<?> object) {
        String prefix = object.getTableName() + ".";
        String[] primaryKeyNames = object.getPrimaryKeyNames();
        String[] defaultFieldNames = object.getDefaultLoadSet();
        String[] result = new String[defaultFieldNames.length + primaryKeyNames.length];
        int i = 0;
        for (int j = 0; j < defaultFieldNames.length; j++) {
            result[i] = prefix + defaultFieldNames[j];
            i++;
        }

        // También toma los campos de los Primary key.
        for (int j = 0; j < primaryKeyNames.length; j++) {
            result[i] = prefix + primaryKeyNames[j];
            i++;
        }

        return result;
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object id, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        // The instance only provides the key names; the id value is paired with the first of them.
        DAO_CLASS object = daoClass.newInstance();
        // A maxObjects of 1 caps the result at one row, and no match yields null.
        List<DAO_CLASS> list = loadFromDatabase(daoClass, getAndExpression(EvoDataProvider.convertStringToField(object.getPrimaryKeyNames()), new Object[]{id}), (String[]) null, transactionKey, 1, getIsUsingCache(), false);
        if (list.isEmpty()) {
            object = null;
        } else {
            object = list.get(0);
        }

        return object;
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object value, String propertyName, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        DAO_CLASS object = null;
        // The property match caps at one row like the key load, and no match returns null.
        List<DAO_CLASS> list = loadFromDatabase(daoClass, getAndExpression(EvoDataProvider.convertStringToField(new String[]{propertyName}), new Object[]{value}), (String[]) null, transactionKey, 1, getIsUsingCache(), false);
        if (list.isEmpty()) {
            object = null;
        } else {
            object = list.get(0);
        }

        return object;
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        DAO_CLASS object = null;
        List<DAO_CLASS> list = loadFromDatabase(daoClass, getAndExpression(EvoDataProvider.convertStringToField(propertyNames), values), (String[]) null, transactionKey, 1, getIsUsingCache(), false);
        if (list.isEmpty()) {
            object = null;
        } else {
            object = list.get(0);
        }
        return object;
    }

    /**
     * Same as the String[] overload, but takes ready Field objects, so the names are not wrapped
     * again.
     */
    private <DAO_CLASS extends EvoDataObject<?>> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object[] values, Field[] propertyNames, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        DAO_CLASS object = null;
        List<DAO_CLASS> list = loadFromDatabase(daoClass, getAndExpression(propertyNames, values), (String[]) null, transactionKey, 1, getIsUsingCache(), false);
        if (list.isEmpty()) {
            object = null;
        } else {
            object = list.get(0);
        }
        return object;
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, String... sort) throws EvoDataException, InstantiationException, IllegalAccessException {
        // Loads with no filter and no transaction, passing the sort terms on as the order.
        return this.listLoad(daoClass, (Expression) null, sort, null);

    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> returnClass, List<ForeignKey> joinPath, Expression where, String... order) throws InstantiationException, IllegalAccessException, EvoDataException {
        // A null join path is treated as empty.
        joinPath = joinPath == null ? new LinkedList<ForeignKey>() : joinPath;
        String[] tableNames = new String[joinPath.size() + 1];
        Expression[] joinExpressions = new Expression[joinPath.size()];
        Integer[] joinTypes = new Integer[joinPath.size()];
        int i = 0;
        for (ForeignKey fk : joinPath) {
            EvoDataObject<?> sourceObject = (EvoDataObject<?>) fk.getSourceObject().newInstance();
            String fkProperty = fk.getSourceProperty();

            EvoDataObject<?> destinyObject = (EvoDataObject<?>) fk.getDestinyObject().newInstance();
            String destinyProperty = fk.getDestinyProperty();

            String sourceTableName = sourceObject.getTableName();
            String destinyTableName = destinyObject.getTableName();
            // Each foreign key adds its destination table, and the first key's source table goes
            // in slot 0, so a path A→B→C yields tables A, B, C.
            tableNames[i + 1] = destinyTableName;
            // Without an explicit destination property, the join targets the destination's
            // qualified primary key, for example source property client_id joined to CLIENT.id.
            String destinyField = destinyProperty != null ? destinyProperty : destinyTableName + "." + destinyObject.getPrimaryKeyName();
            joinExpressions[i] = new Field(fkProperty).isEqual(new Field(destinyField));

            joinTypes[i] = fk.getJoin().getType();

            if (i == 0) {
                tableNames[0] = sourceTableName;
            }
            i++;
        }
        Select2 query = getSelectQuery(returnClass, tableNames, joinTypes, joinExpressions, where, order);
        // Reads bypass the cache and run on the shared executer with no row cap; the result is
        // still written to the cache.
        return this.loadFromDatabase(returnClass, query, order, null, Integer.MAX_VALUE, false, false);
    }

    @Override
    public List<EvoJoinObject> listLoad(List<ForeignKey> joinPath, Expression where, String... order) throws Exception {
        List<EvoJoinObject> result = new LinkedList<EvoJoinObject>();
        joinPath = joinPath == null ? new LinkedList<ForeignKey>() : joinPath;
        // Holds the distinct classes along the path in first-seen order; their columns are
        // selected and rebuilt in this order.
        List<Class<? extends EvoDataObject<?>>> objectsForClass = new LinkedList<Class<? extends EvoDataObject<?>>>();

        String[] tableNames = new String[joinPath.size() + 1];
        Expression[] joinExpressions = new Expression[joinPath.size()];
        int i = 0;
        String tableName = null;
        for (ForeignKey fk : joinPath) {
            EvoDataObject<?> sourceObject = (EvoDataObject<?>) fk.getSourceObject().newInstance();
            EvoDataObject<?> destinyObject = (EvoDataObject<?>) fk.getDestinyObject().newInstance();
            String sourceTableName = sourceObject.getTableName();
            if (tableName == null) {
                tableName = sourceTableName;
            }

            tableNames[i + 1] = destinyObject.getTableName();
            joinExpressions[i] = fk.getJoinExpression();
            if (i == 0) {
                tableNames[0] = sourceTableName;
            }
            Class<? extends EvoDataObject<?>> sourceObjectClass = (Class<? extends EvoDataObject<?>>) sourceObject.getClass();
            Class<? extends EvoDataObject<?>> destinyObjectClass = (Class<? extends EvoDataObject<?>>) destinyObject.getClass();
            if (!objectsForClass.contains(sourceObjectClass)) {
                objectsForClass.add(sourceObjectClass);
            }
            if (!objectsForClass.contains(destinyObjectClass)) {
                objectsForClass.add(destinyObjectClass);
            }

            i++;
        }

        List<String> allFields = new LinkedList<String>();
        for (Class<? extends EvoDataObject<?>> daoClass : objectsForClass) {
            EvoDataObject<?> object = daoClass.newInstance();
            String[] fields = getFieldsAndPrimaryKey(object);
            for (String field : fields) {
                // Each column gets an alias without dots so it can be read by name: CLIENT.id
                // becomes "CLIENT.id as fieldCLIENTid".
                allFields.add(field + " as field" + field.replaceAll("\\.", ""));
            }
        }

        String[] fields = allFields.toArray(new String[allFields.size()]);
        Integer[] joinTypes = null;
        if (joinExpressions != null) {
            // Join types come from each foreign key's join, at the same index as its expression.
            joinTypes = new Integer[joinPath.size()];
            for (int jti = 0; jti < joinPath.size(); jti++) {
                joinTypes[jti] = joinPath.get(jti).getJoin().getType();
            }
        }
        Select2 query = new Select2(tableNames == null ? new String[]{tableName} : tableNames, joinTypes, joinExpressions, fields, where, order, null, null, null);

        init();
        Executer exec = this.getExecuter(null);
        // The result is cast to ResultSet2DArray for access to columns by name.
        ResultSet2DArray array = (ResultSet2DArray) exec.executeQuery(query);

        if (array.columnLength() > 0) {
            for (int row = 0; row < array.columnLength(); row++) {
                EvoJoinObject join = new EvoJoinObject(joinPath);
                // Each row yields one object per class on the path, filled from that class's
                // aliased columns.
                for (Class<? extends EvoDataObject<?>> daoClass : objectsForClass) {
                    EvoDataObject<?> object = daoClass.newInstance();
                    object = daoClass.newInstance();
                    object.lastTransactionKey = null;
                    String[] objectFields = getFieldsAndPrimaryKey(object);
                    for (int col = 0; col < objectFields.length; col++) {
                        object.rawSet(objectFields[col], array.get(row, "field" + objectFields[col].replaceAll("\\.", "")));
                    }

                    if (object.getPrimaryKeyNames() != null && object.getPrimaryKeyNames().length > 0) {
                        // Key columns are located through the alias of the first key name; without
                        // key names, column 0 is used.
                        object.setPrimaryKeyFromVirtual2DArray(array, row, array.getColumnIndexForName("field" + object.getTableName() + object.getPrimaryKeyNames()[0]));
                    } else {
                        object.setPrimaryKeyFromVirtual2DArray(array, row, 0);
                    }
                    // An object counts as absent when it has no key or any key value is null, as
                    // with unmatched rows of outer joins; absent classes are recorded with
                    // addNull.
                    boolean isNull = (object.getPrimaryKey() == null || object.getPrimaryKey().getArray() == null || object.getPrimaryKey().getArray().length == 0);
                    if (!isNull) {
                        Object[] pkeys = object.getPrimaryKey().getArray();
                        for (Object pkey : pkeys) {
                            isNull |= (pkey == null);
                        }
                    }
                    if (isNull) {
                        join.addNull((Class<? extends EvoDataObject<?>>) object.getClass());
                    } else {
                        // Present objects go through uniquityControl like ordinary loads, then
                        // receive the provider and have their flags cleared.
                        object = uniquityControl.getUniqueObject(object);
                        object.setProvider(this);
                        object.initLazyLoadFields();

                        object.clearDirtyFlags();

                        join.add(object);
                    }


                }
                result.add(join);
            }
        }

        return result;

    }

    public void refresh(EvoDataObject<?> object) throws EvoDataException, InstantiationException, IllegalAccessException {
        // Defaults to a forced refresh.
        this.refresh(object, true);
    }

    public void refresh(EvoDataObject<?> object, boolean force) throws EvoDataException, InstantiationException, IllegalAccessException {
        // Nothing happens for null objects or objects without a primary key.
        if (object != null && object.getPrimaryKey() != null) {
            // Re-queries by primary key on the shared executer and skips the cache read. The
            // returned list is discarded, while force reaches uniquityControl and the cache entry
            // for this query is replaced.
            loadFromDatabase(object.getClass(), getAndExpression(EvoDataProvider.convertStringToField(object.getPrimaryKey().getNames()), object.getPrimaryKey().getArray()), null, null, 1, false, force);
        }
    }

    /**
     * Devuelve el DBManager usado por el provider.
     *
     * @return DBManager
     */
    @Override
    public DBManager getDBManager() {
        // Creates the manager on demand; if creation fails, the error is logged and null is
        // returned.
        if (manager == null) {
            try {
                init();
            } catch (EvoDataException e) {
                ErrorLogger.logException(e);
            }

        }

        return manager;
    }
}
