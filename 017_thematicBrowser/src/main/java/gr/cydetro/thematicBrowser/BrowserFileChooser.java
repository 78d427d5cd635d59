package gr.cydetro.thematicBrowser;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Picks the files the browser reads and writes: saved groups, GPS files and icons.
 */
class BrowserFileChooser {

    /**
     * The folder shared by all the dialogs. It is null until the first approved choice, which
     * leaves JFileChooser at its default folder.
     */
    private File lastFolder;

    /**
     * Asks where to save a node; null when cancelled.
     */
    OutputStream chooseOutputStream(Component parent, TBTreeNode node) throws FileNotFoundException {
        ExportPanel panel = new ExportPanel(lastFolder);
        File file = panel.choose(parent, node == null ? null : node.getName());
        if (file == null) {
            return null;
        }
        // The folder of the chosen file, not the dialog's current folder, is kept for the next
        // dialog.
        lastFolder = file.getParentFile();
        return new FileOutputStream(file);
    }

    /**
     * Asks for a GPS file to load into the layer; null when cancelled.
     */
    InputStream openInputStream(Component parent, ThematicLayer layer) throws FileNotFoundException {
        JFileChooser chooser = new JFileChooser(lastFolder);
        chooser.setFileFilter(new FileNameExtensionFilter("GPX", "gpx"));
        return open(parent, chooser);
    }

    /**
     * Asks for a saved group to load into the node; null when cancelled.
     */
    InputStream openFile(Component parent, TBTreeNode node) throws FileNotFoundException {
        JFileChooser chooser = new JFileChooser(lastFolder);
        chooser.setFileFilter(new ExtensionFileFilter());
        return open(parent, chooser);
    }

    /**
     * Opens the stream of the given location.
     */
    InputStream openStream(Component parent, File location) throws FileNotFoundException {
        if (location == null) {
            // A missing location fails like a missing file, so callers handle one exception.
            throw new FileNotFoundException();
        }
        return new FileInputStream(location);
    }

    /**
     * Asks for an image to use as the icon of the node; null when cancelled or unreadable.
     */
    Icon chooseIcon(Component parent, ThematicRenderable node) {
        JFileChooser chooser = new JFileChooser(lastFolder);
        // The filter accepts every suffix ImageIO can read, whatever its label lists.
        chooser.setFileFilter(new FileNameExtensionFilter("PNG, GIF, JPEG", ImageIO.getReaderFileSuffixes()));
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        // The folder is remembered even if the image then turns out unreadable.
        lastFolder = chooser.getCurrentDirectory();
        ImageIcon icon = new ImageIcon(chooser.getSelectedFile().getPath());
        // ImageIcon reports a width of -1 for a file it could not load. That case is turned into
        // null.
        return icon.getIconWidth() > 0 ? icon : null;
    }

    private InputStream open(Component parent, JFileChooser chooser) throws FileNotFoundException {
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        lastFolder = chooser.getCurrentDirectory();
        return new FileInputStream(chooser.getSelectedFile());
    }
}
