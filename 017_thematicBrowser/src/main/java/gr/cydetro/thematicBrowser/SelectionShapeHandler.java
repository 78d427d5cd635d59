package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.IntersectionSpatialFilter;
import gr.cydetro.mapBoard.editing.EditShape;
import gr.cydetro.mapBoard.event.MapBoardSelectionShapeEvent;
import gr.cydetro.mapBoard.event.MapBoardSelectionShapeListener;

/**
 * Follows the selection shapes drawn on the map: a selected shape limits the
 * contents to what it intersects.
 */
final class SelectionShapeHandler implements MapBoardSelectionShapeListener {
    final ThematicBrowser browser;

    SelectionShapeHandler(ThematicBrowser b) {
        browser = b;
    }

    public void selectionShapeAdded(MapBoardSelectionShapeEvent e) {
        EditShape shape = e.getSelectionShape();
        // Every added shape gets its own listener, also one that is not selected yet.
        shape.addShapeListener(new ShapeTimerListener(browser));
        browser.shapes.add(shape);
        browser.updatePending = true;
        // Only a selected shape that is a View adds a filter; other shapes are tracked but limit
        // nothing yet.
        if (shape.isSelected() && shape instanceof View) {
            browser.filteredCollection.addSpatialFilter(new IntersectionSpatialFilter((View) shape));
        }
        // The refresh runs after the filter is added, so the contents show the limit at once.
        browser.refresh();
    }

    public void selectionShapeRemoved(MapBoardSelectionShapeEvent e) {
        // The browser also drops the shape's filters and refreshes.
        browser.discardShape(e.getSelectionShape());
    }
}
