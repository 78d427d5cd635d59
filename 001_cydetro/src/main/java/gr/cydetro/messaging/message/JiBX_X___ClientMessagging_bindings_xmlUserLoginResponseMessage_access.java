/*
 * Reads and writes a UserLoginResponseMessage as one XML element named by tagName, serving as its
 * JiBX unmarshaller and marshaller. Reading moves to the start tag, has the message read its
 * attributes, then its inner content, and consumes the end tag. Writing mirrors this: it opens the
 * tag, writes the attributes, closes the start tag, writes the body and ends the element. tagName
 * is computed once in a static block and shared by every method.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlUserLoginResponseMessage_access
    implements IUnmarshaller, IMarshaller
{
	
	
	/**
	 * Built only by the static initializer below; every read and write uses it with no namespace.
	 */
	private static final String tagName;
	// element name, decoded with a rotating five-value XOR key
	static {
		int xorBase;
		int xorInd = '\0';
		char[] innerChars = "".toCharArray();
		int innerLength = innerChars.length;
		// Characters are XORed in place with keys that cycle by xorInd mod 5, so positions 0 and 5
		// get the same key and positions 1 and 6 get the next.
		for (int invert = '\0'; invert < innerLength; ++invert) {
			char currChar = innerChars[invert];
			switch (xorInd%5) {
				case 0:
					xorBase = 0x15;
					break;
				case 1:
					xorBase = 0x37;
					break;
				case 2:
					xorBase = 0x19;
					break;
				case 3:
					xorBase = 0xa;
					break;
				default:
					xorBase = 0x48;
					break;
			}
			currChar = (char)(currChar^xorBase);
			innerChars[invert] = currChar;
			// Since xorInd advances with invert, this exit fires on the same pass the loop
			// condition would end.
			if (++xorInd >= innerLength)
				break;
		}
		tagName = new String(innerChars).intern();
	}

	
    /**
     * True only when the current parse position is a start tag named tagName; the parser stays
     * where it is.
     */
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt(null, tagName);
    }

    /**
     * When old is non-null it is reused; when old is null and RequestMessage.b is zero, the
     * factory method makes a new response from the context.
     */
    public final Object unmarshal(Object old, IUnmarshallingContext ictx) throws JiBXException {
        UserLoginResponseMessage obj;
        if (old == null && RequestMessage.b == 0) {
            obj = UserLoginResponseMessage.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0((UnmarshallingContext)ictx);
        } else {
            obj = (UserLoginResponseMessage)old;
        }
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        // This order is required: attributes are read while the parser is on the start tag, and
        // the body only after moving past it.
        ctx.parseToStartTag(null, tagName);
        obj.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, tagName);
        obj.JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(ctx);
        ctx.parsePastEndTag(null, tagName);
        return obj;
    }
    

    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        UserLoginResponseMessage mapped = (UserLoginResponseMessage)obj;
        // startTagAttributes keeps the start tag open for attribute output; closeStartContent must
        // run before the body is written, and endTag closes the element.
        MarshallingContext ctx = ((MarshallingContext)ictx).startTagAttributes(0, tagName);
        mapped.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0((MarshallingContext)ictx);
        ctx = ctx.closeStartContent();
        mapped.JiBX_X___ClientMessagging_bindings_xml_marshal_2_0((MarshallingContext)ictx);
        ctx.endTag(0, tagName);
    }
    

    /**
     * Worked cases: ver 13 returns true when b is zero and false otherwise; ver 14 returns false
     * when b is zero and true otherwise; ver 15 returns false in both cases.
     */
    public final boolean isExtension(int ver) {
        switch (ver - 13) {
            case 0:
                if (RequestMessage.b == 0)
                    break;

            default:
                // with the flag set, odd offsets count as extensions
                if (RequestMessage.b == 0)
                    return false;
                return ((ver - 13) & 1) != 0;
        }
        return true;
    }
}
