/*
 * Maps a FieldDescriptor to and from a single XML element in no namespace whose data travels only
 * in attributes. The JiBX runtime calls isPresent to test whether the parser is at that element.
 * unmarshal fills or creates the object from the start tag's attributes and then consumes the
 * whole element, and marshal writes the same attributes as an empty element. All three share the
 * element name fixed by the static initializer.
 */
package gr.cydetro.cruiser.xml;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlFieldDescriptor_access
    implements IUnmarshaller, IMarshaller
{

    public JiBX_X___CruiserBinding_xmlFieldDescriptor_access() {
    }

    /**
     * Local name behind every tag test, parse and write here; it is set once in the static
     * initializer, so it is final before any method can run.
     */
    private static final String elementName;

    public final boolean isExtension(int i) {
        // Every index is answered with false, so this mapping never reports an extension type.
        return false;
    }

    public final boolean isPresent(IUnmarshallingContext iunmarshallingcontext) throws JiBXException {
        return iunmarshallingcontext.isAt(null, elementName);
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext iunmarshallingcontext) throws JiBXException {
        UnmarshallingContext unmarshallingcontext = (UnmarshallingContext)iunmarshallingcontext;
        Object obj1 = obj;
        // A caller-supplied object is filled in place; a new instance is created only when obj is
        // null and LibraryDescriptor.b is false.
        if(!LibraryDescriptor.b && obj1 == null) {
            obj1 = FieldDescriptor.JiBX_X___CruiserBinding_xml_newinstance_2_0(unmarshallingcontext);
        }
        FieldDescriptor fielddescriptor = (FieldDescriptor)obj1;
        // Attributes are readable only while the parser stands on the start tag, so the cursor
        // goes there first and the attribute read precedes parsePastStartTag.
        unmarshallingcontext.parseToStartTag(null, elementName);
        fielddescriptor.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(unmarshallingcontext);
        unmarshallingcontext.parsePastStartTag(null, elementName);
        // Anything between the tags is not mapped, and the cursor ends after this element for the
        // caller.
        unmarshallingcontext.parsePastEndTag(null, elementName);
        return (Object)(fielddescriptor);
    }

    public final void marshal(Object obj, IMarshallingContext imarshallingcontext) throws JiBXException {
        MarshallingContext marshallingcontext = (MarshallingContext)imarshallingcontext;
        FieldDescriptor fielddescriptor = (FieldDescriptor)obj;
        MarshallingContext startedcontext = marshallingcontext.startTagAttributes(0, elementName);
        // Attributes must be written after startTagAttributes and before the start tag is closed.
        fielddescriptor.JiBX_X___CruiserBinding_xml_marshalAttr_2_0(marshallingcontext);
        // Closes the element as empty, which matches unmarshal reading nothing between the tags.
        startedcontext.closeStartEmpty();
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
                    key = 117;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 113;
                    break;
            }
            // Picks the key by index % 5, e.g. index 7 takes case 2 and key 42; XOR with the same
            // key again would restore the character.
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        elementName = (new String(chars)).intern();
    }
}
