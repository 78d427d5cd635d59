/*
 * Checks CruiserUtils: storeText then loadText gives back the stored text unchanged, both for two
 * lines and for Greek letters that each take several bytes, and getFilesWithExtension collects
 * matching files either from the whole tree or from the top folder alone.
 */
package gr.cydetro.cruiser.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CruiserUtilsTest {

    @TempDir
    File dir;

    @Test
    void storesAndLoadsTextDespiteTheBlankCharsetName() throws Exception {
        File f = new File(dir, "t.txt");
        CruiserUtils.storeText(f, "line one\nline two");
        assertEquals("line one\nline two", CruiserUtils.loadText(f));
    }

    @Test
    void loadsTextWhoseCharsTakeSeveralBytesEach() throws Exception {
        File f = new File(dir, "greek.txt");
        // 200 repeats of three letters give a 600-character text.
        String text = "αβγ".repeat(200);
        CruiserUtils.storeText(f, text);
        assertEquals(text, CruiserUtils.loadText(f));
    }

    @Test
    void subtreeSearchFindsFilesAtEveryDepth() throws Exception {
        File deep = new File(dir, "a/b/c");
        assertTrue(deep.mkdirs());
        CruiserUtils.storeText(new File(dir, "top.xml"), "x");
        CruiserUtils.storeText(new File(dir, "a/one.xml"), "x");
        CruiserUtils.storeText(new File(deep, "three.xml"), "x");
        CruiserUtils.storeText(new File(deep, "other.txt"), "x");
        ArrayList found = new ArrayList();
        // With recursion on, the three .xml files at depths 0, 1 and 3 are found and other.txt is
        // not; with it off, only top.xml is found.
        CruiserUtils.getFilesWithExtension(dir, ".xml", true, found);
        assertEquals(3, found.size());
        ArrayList flat = new ArrayList();
        CruiserUtils.getFilesWithExtension(dir, ".xml", false, flat);
        assertEquals(1, flat.size());
    }
}
