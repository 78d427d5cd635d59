/*
 * Converts a RecordsUpdatedPushMessage to and from one XML element for the JiBX runtime, using a
 * tagName built once when the class loads. unmarshal and marshal run in the same order: start tag,
 * then the message's attribute method, then its content method, then the end tag. The message
 * object does the field work, and this class only frames it.
 */
package gr.cydetro.messaging.message.dbms;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlRecordsUpdatedPushMessage_access implements IUnmarshaller,
	IMarshaller {
    private static final String tagName;
    
    public final boolean isExtension(int index) {
	// Traced: with ResultSubSetResponse.flag false, index 13 gives offset 0, which is reset to 1
	// and returns true, while any other index returns false. With the flag true, the result is
	// whether offset is odd, so 14 gives true and 15 gives false.
	int offset = index - 13;
	if (!ResultSubSetResponse.flag) {
	    if (offset != 0)
		return false;
	    offset = 1;
	}
	return (offset & 1) != 0;
    }
    
    public final boolean isPresent(IUnmarshallingContext iunmarshallingcontext)
	    throws JiBXException {
	return iunmarshallingcontext
		.isAt((String) null, JiBX_X___ClientMessagging_bindings_xmlRecordsUpdatedPushMessage_access.tagName);
    }
    
    public final Object unmarshal(Object object,
	    IUnmarshallingContext iunmarshallingcontext) throws JiBXException {
	// A supplied object is filled in place; a new one comes from the message's factory only when
	// none is supplied and ResultSubSetResponse.flag is false.
	RecordsUpdatedPushMessage obj = (RecordsUpdatedPushMessage) object;
	if (!ResultSubSetResponse.flag) {
	    if (obj == null)
		obj = RecordsUpdatedPushMessage
			.JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0((UnmarshallingContext) iunmarshallingcontext);
	}
	UnmarshallingContext examiner = (UnmarshallingContext) iunmarshallingcontext;
	examiner.parseToStartTag((String) null,
		JiBX_X___ClientMessagging_bindings_xmlRecordsUpdatedPushMessage_access.tagName);
	// Attributes are read while the parser sits on the start tag. Content is read only after
	// parsePastStartTag.
	obj.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0(examiner);
	examiner.parsePastStartTag((String) null,
		JiBX_X___ClientMessagging_bindings_xmlRecordsUpdatedPushMessage_access.tagName);
	obj.JiBX_X___ClientMessagging_bindings_xml_unmarshal_3_0(examiner);
	examiner.parsePastEndTag((String) null,
		JiBX_X___ClientMessagging_bindings_xmlRecordsUpdatedPushMessage_access.tagName);
	return obj;
    }
    
    public final void marshal(Object object, IMarshallingContext imarshallingcontext)
	    throws JiBXException {
	RecordsUpdatedPushMessage message = (RecordsUpdatedPushMessage) object;
	MarshallingContext ctx = ((MarshallingContext) imarshallingcontext)
		.startTagAttributes(0,
			JiBX_X___ClientMessagging_bindings_xmlRecordsUpdatedPushMessage_access.tagName);
	message
		.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0((MarshallingContext) imarshallingcontext);
	// Attributes must be written before this call closes the start tag; the returned context is
	// the one that later ends the element.
	MarshallingContext content = ctx.closeStartContent();
	message.JiBX_X___ClientMessagging_bindings_xml_marshal_3_0((MarshallingContext) imarshallingcontext);
	content.endTag(0,
		JiBX_X___ClientMessagging_bindings_xmlRecordsUpdatedPushMessage_access.tagName);
    }
    
    static {
	char[] chars = "".toCharArray();
	int length = chars.length;
	// Decode the element name with a repeating five-value XOR key
	for (int index = 0; index < length; index++) {
	    char encoded = chars[index];
	    int key
		    = "\u002d\u001c#S\u006e"
			    .charAt(index % 5);
	    chars[index] = (char) (encoded ^ key);
	}
	tagName = (new String(chars)).intern();
    }
}
