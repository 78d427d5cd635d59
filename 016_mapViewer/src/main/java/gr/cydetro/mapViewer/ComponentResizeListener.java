package gr.cydetro.mapViewer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * This class is a component listener that listens to this map viewer
 * for any component resize events. Alternatively, every
 * time the map is resized, this component listener deals with 
 * updating the corresponding projection parameters, to the new size
 * of the map view.
 */

final class ComponentResizeListener extends ComponentAdapter {

	ComponentResizeListener(MapViewer mapViewer) {
		this.mapViewer = mapViewer;
	}
	
	public void componentResized(ComponentEvent ce) {
		// calculate the aspect ratio of the map viewer
		double ap = (double) mapViewer.getWidth() / (double) mapViewer.getHeight();
		mapViewer.halfFovTan = Math.tan(Math.PI / 3 / ap / 2 * ap);
		mapViewer.applyViewingHeight(mapViewer.getViewingHeight()); 
	}

	final MapViewer mapViewer;
}
