/*
 * Pairs an action name, bound to the XML attribute name, with an optional nested query element
 * that is read into a QueryDescriptor. Attributes are handled by the unmarshalAttr and marshalAttr
 * methods, and child content by unmarshal and marshal. Both marshal methods skip null values, so a
 * missing name or query is read back as null.
 */
package gr.cydetro.cruiser.dataManager.descriptor.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A query action offered to the user: its name and the query it runs.
 */
public class QueryActionDescriptor {

	public String name = null;

	public QueryDescriptor query = null;

	public QueryActionDescriptor() {
	}

	public static QueryActionDescriptor JiBX_X___CruiserBinding_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new QueryActionDescriptor();
	}

	public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A missing name attribute gives null, the default passed in.
		name = ctx.attributeText(null, "name", null);
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		if (name != null) {
			ctx.attribute(0, "name", name);
		}
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___CruiserBinding_xmlQueryDescriptor_access access = new JiBX_X___CruiserBinding_xmlQueryDescriptor_access();
		// With no query element present, query is set to null rather than left at its earlier
		// value.
		query = access.isPresent(ctx) ? (QueryDescriptor) access.unmarshal(null, ctx) : null;
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A null query writes no child element.
		if (query != null) {
			new JiBX_X___CruiserBinding_xmlQueryDescriptor_access().marshal(query, ctx);
		}
		ctx.popObject();
	}
}
