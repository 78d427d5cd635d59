/*
 * Reads and writes an ActionTypeQueryRequestMessage as one attribute-only XML element with JiBX. A
 * name computed in the static block is used for detection, parsing and output. Unmarshal reads
 * attributes at the start tag and then skips the start and end tags; marshal writes attributes and
 * closes the tag as empty. The static VerifiableDTO.verifying flag affects two places: whether
 * unmarshal creates a missing instance, and which indexes isExtension reports as true.
 */
package gr.cydetro.messaging.message.fms.alert;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlActionTypeQueryRequestMessage_access
	implements IUnmarshaller, IMarshaller
{

	/**
	 * Element name for this message; set once during class initialization and read by every
	 * method.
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
			    	key = '\030';
			    	break;
			    case 1:
			    	key = '<';
			    	break;
			    case 2:
			    	key = '&';
			    	break;
			    case 3:
			    	key = '$';
			    	break;
			    default:
			    	key = '\016';
			    	break;
			}
			// Position modulo 5 selects the key; index 3 uses the fourth key, and index 8 (8 % 5 =
			// 3) uses the same one.
			cs[index] = (char)(cs[index] ^ key);
			index++;
		}

		tagName = (new String(cs)).intern();
	}

	public final boolean isPresent(IUnmarshallingContext ctx)
		throws JiBXException
	{
		// True when the parser is at a start tag matching tagName with no namespace URI given; the
		// parser does not move.
		return ctx.isAt(null, tagName);
	}

	public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
		throws JiBXException
	{
		// When the flag is set the passed object is used directly; otherwise a null obj is
		// replaced by a new message from its factory method.
		if (VerifiableDTO.verifying)
		{
			ActionTypeQueryRequestMessage instance = (ActionTypeQueryRequestMessage)obj;
			UnmarshallingContext ctx = (UnmarshallingContext)ictx;
			ctx.parseToStartTag(null, tagName);
			// Attributes are read while still at the start tag; parsePastStartTag then moves
			// beyond them.
			instance.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0(ctx);
			ctx.parsePastStartTag(null, tagName);
			ctx.parsePastEndTag(null, tagName);
			return instance;
		} else
		{
			UnmarshallingContext ctx = (UnmarshallingContext)ictx;
			ActionTypeQueryRequestMessage instance = (ActionTypeQueryRequestMessage)(obj!=null ? obj : ((Object) (ActionTypeQueryRequestMessage.JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0(ctx))));
			ctx.parseToStartTag(null, tagName);
			instance.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0(ctx);
			ctx.parsePastStartTag(null, tagName);
			ctx.parsePastEndTag(null, tagName);
			return instance;
		}
	}

	public final void marshal(Object obj, IMarshallingContext ictx)
		throws JiBXException
	{
		ActionTypeQueryRequestMessage instance = (ActionTypeQueryRequestMessage)obj;
		MarshallingContext ctx = (MarshallingContext)ictx;
		MarshallingContext started = ctx.startTagAttributes(0, tagName);
		instance.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0(ctx);
		// Closes the tag as empty, so this message is written with attributes and no child
		// content.
		started.closeStartEmpty();
	}

	public final boolean isExtension(int index)
	{
		// Offset is measured from 13; for example, index 13 gives 0 and index 14 gives 1.
		int offset = index - 13;
		// With the flag clear, only index 13 is accepted: any other offset returns false, and
		// offset 0 is changed to 1 so the final test yields true.
		if (!VerifiableDTO.verifying)
		{
			if (offset != 0)
				return false;
			offset = 1;
		}
		// With the flag set, this is true for odd offsets, which means even indexes: 14 gives
		// offset 1 and true, 13 gives 0 and false, and 12 gives -1, whose low bit is 1, so true.
		return (offset & 1) != 0;
	}

	public JiBX_X___ClientMessagging_bindings_xmlActionTypeQueryRequestMessage_access()
	{
	}
}
