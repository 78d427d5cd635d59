/*
 * Reacts to a change of the map view by clearing the draw pane's cached view, stopping its
 * animation timer if it is running and, when a renderer with a map is present, cancelling
 * outstanding requests through the renderer's requester.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.map.model.ViewEvent;
import gr.cydetro.map.model.ViewListener;

final class DrawPaneViewListener implements ViewListener {
    final DrawPane drawPane;

    DrawPaneViewListener(DrawPane drawPane) {
        this.drawPane = drawPane;
    }

    public void viewChanged(ViewEvent evt) {
        // Cached view state is stale after a view change
        drawPane.viewCache = null;
        drawPane.viewCacheInfo = null;

        if (drawPane.animationTimer != null) {
            if (drawPane.animationTimer.isRunning()) {
                drawPane.animationTimer.stop();
            }
        }

        if (drawPane.renderer == null) {
            return;
        }
        if (drawPane.renderer.getMap() == null) {
            return;
        }

        // Cancel pending requests that no longer match the view.
        drawPane.renderer.getRequester().cancelExcluding(drawPane.requestKey, 65535,
                drawPane.requestArea, drawPane.requestScale, null);
        drawPane.renderer.getRequester().cancelExcluding(drawPane.requestKey, 65535,
                drawPane.requestArea, drawPane.requestScale * 5.0, null);

    }

}
