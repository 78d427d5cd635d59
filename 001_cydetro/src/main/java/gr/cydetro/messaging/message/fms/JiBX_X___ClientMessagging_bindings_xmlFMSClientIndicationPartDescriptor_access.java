/*
 * Maps an FMSClientIndicationPartDescriptor to an XML element named by tagName that carries
 * attributes but no child content. unmarshal moves to the start tag, lets the descriptor read its
 * attributes, then steps past the start and end tags; marshal writes the start tag and the
 * descriptor's attributes, then closes the element as empty. isPresent checks that the parser is
 * on this element, and isExtension always returns false.
 */
package gr.cydetro.messaging.message.fms;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlFMSClientIndicationPartDescriptor_access
      implements IUnmarshaller, IMarshaller {

    private static final String tagName =
            ("").intern();

    public final Object unmarshal(final Object obj, final IUnmarshallingContext ctx) throws JiBXException {
        UnmarshallingContext utx = (UnmarshallingContext) ctx;
        FMSClientIndicationPartDescriptor descriptor = (FMSClientIndicationPartDescriptor)obj;
        // A new descriptor is built only when IndicationMessagePart.c is 0 and obj is null; a
        // supplied object is reused as it is.
        if (IndicationMessagePart.c == 0) {
            if(descriptor == null) {
                descriptor = (FMSClientIndicationPartDescriptor)FMSClientIndicationPartDescriptor.
                        JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0((UnmarshallingContext)ctx);
            }
        }
        utx.parseToStartTag(null, tagName);
        descriptor.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0((UnmarshallingContext)ctx);
        utx.parsePastStartTag(null, tagName);
        // No body method runs here, so the element is left right after its attributes are read.
        utx.parsePastEndTag(null, tagName);
        return descriptor;
    }

    public final void marshal(final Object obj, final IMarshallingContext ctx) throws JiBXException {
        IMarshallingContext mct = ctx;
        FMSClientIndicationPartDescriptor descriptor = (FMSClientIndicationPartDescriptor)obj;
        MarshallingContext mtx = ((MarshallingContext)mct).startTagAttributes(0, tagName);
        descriptor.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0((MarshallingContext)mct);
        // Writes a self-closing start tag, so nothing more can be written for this element after
        // the attributes.
        mtx.closeStartEmpty();
    }

    public final boolean isExtension(final int typeNumber) {
        return false;
    }

    public final boolean isPresent(final IUnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, tagName);
    }
}
