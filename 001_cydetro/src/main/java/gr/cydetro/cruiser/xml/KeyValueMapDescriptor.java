/*
 * Keeps an ordered list of key/value entries, mapped to a "map" element whose "entries" child
 * holds EntryDescriptor elements, and answers lookups over that list. Reading clears the list and
 * collects entries until the first element that is not an entry; writing emits each
 * EntryDescriptor in list order. get, getOrFirst and toHashMap each scan the list from the start.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A list of key/value pairs.
 */
public class KeyValueMapDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public ArrayList entries = new ArrayList();

    public KeyValueMapDescriptor() {
    }

    public static KeyValueMapDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new KeyValueMapDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Clearing first makes a repeated read replace the entries rather than append to them.
        entries.clear();
        if (ctx.isAt(null, "entries")) {
            ctx.parsePastStartTag(null, "entries");
            while (true) {
                if (EntryDescriptor.isAtElement(ctx)) {
                    entries.add(EntryDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "entries");
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.startTag(0, "entries");
        // Entries of another type are skipped, and "entries" is written even when the list is
        // empty.
        for (int i = 0; i < entries.size(); i++) {
            Object o = entries.get(i);
            if (o instanceof EntryDescriptor) {
                ((EntryDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "entries");
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "map";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static KeyValueMapDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new KeyValueMapDescriptor(), ctx);
    }

    static KeyValueMapDescriptor readInto(KeyValueMapDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        ctx.parsePastStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshal_2_0(ctx);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTag(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshal_2_0(ctx);
        ctx.endTag(0, ELEMENT);
    }

    /**
     * Returns the value of the given key, or null.
     */
    public String get(String key) {
        // Linear scan in list order: with duplicate keys the first wins, and a null key never
        // matches. Each element is cast, so an entry of another type throws ClassCastException.
        for (int i = 0; i < entries.size(); i++) {
            EntryDescriptor e = (EntryDescriptor) entries.get(i);
            if (e.key != null && e.key.equals(key)) {
                return e.value;
            }
        }
        return null;
    }

    /**
     * Returns the value of the given key, or else the value of the first entry (null if there is none).
     */
    public String getOrFirst(String key) {
        String value = get(key);
        // The fallback also applies when the key exists but maps to null; for example, with
        // entries (x, "1") and (y, null), getOrFirst("y") returns "1".
        if (value == null && !entries.isEmpty()) {
            value = ((EntryDescriptor) entries.get(0)).value;
        }
        return value;
    }

    public java.util.HashMap toHashMap() {
        java.util.HashMap map = new java.util.HashMap();
        for (int i = 0; i < entries.size(); i++) {
            EntryDescriptor e = (EntryDescriptor) entries.get(i);
            // Later entries overwrite earlier ones with the same key, so duplicates resolve to the
            // last value, the opposite of get; a null key is kept, as HashMap allows one.
            map.put(e.key, e.value);
        }
        return map;
    }
}
