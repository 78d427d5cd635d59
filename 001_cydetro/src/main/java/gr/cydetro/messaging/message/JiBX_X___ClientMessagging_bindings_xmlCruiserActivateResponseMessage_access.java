/*
 * Translates a CruiserActivateResponseMessage to and from one XML element for JiBX, using an
 * element name computed once in the static block and shared by all methods. Input is consumed in
 * order: move to the start tag, read attributes, pass the start tag, read the body, pass the end
 * tag. Output writes the same parts in the same order. Field-level reading and writing is
 * delegated to the message's generated _2_0 methods.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlCruiserActivateResponseMessage_access implements IUnmarshaller, IMarshaller {


    /**
     * Element name with no namespace; assigned in the static block and unchanged afterwards.
     */
    private static final String ELEMENT_NAME;

    static {
        char[] chars = "".toCharArray();
        // each character is XORed with a repeating five-value key
        for (int i = 0; i < chars.length; i++) {
            // Key by position modulo 5: index 0 uses 63, index 6 uses 34 because 6 % 5 = 1, and
            // index 9 uses 5.
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 5;
                    break;
            }
            // The XOR result is cast back to char and written over the original character.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so that this class works with a single canonical name instance.
        ELEMENT_NAME = new String(chars).intern();
    }


    /* (non-Javadoc)
     * @see org.jibx.runtime.IUnmarshaller#isPresent(org.jibx.runtime.IUnmarshallingContext)
     */
    public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
        // Reports whether the current start tag is this element with no namespace, and leaves the
        // parser where it is.
        return ctx.isAt(null, ELEMENT_NAME);
    }


    /* (non-Javadoc)
     * @see org.jibx.runtime.IUnmarshaller#unmarshal(java.lang.Object, org.jibx.runtime.IUnmarshallingContext)
     */
    public final Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {

        CruiserActivateResponseMessage inst;
        // With RequestMessage.b zero, null input gets a factory-built message and non-null input
        // is filled; with b nonzero the passed object is cast directly.
        if (RequestMessage.b == 0) {
            if (obj == null) {
                inst = CruiserActivateResponseMessage.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0((UnmarshallingContext) ctx);
            } else {
                inst = (CruiserActivateResponseMessage) obj;
            }
        } else {
            inst = (CruiserActivateResponseMessage) obj;
        }
        ((UnmarshallingContext) ctx).parseToStartTag(null, ELEMENT_NAME);
        // Attributes are readable only while positioned on the start tag, so this call must stay
        // before parsePastStartTag.
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0((UnmarshallingContext) ctx);
        ((UnmarshallingContext) ctx).parsePastStartTag(null, ELEMENT_NAME);
        // Reads the element content; parsePastEndTag then needs the matching close tag and leaves
        // the parser after it.
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0((UnmarshallingContext) ctx);
        ((UnmarshallingContext) ctx).parsePastEndTag(null, ELEMENT_NAME);
        // Returns the same instance that was filled.
        return inst;
    }


    /* (non-Javadoc)
     * @see org.jibx.runtime.IMarshaller#marshal(java.lang.Object, org.jibx.runtime.IMarshallingContext)
     */
    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {

        CruiserActivateResponseMessage inst = (CruiserActivateResponseMessage) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        // Start tag in namespace 0, kept open for the attribute writes that follow.
        ctx.startTagAttributes(0, ELEMENT_NAME);
        inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(ctx);
        // After this call no more attributes may be added, and content writing begins.
        ctx.closeStartContent();
        inst.JiBX_X___ClientMessagging_bindings_xml_marshal_2_0(ctx);
        // Writes the closing tag for the name opened above, completing the element.
        ctx.endTag(0, ELEMENT_NAME);
    }


    /* (non-Javadoc)
     * @see org.jibx.runtime.IMarshaller#isExtension(int)
     */
    public final boolean isExtension(int index) {

        // Zero exactly for index 13.
        int offset = index - 13;
        // With RequestMessage.b zero, only index 13 yields true, through offset 1; any other index
        // yields false.
        if (RequestMessage.b == 0) {
            if (offset != 0) {
                return false;
            }
            offset = 1;
        }
        // With RequestMessage.b nonzero, the low bit of the offset decides: index 22 gives 9 and
        // true, index 23 gives 10 and false.
        return (offset & 1) != 0;
    }


}
