/*
 * Holds one property name and its value, both as text. BeanDescriptor.createBean turns the pair
 * into a call of the matching one-argument setter, converting the value to that setter's parameter
 * type. The JiBX methods copy the pair to and from the XML attributes "name" and "value".
 */
package gr.cydetro.map.model.document;

import java.io.Serializable;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A property of a bean, set through its setter: the property name and the value as text.
 */
public class AttributeDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    public String name;
    public String value;

    public static AttributeDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new AttributeDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Each read passes the field's current value as the default, so an attribute missing from
        // the XML leaves the field unchanged.
        name = ctx.attributeText(null, "name", name);
        value = ctx.attributeText(null, "value", value);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (name != null) {
            ctx.attribute(0, "name", name);
        }
        if (value != null) {
            ctx.attribute(0, "value", value);
        }
        ctx.popObject();
    }
}
