/*
 * Maps a MultiGenericQueryResponse to and from one XML element through the JiBX runtime, acting as
 * both its unmarshaller and its marshaller. The static initializer builds the element name into
 * tag once, and every method then reads that name. Reading and writing use one sequence: start
 * tag, attributes through the response's attribute hook, end of start tag, content through its
 * content hook, end tag. Each hook is called with the same context the tag calls use, so the steps
 * must run in this order.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlMultiGenericQueryResponse_access implements IUnmarshaller, IMarshaller
{
    
    
    public JiBX_X___ClientMessagging_bindings_xmlMultiGenericQueryResponse_access() {
        
    }
    
    /**
     * When RequestMessage.d is false, only index 13 returns true; otherwise the result is true
     * when index minus 13 is odd, so index 16 gives diff 3 and true.
     */
    public final boolean isExtension(int index) {
        int diff = index - 13;
        if (!RequestMessage.d) {
            return diff == 0;
        }
        return (diff & 1) != 0;
    }
    
    
    /**
     * Returns true when the parser is at an element named tag in no namespace, without consuming
     * it.
     */
    public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, JiBX_X___ClientMessagging_bindings_xmlMultiGenericQueryResponse_access.tag);
    }
    
    public final Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {
        MultiGenericQueryResponse inst;
        // With a null obj a new response comes from the factory hook; a supplied obj is reused and
        // filled.
        if (!RequestMessage.d && obj == null) {
            inst = MultiGenericQueryResponse.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0((UnmarshallingContext)ctx);
        } else {
            inst = (MultiGenericQueryResponse)obj;
        }
        ((UnmarshallingContext)ctx).parseToStartTag(null, JiBX_X___ClientMessagging_bindings_xmlMultiGenericQueryResponse_access.tag);
        // The attribute hook runs between parseToStartTag and parsePastStartTag, and the content
        // hook runs after that, matching the XML layout.
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0((UnmarshallingContext)ctx);
        ((UnmarshallingContext)ctx).parsePastStartTag(null, JiBX_X___ClientMessagging_bindings_xmlMultiGenericQueryResponse_access.tag);
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0((UnmarshallingContext)ctx);
        ((UnmarshallingContext)ctx).parsePastEndTag(null, JiBX_X___ClientMessagging_bindings_xmlMultiGenericQueryResponse_access.tag);
        return inst;
    }
    
    public final void marshal(Object obj, IMarshallingContext ctx) throws JiBXException {
        MultiGenericQueryResponse inst = (MultiGenericQueryResponse)obj;
        MarshallingContext mctx = (MarshallingContext)ctx;
        // Namespace index 0 is used both here and in endTag; closeStartContent ends the attribute
        // phase, so attribute writes must come first.
        MarshallingContext startCtx = mctx.startTagAttributes(0, JiBX_X___ClientMessagging_bindings_xmlMultiGenericQueryResponse_access.tag);
        inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0((MarshallingContext)ctx);
        MarshallingContext contentCtx = startCtx.closeStartContent();
        inst.JiBX_X___ClientMessagging_bindings_xml_marshal_2_0((MarshallingContext)ctx);
        contentCtx.endTag(0, JiBX_X___ClientMessagging_bindings_xmlMultiGenericQueryResponse_access.tag);
    }
    
    private static String tag;
    
    static {
        // the element name is stored XOR-masked with a five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 124;
                    break;
            }
            // The XOR value cycles through five cases by position modulo 5, so position 8 falls on
            // case 3 and uses 94.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Equal names share a single instance after interning.
        tag = new String(chars).intern();
    }
}
