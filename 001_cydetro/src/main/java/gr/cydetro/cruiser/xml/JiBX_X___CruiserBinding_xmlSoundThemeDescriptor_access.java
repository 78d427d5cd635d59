/*
 * Turns a SoundThemeDescriptor into one XML element holding attributes and a body, and back again,
 * using the JiBX runtime with an element name computed once at class load. On both sides attribute
 * handling comes before body handling, because attributes can only be read from, or written to, a
 * start tag that has not yet been passed or closed.
 */
package gr.cydetro.cruiser.xml;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlSoundThemeDescriptor_access implements
		IUnmarshaller, IMarshaller {
	private static final String tagName;
	static {
		char[] t = "".toCharArray();
		// each char is XOR-ed with a key cycling over five values
		for (int i = 0; i < t.length; i++) {
			int key;
			// With keys 8, 14, 53, 57 and 105 in turn, index 9 gives 9 % 5 = 4 and uses 105.
			switch (i % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 57;
				break;
			default:
				key = 105;
				break;
			}
			t[i] ^= key;
		}
		tagName = new String(t).intern();
	}

	public final boolean isExtension(int index) {
		return false;
	}

	public final Object unmarshal(Object object, IUnmarshallingContext ctx)
			throws JiBXException {
		SoundThemeDescriptor obj = object == null ? ((SoundThemeDescriptor) SoundThemeDescriptor
				.JiBX_X___CruiserBinding_xml_newinstance_2_0((UnmarshallingContext) ctx))
				: (SoundThemeDescriptor) object;
		((UnmarshallingContext) ctx).parseToStartTag(null, tagName);
		// parseToStartTag has placed the parser on the start tag without consuming it, so the
		// attributes can still be read here.
		obj.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0((UnmarshallingContext) ctx);
		((UnmarshallingContext) ctx).parsePastStartTag(null, tagName);
		obj.JiBX_X___CruiserBinding_xml_unmarshal_2_0((UnmarshallingContext) ctx);
		((UnmarshallingContext) ctx).parsePastEndTag(null, tagName);
		return obj;
	}

	public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
		return ctx.isAt(null, tagName);
	}

	public final void marshal(Object object, IMarshallingContext ctx) throws JiBXException {
		SoundThemeDescriptor obj = (SoundThemeDescriptor) object;
		MarshallingContext mctx = ((MarshallingContext) ctx).startTagAttributes(
				0, tagName);
		obj.JiBX_X___CruiserBinding_xml_marshalAttr_2_0((MarshallingContext) ctx);
		// This finishes the start tag so body content can follow; it must not run before the
		// attribute call above.
		mctx = mctx.closeStartContent();
		obj.JiBX_X___CruiserBinding_xml_marshal_2_0((MarshallingContext) ctx);
		mctx.endTag(0, tagName);
	}
}
