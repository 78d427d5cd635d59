/*
 * Describes a select on one table as a table attribute, a run of "field" child elements and an
 * optional where condition. It is moved through XML under JiBX mapping index 11. On read, the
 * fields come first and the condition follows them. Marshal writes them in the same order.
 * unmarshal and marshal use the handler for index 11, the value JiBX_getIndex returns.
 */
package gr.cydetro.messaging.dbms;

import java.util.ArrayList;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class SelectQueryDescriptor implements IUnmarshallable, IMarshallable {

	public String table;
	public String[] fields;
	public WhereClauseConditionDescriptor whereCondition;

	public SelectQueryDescriptor() {
		super();
	}

	/**
	 * Copies the table, the fields and the where condition of <tt>other</tt>.
	 */
	public SelectQueryDescriptor(SelectQueryDescriptor other) {
		super();
		this.table = other.table;
		// Cloning keeps later changes to one descriptor's fields array out of the other, and null
		// stays null. The strings themselves are shared.
		this.fields = other.fields == null ? null : (String[]) other.fields.clone();
		// The condition object is shared, not copied, so a change made to it shows in both
		// descriptors.
		this.whereCondition = other.whereCondition;
	}

	public WhereClauseConditionDescriptor getWhereCondition() {
		return whereCondition;
	}

	public void setWhereCondition(WhereClauseConditionDescriptor whereCondition) {
		this.whereCondition = whereCondition;
	}

	public static SelectQueryDescriptor JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new SelectQueryDescriptor();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A missing table attribute yields null, because the default is null.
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
		ArrayList fieldsList = new ArrayList();
		while (ctx.isAt(null, "field")) {
			fieldsList.add(ctx.parseElementText(null, "field"));
		}
		// No field elements gives a zero-length array, not null.
		fields = (String[]) fieldsList.toArray(new String[fieldsList.size()]);
		// The condition is read after every field element. It is null when none is present.
		whereCondition = WhereClauseConditionDescriptor.unmarshalCondition(ctx);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A null fields array writes no elements and reads back as a zero-length array. For
		// example, fields {"id","name"} become two "field" elements.
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				ctx.element(0, "field", fields[i]);
			}
		}
		if (whereCondition != null) {
			whereCondition.marshalCondition(ctx);
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(11).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(11, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 11;
	}
}
