/*
 * Reads and writes a ClassDescriptor as one XML element with no namespace that carries attributes
 * followed by child content, through the JiBX runtime. The element name is produced once when the
 * class loads and is used by isPresent, unmarshal and marshal. On input, the parser goes to the
 * start tag, the descriptor reads its attributes, the parser moves inside, the descriptor reads
 * its children, and the end tag is consumed. Output mirrors this order, with the descriptor
 * writing its attributes and then its content.
 */
package gr.cydetro.map.model.document;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlClassDescriptor_access implements IUnmarshaller, IMarshaller
{
    private static final String tagName;
    static {
    	char[] chars = "".toCharArray();
        int base;
        int i = 0;
        // element name is stored XOR-ed with a five-value rolling key
        while (i < chars.length) {
            // The key is chosen by i modulo 5, so it cycles over five characters.
            switch (i % 5) {
			case 1 : base = '\007'; break;
			case 2 : base = ','; break;
			case 3 : base = 'o'; break;
			case 0 : base = '\033'; break; default : base = '-';
			}
            chars[i] = ((char)(chars[i] ^ base));
            i++;
        }
        tagName = new String(chars).intern();
    }
    
    public final boolean isExtension(int index) {
        return false;
    }
    
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt((String)null, tagName);
    }
    
    public final Object unmarshal(Object old, IUnmarshallingContext ictx) throws JiBXException  {
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        // Object creation depends on the shared static flag AbstractLayerDescriptor.skipChecks and
        // on the caller passing null.
        if (!AbstractLayerDescriptor.skipChecks) {
        	if (old == null) {
        		old = ClassDescriptor.JiBX_X___CruiserBinding_xml_newinstance_2_0(ctx);
        	}
        }
        ClassDescriptor obj = (ClassDescriptor)old;
        ctx.parseToStartTag((String)null, tagName);
        obj.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        
        ctx.parsePastStartTag((String)null, tagName);
        // Content parsing runs only after parsePastStartTag has left the start tag.
        obj.JiBX_X___CruiserBinding_xml_unmarshal_2_0(ctx);
        
        ctx.parsePastEndTag((String)null, tagName);
        
        return obj;
    }
    
    public final void marshal(Object obj, IMarshallingContext mctx) throws JiBXException {
        ClassDescriptor obj_def = (ClassDescriptor)obj;
        MarshallingContext ctx = (MarshallingContext)mctx;
        MarshallingContext started = ctx.startTagAttributes(0, tagName);
        obj_def.JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        
        MarshallingContext content = started.closeStartContent();
        obj_def.JiBX_X___CruiserBinding_xml_marshal_2_0(ctx);
        
        // Closes the element with the same namespace index 0 and name used when it was opened.
        content.endTag(0, tagName);
    }
}
