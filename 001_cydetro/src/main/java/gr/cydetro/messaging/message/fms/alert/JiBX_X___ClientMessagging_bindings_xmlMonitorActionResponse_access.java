/*
 * Maps MonitorActionResponse objects to and from one XML element whose name is held in TAG_NAME,
 * which the static block builds once. Unmarshalling puts the parser on the start tag and lets the
 * object read its attributes while that tag is still open. It then steps inside so the object can
 * read its child content, and finally consumes the end tag. Marshalling follows the same order,
 * writing attributes before the start tag is closed and content before the end tag. The JiBX
 * runtime calls isPresent to test for the element and isExtension to check a mapping index.
 */
package gr.cydetro.messaging.message.fms.alert;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlMonitorActionResponse_access implements IUnmarshaller,
        IMarshaller {
    private static final String TAG_NAME;

    static {
        // The tag name is stored XOR-encoded with a repeating five-value key.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int position = 0;
        // Each char is XORed with the key picked by its index mod 5; for example, index 7 gives 7
        // % 5 = 2, so it uses key 1 here.
        while (position < length) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        // Interned so every use of the name shares one canonical String instance.
        TAG_NAME = new String(chars).intern();
    }

    public final boolean isPresent(IUnmarshallingContext iUnmarshallingContext)
            throws JiBXException {
        return iUnmarshallingContext.isAt(null, TAG_NAME);
    }

    /**
     * With the flag clear, only index 13 returns true, because its difference of 0 is turned into
     * 1. With the flag set, the result is the parity of index minus 13, so 14 returns true and 15
     * returns false.
     */
    public final boolean isExtension(int index) {
        int difference = index - 13;
        if (!VerifiableDTO.d) {
            if (difference != 0) {
                return false;
            }
            difference = 1;
        }
        return (difference & 1) != 0;
    }

    public final Object unmarshal(Object jibx_actual, IUnmarshallingContext iUnmarshallingContext)
            throws JiBXException {
        if (!VerifiableDTO.d) {
            if (jibx_actual == null) {
                jibx_actual = MonitorActionResponse.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0((UnmarshallingContext) iUnmarshallingContext);
            }
        }
        MonitorActionResponse actual = (MonitorActionResponse) jibx_actual;
        ((UnmarshallingContext) iUnmarshallingContext).parseToStartTag(null, TAG_NAME);
        actual.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0((UnmarshallingContext) iUnmarshallingContext);
        ((UnmarshallingContext) iUnmarshallingContext).parsePastStartTag(null, TAG_NAME);
        actual.JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0((UnmarshallingContext) iUnmarshallingContext);
        ((UnmarshallingContext) iUnmarshallingContext).parsePastEndTag(null, TAG_NAME);
        return actual;
    }

    public final void marshal(Object jibx_actual, IMarshallingContext iMarshallingContext)
            throws JiBXException {
        MonitorActionResponse actual = (MonitorActionResponse) jibx_actual;
        MarshallingContext tagContext = ((MarshallingContext) iMarshallingContext).startTagAttributes(0, TAG_NAME);
        actual.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0((MarshallingContext) iMarshallingContext);
        tagContext = tagContext.closeStartContent();
        actual.JiBX_X___ClientMessagging_bindings_xml_marshal_2_0((MarshallingContext) iMarshallingContext);
        tagContext.endTag(0, TAG_NAME);
    }
}
