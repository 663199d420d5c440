/*
 * Base for persistent entities that pair a foreign key property with a referenced object property.
 * Static maps, filled by register and keyed by the subclass's class identifier, keep the two sides
 * of each pair consistent. Subclasses hold the values and expose them through rawGet and rawSet.
 * preProcess tracks dirtiness per field and for the whole object and clears the stale side of a
 * pair, while prepare lazily rebuilds a missing side from the other. Saving first saves dirty
 * referenced objects in the same transaction, and the one-argument save notifies listeners after
 * commit. Equality and hashing follow the primary key, falling back to identity for unsaved
 * objects.
 */
package com.renratra.entity.evo;

import com.renratra.entity.PrimaryKey;
import com.renratra.entity.ProviderInterface;
import com.renratra.entity.ProviderRegistry;
import com.renratra.entity.uniquity.UniqueObjectInterface;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.tables.ColumnizedObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

@SuppressWarnings( "unchecked" )
public abstract class EvoDataObject< IDClass extends PrimaryKey<?>> implements Persistent<IDClass>, UniqueObjectInterface, Comparable< EvoDataObject<IDClass> >, ColumnizedObject, IDObject
{

	// per class identifier: foreign key property <-> referenced object property
	private static final HashMap< String, HashMap< String, String > > FOREIGN_KEYS_TO_OBJECTS = new HashMap< String, HashMap< String, String > >();
	/**
	 * Reverse of the map above: for each class identifier, it maps a referenced object property to
	 * its foreign key property. register keeps both maps in step, and save iterates these keys to
	 * find referenced objects.
	 */
	private static final HashMap< String, HashMap< String, String > > OBJECTS_TO_FOREIGN_KEYS = new HashMap< String, HashMap< String, String > >();
	
	private EvoDataProvider provider = null;
	/**
	 * Change flags per field, indexed by getFieldIndex. Subclasses must allocate this array before
	 * preProcess, prepare or clearDirtyFlags runs.
	 */
	protected boolean[] dirtyProperties;
	/**
	 * Starts true, so a newly built object counts as changed until clearDirtyFlags runs.
	 */
	protected boolean dirty = true;
	/**
	 * True right after save performed an insert. checkGeneratedColumns then refreshes the object
	 * once, before the next prepare or preProcess.
	 */
	protected boolean generatedColumnsNotLoaded = false;

	/**
	 * An exception created when the object first turns dirty; its stack trace shows where that
	 * change happened. It is cleared along with the dirty flags.
	 */
	private Exception lastDirtyStack = null;
	
	protected Long lastAccess = null;
	/**
	 * Transaction of the latest save or delete. delete(), prepare's lazy load and fromReference
	 * reuse it, so follow-up reads run in that transaction.
	 */
	protected Object lastTransactionKey = null;

	protected Comparator< EvoDataObject<? extends PrimaryKey<?>> > comparator;
	
	/**
	 * Guarded by synchronizing on the list itself in registerListener, removeListener and
	 * fireObjectSaved.
	 */
	private final List< ObjectSavedInterface > listeners = new LinkedList<ObjectSavedInterface>();

	/**
	 * Records a foreign key property and its referenced object property in both maps. Registering
	 * the same name again for a class overwrites the earlier pairing.
	 */
	protected static void register( String classIdentifier, String propertyName, String referencedPropertyName )
	{
		if ( !FOREIGN_KEYS_TO_OBJECTS.containsKey( classIdentifier ) )
		{
			FOREIGN_KEYS_TO_OBJECTS.put( classIdentifier, new HashMap< String, String >() );
			OBJECTS_TO_FOREIGN_KEYS.put( classIdentifier, new HashMap< String, String >() );
		}
		FOREIGN_KEYS_TO_OBJECTS.get( classIdentifier ).put( propertyName, referencedPropertyName );
		OBJECTS_TO_FOREIGN_KEYS.get( classIdentifier ).put( referencedPropertyName, propertyName );
	}

	protected abstract String getClassIdentifier();

	protected abstract void rawSet( String field, Object value );

	protected abstract Object rawGet( String field );

	/**
	 * save uses this to tell an insert from an update when it sets generatedColumnsNotLoaded.
	 */
	public boolean isNew()
	{
		return getPrimaryKey() == null;
	}

	/**
	 * Lock state is the dirty flag alone. The deprecated setter below ignores its argument and
	 * changes nothing.
	 */
	@Override
	public boolean isLockedForRefresh()
	{
		return isDirty();
	}

