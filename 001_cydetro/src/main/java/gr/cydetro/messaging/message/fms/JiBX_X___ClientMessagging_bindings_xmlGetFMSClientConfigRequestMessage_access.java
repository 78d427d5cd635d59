/*
 * Binds a GetFMSClientConfigRequestMessage to an attribute-only XML element named by tagName,
 * using the message's binding methods with the 3_0 suffix for creation and attributes.
 * Unmarshalling reads the attributes on the start tag and then steps past the end tag; marshalling
 * writes the attributes and closes the element empty. Unlike the plain descriptor mappings,
 * isExtension can answer true here, which ties this mapping to type number 13.
 */
package gr.cydetro.messaging.message.fms;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlGetFMSClientConfigRequestMessage_access
      implements IUnmarshaller, IMarshaller {

    private static final String tagName =
            ("").intern();

    public final Object unmarshal(final Object obj, final IUnmarshallingContext ctx) throws JiBXException {
        UnmarshallingContext utx = (UnmarshallingContext) ctx;
        GetFMSClientConfigRequestMessage message = (GetFMSClientConfigRequestMessage)obj;
        // When IndicationMessagePart.c is 0 and obj is null, the message is built by its factory;
        // an object that was passed in is reused.
        if (IndicationMessagePart.c == 0) {
            if(message == null) {
                message = (GetFMSClientConfigRequestMessage)GetFMSClientConfigRequestMessage.
                        JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0((UnmarshallingContext)ctx);
            }
        }
        utx.parseToStartTag(null, tagName);
        message.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0((UnmarshallingContext)ctx);
        utx.parsePastStartTag(null, tagName);
        utx.parsePastEndTag(null, tagName);
        return message;
    }

    public final void marshal(final Object obj, final IMarshallingContext ctx) throws JiBXException {
        IMarshallingContext mct = ctx;
        GetFMSClientConfigRequestMessage message = (GetFMSClientConfigRequestMessage)obj;
        MarshallingContext mtx = ((MarshallingContext)mct).startTagAttributes(0, tagName);
        message.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0((MarshallingContext)mct);
        mtx.closeStartEmpty();
    }

    public final boolean isExtension(final int typeNumber) {
        // normally true only for type number 13
        int diff = typeNumber - 13;
        // With IndicationMessagePart.c at 0, type 13 gives diff 0, which is set to 1 so the
        // low-bit test returns true, while 12 or 14 give a nonzero diff and return false early. If
        // c is nonzero, the early exit is skipped and the answer follows the low bit of typeNumber
        // minus 13, so 14 yields true and 13 yields false.
        if (IndicationMessagePart.c == 0) {
            if (diff != 0) {
                return false;
            }
            diff = 1;
        }
        return (diff & 1) != 0;
    }

    public final boolean isPresent(final IUnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, tagName);
    }
}
