/*
 * Builds an object by reflection from a description read from XML. It loads the class, creates it
 * through the no-argument constructor, and calls one-argument setters for plain properties and
 * (int index, value) setters for indexed ones. Last it calls the listed methods on the new object.
 * Text values reach the setters through convertStringValueToType, which ArgumentDescriptor also
 * uses with classForName. An indexed property may hold a nested BeanDescriptor, which is built
 * recursively first.
 */
package gr.cydetro.map.model.document;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * "Construct this bean": a class with a public no-argument constructor, the properties to set
 * (plain and indexed, through their setters) and methods to call on it afterwards.
 */
public class BeanDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    public String className;
    public ArrayList<AttributeDescriptor> attributes = new ArrayList<AttributeDescriptor>();
    public ArrayList<IndexedAttributeDescriptor> indexedAttributes = new ArrayList<IndexedAttributeDescriptor>();
    public ArrayList<MethodDescriptor> methods = new ArrayList<MethodDescriptor>();

    /** @return the built bean */
    public Object createBean() throws Exception {
        // The steps run in a fixed order: all plain properties, then all indexed ones, then the
        // methods, so the methods see every property already set. Any reflective failure,
        // including an exception thrown inside a setter, goes to the caller.
        Class<?> cls = Class.forName(className);
        Object bean = cls.getDeclaredConstructor().newInstance();
        for (AttributeDescriptor a : attributes) {
            Method setter = findSetter(cls, a.name, 1);
            // The conversion follows the setter's declared parameter type, so the text "3" becomes
            // an Integer for setWidth(int) and the Double 3.0 for setWidth(Double).
            setter.invoke(bean, convertStringValueToType(setter.getParameterTypes()[0], a.value));
        }
        for (IndexedAttributeDescriptor a : indexedAttributes) {
            Method setter = findSetter(cls, a.name, 2);
            // A nested bean wins over the text value when both are present; otherwise the text is
            // converted to the setter's second parameter type.
            Object value = a.bean != null ? a.bean.createBean()
                    : convertStringValueToType(setter.getParameterTypes()[1], a.value);
            setter.invoke(bean, a.index, value);
        }
        for (MethodDescriptor m : methods) {
            m.invoke(cls, bean);
        }
        return bean;
    }

    /**
     * Capitalises the first letter to build the name, so "lineColor" gives "setLineColor". It
     * returns the first public method, inherited ones included, with that name and parameter
     * count; for two parameters the first must be int. Among overloads with the same count, the
     * one returned depends on getMethods order. An empty property name fails at charAt(0).
     */
    private static Method findSetter(Class<?> cls, String property, int arity) throws NoSuchMethodException {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == arity
                    && (arity == 1 || m.getParameterTypes()[0] == int.class)) {
                return m;
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    /** @return the class of a class name or of a primitive type name (int, double, ...) */
    static Class<?> classForName(String name) throws ClassNotFoundException {
        if ("int".equals(name)) return int.class;
        if ("long".equals(name)) return long.class;
        if ("short".equals(name)) return short.class;
        if ("byte".equals(name)) return byte.class;
        if ("double".equals(name)) return double.class;
        if ("float".equals(name)) return float.class;
        if ("boolean".equals(name)) return boolean.class;
        if ("char".equals(name)) return char.class;
        return Class.forName(name);
    }

    /**
     * Converts text to a value of the given type: strings, primitives and their wrappers, colours
     * (as #RRGGBB, #AARRGGBB or a decimal RGB number) and class names. A null text gives null (or
     * the zero of a primitive type).
     *
     * @throws IllegalArgumentException if the type is not supported or the text does not fit it
     */
    public static Object convertStringValueToType(Class type, String value) {
        // String and Object take the text unchanged, null included, before any null handling or
        // trimming.
        if (type == String.class || type == Object.class) {
            return value;
        }
        boolean primitive = type.isPrimitive();
        if (value == null) {
            if (!primitive) {
                return null;
            }
            // A missing value for a primitive becomes its zero ("0", "false" or the NUL
            // character), so an int setter receives 0 rather than a null it could not accept.
            value = type == boolean.class ? "false" : (type == char.class ? "\0" : "0");
        }
        String v = value.trim();
        // Bad numbers throw NumberFormatException, which is an IllegalArgumentException;
        // Boolean.valueOf never fails and gives false for anything but "true" in any letter case.
        if (type == int.class || type == Integer.class) return Integer.valueOf(v);
        if (type == long.class || type == Long.class) return Long.valueOf(v);
        if (type == short.class || type == Short.class) return Short.valueOf(v);
        if (type == byte.class || type == Byte.class) return Byte.valueOf(v);
        if (type == double.class || type == Double.class) return Double.valueOf(v);
        if (type == float.class || type == Float.class) return Float.valueOf(v);
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(v);
        // Unlike the other types, the character comes from the untrimmed text, so " x" gives a
        // space, and an empty text gives NUL.
        if (type == char.class || type == Character.class) return Character.valueOf(value.length() > 0 ? value.charAt(0) : '\0');
        if (type == Color.class) {
            if (v.startsWith("#")) {
                // The hex digits are parsed as a long and then cast to int, so an eight-digit
                // value with a high alpha byte keeps its bits. More than six digits turns on
                // alpha: "#FF0000" is opaque red, and "#80FF0000" is red with alpha 0x80.
                long rgb = Long.parseLong(v.substring(1), 16);
                return new Color((int) rgb, v.length() > 7);
            }
            return new Color(Integer.parseInt(v));
        }
        if (type == Class.class) {
            try {
                return classForName(v);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(v, e);
            }
        }
        throw new IllegalArgumentException("Cannot convert to " + type.getName() + ": " + value);
    }

    public static BeanDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new BeanDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        className = ctx.attributeText(null, "class", className);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (className != null) {
            ctx.attribute(0, "class", className);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        JiBX_X___CruiserBinding_xmlAttributeDescriptor_access attributeAccess = new JiBX_X___CruiserBinding_xmlAttributeDescriptor_access();
        JiBX_X___CruiserBinding_xmlIndexedAttributeDescriptor_access indexedAccess = new JiBX_X___CruiserBinding_xmlIndexedAttributeDescriptor_access();
        JiBX_X___CruiserBinding_xmlMethodDescriptor_access methodAccess = new JiBX_X___CruiserBinding_xmlMethodDescriptor_access();
        attributes.clear();
        indexedAttributes.clear();
        methods.clear();
        // The three kinds of child element may come interleaved in any order; the loop stops at
        // the first element that is none of them.
        while (true) {
            if (attributeAccess.isPresent(ctx)) {
                attributes.add((AttributeDescriptor) attributeAccess.unmarshal(null, ctx));
            } else if (indexedAccess.isPresent(ctx)) {
                indexedAttributes.add((IndexedAttributeDescriptor) indexedAccess.unmarshal(null, ctx));
            } else if (methodAccess.isPresent(ctx)) {
                methods.add((MethodDescriptor) methodAccess.unmarshal(null, ctx));
            } else {
                break;
            }
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Output is grouped: all plain properties, then the indexed ones, then the methods. A
        // document whose elements were interleaved therefore comes back reordered, which matches
        // the order createBean applies them in.
        for (AttributeDescriptor a : attributes) {
            new JiBX_X___CruiserBinding_xmlAttributeDescriptor_access().marshal(a, ctx);
        }
        for (IndexedAttributeDescriptor a : indexedAttributes) {
            new JiBX_X___CruiserBinding_xmlIndexedAttributeDescriptor_access().marshal(a, ctx);
        }
        for (MethodDescriptor m : methods) {
            new JiBX_X___CruiserBinding_xmlMethodDescriptor_access().marshal(m, ctx);
        }
        ctx.popObject();
    }
}
