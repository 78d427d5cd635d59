/*
 * Describes one call of a two-argument setter whose first parameter is an int index, as used by
 * BeanDescriptor.createBean. It holds the property name, the index, and a value either as text or
 * as a nested BeanDescriptor that is built into an object first. The attribute methods map name,
 * index and value to XML attributes, and the element methods handle the optional nested bean
 * element.
 */
package gr.cydetro.map.model.document;

import java.io.Serializable;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * An indexed property of a bean, set through its setter <code>setName(int index, value)</code>:
 * the property name, the index, and the value either as text or as a nested bean.
 */
public class IndexedAttributeDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    public String name;
    /**
     * Stays 0 when the index attribute is absent, since the current value is the default; it is
     * always written back out.
     */
    public int index;
    public String value;
    /**
     * When set, BeanDescriptor uses the bean built from this and ignores value.
     */
    public BeanDescriptor bean;

    public static IndexedAttributeDescriptor JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
        return new IndexedAttributeDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        name = ctx.attributeText(null, "name", name);
        index = ctx.attributeInt(null, "index", index);
        value = ctx.attributeText(null, "value", value);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (name != null) {
            ctx.attribute(0, "name", name);
        }
        ctx.attribute(0, "index", index);
        if (value != null) {
            ctx.attribute(0, "value", value);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        JiBX_X___CruiserBinding_xmlBeanDescriptor_access beanAccess = new JiBX_X___CruiserBinding_xmlBeanDescriptor_access();
        // At most one nested bean is read; without one, bean keeps its previous value.
        if (beanAccess.isPresent(ctx)) {
            bean = (BeanDescriptor) beanAccess.unmarshal(null, ctx);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (bean != null) {
            new JiBX_X___CruiserBinding_xmlBeanDescriptor_access().marshal(bean, ctx);
        }
        ctx.popObject();
    }
}
