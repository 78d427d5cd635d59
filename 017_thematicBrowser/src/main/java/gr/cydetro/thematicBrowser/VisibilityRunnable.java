package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.viewing.LayerViewingParameters;

/**
 * Shows or hides a layer on the map, on the EDT.
 */
final class VisibilityRunnable implements Runnable {
    final ThematicLayer layer;
    private final boolean visible;

    VisibilityRunnable(ThematicLayer l, boolean v) {
        layer = l;
        visible = v;
    }

    public void run() {
        LayerViewingParameters parameters = layer.getBrowser().getMapViewer().getViewingParameters(layer.layer);
        // Null parameters leave the layer as it is, without an error.
        if (parameters != null) {
            parameters.setVisible(visible);
        }
    }
}
