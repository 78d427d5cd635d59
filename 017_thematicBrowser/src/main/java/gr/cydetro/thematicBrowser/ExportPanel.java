/*
 * Wraps a save-mode file chooser in a panel with its own buttons hidden, so it can sit inside a
 * larger layout, and lets choose() show that same chooser as a modal save dialog.
 */
package gr.cydetro.thematicBrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * The panel that asks where a saved node goes.
 */
final class ExportPanel extends JPanel {

    final JFileChooser chooser;

    ExportPanel(File folder) {
        super(new BorderLayout());
        chooser = new JFileChooser(folder);
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.setFileFilter(new ExtensionFileFilter2(this));
        chooser.setControlButtonsAreShown(false);
        add(chooser, BorderLayout.CENTER);
    }

    /**
     * Asks for the file; null when cancelled.
     */
    File choose(Component parent, String name) {
        // Buttons are turned on here and left on, since the modal dialog needs approve and cancel.
        chooser.setControlButtonsAreShown(true);
        if (name != null) {
            chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
        }
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile();
    }
}
