/*
 * Converts a UserDTO to and from one XML element with no namespace, named by a string decoded once
 * at class load. Unmarshal reuses a passed object or creates one, reads attributes at the start
 * tag, then child content, then the end tag. Marshal writes attributes, content and end tag in the
 * same order, with the DTO's own hooks doing the field work.
 */
package gr.cydetro.messaging.message.fms.alert;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/** JiBX generated marshaller and unmarshaller class. */
public class JiBX_X___ClientMessagging_bindings_xmlUserDTO_access implements IUnmarshaller, IMarshaller {
	

    /** Element name, stored XOR-encoded. */
    private static final String tagName;
    static {
        String encoded = "";
        char[] chars = encoded.toCharArray();
        // Index % 5 picks the XOR key, cycling 43, 116, 95, 103, 104; index 6 gives 6 % 5 = 1 and
        // key 116.
        for (int index = 0, length = chars.length; length > index; index++) {
            int c = chars[index];
            int key;
            switch(index%5) {
                case 0: key = 43; break;
                case 1: key = 116; break;
                case 2: key = 95; break;
                case 3: key = 103; break;
                default: key = 104; break;
            }
            chars[index] = (char)(c ^ key);
        }
        tagName = new String(chars).intern();
    }

    
    public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, tagName);
    }

    public final boolean isExtension(int vid) {
		// No vid counts as an extension here, including 13, which the message bindings in this
		// package can accept.
		return false;
	}
	
    public final Object unmarshal(Object old, IUnmarshallingContext ictx) throws JiBXException {
        
        // create new object if none was supplied
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        if (!VerifiableDTO.d && old == null) {
            old = UserDTO.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(ctx);
        }
        UserDTO obj = (UserDTO)old;
        ctx.parseToStartTag(null, tagName);
        obj.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ctx);
        ctx.parsePastStartTag(null, tagName);
		obj.JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(ctx);
        
        // end of element
        ctx.parsePastEndTag(null, tagName);
        
        // return completed processing
        return obj;
    }

    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {

        // cast to actual object type
        UserDTO inst = (UserDTO)obj;
        MarshallingContext ctx = (MarshallingContext)ictx;
       	// Attributes go out while the start tag is open; closeStartContent then ends it so child
       	// content can follow, and the context it returns writes the end tag.
       	MarshallingContext tagCtx = ctx.startTagAttributes(0, tagName);
       	inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(ctx);
       	MarshallingContext contentCtx = tagCtx.closeStartContent();
		inst.JiBX_X___ClientMessagging_bindings_xml_marshal_1_0(ctx);
       
        // end tag
        contentCtx.endTag(0, tagName);
    }
}
