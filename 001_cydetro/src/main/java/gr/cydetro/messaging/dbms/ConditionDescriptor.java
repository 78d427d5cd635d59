/*
 * A single field–operator–value condition mapped to XML through the JiBX runtime; the three
 * strings are public and any of them may be null.
 */
package gr.cydetro.messaging.dbms;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class ConditionDescriptor extends WhereClauseConditionDescriptor implements IUnmarshallable, IMarshallable {

	public String field;
	public String operator;
	public String value;

	static final int INDEX = 0;

	public ConditionDescriptor() {
		super();
	}

	public ConditionDescriptor(String field, String operator, String value) {
		super();
		this.field = field;
		this.operator = operator;
		this.value = value;
	}

	/**
	 * Goes through marshal, so the marshaller that the context holds at index 0 for this class
	 * name does the writing.
	 */
	public void marshalCondition(MarshallingContext ctx) throws JiBXException {
		marshal(ctx);
	}

	public static ConditionDescriptor JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new ConditionDescriptor();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Elements are read in the order field, operator, value; an absent element leaves its
		// field null.
		field = ctx.parseElementText(null, "field", null);
		operator = ctx.parseElementText(null, "operator", null);
		value = ctx.parseElementText(null, "value", null);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A null field writes no element, so after a round trip it reads back as null.
		if (field != null) {
			ctx.element(0, "field", field);
		}
		if (operator != null) {
			ctx.element(0, "operator", operator);
		}
		if (value != null) {
			ctx.element(0, "value", value);
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		// Delegates to the unmarshaller at index 0, the same index that INDEX and JiBX_getIndex
		// give.
		ctx.getUnmarshaller(0).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(0, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 0;
	}
}
