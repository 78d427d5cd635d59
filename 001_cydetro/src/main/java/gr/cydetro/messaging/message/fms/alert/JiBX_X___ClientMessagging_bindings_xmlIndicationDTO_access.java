package gr.cydetro.messaging.message.fms.alert;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlIndicationDTO_access implements IUnmarshaller,
        IMarshaller
{

	
	/**
	 * element name for class
	 */
	private static final String ELEMENT_NAME;

	static
	{
		char[] c = "".toCharArray();
		int length = c.length;
		int index = 0;
		// decode the element name; the first character is always processed
		while (index < length)
		{
			int key;
			switch (index % 5)
			{
			case 0:
				key = 59;
				break;
			case 1:
				key = 87;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 127;
				break;
			}
			c[index] = (char) (c[index] ^ key);
			index++;
		}
		ELEMENT_NAME = new String(c).intern();
	}

	public JiBX_X___ClientMessagging_bindings_xmlIndicationDTO_access() { super(); }

	/**
	 * Check if element can be handled by object.
	 *
	 * @param ictx input context
	 */
	public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
		return ictx.isAt(null, ELEMENT_NAME);
	}

	/**
	 * Unmarshal element and attributes.
	 *
	 * @param obj existing instance, or null to create one
	 * @param ictx input context
	 */
	public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
		if (!VerifiableDTO.d) {

		if (obj == null)
			obj = IndicationDTO.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0
				((UnmarshallingContext)
				ictx);

		}
		IndicationDTO obj1 = (IndicationDTO) obj;

		UnmarshallingContext ctx = (UnmarshallingContext) ictx;

		// may have attribute-based fields

		ctx.parseToStartTag(null, ELEMENT_NAME);

			// process attribute definition
			obj1.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0
				(ctx);

			// handle unmarshalling for object with no element content
			ctx.parsePastStartTag(null, ELEMENT_NAME);
			ctx.parsePastEndTag(null, ELEMENT_NAME);

		return obj1;
	}

	/**
	 * Marshal element and attributes.
	 *
	 * @param obj object to marshal
	 * @param octx output context
	 */
	public final void marshal(Object obj, IMarshallingContext octx) throws JiBXException {

		IndicationDTO obj1 = (IndicationDTO) obj;

		MarshallingContext ctx = (MarshallingContext) octx;

		// may have attribute-based fields

		MarshallingContext start = ctx.startTagAttributes(0, ELEMENT_NAME);

			// handle marshalling for object with attribute definition
			obj1.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0
					((MarshallingContext) ctx);

			// only have attribute content
			start.closeStartEmpty();
	}

	/**
	 * Check if this is the unmarshaller for an object derived from the mapped
	 * class.
	 *
	 * @return <code>false</code>
	 */
	public final boolean isExtension(int mapped) {
		return false;
	}

}
