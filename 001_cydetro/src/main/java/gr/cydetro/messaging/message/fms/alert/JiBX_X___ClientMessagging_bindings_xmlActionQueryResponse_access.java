/*
 * Binds one ActionQueryResponse to an XML element with both attributes and content, through the
 * response's _2_0 hooks. unmarshal reuses or creates the instance, reads attributes at the start
 * tag, reads the content between the tags, then passes the end tag. marshal writes the start tag
 * and attributes, closes the start tag for content, writes the content and ends the element.
 * isExtension accepts index 13 alone, or, when VerifiableDTO.d is true, any index whose distance
 * from 13 is odd.
 */
package gr.cydetro.messaging.message.fms.alert;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlActionQueryResponse_access implements IUnmarshaller, IMarshaller {
	private static final String ELEMENT_NAME;

	static {
		char[] chars;
		int mass;
		int index;
		int length;
		boolean decoded;

		// Decodes the XOR-masked element name; strings shorter than two characters
		// get their first character decoded before the length check.
		{
			chars = "".toCharArray();
			length = chars.length;
			index = 0;
			decoded = length != 1;

			while (true) {
				if (!decoded) {
					// Character 3 maps to case 3 and mask 98; character 10 wraps to case 0 and
					// mask 92.
					switch (index % 5) {
						case 0:
							mass = 92;
							break;
						case 1:
							mass = 120;
							break;
						case 2:
							mass = 17;
							break;
						case 3:
							mass = 98;
							break;
						default:
							mass = 89;
					}

					chars[index] = (char) (chars[index] ^ mass);
					++index;
					decoded = true;
					continue;
				}

				if (length <= index) {
					break;
				}

				decoded = false;
			}

			ELEMENT_NAME = new String(chars).intern();
		}
	}

	public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
		return ctx.isAt((String) null, ELEMENT_NAME);
	}

	public final Object unmarshal(Object obj, IUnmarshallingContext uctx) throws JiBXException {
		ActionQueryResponse inst;
		UnmarshallingContext ictx;
		// When VerifiableDTO.d is true no new instance is made even if obj is null.
		boolean skipNewInstance = VerifiableDTO.d;
		ictx = (UnmarshallingContext) uctx;
		inst = (ActionQueryResponse) obj;
		if (!skipNewInstance && inst == null) {
			inst = ActionQueryResponse.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(ictx);
		}

		ictx.parseToStartTag((String) null, ELEMENT_NAME);
		inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(ictx);
		ictx.parsePastStartTag((String) null, ELEMENT_NAME);
		// Content is read only after the parser has moved past the start tag, and before the end
		// tag is consumed.
		inst.JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(ictx);
		ictx.parsePastEndTag((String) null, ELEMENT_NAME);
		return inst;
	}

	public final void marshal(Object obj, IMarshallingContext mctx) throws JiBXException {
		ActionQueryResponse inst;
		MarshallingContext tmpCtx;
		inst = (ActionQueryResponse) obj;
		tmpCtx = ((MarshallingContext) mctx).startTagAttributes(0, ELEMENT_NAME);
		inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0((MarshallingContext) mctx);
		// closeStartContent returns the context that content and the end tag are written through,
		// so tmpCtx is reassigned.
		tmpCtx = tmpCtx.closeStartContent();
		inst.JiBX_X___ClientMessagging_bindings_xml_marshal_2_0((MarshallingContext) mctx);
		tmpCtx.endTag(0, ELEMENT_NAME);
	}

	public final boolean isExtension(int index) {
		// For example, index 13 gives offset 0; with VerifiableDTO.d false that becomes 1 and the
		// method returns true, with it true the result is false.
		int offset = index - 13;
		if (!VerifiableDTO.d) {
			if (offset != 0) {
				return false;
			}
			offset = 1;
		}
		return (offset & 1) != 0;
	}
}
