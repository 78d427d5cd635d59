/*
 * Checks the icon libraries: a library written with Java serialization comes back with its name
 * and its user icons, images included, while system icons are left out. It also checks that a grid
 * of the library component that is too small for all the icons still selects an icon by name.
 */
package gr.cydetro.utils.iconLibrary;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class IconLibraryTest {

    @Test
    void userIconsAndTheirImagesSurviveSavingSystemOnesAreLeftOut() throws Exception {
        // The pool's system default library holds a Waypoint icon.
        assertNotNull(IconLibraryPool.get(IconLibraryPool.SYSTEM_DEFAULT).getIcon("Waypoint"));

        IconLibrary lib = new IconLibrary("Mine");
        // The last argument marks the icon as a system icon or not; Flag is a user icon and
        // Builtin a system one.
        lib.put(new LibraryIcon(new ImageIcon(new BufferedImage(2, 3, BufferedImage.TYPE_INT_ARGB)), "Flag", false));
        lib.put(new LibraryIcon(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)), "Builtin", true));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The library is serialized to memory and read back, which runs its own write and read
        // steps.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(lib);
        }
        IconLibrary back;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            back = (IconLibrary) in.readObject();
        }
        assertEquals("Mine", back.getName());
        // Only Flag is saved, because Builtin is a system icon.
        assertEquals(1, back.getIconCount());
        LibraryIcon flag = back.getIcon("Flag");
        assertFalse(flag.isSystemIcon());
        // The 2 by 3 size shows that the image itself was saved, not only the icon's name.
        assertEquals(2, flag.getIcon().getIconWidth());
        assertEquals(3, flag.getIcon().getIconHeight());
        assertNull(back.getIcon("Builtin"));
    }

    @Test
    void aGridWithFewerRowsThanIconsShowsTheIconsThatFit() {
        IconLibrary lib = new IconLibrary("Five");
        for (String n : new String[] { "a", "b", "c", "d", "e" })
            lib.put(new LibraryIcon(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)), n, false));
        // The grid sizes 1 and 3 leave fewer places than the five icons, yet selecting "c" by name
        // must still work.
        IconLibraryComponent c = new IconLibraryComponent(lib, Locale.ENGLISH, 1, 3);
        c.setSelectedIcon("c");
        assertEquals("c", c.getSelectedIcon().getName());
    }
}
