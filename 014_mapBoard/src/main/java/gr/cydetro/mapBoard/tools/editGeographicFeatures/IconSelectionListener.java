/*
 * When the selection in the editor's icon library changes, shows the chosen icon in the editor's
 * label and stores its name in the editor's iconName field.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class IconSelectionListener implements ListSelectionListener {
    final DefaultGeographicFeatureEditor editor;
    
    IconSelectionListener(DefaultGeographicFeatureEditor editor){
        this.editor = editor;
    }
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // A cleared selection returns early, so the label and iconName keep the previous icon.
        if (editor.iconLibraryComponent.getSelectedIcon() == null){
            return;
        }
        editor.lblIcon2.setIcon(editor.iconLibraryComponent.getSelectedIcon().getIcon());
        editor.iconName = (editor.iconLibraryComponent.getSelectedIcon().getName());
    }
}
