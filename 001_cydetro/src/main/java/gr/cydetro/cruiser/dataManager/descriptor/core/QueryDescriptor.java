/*
 * Binds a stored query to XML. The table is an attribute, the query text is the text of a child
 * element, and any number of parameter elements follow, each read into a QueryParameterDescriptor.
 * Marshalling writes the same order back. It leaves out the table attribute and the text element
 * when they are null.
 */
package gr.cydetro.cruiser.dataManager.descriptor.core;

import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A stored query: the table it runs on, its text and its parameters.
 */
public class QueryDescriptor {

	/**
	 * Static switch of the decompiled code; stays 0.
	 */
	public static int controlFlag = 0;

	public String table = null;

	public String text = null;

	/**
	 * The parameters (QueryParameterDescriptor).
	 */
	public ArrayList parameters = new ArrayList();

	public QueryDescriptor() {
	}

	public static QueryDescriptor JiBX_X___CruiserBinding_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new QueryDescriptor();
	}

	public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A missing table attribute gives null.
		table = ctx.attributeText(null, "table", null);
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		if (table != null) {
			ctx.attribute(0, "table", table);
		}
		ctx.popObject();
	}

	/**
	 * Reads the text of the query and its parameter elements.
	 */
	public final void JiBX_X___CruiserBinding_xml_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Text is read before the parameter loop, in the same order the marshaller writes it; a
		// missing text element gives the default, null.
		text = ctx.parseElementText(null, "text", null);
		// The list is replaced, so after reading it holds only the parameters of this element.
		parameters = new ArrayList();
		JiBX_X___CruiserBinding_xmlQueryParameterDescriptor_access parameter = new JiBX_X___CruiserBinding_xmlQueryParameterDescriptor_access();
		// Reads parameter elements until the next element is not one.
		while (parameter.isPresent(ctx)) {
			parameters.add(parameter.unmarshal(null, ctx));
		}
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		if (text != null) {
			ctx.element(0, "text", text);
		}
		JiBX_X___CruiserBinding_xmlQueryParameterDescriptor_access parameter = new JiBX_X___CruiserBinding_xmlQueryParameterDescriptor_access();
		// Parameters are written in list order, each through the same access object.
		for (int i = 0; i < parameters.size(); i++) {
			parameter.marshal(parameters.get(i), ctx);
		}
		ctx.popObject();
	}
}
