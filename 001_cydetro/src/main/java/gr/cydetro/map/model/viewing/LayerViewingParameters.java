/*
 * Keeps one view's settings for a layer (visibility, the enabled state and two painters) and
 * reports each change through a PropertyChangeSupport. The event source is the layer, or this
 * object when it was built from a GUID alone. Painters come from shared default repositories the
 * first time they are read, and the setters fire their events outside the object's lock.
 */
package gr.cydetro.map.model.viewing;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.painters.label.LabelPainter;
import gr.cydetro.map.painters.label.LabelPainterRepository;
import gr.cydetro.map.painters.layer.LayerPainter;
import gr.cydetro.map.painters.layer.LayerPainterRepository;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * How one view shows a layer: whether it is visible, whether its contents are shown (enabled),
 * and the painters of its features and labels. Until set, the painters are the defaults for the
 * layer's class. Changes are told to property change listeners, with the layer (when known) as
 * the source.
 */
public class LayerViewingParameters implements Cloneable {

	public static final String PROPERTY_VISIBLE = "visible";
	public static final String PROPERTY_ENABLED = "enabled";
	public static final String PROPERTY_LAYER_PAINTER = "layerPainter";
	public static final String PROPERTY_LABEL_PAINTER = "labelPainter";

	/**
	 * These are shared by every instance, and the getters lock on the repository while asking it,
	 * so lookups from different instances reach it one at a time.
	 */
	private static final LayerPainterRepository defaultLayerPainters = new LayerPainterRepository();
	private static final LabelPainterRepository defaultLabelPainters = new LabelPainterRepository();

	private final Layer layer;
	private final String layerGUID;
	private boolean visible = true;
	private boolean enabled = true;
	private LayerPainter layerPainter;
	private LabelPainter labelPainter;
	private PropertyChangeSupport changeSupport;

	public LayerViewingParameters(Layer layer) {
		this.layer = layer;
		this.layerGUID = layer.getGUID();
		changeSupport = new PropertyChangeSupport(layer);
	}

	public LayerViewingParameters(String layerGUID) {
		this.layer = null;
		this.layerGUID = layerGUID;
		changeSupport = new PropertyChangeSupport(this);
	}

	public String getLayerGUID() {
		return layerGUID;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		if (this.visible == visible)
			return;
		this.visible = visible;
		// The old value is just the negation, because the guard above has already returned when
		// nothing changed.
		changeSupport.firePropertyChange(PROPERTY_VISIBLE, !visible, visible);
	}

	/** @return true if the contents of the layer are shown */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		changeSupport.firePropertyChange(PROPERTY_ENABLED, !enabled, enabled);
	}

	public synchronized LayerPainter getLayerPainter() {
		// Null means not yet resolved: the default is fetched once and kept, so after
		// setLayerPainter(null) the next read fetches the default again.
		if (layerPainter == null) {
			synchronized (defaultLayerPainters) {
				layerPainter = layer != null ? defaultLayerPainters.getPainter(layer)
						: defaultLayerPainters.getPainter(layerGUID);
			}
		}
		return layerPainter;
	}

	public void setLayerPainter(LayerPainter layerPainter) {
		LayerPainter old;
		// Only the swap is locked, and the event fires after the lock is released, so listeners
		// run without this object's lock held.
		synchronized (this) {
			old = this.layerPainter;
			this.layerPainter = layerPainter;
		}
		changeSupport.firePropertyChange(PROPERTY_LAYER_PAINTER, old, layerPainter);
	}

	public synchronized LabelPainter getLabelPainter() {
		if (labelPainter == null) {
			synchronized (defaultLabelPainters) {
				labelPainter = layer != null ? defaultLabelPainters.getPainter(layer)
						: defaultLabelPainters.getPainter(layerGUID);
			}
		}
		return labelPainter;
	}

	public void setLabelPainter(LabelPainter labelPainter) {
		LabelPainter old;
		synchronized (this) {
			old = this.labelPainter;
			this.labelPainter = labelPainter;
		}
		changeSupport.firePropertyChange(PROPERTY_LABEL_PAINTER, old, labelPainter);
	}

	/**
	 * Skips a listener that is already registered (checked by identity), so adding the same one
	 * twice still gives one notification per change.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		for (PropertyChangeListener l : changeSupport.getPropertyChangeListeners())
			if (l == listener)
				return;
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	/** A copy with the same settings and no listeners. */
	@Override
	public Object clone() {
		try {
			LayerViewingParameters clone = (LayerViewingParameters) super.clone();
			// The shallow copy shares the layer and any painters already resolved. Only the change
			// support is replaced, so the copy starts with no listeners and its events name the
			// layer, or the copy itself when there is no layer.
			clone.changeSupport = new PropertyChangeSupport(layer != null ? layer : clone);
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
