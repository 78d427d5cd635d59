/*
 * Checks FSFileStorage, a store of files on disk that it finds by ID and by path. The first test
 * covers adding, replacing and removing records, and reading them back after persist. The second
 * covers least-recently-used eviction beyond the store's capacity, reported to a listener.
 */
package gr.cydetro.cruiser.system.fileStorage;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.cruiser.system.FileAddress;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FSFileStorageTest {

    @TempDir
    File dir;

    @Test
    void storesFindsRemovesAndReloadsFiles() throws Exception {
        // The third argument is the eviction listener, not needed here.
        FSFileStorage s = new FSFileStorage("lib", dir, null);
        int rec = s.addFile(7, new FileAddress("a/b.txt"), 100L, "hello".getBytes("UTF-8"));
        assertEquals(rec, s.getFileRecordIndex(7));
        assertEquals("a/b.txt", s.getPath(rec));
        assertArrayEquals("hello".getBytes("UTF-8"), Files.readAllBytes(s.getFileAt("a/b.txt").toPath()));

        // the same path again replaces the record
        int rec2 = s.addFile(7, new FileAddress("a/b.txt"), 200L, "bye".getBytes("UTF-8"));
        assertEquals(-1, s.getPathRecordIndex("missing"));
        assertEquals(200L, s.getTimestamp(rec2));
        // The size is 3, the length of bye, so the replaced hello no longer counts.
        assertEquals(3, s.getSize());

        s.persist();
        // A new instance on the same folder must read back the persisted records.
        FSFileStorage reloaded = new FSFileStorage("lib", dir, null);
        int r = reloaded.getFileRecordIndex(7);
        assertEquals("a/b.txt", reloaded.getPath(r));
        // removeFile returns the removed index, and -1 once the record is gone.
        assertEquals(r, reloaded.removeFile(r));
        assertEquals(-1, reloaded.getFileRecordIndex(7));
        assertNull(reloaded.getFileAt("a/b.txt"));
        assertEquals(-1, reloaded.removeFile(r));
    }

    @Test
    void evictsLeastRecentlyUsedFilesBeyondCapacity() throws Exception {
        final int[] evicted = { -1 };
        FSFileStorage s = new FSFileStorage("lib", dir, new FileEvictionListener() {
            public void fileEvicted(FSFileStorage storage, int id, String path) {
                evicted[0] = id;
            }
        });
        // A capacity of 10 holds two 4-byte files; the third would make 12, so one of them is
        // evicted.
        s.setMaxCapacity(10);
        s.addFile(1, new FileAddress("one"), 1L, new byte[4]);
        s.addFile(2, new FileAddress("two"), 1L, new byte[4]);
        // Reading file 1 marks it as used, which leaves file 2 as the least recently used.
        s.getFileData(s.getFileRecordIndex(1)); // 1 is now more recent than 2
        s.addFile(3, new FileAddress("three"), 1L, new byte[4]);
        assertEquals(2, evicted[0]);
        assertEquals(-1, s.getFileRecordIndex(2));
        // Eviction also deletes the file from disk.
        assertFalse(new File(dir, "two").exists());
        assertNotEquals(-1, s.getFileRecordIndex(1));
        assertNotEquals(-1, s.getFileRecordIndex(3));
    }
}
