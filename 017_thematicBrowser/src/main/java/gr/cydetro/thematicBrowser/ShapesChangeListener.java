/*
 * Reacts to a collection model change by clearing the browser's pending-update flag, handing its
 * shape list to the shape source and refreshing the view.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.CollectionListener;
import gr.cydetro.map.model.collection.CollectionModel;

/**
 * Listens for model changes.
 */

final class ShapesChangeListener implements CollectionListener {

    final ThematicBrowser this$0;

    ShapesChangeListener(ThematicBrowser thematicbrowser) {
	this$0 = thematicbrowser;
    }

    @Override
    public void collectionChanged(final CollectionModel model) {
	// Pass shapes to ShapeSource.
	this$0.updatePending = false;
	this$0.shapeSource.setShapes(this$0.shapes);
	
	 this$0.refresh();
    }
}
