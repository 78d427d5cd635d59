package gr.cydetro.messaging.message.fms.alert;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlGetAllEntitiesResponse_access implements IUnmarshaller,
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
				key = 91;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 81;
				break;
			default:
				key = 9;
				break;
			}
			c[index] = (char) (c[index] ^ key);
			index++;
		}
		ELEMENT_NAME = new String(c).intern();
	}

	public JiBX_X___ClientMessagging_bindings_xmlGetAllEntitiesResponse_access() { super(); }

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
			obj = GetAllEntitiesResponse.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0
				((UnmarshallingContext)
				ictx);

		}
		GetAllEntitiesResponse obj1 = (GetAllEntitiesResponse) obj;

		UnmarshallingContext ctx = (UnmarshallingContext) ictx;

		// may have attribute-based fields

		ctx.parseToStartTag(null, ELEMENT_NAME);

			// process attribute definition
			obj1.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0
				(ctx);

			// move past the start tag
			ctx.parsePastStartTag(null, ELEMENT_NAME);

			// process element content definition
			obj1.JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0
				(ctx);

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

		GetAllEntitiesResponse obj1 = (GetAllEntitiesResponse) obj;

		MarshallingContext ctx = (MarshallingContext) octx;

		// may have attribute-based fields

		MarshallingContext start = ctx.startTagAttributes(0, ELEMENT_NAME);

			// handle marshalling for object with attribute definition
			obj1.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0
					((MarshallingContext) ctx);

			// close the start tag before the element content
			MarshallingContext sub = start.closeStartContent();

			// handle marshalling for object with element content
			obj1.JiBX_X___ClientMessagging_bindings_xml_marshal_2_0
					((MarshallingContext) ctx);

			// finish off element
			sub.endTag(0, ELEMENT_NAME);
	}

	/**
	 * Check if this is the unmarshaller for the given mapped class index.
	 *
	 * @param acount mapped class index
	 */
	public final boolean isExtension(int acount) {
		int diff = acount - 13;
		if (!VerifiableDTO.d) {
			if (diff != 0) {
				return false;
			}
			diff = 1;
		}
		return (diff & 1) != 0;
	}

}
