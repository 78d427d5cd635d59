/*
 * Carries five cache settings as attributes of a single empty cache-policy element, with defaults
 * set in the constructor. Reading builds a fresh instance before parsing, so each attribute left
 * out of the document keeps its default. Writing emits all five attributes as decimal text,
 * whatever their values.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The cache policy of a library or of the system; the defaults are those of CachePolicy.
 */
public class CachePolicyDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public long limit;
    public int limitExcessPercentage;
    public int allocatedSpacePercentage;
    public int accessFrequencyWeight;
    public int leastRecentlyUsedWeight;

    /**
     * Example: reading cache-policy with only limit="5000" gives a limit of 5000, while the other
     * four fields keep the 10, 25, 40 and 60 set here; the default limit is 300 * 1000 = 300000.
     */
    public CachePolicyDescriptor() {
        limit = 300 * 1000;
        limitExcessPercentage = 10;
        allocatedSpacePercentage = 25;
        accessFrequencyWeight = 40;
        leastRecentlyUsedWeight = 60;
    }

    public static CachePolicyDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new CachePolicyDescriptor();
    }

    /**
     * Each attribute is read with the field's current value as its default, so an absent attribute
     * leaves the field untouched. The XML names differ from the field names; for example,
     * lru-weight fills leastRecentlyUsedWeight.
     */
    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        limit = ctx.attributeLong(null, "limit", limit);
        limitExcessPercentage = ctx.attributeInt(null, "limit-excess", limitExcessPercentage);
        allocatedSpacePercentage = ctx.attributeInt(null, "allocated-space", allocatedSpacePercentage);
        accessFrequencyWeight = ctx.attributeInt(null, "access-frequency-weight", accessFrequencyWeight);
        leastRecentlyUsedWeight = ctx.attributeInt(null, "lru-weight", leastRecentlyUsedWeight);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.attribute(0, "limit", String.valueOf(limit));
        ctx.attribute(0, "limit-excess", String.valueOf(limitExcessPercentage));
        ctx.attribute(0, "allocated-space", String.valueOf(allocatedSpacePercentage));
        ctx.attribute(0, "access-frequency-weight", String.valueOf(accessFrequencyWeight));
        ctx.attribute(0, "lru-weight", String.valueOf(leastRecentlyUsedWeight));
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "cache-policy";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static CachePolicyDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new CachePolicyDescriptor(), ctx);
    }

    /**
     * The attributes are read while the parser is on the start tag, before it moves past it. No
     * content of the element is read.
     */
    static CachePolicyDescriptor readInto(CachePolicyDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    /**
     * Writes a self-closing element; the attributes must be written between startTagAttributes and
     * closeStartEmpty.
     */
    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        ctx.closeStartEmpty();
    }
}
