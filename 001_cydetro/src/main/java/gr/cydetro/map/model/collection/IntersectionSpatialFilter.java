/*
 * Passes items that intersect the view: shaped items are tested by their own shape, the others by
 * their bounds rectangle.
 */
package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.View;

/**
 * Passes the items that meet the view.
 */
public class IntersectionSpatialFilter extends SpatialFilter {

	public IntersectionSpatialFilter(String name, View view) {
		super(name, view);
	}

	public IntersectionSpatialFilter(View view) {
		super(view);
	}

	protected boolean filterImpl(SpatialCollectionItem item) {
		return view.intersects(item.getBoundsMinX(), item.getBoundsMinY(), item.getBoundsWidth(),
				item.getBoundsHeight());
	}

	protected boolean filterImpl(ShapedSpatialCollectionItem item) {
		return view.intersects(item);
	}

	public Object clone() {
		// The copy is built on the view's clone rather than on the same view object, and it keeps
		// this filter's enabled flag.
		IntersectionSpatialFilter f = new IntersectionSpatialFilter(getName(), (View) getView().clone());
		f.setEnabled(this.enabled);
		return f;
	}
}
