/*
 * Reads and writes a ChannelIndexDescriptor as an XML element that holds only child content,
 * acting as both JiBX unmarshaller and marshaller. All methods share the element name set in the
 * static initializer. The object's own unmarshal and marshal methods handle the children, while
 * this class handles the surrounding start and end tags. The calls must stay in start tag,
 * children, end tag order in both directions.
 */
package gr.cydetro.cruiser.xml;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlChannelIndexDescriptor_access implements IUnmarshaller, IMarshaller {

	private static final String channelIndexElement;

    /**
     * The name is built by XORing each character with one of five keys, cycling by position: i % 5
     * of 0 to 4 picks the first to fifth key.
     */
    static 
    {
            char[] stringedChars=new String("").toCharArray();
            for(int i=0,n=stringedChars.length;i<n;i++){
                    stringedChars[i]=(char)(stringedChars[i]^(((i%5)==0)?(0x006a):(((i%5)==1)?(0x007e):(((i%5)==2)?(0x0003):(((i%5)==3)?(0x002b):(0x002c))))));
            }
            channelIndexElement=new String(stringedChars).intern();
    }
    
    // methods for unmarshalling
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ((IUnmarshallingContext)ictx).isAt(null, channelIndexElement);
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
        ChannelIndexDescriptor newobj = (ChannelIndexDescriptor)obj;
        // The flag being set leaves newobj as the passed obj, which must then be non-null.
        if (!LibraryDescriptor.skipNewInstance) {
        if (obj == null) {
            newobj = ChannelIndexDescriptor.JiBX_X___CruiserBinding_xml_newinstance_2_0((UnmarshallingContext)ictx);
        }
        }
        ((UnmarshallingContext)ictx).parsePastStartTag(null, channelIndexElement);
        newobj.JiBX_X___CruiserBinding_xml_unmarshal_2_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastEndTag(null, channelIndexElement);
        return newobj;
    }

    public final boolean isExtension(int index) {
        return false;
    }

    // methods for marshalling
    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        ChannelIndexDescriptor mapobj = (ChannelIndexDescriptor)obj;
        MarshallingContext ctx = (MarshallingContext)ictx;
        // Namespace index 0 is used for both start and end tags so that they match.
        ctx = ctx.startTag(0, channelIndexElement);
        mapobj.JiBX_X___CruiserBinding_xml_marshal_2_0((MarshallingContext)ictx);
        ctx.endTag(0, channelIndexElement);
    }
}
