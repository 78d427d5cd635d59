/*
 * Reads and writes an EntryDescriptor as an attribute-only XML element, acting as both JiBX
 * unmarshaller and marshaller. Every method uses the element name set in the static initializer.
 * Unmarshalling reuses or creates the target, lets it read attributes at the start tag, and then
 * consumes the start and end tags. Marshalling opens the start tag, lets the object write its
 * attributes, and finishes with an empty tag.
 */
package gr.cydetro.cruiser.xml;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlEntryDescriptor_access implements IUnmarshaller, IMarshaller {

	private static final String entryElement;
    
    /**
     * Each character is XORed with a key that repeats every five characters, so characters 1, 6
     * and 11 share the second key.
     */
    static 
    {
            char[] stringedChars=new String("").toCharArray();
            for(int i=0,n=stringedChars.length;i<n;i++){
                    stringedChars[i]=(char)(stringedChars[i]^(((i%5)==0)?(0x0039):(((i%5)==1)?(0x0062):(((i%5)==2)?(0x0008):(((i%5)==3)?(0x005e):(0x006d))))));
            }
            entryElement=new String(stringedChars).intern();
    }
    
    // methods for unmarshalling
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        // Callers can test this before unmarshal to see whether the next element is one of these
        // entries.
        return ((IUnmarshallingContext)ictx).isAt(null, entryElement);
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
        EntryDescriptor newobj = (EntryDescriptor)obj;
        // When the static flag is set, no entry is created, so obj must be supplied.
        if (!LibraryDescriptor.skipNewInstance) {
        if (obj == null) {
            newobj = EntryDescriptor.JiBX_X___CruiserBinding_xml_newinstance_2_0((UnmarshallingContext)ictx);
        }
        }
        ((UnmarshallingContext)ictx).parseToStartTag(null, entryElement);
        // Attributes are read at this point because parsePastStartTag below moves the parser off
        // the tag that holds them.
        newobj.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastStartTag(null, entryElement);
        ((UnmarshallingContext)ictx).parsePastEndTag(null, entryElement);
        return newobj;
    }

    public final boolean isExtension(int index) {
        return false;
    }

    // methods for marshalling
    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        EntryDescriptor mapobj = (EntryDescriptor)obj;
        MarshallingContext ctx = (MarshallingContext)ictx;
        ctx = ctx.startTagAttributes(0, entryElement);
        mapobj.JiBX_X___CruiserBinding_xml_marshalAttr_2_0((MarshallingContext)ictx);
        // Because the tag is closed empty, any child content would not be written.
        ctx.closeStartEmpty();
    }

}
