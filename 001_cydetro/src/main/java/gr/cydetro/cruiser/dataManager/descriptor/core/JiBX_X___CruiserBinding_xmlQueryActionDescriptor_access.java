/*
 * Maps a QueryActionDescriptor to and from one XML element in no namespace for the JiBX runtime.
 * Reading moves the parser to the element's start tag, lets the descriptor read its attributes,
 * steps past the start tag, lets it read its child content, then consumes the end tag. Writing
 * follows the same order on output. Both directions use one element name, which the static
 * initializer builds once at class load, before any method here can run.
 */
package gr.cydetro.cruiser.dataManager.descriptor.core;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlQueryActionDescriptor_access implements IUnmarshaller, IMarshaller {
    
    /**
     * Assigned only in the static initializer; every method matches or writes this one name with a
     * null namespace.
     */
    private static final String actionTagName;
    
    /**
     * No index is treated as an extension, so the runtime uses this mapping only for its own
     * element.
     */
    public final boolean isExtension(int index)
    {
        return false;
    }
    
    public final boolean isPresent(IUnmarshallingContext context) throws JiBXException
    {
        // Tests the current start tag without consuming any input, so the runtime can check for
        // the element before unmarshalling it.
        return context.isAt((String)null, actionTagName);
    }
    
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException
    {
        UnmarshallingContext context = (UnmarshallingContext)ictx;
        QueryActionDescriptor descriptor;
        // A new instance comes from the descriptor's factory only when no object is passed in and
        // QueryDescriptor.controlFlag is zero; otherwise the passed object is cast and filled in
        // place.
        if(QueryDescriptor.controlFlag == 0 && obj == null) {
            descriptor = QueryActionDescriptor.JiBX_X___CruiserBinding_xml_newinstance_1_0(context);
        } else {
            descriptor = (QueryActionDescriptor)obj;
        }
        
        context.parseToStartTag((String)null, actionTagName);
        // Attributes can be read only while the parser sits on the start tag, which is why this
        // call comes before parsePastStartTag.
        descriptor.JiBX_X___CruiserBinding_xml_unmarshalAttr_1_0(context);
        context.parsePastStartTag((String)null, actionTagName);
        descriptor.JiBX_X___CruiserBinding_xml_unmarshal_1_0(context);
        context.parsePastEndTag((String)null, actionTagName);
        return descriptor;
    }
    
    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException
    {
        MarshallingContext context = (MarshallingContext)ictx;
        QueryActionDescriptor descriptor = (QueryActionDescriptor)obj;
        // Each call returns the context that later writes must go through, so it is reassigned; 0
        // is the namespace index used for the element.
        context = context.startTagAttributes(0, actionTagName);
        descriptor.JiBX_X___CruiserBinding_xml_marshalAttr_1_0(context);
        // The start tag is closed after the attributes and before the content, so attributes stay
        // inside the tag.
        context = context.closeStartContent();
        descriptor.JiBX_X___CruiserBinding_xml_marshal_1_0(context);
        context.endTag(0, actionTagName);
    }
    
    // decodes the tag name with a rotating XOR key
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int done;
        // Work starts at once only for a one-character array; for any other length the loop first
        // tests whether every position is done.
        if(length <= 1 && length != 0) {
            done = 0;
        }
        else {
            done = 1;
        }
        while(true) {
            if(done == 0) {
                char[] target = buffer;
                int pos = index;
                while(true) {
                    char c = target[pos];
                    int key;
                    // The key depends on position modulo 5, so position 7 uses the case-2 key, the
                    // same key as position 2.
                    switch(index % 5) {
                        case 0:
                            key = 10;
                            break;
                        case 1:
                            key = 53;
                            break;
                        case 2:
                            key = 51;
                            break;
                        case 3:
                            key = 124;
                            break;
                        default:
                            key = 7;
                            break;
                    }
                    target[pos] = (char)(c ^ key);
                    index++;
                    // For a non-empty array this always exits after one character, so each outer
                    // pass changes exactly one position.
                    if(limit != 0)
                        break;
                    target = buffer;
                    pos = limit;
                }
                done = 1;
                continue;
            }
            if(limit <= index) {
                // Once index reaches the length, the buffer becomes the name and is interned.
                actionTagName = new String(buffer).intern();
                break;
            }
            done = 0;
        }
    }
    
}
