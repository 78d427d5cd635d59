/*
 * Background thread that loads local data for a TreeModelConfirmAction: it asks the browser's file
 * chooser for a stream at the action's location, shows an error dialog if the file is not found,
 * passes any opened stream to the browser, and then resets the cursor.
 */
package gr.cydetro.thematicBrowser;

import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.swing.JOptionPane;

final class LocalDataLoader extends Thread {
    // inner class for TreeModelConfirmAction
    
    // CLASS CONSTANTS:
    private static String messageKey = "".intern();
    
    // INSTANCE VARIABLES:
    private final ThematicBrowser browser;
    final TreeModelConfirmAction action;
    
    // CONSTRUCTORS:
    LocalDataLoader(final TreeModelConfirmAction action,
            final ThematicBrowser browser) {
        super();
        this.action = action;
        this.browser = browser;
    }

    // ACCESSORS (Methods):
    @Override
    public void run() {
        InputStream inputStream = null;
        try {
            inputStream = 
                    browser.getFileChooser().openStream(browser.getTree(),
                    TreeModelConfirmAction._access$0(action).location);
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(browser, 
                    BundleMessages.getMessage(messageKey),
                    "", 
                    JOptionPane.ERROR_MESSAGE);
        } // end catch
        // The stream stays null when opening threw, so nothing is loaded in that case.
        if (inputStream != null) {
            browser.loadLocalData(inputStream);
        } // end if
        // Runs whether or not loading happened, restoring the default cursor.
        browser.setCursor(null);
    } // end method run()
} // end inner class LocalDataLoader
