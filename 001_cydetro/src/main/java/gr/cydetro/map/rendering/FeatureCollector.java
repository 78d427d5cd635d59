package gr.cydetro.map.rendering;

import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.loader.event.GeographicDataListener;

import java.awt.Shape;
import java.util.List;

/**
 * Given to a layer while its features are gathered for one rendering: it collects the areas that
 * have no data (<code>missing</code>) and the areas whose data is still on its way
 * (<code>pending</code>), so that the renderer can leave them out or fill them from other
 * representations. Data that arrives later tells the renderer that the area changed.
 */
final class FeatureCollector implements GeographicDataListener {

	final Renderer2D renderer;
	private final List<Object> missing;
	private final List<Object> pending;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	FeatureCollector(Renderer2D renderer, List missing, List pending) {
		this.renderer = renderer;
		this.missing = missing;
		this.pending = pending;
	}

	public void dataIncomplete(Object source, int id, double weight, int status, Shape geometry) {
		// An area with no geometry cannot be marked, so it is skipped.
		if (geometry != null)
			pending.add(geometry);
	}

	public void dataDonotExist(Object source, int id, double weight, int status, Shape geometry) {
		if (geometry != null)
			missing.add(geometry);
	}

	public void dataReady(Object source, int id, double weight, CollectionItemArray item, Shape geometry) {
		// Ready data goes straight to the renderer's own listener, so data that comes later tells
		// it the area changed.
		renderer.dataListener.dataReady(source, id, weight, item, geometry);
	}

	/**
	 * Nothing to finish; the lists are filled as the events come.
	 */
	public void actionFinished() {
	}
}
