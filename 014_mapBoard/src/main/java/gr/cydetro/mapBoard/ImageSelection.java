/*
 * Serves as both the transfer handler of a label or button and the Transferable it hands out:
 * starting a drag copies the image of the component's ImageIcon into this object and returns the
 * object itself. It offers that image, or the text given to the constructor, allows only copying
 * and accepts no drops. Because one instance holds the image, each drag replaces the image held
 * from the previous one.
 */
package gr.cydetro.mapBoard;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

/**
 * This class utilizes the Data Transfer Framework to allow
 * the ImageIcon of a label or button to be dragged away.
 * It retrieves the image from the component and offers it
 * as transfer data.
 *
 */
public class ImageSelection
    extends TransferHandler implements Transferable {
    /**
     * Index 0 is the image flavor and index 1 the string flavor; the lookups below rely on this
     * order.
     */
    private static final DataFlavor flavors[] = {
        DataFlavor.imageFlavor, DataFlavor.stringFlavor
    };
    private Image image;
    private String text;

    public ImageSelection(Image image, String text) {
        this.image = image;
        this.text = text;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        // don't permit DnD
        return false;
    }

    /**
     * Only an ImageIcon yields an Image; any other icon, or no icon, returns null and no transfer
     * starts.
     */
    @Override
    public Transferable createTransferable(JComponent c) {
        // called when a drag user operation is started

        image = null;
        Icon icon = null;

        if (c instanceof JLabel) {
            icon = ((JLabel) c).getIcon();
        } else if (c instanceof AbstractButton) {
            icon = ((AbstractButton) c).getIcon();
        }

        if (icon instanceof ImageIcon) {
            image = ((ImageIcon) icon).getImage();
        } else {
            return null;
        }

        // return this Transferable object
        return this;
    }

    @Override
    public boolean importData(JComponent c, Transferable t) {
        boolean imported = false;

        try {
            ImageIcon imageIcon = null;
            if (t.isDataFlavorSupported(flavors[0])) {
                image = (Image) t.getTransferData(flavors[0]);
                imageIcon = new ImageIcon(image);
            }

            if (c instanceof JLabel) {
                ((JLabel) c).setIcon(imageIcon);
                imported = true;
            } else if (c instanceof AbstractButton) {
                ((AbstractButton) c).setIcon(imageIcon);
                imported = true;
            }
        } catch (UnsupportedFlavorException ex) {
            // nothing imported
        } catch (IOException ex) {
            // nothing imported
        }

        return imported;
    }

    /**
     * Returns the image for the image flavor, the constructor text for the string flavor and null
     * for any other flavor.
     */
    public Object getTransferData(DataFlavor flavor) {

        if (flavors[0].equals(flavor)) {
            return image;
        }
        if (flavors[1].equals(flavor)) {
            return text;
        }

        return null;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Only the image flavor counts as supported; the call is made on the argument, so a null
        // flavor throws NullPointerException.
        return flavor.equals(flavors[0]);
    }
}
