/*
 * Declares the data-access contract a provider fulfils: connection checks, opaque transactions,
 * save and delete, single-object loads and list loads. T bounds the object types handled, and TE
 * is the checked exception a provider raises. Most operations come in two forms, one taking a
 * transaction handle and one without. Two further listLoad variants join tables through ForeignKey
 * lists and throw their own exception types instead of TE.
 */
package com.renratra.entity;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.evo.EvoJoinObject;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;

import java.util.List;

public interface ProviderInterface<T extends Persistent,TE extends Exception> {
	
    public boolean testConnection() throws TE;

    public void close();

    public void reconnect();

    /**
     * The returned handle has no declared type; callers pass it back unchanged to commit, rollback
     * and the transactional operations.
     */
    public Object begin() throws TE ;

    public void commit(Object transaction) throws TE;

    public void rollback(Object transaction) throws TE;

    public void delete(T object, Object transaction) throws TE;

    public void save(T object, Object transaction) throws TE;

    /**
     * The load overloads select one object by a single key, by a key with a named column, by value
     * and name arrays, or by value and Field arrays. Instantiation and access exceptions are
     * declared because each result is created from daoClass.
     */
    public <DAO_CLASS extends T> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object key, Object transaction) throws TE, InstantiationException, IllegalAccessException;

    public <DAO_CLASS extends T> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object key, String keyName, Object transaction) throws TE, InstantiationException ,IllegalAccessException;

    public <DAO_CLASS extends T> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object[] values, String[] names, Object transaction) throws TE, InstantiationException, IllegalAccessException;

    public <DAO_CLASS extends T> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object key) throws TE, InstantiationException ,IllegalAccessException;

    public <DAO_CLASS extends T> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object key, String keyName) throws TE,InstantiationException ,IllegalAccessException;

    public <DAO_CLASS extends T> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object[] values, String[] names) throws TE,InstantiationException ,IllegalAccessException;

    public <DAO_CLASS extends T>  DAO_CLASS load(Class<DAO_CLASS> daoClass, Object[] values, Field[] fields) throws TE,InstantiationException ,IllegalAccessException;

    public <DAO_CLASS extends T> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Object[] values, String[] names, String[] orderBy, Object transaction) throws TE, InstantiationException, IllegalAccessException;

    /**
     * Unlike the array form, this variant filters with a prebuilt Expression; the overload below
     * also takes a limit.
     */
    public <DAO_CLASS extends T> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Expression condition, String[] orderBy, Object transaction) throws TE, InstantiationException, IllegalAccessException;

    public <DAO_CLASS extends T> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Expression condition, String[] orderBy, int limit, Object transaction) throws TE, InstantiationException, IllegalAccessException;

    public <DAO_CLASS extends T> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Object[] values, String[] names, String[] orderBy) throws TE,InstantiationException ,IllegalAccessException;
    
    /**
     * Takes no filter values, only a varargs list of field names.
     */
    public <DAO_CLASS extends T> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, String...fieldNames) throws TE,InstantiationException ,IllegalAccessException;

	/**
	 * Restricted to EvoDataObject subclasses. The foreign keys supply the join clauses, and
	 * EvoDataException replaces TE.
	 */
	public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, List<ForeignKey> foreignKeys, Expression condition, String... orderBy) throws InstantiationException, IllegalAccessException, EvoDataException;
	
	/**
	 * Returns joined rows as EvoJoinObject values rather than typed objects, and declares plain
	 * Exception.
	 */
	public List<EvoJoinObject> listLoad(List<ForeignKey> foreignKeys, Expression condition, String... orderBy) throws Exception;
}
