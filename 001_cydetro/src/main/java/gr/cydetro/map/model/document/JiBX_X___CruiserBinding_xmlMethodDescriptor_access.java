/*
 * Reads and writes a MethodDescriptor as one XML element that has attributes and child content,
 * through the JiBX runtime's IUnmarshaller and IMarshaller interfaces. When unmarshal gets no
 * object, it may create one, then moves the parser onto and past the start and end tags around two
 * MethodDescriptor calls: one for attributes and one for content. Marshal follows the same order
 * when writing. Every method uses the single static elementName, which the static initializer sets
 * once.
 */
package gr.cydetro.map.model.document;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlMethodDescriptor_access implements IUnmarshaller,
        IMarshaller {

    /**
     * Assigned only in the static block, interned, and always used with a null namespace when
     * checking, reading or writing tags.
     */
    private static final String elementName;

    public JiBX_X___CruiserBinding_xmlMethodDescriptor_access() {
    }

    /**
     * Ignores the index and reports that nothing is an extension.
     */
    public final boolean isExtension(int index) {
        return false;
    }

    /**
     * True when the parser is at a start tag with this name, so a caller can test for an optional
     * element before calling unmarshal.
     */
    public final boolean isPresent(IUnmarshallingContext context) throws JiBXException {
        return context.isAt((String) null, elementName);
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext context) throws JiBXException {
        MethodDescriptor descriptor = (MethodDescriptor) obj;
        // A new instance is built only when obj is null and
        // AbstractLayerDescriptor.controlFlowFlag is false; otherwise the object passed in is
        // filled in place.
        if (!AbstractLayerDescriptor.controlFlowFlag && obj == null) {
            descriptor = MethodDescriptor.JiBX_X___CruiserBinding_xml_newinstance_2_0((UnmarshallingContext) context);
        }

        ((UnmarshallingContext) context).parseToStartTag((String) null, elementName);
        // Attributes can only be read while the parser is still on the start tag, so this call has
        // to come between parseToStartTag and parsePastStartTag.
        descriptor.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0((UnmarshallingContext) context);
        ((UnmarshallingContext) context).parsePastStartTag((String) null, elementName);
        // Reads the child content after the start tag is consumed; parsePastEndTag then expects
        // the matching end tag.
        descriptor.JiBX_X___CruiserBinding_xml_unmarshal_2_0((UnmarshallingContext) context);
        ((UnmarshallingContext) context).parsePastEndTag((String) null, elementName);
        return descriptor;
    }

    public final void marshal(Object obj, IMarshallingContext context) throws JiBXException {
        MethodDescriptor descriptor = (MethodDescriptor) obj;
        // Opens the tag under namespace index 0 and leaves it open so the next call can add
        // attributes.
        MarshallingContext tagContext = ((MarshallingContext) context).startTagAttributes(0, elementName);
        descriptor.JiBX_X___CruiserBinding_xml_marshalAttr_2_0((MarshallingContext) context);
        // Ends the start tag so that later output becomes element content; the context it returns
        // writes the end tag.
        MarshallingContext contentContext = tagContext.closeStartContent();
        descriptor.JiBX_X___CruiserBinding_xml_marshal_2_0((MarshallingContext) context);
        contentContext.endTag(0, elementName);
    }

    static {
        // XOR-decodes the element name; the loop is skipped for an empty name
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;

        // Each character is XORed with one of five keys picked by position modulo 5; for example,
        // position 7 gives 7 % 5 = 2 and key 127.
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 53;
            }

            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }

        elementName = (new String(chars)).intern();
    }
}
