/*
 * Converts a GenericQueryMessage to and from one XML element through the JiBX runtime, using the
 * element name in tagName, which the static block sets once at class load. unmarshal reads in a
 * fixed order: start tag, then attributes, then child content, then end tag, handing each step to
 * the message's own binding methods. marshal writes in the same order on output.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlGenericQueryMessage_access implements IUnmarshaller, IMarshaller {
	
	
	private static String tagName;

    // decodes the element name with a five-char XOR key
    static {
        char[] chars = "".toCharArray();
        char ch;
        // Each character is XORed with one of five key characters chosen by its position modulo 5,
        // so positions 0, 5 and 10 share the first key.
        for (int i = 0; i < chars.length; i++) {
            ch = chars[i];
            switch (i % 5) {
                case 0:
                    ch ^= 'K';
                    break;
                case 1:
                    ch ^= 'p';
                    break;
                case 2:
                    ch ^= 'Y';
                    break;
                case 3:
                    ch ^= '=';
                    break;
                default:
                    ch ^= 'h';
                    break;
            }
            chars[i] = ch;
        }
        tagName = new String(chars).intern();
    }

    public JiBX_X___ClientMessagging_bindings_xmlGenericQueryMessage_access() {
        super();
    }

    /**
     * Lets a caller check whether the parser is at this element's start tag before calling
     * unmarshal.
     */
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt(null, tagName);
    }

    /* (non-Javadoc)
     * @see org.jibx.runtime.IUnmarshaller#unmarshal(java.lang.Object, org.jibx.runtime.IUnmarshallingContext)
     */
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
        // Because || binds tighter than ?:, obj is reused when RequestMessage.d is true or obj is
        // non-null; only otherwise is a new instance made from the context.
        GenericQueryMessage typedobj =(GenericQueryMessage)(RequestMessage.d|| obj!=null?obj:
            
            GenericQueryMessage.JiBX_X___ClientMessagging_bindings_xml_newinstance_4_0(
            (UnmarshallingContext)ictx));
        ((UnmarshallingContext)ictx).parseToStartTag(null, tagName);
        
        // Attributes must be read while the parser still sits on the start tag, before
        // parsePastStartTag moves on to the content.
        typedobj.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_4_0(
            (UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastStartTag(null, tagName);
        
        typedobj.JiBX_X___ClientMessagging_bindings_xml_unmarshal_4_0(
            (UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastEndTag(null, tagName);
        
        return typedobj;
    }

    /* (non-Javadoc)
     * @see org.jibx.runtime.IMarshaller#marshal(java.lang.Object, org.jibx.runtime.IMarshallingContext)
     */
    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        GenericQueryMessage typedobj = (GenericQueryMessage)obj;
        // The start tag stays open for attributes until closeStartContent; content is written
        // after it, and endTag then closes the element.
        MarshallingContext startctx = ((MarshallingContext)ictx).startTagAttributes(0, tagName);
        typedobj.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_4_0(
            (MarshallingContext)ictx);
        MarshallingContext contentctx = startctx.closeStartContent();
        typedobj.JiBX_X___ClientMessagging_bindings_xml_marshal_4_0(
            (MarshallingContext)ictx);
        contentctx.endTag(0, tagName);
    }

    /* (non-Javadoc)
     * @see org.jibx.runtime.IMarshaller#isExtension(int)
     */
    public final boolean isExtension(int mapped) {
        
        // With RequestMessage.d false, this is true only for mapped 13. With it true, it is true
        // when mapped minus 13 is odd, so 14 gives true and 13 gives false.
        return RequestMessage.d ? ((mapped - 0xd) & 1) != 0 : mapped - 0xd == 0;
    }
}
