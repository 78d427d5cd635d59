/*
 * Handles draw-pane action events for the edit tool. Event ID 4 disposes of the tool's editor
 * toolbar, and event ID 5 attaches the tool's regionLayerListener to the pane's current region.
 * Any other ID leaves everything unchanged.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Region;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.event.MapBoardActionListener;

final class DrawPaneEventHandler implements MapBoardActionListener {
    final /* synthetic */ ToolEditGeographicFeature this$0;

    DrawPaneEventHandler(ToolEditGeographicFeature toolEditGeographicFeature) {
        this.this$0 = toolEditGeographicFeature;
    }

    public void mapBoardActionPerformed(MapBoardActionEvent e) {
        if (e.getID() == 4) {
            EditorToolbar editorToolbar = this.this$0.editorToolbar;
            if (!ToolEditGeographicFeature.flag) {
                // With no toolbar there is nothing to dispose, so the event is ignored.
                if (editorToolbar == null) {
                    return;
                }
                editorToolbar = this.this$0.editorToolbar;
            }
            EditorToolbar.disposeOf(editorToolbar);
            if (!ToolEditGeographicFeature.flag) {
                return;
            }
        }
        if (e.getID() == 5) {
            // The region is read when the event arrives, so the listener goes onto whichever
            // region the pane holds at that moment. A null region skips registration.
            DrawPane drawPane = this.this$0.getDrawPane();
            Region region = drawPane.getRegion();
            if (!ToolEditGeographicFeature.flag) {
                if (region == null) {
                    return;
                }
                region = drawPane.getRegion();
            }
            region.addRegionListener(this.this$0.regionLayerListener);
        }
    }
}
