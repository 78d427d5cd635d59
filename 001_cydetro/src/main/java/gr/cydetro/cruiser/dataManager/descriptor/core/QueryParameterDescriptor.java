/*
 * Binds one query parameter to XML as three optional attributes: name, type and default. The Java
 * field defaultValue maps to the attribute named default. An absent attribute reads as null, and a
 * null field is left out when writing.
 */
package gr.cydetro.cruiser.dataManager.descriptor.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A parameter of a stored query: its name, type and default value.
 */
public class QueryParameterDescriptor {

	public String name = null;

	public String type = null;

	public String defaultValue = null;

	public QueryParameterDescriptor() {
	}

	public static QueryParameterDescriptor JiBX_X___CruiserBinding_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new QueryParameterDescriptor();
	}

	public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		name = ctx.attributeText(null, "name", null);
		type = ctx.attributeText(null, "type", null);
		// The XML attribute is named default, not defaultValue.
		defaultValue = ctx.attributeText(null, "default", null);
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		if (name != null) {
			ctx.attribute(0, "name", name);
		}
		if (type != null) {
			ctx.attribute(0, "type", type);
		}
		if (defaultValue != null) {
			ctx.attribute(0, "default", defaultValue);
		}
		ctx.popObject();
	}
}
