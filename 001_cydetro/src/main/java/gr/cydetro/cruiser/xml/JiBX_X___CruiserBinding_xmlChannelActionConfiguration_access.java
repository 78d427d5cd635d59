/*
 * Reads and writes a ChannelActionConfiguration as an XML element that has child content but no
 * attributes, acting as both JiBX unmarshaller and marshaller. The element name comes from the
 * static initializer, and every method uses it. Unmarshalling gets a target object, steps past the
 * start tag, lets the object read its children, then consumes the end tag. Marshalling mirrors
 * this with a plain start tag, the object's own child output and the end tag.
 */
package gr.cydetro.cruiser.xml;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlChannelActionConfiguration_access implements IUnmarshaller, IMarshaller {

	private static final String channelActionElement;

    
    /**
     * The name is decoded once by XORing each character with a key that repeats every five
     * positions, so positions 0, 5 and 10 share one key.
     */
    static 
    {
            char[] stringedChars=new String("").toCharArray();
            for(int i=0,n=stringedChars.length;i<n;i++){
                    stringedChars[i]=(char)(stringedChars[i]^(((i%5)==0)?(0x000b):(((i%5)==1)?(0x0053):(((i%5)==2)?(0x0065):(((i%5)==3)?(0x000b):(0x0061))))));
            }
            channelActionElement=new String(stringedChars).intern();
    }
    
    // methods for unmarshalling
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ((IUnmarshallingContext)ictx).isAt(null, channelActionElement);
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
        ChannelActionConfiguration newobj = (ChannelActionConfiguration)obj;
        // With the static flag set, obj is used as given and must not be null.
        if (!LibraryDescriptor.skipNewInstance) {
        if (obj == null) {
            newobj = ChannelActionConfiguration.JiBX_X___CruiserBinding_xml_newinstance_2_0((UnmarshallingContext)ictx);
        }
        }
        ((UnmarshallingContext)ictx).parsePastStartTag(null, channelActionElement);
        newobj.JiBX_X___CruiserBinding_xml_unmarshal_2_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastEndTag(null, channelActionElement);
        return newobj;
    }

    public final boolean isExtension(int index) {
        return false;
    }

    // methods for marshalling
    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        ChannelActionConfiguration mapobj = (ChannelActionConfiguration)obj;
        MarshallingContext ctx = (MarshallingContext)ictx;
        // startTag writes a finished start tag with namespace index 0, so no attributes can be
        // added after it.
        ctx = ctx.startTag(0, channelActionElement);
        mapobj.JiBX_X___CruiserBinding_xml_marshal_2_0((MarshallingContext)ictx);
        ctx.endTag(0, channelActionElement);
    }
}
