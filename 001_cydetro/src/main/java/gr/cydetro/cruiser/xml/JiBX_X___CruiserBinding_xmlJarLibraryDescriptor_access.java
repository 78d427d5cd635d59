/*
 * Reads and writes a JarLibraryDescriptor as one XML element with no namespace. The instance's own
 * binding methods handle what lies between the tags. unmarshal and marshal wrap those methods with
 * start and end tag handling, and isPresent checks whether the parser stands at the element. All
 * three use the elementName that the static block builds once.
 */
package gr.cydetro.cruiser.xml;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlJarLibraryDescriptor_access implements IUnmarshaller, IMarshaller
{
	
	/**
	 * With flowFlag false, only mode 15 returns true. With it true, any mode whose distance from
	 * 15 is odd returns true: 16 gives offset 1 (true), and 17 gives 2 (false).
	 */
	public final boolean isExtension(int mode) {
		int offset = mode - 15;
		if (!LibraryDescriptor.flowFlag) {
			return offset == 0;
		}
		return (offset & 1) != 0;
	}
	
	public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
		return ictx.isAt(null, elementName);
	}
	
	public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
		throws JiBXException {
		
		JarLibraryDescriptor inst;
		// A caller-supplied object is filled in place, and a new instance is made only when none
		// is passed.
		if (!LibraryDescriptor.flowFlag && obj == null) {
			obj = JarLibraryDescriptor.JiBX_X___CruiserBinding_xml_newinstance_4_0((UnmarshallingContext) ictx);
		}
		inst = (JarLibraryDescriptor) obj;
		((org.jibx.runtime.impl.UnmarshallingContext)ictx).parsePastStartTag(null, elementName);
		inst.JiBX_X___CruiserBinding_xml_unmarshal_4_0((UnmarshallingContext) ictx);
		((org.jibx.runtime.impl.UnmarshallingContext)ictx).parsePastEndTag(null, elementName);
		return inst;
	}
	
	public final void marshal(Object obj, IMarshallingContext mctx) throws JiBXException {
		JarLibraryDescriptor inst;
		inst = (JarLibraryDescriptor)obj;
		MarshallingContext ctx = ((MarshallingContext) mctx).startTag(0, elementName);
		inst.JiBX_X___CruiserBinding_xml_marshal_4_0((MarshallingContext) mctx);
		ctx.endTag(0, elementName);
	}
	
	private final static String elementName;
	
	// Decodes the element name
	static {
		// Each character is XORed with a key picked by its index modulo 5, cycling through five
		// keys, and the result is interned.
		char[] chars = "".toCharArray();
		for (int i=0; i<chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 6; break;
				case 1: key = 124; break;
				case 2: key = 15; break;
				case 3: key = 124; break;
				default: key = 85; break;
			}
			chars[i] ^= key;
		}
		elementName = new String(chars).intern();
	}
	
}
