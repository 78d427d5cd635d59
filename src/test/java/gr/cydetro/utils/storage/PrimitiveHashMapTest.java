/*
 * Tests PrimitiveHashMap: typed values and the data version survive Java serialization, typed
 * getters fall back to their default on a missing key or a mismatched type, and getters without a
 * default throw NoSuchKeyException.
 */
package gr.cydetro.utils.storage;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class PrimitiveHashMapTest {

    /**
     * Serializes and deserializes, so the assertions check what is read back rather than the
     * original object.
     */
    private static StorageStructure roundTrip(StorageStructure s) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(s);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (StorageStructure) in.readObject();
        }
    }

    @Test
    void stateSurvivesWriteAndReadWithVersionAndTypes() throws Exception {
        PrimitiveHashMap m = new PrimitiveHashMap(3);
        m.put("b", true);
        m.put("i", 42);
        // 1L << 40 is 1099511627776, beyond int range, so this checks that the long is kept whole.
        m.put("l", 1L << 40);
        m.put("d", 2.5);
        m.put("s", "text");
        ArrayList<String> list = new ArrayList<String>();
        list.add("x");
        m.put("list", list);

        StorageStructure r = roundTrip(m);
        // The version given to the constructor comes back after deserialization.
        assertEquals(3, r.getDataVersionID());
        assertTrue(r.get("b", false));
        assertEquals(42, r.get("i", 0));
        assertEquals(1L << 40, r.get("l", 0L));
        assertEquals(2.5, r.getDouble("d"));
        assertEquals("text", r.get("s", "none"));
        assertEquals(list, r.get("list"));
    }

    @Test
    void missingKeysGiveDefaultsOrThrowAndRemoveKeyForgets() throws Exception {
        PrimitiveHashMap m = new PrimitiveHashMap(1, 2);
        m.put("n", 7);
        m.put("s", "str");
        assertEquals(5, m.get("missing", 5));
        // A typed get returns its default instead of throwing when the stored value has another
        // type.
        assertEquals("dflt", m.get("n", "dflt"), "a number is no string");
        assertFalse(m.get("s", false), "a string is no boolean");
        // The Integer 7, read with a long default, gives 7L.
        assertEquals(7L, m.get("n", 0L), "numbers convert between types");
        assertThrows(NoSuchKeyException.class, () -> m.getInteger("missing"));
        assertThrows(NoSuchKeyException.class, () -> m.getBoolean("missing"));
        assertTrue(m.containsKey("n"));
        m.removeKey("n");
        assertFalse(m.containsKey("n"));
        // After removeKey, a plain get returns null and does not throw.
        assertNull(m.get("n"));
    }
}
