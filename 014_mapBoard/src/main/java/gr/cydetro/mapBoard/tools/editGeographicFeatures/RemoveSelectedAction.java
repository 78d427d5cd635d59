/*
 * Removes every selected row of an attachment list, together with the entry at the same index in
 * its files list.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;

final class RemoveSelectedAction extends AbstractAction {

    final DefaultGeographicFeatureEditor.EditorAttachment attachment;

    RemoveSelectedAction(DefaultGeographicFeatureEditor.EditorAttachment attacment, String text) {
        super(text);
        this.attachment = attacment;
    }

    public void actionPerformed(ActionEvent ae) {
        int indecies[] = attachment.lstValue.getSelectedIndices();
        if (indecies.length <= 0) {
            return;
        }
        //Sort indecies
        Arrays.sort(indecies);

        DefaultListModel model = (DefaultListModel) attachment.lstValue.getModel();
        // Removing from the highest index down means earlier removals never shift positions still
        // pending, and the model and files stay aligned; selection {1,3} removes 3 and then 1.
        for (int i = indecies.length - 1; i > -1; i--) {
            model.remove(indecies[i]);
            attachment.files.remove(indecies[i]);
        }
    }
}
