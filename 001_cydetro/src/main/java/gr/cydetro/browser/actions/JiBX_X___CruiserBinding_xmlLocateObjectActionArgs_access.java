package gr.cydetro.browser.actions;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * JiBX generated class for base binding access. This class
 * creates a base binding unmarshaller and marshaller for the
 * gr.cydetro.browser.actions.LocateObjectActionArgs class.
 * @see gr.cydetro.browser.actions.LocateObjectActionArgs
 */
public class JiBX_X___CruiserBinding_xmlLocateObjectActionArgs_access implements IUnmarshaller,
    IMarshaller
{
    
    // Constants for unmarshalling
    private static final String elementName;
    
    // "Constructor" for unmarshalling
    static {
        // the element name is stored XOR-encoded with a five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        elementName = new String(chars).intern();
    }
    
    /**
     * Is-present test for unmarshaller. This tests if the current element matches
     * the expected element name and namespace(s) for the unmarshaller.
     * @param ctx unmarshalling context
     * @return <code>true</code> if current element matches, <code>false</code> if
     * not
     */
    public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, elementName);
    }
    
    /**
     * Unmarshal optional element. This method implements the unmarshalling for the
     * element mapping handled by this unmarshaller.
     * @param obj
     * @param ctx unmarshalling context
     * @return object unmarshalled
     */
    public final Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {
        if (ActionArgs.controlFlag == 0 && obj == null) {
            obj = LocateObjectActionArgs.JiBX_X___CruiserBinding_xml_newinstance_3_0((UnmarshallingContext)ctx);
        }
        LocateObjectActionArgs inst = (LocateObjectActionArgs)obj;
        
        ((UnmarshallingContext)ctx).parseToStartTag(null, elementName);
        // handle attributes
        inst.JiBX_X___CruiserBinding_xml_unmarshalAttr_3_0((UnmarshallingContext)ctx);
        ((UnmarshallingContext)ctx).parsePastStartTag(null, elementName);
        
        // content expected to be empty
        
        ((UnmarshallingContext)ctx).parsePastEndTag(null, elementName);
        return inst; // all set now
    }
    
    /**
     * Marshal element. This method implements the marshalling for the element mapping
     * handled by this marshaller.
     * @param obj
     * @param ctx marshalling context
     */
    public final void marshal(Object obj, IMarshallingContext ctx) throws JiBXException {
        LocateObjectActionArgs inst = (LocateObjectActionArgs)obj;
        // handle element start tag
        MarshallingContext xmlctx = ((MarshallingContext)ctx).startTagAttributes(0, elementName);
        // handle attributes
        inst.JiBX_X___CruiserBinding_xml_marshalAttr_3_0((MarshallingContext)ctx);
        xmlctx.closeStartEmpty();
    }
    
    /**
     * Extension test for the given class mapping index.
     * @param index class mapping index
     * @return <code>true</code> for mapping index 60
     */
    public final boolean isExtension(int index) {
        int diff = index - 60;
        if (ActionArgs.controlFlag == 0) {
            if (diff != 0) {
                return false;
            }
            diff = 1;
        }
        return (diff & 1) != 0;
    }
}
