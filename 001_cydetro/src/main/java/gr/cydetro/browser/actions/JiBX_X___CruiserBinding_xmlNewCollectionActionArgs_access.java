package gr.cydetro.browser.actions;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Access definition class.
 */
public class JiBX_X___CruiserBinding_xmlNewCollectionActionArgs_access
	implements IUnmarshaller, IMarshaller
{
	
	/** Qualified name of mapped element. */
	private static String tagName;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		// element name is stored XOR-encoded with a repeating five-value key
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 110;
				break;
			default:
				key = 106;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		tagName = new String(chars).intern();
	}
	
	/**
	 * Check if component is present in context.
	 * 
	 * @param ictx unmarshalling context
	 * @return <code>true</code> if component is present
	 * @throws JiBXException on unmarshalling error
	 */
	public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
		
		return ictx.isAt(null, tagName);
	}

	/**
	 * Unmarshal object content from XML.
	 * 
	 * @param obj object to unmarshal, or <code>null</code> to create object
	 * @param ictx unmarshalling context
	 * @return object
	 * @throws JiBXException on unmarshalling error
	 */
	public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
		
		NewCollectionActionArgs that;
		if (!ActionArgs.altMode && (
			obj == null)) {
			obj = NewCollectionActionArgs.
				JiBX_X___CruiserBinding_xml_newinstance_2_0((UnmarshallingContext)ictx);
		}
		that = (NewCollectionActionArgs)obj;
		UnmarshallingContext ctx = (UnmarshallingContext)ictx;
		ctx.parseToStartTag(null, tagName);
		that.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
		ctx.parsePastStartTag(null, tagName);
		that.JiBX_X___CruiserBinding_xml_unmarshal_2_0(ctx);
		ctx.parsePastEndTag(null, tagName);
		return that;
	}

	/**
	 * Marshal object content to XML element.
	 * 
	 * @param obj object to marshal
	 * @param octx marshalling context
	 * @throws JiBXException on marshalling error
	 */
	public final void marshal(Object obj, IMarshallingContext octx) throws JiBXException {
		
		NewCollectionActionArgs that = (NewCollectionActionArgs)obj;
		MarshallingContext ctx = (MarshallingContext)octx;
		MarshallingContext started = ctx.startTagAttributes(0, tagName);
		that.JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
		MarshallingContext content = started.closeStartContent();
		that.JiBX_X___CruiserBinding_xml_marshal_2_0(ctx);
		content.endTag(0, tagName);
	}

	public final boolean isExtension(int mode) {
		
		int offset = mode - 59;
		if (!ActionArgs.altMode) {
			if (offset != 0) {
				return false;
			}
			offset = 1;
		}
		return (offset & 1) != 0;
	}
}
