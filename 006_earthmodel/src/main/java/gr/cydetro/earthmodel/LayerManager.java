/*
 * Keeps one viewing-parameter entry per layer and picks the layers to draw for a window and scale.
 * Each add, remove or parameter change calls terrain.updateTerrain, and point or user-defined
 * layers are mirrored into terrain.pointLayers. A newly added layer maps to null, so
 * getVisibleLayers skips it until parameters are set.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.map.model.viewing.LayerViewingParameters;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Manages the viewing parameters for the layers of the active region
 * and the visibility of the layers at different scales
 */
public class LayerManager {
	private final HashMap<Layer,LayerViewingParameters>
		viewingParametersByLayer = new HashMap<Layer,LayerViewingParameters>();
	private final Terrain terrain;

	public LayerManager(Terrain terrain) {
		this.terrain = terrain;

		Layer[] layers = terrain.model.getActiveRegion().getLayers();
		for (int i=0; i<layers.length; i++)
			addLayer(layers[i]);
	}

	public void addLayer(Layer l) {
		if (!viewingParametersByLayer.containsKey(l)) {
			viewingParametersByLayer.put(l, null);

			if(l.isPointLayer() || l.isUserDefinedLayer())
				terrain.pointLayers.addLayer(l);

			terrain.updateTerrain();
		}
	}

	public void removeLayer(Layer l) {
		if(l.isPointLayer() || l.isUserDefinedLayer())
			terrain.pointLayers.removeLayer(l);

		viewingParametersByLayer.remove(l);
		terrain.updateTerrain();

	}

	public void removeAllLayers() {
		for (Layer l : viewingParametersByLayer.keySet())
			if(l.isPointLayer() || l.isUserDefinedLayer())
				terrain.pointLayers.removeLayer(l);
		viewingParametersByLayer.clear();
		terrain.updateTerrain();
	}

	public void setLayerViewingParameters(Layer l, LayerViewingParameters params) {
		// Each representation gets the same params, recursively, and each of these calls also runs
		// updateTerrain.
		if ((Object) l instanceof MultipleRepresentationLayer) {
			MultipleRepresentationLayer mrl  = (MultipleRepresentationLayer) (Object) l;
			int n = mrl.getRepresentationCount(terrain.getProjection());
			for (int i=0; i<n; i++)
				setLayerViewingParameters(mrl.getRepresentation(i, terrain.getProjection()), params);
		}
		viewingParametersByLayer.put(l, params);
		terrain.updateTerrain();
	}

	public LayerViewingParameters getLayerViewingParameters(Layer l) {
		return viewingParametersByLayer.get(l);
	}

	public ArrayList getVisibleLayers(Rectangle2D windowMbr, int layerType, double scale) {
		ArrayList r = new ArrayList();
		Area uncoveredWindow = new Area(windowMbr);

		ArrayList layers = terrain.model.getActiveRegion().getLayersByType(layerType, terrain.getProjection());

		for (int i=0, n=layers.size(); i<n; i++) {
			Layer l = (Layer)layers.get(i);

			// A layer is kept only when visibleTo <= scale <= visibleFrom; visibleTo 1000 and
			// visibleFrom 50000 keep a scale of 20000.
			if (l.getVisibleToScale()>scale) continue;
			if (l.getVisibleFromScale()<scale) continue;

			LayerViewingParameters params = getLayerViewingParameters(l);
			if (params==null || !params.isVisible()) continue;
			if (!l.getBounds().intersects(windowMbr)) continue;
			r.add(l);

			// List order sets priority: the search stops once one layer contains the window or the
			// kept layers together cover it, so later layers are not returned.
			if (l.getBounds().contains(windowMbr)) break;
			uncoveredWindow.subtract(new Area(l.getBounds()));
			if (uncoveredWindow.isEmpty()) break;
		}
		return r;
	}

	public double getMinimumUpp(int layerType) {
		double minimumUpp = Double.MAX_VALUE;
		ArrayList layers = terrain.model.getActiveRegion().getLayersByType(layerType, terrain.getProjection());

		// Only types 16 and 8 get a minimum; other types return 0, and if no layer of the type is
		// visible the result is Double.MAX_VALUE times 0.75.
		if(layerType == 16 || layerType == 8){
			for (int i=0,m=layers.size(); i<m; i++) {
				// Units per pixel is tile width over 256; a visible layer with tile width 512
				// gives 2, returned as 1.5.
				double upp = ((Layer) layers.get(i)).getTileWidth()/256;
				if(minimumUpp > upp && getLayerViewingParameters(((Layer) layers.get(i))) != null
						&& getLayerViewingParameters(((Layer) layers.get(i))).isVisible()) {
					minimumUpp = upp;
				}
			}
			return minimumUpp*0.75;
		}
		return 0;
	}

}
