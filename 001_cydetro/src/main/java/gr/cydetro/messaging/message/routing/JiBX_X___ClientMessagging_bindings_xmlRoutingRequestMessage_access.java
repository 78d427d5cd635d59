/*
 * Maps RoutingRequestMessage objects to and from one XML element with attributes only,
 * implementing both the JiBX unmarshaller and marshaller interfaces. A static initializer computes
 * the element name once, and isPresent, unmarshal and marshal all use that same name. The
 * per-attribute work is delegated to methods on RoutingRequestMessage, which run while the start
 * tag is current.
 */
package gr.cydetro.messaging.message.routing;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlRoutingRequestMessage_access implements IUnmarshaller, IMarshaller {

    // elementName = the XML element name bound to this class
    private static final String elementName;

    static {
        // the element name is stored XOR-masked with a five-value repeating key
        char[] chars = "".toCharArray();
        // Each char is XORed with the key selected by its index mod 5; index 7 gives 7 % 5 = 2 and
        // key 99, and index 10 wraps back to key 120.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        elementName = new String(chars).intern();
    }

    public JiBX_X___ClientMessagging_bindings_xmlRoutingRequestMessage_access() {
    }

    /**
     * Only method index 13 counts as an extension here.
     */
    public final boolean isExtension(final int mid) {
        return mid == 13;
    }

    /**
     * True when the parser's next start tag is elementName with a null namespace URI.
     */
    public final boolean isPresent(final IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt(null, elementName);
    }

    /**
     * If obj is null, a fresh RoutingRequestMessage comes from its static factory; a non-null obj
     * must already be that type or the cast fails. The attributes have to be read while the start
     * tag is current, so the attribute call sits between parseToStartTag and parsePastStartTag.
     */
    public final Object unmarshal(Object obj, final IUnmarshallingContext ictx) throws JiBXException {
        if (obj == null) {
            obj = RoutingRequestMessage.JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0((UnmarshallingContext) ictx);
        }
        ((UnmarshallingContext) ictx)
                .parseToStartTag(null, elementName);
        ((RoutingRequestMessage) obj).JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0((UnmarshallingContext) ictx);
        ((UnmarshallingContext) ictx).parsePastStartTag(null, elementName);
        ((UnmarshallingContext) ictx).parsePastEndTag(null, elementName);
        // done with this element
        return (RoutingRequestMessage) obj;
    }

    /**
     * Writes a single self-closing element: the start tag is opened under namespace index 0, the
     * message's attributes follow, and closeStartEmpty finishes it with no body.
     */
    public final void marshal(final Object obj, final IMarshallingContext ictx) throws JiBXException {
        final MarshallingContext ctx = ((MarshallingContext) ictx).startTagAttributes(0,
                                                                                    elementName);
        // output all attributes for object
        ((RoutingRequestMessage) obj).JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0((MarshallingContext) ictx);
        // finish tag
        ctx.closeStartEmpty();
    }
}
