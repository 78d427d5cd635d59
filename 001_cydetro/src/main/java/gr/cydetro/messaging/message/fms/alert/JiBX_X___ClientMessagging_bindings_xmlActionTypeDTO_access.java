/*
 * Maps an ActionTypeDTO to and from an XML element that has both attributes and child content,
 * using JiBX. The element name is built once and shared by every method. Unmarshal reads
 * attributes at the start tag, steps inside, lets the DTO read its child content, then consumes
 * the end tag. Marshal mirrors that order: attributes, close of the start tag, content, end tag.
 * The shared VerifiableDTO.verifying flag controls whether a missing target object is created.
 */
package gr.cydetro.messaging.message.fms.alert;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlActionTypeDTO_access
	implements IUnmarshaller, IMarshaller
{

	/**
	 * Element name matched when reading and written when writing; fixed after class
	 * initialization.
	 */
	private static final String tagName;
	static
	{
		// XOR-decode the element name with a 5-character key
		char cs[] = "".toCharArray();
		int length = cs.length;
		int index = 0;
		while (index < length)
		{
			char key;
			switch (index % 5)
			{
			    case 0:
			    	key = '\007';
			    	break;
			    case 1:
			    	key = '>';
			    	break;
			    case 2:
			    	key = '\033';
			    	break;
			    case 3:
			    	key = 'X';
			    	break;
			    default:
			    	key = 'M';
			    	break;
			}
			// XOR each char with the key for its position modulo 5; the five cases cover every
			// remainder, so each position gets a key.
			cs[index] = (char)(cs[index] ^ key);
			index++;
		}

		tagName = (new String(cs)).intern();
	}

	public final boolean isPresent(IUnmarshallingContext ctx)
		throws JiBXException
	{
		// Checks the current start tag against tagName with no namespace URI given; the parser
		// position is unchanged.
		return ctx.isAt(null, tagName);
	}

	public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
		throws JiBXException
	{
		// The flagged branch uses obj as given; the other branch builds a new ActionTypeDTO
		// through its factory method only when obj is null.
		if (VerifiableDTO.verifying)
		{
			ActionTypeDTO instance = (ActionTypeDTO)obj;
			UnmarshallingContext ctx = (UnmarshallingContext)ictx;
			ctx.parseToStartTag(null, tagName);
			instance.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ctx);
			ctx.parsePastStartTag(null, tagName);
			// Child content is read between the two tags; the content reader runs after
			// parsePastStartTag, and parsePastEndTag runs only once the content has been read.
			instance.JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(ctx);
			ctx.parsePastEndTag(null, tagName);
			return instance;
		} else
		{
			UnmarshallingContext ctx = (UnmarshallingContext)ictx;
			ActionTypeDTO instance = (ActionTypeDTO)(obj!=null ? obj : ((Object) (ActionTypeDTO.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(ctx))));
			ctx.parseToStartTag(null, tagName);
			instance.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ctx);
			ctx.parsePastStartTag(null, tagName);
			instance.JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(ctx);
			ctx.parsePastEndTag(null, tagName);
			return instance;
		}
	}

	public final void marshal(Object obj, IMarshallingContext ictx)
		throws JiBXException
	{
		ActionTypeDTO instance = (ActionTypeDTO)obj;
		MarshallingContext ctx = (MarshallingContext)ictx;
		MarshallingContext started = ctx.startTagAttributes(0, tagName);
		instance.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(ctx);
		// Ends the start tag so child content can follow; attributes must all be written before
		// this call.
		MarshallingContext content = started.closeStartContent();
		instance.JiBX_X___ClientMessagging_bindings_xml_marshal_1_0(ctx);
		// Writes the closing tag after the content, completing the element opened by
		// startTagAttributes.
		content.endTag(0, tagName);
	}

	public final boolean isExtension(int index)
	{
		// Returns false for every index.
		return false;
	}

	public JiBX_X___ClientMessagging_bindings_xmlActionTypeDTO_access()
	{
	}
}
