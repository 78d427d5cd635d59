/*
 * Reads and writes a CachePolicyDescriptor as an XML element that carries only attributes, acting
 * as both JiBX unmarshaller and marshaller. The static initializer builds the element name once,
 * and every method uses it to match or write the tag. Unmarshalling gets a target object, reads
 * its attributes while the parser sits on the start tag, then steps past the start and end tags.
 * Marshalling writes the attributes and closes the element as an empty tag, so child content is
 * never written or read.
 */
package gr.cydetro.cruiser.xml;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlCachePolicyDescriptor_access implements IUnmarshaller, IMarshaller {

	private static final String cachePolicyElement;
    
    /**
     * Each character is XORed with one of five keys picked by its index mod 5; for example index 7
     * gives 7 % 5 = 2, which selects the third key.
     */
    static 
    {
            char[] stringedChars=new String("").toCharArray();
            for(int i=0,n=stringedChars.length;i<n;i++){
                    stringedChars[i]=(char)(stringedChars[i]^(((i%5)==0)?(0x006c):(((i%5)==1)?(0x0005):(((i%5)==2)?(0x0011):(((i%5)==3)?(0x0054):(0x0029))))));
            }
            cachePolicyElement=new String(stringedChars).intern();
    }
    
    // methods for unmarshalling
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ((IUnmarshallingContext)ictx).isAt(null, cachePolicyElement);
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
        CachePolicyDescriptor newobj = (CachePolicyDescriptor)obj;
        // When this shared static flag is set, no instance is created, so the caller must pass the
        // target object in obj.
        if (!LibraryDescriptor.skipNewInstance) {
        if (obj == null) {
            newobj = CachePolicyDescriptor.JiBX_X___CruiserBinding_xml_newinstance_2_0((UnmarshallingContext)ictx);
        }
        }
        ((UnmarshallingContext)ictx).parseToStartTag(null, cachePolicyElement);
        // Attributes are read before parsePastStartTag, because they can only be read while the
        // parser is on the start tag.
        newobj.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastStartTag(null, cachePolicyElement);
        ((UnmarshallingContext)ictx).parsePastEndTag(null, cachePolicyElement);
        return newobj;
    }

    public final boolean isExtension(int index) {
        return false;
    }

    // methods for marshalling
    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        CachePolicyDescriptor mapobj = (CachePolicyDescriptor)obj;
        MarshallingContext ctx = (MarshallingContext)ictx;
        ctx = ctx.startTagAttributes(0, cachePolicyElement);
        mapobj.JiBX_X___CruiserBinding_xml_marshalAttr_2_0((MarshallingContext)ictx);
        // Ending with an empty tag matches unmarshal, which skips from the start tag straight to
        // the end tag.
        ctx.closeStartEmpty();
    }
}
