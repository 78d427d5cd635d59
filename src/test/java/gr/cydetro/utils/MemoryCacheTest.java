/*
 * Tests the two-generation MemoryCache: least recently used entries move out on overflow, cached
 * nulls are kept, and get, remove and containsKey look in both generations.
 */
package gr.cydetro.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MemoryCacheTest {

    @Test
    void overflowMovesLeastRecentlyUsedToSecondGenerationAndHitsComeBack() {
        MemoryCache c = MemoryCacheFactory.getInstance().createCache("test", 2, 3);
        try {
            c.put("a", "A");
            // A null value is stored as an entry: containsKey later finds b, though get returns
            // null.
            c.put("b", null);
            c.put("c", "C");
            assertEquals("A", c.get("a"), "touching a makes b the oldest");
            c.put("d", "D");
            // 4 > max 3: shrunk to min 2, the two least recently used (b, c) moved out
            assertEquals(2, c.getFirstGenerationCacheCount());
            assertEquals(2, c.getSecondGenerationCacheCount());
            assertTrue(c.containsKey("b"));
            assertNull(c.get("b"), "a cached null reads as null");
            assertEquals("C", c.get("c"));
            assertNull(c.remove("missing"));
            assertEquals("D", c.remove("d"));
            assertFalse(c.containsKey("d"));
        } finally {
            // Removes the cache from the shared factory so it does not outlive the test.
            MemoryCacheFactory.getInstance().unregister(c);
        }
    }
}
