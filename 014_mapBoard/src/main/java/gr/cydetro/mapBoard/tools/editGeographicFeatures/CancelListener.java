/*
 * Forwards a button press to the cancel method of the editor given at construction, adding no
 * logic of its own.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    final DefaultGeographicFeatureEditor editor;
    CancelListener(DefaultGeographicFeatureEditor editor){
        this.editor = editor;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        editor.cancel();
    }
    
}
