/*
 * Converts a PushMessage to and from an XML element that carries only attributes, for the JiBX
 * runtime. Marshalling opens the start tag, lets PushMessage write its attributes and closes the
 * tag as empty; unmarshalling finds the same start tag, reads those attributes and steps past both
 * tags without parsing any content.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlPushMessage_access implements IUnmarshaller, IMarshaller {
	
	private static final String tagName;
	static{
		// the tag name is stored XOR-masked with a five-value key
		char[] chars = "".toCharArray();
		int len=chars.length;
		for(int i=0; i<len; i++){
		    // Index 2 (remainder 2) is XORed with 0x55; the five values repeat every five
		    // characters.
		    chars[i] ^= i%5==0?0x3a:i%5==1?0x47:i%5==2?0x55:i%5==3?0x74:0x5c;
		}
		tagName = new String(chars).intern();
	}
    
    public final boolean isExtension(int arg0) {
        // Only the argument 13 yields true.
        return arg0==13 || false;
    }
    public final void marshal(Object arg0, IMarshallingContext arg1)
            throws JiBXException {
        PushMessage PushMessage = (PushMessage)arg0;
        MarshallingContext ictx = (MarshallingContext)arg1;
        MarshallingContext tagCtx = ictx.startTagAttributes(0, tagName);
        PushMessage.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(ictx);
        // The element is closed as empty because only attributes are written.
        tagCtx.closeStartEmpty();
    }

    public final boolean isPresent(IUnmarshallingContext arg0) throws JiBXException {
        IUnmarshallingContext uctx = (IUnmarshallingContext)arg0;
        return uctx.isAt(null, tagName);
    }

    public final Object unmarshal(Object arg0, IUnmarshallingContext arg1)
            throws JiBXException {
        PushMessage PushMessage = (PushMessage)arg0;
        UnmarshallingContext uctx = (UnmarshallingContext)arg1;
        // When no target is supplied, a new instance is created so the attributes have an object
        // to fill.
        if (PushMessage == null)
        PushMessage = PushMessage.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(uctx);
        uctx.parseToStartTag(null, tagName);
        // This call must come before parsePastStartTag, while the attributes of the start tag are
        // still available.
        PushMessage.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(uctx);
        uctx.parsePastStartTag(null, tagName);
        // No content is parsed before the end tag, because marshal writes none.
        uctx.parsePastEndTag(null, tagName);
        return PushMessage;
    }
}
