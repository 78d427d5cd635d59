/*
 * Dispatches JiBX marshalling and unmarshalling of the abstract FieldData mapping to concrete
 * marshallers that the context looks up by index. Marshalling asks the context for the marshaller
 * registered under the object's own JiBX index and class name, and delegates to it. Presence
 * checks and unmarshalling probe the unmarshallers at indexes 83 through 94 in order and use the
 * first whose element is at the current parser position. Error text comes from the messages array
 * built once in the static initializer. Both paths behave differently depending on whether the
 * static FieldData.flowFlag is zero.
 */
package gr.cydetro.cruiser.dataManager;

import org.jibx.runtime.IAbstractMarshaller;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * JiBX binding implementation class.
 */
public class JiBX_X___ClientMessagging_bindings_xmlFieldData_access
  implements IUnmarshaller, IMarshaller, IAbstractMarshaller
{
    
    /**
     * Four strings used only to build exception text: indexes 1 and 0 wrap a class name in
     * baseMarshal, and indexes 3 and 2 wrap the current element name in unmarshal.
     */
    private static final String[] messages;
    
    // each message is XOR-decoded with a repeating five-value key
    static
    {
        // The array is filled by four identical blocks and published to the final field only once
        // all four entries are set.
        String[] messageArray = new String[4];
        
        // Each block turns a literal into chars and XORs the char at position i with the key
        // chosen by i % 5, so position 7 takes the case 2 key; the length test keeps the do-while
        // from indexing a zero-length array.
        char[] charArray = "".toCharArray();
        int charIndex = 0;
        if (charArray.length != 0) do {
            int key;
            switch (charIndex % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 115;
            }
            // The XOR result is an int, so it is cast back to char and stored in place.
            charArray[charIndex] = (char) (charArray[charIndex] ^ key);
            ++charIndex;
        } while (charIndex < charArray.length);
        
        // Interning gives each entry the canonical shared String instance.
        String string = new String(charArray).intern();
        messageArray[0] = string;
        
        charArray = "".toCharArray();
        charIndex = 0;
        if (charArray.length != 0) do {
            int key;
            switch (charIndex % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 115;
            }
            charArray[charIndex] = (char) (charArray[charIndex] ^ key);
            ++charIndex;
        } while (charIndex < charArray.length);
        
        string = new String(charArray).intern();
        messageArray[1] = string;
        
        charArray = "".toCharArray();
        charIndex = 0;
        if (charArray.length != 0) do {
            int key;
            switch (charIndex % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 115;
            }
            charArray[charIndex] = (char) (charArray[charIndex] ^ key);
            ++charIndex;
        } while (charIndex < charArray.length);
        
        string = new String(charArray).intern();
        messageArray[2] = string;
        
        charArray = "".toCharArray();
        charIndex = 0;
        if (charArray.length != 0) do {
            int key;
            switch (charIndex % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 115;
            }
            charArray[charIndex] = (char) (charArray[charIndex] ^ key);
            ++charIndex;
        } while (charIndex < charArray.length);
        
        string = new String(charArray).intern();
        messageArray[3] = string;
        
        messages = messageArray;
    }
    
    public JiBX_X___ClientMessagging_bindings_xmlFieldData_access() {
    }
    
    /**
     * Reports false for every index, so this dispatcher never claims to extend any mapping itself.
     */
    public final boolean isExtension(int mapped) {
        return false;
    }
    
    public final void baseMarshal(Object content, IMarshallingContext ictx)
            throws JiBXException {
        // The content must implement IMarshallable, otherwise the cast throws ClassCastException
        // before any lookup happens.
        IMarshaller marshaller = ictx.getMarshaller(
                ((IMarshallable) content).JiBX_getIndex(),
                content.getClass().getName());
        
        Object target = marshaller;
        // When flowFlag is zero, the looked-up marshaller must confirm it extends mapping 82;
        // otherwise a JiBXException naming the content's class is thrown and nothing is written.
        if (FieldData.flowFlag == 0) {
            // With the access classes in this document, isExtension(82) is true while flowFlag is
            // zero, because 82 - 82 = 0.
            if (!marshaller.isExtension(82)) {
                throw new JiBXException(new StringBuffer(
                        messages[1]).append(
                        content.getClass().getName()).append(messages[0]).toString());
            }
            target = content;
        }
        marshaller.marshal(target, ictx);
    }
    
    public final boolean isPresent(IUnmarshallingContext ctx)
            throws JiBXException {
        // flowFlag is read once on entry, so a change made during the probes does not affect this
        // call.
        int flowFlag = FieldData.flowFlag;
        // Index 83 is always probed first; when flowFlag is nonzero its answer is the final
        // result.
        boolean flag = ctx.getUnmarshaller(83).isPresent(ctx);
        if (flowFlag != 0) {
            return flag;
        }
        // Otherwise indexes 84 to 94 are tried in turn, stopping at the first true; false is
        // returned only when all twelve unmarshallers (83 to 94) report absent.
        if (!flag) {
            if (!(flag = ctx.getUnmarshaller(84).isPresent(ctx))) {
                if (!(flag = ctx.getUnmarshaller(85).isPresent(ctx))) {
                    if (!(flag = ctx.getUnmarshaller(86).isPresent(ctx))) {
                        if (!(flag = ctx.getUnmarshaller(87).isPresent(ctx))) {
                            if (!(flag = ctx.getUnmarshaller(88).isPresent(ctx))) {
                                if (!(flag = ctx.getUnmarshaller(89).isPresent(ctx))) {
                                    if (!(flag = ctx.getUnmarshaller(90).isPresent(ctx))) {
                                        if (!(flag = ctx.getUnmarshaller(91).isPresent(ctx))) {
                                            if (!(flag = ctx.getUnmarshaller(92).isPresent(ctx))) {
                                                if (!(flag = ctx.getUnmarshaller(93).isPresent(ctx))) {
                                                    if (!(flag = ctx.getUnmarshaller(94).isPresent(ctx))) {
                                                        return false;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }
    
    public final Object unmarshal(Object obj, IUnmarshallingContext ctx)
            throws JiBXException {
        // A new object is produced only when flowFlag is zero and no object is supplied; otherwise
        // obj is returned as a FieldData without reading any XML.
        if (FieldData.flowFlag == 0 && obj == null) {
            // use the first concrete unmarshaller whose element is present
            IUnmarshaller unmarshaller = ctx.getUnmarshaller(83);
            // The order sets priority: if more than one unmarshaller matches, the lowest index
            // wins.
            if (!unmarshaller.isPresent(ctx)) {
                unmarshaller = ctx.getUnmarshaller(84);
                if (!unmarshaller.isPresent(ctx)) {
                    unmarshaller = ctx.getUnmarshaller(85);
                    if (!unmarshaller.isPresent(ctx)) {
                        unmarshaller = ctx.getUnmarshaller(86);
                        if (!unmarshaller.isPresent(ctx)) {
                            unmarshaller = ctx.getUnmarshaller(87);
                            if (!unmarshaller.isPresent(ctx)) {
                                unmarshaller = ctx.getUnmarshaller(88);
                                if (!unmarshaller.isPresent(ctx)) {
                                    unmarshaller = ctx.getUnmarshaller(89);
                                    if (!unmarshaller.isPresent(ctx)) {
                                        unmarshaller = ctx.getUnmarshaller(90);
                                        if (!unmarshaller.isPresent(ctx)) {
                                            unmarshaller = ctx.getUnmarshaller(91);
                                            if (!unmarshaller.isPresent(ctx)) {
                                                unmarshaller = ctx.getUnmarshaller(92);
                                                if (!unmarshaller.isPresent(ctx)) {
                                                    unmarshaller = ctx.getUnmarshaller(93);
                                                    if (!unmarshaller.isPresent(ctx)) {
                                                        unmarshaller = ctx.getUnmarshaller(94);
                                                        if (!unmarshaller.isPresent(ctx)) {
                                                            // Reached only when none of the twelve matches; the
                                                            // context is cast to UnmarshallingContext to get the
                                                            // current element name for the message.
                                                            throw new JiBXException(new StringBuffer(
                                                                    messages[3]).append(
                                                                    ((UnmarshallingContext) ctx).currentNameString())
                                                                    .append(messages[2]).toString());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Passing null makes the chosen concrete unmarshaller create its own instance.
            return unmarshaller.unmarshal(null, ctx);
        }
        return (FieldData) obj;
    }
    
    public final void marshal(Object obj, IMarshallingContext ctx)
            throws JiBXException {
    }
}
