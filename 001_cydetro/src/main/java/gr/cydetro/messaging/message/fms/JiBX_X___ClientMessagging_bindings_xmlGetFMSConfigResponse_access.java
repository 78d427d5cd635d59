/*
 * Converts a GetFMSConfigResponse to and from an XML element named by tagName that has both
 * attributes and child content, passing each part to the response's binding methods with the 2_0
 * suffix. unmarshal and marshal follow the same order: start tag and attributes, then body, then
 * end tag. isPresent tests for this element at the parser position, and isExtension checks type
 * number 13 in the same way as the config request mapping.
 */
package gr.cydetro.messaging.message.fms;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlGetFMSConfigResponse_access implements IUnmarshaller, IMarshaller {

    private static final String tagName =
            ("").intern();

    public final Object unmarshal(final Object obj, final IUnmarshallingContext ctx) throws JiBXException {
        UnmarshallingContext utx = (UnmarshallingContext) ctx;
        GetFMSConfigResponse response = (GetFMSConfigResponse)obj;
        // With IndicationMessagePart.c at 0 and no object supplied, a new response is created;
        // otherwise the given one is filled.
        if (IndicationMessagePart.c == 0) {
            if(response == null) {
                response = (GetFMSConfigResponse)GetFMSConfigResponse.
                        JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0((UnmarshallingContext)ctx);
            }
        }
        utx.parseToStartTag(null, tagName);
        response.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0((UnmarshallingContext)ctx);
        utx.parsePastStartTag(null, tagName);
        // The body is read only after parsePastStartTag has consumed the start tag, and it must
        // finish before parsePastEndTag handles the closing tag.
        response.JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0((UnmarshallingContext)ctx);
        utx.parsePastEndTag(null, tagName);
        return response;
    }

    public final void marshal(final Object obj, final IMarshallingContext ctx) throws JiBXException {
        IMarshallingContext mct = ctx;
        GetFMSConfigResponse response = (GetFMSConfigResponse)obj;
        MarshallingContext mtx = ((MarshallingContext)mct).startTagAttributes(0, tagName);
        response.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0((MarshallingContext)mct);
        // closeStartContent returns the context to keep writing with, so mtx is reassigned before
        // the body and the end tag are written.
        mtx = mtx.closeStartContent();
        response.JiBX_X___ClientMessagging_bindings_xml_marshal_2_0((MarshallingContext)mct);
        mtx.endTag(0, tagName);
    }

    public final boolean isExtension(final int typeNumber) {
        // normally true only for type number 13
        int diff = typeNumber - 13;
        if (IndicationMessagePart.c == 0) {
            if (diff != 0) {
                return false;
            }
            diff = 1;
        }
        // When c is 0, only type 13 reaches this line, with diff forced to 1, so the result is
        // true.
        return (diff & 1) != 0;
    }

    public final boolean isPresent(final IUnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, tagName);
    }
}
