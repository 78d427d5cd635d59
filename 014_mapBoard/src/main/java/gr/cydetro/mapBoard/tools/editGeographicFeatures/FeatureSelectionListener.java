/*
 * On each change of the edit tool's selected state, either prepares editing or tears it down.
 * While the tool is selected and displayable, it creates the floating EditorToolbar if needed and
 * keeps it on screen. It then registers the tool's listeners on the current region and its layers,
 * and shows the toolbar according to visibleFlag. Otherwise it hides the toolbar, clears all
 * transient edit state and the highlighted feature, resets editing and repaints the draw pane.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Region;
import gr.cydetro.mapBoard.MapBoard;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FeatureSelectionListener implements ChangeListener {
    final /* synthetic */ ToolEditGeographicFeature this$0;

    FeatureSelectionListener(ToolEditGeographicFeature toolEditGeographicFeature) {
        this.this$0 = toolEditGeographicFeature;
    }

    public void stateChanged(ChangeEvent e) {
        boolean hasToolbar = false;
        if (!ToolEditGeographicFeature.flag && this.this$0.isSelected() && this.this$0.isDisplayable()) {
            if (!ToolEditGeographicFeature.flag && this.this$0.editorToolbar != null) {
                hasToolbar = true;
            }
            // An existing toolbar keeps its position and mode; only a new one is placed at the
            // board and set to mode 1.
            if (!hasToolbar) {
                this.this$0.editorToolbar = new EditorToolbar(this.this$0);
                JComponent jComponent = (JComponent) SwingUtilities.getAncestorOfClass(MapBoard.class, this.this$0);
                // The board's x and y are converted as if they were coordinates inside the board.
                // For example, a board at screen (100, 50) with x=10, y=20 puts the toolbar at
                // (110, 70).
                Point point = new Point(jComponent.getX(), jComponent.getY());
                SwingUtilities.convertPointToScreen(point, jComponent);
                this.this$0.editorToolbar.setLocation(point);
                this.this$0.setMode(1);
            }
            // Keep the toolbar inside the screen bounds
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            if (ToolEditGeographicFeature.flag || this.this$0.editorToolbar.getX() < 0) {
                this.this$0.editorToolbar.setLocation(0, this.this$0.editorToolbar.getY());
            } else if (this.this$0.editorToolbar.getX() + this.this$0.editorToolbar.getWidth() > screenSize.width) {
                // For example, a 300-pixel-wide toolbar at x=1800 on a 1920-wide screen moves to
                // x=1620, so its right edge meets the screen edge.
                this.this$0.editorToolbar.setLocation(screenSize.width - this.this$0.editorToolbar.getWidth(), this.this$0.editorToolbar.getY());
            }
            // The vertical check reads the x already corrected above, so both corrections combine.
            if (ToolEditGeographicFeature.flag || this.this$0.editorToolbar.getY() < 0) {
                this.this$0.editorToolbar.setLocation(this.this$0.editorToolbar.getX(), 0);
            } else if (this.this$0.editorToolbar.getY() + this.this$0.editorToolbar.getHeight() > screenSize.height) {
                this.this$0.editorToolbar.setLocation(this.this$0.editorToolbar.getX(), screenSize.height - this.this$0.editorToolbar.getHeight());
            }
            Region region = this.this$0.getDrawPane().getRegion();
            if (ToolEditGeographicFeature.flag || region != null) {
                region.addRegionListener(this.this$0.regionLayerListener);
                Layer[] layers = region.getLayers();
                for (int i = 0; ToolEditGeographicFeature.flag || i < layers.length; i++) {
                    // Every layer gets layerEditListener, while only editable layers also get
                    // layerListener.
                    if (layers[i].isEditable()) {
                        layers[i].addLayerListener(this.this$0.layerListener);
                    }
                    layers[i].addLayerListener(this.this$0.layerEditListener);
                }
            }
            this.this$0.editorToolbar.setVisible(this.this$0.visibleFlag);
            return;
        } else if (ToolEditGeographicFeature.flag || this.this$0.editorToolbar != null) {
            this.this$0.editorToolbar.setVisible(false);
        }
        // Reached when the tool is not selected or not displayable. The highlight is removed
        // before selectedFeature is cleared, because afterwards the feature's layer can no longer
        // be reached.
        this.this$0.editTarget = null;
        this.this$0.dragAnchor = null;
        this.this$0.hoverPoint = null;
        this.this$0.selectTeDeleteRect = null;
        this.this$0.selectTeDeletePoints = null;
        if (this.this$0.selectedFeature != null) {
            this.this$0.selectedFeature.getLayer().getHighlightModel().removeFromSelection(this.this$0.selectedFeature);
        }
        this.this$0.selectedFeature = null;
        this.this$0.resetEditing();
        this.this$0.getDrawPane().repaint();
    }
}
