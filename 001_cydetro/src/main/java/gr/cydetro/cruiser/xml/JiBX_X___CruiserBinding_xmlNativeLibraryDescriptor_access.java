/*
 * Reads and writes a NativeLibraryDescriptor as a single XML element through the JiBX runtime,
 * using an element name built once at class load. Both unmarshal and marshal place a call to the
 * descriptor's own content method between the element's start and end tags, so that method always
 * works inside the element.
 */
package gr.cydetro.cruiser.xml;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlNativeLibraryDescriptor_access implements
		IUnmarshaller, IMarshaller {
	private static final String tagName;
	static {
		char[] t = "".toCharArray();
		// each char is XOR-ed with a key cycling over five values
		for (int i = 0; i < t.length; i++) {
			int key;
			// The key depends only on the position modulo 5; for example, index 7 gives 7 % 5 = 2,
			// so that char is XOR-ed with 90.
			switch (i % 5) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 66;
				break;
			}
			t[i] ^= key;
		}
		tagName = new String(t).intern();
	}

	public final boolean isExtension(int index) {
		// Only index 15 reports true; any other index is not an extension.
		return index == 15;
	}

	public final Object unmarshal(Object object, IUnmarshallingContext ctx)
			throws JiBXException {
		// A non-null object is filled in place; only null makes the descriptor's static factory
		// build a new one.
		NativeLibraryDescriptor obj = object == null ? ((NativeLibraryDescriptor) NativeLibraryDescriptor
				.JiBX_X___CruiserBinding_xml_newinstance_5_0((UnmarshallingContext) ctx))
				: (NativeLibraryDescriptor) object;
		((UnmarshallingContext) ctx).parsePastStartTag(null, tagName);
		obj.JiBX_X___CruiserBinding_xml_unmarshal_5_0((UnmarshallingContext) ctx);
		((UnmarshallingContext) ctx).parsePastEndTag(null, tagName);
		return obj;
	}

	public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
		return ctx.isAt(null, tagName);
	}

	public final void marshal(Object object, IMarshallingContext ctx) throws JiBXException {
		NativeLibraryDescriptor obj = (NativeLibraryDescriptor) object;
		MarshallingContext mctx = ((MarshallingContext) ctx).startTag(0,
				tagName);
		obj.JiBX_X___CruiserBinding_xml_marshal_5_0((MarshallingContext) ctx);
		mctx.endTag(0, tagName);
	}
}
