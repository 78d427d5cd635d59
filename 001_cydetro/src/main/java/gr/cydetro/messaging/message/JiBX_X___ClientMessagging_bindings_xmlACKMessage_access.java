/*
 * Reads and writes an ACKMessage as one XML element made only of attributes, serving JiBX as both
 * unmarshaller and marshaller. Reading moves the parser to the start tag and has the ACKMessage
 * fill itself from the attributes. It then steps past both tags, so any child content is skipped.
 * Writing opens the start tag, lets the instance write its attributes and closes the element
 * empty.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlACKMessage_access implements
		IUnmarshaller, IMarshaller {

	private static final String tagName = "".intern();

	public JiBX_X___ClientMessagging_bindings_xmlACKMessage_access() {
	}

	public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
		return ictx.isAt(null, tagName);
	}

	public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
			throws JiBXException {

		UnmarshallingContext ctx = (UnmarshallingContext) ictx;
		ACKMessage inst;
		// A new ACKMessage comes from the factory only when RequestMessage.b is zero and obj is
		// null; in every other case the passed obj is cast and filled in place.
		if (RequestMessage.b == 0) {
			inst = obj == null ? ACKMessage
					.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(ctx)
					: (ACKMessage) obj;
		} else {
			inst = (ACKMessage) obj;
		}
		ctx.parseToStartTag(null, tagName);
		// Attributes belong to the start tag, so they are read before parsePastStartTag moves
		// beyond it.
		inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(ctx);
		ctx.parsePastStartTag(null, tagName);
		ctx.parsePastEndTag(null, tagName);
		return inst;
	}

	public final void marshal(Object obj, IMarshallingContext ictx)
			throws JiBXException {

		MarshallingContext ctx = (MarshallingContext) ictx;
		ACKMessage inst = (ACKMessage) obj;
		MarshallingContext start = ctx.startTagAttributes(0, tagName);
		inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(ctx);
		start.closeStartEmpty();
	}

	/**
	 * With RequestMessage.b zero, only ver 13 is an extension. Otherwise an odd difference from 13
	 * decides: ver 14 gives diff 1 and true, and ver 15 gives 2 and false.
	 */
	public final boolean isExtension(int ver) {
		int diff = ver - 13;
		if (RequestMessage.b == 0) {
			return diff == 0;
		}
		return (diff & 1) != 0;
	}
}
