/*
 * Tracks which map layers are active on a Terrain; the constructor fills the tracking map from the
 * active region's layers. Point layers and user-defined layers are also registered with
 * terrain.wb. Every add that is not a duplicate, and every removal, calls terrain.updateTerrain.
 * The class also picks the layers that cover a view at a scale and reports the finest tile
 * resolution.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.viewing.LayerViewingParameters;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;

public class LayerManager {
	/**
	 * Values are stored as null; viewing parameters come from the terrain's provider instead.
	 */
	private final HashMap<Layer, LayerViewingParameters> layerParameters = new HashMap<Layer, LayerViewingParameters>();
	private final Terrain terrain;
	
	public LayerManager(Terrain t) {
		super();
		terrain = t;
		Layer[] layersToAdd = terrain.fb.getActiveRegion().getLayers();
		for (int i = 0; i < layersToAdd.length; i++) {
			this.addLayer(layersToAdd[i]);
		}
	}
	
	public void addLayer(Layer layer) {
		// Adding a layer that is already present does nothing, not even a terrain update.
		if (!layerParameters.containsKey(layer)) {
			layerParameters.put(layer, null);
			if (layer.isPointLayer() || layer.isUserDefinedLayer()) {
				terrain.wb.addLayer(layer);
			}
			terrain.updateTerrain();
		}
	}
	
	public void removeLayer(Layer layer) {
		// Removal updates the terrain even when the layer was never added.
		if (layer.isPointLayer()) {
			terrain.wb.removeLayer(layer);
			layerParameters.remove(layer);
			terrain.updateTerrain();
		}
		else {
			if (layer.isUserDefinedLayer()) {
				terrain.wb.removeLayer(layer);
			}
			layerParameters.remove(layer);
			terrain.updateTerrain();
		}
	}

	
	public void removeAllLayers() {
		for (Layer layer : layerParameters.keySet()) {
			if (layer.isPointLayer() || layer.isUserDefinedLayer()) {
				terrain.wb.removeLayer(layer);
			}
		}
		layerParameters.clear();
		terrain.updateTerrain();
	}

	
	public LayerViewingParameters getLayerViewingParameters(Layer layer) {
		return terrain.getLayerViewingParametersProvider().getViewingParameters(layer);
	}
	
	
	/**
	 * Scans the region's layers in order and keeps those whose scale range covers currentScale,
	 * whose parameters say visible and whose bounds meet the view. It stops once a kept layer
	 * contains the whole view, or once the kept layers together cover it. For example, with view x
	 * 0–10, layers covering 0–6 and then 5–10 empty the uncovered area, and the scan ends.
	 */
	public ArrayList<Layer> getVisibleLayers(Rectangle2D bounds, int type, double currentScale) {
		ArrayList<Layer> visibleLayers = new ArrayList<Layer>();
		Area uncoveredArea = new Area(bounds);
		ArrayList<Layer> typeLayers = terrain.fb.getActiveRegion().getLayersByType(type, terrain.getProjection());
		for (int i = 0, size = typeLayers.size(); i < size; i++) {
			Layer layer = typeLayers.get(i);
			if (layer.getVisibleToScale() <= currentScale) {
				if (layer.getVisibleFromScale() >= currentScale) {
					if (getLayerViewingParameters(layer) != null && getLayerViewingParameters(layer).isVisible()) {
						if (layer.getBounds().intersects(bounds)) {
							visibleLayers.add(layer);
							if (layer.getBounds().contains(bounds)) {
								break;
							}
							uncoveredArea.subtract(new Area(layer.getBounds()));
							if (uncoveredArea.isEmpty()) {
								break;
							}
						}
					}
				}
			}
		}
		return visibleLayers;
	}


	public double getMinimumUpp(int type) {
		double minUpp = Double.MAX_VALUE;
		ArrayList<Layer> typeLayers = terrain.fb.getActiveRegion().getLayersByType(type, terrain.getProjection());
		int beginLoop = 0;
		// only layer types 16 and 8 have a resolution
		if (type != 16 && type != 8) {
			return 0.0;
		}
		int layersSize = typeLayers.size();
		for (int i = beginLoop; i < layersSize; i++) {
			// Units per pixel for a 256-pixel tile; a tileWidth of 512 gives 2.0, which is
			// returned as 1.5 after the 0.75 factor. With no visible layer the result is
			// Double.MAX_VALUE × 0.75.
			double upp = (double)typeLayers.get(i).getTileWidth() / 256;
			if (minUpp > upp 
					&& getLayerViewingParameters(typeLayers.get(i)).isVisible()) 
			{
				minUpp = upp;
			}
		}
		return (minUpp * 0.75);
	}
}
