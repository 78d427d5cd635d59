/*
 * Reads and writes PointFieldData as a single XML element, whose name is built once in the static
 * initializer by XOR-ing each character against a key that repeats every five positions.
 * Unmarshalling moves through the element in a fixed order: start tag, attributes, content, end
 * tag. Each part is handed to binding methods on PointFieldData. Marshalling follows the same
 * order, and the static FieldData.controlFlag affects both instance creation and isExtension.
 */
package gr.cydetro.cruiser.dataManager;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * JiBX marshaller and unmarshaller for
 * {@link gr.cydetro.cruiser.dataManager.PointFieldData PointFieldData}.
 */
public class JiBX_X___ClientMessagging_bindings_xmlPointFieldData_access implements IUnmarshaller, IMarshaller {

    private static final String elementName;

    static {
        // decode the element name to be used for this type
        char[] cArray = "".toCharArray();
        int n = cArray.length;
        for (int m = 0; m < n; m++) {
            char c;
            // Position m takes the key of case m % 5, so position 7 uses case 2 and position 10
            // uses case 0 again.
            switch (m % 5) {
            case 0:
                c = 'O';
                break;
            case 1:
                c = 17;
                break;
            case 2:
                c = 71;
                break;
            case 3:
                c = 67;
                break;
            default:
                c = 44;
                break;
            }
            cArray[m] = (char) (cArray[m] ^ c);
        }
        elementName = new String(cArray).intern();
    }

    public final boolean isPresent(IUnmarshallingContext ictx)
        throws JiBXException {

        return ictx.isAt(null, elementName);
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {

        PointFieldData inst;

        // create an instance of the class if none already
        if (FieldData.controlFlag == 0 && obj == null) {
            // A fresh instance is made only when the flag is zero and no object is supplied;
            // otherwise the caller's object is filled in, so it must be a PointFieldData.
            inst = PointFieldData.JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0((UnmarshallingContext) ictx);
        } else {
            inst = (PointFieldData)obj;
        }

        // trigger unmarshalling of each component (attribute/nested element)
        ((UnmarshallingContext) ictx).parseToStartTag(null, elementName);
        // Attributes are part of the start tag, so they have to be read before parsePastStartTag
        // moves the parser into the content.
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0((UnmarshallingContext) ictx);
        ((UnmarshallingContext) ictx).parsePastStartTag(null, elementName);
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshal_3_0((UnmarshallingContext) ictx);
        ((UnmarshallingContext) ictx).parsePastEndTag(null, elementName);

        // return the completed object
        return inst;
    }

    public final boolean isExtension(int index) {
        // With the flag zero, only index 82 yields true, because diff 0 is forced to 1. With any
        // other flag value the result is whether index - 82 is odd, so 83 gives true and 84 gives
        // false.
        int diff = index - 82;
        if (FieldData.controlFlag == 0) {
            if (diff != 0) {
                return false;
            }
            diff = 1;
        }
        return (diff & 1) != 0;
    }

    public final void marshal(Object obj, IMarshallingContext mctx)
        throws JiBXException {

        PointFieldData inst = (PointFieldData)obj;
        MarshallingContext startCtx = ((MarshallingContext) mctx).startTagAttributes(0,
            elementName);
        inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0((MarshallingContext) mctx);
        // Ends the start tag, so every attribute must already have been written by the call above.
        MarshallingContext contentCtx = startCtx.closeStartContent();
        inst.JiBX_X___ClientMessagging_bindings_xml_marshal_3_0((MarshallingContext) mctx);
        contentCtx.endTag(0, elementName);
    }

}
