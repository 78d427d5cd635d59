/*
 * Maps FloatFieldData to and from one empty XML element named by tagName. marshal opens the start
 * tag, lets the instance write its attributes, then closes the element as empty; unmarshal moves
 * to the start tag, reads attributes into a new or supplied instance, then skips past both tags.
 * isPresent and isExtension let the FieldData dispatcher choose this class.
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
 * JiBX binding implementation class.
 */
public class JiBX_X___ClientMessagging_bindings_xmlFloatFieldData_access
        implements IUnmarshaller, IMarshaller {

    private static final String tagName;

    // the tag name is XOR-decoded with a repeating five-value key
    static {
        // Same XOR scheme as the other access classes, with this class's own five keys cycled by
        // index % 5.
        char[] charArray = "".toCharArray();
        int charIndex = 0;
        if (charArray.length != 0) do {
            int key;
            switch (charIndex % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 106;
            }
            charArray[charIndex] = (char) (charArray[charIndex] ^ key);
            ++charIndex;
        } while (charIndex < charArray.length);

        String string = new String(charArray).intern();
        tagName = string;
    }

    @Override
    public final boolean isPresent(IUnmarshallingContext ctx)
            throws JiBXException {
        // A null namespace is passed, so only the element name is matched at the current parser
        // position.
        return ctx.isAt(null, tagName);
    }

    @Override
    public final void marshal(Object obj, IMarshallingContext ctx)
            throws JiBXException {
        FloatFieldData inst = (FloatFieldData) obj;
        // Namespace index 0 is used, so the tag is written with no prefix from this class.
        MarshallingContext mctx = ((MarshallingContext) ctx).startTagAttributes(0, tagName);
        inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0((MarshallingContext) ctx);
        // The element is closed as empty, with no content, which matches unmarshal skipping
        // straight to the end tag.
        mctx.closeStartEmpty();
    }

    @Override
    public final Object unmarshal(Object obj, IUnmarshallingContext ctx)
            throws JiBXException {
        FloatFieldData inst;
        if (FieldData.flowFlag == 0 && obj == null) {
            inst = FloatFieldData.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0((UnmarshallingContext) ctx);
        } else {
            inst = (FloatFieldData) obj;
        }
        ((UnmarshallingContext) ctx).parseToStartTag(null, tagName);
        // Attributes can only be read while the parser sits on the start tag, so this call must
        // come between parseToStartTag and parsePastStartTag.
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0((UnmarshallingContext) ctx);
        ((UnmarshallingContext) ctx).parsePastStartTag(null, tagName);
        ((UnmarshallingContext) ctx).parsePastEndTag(null, tagName);
        return inst;
    }

    @Override
    public final boolean isExtension(int mapped) {
        // While flowFlag is zero only mapping 82 matches; otherwise odd offsets match, e.g. 83
        // gives 1 and true, 84 gives 2 and false.
        int offset = mapped - 82;
        if (FieldData.flowFlag == 0) {
            return offset == 0;
        }
        return (offset & 1) != 0;
    }
}
