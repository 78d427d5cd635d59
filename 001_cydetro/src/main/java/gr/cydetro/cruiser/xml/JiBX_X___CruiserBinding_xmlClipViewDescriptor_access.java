/*
 * Reads and writes a ClipViewDescriptor as an XML element that carries only attributes, acting as
 * both JiBX unmarshaller and marshaller. The element name is derived in the static initializer and
 * shared by every method. Unmarshalling reads the attributes at the start tag and then skips past
 * the start and end tags without reading content. Marshalling writes the attributes and ends with
 * an empty tag, so what one direction writes, the other can read back.
 */
package gr.cydetro.cruiser.xml;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlClipViewDescriptor_access implements IUnmarshaller, IMarshaller {

	private static final String clipViewElement;
    
    /**
     * Character i is XORed with the key at position i % 5 in a five-key cycle; for example index 9
     * uses the fifth key.
     */
    static 
    {
            char[] stringedChars=new String("").toCharArray();
            for(int i=0,n=stringedChars.length;i<n;i++){
                    stringedChars[i]=(char)(stringedChars[i]^(((i%5)==0)?(0x0013):(((i%5)==1)?(0x000f):(((i%5)==2)?(0x0003):(((i%5)==3)?(0x004c):(0x001d))))));
            }
            clipViewElement=new String(stringedChars).intern();
    }
    
    // methods for unmarshalling
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ((IUnmarshallingContext)ictx).isAt(null, clipViewElement);
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
        ClipViewDescriptor newobj = (ClipViewDescriptor)obj;
        // When the static flag is set, creation is skipped and obj must already hold the target
        // object.
        if (!LibraryDescriptor.skipNewInstance) {
        if (obj == null) {
            newobj = ClipViewDescriptor.JiBX_X___CruiserBinding_xml_newinstance_2_0((UnmarshallingContext)ictx);
        }
        }
        ((UnmarshallingContext)ictx).parseToStartTag(null, clipViewElement);
        // This call must come between parseToStartTag and parsePastStartTag, while the start tag's
        // attributes are still readable.
        newobj.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastStartTag(null, clipViewElement);
        ((UnmarshallingContext)ictx).parsePastEndTag(null, clipViewElement);
        return newobj;
    }

    /**
     * No other mapping is an extension of this one, whatever the index.
     */
    public final boolean isExtension(int index) {
        return false;
    }

    // methods for marshalling
    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        ClipViewDescriptor mapobj = (ClipViewDescriptor)obj;
        MarshallingContext ctx = (MarshallingContext)ictx;
        ctx = ctx.startTagAttributes(0, clipViewElement);
        mapobj.JiBX_X___CruiserBinding_xml_marshalAttr_2_0((MarshallingContext)ictx);
        // The element is closed empty right after its attributes, because it has no content to
        // write.
        ctx.closeStartEmpty();
    }
}
