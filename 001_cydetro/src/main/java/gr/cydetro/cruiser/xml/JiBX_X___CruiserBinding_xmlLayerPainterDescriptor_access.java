/*
 * Converts a LayerPainterDescriptor to and from an XML element whose fields are carried entirely
 * in attributes. Reading stops at the start tag, hands the context to the descriptor's attribute
 * reader, and then moves past the start and end tags. Writing opens the tag for attributes, lets
 * the descriptor emit them, and closes the tag empty. The element name comes from the static
 * initializer and is shared by all three methods.
 */
package gr.cydetro.cruiser.xml;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlLayerPainterDescriptor_access implements IUnmarshaller, IMarshaller
{
	
	public final boolean isExtension(int mode) {
		return false;
	}
	
	public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
		return ictx.isAt(null, elementName);
	}
	
	public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
		throws JiBXException {
		
		LayerPainterDescriptor inst;
		// A supplied object is populated in place. Otherwise, while flowFlag is false, the factory
		// supplies a new one.
		if (!LibraryDescriptor.flowFlag && obj == null) {
			obj = LayerPainterDescriptor.JiBX_X___CruiserBinding_xml_newinstance_2_0((UnmarshallingContext) ictx);
		}
		inst = (LayerPainterDescriptor) obj;
		((org.jibx.runtime.impl.UnmarshallingContext)ictx).parseToStartTag(null, elementName);
		inst.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0((UnmarshallingContext) ictx);
		((org.jibx.runtime.impl.UnmarshallingContext)ictx).parsePastStartTag(null, elementName);
		((org.jibx.runtime.impl.UnmarshallingContext)ictx).parsePastEndTag(null, elementName);
		return inst;
	}
	
	public final void marshal(Object obj, IMarshallingContext mctx) throws JiBXException {
		
		LayerPainterDescriptor inst;
		inst = (LayerPainterDescriptor)obj;
		// The tag stays open for attribute output until closeStartEmpty ends it with no child
		// content.
		MarshallingContext ctx = ((MarshallingContext) mctx).startTagAttributes(0, elementName);
		inst.JiBX_X___CruiserBinding_xml_marshalAttr_2_0((MarshallingContext) mctx);
		ctx.closeStartEmpty();
	}
	
	private final static String elementName;
	
	// Decodes the element name
	static {
		// The string is restored by XORing each char with one of five keys cycled by index, then
		// interned.
		char[] chars = "".toCharArray();
		for (int i=0; i<chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 85; break;
				case 1: key = 77; break;
				case 2: key = 76; break;
				case 3: key = 70; break;
				default: key = 125; break;
			}
			chars[i] ^= key;
		}
		elementName = new String(chars).intern();
	}

}
