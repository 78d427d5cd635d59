/*
 * Reads and writes ConditionDTO as one XML element for the JiBX runtime, handling both the
 * element's attributes and its child content through methods on ConditionDTO. Each direction
 * follows the same order: attributes on the start tag, then content, then the end tag, all named
 * by TAG_NAME.
 */
package gr.cydetro.messaging.message.fms.alert;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlConditionDTO_access implements IUnmarshaller,
		IMarshaller
{
	private static final String TAG_NAME;
	static {
		final char[] tagChars = "".toCharArray();
		for (int i = 0, n = tagChars.length; i < n; i++) {
			tagChars[i] ^= i % 5 == 0 ? 78 : i % 5 == 1 ? 21 : i % 5 == 2 ? 96 : i % 5 == 3 ? 73 : 9;
		}
		TAG_NAME = new String(tagChars).intern();
	}
	
	public final boolean isExtension(int mapped) {
		// The offset here is taken from 116: with VerifiableDTO.d false only 116 matches,
		// otherwise odd offsets such as 117 do.
		int offset = mapped - 116;
		if (!VerifiableDTO.d) {
			return offset == 0;
		}
		return (offset & 1) != 0;
	}
	
	public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
		return ictx.isAt(null, TAG_NAME);
	}
	
	public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
		UnmarshallingContext ctx = (UnmarshallingContext) ictx;
		// A fresh ConditionDTO is made only when none was passed and VerifiableDTO.d is false.
		if (!VerifiableDTO.d && obj == null) {
			obj = ConditionDTO.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(ctx);
		}
		ConditionDTO newobj$ = (ConditionDTO) obj;
		
		ctx.parseToStartTag(null, TAG_NAME);
		newobj$.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(ctx);
		ctx.parsePastStartTag(null, TAG_NAME);
		// Child content is read after the start tag is passed and before the end tag is consumed.
		newobj$.JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(ctx);
		
		ctx.parsePastEndTag(null, TAG_NAME);
		
		return newobj$;
	}
	
	public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
		ConditionDTO newobj$ = (ConditionDTO) obj;
		MarshallingContext ctx = (MarshallingContext) ictx;
		
		MarshallingContext started = ctx.startTagAttributes(0, TAG_NAME);
		newobj$.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(ctx);
		
		// closeStartContent ends the start tag so child elements can follow, and endTag later
		// closes the element.
		MarshallingContext content = started.closeStartContent();
		newobj$.JiBX_X___ClientMessagging_bindings_xml_marshal_2_0(ctx);
		
		content.endTag(0, TAG_NAME);
	}
}