	@Deprecated
	@Override
	public void setLockedForRefresh( boolean lock ) {}

	public Exception getLastDirtyStack()
	{
		return lastDirtyStack;
	}

	public Long getLastAccess()
	{
		return lastAccess;
	}

	public void setLastAccess( Long lastAccess )
	{
		this.lastAccess = lastAccess;
	}

	/**
	 * Runs in a transaction of its own, and listeners hear of the save only after the commit
	 * succeeds. If saving or committing throws, no listener is called. A failed save rolls the
	 * transaction back, and a failed commit frees its connection in the provider.
	 */
	@Override
	public void save() throws EvoDataException
	{
		// Cleared before begin; save(Object) then sets it to the new transaction.
		lastTransactionKey = null;
		Object transactionIdentifier = getProvider().begin();
		try
		{
			save( transactionIdentifier );
		}
		catch ( EvoDataException e )
		{
			getProvider().rollback( transactionIdentifier );
			throw e;
		}
		// Commit sits outside the try, so an exception from it skips both the rollback and the
		// listener notification.
		getProvider().commit( transactionIdentifier );
		
		fireObjectSaved();
	}

	/**
	 * Recursively saves each dirty object held in a registered object property, in the same
	 * transaction, and then saves this object.
	 */
	public void save( Object transactionIdentifier ) throws EvoDataException
	{
		lastTransactionKey = transactionIdentifier;

		String classID = getClassIdentifier();
		if ( OBJECTS_TO_FOREIGN_KEYS.containsKey( classID ) )
		{
			for ( String fkProperty : OBJECTS_TO_FOREIGN_KEYS.get( classID ).keySet() )
			{
				EvoDataObject< ? > object = (EvoDataObject< ? >) rawGet( fkProperty );
				if ( object != null && object.isDirty() )
				{
					object.save( transactionIdentifier );
				}
			}
		}

		// Captured before the provider call so the flag reflects this call. A new object leaves it
		// true; a resave of a keyed object leaves it false.
		boolean insert = isNew();
		getProvider().save( this, transactionIdentifier );
		generatedColumnsNotLoaded = insert;
	}

	public boolean getGeneratedColumnsNotLoaded()
	{
		return generatedColumnsNotLoaded;
	}

	/**
	 * Resets the whole-object flag, every field flag and the recorded dirty stack.
	 */
	protected void clearDirtyFlags()
	{
		dirty = false;
		for ( int n = 0; n < dirtyProperties.length; n++ )
		{
			dirtyProperties[n] = false;
		}
		lastDirtyStack = null;
	}

	@Override
	public void delete() throws EvoDataException
	{
		// Reuses the last transaction key, which may be null or belong to an earlier save.
		delete( lastTransactionKey );
	}

	public void delete( Object transactionKey ) throws EvoDataException
	{
		lastTransactionKey = transactionKey;
		getProvider().delete( this, transactionKey );
	}

	@Override
	public void setProvider( ProviderInterface< ? extends Persistent< ? >, ? extends Exception > prov )
	{
		setProvider( (EvoDataProvider) prov );
	}

	protected void setProvider( EvoDataProvider prov )
	{
		provider = prov;
	}

	public EvoDataProvider getProvider()
	{
		// Resolved lazily from the registry by runtime class on first use. A lookup failure is
		// logged and rethrown unchecked.
		if ( provider == null )
		{
			try
			{
				provider = (EvoDataProvider) ProviderRegistry.getProvider( null, getClass() );
			}
			catch ( Exception ex )
			{
				ErrorLogger.logException( ex );
				throw new RuntimeException( ex );
			}
		}
		return provider;
	}

