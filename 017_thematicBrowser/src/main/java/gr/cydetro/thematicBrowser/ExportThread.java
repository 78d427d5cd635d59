/*
 * Exports the browser's tree to a user-chosen output stream on a separate thread, then restores
 * the browser's cursor. The file chooser gets the tree as its dialog parent and the exporter as a
 * second argument, and only a stream it actually returns is handed to the export.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Component;
import java.io.FileNotFoundException;
import java.io.OutputStream;

import javax.swing.JOptionPane;

final class ExportThread extends Thread {
    final TreeExporter this$0;
    private static final String ERROR_MESSAGE_KEY = "".intern();

    ExportThread(TreeExporter treeExporter) {
        this.this$0 = treeExporter;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        OutputStream outputStream;
        try {
            outputStream = TreeExporter._access$0(this$0).getBrowser().getFileChooser()
                    .chooseOutputStream((Component) TreeExporter._access$0(this$0).getBrowser().getTree(), TreeExporter._access$0(this$0));
        } catch (FileNotFoundException e) {
            // A FileNotFoundException becomes an error dialog (message type 0 is ERROR_MESSAGE),
            // and the null stream then skips the export.
            JOptionPane.showMessageDialog(TreeExporter._access$0(this$0).getBrowser(), BundleMessages.getMessage(ERROR_MESSAGE_KEY), "", 0);
            outputStream = null;
        }
        if (outputStream != null) {
            TreeExporter._access$0(this$0).export(outputStream, true, true);
        }
        // Passing null makes the browser inherit its parent's cursor again, and this runs whether
        // or not the export happened.
        TreeExporter._access$0(this$0).getBrowser().setCursor(null);
    }
}
