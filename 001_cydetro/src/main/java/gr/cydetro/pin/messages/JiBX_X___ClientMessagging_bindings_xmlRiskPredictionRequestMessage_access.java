/*
 * Serialises a RiskPredictionRequestMessage as a single XML element carrying only attributes and
 * parses it back, implementing both JiBX interfaces. Parsing moves to the start tag, lets the
 * message read its attributes, then consumes the start and end tags. Writing opens the tag, lets
 * the message add its attributes, and closes the tag as an empty element.
 */
package gr.cydetro.pin.messages;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlRiskPredictionRequestMessage_access implements
    IUnmarshaller,
    IMarshaller
{
    /**
     * Used by all methods so detection, reading and writing refer to one element; assigned once
     * when the class loads.
     */
    private static final String elementName;
    
    static {
        elementName = "".intern();
    }
    
    
    /* (non-Javadoc)
     * @see org.jibx.runtime.IUnmarshaller#isPresent(org.jibx.runtime.IUnmarshallingContext)
     */
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        // True only when the parser stands on a matching start tag with no namespace; nothing is
        // consumed.
        return ictx.isAt(null, elementName);
    }
    
    /* (non-Javadoc)
     * @see org.jibx.runtime.IUnmarshaller#unmarshal(java.lang.Object, org.jibx.runtime.IUnmarshallingContext)
     */
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
        if (!RiskPredictionRequestMessage.c) {
            if (obj == null) {
                // The message builds its own instance here, but only when its flag c is false and
                // no object was passed in; otherwise the passed object is filled.
                obj = RiskPredictionRequestMessage.JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0((UnmarshallingContext)ictx);
            }
        }
        RiskPredictionRequestMessage rpmObj = (RiskPredictionRequestMessage)obj;
        ((UnmarshallingContext)ictx).parseToStartTag(null, elementName);
        // Must run before parsePastStartTag, since attribute values can be read only while the
        // start tag is current.
        rpmObj.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastStartTag(null, elementName);
        ((UnmarshallingContext)ictx).parsePastEndTag(null, elementName);
        return rpmObj;
    }
    
    /* (non-Javadoc)
     * @see org.jibx.runtime.IUnmarshaller#isExtension(int)
     */
    public final boolean isExtension(int index) {
        // only mapping index 13 counts as an extension
        index -= 13;
        if (!RiskPredictionRequestMessage.c) {
            if (index != 0) {
                return false;
            }
            // Index 13 reduces to 0, passes the check, becomes 1 here, and the low-bit test then
            // returns true.
            index = 1;
        }
        return (index & 1) != 0;
    }
    
    /* (non-Javadoc)
     * @see org.jibx.runtime.IMarshaller#marshal(java.lang.Object, org.jibx.runtime.IMarshallingContext)
     */
    public final void marshal(Object obj, IMarshallingContext mctx) throws JiBXException {
        RiskPredictionRequestMessage rpmObj = (RiskPredictionRequestMessage)obj;
        // Opens the element with namespace index 0, leaving the start tag open for attributes.
        MarshallingContext tagCtx = ((MarshallingContext)mctx).startTagAttributes(0, elementName);
        rpmObj.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0((MarshallingContext)mctx);
        // Ends the element as empty once attributes are written, so no body or end tag follows.
        tagCtx.closeStartEmpty();
    }
    
}
