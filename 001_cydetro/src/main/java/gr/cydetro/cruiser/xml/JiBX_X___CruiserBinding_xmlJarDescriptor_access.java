/*
 * Maps a JarDescriptor to and from a single XML element in no namespace with nested content.
 * unmarshal passes the start tag, lets the object read its body through its own binding method and
 * passes the end tag. marshal writes the start tag, the body and the end tag in that order.
 * isPresent checks for the element name built in the static initializer. isExtension answers by
 * comparing a type index with 11.
 */
package gr.cydetro.cruiser.xml;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlJarDescriptor_access
    implements IUnmarshaller, IMarshaller
{

    public JiBX_X___CruiserBinding_xmlJarDescriptor_access() {
    }

    /**
     * Local name for every tag operation here, assigned once by the static initializer.
     */
    private static final String elementName;

    public final boolean isExtension(int i) {
        // With LibraryDescriptor.b false, only i == 11 returns true: j=0 becomes 1 and is odd,
        // while i=13 gives j=2 and exits at the j != 0 check. With b true, parity alone decides,
        // so 12 gives true and 13 gives false.
        int j = i - 11;
        if(!LibraryDescriptor.b) {
            if(j != 0) {
                return false;
            }
            j = 1;
        }
        if((j & 1) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isPresent(IUnmarshallingContext iunmarshallingcontext) throws JiBXException {
        return iunmarshallingcontext.isAt(null, elementName);
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext iunmarshallingcontext) throws JiBXException {
        UnmarshallingContext unmarshallingcontext = (UnmarshallingContext)iunmarshallingcontext;
        Object obj1 = obj;
        // Fills the given object; creates one only if obj is null and LibraryDescriptor.b is
        // false.
        if(!LibraryDescriptor.b && obj1 == null) {
            obj1 = JarDescriptor.JiBX_X___CruiserBinding_xml_newinstance_3_0(unmarshallingcontext);
        }
        JarDescriptor jardescriptor = (JarDescriptor)obj1;
        // No attribute read is done, so the cursor goes past the start tag to where the object's
        // unmarshal reads the content.
        unmarshallingcontext.parsePastStartTag(null, elementName);
        jardescriptor.JiBX_X___CruiserBinding_xml_unmarshal_3_0(unmarshallingcontext);
        // Expects the body read to have stopped at this element's end tag.
        unmarshallingcontext.parsePastEndTag(null, elementName);
        return jardescriptor;
    }

    public final void marshal(Object obj, IMarshallingContext imarshallingcontext) throws JiBXException {
        MarshallingContext marshallingcontext = (MarshallingContext)imarshallingcontext;
        JarDescriptor jardescriptor = (JarDescriptor)obj;
        MarshallingContext startedcontext = marshallingcontext.startTag(0, elementName);
        // The closed start tag allows nested output from the object's marshal; endTag uses the
        // same index 0 and name.
        jardescriptor.JiBX_X___CruiserBinding_xml_marshal_3_0(marshallingcontext);
        startedcontext.endTag(0, elementName);
    }

    // Decodes the element name with a repeating five-value XOR key.
    static  {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch(index % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 27;
                    break;
            }
            // Example: index 2 selects case 2, key 50.
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        elementName = (new String(chars)).intern();
    }
}
