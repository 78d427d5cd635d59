/*
 * Handles OperatorQueryRequestMessage objects as an attribute-only XML element whose name is
 * computed into TAG_NAME when the class loads. Reading puts the parser on the start tag and hands
 * attribute parsing to the object's _3_0 attribute handler. It then consumes the start and end
 * tags with no body step. Writing emits the attributes and closes the element as empty, and
 * isPresent lets the runtime check that the current element matches before unmarshalling.
 */
package gr.cydetro.messaging.message.fms.alert;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlOperatorQueryRequestMessage_access implements
        IUnmarshaller,
        IMarshaller {
    private static final String TAG_NAME;

    static {
        // The tag name is stored XOR-encoded with a repeating five-value key.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int position = 0;
        // Each char is XORed in place with its key; index 9 falls in the default branch (9 % 5 =
        // 4) and uses 122.
        while (position < length) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 122;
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
     * With the flag clear, this is true only for index 13. With it set, any index whose distance
     * from 13 is odd returns true, such as 10 or 16.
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
                // Reached only with a null target and the flag clear; the factory is given the
                // unmarshalling context.
                jibx_actual = OperatorQueryRequestMessage.JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0((UnmarshallingContext) iUnmarshallingContext);
            }
        }
        OperatorQueryRequestMessage actual = (OperatorQueryRequestMessage) jibx_actual;
        ((UnmarshallingContext) iUnmarshallingContext).parseToStartTag(null, TAG_NAME);
        // Attributes must be read here, before parsePastStartTag moves the parser off the start
        // tag that holds them.
        actual.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0((UnmarshallingContext) iUnmarshallingContext);
        ((UnmarshallingContext) iUnmarshallingContext).parsePastStartTag(null, TAG_NAME);
        ((UnmarshallingContext) iUnmarshallingContext).parsePastEndTag(null, TAG_NAME);
        return actual;
    }

    public final void marshal(Object jibx_actual, IMarshallingContext iMarshallingContext)
            throws JiBXException {
        OperatorQueryRequestMessage actual = (OperatorQueryRequestMessage) jibx_actual;
        MarshallingContext tagContext = ((MarshallingContext) iMarshallingContext).startTagAttributes(0, TAG_NAME);
        actual.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0((MarshallingContext) iMarshallingContext);
        tagContext.closeStartEmpty();
    }
}
