/*
 * On an action, switches the editor to the predefined wait cursor (type 3) and starts an
 * IconFileLoader at priority 5, handing it this listener. The static editor method returns the
 * editor a given listener belongs to.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorCursorListener implements ActionListener {
    final /* synthetic */ DefaultGeographicFeatureEditor this$0;

    EditorCursorListener(DefaultGeographicFeatureEditor defaultGeographicFeatureEditor) {
        this.this$0 = defaultGeographicFeatureEditor;
    }

    public void actionPerformed(ActionEvent evt) {
        IconFileLoader iconFileLoader = new IconFileLoader(this);
        // The cursor is changed before start() so it is already showing while the loader runs.
        this.this$0.setCursor(Cursor.getPredefinedCursor(3));
        iconFileLoader.setPriority(5);
        iconFileLoader.start();
    }

    static DefaultGeographicFeatureEditor editor(EditorCursorListener listener) {
        return listener.this$0;
    }
}
