/*
 * Handles ShortFieldData as an XML element that carries only attributes. Unmarshalling finds the
 * start tag, lets ShortFieldData read its attributes, then skips past both the start tag and the
 * end tag without reading any content. Marshalling writes the attributes and closes the element as
 * empty, so no end tag or body is produced. Creating an instance and isExtension both depend on
 * the static FieldData.controlFlag, as in the other field-data handlers.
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
 * {@link gr.cydetro.cruiser.dataManager.ShortFieldData ShortFieldData}.
 */
public class JiBX_X___ClientMessagging_bindings_xmlShortFieldData_access implements IUnmarshaller, IMarshaller {

    /**
     * Name of the element, interned and used with no namespace for every tag match and write.
     */
    private static final String elementName;

    static {
        // decode the element name to be used for this type
        char[] cArray = "".toCharArray();
        int n = cArray.length;
        for (int m = 0; m < n; m++) {
            char c;
            switch (m % 5) {
            case 0:
                c = '\u0015';
                break;
            case 1:
                c = '0';
                break;
            case 2:
                c = '\b';
                break;
            case 3:
                c = 'P';
                break;
            default:
                c = '8';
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

        ShortFieldData inst;

        // create an instance of the class if none already
        if (FieldData.controlFlag == 0 && obj == null) {
            // A new instance is made only when the flag is zero and obj is null; otherwise the
            // given object, which must be a ShortFieldData, is filled in.
            inst = ShortFieldData.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0((UnmarshallingContext) ictx);
        } else {
            inst = (ShortFieldData)obj;
        }

        // trigger unmarshalling of each component (attribute/nested element)
        ((UnmarshallingContext) ictx).parseToStartTag(null, elementName);
        // Reads the attributes while the start tag is current; nothing is read between
        // parsePastStartTag and parsePastEndTag.
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0((UnmarshallingContext) ictx);
        ((UnmarshallingContext) ictx).parsePastStartTag(null, elementName);
        ((UnmarshallingContext) ictx).parsePastEndTag(null, elementName);

        // return the completed object
        return inst;
    }

    public final boolean isExtension(int index) {
        // Flag zero: only index 82 returns true. Any other flag: true when index - 82 is odd, for
        // example 83.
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

        ShortFieldData inst = (ShortFieldData)obj;
        MarshallingContext startCtx = ((MarshallingContext) mctx)
            .startTagAttributes(0, elementName);
        inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0((MarshallingContext) mctx);
        // Writes the tag as an empty element, which fits an unmarshal that reads no child content.
        startCtx.closeStartEmpty();
    }

}
