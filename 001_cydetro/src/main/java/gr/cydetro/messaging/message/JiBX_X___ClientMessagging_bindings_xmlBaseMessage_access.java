/*
 * Routes XML reading and writing for the abstract BaseMessage type to the concrete JiBX
 * marshallers and unmarshallers registered in the runtime context. Reading with no target object
 * probes a fixed, ordered list of unmarshaller indices and hands the element to the first one that
 * reports it present. isPresent probes the same list, so a true answer means unmarshal can find a
 * delegate. Writing goes through baseMarshal, which looks up the object's own marshaller by its
 * JiBX index and class name and only delegates if that marshaller accepts type index 13. Error
 * text for both directions comes from the static strings table, built once when the class loads.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IAbstractMarshaller;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Holds no instance state, so one instance can serve any number of contexts. The only shared data
 * is the static strings table, which is written once in the static initializer and only read
 * afterwards. The class itself never reads or writes element content; every actual conversion is
 * delegated to another marshaller or unmarshaller obtained from the context.
 */
public class JiBX_X___ClientMessagging_bindings_xmlBaseMessage_access implements IUnmarshaller,IMarshaller,IAbstractMarshaller
{
 
//
// Static constants construction method
//
private final static String[] strings;
static {
    // Four slots are filled: strings[0] and strings[1] frame the element name in the unmarshal
    // error, and strings[2] and strings[3] frame the class name in the baseMarshal error.
    String[] stg = new String[4];
    // The number of entries here fixes the table size through encoded.length. Adding an entry
    // without growing stg would overflow it with an ArrayIndexOutOfBoundsException during class
    // loading, which makes the whole class unusable.
    String[] encoded = { "", "", "", "" };
    // Each entry is handled on its own, and the key position restarts at zero for every string.
    for (int n = 0; n < encoded.length; n++) {
        // toCharArray returns a fresh array, so the XOR below changes only that copy and never the
        // literal in the encoded array.
        char[] chars = encoded[n].toCharArray();
        // each character is XOR-ed with a five-value repeating key
        for (int i = 0; i < chars.length; i++) {
            char c1;
            // The key is chosen by position modulo 5. For example, character 7 gets the same key
            // as character 2 because 7 % 5 == 2, and character 5 wraps back to the case 0 key.
            switch (i % 5) {
            case 0:
                c1 = '%';
                break;
            case 1:
                c1 = 'O';
                break;
            case 2:
                c1 = ')';
                break;
            case 3:
                c1 = ')';
                break;
            default:
                c1 = '\t';
                break;
            }
            // XOR undoes itself: applying the same key character twice returns the starting value.
            // The same routine therefore turns a stored form into the text and back. An empty
            // entry skips the inner loop and comes out unchanged.
            chars[i] = (char)(chars[i] ^ c1);
        }
        // Interning makes equal results share one String instance with every other interned copy
        // of that text in the JVM.
        stg[n] = new String(chars).intern();
    }
    // Assigned only after every slot is filled, so the final field is never seen partly built.
    strings = stg;
}
    // Interface classes: org.jibx.runtime.IUnmarshaller
    
    //
    // Single object unmarshalling method
    //
    public final Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {
        // A null obj means the caller has no existing instance to fill, so a concrete subtype must
        // be picked from the XML at the current position. A non-null obj skips that choice
        // entirely.
        if (obj == null) {
            // delegate to the first concrete message unmarshaller present at the current position
            IUnmarshaller unmarshaller;
            // The indices are tried left to right and || stops at the first true isPresent. If two
            // delegates would both accept the current element, the one listed earlier wins. For
            // example, if 14 and 15 both match, 15 is never consulted. The assignment inside each
            // clause keeps the last unmarshaller tried, so after a true result it holds the
            // matching one. The list must stay in step with isPresent below, or isPresent could
            // return true where unmarshal then fails.
            if ((unmarshaller = ctx.getUnmarshaller(4)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(14)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(15)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(16)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(17)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(18)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(19)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(21)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(22)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(23)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(24)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(28)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(29)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(30)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(31)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(32)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(33)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(34)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(35)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(36)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(37)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(39)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(41)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(42)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(44)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(45)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(46)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(47)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(48)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(49)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(50)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(51)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(69)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(70)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(71)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(73)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(74)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(75)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(76)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(100)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(101)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(102)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(103)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(104)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(105)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(127)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(128)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(129)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(130)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(131)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(132)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(133)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(134)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(135)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(136)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(137)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(138)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(139)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(140)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(141)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(142)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(143)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(144)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(145)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(146)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(147)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(148)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(149)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(150)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(151)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(152)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(154)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(155)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(159)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(160)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(161)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(162)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(163)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(164)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(166)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(167)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(170)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(171)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(172)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(173)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(174)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(175)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(176)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(177)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(178)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(179)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(180)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(181)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(182)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(183)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(184)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(185)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(186)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(187)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(188)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(189)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(190)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(191)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(192)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(193)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(194)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(195)).isPresent(ctx) ||
                (unmarshaller = ctx.getUnmarshaller(196)).isPresent(ctx)) {
                // Passing null lets the delegate create its own concrete instance. Whatever it
                // returns is passed back unchanged as this method's result.
                return unmarshaller.unmarshal(null, ctx);
            }
            // Reached only when none of the listed indices reports the current element. The
            // message puts the current element name, taken from the UnmarshallingContext cast,
            // between strings[1] and strings[0]. The cast assumes the context is the runtime's
            // standard implementation and throws ClassCastException for any other.
            throw new JiBXException(strings[1]+((UnmarshallingContext)ctx).currentNameString()+strings[0]);
        }
        // When an instance was supplied, no XML is read here and it is returned as is. The cast
        // makes a non-BaseMessage argument fail at once with ClassCastException rather than later
        // in the caller.
        return (BaseMessage)obj;
    }
    
