/*
 * Reads and writes a UserLogoutResponseMessage as one XML element through the JiBX runtime, acting
 * as both its unmarshaller and marshaller. The element name is computed once when the class loads
 * and is shared by isPresent, unmarshal and marshal. Both directions handle the start tag's
 * attributes first, then the element content, then the end tag.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlUserLogoutResponseMessage_access implements IUnmarshaller,IMarshaller {
    
    /**
     * Local name of every tag this class checks, reads or writes; it is assigned only by the
     * static initializer below.
     */
    private static String elementName;
    
    // decodes the element name with a rotating five-value XOR key
    static {
        char[] cart=
            "".toCharArray();
        // Walks the characters from last to first and XORs each in place; for example index 7
        // gives 7 % 5 = 2, so key 122, while indexes with remainder 4 keep the default 49.
        for (int i=cart.length-1; i>=0; i--) {
            int b = 49;
            switch (i % 5) {
                case 0:
                    b = 80;
                    break;

                case 1:
                    b = 42;
                    break;

                case 2:
                    b = 122;
                    break;

                case 3:
                    b = 90;
                    break;
            }
            cart[i] = (char)(cart[i]^b);
        }
        elementName = new String(cart).intern();
    }
    
    /**
     * Lets a caller test whether the parser is at this element before calling unmarshal.
     */
    public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, elementName);
    }
    
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws
    JiBXException {
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        UserLogoutResponseMessage inst = (UserLogoutResponseMessage)obj;
        // A supplied object is filled in place; a new instance is created only when none is given.
        if (inst == null) {
            inst = (UserLogoutResponseMessage)UserLogoutResponseMessage.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(ctx);
        }
        // Attributes must be read while still on the start tag, before parsePastStartTag moves
        // into the content.
        ctx.parseToStartTag(null, elementName);
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, elementName);
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(ctx);
        ctx.parsePastEndTag(null, elementName);
        return inst;
    }
    
    public final void marshal(Object obj, IMarshallingContext ictx) throws
    JiBXException {
        UserLogoutResponseMessage inst = (UserLogoutResponseMessage)obj;
        MarshallingContext ctx = (MarshallingContext)ictx;
        // Attributes are written before closeStartContent finishes the start tag, and content is
        // written before the end tag.
        MarshallingContext attrCtx = ctx.startTagAttributes(0, elementName);
        inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(ctx);
        MarshallingContext contentCtx = attrCtx.closeStartContent();
        inst.JiBX_X___ClientMessagging_bindings_xml_marshal_2_0(ctx);
        contentCtx.endTag(0, elementName);
    }
    
    /**
     * Only mapping index 13 counts as an extension.
     */
    public final boolean isExtension(int mapping) {
        return mapping == 13;
    }
}
