/*
 * Maps an ArgumentDescriptor to and from one XML element with no namespace that has attributes
 * only, using the JiBX runtime. The element name is built once when the class loads, and
 * isPresent, unmarshal and marshal all use it. Reading puts the parser on the start tag, lets the
 * descriptor read its attributes, then steps past the start and end tags. Writing opens the tag,
 * lets the descriptor write its attributes, and closes it as an empty element.
 */
package gr.cydetro.map.model.document;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlArgumentDescriptor_access implements IUnmarshaller, IMarshaller
{
    private static final String tagName;
    static {
        char[] chars = "".toCharArray();
        int base;
        int i = 0;
        // element name is stored XOR-ed with a five-value rolling key
        while (i < chars.length) {
            // The key character depends on position i modulo 5, so index 5 uses the same key as
            // index 0.
            switch (i % 5) {
			case 1 : base = 'o'; break;
			case 2 : base = '\013'; break;
			case 3 : base = 'w'; break;
			case 0 : base = 'U'; break; default : base = 'X';
			}
            chars[i] = ((char)(chars[i] ^ base));
            i++;
        }
        tagName = new String(chars).intern();
    }
    
    /**
     * Reports that this mapping extends no other mapping, for any index.
     */
    public final boolean isExtension(int index) {
        return false;
    }
    
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt((String)null, tagName);
    }
    
    public final Object unmarshal(Object old, IUnmarshallingContext ictx) throws JiBXException  {
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        // A new instance comes from the descriptor's factory only when
        // AbstractLayerDescriptor.skipChecks is false and no object was passed in; a passed-in
        // object is filled in place.
        if (!AbstractLayerDescriptor.skipChecks) {
        	if (old == null) {
        		old = ArgumentDescriptor.JiBX_X___CruiserBinding_xml_newinstance_2_0(ctx);
        	}
        }
        ArgumentDescriptor obj = (ArgumentDescriptor)old;
        ctx.parseToStartTag((String)null, tagName);
        // Attributes must be read while the parser is still on the start tag, before
        // parsePastStartTag moves past it.
        obj.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        
        ctx.parsePastStartTag((String)null, tagName);
        
        ctx.parsePastEndTag((String)null, tagName);
        
        return obj;
    }
    
    public final void marshal(Object obj, IMarshallingContext mctx) throws JiBXException {
        ArgumentDescriptor obj_def = (ArgumentDescriptor)obj;
        MarshallingContext ctx = (MarshallingContext)mctx;
        MarshallingContext started = ctx.startTagAttributes(0, tagName);
        obj_def.JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        
        started.closeStartEmpty();
    }
}
