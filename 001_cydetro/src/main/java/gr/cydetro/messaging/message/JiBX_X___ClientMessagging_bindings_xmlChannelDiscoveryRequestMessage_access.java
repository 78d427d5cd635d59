/*
 * Serialises a ChannelDiscoveryRequestMessage through JiBX as an element holding attributes and
 * child content. Parsing places the reader on the start tag and lets the message consume its
 * attributes. The reader then moves inside, the message reads its children, and the reader moves
 * past the end tag. Output follows the same sequence using the contexts returned by
 * startTagAttributes and closeStartContent.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlChannelDiscoveryRequestMessage_access
		implements IUnmarshaller, IMarshaller {

	private static final String tagName = "".intern();

	public JiBX_X___ClientMessagging_bindings_xmlChannelDiscoveryRequestMessage_access() {
	}

	public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
		return ictx.isAt(null, tagName);
	}

	public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
			throws JiBXException {

		UnmarshallingContext ctx = (UnmarshallingContext) ictx;
		ChannelDiscoveryRequestMessage inst;
		// An existing obj is always cast and filled; a new instance is built only if obj is null
		// and RequestMessage.b equals zero.
		if (RequestMessage.b == 0) {
			inst = obj == null ? ChannelDiscoveryRequestMessage
					.JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0(ctx)
					: (ChannelDiscoveryRequestMessage) obj;
		} else {
			inst = (ChannelDiscoveryRequestMessage) obj;
		}
		ctx.parseToStartTag(null, tagName);
		// This call has to come while the parser is still at the start tag, because the attributes
		// are read from that tag.
		inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0(ctx);
		ctx.parsePastStartTag(null, tagName);
		inst.JiBX_X___ClientMessagging_bindings_xml_unmarshal_3_0(ctx);
		ctx.parsePastEndTag(null, tagName);
		return inst;
	}

	public final void marshal(Object obj, IMarshallingContext ictx)
			throws JiBXException {

		MarshallingContext ctx = (MarshallingContext) ictx;
		ChannelDiscoveryRequestMessage inst = (ChannelDiscoveryRequestMessage) obj;
		MarshallingContext start = ctx.startTagAttributes(0, tagName);
		inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0(ctx);
		// From here the returned content context, not start, carries the element through to
		// endTag.
		MarshallingContext content = start.closeStartContent();
		inst.JiBX_X___ClientMessagging_bindings_xml_marshal_3_0(ctx);
		content.endTag(0, tagName);
	}

	public final boolean isExtension(int ver) {
		// With RequestMessage.b zero, the answer is true only for ver 13. Otherwise it is true
		// whenever ver minus 13 is odd, e.g. ver 16 gives 3, so true.
		int diff = ver - 13;
		if (RequestMessage.b == 0) {
			return diff == 0;
		}
		return (diff & 1) != 0;
	}
}
