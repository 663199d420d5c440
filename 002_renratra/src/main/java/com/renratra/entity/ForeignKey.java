/*
 * Describes a join from a property of one persistent class to a second persistent class. It also
 * holds the join kind and the condition for that join. Callers pass the source class, the source
 * property and the destination class, and may add a destination property. They can then set the
 * join kind or an explicit join expression. When no expression is set, getJoinExpression builds an
 * equality between the source property and a destination field.
 */
package com.renratra.entity;

import com.renratra.entity.evo.EvoDataObject;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Select2;

public class ForeignKey {
	private final Class<? extends Persistent> sourceObject;
	private final String sourceProperty;
	private final Class<? extends Persistent> destinyObject;
	private final String destinyProperty;
	
	public enum JOIN {
		/**
		 * Each constant holds the matching Select2 join code, which getType returns.
		 */
		INNER(Select2.JOIN_INNER),OUTER(Select2.JOIN_LEFT_OUTER),CROSS(Select2.JOIN_CROSS);

		private final int type;

		JOIN(int type) {
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
	}
	
	/**
	 * A join is INNER until setJoin changes it.
	 */
	private JOIN join = JOIN.INNER;
	private Expression joinExpression;

    public ForeignKey(Class<? extends Persistent> sourceObject, String sourceProperty, Class<? extends Persistent> destinyObject) {
        this(sourceObject,sourceProperty,destinyObject,null);
    }

	public ForeignKey(Class<? extends Persistent> sourceObject, String sourceProperty, Class<? extends Persistent> destinyObject, String destinyProperty) {
		this.sourceObject = sourceObject;
		this.sourceProperty = sourceProperty;
		this.destinyObject = destinyObject;
		this.destinyProperty = destinyProperty;
	}
	
	public void setJoin(JOIN join) {
		this.join = join;
	}
	
	public JOIN getJoin() {
		return join;
	}
	

	/**
	 * Creates a throwaway instance of the destination class through its no-argument constructor to
	 * read the table and key names. Any exception, a failed cast to EvoDataObject among them, is
	 * logged and null is returned.
	 */
	private Expression createDefaultJoinExpression() {
		Expression result = null;
		try {
			String fkProperty = this.getSourceProperty();
			String destinyField = this.getDestinyProperty();
			EvoDataObject<?> destinyObject = (EvoDataObject<?>) this.getDestinyObject().newInstance();
			String destinyTableName = destinyObject.getTableName();
			// With no destination property the field becomes table.primaryKey; for example, table
			// orders with key id gives orders.id.
			if (destinyField == null) {
				destinyField = destinyTableName + "." + destinyObject.getPrimaryKeyName();
			}
			result = new Field(fkProperty).isEqual(new Field(destinyField));
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return result;
	}

	public void setJoinExpression(Expression joinExpression) {
		this.joinExpression = joinExpression;
	}

	public Expression getJoinExpression() {
		// The default expression is built again on each call and is not stored back in
		// joinExpression.
		return joinExpression == null ? createDefaultJoinExpression() : joinExpression;
	}

	public Class<? extends Persistent> getSourceObject() {
		return sourceObject;
	}

	public String getSourceProperty() {
		return sourceProperty;
	}

	public Class<? extends Persistent> getDestinyObject() {
		return destinyObject;
	}

	public String getDestinyProperty() {
		return destinyProperty;
	}
}
