/*
 * Reads and writes BroadcastTextPushMessage as one XML element for the JiBX runtime, which checks
 * isPresent before calling unmarshal and uses marshal to write it out. Both directions handle only
 * attributes, through methods on BroadcastTextPushMessage, and share TAG_NAME, which is set at
 * class load.
 */
package gr.cydetro.messaging.message.fms.alert;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlBroadcastTextPushMessage_access implements IUnmarshaller,
		IMarshaller
{
	private static final String TAG_NAME;
	static {
		final char[] tagChars = "".toCharArray();
		for (int i = 0, n = tagChars.length; i < n; i++) {
			// Each character is XORed with a key picked by its index modulo 5, so indexes 0 and 5
			// share a key.
			tagChars[i] ^= i % 5 == 0 ? 30 : i % 5 == 1 ? 62 : i % 5 == 2 ? 23 : i % 5 == 3 ? 111 : 2;
		}
		TAG_NAME = new String(tagChars).intern();
	}
	
	public final boolean isExtension(int mapped) {
		// While VerifiableDTO.d is false, only mapped 13 matches; otherwise any odd offset
		// matches, so 14 gives offset 1 and true.
		int offset = mapped - 13;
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
		if (!VerifiableDTO.d && obj == null) {
			obj = BroadcastTextPushMessage.JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0(ctx);
		}
		BroadcastTextPushMessage newobj$ = (BroadcastTextPushMessage) obj;
		
		// Attributes are read while the start tag is current, before parsePastStartTag moves on.
		ctx.parseToStartTag(null, TAG_NAME);
		newobj$.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0(ctx);
		ctx.parsePastStartTag(null, TAG_NAME);
		
		ctx.parsePastEndTag(null, TAG_NAME);
		
		return newobj$;
	}
	
	public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
		BroadcastTextPushMessage newobj$ = (BroadcastTextPushMessage) obj;
		MarshallingContext ctx = (MarshallingContext) ictx;
		
		MarshallingContext started = ctx.startTagAttributes(0, TAG_NAME);
		newobj$.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0(ctx);
		
		// The start tag is closed as empty, so no child content is written.
		started.closeStartEmpty();
	}
}