	/**
	 * Takes a property and its intended value. It first loads any pending generated columns, then
	 * compares against the raw old value, with null equal to null. On a change it sets the object
	 * and field dirty flags.
	 */
	protected void preProcess( String name, Object value ) throws EvoDataException
	{
		checkGeneratedColumns();

		Object oldValue = rawGet( name );
		boolean changed = oldValue == null ? value != null : !oldValue.equals( value );
		// Only the first change after the object was clean records a stack.
		if ( changed && !dirty )
		{
			lastDirtyStack = new Exception( "Dirty is TRUE" );
		}
		dirty |= changed;
		Integer index = getFieldIndex( name );
		if ( index != null )
		{
			dirtyProperties[index] |= changed;
		}
		// For a registered pair, the other side is nulled and marked dirty so prepare rebuilds it.
		// For example, changing a foreign key from 5 to 6 drops the cached object, and the next
		// prepare loads the object with key 6. Assigning null clears the partner even when nothing
		// changed, so prepare cannot refill it from stale data.
		String classIdentifier = getClassIdentifier();
		if ( FOREIGN_KEYS_TO_OBJECTS.containsKey( classIdentifier ) && ( changed || value == null ) )
		{
			if ( FOREIGN_KEYS_TO_OBJECTS.get( classIdentifier ).containsKey( name ) )
			{
				rawSet( FOREIGN_KEYS_TO_OBJECTS.get( classIdentifier ).get( name ), null );
				index = getFieldIndex( FOREIGN_KEYS_TO_OBJECTS.get( classIdentifier ).get( name ) );
				if ( index != null )
				{
					dirtyProperties[index] = true;
				}
			}
			else
			{
				if ( OBJECTS_TO_FOREIGN_KEYS.get( classIdentifier ).containsKey( name ) )
				{
					rawSet( OBJECTS_TO_FOREIGN_KEYS.get( classIdentifier ).get( name ), null );
					index = getFieldIndex( OBJECTS_TO_FOREIGN_KEYS.get( classIdentifier ).get( name ) );
					if ( index != null )
					{
						dirtyProperties[index] = true;
					}
				}
			}
		}
	}

	/**
	 * The flag is cleared only after refresh returns, so a refresh that throws is retried on the
	 * next access.
	 */
	private void checkGeneratedColumns() throws EvoDataException
	{
		if ( generatedColumnsNotLoaded )
		{
			refresh();
			generatedColumnsNotLoaded = false;
		}
	}

	/**
	 * Fills an empty side of a registered pair from its partner. A null foreign key takes the
	 * first component of the referenced object's primary key. A null object property is loaded by
	 * foreign key value in lastTransactionKey's transaction. The filled field inherits the source
	 * field's dirty flag, and non-null or unpaired properties are left alone.
	 */
	protected void prepare( String name ) throws EvoDataException
	{
		checkGeneratedColumns();

		String classIdentifier = getClassIdentifier();
		if ( FOREIGN_KEYS_TO_OBJECTS.containsKey( classIdentifier ) )
		{
			if ( rawGet( name ) == null )
			{
				if ( FOREIGN_KEYS_TO_OBJECTS.get( classIdentifier ).containsKey( name ) && rawGet( FOREIGN_KEYS_TO_OBJECTS.get( classIdentifier ).get( name ) ) != null )
				{
					PrimaryKey<?> pk = ( (EvoDataObject< ? extends PrimaryKey<?>>) get( FOREIGN_KEYS_TO_OBJECTS.get( classIdentifier ).get( name ) ) ).getPrimaryKey();
					rawSet( name, pk != null ? pk.get( 0 ) : null );
					Integer index1 = getFieldIndex( name );
					Integer index2 = getFieldIndex( FOREIGN_KEYS_TO_OBJECTS.get( classIdentifier ).get( name ) );
					dirtyProperties[index1] |= dirtyProperties[index2];
				}
				else
				{
					if ( OBJECTS_TO_FOREIGN_KEYS.get( classIdentifier ).containsKey( name ) && rawGet( OBJECTS_TO_FOREIGN_KEYS.get( classIdentifier ).get( name ) ) != null )
					{

						Class< ? > referencedClass = getFieldClass( name );

						try
						{
							// The class to load comes from getFieldClass for the object property.
							// Reflection errors from loading are wrapped in EvoDataException.
							rawSet( name, getProvider().load( (Class) referencedClass, rawGet( OBJECTS_TO_FOREIGN_KEYS.get( classIdentifier ).get( name ) ), lastTransactionKey ) );
							Integer index1 = getFieldIndex( name );
							Integer index2 = getFieldIndex( OBJECTS_TO_FOREIGN_KEYS.get( classIdentifier ).get( name ) );
							dirtyProperties[index1] |= dirtyProperties[index2];
						}
						catch ( InstantiationException iex )
						{
							throw new EvoDataException( iex );
						}
						catch ( IllegalAccessException iaex )
						{
							throw new EvoDataException( iaex );
						}
					}
				}
			}
		}
	}

