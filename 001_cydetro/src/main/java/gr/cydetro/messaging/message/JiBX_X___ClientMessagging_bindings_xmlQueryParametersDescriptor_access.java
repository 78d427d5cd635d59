/*
 * Maps a QueryParametersDescriptor to and from an attribute-only XML element for the JiBX runtime.
 * The static block sets the element name once, and marshal, unmarshal and isPresent all refer to
 * that name. The descriptor itself writes and reads its attributes; this class only opens, closes
 * and steps through the surrounding tags, in an order the context requires.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlQueryParametersDescriptor_access implements IUnmarshaller, IMarshaller {
	
	private static final String tagName;
	static{
		// the tag name is stored XOR-masked with a five-value key
		char[] chars = "".toCharArray();
		int len=chars.length;
		for(int i=0; i<len; i++){
		    // The XOR value depends on the index modulo 5, so index 1 uses 0x72 and index 6 uses
		    // it again.
		    chars[i] ^= i%5==0?0x77:i%5==1?0x72:i%5==2?0x74:i%5==3?0x2b:0x6b;
		}
		tagName = new String(chars).intern();
	}
    
    public final boolean isExtension(int arg0) {
        // Returns false for every argument.
        return false;
    }
    public final void marshal(Object arg0, IMarshallingContext arg1)
            throws JiBXException {
        QueryParametersDescriptor QueryParametersDescriptor = (QueryParametersDescriptor)arg0;
        MarshallingContext ictx = (MarshallingContext)arg1;
        MarshallingContext tagCtx = ictx.startTagAttributes(0, tagName);
        QueryParametersDescriptor.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(ictx);
        // Closing the start tag as empty ends the element with nothing after the attributes.
        tagCtx.closeStartEmpty();
    }

    public final boolean isPresent(IUnmarshallingContext arg0) throws JiBXException {
        IUnmarshallingContext uctx = (IUnmarshallingContext)arg0;
        // A null namespace is passed along with the element name when testing the parser position.
        return uctx.isAt(null, tagName);
    }

    public final Object unmarshal(Object arg0, IUnmarshallingContext arg1)
            throws JiBXException {
        QueryParametersDescriptor QueryParametersDescriptor = (QueryParametersDescriptor)arg0;
        UnmarshallingContext uctx = (UnmarshallingContext)arg1;
        // A new descriptor is created when none is passed in; a non-null one is filled in place
        // and returned.
        if (QueryParametersDescriptor == null)
        QueryParametersDescriptor = QueryParametersDescriptor.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(uctx);
        uctx.parseToStartTag(null, tagName);
        // The attributes are read from the start tag before parsePastStartTag advances the parser.
        QueryParametersDescriptor.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(uctx);
        uctx.parsePastStartTag(null, tagName);
        // The end tag is consumed directly, since this element has no child content.
        uctx.parsePastEndTag(null, tagName);
        return QueryParametersDescriptor;
    }
}
