/*
 * Binds a MultiLayerDescriptor to an XML element that has no attributes, only child content, for
 * the JiBX runtime. Unmarshal may create the object, steps past the start tag, lets
 * MultiLayerDescriptor read the content, then steps past the end tag. Marshal writes a plain start
 * tag, the content, and the end tag. The static elementName, set once in the static initializer,
 * names the element in every method. isExtension's result depends on
 * AbstractLayerDescriptor.controlFlowFlag.
 */
package gr.cydetro.map.model.document;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlMultiLayerDescriptor_access implements IUnmarshaller,
        IMarshaller {

    /**
     * Set once in the static block, interned, and paired with a null namespace in every tag
     * operation.
     */
    private static final String elementName;

    public JiBX_X___CruiserBinding_xmlMultiLayerDescriptor_access() {
    }

    public final boolean isExtension(int index) {
        // With controlFlowFlag false, only index 45 returns true (offset 0). With it true, odd
        // offsets return true: index 46 gives offset 1, and index 44 gives -1, where -1 & 1 is 1.
        int offset = index - 45;
        if (!AbstractLayerDescriptor.controlFlowFlag) {
            return offset == 0;
        }
        return (offset & 1) != 0;
    }

    public final boolean isPresent(IUnmarshallingContext context) throws JiBXException {
        return context.isAt((String) null, elementName);
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext context) throws JiBXException {
        MultiLayerDescriptor descriptor = (MultiLayerDescriptor) obj;
        // Creation happens only for a null obj while controlFlowFlag is false; otherwise the given
        // object is used.
        if (!AbstractLayerDescriptor.controlFlowFlag && obj == null) {
            descriptor = MultiLayerDescriptor.JiBX_X___CruiserBinding_xml_newinstance_3_0((UnmarshallingContext) context);
        }

        ((UnmarshallingContext) context).parsePastStartTag((String) null, elementName);
        descriptor.JiBX_X___CruiserBinding_xml_unmarshal_3_0((UnmarshallingContext) context);
        ((UnmarshallingContext) context).parsePastEndTag((String) null, elementName);
        return descriptor;
    }

    public final void marshal(Object obj, IMarshallingContext context) throws JiBXException {
        MultiLayerDescriptor descriptor = (MultiLayerDescriptor) obj;
        // startTag writes a complete start tag with no attributes, so the content follows at once
        // and the same context closes it.
        MarshallingContext tagContext = ((MarshallingContext) context).startTag(0, elementName);
        descriptor.JiBX_X___CruiserBinding_xml_marshal_3_0((MarshallingContext) context);
        tagContext.endTag(0, elementName);
    }

    static {
        // XOR-decodes the element name; the loop is skipped for an empty name
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;

        // Each key comes from position modulo 5; for example, position 3 uses key 81 and position
        // 5 wraps back to key 40.
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 61;
            }

            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }

        elementName = (new String(chars)).intern();
    }
}
