package gr.cydetro.messaging.message.dbms;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlResultSubSetResponse_access implements IUnmarshaller,
	IMarshaller {
    private static final String tagName;
    
    public final boolean isExtension(int index) {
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
		.isAt((String) null, JiBX_X___ClientMessagging_bindings_xmlResultSubSetResponse_access.tagName);
    }
    
    public final Object unmarshal(Object object,
	    IUnmarshallingContext iunmarshallingcontext) throws JiBXException {
	ResultSubSetResponse obj = (ResultSubSetResponse) object;
	if (!ResultSubSetResponse.flag) {
	    if (obj == null)
		obj = ResultSubSetResponse
			.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0((UnmarshallingContext) iunmarshallingcontext);
	}
	UnmarshallingContext examiner = (UnmarshallingContext) iunmarshallingcontext;
	examiner.parseToStartTag((String) null,
		JiBX_X___ClientMessagging_bindings_xmlResultSubSetResponse_access.tagName);
	obj.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(examiner);
	examiner.parsePastStartTag((String) null,
		JiBX_X___ClientMessagging_bindings_xmlResultSubSetResponse_access.tagName);
	obj.JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(examiner);
	examiner.parsePastEndTag((String) null,
		JiBX_X___ClientMessagging_bindings_xmlResultSubSetResponse_access.tagName);
	return obj;
    }
    
    public final void marshal(final Object object,
	    final IMarshallingContext imarshallingcontext) throws JiBXException {
	final ResultSubSetResponse response = (ResultSubSetResponse) object;
	final MarshallingContext ctx
		= ((MarshallingContext) imarshallingcontext)
			.startTagAttributes(0,
				JiBX_X___ClientMessagging_bindings_xmlResultSubSetResponse_access.tagName);
	response
		.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0((MarshallingContext) imarshallingcontext);
	final MarshallingContext content = ctx.closeStartContent();
	response.JiBX_X___ClientMessagging_bindings_xml_marshal_2_0((MarshallingContext) imarshallingcontext);
	content.endTag(0,
		JiBX_X___ClientMessagging_bindings_xmlResultSubSetResponse_access.tagName);
    }
    
    static {
	final char[] chars = "".toCharArray();
	final int length = chars.length;
	// Decode the element name with a repeating five-value XOR key
	for (int index = 0; index < length; index++) {
	    final char encoded = chars[index];
	    final int key
		    = "c\u001f\'\u0006d"
			    .charAt(index % 5);
	    chars[index] = (char) (encoded ^ key);
	}
	tagName = (new String(chars)).intern();
    }
}
