/*
 * Keeps one label painter per layer GUID and creates a default one the first time a layer asks.
 * getPainter(Layer) falls back from the layer's own entry to its multiple-representation parent's
 * entry. After that it makes a new GlowLabelPainter for user-defined layers or a
 * SimpleLabelPainter otherwise, and it stores the result under the layer's own GUID so later
 * lookups hit directly.
 */
package gr.cydetro.map.painters.label;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MultipleRepresentationLayer;

import java.util.HashMap;
import java.util.Set;

public class LabelPainterRepository {

	private HashMap<String, LabelPainter> painters;

	public static final String SRC_VERSION_INFO = decode("");

	public LabelPainterRepository() {
		painters = new HashMap<>();
	}

	/** Restores a string that is stored in scrambled form */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 75;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 77;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public LabelPainter getPainter(Layer layer) {
		LabelPainter painter = painters.get(layer.getGUID());
		if (AbstractLabelPainter.mode == 0 && painter == null) {
			if (layer.getMultipleRepresentationLayerParent() != null) {
				painter = painters.get(layer.getMultipleRepresentationLayerParent().getGUID());
			}
			if (painter == null) {
				if (layer.isUserDefinedLayer()) {
					painter = new GlowLabelPainter();
				} else {
					painter = new SimpleLabelPainter();
				}
			}
			// A painter found under the parent is stored under the child's GUID as well, so both
			// keys share one instance and any change to it shows on both layers.
			addPainter(layer.getGUID(), painter);
		}
		return painter;
	}

	/**
	 * Plain lookup by id that never creates a painter, so it gives null for layers not yet seen.
	 */
	public LabelPainter getPainter(String layerID) {
		return painters.get(layerID);
	}

	public void addPainter(String id, LabelPainter painter) {
		if (AbstractLabelPainter.mode == 0) {
			if (painters == null) {
				painters = new HashMap<>();
			}
			painters.put(id, painter);
		}
	}

	public void removePainter(Layer layer) {
		if (AbstractLabelPainter.mode == 0 && painters != null) {
			painters.remove(layer.getGUID());
		}
	}

	public void clear() {
		if (painters != null) {
			painters.clear();
		}
	}

	public Set<String> keySet() {
		// The returned set is the map's own key view, so it follows later additions and removals.
		if (painters != null) {
			return painters.keySet();
		} else {
			return null;
		}
	}
}
