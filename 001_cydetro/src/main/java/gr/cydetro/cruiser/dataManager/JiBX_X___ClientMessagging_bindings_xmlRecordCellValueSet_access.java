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
 * {@link gr.cydetro.cruiser.dataManager.RecordCellValueSet RecordCellValueSet}.
 */
public class JiBX_X___ClientMessagging_bindings_xmlRecordCellValueSet_access implements IUnmarshaller, IMarshaller {

    private static final String elementName;

    static {
        // decode the element name to be used for this type
        char[] cArray = "".toCharArray();
        int n = cArray.length;
        for (int m = 0; m < n; m++) {
            char c;
            switch (m % 5) {
            case 0:
                c = '\u0014';
                break;
            case 1:
                c = 'K';
                break;
            case 2:
                c = 'C';
                break;
            case 3:
                c = '\u0003';
                break;
            default:
                c = 'd';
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

        RecordCellValueSet inst;

        // create an instance of the class if none already
        if (FieldData.controlFlag == 0 && obj == null) {
            inst = RecordCellValueSet.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0((UnmarshallingContext) ictx);
        } else {
            inst = (RecordCellValueSet)obj;
        }

        // trigger unmarshalling of each component (attribute/nested element)
        ((UnmarshallingContext) ictx).parseToStartTag(null, elementName);
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0((UnmarshallingContext) ictx);
        ((UnmarshallingContext) ictx).parsePastStartTag(null, elementName);
        ((UnmarshallingContext) ictx).parsePastEndTag(null, elementName);

        // return the completed object
        return inst;
    }

    public final boolean isExtension(int index) {
        return false;
    }

    public final void marshal(Object obj, IMarshallingContext mctx)
        throws JiBXException {

        RecordCellValueSet inst = (RecordCellValueSet)obj;
        MarshallingContext startCtx = ((MarshallingContext) mctx)
            .startTagAttributes(0, elementName);
        inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0((MarshallingContext) mctx);
        startCtx.closeStartEmpty();
    }

}
