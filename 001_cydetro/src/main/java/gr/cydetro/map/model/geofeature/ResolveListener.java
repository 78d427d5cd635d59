/*
 * Finishes resolving a referenced point once its data arrives. On each batch of loaded items it
 * locks the RefPoint and checks that the point is still a PointPlaceHolder. It then looks for an
 * IPoint with the same id whose layer, or that layer's multiple-representation parent, has the
 * GUID the place holder names. The first match found replaces the place holder, and the point's
 * resolving flags are set together.
 */
package gr.cydetro.map.model.geofeature;

import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.loader.event.GeographicDataAdapter;

import java.awt.Shape;

/**
 * Listens to the loader of the layer a referenced point refers to: when the point arrives it
 * replaces the place holder and the resolution is over.
 */
class ResolveListener extends GeographicDataAdapter {

	private final RefPoint refPoint;

	ResolveListener(RefPoint refPoint) {
		this.refPoint = refPoint;
	}

	@Override
	public void dataReady(Object source, int id, double weight, CollectionItemArray items, Shape geometry) {
		// Batches without items are ignored.
		if (items == null)
			return;
		// The point and both flags change under this lock, so code that also locks the RefPoint
		// sees them change together.
		synchronized (refPoint) {
			IPoint wanted = refPoint.point;
			// Once the point has been replaced, later batches leave it alone.
			if (wanted == null || !(wanted instanceof PointPlaceHolder))
				return;
			String layerGUID = ((PointPlaceHolder) wanted).getLayerGUID();
			// Walks from the end, so the last matching item in the batch is the one taken.
			for (int i = items.size() - 1; i >= 0; i--) {
				Object item = items.get(i);
				if (!(item instanceof IPoint))
					continue;
				IPoint p = (IPoint) item;
				if (p.getID() != wanted.getID() || p.getLayer() == null)
					continue;
				if (p.getLayer().getGUID().equals(layerGUID)
						|| (p.getLayer().getMultipleRepresentationLayerParent() != null && p.getLayer()
								.getMultipleRepresentationLayerParent().getGUID().equals(layerGUID))) {
					refPoint.point = p;
					refPoint.isResolutionComplete = true;
					refPoint.isResolving = false;
					return;
				}
			}
		}
	}
}
