package gr.cydetro.messaging.dbms;

import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A condition of the where clause of a query sent to the channel server
 * (abstract mapping 63 of the binding): a single {@link ConditionDescriptor}
 * or a {@link CompositeConditionDescriptor} joining several.
 */
public abstract class WhereClauseConditionDescriptor {

	public WhereClauseConditionDescriptor() {
		super();
	}

	/**
	 * Writes the condition as child content of the query that holds it.
	 */
	public abstract void marshalCondition(MarshallingContext ctx) throws JiBXException;

	/**
	 * Reads a condition written by {@link #marshalCondition(MarshallingContext)},
	 * or returns <code>null</code> if none is at the current position.
	 */
	public static WhereClauseConditionDescriptor unmarshalCondition(UnmarshallingContext ctx) throws JiBXException {
		// The composite is checked first by its element name. A single condition is tried only if
		// that check fails.
		if (ctx.isAt(null, CompositeConditionDescriptor.ELEMENT))
			return CompositeConditionDescriptor.unmarshalComposite(ctx);
		IUnmarshaller conditionUnmarshaller = ctx.getUnmarshaller(ConditionDescriptor.INDEX);
		// Passing null lets the unmarshaller create the new condition instance itself.
		if (conditionUnmarshaller.isPresent(ctx))
			return (WhereClauseConditionDescriptor) conditionUnmarshaller.unmarshal(null, ctx);
		// When neither is present, the query has no where clause and the position is left where it
		// was.
		return null;
	}
}