	/**
	 * Lists objects of clazz that match the expression, ordered by the given property names, in
	 * the last transaction. On a normal return the result is never null; an empty list replaces a
	 * null from the provider.
	 */
	protected < RETURN_TYPE extends EvoDataObject<?> > List< RETURN_TYPE > fromReference( Class< RETURN_TYPE > clazz, Expression where, String... order ) throws EvoDataException
	{
		List< RETURN_TYPE > result = null;
		try
		{
			result = getProvider().listLoad( clazz, where, order, lastTransactionKey );
		}
		catch ( InstantiationException e )
		{
			throw new EvoDataException( e );
		}
		catch ( IllegalAccessException e )
		{
			throw new EvoDataException( e );
		}
		finally
		{
			result = result == null ? new ArrayList< RETURN_TYPE >() : result;
		}
		return result;
	}

	/**
	 * Same as above, but matches objects whose referingProperty equals id, that is, the objects
	 * pointing back at that key.
	 */
	protected < RETURN_TYPE extends EvoDataObject<?> > List< RETURN_TYPE > fromReference( Class< RETURN_TYPE > clazz, Object id, String referingProperty, String... order ) throws EvoDataException
	{
		List< RETURN_TYPE > result = null;
		try
		{
			result = getProvider().listLoad( clazz, new Object[] { id }, new String[] { referingProperty }, order, lastTransactionKey );
		}
		catch ( InstantiationException e )
		{
			throw new EvoDataException( e );
		}
		catch ( IllegalAccessException e )
		{
			throw new EvoDataException( e );
		}
		finally
		{
			result = result == null ? new ArrayList< RETURN_TYPE >() : result;
		}
		return result;
	}

	@Override
	public abstract IDClass getPrimaryKey();

	@Override
	public abstract Object get( String fieldName );

	@Override
	public abstract String[] getFieldNames();

	public abstract String[] getFieldNamesFull();

	public abstract String[] getDBFieldNames();

	/**
	 * Qualifies each column with the table name; for example, table orders and column id give
	 * orders.id.
	 */
	public String[] getDBFieldNamesFull()
	{
		String[] fieldNames = getDBFieldNames();
		String[] result = new String[fieldNames.length];
		for ( int i = 0; i < result.length; i++ )
		{
			result[i] = getTableName() + "." + fieldNames[i];
		}
		return result;
	}

	public abstract String[] getDefaultLoadSet();

	public abstract void initLazyLoadFields();

	public abstract Integer getFieldIndex( String fieldName );

	public abstract Class< ? > getFieldClass( String fieldName );

	public abstract String getTableName();

	@Deprecated
	@Override
	public Map< String, Object > getHashData()
	{
		return getPropertiesValues( getFieldNames() );
	}

	/**
	 * Reads through get, not rawGet. A name listed twice yields a single entry.
	 */
	public Map< String, Object > getPropertiesValues( String[] props )
	{
		Map< String, Object > map = new HashMap< String, Object >();
		for ( String property : props )
		{
			map.put( property, get( property ) );
		}
		return map;
	}

	@Override
	public abstract void set( String name, Object value );

	@Override
	public void setHashData( Map< String, Object > map )
	{
		// Applies each entry through set, in the map's iteration order.
		for ( String property : map.keySet() )
		{
			set( property, map.get( property ) );
		}
	}

	public void rawSetHashData( Map< String, Object > map )
	{
		// Unlike setHashData, this writes through rawSet and skips set.
		for ( String property : map.keySet() )
		{
			rawSet( property, map.get( property ) );
		}
	}

	protected abstract void setPrimaryKeyFromVirtual2DArray( Virtual2DArray array, int row, int column );

	public boolean isDirty()
	{
		return dirty;
	}

	/**
	 * A field with no index reports clean, a negative index reports dirty, and any other index
	 * reads its flag.
	 */
	public boolean isFieldDirty( String fieldName )
	{
		Integer index = getFieldIndex( fieldName );
		boolean d = index != null && index < 0;
		if ( !d && index != null )
		{
			d = dirtyProperties[index.intValue()];
		}
		return d;
	}

	@Override
	public final boolean equals( Object obj )
	{
		// Requires the same runtime class. Keyed objects are equal when their primary keys are;
		// two unkeyed objects are equal only when they are the same instance.
		return getClass().equals( obj == null ? null : obj.getClass() ) &&
				( ( getPrimaryKey() != null && getPrimaryKey().equals( ( (EvoDataObject<?>) obj ).getPrimaryKey() ) ) ||
				( getPrimaryKey() == null && ( (EvoDataObject<?>) obj ).getPrimaryKey() == null && super.equals( obj ) ) );
	}

	@Override
	public final int hashCode()
	{
		// Consistent with equals: the primary key's hash when keyed, the identity hash otherwise.
		return getPrimaryKey() == null ? super.hashCode() : getPrimaryKey().hashCode();
	}

