/*
 * Maps RouteDTO to a single XML element carrying only attributes, implementing JiBX's unmarshaller
 * and marshaller interfaces. The name decoded at class load is used by presence checks, reading
 * and writing alike. Reading moves to the start tag, loads attributes into the DTO, and passes
 * over both tags with no body read. Writing produces the attributes and an empty-element close.
 */
package gr.cydetro.messaging.message.fms.alert;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlRouteDTO_access
    implements IUnmarshaller, IMarshaller
{
    
    // Name of the bound element, stored encoded
    private final static String ELEMENT_NAME = decode("");
    
    /**
     * Turns the stored form into the element name by XORing each char with the key for its index
     * modulo 5. For example, index 4 uses the default key and index 5 starts the cycle over. The
     * String is then interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    // Marshalling and unmarshalling methods
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        // Only peeks for the element and consumes nothing.
        return ictx.isAt(null, ELEMENT_NAME);
    }
    
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException
    {
        
        // If obj is null, a RouteDTO is made through its own factory. Otherwise the passed object
        // is filled.
        RouteDTO inst = (RouteDTO)obj;
        if (inst == null) {
            inst = RouteDTO.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0((UnmarshallingContext)ictx);
        }
        
        ((UnmarshallingContext)ictx).parseToStartTag(null, ELEMENT_NAME);
        // Attributes are read before parsePastStartTag, while the parser is still on the start
        // tag.
        inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastStartTag(null, ELEMENT_NAME);
        ((UnmarshallingContext)ictx).parsePastEndTag(null, ELEMENT_NAME);
        return inst;
    }
    
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException
    {
        RouteDTO inst = (RouteDTO)obj;
        MarshallingContext attrCtx = ((MarshallingContext)ictx).startTagAttributes(0, ELEMENT_NAME);
        inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0((MarshallingContext)ictx);
        // Closes the start tag as empty, which matches the attribute-only reading in unmarshal.
        attrCtx.closeStartEmpty();
    }
    
    public final boolean isExtension(int ver) {
        // Returns false for every version.
        return false;
    }
    
}
