/*
 * Maps a DeleteQueryMessage to and from a single XML element, serving the JiBX runtime as both
 * unmarshaller and marshaller. The static block builds the element name once, and all three
 * element methods then use it: input matches it with no namespace, and output writes it under
 * namespace index 0. Reading goes start tag, attributes, child content, end tag, with the
 * message's own hooks filling the object. Writing follows the same order.
 */
package gr.cydetro.messaging.message.dbms;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlDeleteQueryMessage_access implements IUnmarshaller, IMarshaller {
    
    /**
     * Set once in the static initializer, before any method can run, and then shared by every call
     * on every instance.
     */
    private static final String elementName;

    static {
        // the element name is stored XOR-encoded with a five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the character position, so position 7 uses 7 % 5 = 2, the third
            // value.
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning yields the canonical String instance for this value.
        elementName = new String(chars).intern();
    }
    
    public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, elementName);
    }

    /**
     * Fills obj when one is passed, otherwise creates a new instance through the message class.
     * Both the context and obj must have the expected runtime types, or the casts throw
     * ClassCastException.
     */
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
            throws JiBXException {
        
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        if (obj == null) {
            obj = DeleteQueryMessage.JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0((UnmarshallingContext)ictx);
        }
        DeleteQueryMessage object = (DeleteQueryMessage)obj;
        ctx.parseToStartTag(null, elementName);
        // Attributes are readable only while the parser sits on the start tag, so this must come
        // before parsePastStartTag.
        object.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0((UnmarshallingContext)ictx);
        ctx.parsePastStartTag(null, elementName);
        object.JiBX_X___ClientMessagging_bindings_xml_unmarshal_3_0((UnmarshallingContext)ictx);
        ctx.parsePastEndTag(null, elementName);
        
        return object;
    }
    
    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        DeleteQueryMessage myobj = (DeleteQueryMessage)obj;
        // The start tag stays open so the attribute hook can append attributes before
        // closeStartContent seals it.
        MarshallingContext ctx = ((MarshallingContext)ictx).startTagAttributes(0, elementName);
        myobj.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0( (MarshallingContext)ictx );
        ctx = ctx.closeStartContent();
        myobj.JiBX_X___ClientMessagging_bindings_xml_marshal_3_0( (MarshallingContext)ictx );
        ctx.endTag(0, elementName);
    }
    
    public final boolean isExtension(int index)
            {
                // Only index 13 returns true: it passes both bounds and shifts 1 by 0, leaving bit
                // 0 set. Index 12 fails the lower bound and 14 the upper.
                return index >= 13 && (index <= 13 && (( 1 << index - 13 ) & 0x00000001 ) != 0);
            }
}
