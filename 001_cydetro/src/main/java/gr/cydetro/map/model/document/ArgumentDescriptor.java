package gr.cydetro.map.model.document;

import java.io.Serializable;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * An argument of a method call: its type (a class name or a primitive name) and its value as
 * text.
 */
public class ArgumentDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    /**
     * Defaults to String, so an argument without a type attribute passes its text unchanged.
     */
    public String type = "java.lang.String";
    public String value;

    /** @return the argument's class */
    public Class<?> getType() throws ClassNotFoundException {
        return BeanDescriptor.classForName(type);
    }

    /** @return the value converted to the argument's type */
    public Object getValue() throws ClassNotFoundException {
        // A null value gives null for a class type, and zero or false for a primitive type.
        return BeanDescriptor.convertStringValueToType(getType(), value);
    }

    public static ArgumentDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new ArgumentDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        type = ctx.attributeText(null, "type", type);
        value = ctx.attributeText(null, "value", value);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.attribute(0, "type", type);
        // Type is always written. A null value writes no attribute, so it reads back as null.
        if (value != null) {
            ctx.attribute(0, "value", value);
        }
        ctx.popObject();
    }
}
