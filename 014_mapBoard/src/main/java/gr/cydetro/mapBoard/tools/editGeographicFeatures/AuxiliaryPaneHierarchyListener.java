/*
 * Registers the edit tool as a paint listener of the draw pane's auxiliary shapes pane once that
 * pane exists. It then removes itself, so the registration happens only once.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.mapBoard.panes.auxiliary.AuxiliaryShapes;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

final class AuxiliaryPaneHierarchyListener implements HierarchyListener {
    final /* synthetic */ ToolEditGeographicFeature this$0;

    AuxiliaryPaneHierarchyListener(ToolEditGeographicFeature toolEditGeographicFeature) {
        this.this$0 = toolEditGeographicFeature;
    }

    /**
     * Each hierarchy change retries until the pane is present. Detaching afterwards keeps later
     * events from adding the tool a second time.
     */
    public void hierarchyChanged(HierarchyEvent e) {
        AuxiliaryShapes auxiliaryShapesPane = this.this$0.getDrawPane().getAuxiliaryShapesPane();
        if (!ToolEditGeographicFeature.flag && auxiliaryShapesPane == null) {
            return;
        }
        auxiliaryShapesPane.addPaintListener(this.this$0);
        this.this$0.removeHierarchyListener(this);
    }
}
