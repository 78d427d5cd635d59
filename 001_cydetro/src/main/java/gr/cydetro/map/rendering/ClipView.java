/*
 * Keeps per-layer viewing parameters and visible/invisible overrides for one View within a scale
 * range, and reports every change to its ClipViewHandler. Lookups go to an external provider when
 * one is set, else to a map keyed by layer GUID that creates and caches a default entry on first
 * query; a multiple-representation layer falls back to its parent's entry. The view listens to
 * each parameters object it stores or hands out, turning their changes into handler notifications.
 * A new view starts from copies of the handler's default clip view's parameters.
 */
package gr.cydetro.map.rendering;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.map.model.viewing.LayerViewingParametersProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ClipView implements PropertyChangeListener, LayerViewingParametersProvider
{
	private static final String[] MESSAGES = { decode(""), decode("") };

	private ClipViewHandler handler;
	private View view;
	/**
	 * Upper bound of the valid range, inclusive in isValidInScale.
	 */
	private double validFromScale;
	/**
	 * Lower bound, exclusive in isValidInScale.
	 */
	private double validToScale;
	private HashMap<String, LayerViewingParameters> viewingParametersByLayer = new HashMap<String, LayerViewingParameters>();

	private LayerViewingParametersProvider externalProvider;

	private HashSet<String> invisibleLayers = new HashSet<String>();
	private HashSet<String> visibleLayers = new HashSet<String>();

	// Reverses the XOR masking of the string constants.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 23;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 82;
					break;
				default:
					key = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ClipView(ClipViewHandler handler, View view)
	{
		this.handler = handler;
		this.view = view;
		// MAX_VALUE down to MIN_VALUE, the smallest positive double, so by default every positive
		// scale is valid and zero or negative ones are not.
		validFromScale = Double.MAX_VALUE;
		validToScale = Double.MIN_VALUE;
		// The copy notifies the handler during construction, so with the four-argument constructor
		// the handler sees this view before its range is set.
		if (handler.getDefaultClipView() != null)
		{
			grabViewingParametersFrom(handler.getDefaultClipView());
		}
	}

	public ClipView(ClipViewHandler handler, View view, double validFromScale, double validToScale)
	{
		this(handler, view);
		this.validFromScale = validFromScale;
		this.validToScale = validToScale;
	}

	public View getView()
	{
		return view;
	}

	public void setView(View view)
	{
		this.view = view;
	}

	public void addToInvisible(Layer layer)
	{
		invisibleLayers.add(layer.getGUID());
	}

	public void addToInvisible(String layerGUID)
	{
		invisibleLayers.add(layerGUID);
	}
	
	public void addToVisible(Layer layer)
	{
		visibleLayers.add(layer.getGUID());
	}

	public void addToVisible(String layerGUID)
	{
		visibleLayers.add(layerGUID);
	}
	
	public boolean isLayerVisible(Layer layer)
	{
		// Precedence: layer listed visible, then parent listed visible, then layer listed
		// invisible, then parent listed invisible, then the layer's parameters.
		boolean isVisible = visibleLayers.contains(layer.getGUID());
		if (!isVisible)
		{
			// the multiple representation layers:
			boolean isParentVisible;
			if (layer.getMultipleRepresentationLayerParent() != null)
			{
				isParentVisible = visibleLayers.contains(layer.getMultipleRepresentationLayerParent().getGUID());
				if (isParentVisible)
				{
					return true;
				}

				// The flag now holds whether the layer itself is listed invisible; if so the block
				// is skipped and false is returned.
				isParentVisible = invisibleLayers.contains(layer.getGUID());
			}
			else
			{
				isParentVisible = invisibleLayers.contains(layer.getGUID());
			}
			
			if (!isParentVisible)
			{
				if (layer.getMultipleRepresentationLayerParent() != null)
				{
					isParentVisible = invisibleLayers.contains(layer.getMultipleRepresentationLayerParent().getGUID());
					if (isParentVisible)
					{
						return false;
					}
				}
				// May create and cache a default entry for the layer.
				isVisible = getViewingParameters(layer).isVisible();
			}
		}
		return isVisible;
	}

	public void grabViewingParametersFrom(ClipView clipView)
	{
		viewingParametersByLayer.clear();

		for (String gid : clipView.viewingParametersByLayer.keySet())
		{
			// Stores clones, not the source's objects, and fires one notification after the whole
			// copy.
			this.viewingParametersByLayer.put(gid, (LayerViewingParameters) clipView.viewingParametersByLayer.get(gid).clone());
		}

		handler.fireClipViewChanged(this, null);
	}

	public LayerViewingParameters getViewingParameters(Layer layer)
	{
		if (externalProvider != null)
		{
			LayerViewingParameters lvp = externalProvider.getViewingParameters(layer);
			if (lvp != null)
			{
				lvp.addPropertyChangeListener(this);
			}
			return lvp;
		}

		LayerViewingParameters lvp = viewingParametersByLayer.get(layer.getGUID());
		if (lvp == null)
		{
			if (layer.getMultipleRepresentationLayerParent() == null)
			{
				lvp = new LayerViewingParameters(layer); // this is the first time someone queries for this.
				putViewingParameters(layer, lvp);
				return lvp;
			}
			// A child with no entry of its own uses its parent's, e.g. child C of parent P with
			// neither cached: parameters built from C are stored under P's GUID and returned for
			// later queries on P or any other child of P.
			lvp = viewingParametersByLayer.get(layer.getMultipleRepresentationLayerParent().getGUID());
			if (lvp == null)
			{
				lvp = new LayerViewingParameters(layer); // this is the first time someone queries for this.
				putViewingParameters(layer.getMultipleRepresentationLayerParent(), lvp);
			}
		}
		if (lvp == null)
		{
			lvp = new LayerViewingParameters(layer);
			putViewingParameters(layer, lvp);
		}
		return lvp;
	}

	public LayerViewingParameters getViewingParameters(String layerGUID)
	{
		if (externalProvider != null)
		{
			LayerViewingParameters lvp = externalProvider.getViewingParameters(layerGUID);
			if (lvp != null)
			{
				lvp.addPropertyChangeListener(this);
			}
			return lvp;
		}

		// Unlike the Layer overload, no parent fallback is applied here.
		LayerViewingParameters lvp = viewingParametersByLayer.get(layerGUID);
		if (lvp == null)
		{
			lvp = new LayerViewingParameters(layerGUID); // this is the first time someone queries for this.
			putViewingParameters(layerGUID, lvp);
		}
		return lvp;
	}

	public void putViewingParameters(Layer layer, LayerViewingParameters lvp)
	{
		putViewingParameters(layer.getGUID(), lvp);
	}

	/**
	 * Moves this view's listening from the replaced entry to the new one; a null entry may be
	 * stored. The handler is notified before the new entry is listened to.
	 */
	public void putViewingParameters(String layerGUID, LayerViewingParameters lvp)
	{
		LayerViewingParameters lvp1 = viewingParametersByLayer.get(layerGUID);
		if (lvp1 != null)
		{
			lvp1.removePropertyChangeListener(this);
		}

		viewingParametersByLayer.put(layerGUID, lvp);
		handler.fireClipViewChanged(this, null);

		if (lvp != null)
		{
			lvp.addPropertyChangeListener(this);
		}
	}

	/**
	 * Unlike putViewingParameters, no notification is fired.
	 */
	public void clearViewingParameters()
	{
		for (LayerViewingParameters lvp : viewingParametersByLayer.values())
		{
			lvp.removePropertyChangeListener(this);
		}
		viewingParametersByLayer.clear();
	}

	/**
	 * If this is the handler's default clip view, the provider is also set on all of the handler's clip views.
	 */
	public void setExternalLayerViewingProvider(LayerViewingParametersProvider externalLayerViewingProvider)
	{
		// The identity check ends the propagation: when the default view reaches itself in the
		// handler's list, the field is already set and the call returns.
		if (this.externalProvider == externalLayerViewingProvider)
		{
			return;
		}
		this.externalProvider = externalLayerViewingProvider;
		if (handler.getDefaultClipView() == this)
		{
			ArrayList<ClipView> clipViews = handler.getClipViews();
			if (clipViews != null)
			{
				for (int i = clipViews.size() - 1; i >= 0; i--)
				{
					ClipView cv = clipViews.get(i);
					cv.setExternalLayerViewingProvider(externalLayerViewingProvider);
				}
			}
		}
		handler.fireClipViewChanged(this, null);
	}

	public LayerViewingParametersProvider getExternalLayerViewingProvider()
	{
		return externalProvider;
	}

	/**
	 * A Layer source names the changed layer for the handler; any other source yields a general
	 * notification with null.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (!(evt.getSource() instanceof Layer))
		{
			handler.fireClipViewChanged(this, null);
		}
		else
		{
			handler.fireClipViewChanged(this, (Layer) evt.getSource());
		}
	}

	/**
	 * @return the validFromScale
	 */
	public double getValidFromScale()
	{
		return validFromScale;
	}

	/**
	 * @return the validToScale
	 */
	public double getValidToScale()
	{
		return validToScale;
	}

	public void setValidInScaleRange(double fromScale, double toScale)
	{
		// fromScale must be at least toScale, e.g. 10000 and 1000 make scale 10000 valid and 1000
		// not; equal bounds are accepted but then no scale passes isValidInScale.
		if (fromScale < toScale)
		{
			throw new IllegalArgumentException(MESSAGES[1] + fromScale + MESSAGES[0] + toScale + "");
		}
		this.validFromScale = fromScale;
		this.validToScale = toScale;
	}

	public boolean isValidInScale(double scale)
	{
		return validFromScale >= scale && scale > validToScale;
	}

	public double getPitchAngle()
	{
		// Always 0.
		return 0;
	}

	public double getScaleInUPP()
	{
		// The midpoint of the range; with the default range this is about MAX_VALUE / 2.
		return (validFromScale + validToScale) / 2;
	}
}
