/*
 * Reads and writes a ChannelHeader as an XML element with attributes followed by child content,
 * acting as both JiBX unmarshaller and marshaller. Every method works with the element name built
 * in the static initializer. Unmarshalling supplies a target object and calls its attribute reader
 * and then its content reader, with parser moves in between so that each reader sees the right
 * position. Marshalling calls the matching attribute writer and content writer in the same order
 * between the start and end tags.
 */
package gr.cydetro.cruiser.xml;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlChannelHeader_access implements IUnmarshaller, IMarshaller {

	private static final String channelHeaderElement;
    
    /**
     * Each character is XORed with a key chosen by index mod 5 from five constants, and the
     * resulting string is interned.
     */
    static 
    {
            char[] stringedChars=new String("").toCharArray();
            for(int i=0,n=stringedChars.length;i<n;i++){
                    stringedChars[i]=(char)(stringedChars[i]^(((i%5)==0)?(0x0030):(((i%5)==1)?(0x0060):(((i%5)==2)?(0x005f):(((i%5)==3)?(0x006c):(0x007a))))));
            }
            channelHeaderElement=new String(stringedChars).intern();
    }
    
    // methods for unmarshalling
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ((IUnmarshallingContext)ictx).isAt(null, channelHeaderElement);
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
        ChannelHeader newobj = (ChannelHeader)obj;
        // Setting the static flag stops instance creation here, so the caller must supply the
        // header to fill.
        if (!LibraryDescriptor.skipNewInstance) {
        if (obj == null) {
            newobj = ChannelHeader.JiBX_X___CruiserBinding_xml_newinstance_2_0((UnmarshallingContext)ictx);
        }
        }
        ((UnmarshallingContext)ictx).parseToStartTag(null, channelHeaderElement);
        // The parser is still on the start tag here, which is the only point where attributes can
        // be read.
        newobj.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastStartTag(null, channelHeaderElement);
        // Child elements are read after the start tag has been consumed, and reading ends before
        // the closing tag that the next line consumes.
        newobj.JiBX_X___CruiserBinding_xml_unmarshal_2_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastEndTag(null, channelHeaderElement);
        return newobj;
    }

    public final boolean isExtension(int index) {
        return false;
    }

    // methods for marshalling
    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        ChannelHeader mapobj = (ChannelHeader)obj;
        MarshallingContext ctx = (MarshallingContext)ictx;
        ctx = ctx.startTagAttributes(0, channelHeaderElement);
        mapobj.JiBX_X___CruiserBinding_xml_marshalAttr_2_0((MarshallingContext)ictx);
        // The start tag is closed only after all attributes are written, so that content can
        // follow.
        ctx = (MarshallingContext)ctx.closeStartContent();
        mapobj.JiBX_X___CruiserBinding_xml_marshal_2_0((MarshallingContext)ictx);
        ctx.endTag(0, channelHeaderElement);
    }
}