	@Override
	public int compareTo( EvoDataObject<IDClass> object )
	{
		// Without a comparator, ordering compares toString values.
		if ( comparator == null )
		{
			return toString().compareTo( object == null ? null : object.toString() );
		}
		return comparator.compare( this, object );
	}

	@Override
	public void copyTo( @SuppressWarnings( "rawtypes" ) Persistent object )
	{
		// Copies by field name through the target's setHashData, so the target's own set runs for
		// each value.
		object.setHashData( getPropertiesValues( getFieldNames() ) );
	}

	@Override
	public void refresh() throws EvoDataException
	{
		// Checks the field rather than calling getProvider, so an object whose provider was never
		// resolved is not refreshed and triggers no lookup.
		if ( provider != null )
		{
			try
			{
				provider.refresh( this );
			}
			catch ( InstantiationException ie )
			{
				throw new EvoDataException( ie );
			}
			catch ( IllegalAccessException iae )
			{
				throw new EvoDataException( iae );
			}
		}
	}

	public Comparator< ? extends EvoDataObject<? extends PrimaryKey<?>> > getComparator()
	{
		return comparator;
	}

	public void setComparator( Comparator< EvoDataObject<? extends PrimaryKey<?>> > comparator )
	{
		this.comparator = comparator;
	}
	
	public void registerListener( ObjectSavedInterface listener )
	{
		if( listener != null )
		{
			synchronized( listeners )
			{
				listeners.add( listener );
			}
		}
	}
	
	public void removeListener( ObjectSavedInterface listener )
	{
		synchronized( listeners )
		{
			listeners.remove( listener );
		}
	}
	
	private void fireObjectSaved()
	{
		synchronized( listeners )
		{
			// Iterates over a copy, so a listener may add or remove listeners during its callback;
			// the lock is reentrant for the same thread.
			for( ObjectSavedInterface listener : new LinkedList<ObjectSavedInterface>( listeners ) )
			{
				if( listener != null )
				{
					// A failing listener is logged, and the remaining listeners are still
					// notified.
					try
					{
						listener.objectSaved( this );
					}
					catch ( Exception e) 
					{
						ErrorLogger.logException(e);
					}
				}
			}
		}
	}

	/**
	 * Builds an element named after the table, with a child for each non-null value. Primary key
	 * parts come first, marked primaryKey. Other fields become text, except a referenced object,
	 * which becomes a foreignKey child wrapping that object's own toXML.
	 */
	public Element toXML()
	{
		Element root = new Element( getTableName() );

		for ( String pk : this.getPrimaryKeyNames() )
		{
			Object o = this.get( pk );
			if ( o != null )
			{
				Element xmlProp = new Element( pk );
				xmlProp.setAttribute( "primaryKey", "true" );
				xmlProp.setText( o.toString() );
				root.addContent( xmlProp );
			}
		}

		for ( String prop : this.getFieldNames() )
		{
			Object o = this.get( prop );
			if ( o != null )
			{
				if ( !( o instanceof EvoDataObject ) )
				{
					Element xmlProp = new Element( prop );
					xmlProp.setText( o.toString() );
					root.addContent( xmlProp );
				}
				else
				{
					EvoDataObject toObj = (EvoDataObject) o;
					Element xmlProp = new Element( prop );
					xmlProp.setAttribute( "foreignKey", "true" );
					xmlProp.addContent( toObj.toXML() );
					root.addContent( xmlProp );
				}
			}
		}

		return root;
	}

	@Override
	public <OBJECT_CLASS> OBJECT_CLASS getValue( int col )
	{
		return (OBJECT_CLASS) toString();
	}

	@Override
	public Integer getID()
	{
		// The first primary key component cast to Integer, or null for an unsaved object.
		return (Integer) ( getPrimaryKey() == null ? null : getPrimaryKey().get( 0 ) );
	}
	
	public void revert() throws Exception
	{
		// Reloads through the provider only when dirty; a clean object makes no provider call.
		if( isLockedForRefresh() )
		{
			getProvider().refresh( this, true );
		}
	}

	public void clearForeignObjects()
	{
		// Nulls every object property registered under any class identifier, not only this
		// object's. It writes through rawSet, so dirty flags stay untouched.
		for( Map<String, String> referencedKeys : new LinkedList<Map<String, String>>( OBJECTS_TO_FOREIGN_KEYS.values() ) )
		{
			for( String fkName : referencedKeys.keySet() )
			{
				rawSet( fkName, null );
			}
		}
	}
}
