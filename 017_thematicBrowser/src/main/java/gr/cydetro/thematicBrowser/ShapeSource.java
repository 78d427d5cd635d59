package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.SpatialFilter;
import gr.cydetro.mapBoard.editing.EditShape;

import java.util.ArrayList;

/**
 * Keeps the shape filters of the browser in step with the selection shapes
 * that are still on the map.
 */
final class ShapeSource {
    final ThematicBrowser browser;
    private final ArrayList<EditShape> shapes = new ArrayList<EditShape>();

    ShapeSource(ThematicBrowser b) {
        browser = b;
    }

    /**
     * Takes the current shapes; the filters of shapes no longer there are removed.
     */
    void setShapes(ArrayList<EditShape> current) {
        // The list is copied, so later changes to the caller's list are not seen here.
        shapes.clear();
        shapes.addAll(current);
        // Walks backwards so that removing a filter does not shift the indices still to visit.
        for (int i = browser.filteredCollection.getSpatialFilterCount() - 1; i >= 0; i--) {
            SpatialFilter f = browser.filteredCollection.getSpatialFilter(i);
            // Matched by equals against the current shapes; a filter whose view is not among them
            // is removed.
            if (!shapes.contains(f.getView())) {
                browser.filteredCollection.removeSpatialFilter(f);
            }
        }
    }
}
