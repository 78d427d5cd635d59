/*
 * Describes a delete on one table with an optional where condition, and moves it through XML under
 * JiBX mapping index 2. The table travels as an attribute through the Attr methods. The condition
 * travels as child content through WhereClauseConditionDescriptor.unmarshalCondition and
 * marshalCondition, which pick the concrete condition class. unmarshal and marshal look up the
 * handler for index 2, which JiBX_getIndex also returns.
 */
package gr.cydetro.messaging.dbms;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class DeleteQueryDescriptor implements IUnmarshallable, IMarshallable {

	public String table;
	public WhereClauseConditionDescriptor whereCondition;

	public DeleteQueryDescriptor() {
		super();
	}

	/**
	 * whereCondition stays null here until setWhereCondition is called.
	 */
	public DeleteQueryDescriptor(String table) {
		super();
		this.table = table;
	}

	public void setWhereCondition(WhereClauseConditionDescriptor whereCondition) {
		this.whereCondition = whereCondition;
	}

	public static DeleteQueryDescriptor JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new DeleteQueryDescriptor();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// With a null default, a missing table attribute gives a null table.
		table = ctx.attributeText(null, "table", null);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		if (table != null) {
			ctx.attribute(0, "table", table);
		}
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// unmarshalCondition returns null when no condition is at the current position, so a
		// delete without a condition reads back with whereCondition null.
		whereCondition = WhereClauseConditionDescriptor.unmarshalCondition(ctx);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A null condition writes no child content, which matches the null read back on unmarshal.
		if (whereCondition != null) {
			whereCondition.marshalCondition(ctx);
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(2).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(2, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 2;
	}
}
