/*
 * Maps one ActionParamTypeDTO to and from an attribute-only XML element for the JiBX runtime.
 * isPresent tells the caller whether the parser is at this element. unmarshal fills an instance
 * from the start tag's attributes and passes the end tag, and marshal writes the attributes into a
 * self-closed element.
 */
package gr.cydetro.messaging.message.fms.alert;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlActionParamTypeDTO_access implements IUnmarshaller, IMarshaller {
	/**
	 * Element name matched with a null namespace when reading and written at namespace index 0.
	 */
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
					// For example, character 8 gives 8 % 5 = 3 and is XORed with 52.
					switch (index % 5) {
						case 0:
							mass = 119;
							break;
						case 1:
							mass = 43;
							break;
						case 2:
							mass = 44;
							break;
						case 3:
							mass = 52;
							break;
						default:
							mass = 39;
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
		ActionParamTypeDTO inst;
		UnmarshallingContext ictx;
		boolean skipNewInstance = VerifiableDTO.d;
		ictx = (UnmarshallingContext) uctx;
		inst = (ActionParamTypeDTO) obj;
		// An instance passed in is reused; otherwise the factory creates one, unless
		// VerifiableDTO.d is true.
		if (!skipNewInstance && inst == null) {
			inst = ActionParamTypeDTO.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(ictx);
		}

		// Attribute reading happens between these two parser calls because attributes belong to
		// the start tag.
		ictx.parseToStartTag((String) null, ELEMENT_NAME);
		inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ictx);
		ictx.parsePastStartTag((String) null, ELEMENT_NAME);
		ictx.parsePastEndTag((String) null, ELEMENT_NAME);
		return inst;
	}

	public final void marshal(Object obj, IMarshallingContext mctx) throws JiBXException {
		ActionParamTypeDTO inst;
		MarshallingContext tmpCtx;
		inst = (ActionParamTypeDTO) obj;
		tmpCtx = ((MarshallingContext) mctx).startTagAttributes(0, ELEMENT_NAME);
		inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0((MarshallingContext) mctx);
		// Writes the element as empty, with no content hook and no end tag.
		tmpCtx.closeStartEmpty();
	}

	/**
	 * Reports false for every index.
	 */
	public final boolean isExtension(int index) {
		return false;
	}
}
