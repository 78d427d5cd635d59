/*
 * Reads and writes a FileTransferDescriptor as a single XML element that carries only attributes,
 * acting as its JiBX marshaller and unmarshaller. Reading finds or creates the target object, lets
 * it read its own attributes from the start tag, then moves past the end tag. Writing opens the
 * tag, lets the object add its attributes, and closes the tag as an empty element. Every method
 * relies on ELEMENT_NAME, which the static initializer sets once.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlFileTransferDescriptor_access implements IUnmarshaller, IMarshaller {
    
    
    public JiBX_X___ClientMessagging_bindings_xmlFileTransferDescriptor_access() {
        super();
    }
    
    /**
     * No binding index counts as an extension here, whatever the argument.
     */
    public final boolean isExtension(int index) {
        return false;
    }
    
    public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT_NAME);
    }
    
    /**
     * The descriptor's attribute reader must run between parseToStartTag and parsePastStartTag,
     * because attributes can only be read while the parser is on the start tag.
     */
    public final Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {
        FileTransferDescriptor inst;
        // A new descriptor is built only when the caller passed none and RequestMessage.flag is
        // zero; otherwise the passed object is filled in.
        if (RequestMessage.flag == 0 && obj == null) {
            obj = FileTransferDescriptor.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0((UnmarshallingContext)ctx);
        }
        inst = (FileTransferDescriptor)obj;
        ((UnmarshallingContext)ctx).parseToStartTag(null, ELEMENT_NAME);
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(((UnmarshallingContext)ctx));
        ((UnmarshallingContext)ctx).parsePastStartTag(null, ELEMENT_NAME);
        ((UnmarshallingContext)ctx).parsePastEndTag(null, ELEMENT_NAME);
        return inst;
    }
    
    public final void marshal(Object ob, IMarshallingContext ctx) throws JiBXException  {
        FileTransferDescriptor obj = (FileTransferDescriptor)ob;
        MarshallingContext xmlctx = ((MarshallingContext)ctx).startTagAttributes(0, ELEMENT_NAME);
        obj.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(((MarshallingContext)ctx));
        // Ends the start tag as a self-closing element, so no child content and no separate end
        // tag are written.
        xmlctx.closeStartEmpty();
    }
    /**
     * Assigned once, in the static initializer, from decode's output.
     */
    private static final String ELEMENT_NAME;
    
    
    // XORs each character with a repeating five-value key
    private static  char[] decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // For example, index 6 gives 6 % 5 = 1 and so key 0x6a.
            switch(index % 5) {
                case 0:
                    key = 0x35;
                    break;
                case 1:    
                    key = 0x6a;
                    break;
                case 2:    
                    key = 0x7c;
                    break;
                case 3:    
                    key = 0xb;
                    break;
                default:    
                    key = 0x2c;
            }
            chars[index] ^= key;
            index++;
        }
        return chars;     
        
    }
    
    static
    {
        char [] nameChars = decode("");
        
        // Interned, so every use shares the pooled String instance.
        ELEMENT_NAME = new String(nameChars).intern();
    }
}