    //
    // Single object presence test method
    //
    public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
        // Probes exactly the same indices in the same order as unmarshal, and stops at the first
        // delegate that reports presence. A false result means no listed delegate recognises the
        // current position. Changing the list here without changing unmarshal breaks the rule that
        // true implies a successful dispatch.
        return ctx.getUnmarshaller(4).isPresent(ctx) || 
            ctx.getUnmarshaller(14).isPresent(ctx) || 
            ctx.getUnmarshaller(15).isPresent(ctx) || 
            ctx.getUnmarshaller(16).isPresent(ctx) || 
            ctx.getUnmarshaller(17).isPresent(ctx) || 
            ctx.getUnmarshaller(18).isPresent(ctx) || 
            ctx.getUnmarshaller(19).isPresent(ctx) || 
            ctx.getUnmarshaller(21).isPresent(ctx) || 
            ctx.getUnmarshaller(22).isPresent(ctx) || 
            ctx.getUnmarshaller(23).isPresent(ctx) || 
            ctx.getUnmarshaller(24).isPresent(ctx) || 
            ctx.getUnmarshaller(28).isPresent(ctx) || 
            ctx.getUnmarshaller(29).isPresent(ctx) || 
            ctx.getUnmarshaller(30).isPresent(ctx) || 
            ctx.getUnmarshaller(31).isPresent(ctx) || 
            ctx.getUnmarshaller(32).isPresent(ctx) || 
            ctx.getUnmarshaller(33).isPresent(ctx) || 
            ctx.getUnmarshaller(34).isPresent(ctx) || 
            ctx.getUnmarshaller(35).isPresent(ctx) || 
            ctx.getUnmarshaller(36).isPresent(ctx) || 
            ctx.getUnmarshaller(37).isPresent(ctx) || 
            ctx.getUnmarshaller(39).isPresent(ctx) || 
            ctx.getUnmarshaller(41).isPresent(ctx) || 
            ctx.getUnmarshaller(42).isPresent(ctx) || 
            ctx.getUnmarshaller(44).isPresent(ctx) || 
            ctx.getUnmarshaller(45).isPresent(ctx) || 
            ctx.getUnmarshaller(46).isPresent(ctx) || 
            ctx.getUnmarshaller(47).isPresent(ctx) || 
            ctx.getUnmarshaller(48).isPresent(ctx) || 
            ctx.getUnmarshaller(49).isPresent(ctx) || 
            ctx.getUnmarshaller(50).isPresent(ctx) || 
            ctx.getUnmarshaller(51).isPresent(ctx) || 
            ctx.getUnmarshaller(69).isPresent(ctx) || 
            ctx.getUnmarshaller(70).isPresent(ctx) || 
            ctx.getUnmarshaller(71).isPresent(ctx) || 
            ctx.getUnmarshaller(73).isPresent(ctx) || 
            ctx.getUnmarshaller(74).isPresent(ctx) || 
            ctx.getUnmarshaller(75).isPresent(ctx) || 
            ctx.getUnmarshaller(76).isPresent(ctx) || 
            ctx.getUnmarshaller(100).isPresent(ctx) || 
            ctx.getUnmarshaller(101).isPresent(ctx) || 
            ctx.getUnmarshaller(102).isPresent(ctx) || 
            ctx.getUnmarshaller(103).isPresent(ctx) || 
            ctx.getUnmarshaller(104).isPresent(ctx) || 
            ctx.getUnmarshaller(105).isPresent(ctx) || 
            ctx.getUnmarshaller(127).isPresent(ctx) || 
            ctx.getUnmarshaller(128).isPresent(ctx) || 
            ctx.getUnmarshaller(129).isPresent(ctx) || 
            ctx.getUnmarshaller(130).isPresent(ctx) || 
            ctx.getUnmarshaller(131).isPresent(ctx) || 
            ctx.getUnmarshaller(132).isPresent(ctx) || 
            ctx.getUnmarshaller(133).isPresent(ctx) || 
            ctx.getUnmarshaller(134).isPresent(ctx) || 
            ctx.getUnmarshaller(135).isPresent(ctx) || 
            ctx.getUnmarshaller(136).isPresent(ctx) || 
            ctx.getUnmarshaller(137).isPresent(ctx) || 
            ctx.getUnmarshaller(138).isPresent(ctx) || 
            ctx.getUnmarshaller(139).isPresent(ctx) || 
            ctx.getUnmarshaller(140).isPresent(ctx) || 
            ctx.getUnmarshaller(141).isPresent(ctx) || 
            ctx.getUnmarshaller(142).isPresent(ctx) || 
            ctx.getUnmarshaller(143).isPresent(ctx) || 
            ctx.getUnmarshaller(144).isPresent(ctx) || 
            ctx.getUnmarshaller(145).isPresent(ctx) || 
            ctx.getUnmarshaller(146).isPresent(ctx) || 
            ctx.getUnmarshaller(147).isPresent(ctx) || 
            ctx.getUnmarshaller(148).isPresent(ctx) || 
            ctx.getUnmarshaller(149).isPresent(ctx) || 
            ctx.getUnmarshaller(150).isPresent(ctx) || 
            ctx.getUnmarshaller(151).isPresent(ctx) || 
            ctx.getUnmarshaller(152).isPresent(ctx) || 
            ctx.getUnmarshaller(154).isPresent(ctx) || 
            ctx.getUnmarshaller(155).isPresent(ctx) || 
            ctx.getUnmarshaller(159).isPresent(ctx) || 
            ctx.getUnmarshaller(160).isPresent(ctx) || 
            ctx.getUnmarshaller(161).isPresent(ctx) || 
            ctx.getUnmarshaller(162).isPresent(ctx) || 
            ctx.getUnmarshaller(163).isPresent(ctx) || 
            ctx.getUnmarshaller(164).isPresent(ctx) || 
            ctx.getUnmarshaller(166).isPresent(ctx) || 
            ctx.getUnmarshaller(167).isPresent(ctx) || 
            ctx.getUnmarshaller(170).isPresent(ctx) || 
            ctx.getUnmarshaller(171).isPresent(ctx) || 
            ctx.getUnmarshaller(172).isPresent(ctx) || 
            ctx.getUnmarshaller(173).isPresent(ctx) || 
            ctx.getUnmarshaller(174).isPresent(ctx) || 
            ctx.getUnmarshaller(175).isPresent(ctx) || 
            ctx.getUnmarshaller(176).isPresent(ctx) || 
            ctx.getUnmarshaller(177).isPresent(ctx) || 
            ctx.getUnmarshaller(178).isPresent(ctx) || 
            ctx.getUnmarshaller(179).isPresent(ctx) || 
            ctx.getUnmarshaller(180).isPresent(ctx) || 
            ctx.getUnmarshaller(181).isPresent(ctx) || 
            ctx.getUnmarshaller(182).isPresent(ctx) || 
            ctx.getUnmarshaller(183).isPresent(ctx) || 
            ctx.getUnmarshaller(184).isPresent(ctx) || 
            ctx.getUnmarshaller(185).isPresent(ctx) || 
            ctx.getUnmarshaller(186).isPresent(ctx) || 
            ctx.getUnmarshaller(187).isPresent(ctx) || 
            ctx.getUnmarshaller(188).isPresent(ctx) || 
            ctx.getUnmarshaller(189).isPresent(ctx) || 
            ctx.getUnmarshaller(190).isPresent(ctx) || 
            ctx.getUnmarshaller(191).isPresent(ctx) || 
            ctx.getUnmarshaller(192).isPresent(ctx) || 
            ctx.getUnmarshaller(193).isPresent(ctx) || 
            ctx.getUnmarshaller(194).isPresent(ctx) || 
            ctx.getUnmarshaller(195).isPresent(ctx) || 
            ctx.getUnmarshaller(196).isPresent(ctx);
    }
    
    //
    // Type name test method
    //
    public final boolean isExtension(int type) {
        // Returns false for every type index, whatever value the caller passes in.
        return false;
    }
    
    //
    // Interface classes: org.jibx.runtime.IMarshaller
    
    //
    // Single object marshalling method
    //
    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
    }
    
    //
    // Abstract base class marshalling preliminary method
    //
    public final void baseMarshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        // The lookup uses the object's own JiBX_getIndex together with its runtime class name, so
        // the marshaller found belongs to the concrete class, not to this abstract mapping. The
        // cast to IMarshallable throws ClassCastException for an object that does not implement
        // it.
        IMarshaller marshaller = ictx.getMarshaller(((IMarshallable)obj).JiBX_getIndex(), obj.getClass().getName());
        // Asking isExtension(13) checks that the found marshaller accepts type index 13. Only then
        // is the object passed on, so a marshaller that does not accept index 13 is never handed a
        // BaseMessage.
        Object bm = (marshaller.isExtension(13) ? obj : null);
        if (bm != null) {
            // The concrete marshaller writes the whole object; this method adds no output of its
            // own before or after it.
            marshaller.marshal(bm, ictx);
        } else {
            // Raised when the found marshaller returns false for index 13. The message puts the
            // object's class name between strings[3] and strings[2].
            throw new JiBXException(strings[3]+obj.getClass().getName()+strings[2]);
        }
    }
}
