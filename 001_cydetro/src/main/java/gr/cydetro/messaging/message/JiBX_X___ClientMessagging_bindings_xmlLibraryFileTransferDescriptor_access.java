/*
 * Reads and writes one LibraryFileTransferDescriptor as an XML element through the JiBX runtime,
 * acting as both its unmarshaller and its marshaller. The element name is built once into tagName
 * by decode, and every method uses that name. Unmarshalling moves to the start tag, lets the
 * instance read its attributes, moves inside, lets it read its content, then steps past the end
 * tag. Marshalling writes in the same order.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlLibraryFileTransferDescriptor_access implements IUnmarshaller, IMarshaller
{
    
    /**
     * Computed once when the class loads and interned, so the presence check, parsing and writing
     * all use one shared element name.
     */
    private static final String tagName =
        decode("".toCharArray()).intern();
    
    
    public JiBX_X___ClientMessagging_bindings_xmlLibraryFileTransferDescriptor_access() {
        
    }
    
    /**
     * The runtime can call this before unmarshal to see whether the parser stands at this element;
     * the null namespace matches the name with no namespace.
     */
    public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, tagName);
    }
    
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        LibraryFileTransferDescriptor inst;
        // A new instance is created only when RequestMessage.b is zero and no obj was passed in;
        // every other path casts obj as it is.
        if (RequestMessage.b == 0) {
            if (obj == null) {
                inst =
                    LibraryFileTransferDescriptor.
                        JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(ctx);
            } else {
                inst = (LibraryFileTransferDescriptor)obj;
            }
        } else {
            inst = (LibraryFileTransferDescriptor)obj;
        }
        // The attribute hook must run while the parser is still on the start tag, and the content
        // hook only after parsePastStartTag has moved inside the element.
        ctx.parseToStartTag(null, tagName);
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ctx);
        ctx.parsePastStartTag(null, tagName);
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(ctx);
        ctx.parsePastEndTag(null, tagName);
        return inst;
    }
    
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        
        LibraryFileTransferDescriptor inst = (LibraryFileTransferDescriptor)obj;
        MarshallingContext ctx = (MarshallingContext)ictx;
        // Attributes can only be added while the start tag is open, so marshalAttr must come
        // before closeStartContent; 0 is the namespace index.
        ctx.startTagAttributes(0, tagName);
        inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(ctx);
        ctx.closeStartContent();
        inst.JiBX_X___ClientMessagging_bindings_xml_marshal_1_0(ctx);
        ctx.endTag(0, tagName);
    }
    
    /**
     * Returns false for every index.
     */
    public final boolean isExtension(int index) {
        return false;
    }
    
    // XORs each character with a five-element repeating key.
    private static String decode(char[] chars)
    {
        // Position i takes key number i % 5, so index 7 uses the third key; XOR with the same key
        // undoes itself.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 55; break;
                case 1: key = 123; break;
                case 2: key = 58; break;
                case 3: key = 14; break;
                default: key = 76; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
