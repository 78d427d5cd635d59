/*
 * Lets the user pick files to add to an editor attachment. On each action it opens the editor's
 * shared file chooser in multi-select mode with no file filters, saves the chooser's last
 * directory in this package's user preferences, then appends each chosen file to the attachment's
 * visible list and its file list.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.uri.FileAttachment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.DefaultListModel;

final class AddFilesListener implements ActionListener{
    final DefaultGeographicFeatureEditor.EditorAttachment attachment;
    
    /**
     * Create a new AddFilesListener.
     * @param attachment The attachment to which the files will be added
     */
    AddFilesListener(DefaultGeographicFeatureEditor.EditorAttachment attachment){
        this.attachment = attachment;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        attachment.editor.initFileChooser();
        attachment.editor.fchooser.setMultiSelectionEnabled(true);
        attachment.editor.fchooser.resetChoosableFileFilters();
        attachment.editor.fchooser.showOpenDialog(attachment.editor);
        
        final Preferences prefs = Preferences.userNodeForPackage(DefaultGeographicFeatureEditor.class);
        // The directory is saved before the selection is checked, so it is recorded even when no
        // file is chosen.
        if (attachment.editor.fchooser.getCurrentDirectory() != null) {
            prefs.put(preferenceKey, attachment.editor.fchooser.getCurrentDirectory().getPath());
        }
        
        // Getting the new files
        final File[] selectedFiles = attachment.editor.fchooser.getSelectedFiles();
        // With no selection the method returns without touching the list model or the attachment's
        // files.
        if (selectedFiles == null) {
            return;
        }
        if (selectedFiles.length <= 0) {
            return;
        }
        
        // The cast requires the attachment's list to be backed by a DefaultListModel.
        final DefaultListModel model = (DefaultListModel)attachment.lstValue.getModel();
        // The file list is created on first use, so an attachment can start with null files.
        if (attachment.files == null) {
            attachment.files = new ArrayList<FileAttachment>();
        }
        
        // Adds every selected file to the list and to the attachment's files
        for (int i = 0; i < selectedFiles.length; i++) {
            // The list shows only the file name, while the attachment keeps the full path; both
            // are appended in the same order.
            model.addElement(selectedFiles[i].getName());
            // Backslashes become forward slashes, so C:\maps\a.png is stored as C:/maps/a.png.
            attachment.files.add(new FileAttachment(selectedFiles[i].getPath().replace('\\', '/')));
        }
    }
    
    /**
     * Key under which the chooser's directory is stored in the preferences; it is set once by the
     * static initializer below.
     */
    private static String preferenceKey;
    
    static{
        char[] c = "".toCharArray();
        for(int i = 0; i < c.length; i++){
            switch(i % 5){
                case 0:
                    c[i] ^= ')';
                    break;
                case 1:
                    c[i] ^= 'w';
                    break;
                case 2:
                    c[i] ^= 't';
                    break;
                case 3:
                    c[i] ^= '\006';
                    break;
                default:
                    c[i] ^= '\n';
            }
        }
        preferenceKey = new String(c).intern();
    }
}
