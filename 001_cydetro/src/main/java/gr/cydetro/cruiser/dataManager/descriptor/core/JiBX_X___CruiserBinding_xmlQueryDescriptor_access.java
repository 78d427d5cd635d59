/*
 * Maps a QueryDescriptor to and from one XML element in no namespace for the JiBX runtime. Reading
 * positions the parser on the start tag, passes attribute handling to the descriptor, steps into
 * the element, lets the descriptor read its nested content, then consumes the end tag. Writing
 * emits the start tag, its attributes, the content and the end tag in that order. The element name
 * is set up once by the static initializer when the class loads.
 */
package gr.cydetro.cruiser.dataManager.descriptor.core;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlQueryDescriptor_access implements IUnmarshaller, IMarshaller {
    
    /**
     * Written only by the static initializer and used with a null namespace URI in every lookup
     * and write.
     */
    private static final String queryTagName;
    
    /**
     * Always false: this mapping serves no extension indexes.
     */
    public final boolean isExtension(int index)
    {
        return false;
    }
    
    public final boolean isPresent(IUnmarshallingContext context) throws JiBXException
    {
        // Checks the current position without advancing, which lets callers skip an absent
        // optional element.
        return context.isAt((String)null, queryTagName);
    }
    
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException
    {
        UnmarshallingContext context = (UnmarshallingContext)ictx;
        QueryDescriptor descriptor;
        // The flag read here lives on QueryDescriptor itself. A fresh object is made only when it
        // is zero and no object was supplied; otherwise the caller's object is filled.
        if(QueryDescriptor.controlFlag == 0 && obj == null) {
            descriptor = QueryDescriptor.JiBX_X___CruiserBinding_xml_newinstance_1_0(context);
        } else {
            descriptor = (QueryDescriptor)obj;
        }
        
        context.parseToStartTag((String)null, queryTagName);
        // Attribute parsing must happen before the parser leaves the start tag.
        descriptor.JiBX_X___CruiserBinding_xml_unmarshalAttr_1_0(context);
        context.parsePastStartTag((String)null, queryTagName);
        // Child content is read between the start and end tags, and the end tag is consumed only
        // after the descriptor returns.
        descriptor.JiBX_X___CruiserBinding_xml_unmarshal_1_0(context);
        context.parsePastEndTag((String)null, queryTagName);
        return descriptor;
    }
    
    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException
    {
        MarshallingContext context = (MarshallingContext)ictx;
        QueryDescriptor descriptor = (QueryDescriptor)obj;
        // The returned context is kept for all following writes; 0 is the namespace index for the
        // element.
        context = context.startTagAttributes(0, queryTagName);
        descriptor.JiBX_X___CruiserBinding_xml_marshalAttr_1_0(context);
        context = context.closeStartContent();
        descriptor.JiBX_X___CruiserBinding_xml_marshal_1_0(context);
        context.endTag(0, queryTagName);
    }
    
    // decodes the tag name with a rotating XOR key
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int done;
        // Only an array of exactly one character enters the XOR step at once; an empty array goes
        // straight to the completion test and is used unchanged.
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
                    // Keys cycle every five positions, so position 5 uses the case-0 key and
                    // position 9 uses the default key.
                    switch(index % 5) {
                        case 0:
                            key = 103;
                            break;
                        case 1:
                            key = 50;
                            break;
                        case 2:
                            key = 113;
                            break;
                        case 3:
                            key = 9;
                            break;
                        default:
                            key = 64;
                            break;
                    }
                    target[pos] = (char)(c ^ key);
                    index++;
                    // With any characters present this breaks after a single XOR, so the outer
                    // loop repeats once per character.
                    if(limit != 0)
                        break;
                    target = buffer;
                    pos = limit;
                }
                done = 1;
                continue;
            }
            if(limit <= index) {
                // The processed buffer is turned into a string and interned as the element name.
                queryTagName = new String(buffer).intern();
                break;
            }
            done = 0;
        }
    }
    
}
