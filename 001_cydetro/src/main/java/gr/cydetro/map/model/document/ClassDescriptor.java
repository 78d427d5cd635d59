/*
 * Loads a class by name and runs its MethodDescriptor calls in document order. It passes null
 * where BeanDescriptor passes the new bean, so no instance is involved. The JiBX methods copy the
 * class name as the "name" attribute and the method calls as child elements.
 */
package gr.cydetro.map.model.document;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A class and static methods to call on it (for example to configure it).
 */
public class ClassDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    public String name;
    public ArrayList<MethodDescriptor> methods = new ArrayList<MethodDescriptor>();

    /** Calls the static methods in order. */
    public void invoke() throws Exception {
        // Class.forName resolves no primitive names, and an unknown name fails here before any
        // method runs.
        Class<?> cls = Class.forName(name);
        for (MethodDescriptor m : methods) {
            m.invoke(cls, null);
        }
    }

    public static ClassDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new ClassDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        name = ctx.attributeText(null, "name", name);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (name != null) {
            ctx.attribute(0, "name", name);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        JiBX_X___CruiserBinding_xmlMethodDescriptor_access access = new JiBX_X___CruiserBinding_xmlMethodDescriptor_access();
        // Clearing first stops a reused descriptor from piling up calls; the loop reads method
        // elements one after another until the next element is not one.
        methods.clear();
        while (access.isPresent(ctx)) {
            methods.add((MethodDescriptor) access.unmarshal(null, ctx));
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        for (MethodDescriptor m : methods) {
            new JiBX_X___CruiserBinding_xmlMethodDescriptor_access().marshal(m, ctx);
        }
        ctx.popObject();
    }
}
