package gr.cydetro.thematicBrowser;

import gr.cydetro.mapViewer.MapViewerAdapter;
import gr.cydetro.mapViewer.MapViewerEvent;

/**
 * The 3-D camera moved: the view filter is refreshed.
 */
final class ViewChangeListener extends MapViewerAdapter {
    final ThematicBrowser browser;

    ViewChangeListener(ThematicBrowser b) {
        browser = b;
    }

    @Override
    public void cameraMoved(MapViewerEvent evt) {
        // Runs on every camera move, so refreshView has to stay cheap.
        browser.refreshView();
    }
}
