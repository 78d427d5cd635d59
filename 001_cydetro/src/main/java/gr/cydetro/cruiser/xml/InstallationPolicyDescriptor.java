/*
 * Holds a library's installation policy, an integer synchronous value and an optional minimum
 * version, as attributes of an empty "installation-policy" element. readInto reads both attributes
 * while on the start tag, then steps over the element. writeElement writes the attributes and
 * closes the start tag as empty.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * How a library is installed: synchronously or not, and the lowest version accepted.
 */
public class InstallationPolicyDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * Kept as an int rather than a boolean and written as its decimal text.
     */
    public int synchronous;
    public String minimumVersion;

    public InstallationPolicyDescriptor() {
    }

    public static InstallationPolicyDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new InstallationPolicyDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // An absent attribute keeps the current value, 0 on a fresh instance.
        synchronous = ctx.attributeInt(null, "synchronous", synchronous);
        minimumVersion = ctx.attributeText(null, "minimum-version", minimumVersion);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // synchronous is always written and minimum-version only when set, so a fresh instance
        // writes just synchronous="0".
        ctx.attribute(0, "synchronous", String.valueOf(synchronous));
        if (minimumVersion != null) {
            ctx.attribute(0, "minimum-version", minimumVersion);
        }
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "installation-policy";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static InstallationPolicyDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new InstallationPolicyDescriptor(), ctx);
    }

    static InstallationPolicyDescriptor readInto(InstallationPolicyDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        // The attributes are read before parsePastStartTag because they belong to the start tag
        // the parser is on.
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        ctx.closeStartEmpty();
    }
}
