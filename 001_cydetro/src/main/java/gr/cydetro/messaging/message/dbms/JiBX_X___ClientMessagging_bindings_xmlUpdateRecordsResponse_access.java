package gr.cydetro.messaging.message.dbms;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlUpdateRecordsResponse_access implements IUnmarshaller, IMarshaller {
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
		.isAt((String) null, tagName);
    }
    
    public final Object unmarshal(Object object,
	    IUnmarshallingContext iunmarshallingcontext) throws JiBXException {
	UpdateRecordsResponse obj = (UpdateRecordsResponse) object;
	if (!ResultSubSetResponse.flag) {
	    if (obj == null)
		obj = UpdateRecordsResponse.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0((UnmarshallingContext) iunmarshallingcontext);
	}
	UnmarshallingContext unmarshallingcontext = (UnmarshallingContext) iunmarshallingcontext;
	unmarshallingcontext
		.parseToStartTag((String) null, tagName);
	obj.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(unmarshallingcontext);
	unmarshallingcontext.parsePastStartTag((String) null, tagName);
	unmarshallingcontext.parsePastEndTag((String) null, tagName);
	return obj;
    }
    
    public final void marshal(Object object, IMarshallingContext imarshallingcontext) throws JiBXException {
	UpdateRecordsResponse response = (UpdateRecordsResponse) object;
	MarshallingContext ctx = ((MarshallingContext) imarshallingcontext).startTagAttributes(0, tagName);
	response.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0((MarshallingContext) imarshallingcontext);
	ctx.closeStartEmpty();
    }
    
    static {
	char[] chars = "".toCharArray();
	int length = chars.length;
	// Decode the element name with a repeating five-value XOR key
	for (int index = 0; index < length; index++) {
	    char encoded = chars[index];
	    int key = "e\u0004y\'f".charAt(index % 5);
	    chars[index] = (char) (encoded ^ key);
	}
	tagName = (new String(chars)).intern();
    }
}
