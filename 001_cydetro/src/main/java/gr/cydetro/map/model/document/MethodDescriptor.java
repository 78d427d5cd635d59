/*
 * Describes one method call as a name attribute plus an ordered list of argument elements, and can
 * perform the call by reflection. invoke takes each ArgumentDescriptor's type and value in list
 * order, looks up the matching public method on the given class and runs it on the target.
 */
package gr.cydetro.map.model.document;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A method call: the method name and its arguments.
 */
public class MethodDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    public String name;
    /**
     * List position is parameter position: the first entry supplies the first parameter in invoke.
     */
    public ArrayList<ArgumentDescriptor> arguments = new ArrayList<ArgumentDescriptor>();

    /**
     * Calls the method on the target (a static method of the class when the target is null).
     *
     * @return what the method returns
     */
    public Object invoke(Class<?> cls, Object target) throws ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        // The two arrays are filled in parallel, so index i of each describes the same parameter.
        // With no arguments both arrays are empty and a no-argument method is looked up.
        Class<?>[] types = new Class<?>[arguments.size()];
        Object[] values = new Object[arguments.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = arguments.get(i).getType();
            values[i] = arguments.get(i).getValue();
        }
        // getMethod needs the exact parameter types and finds only public methods, inherited ones
        // included. If no method matches, it throws NoSuchMethodException. An exception thrown
        // inside the called method arrives wrapped in InvocationTargetException.
        Method m = cls.getMethod(name, types);
        return m.invoke(target, values);
    }

    public static MethodDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new MethodDescriptor();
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
        JiBX_X___CruiserBinding_xmlArgumentDescriptor_access access = new JiBX_X___CruiserBinding_xmlArgumentDescriptor_access();
        // Clearing first stops a reused instance from appending to arguments read earlier.
        arguments.clear();
        while (access.isPresent(ctx)) {
            arguments.add((ArgumentDescriptor) access.unmarshal(null, ctx));
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        for (ArgumentDescriptor a : arguments) {
            new JiBX_X___CruiserBinding_xmlArgumentDescriptor_access().marshal(a, ctx);
        }
        ctx.popObject();
    }
}
