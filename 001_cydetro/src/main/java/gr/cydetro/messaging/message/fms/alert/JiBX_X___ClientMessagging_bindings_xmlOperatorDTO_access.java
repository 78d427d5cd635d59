/*
 * Maps OperatorDTO objects to an attribute-only XML element named by TAG_NAME, and back. unmarshal
 * lets the object read attributes from the open start tag, then steps past both tags without
 * reading a body. marshal writes the attributes and closes the tag as an empty element. This class
 * reports no extension for any mapping index and uses the _1_0 handlers.
 */
package gr.cydetro.messaging.message.fms.alert;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlOperatorDTO_access implements IUnmarshaller,
        IMarshaller {
    private static final String TAG_NAME;

    static {
        // The tag name is stored XOR-encoded with a repeating five-value key.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int position = 0;
        // The loop runs once per char, so the key sequence restarts at 30 on every fifth index,
        // for example index 10.
        while (position < length) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        TAG_NAME = new String(chars).intern();
    }

    public final boolean isPresent(IUnmarshallingContext iUnmarshallingContext)
            throws JiBXException {
        return iUnmarshallingContext.isAt(null, TAG_NAME);
    }

    /**
     * Always false whatever the index, unlike the sibling mappings, which test an index and a
     * flag.
     */
    public final boolean isExtension(int index) {
        return false;
    }

    public final Object unmarshal(Object jibx_actual, IUnmarshallingContext iUnmarshallingContext)
            throws JiBXException {
        // The factory runs only if no object was passed in and the flag is clear; a passed-in
        // object receives the attribute values directly.
        if (!VerifiableDTO.d) {
            if (jibx_actual == null) {
                jibx_actual = OperatorDTO.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0((UnmarshallingContext) iUnmarshallingContext);
            }
        }
        OperatorDTO actual = (OperatorDTO) jibx_actual;
        ((UnmarshallingContext) iUnmarshallingContext).parseToStartTag(null, TAG_NAME);
        actual.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0((UnmarshallingContext) iUnmarshallingContext);
        ((UnmarshallingContext) iUnmarshallingContext).parsePastStartTag(null, TAG_NAME);
        ((UnmarshallingContext) iUnmarshallingContext).parsePastEndTag(null, TAG_NAME);
        return actual;
    }

    public final void marshal(Object jibx_actual, IMarshallingContext iMarshallingContext)
            throws JiBXException {
        OperatorDTO actual = (OperatorDTO) jibx_actual;
        MarshallingContext tagContext = ((MarshallingContext) iMarshallingContext).startTagAttributes(0, TAG_NAME);
        actual.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0((MarshallingContext) iMarshallingContext);
        // No end tag is written afterwards, because closeStartEmpty has already finished the
        // element.
        tagContext.closeStartEmpty();
    }
}
