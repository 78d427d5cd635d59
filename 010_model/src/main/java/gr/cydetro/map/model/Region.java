package gr.cydetro.map.model;

import gr.cydetro.map.model.event.LayerListener;
import gr.cydetro.map.model.event.RegionEvent;
import gr.cydetro.map.model.event.RegionListener;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.SinglePolygon;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A model that contains every information about a map that is contained in
 * multiple layers.
 */
public class Region implements MutableTreeNode, Cloneable, LayerResolver {
	// ****************
	// DATA FIELDS
	// ****************

	/**
	 * The object that holds all RegionListener objects.
	 */
	private RegionListenerList regionListeners;

	/**
	 * An object that contain all listeners that implement both RegionListener
	 * and LayerListener interfaces.
	 */
	private HashSet<EnchancedRegionListener> enchancedRegionListeners;

	/**
	 * Contains regions that are children of the current Region.
	 */
	MapArray children;

	/**
	 * Contains a reference to the parent Region.
	 */
	private Region parent;

	/**
	 * Represents the distance of the Region object from the root of the tree of
	 * Regions.
	 */
	private int depth;

	/**
	 * Contains a unique GUID that identifies the Region object.
	 */
	private String guid;

	/**
	 * Whether the region is marked as saved; cleared on every change.
	 */
	private boolean saved;

	/**
	 * A pointer to the linked Region, if there is one.
	 */
	private Region linkedRegion;

	/**
	 * A collection of regions that link to the current Region object.
	 */
	private ArrayList<Region> linkedRegions;

	/**
	 * The title of the region.
	 */
	private String name;

	/**
	 * Whether layers may be added to or removed from this region.
	 */
	private boolean editable = true;

	/**
	 * The geographic bounds of this region.
	 */
	private Rectangle2D bounds;

	/**
	 * The bounds of the optical area of the region, where optical area is
	 * defined as the part of map to be shown at the start of a rendering
	 * session.
	 */
	private Rectangle2D opticalBounds;

	/**
	 * An array of layers contained in the region.
	 */
	private Layer[] layers;

	/**
	 * The orientation of the region.
	 */
	private double orientation;

	/**
	 * The initial scale that this region was shown.
	 */
	private long scale;

	/**
	 * The projection of the coordinate values the region holds.
	 */
	private Projection projection;

	/**
	 * The number of distance units per meter in the projection of this region.
	 */
	private double unitsPerMeter;

	/**
	 * Comparator used by getLayersOrdered().
	 */
	private Comparator<Layer> layerComparator;

	/**
	 * A cache of all distinct projections used in the layers of the region,
	 * including the representations of multiple representation layers. It is
	 * cleared when layers are added or removed.
	 */
	Set<Projection> projectionCache;

	/**
	 * An object for syncronizing on the projection cache.
	 */
	Object lock = new Object();

	// ****************
	// CONSTRUCTORS
	// ****************

	/**
	 * Constructor for the region model, that creates a unique GUID and leaves
	 * everything else as default. Neither the created object is set as changed,
	 * nor the linked region in non-null.
	 * 
	 */
	public Region() {
		guid = new RandomGUID(false).toString();
		saved = false;
		layers = new Layer[0];
		orientation = 0;
		scale = 1;
		unitsPerMeter = 1;
		depth = 0;
		parent = null;
		children = null;
		editable = true;
	}

	/**
	 * Constructor for the region model, that creates a unique GUID, setting the
	 * specified name to the new region. Neither the created object is set as
	 * changed, nor the linked region in non-null.
	 * 
	 * @param title
	 *            the new region's title
	 */
	public Region(String title) {
		this();
		setName(title);
	}

	/**
	 * Adds a RegionListener to the object. Each listener added is notified of
	 * every Region event.
	 * 
	 * @param listener
	 *            the listener to be added
	 */
	public void addRegionListener(RegionListener listener) {
		if (regionListeners == null)
			regionListeners = new RegionListenerList();
		regionListeners.add(listener);
	}

	/**
	 * Adds an EnchancedRegionListener to the object. Each listener added is
	 * notified of every Region and Layer event.
	 * 
	 * @param listener
	 *            the listener to be added
	 */
	public void addEnchancedRegionListener(EnchancedRegionListener listener) {
		if (enchancedRegionListeners == null)
			enchancedRegionListeners = new HashSet<>();
		if (!enchancedRegionListeners.contains(listener)) {
			addRegionListener(listener.getRegionListener());
			enchancedRegionListeners.add(listener);
			for (int i = 0; i < layers.length; i++)
				layers[i].addLayerListener(listener.getLayerListener());
		}
	}

	/**
	 * Removes a RegionListener from the object.
	 * 
	 * @param listener
	 *            the listener to be removed
	 */
	public void removeRegionListener(RegionListener listener) {
		if (regionListeners == null || regionListeners.size() == 0)
			return;
		regionListeners.remove(listener);
	}

	/**
	 * Removes an EnchancedRegionListener from the object.
	 * 
	 * @param listener
	 *            the listener to be removed
	 */
	public void removeEnchancedRegionListener(EnchancedRegionListener listener) {
		if (enchancedRegionListeners == null
				|| enchancedRegionListeners.size() == 0)
			return;
		regionListeners.remove(listener.getRegionListener());
		enchancedRegionListeners.remove(listener);
		for (int i = 0; i < layers.length; i++)
			layers[i].removeLayerListener(listener.getLayerListener());
	}

	// ****************
	// PUBLIC METHODS
	// ****************
	/**
	 * Creates a copy of the Region object with a new GUID, no listeners and no
	 * parent. Layers are cloned unless the region is linked; child regions are
	 * cloned recursively.
	 * 
	 * @return the copy, or null if cloning is not supported
	 */
	public Object clone() {
		try {
			Region clone = (Region) super.clone();
			clone.guid = new RandomGUID(false).toString();
			clone.regionListeners = null;
			clone.enchancedRegionListeners = null;
			clone.children = null;
			clone.setParent(null);
			clone.linkedRegions = null;
			if (linkedRegion == null) {
				Layer[] newLayers = new Layer[getLayerCount()];
				for (int i = 0; i < layers.length; i++)
					newLayers[i] = (Layer) layers[i].clone();
				clone.layers = newLayers;
			}
			if (children != null)
				for (int i = 0; i < children.size(); i++)
					clone.insert((Region) children.get(i).clone());
			clone.saved = false;
			return clone;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sets the region's title to the specified value.
	 * 
	 * @param title
	 *            the new title
	 */
	public void setName(String title) {
		if ((name != null && name.equals(title))
				|| (name == null && title == null))
			return;
		String oldTitle = name;
		name = new String(title);
		saved = false;
		if (regionListeners != null && regionListeners.size() != 0) {
			RegionEvent event = new RegionEvent(this, 2001, oldTitle,
					title);
			regionListeners.regionRenamed(event);
		}
	}

	/**
	 * Returns the region's title.
	 * 
	 * @return the region's title
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the string that represents the map title as well as the map
	 * depth.
	 * 
	 * @return a string representing the map, including its title and depth
	 *         information
	 */
	public String toString() {
		return new StringBuilder(Region.stringTable[4]).append(getName()).append(Region.stringTable[5])
				.append(depth).toString();
	}

	/**
	 * Returns whether layers may be added to or removed from this region.
	 * 
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Sets whether layers may be added to or removed from this region.
	 */
	public void setEditable(boolean status) {
		editable = status;
	}

	/**
	 * Sets the geographic bounds of the region.
	 * 
	 * @param bounds
	 *            the new geographic bounds of the map
	 * @see Rectangle2D.Double
	 */
	public void setBounds(Rectangle2D bounds) {
		if ((this.bounds != null && this.bounds.equals(bounds))
				|| (this.bounds == null && bounds == null))
			return;
		Rectangle2D oldBounds = this.bounds;
		if (bounds != null)
			this.bounds = (Rectangle2D) bounds.clone();
		else
			this.bounds = null;
		saved = false;
		if (regionListeners != null && regionListeners.size() != 0) {
			RegionEvent event = new RegionEvent(this, 2002,
					oldBounds, bounds);
			regionListeners.regionBoundsChanged(event);
		}
	}

	/**
	 * Returns a copy of the geographic bounds of the region.
	 * 
	 * @return the geographic bounds of the region
	 * @see Rectangle2D.Double
	 */
	public Rectangle2D getBounds() {
		return (Rectangle2D) bounds.clone();
	}

	/**
	 * Sets the geographic bounds of the optical area of the region.
	 * 
	 * @param bounds
	 *            the new geographic bounds of the optical area of the map
	 * @see Rectangle2D.Double
	 */
	public void setOpticalBounds(Rectangle2D bounds) {
		if ((this.opticalBounds != null && this.opticalBounds.equals(bounds))
				|| (this.opticalBounds == null && bounds == null))
			return;
		Rectangle2D oldBounds = this.opticalBounds;
		if (bounds != null) {
			this.opticalBounds = new Rectangle2D.Double();
			this.opticalBounds.setRect(bounds);
		} else
			this.opticalBounds = null;
		saved = false;
		if (regionListeners != null && regionListeners.size() != 0) {
			RegionEvent event = new RegionEvent(this, 2003,
					oldBounds, bounds);
			regionListeners.regionOpticalBoundsChanged(event);
		}
	}

	/**
	 * Returns the geographic bounds of the optical area of the region. The
	 * value returned is equal with the value returned by the method
	 * <code>getBounds()</code> if the optical bounds are not explicitly set.
	 * 
	 * @return the geographic bounds of the optical area of the region
	 * @see Rectangle2D.Double
	 */
	public Rectangle2D getOpticalBounds() {
		if (opticalBounds == null)
			return getBounds();
		Rectangle2D.Double returnRect = new Rectangle2D.Double();
		returnRect.setRect(opticalBounds);
		return returnRect;
	}

	/**
	 * Returns the projection of the Region object. Null is returned if this is
	 * not set.
	 * 
	 * @return the projection of the Region object
	 */
	public Projection getProjection() {
		return projection;
	}

	/**
	 * Sets the projection of the Region object.
	 * 
	 * @param projection
	 *            the new projection of the Region object
	 */
	public void setProjection(Projection projection) {
		Projection oldProjection = this.projection;
		if ((oldProjection == null || oldProjection.equals(projection))
				&& (oldProjection != null || projection == null))
			return;
		this.projection = projection;
		if (regionListeners != null && regionListeners.size() != 0) {
			RegionEvent event = new RegionEvent(this, 2008,
					oldProjection, projection);
			regionListeners.regionCoordinateSystemChanged(event);
		}
	}

	/**
	 * Returns the set of distinct projections used by the layers of this
	 * region, including every representation contained into every
	 * MultipleRepresentationLayer contained at the region.
	 * 
	 * @return a collection containing the distinct projections of every layer
	 *         contained at the region
	 */
	public Set<Projection> projectionSet() {
		synchronized (lock) {
			if (projectionCache == null) {
				projectionCache = new HashSet<>();
				for (int i = 0; i < layers.length; i++) {
					projectionCache.add(layers[i].getProjection());
					if (layers[i] instanceof MultipleRepresentationLayer) {
						MultipleRepresentationLayer mrl = (MultipleRepresentationLayer) layers[i];
						Iterator<Projection> iter = mrl.projectionSet()
								.iterator();
						while (iter.hasNext()) {
							Projection proj = iter.next();
							for (int j = mrl.getRepresentationCount(proj) - 1; j >= 0; j--)
								projectionCache.add(mrl.getRepresentation(j,
										proj).getProjection());
						}
					}
				}
			}
			return projectionCache;
		}
	}

	/**
	 * Generates a GeographicFeature object ranging the same area as
	 * <code>feature</code>, but in long/lat coordinate system. This
	 * <code>Point2D.Double</code> parameter is provided to avoid creating new
	 * PointF2D objects re-using it. This method throws a
	 * <code>RuntimeException</code> if the projection is not defined.
	 * 
	 * @param feature
	 *            the GeographicFeature to be converted to long/lat coordinates
	 * @param point
	 *            a pointer to a Point2D.Double object, aiming to avoid
	 *            instantiations of new objects inside the conversings calcs
	 * @return a GeographicFeature containing long/lat coordinates
	 */
	public GeographicFeature convertToLongLat(GeographicFeature feature,
			Point2D.Double point) {
		Projection projection = null;
		Layer l = feature.getLayer();
		if (l != null)
			projection = l.getProjection();
		if (projection == null)
			projection = getProjection();
		if (projection == null)
			throw new RuntimeException(Region.stringTable[6]);

		if (feature instanceof Point) {
			point.setLocation(((Point) feature).getX(), ((Point) feature)
					.getY());
			MathUtils.convertToLongLat(point, projection);
			return new Point(feature.getID(), point.x, point.y);
		} else if (feature instanceof PolyLine) {
			PolyLine pl = (PolyLine) feature;
			LineString[] lineStrings = new LineString[pl.getNumberOfParts()];
			for (int i = 0; i < lineStrings.length; i++) {
				LineString lineString = (LineString) pl.getPart(i);
				double[] dims = new double[2 * lineString.getNumberOfPoints()];
				for (int j = 0; j < dims.length; j += 2) {
					point.setLocation(lineString.getPointX(j / 2), lineString
							.getPointY(j / 2));
					MathUtils.convertToLongLat(point, projection);
					dims[j] = point.x;
					dims[j + 1] = point.y;
				}
				lineStrings[i] = new LineString(lineString.getID(), dims);
			}
			return new PolyLine(feature.getID(), lineStrings);
		} else if (feature instanceof Polygon) {
			Polygon pl = (Polygon) feature;
			SinglePolygon[] singlePolygons = new SinglePolygon[pl
					.getNumberOfParts()];
			for (int i = 0; i < singlePolygons.length; i++) {
				SinglePolygon singlePolygon = (SinglePolygon) pl.getPart(i);
				LineString[] lineStrings = new LineString[singlePolygon
						.getNumberOfParts()];
				for (int j = 0; j < lineStrings.length; j++) {
					LineString lineString = (LineString) singlePolygon
							.getPart(j);
					double[] dims = new double[2 * lineString
							.getNumberOfPoints()];
					for (int k = 0; k < dims.length; k += 2) {
						point.setLocation(lineString.getPointX(k / 2),
								lineString.getPointY(k / 2));
						MathUtils.convertToLongLat(point, projection);
						dims[k] = point.x;
						dims[k + 1] = point.y;
					}
					lineStrings[j] = new LineString(lineString.getID(), dims);
				}
				singlePolygons[i] = new SinglePolygon(singlePolygon.getID(),
						lineStrings);
			}
			return new Polygon(feature.getID(), singlePolygons);
		} else
			throw new RuntimeException(Region.stringTable[0]);
	}

	/**
	 * Generates a GeographicFeature object from a GeographicFeature in long/lat
	 * coordinates. This Point2D.Double parameter is provided to avoid creating
	 * new PointF2D objects re-using it.
	 * 
	 * @param feature
	 *            the GeographicFeature to reproject
	 * @param projection
	 *            the projection of the geographic feature
	 * @param point
	 *            a pointer to a Point2D.Double object, aiming to avoid
	 *            instantiations of new objects inside the conversings calcs
	 * @return a GeographicFeature with the given projection's coordinates
	 */
	public GeographicFeature convertLongLat(GeographicFeature feature,
			Projection projection, Point2D.Double point) {

		if (feature instanceof Point) {
			point.setLocation(((Point) feature).getX(), ((Point) feature)
					.getY());
			MathUtils.convertLongLat(point, projection);
			return new Point(feature.getID(), point.x, point.y);
		} else if (feature instanceof PolyLine) {
			PolyLine pl = (PolyLine) feature;
			LineString[] lineStrings = new LineString[pl.getNumberOfParts()];
			for (int i = 0; i < lineStrings.length; i++) {
				LineString lineString = (LineString) pl.getPart(i);
				double[] dims = new double[2 * lineString.getNumberOfPoints()];
				for (int j = 0; j < dims.length; j += 2) {
					point.setLocation(lineString.getPointX(j / 2), lineString
							.getPointY(j / 2));
					MathUtils.convertLongLat(point, projection);
					dims[j] = point.x;
					dims[j + 1] = point.y;
				}
				lineStrings[i] = new LineString(lineString.getID(), dims);
			}
			return new PolyLine(feature.getID(), lineStrings);
		} else if (feature instanceof Polygon) {
			Polygon pl = (Polygon) feature;
			SinglePolygon[] singlePolygons = new SinglePolygon[pl
					.getNumberOfParts()];
			for (int i = 0; i < singlePolygons.length; i++) {
				SinglePolygon singlePolygon = (SinglePolygon) pl.getPart(i);
				LineString[] lineStrings = new LineString[singlePolygon
						.getNumberOfParts()];
				for (int j = 0; j < lineStrings.length; j++) {
					LineString lineString = (LineString) singlePolygon
							.getPart(j);
					double[] dims = new double[2 * lineString
							.getNumberOfPoints()];
					for (int k = 0; k < dims.length; k += 2) {
						point.setLocation(lineString.getPointX(k / 2),
								lineString.getPointY(k / 2));
						MathUtils.convertLongLat(point, projection);
						dims[k] = point.x;
						dims[k + 1] = point.y;
					}
					lineStrings[j] = new LineString(lineString.getID(), dims);
				}
				singlePolygons[i] = new SinglePolygon(singlePolygon.getID(),
						lineStrings);
			}
			return new Polygon(feature.getID(), singlePolygons);
		} else
			throw new RuntimeException(Region.stringTable[0]);
	}

	/**
	 * Converts a postscript coordinate to its long/lat counterpart, following
	 * the projection set at the region object. Note that this method creates a
	 * new Point2D object.
	 * 
	 * @param x
	 *            the point's X coordinate [units]
	 * @param y
	 *            the point's Y coordinate [units]
	 * @return the location of the specified coordinates in long/lat coordinate
	 *         system
	 */
	public Point2D convertToLongLat(double x, double y) {
		return MathUtils.convertToLongLat(new Point2D.Double(x, y), projection);
	}

	/**
	 * Converts a postscript coordinate to its long/lat counterpart, following
	 * the projection set at the region object.
	 * 
	 * @param point
	 *            the point's coordinates [units]
	 * @return the location of the specified object in long/lat coordinate
	 *         system
	 */
	public Point2D convertToLongLat(Point2D point) {
		return MathUtils.convertToLongLat(point, projection);
	}

	/**
	 * Converts a long/lat coordinate to its postscript counterpart, following
	 * the projection set at the region object. Note that this method creates a
	 * new Point2D object.
	 * 
	 * @param x
	 *            the point's X coordinate [degrees]
	 * @param y
	 *            the point's Y coordinate [degrees]
	 * @return the location of the specified coordinates in the region's
	 *         coordinate system
	 */
	public Point2D convertLongLat(double x, double y) {
		return MathUtils.convertLongLat(new Point2D.Double(x, y), projection);
	}

	/**
	 * Converts a long/lat coordinate to its postscript counterpart, following
	 * the projection set at the region object.
	 * 
	 * @param point
	 *            the point's coordinates [degrees]
	 * @return the location of the specified object in the region's coordinate
	 *         system
	 */
	public Point2D convertLongLat(Point2D point) {
		return MathUtils.convertLongLat(point, projection);
	}

	/**
	 * Adds a new layer into the layer array, firing appropriate events to the
	 * region listeners.
	 * 
	 * @param layer
	 *            the new layer to be added
	 */
	public void addLayer(Layer layer) {
		addLayer(layer, false);
	}

	/**
	 * Adds a new layer into the layer array. By setting skipEvents to true, you
	 * can ensure no event is fired to any region listener.
	 * 
	 * @param layer
	 *            the new layer to be added
	 * @param skipEvents
	 *            tells whether firing region events is skipped
	 */
	public void addLayer(Layer layer, boolean skipEvents) {
		if (!editable)
			throw new RuntimeException(Region.stringTable[2] + guid + Region.stringTable[3]);
		if (layer == null)
			return;
		if (linkedRegion != null)
			linkedRegion.addLayer(layer, skipEvents);
		else {
			Layer[] newLayers = new Layer[layers.length + 1];
			System.arraycopy(layers, 0, newLayers, 0, layers.length);
			layers = newLayers;
			layers[layers.length - 1] = layer;
			layer.addLayerListener(layerListener);
			synchronized (lock) {
				projectionCache = null;
			}
			saved = false;
			notifyLayerAdded(layer, skipEvents);
			if (linkedRegions != null) {
				for (int i = 0; i < linkedRegions.size(); i++)
					linkedRegions.get(i).notifyLayerAdded(layer, skipEvents);
			}
		}
	}

	private void notifyLayerAdded(Layer layer, boolean skipEvents) {
		if (regionListeners != null && regionListeners.size() != 0
				&& !skipEvents) {
			RegionEvent event = new RegionEvent(this, 2004, null, layer);
			regionListeners.regionLayerAdded(event);
		}
		if (enchancedRegionListeners != null) {
			Iterator<EnchancedRegionListener> iter = enchancedRegionListeners
					.iterator();
			while (iter.hasNext())
				layer.addLayerListener(iter.next().getLayerListener());
		}
	}

	/**
	 * Removes the specified layer from the layer array, firing appropriate
	 * events to the region listeners.
	 * 
	 * @param layer
	 *            the layer to be removed
	 */
	public void removeLayer(Layer layer) {
		removeLayer(layer, false);
	}

	/**
	 * Removes the specified layer from the layer array. If the skipEvents
	 * parameter is set to false, the appropriate events are sent to the region
	 * listeners.
	 * 
	 * @param layer
	 *            the layer to be removed
	 * @param skipEvents
	 *            tells wether appropriate events have to be sent
	 */
	public void removeLayer(Layer layer, boolean skipEvents) {
		if (!editable)
			throw new RuntimeException(Region.stringTable[2] + guid + Region.stringTable[3]);
		if (linkedRegion == null) {
			if (layers == null || layer == null || layers.length == 0)
				return;
			layer.removeLayerListener(layerListener);
			boolean contained = false;
			for (int i = 0; i < layers.length && !contained; i++) {
				if (layers[i].equals(layer))
					contained = true;
			}
			if (!contained)
				return;
			synchronized (lock) {
				projectionCache = null;
			}
			Layer[] newLayerArray = new Layer[layers.length - 1];
			int newLayerArrayIndex = 0;
			for (int i = 0; i < layers.length; i++) {
				if (layer != layers[i])
					newLayerArray[newLayerArrayIndex++] = layers[i];
				else
					layer.fireRemovedFromParent();
			}
			layers = newLayerArray;
			saved = false;
			notifyLayerRemoved(layer, skipEvents);
			if (linkedRegions != null) {
				for (int i = 0; i < linkedRegions.size(); i++)
					linkedRegions.get(i).notifyLayerRemoved(layer, skipEvents);
			}
		} else
			linkedRegion.removeLayer(layer, skipEvents);
	}

	private void notifyLayerRemoved(Layer layer, boolean skipEvents) {
		if (regionListeners != null && regionListeners.size() != 0
				&& !skipEvents) {
			RegionEvent event = new RegionEvent(this, 2005, layer, null);
			regionListeners.regionLayerRemoved(event);
		}
		if (enchancedRegionListeners != null) {
			Iterator<EnchancedRegionListener> iter = enchancedRegionListeners
					.iterator();
			while (iter.hasNext()) {
				layer.removeLayerListener(iter.next().getLayerListener());
			}
		}
	}

	/**
	 * Sets the linked region of this object. Each time the linked region is not
	 * null, all methods referring to layers are re-routed to the linked region
	 * object.
	 * 
	 * @param linkedRegion
	 *            the linked region to be set
	 */
	public void setLink(Region linkedRegion) {
		setLink(linkedRegion, true);
	}

	/**
	 * Sets the linked region of this object. Each time the linked region is not
	 * null, all methods referring to layers are re-routed to the root of the
	 * chain of linked regions.
	 * 
	 * @param linkedRegion
	 *            the linked region to be set
	 * @param skipEvents
	 *            if true, the region is marked as saved
	 */
	public void setLink(Region linkedRegion, boolean skipEvents) {
		if (linkedRegion == this.linkedRegion)
			return;
		while (linkedRegion != null && linkedRegion.linkedRegion != null)
			linkedRegion = linkedRegion.linkedRegion;
		if (this.linkedRegion != null)
			this.linkedRegion.removeLinkedRegion(this);
		this.linkedRegion = linkedRegion;
		saved |= skipEvents;
		if (linkedRegion != null) {
			layers = linkedRegion.layers;
			linkedRegion.addLinkedRegion(this);
		} else
			layers = new Layer[0];
	}

	/**
	 * Adds a linked region in case that this object is an owner. The linked
	 * item should not have any other linked region, since it is an owner of
	 * some.
	 * 
	 * @param linkedRegion
	 *            the linked region to be set
	 */
	private void addLinkedRegion(Region linkedRegion) {
		if (linkedRegions == null)
			linkedRegions = new ArrayList<>();
		if (!linkedRegions.contains(linkedRegion))
			linkedRegions.add(linkedRegion);
	}

	/**
	 * Removes a linked region from the current region. If this was the last
	 * linked region, the collection of linked regions is cleared.
	 * 
	 * @param linkedRegion
	 *            the linked region to be removed
	 */
	private void removeLinkedRegion(Region linkedRegion) {
		if (linkedRegions != null) {
			linkedRegions.remove(linkedRegion);
			if (linkedRegions.size() == 0)
				linkedRegions = null;
		}
	}

	/**
	 * Returns all of the region's layers to an array.
	 * 
	 * @return an array containing the region's layers
	 */
	public Layer[] getLayers() {
		return (Layer[]) layers.clone();
	}

	/**
	 * Returns all region layers, ordered with the z-order value following the
	 * rule that the layer with the lowest-valued z-index should paint before
	 * the layer with the higher-valued z-index.
	 * 
	 * @return an array of layers, ordered with respect to the z-order value
	 *         field
	 */
	public Layer[] getLayersOrdered() {
		if (layerComparator == null)
			layerComparator = new ZOrderComparator(this);
		Layer[] sortedLayers = (Layer[]) layers.clone();
		Arrays.sort(sortedLayers, layerComparator);
		return sortedLayers;
	}

	/**
	 * Returns every layer of a specific type that has no projection set,
	 * together with the matching representations without a projection of
	 * every MultipleRepresentationLayer.
	 * 
	 * @param type
	 *            the type to be contained to the layers returned
	 * @return an ArrayList containing all of the layers of the specified type
	 */
	public ArrayList<Layer> getLayersByType(int type) {
		return getLayersByType(type, null);
	}

	/**
	 * Returns every layer of a specific type and a specific projection from the
	 * region.
	 * 
	 * @param type
	 *            the type to be contained to the layers returned
	 * @param projection
	 *            a projection system that the layers should bear
	 * @return an ArrayList containing all of the layers of the specified type
	 */
	public ArrayList<Layer> getLayersByType(int type, Projection projection) {
		ArrayList<Layer> result = new ArrayList<>();
		for (int i = 0; i < layers.length; i++) {
			if (((layers[i].getType() & type) != 0)
					&& ((projection == null && layers[i].getProjection() == null) || (projection != null && projection
							.equals(layers[i].getProjection())))) {
				result.add(layers[i]);
			}
			if (layers[i] instanceof MultipleRepresentationLayer) {
				int repCount = ((MultipleRepresentationLayer) layers[i])
						.getRepresentationCount(projection);
				for (int j = 0; j < repCount; j++)
					if ((((MultipleRepresentationLayer) layers[i])
							.getRepresentation(j, projection).getType() & type) != 0)
						result.add(((MultipleRepresentationLayer) layers[i])
								.getRepresentation(j, projection));
			}
		}
		return result;
	}

	/**
	 * Returns every layer of a specific type from the region that is shown in a
	 * specific scale.
	 * 
	 * @param type
	 *            the type to be contained to the layers returned
	 * @param scale
	 *            the scale the layers should be shown
	 * @return an ArrayList containing all of the layers of the specified type
	 */
	public ArrayList<Layer> getLayersByType(int type, double scale) {
		return getLayersByType(type, scale, null);
	}

	/**
	 * Returns every layer of a specific type from the region that is shown in a
	 * specific scale.
	 * 
	 * @param type
	 *            the type to be contained to the layers returned
	 * @param scale
	 *            the scale the layers should be shown
	 * @return an ArrayList containing all of the layers of the specified type
	 */
	public ArrayList<Layer> getLayersByType(int type, double scale,
			Projection projection) {
		ArrayList<Layer> result = new ArrayList<>();
		for (int i = 0; i < layers.length; i++) {
			Layer layer = layers[i];
			if (layer instanceof MultipleRepresentationLayer) {
				int repCount = ((MultipleRepresentationLayer) layer)
						.getRepresentationCount(projection);
				for (int j = 0; j < repCount; j++) {
					Layer representation = ((MultipleRepresentationLayer) layer)
							.getRepresentation(j, projection);
					if ((representation.getType() & type) != 0
							&& representation.isVisibleInScale(scale)) {
						result.add(representation);
						break;
					}

				}
			} else if ((layer.getType() & type) != 0
					&& layer.isVisibleInScale(scale)
					&& ((projection == null && layer.getProjection() == null) || (projection != null && projection
							.equals(layer.getProjection())))) {
				result.add(layer);
			}
		}
		return result;
	}

	/**
	 * Finds the best scale available to view a layer of a specific type using
	 * this rule: Exclude all layers that do not intersect <code>area</code>.
	 * Select the layer with the minimum scale value from those remaining.
	 * Divide the scale value by 1.5.
	 * 
	 * @param type
	 *            the layer type the scale is calculated
	 * @param area
	 *            the area where the calculation takes place
	 * @return the calculated scale of the view, or <code>-1</code> if no such
	 *         layer exists
	 */
	public double getBestScaleAvailable(int type, Rectangle2D area) {
		return getBestScaleAvailable(type, area, null);
	}

	/**
	 * Finds the best scale available to view a layer of a specific type using
	 * this rule: Exclude all layers that do not intersect <code>area</code>.
	 * Select the layer with the minimum scale value from those remaining.
	 * Divide the scale value by 1.5.
	 * 
	 * @param type
	 *            the layer type the scale is calculated
	 * @param area
	 *            the area where the calculation takes place
	 * @param projection
	 *            the projection with which the layer must comform
	 * @return the calculated scale of the view, or <code>-1</code> if no such
	 *         layer exists
	 */
	public double getBestScaleAvailable(int type, Rectangle2D area,
			Projection projection) {
		ArrayList layers = getLayersByType(type, projection);
		boolean found = false;
		if (layers != null && layers.size() > 0) {
			double zoom = Double.MAX_VALUE;
			for (int i = layers.size() - 1; i >= 0; i--) {
				Layer layer = (Layer) layers.get(i);
				if (layer.getVisibleFromScale() < zoom
						&& layer.getBounds().intersects(area)) {
					zoom = layer.getVisibleFromScale();
					found = true;
				}
			}
			if (found)
				return zoom / 1.5;
			else
				return -1;
		} else
			return -1;
	}

	/**
	 * Returns the layer with a specific index.
	 * 
	 * @param index
	 *            the wanted layer's index
	 * @return the wanted layer
	 * @throws ArrayIndexOutOfBoundsException
	 *             if the given index is out of range: <code>index < 0 || index
	 *             >= the number of layers</code>
	 */
	public Layer getLayer(int index) {
		return layers[index];
	}

	/**
	 * Returns the number of layers the region contains.
	 * 
	 * @return the number of layers the region contains
	 */
	public int getLayerCount() {
		if (layers != null)
			return layers.length;
		else
			return 0;
	}

	/**
	 * Returns the layer with a specific name. If no such layer is found, null
	 * is returned.
	 * 
	 * @param name
	 *            the name of the layer
	 * @return the wanted layer
	 */
	public Layer getLayerByName(String name) {
		if (name != null) {
			String layerName;
			for (int i = 0; i < layers.length; i++) {
				layerName = layers[i].getName();
				if (name.equals(layerName))
					return layers[i];
				else if (layers[i] instanceof MultipleRepresentationLayer) {
					MultipleRepresentationLayer multi = (MultipleRepresentationLayer) layers[i];
					Iterator<Projection> projIter = multi.projectionSet()
							.iterator();
					while (projIter.hasNext()) {
						Projection proj = projIter.next();
						for (int j = multi.getRepresentationCount(proj) - 1; j >= 0; j--) {
							layerName = multi.getRepresentation(j, proj)
									.getName();
							if (name.equals(layerName))
								return multi.getRepresentation(j, proj);
						}
					}
				}
			}
			return null;
		} else
			return null;
	}

	/**
	 * Returns the layer with a specific GUID. If no such layer is found, null
	 * is returned.
	 * 
	 * @param guid
	 *            the guid of the layer
	 * @return the wanted layer
	 */
	public Layer getLayer(String guid) {
		if (guid != null) {
			String layerGUID;
			for (int i = 0; i < layers.length; i++) {
				layerGUID = layers[i].getGUID();
				if (guid.equals(layerGUID))
					return layers[i];
				else if (layers[i] instanceof MultipleRepresentationLayer) {
					MultipleRepresentationLayer multi = (MultipleRepresentationLayer) layers[i];
					Iterator<Projection> projIter = multi.projectionSet()
							.iterator();
					while (projIter.hasNext()) {
						Projection proj = projIter.next();
						for (int j = multi.getRepresentationCount(proj) - 1; j >= 0; j--) {
							layerGUID = multi.getRepresentation(j, proj)
									.getGUID();
							if (guid.equals(layerGUID))
								return multi.getRepresentation(j, proj);
						}
					}
				}
			}
			return null;
		} else
			return null;
	}

	/**
	 * Returns the index of a specific layer.
	 * 
	 * @param layer
	 *            the layer to search its index
	 * @return the index of the layer, -1 if not found
	 */
	public int indexOf(Layer layer) {
		for (int i = 0; i < layers.length; i++) {
			if (layers[i] == layer)
				return i;
		}
		return -1;
	}

	/**
	 * Returns the orientation of the region.
	 * 
	 * @return the orientation of the region
	 */
	public double getOrientation() {
		return orientation;
	}

	/**
	 * Sets the orientation of the region.
	 * 
	 * @param orientation
	 *            the new orientation of the region
	 */
	public void setOrientation(double orientation) {
		if (orientation == this.orientation)
			return;
		double oldOrientation = this.orientation;
		this.orientation = orientation;
		saved = false;
		if (regionListeners != null && regionListeners.size() != 0) {
			RegionEvent event = new RegionEvent(this, 2007,
					new Double(oldOrientation), new Double(this.orientation));
			regionListeners.regionOrientationChanged(event);
		}
	}

	/**
	 * Returns the initial scale that this region will be shown.
	 * 
	 * @return the initial scale that this region will be shown
	 */
	public long getScale() {
		return scale;
	}

	/**
	 * Sets the initial scale that this region will be shown.
	 * 
	 * @param scale
	 *            the new initial scale that this region will be shown
	 */
	public void setScale(long scale) {
		if (scale == this.scale)
			return;
		long oldScale = this.scale;
		this.scale = scale;
		saved = false;
		if (regionListeners != null && regionListeners.size() != 0) {
			RegionEvent event = new RegionEvent(this, 2007, new Long(
					oldScale), new Long(scale));
			regionListeners.regionOrientationChanged(event);
		}
	}

	/**
	 * Returns the number of distance units per each meter in the projection of
	 * the coordinates held in this region.
	 * 
	 * @return the number of distance units per each meter in the projection of
	 *         the coordinates held in this region
	 */
	public double getUnitsPerMeter() {
		return unitsPerMeter;
	}

	/**
	 * Sets the number of distance units per each meter in the projection of the
	 * coordinates held in this region.
	 * 
	 * @param unitsPerMeters
	 *            the new number of distance units per each meter in the
	 *            projection of the coordinates held in this region
	 */
	public void setUnitsPerMeter(double unitsPerMeters) {
		this.unitsPerMeter = unitsPerMeters;
		saved = false;
		if (regionListeners != null && regionListeners.size() != 0) {
			RegionEvent event = new RegionEvent(this, 2008);
			regionListeners.regionCoordinateSystemChanged(event);
		}
	}

	/**
	 * Measures distance of two points in meters. If the region has a
	 * projection, the points are converted to long/lat coordinates and the
	 * great-circle distance is returned. If the region is not set a
	 * projection, the planar distance divided by the units per meter is
	 * returned.
	 * 
	 * @param x1
	 *            the x-coordinate of the first point
	 * @param y1
	 *            the y-coordinate of the first point
	 * @param x2
	 *            the x-coordinate of the second point
	 * @param y2
	 *            the y-coordinate of the second point
	 * @return distance of the two points sent into the parameters of the method
	 * @see Point2D
	 */
	public double measureDistance(double x1, double y1, double x2, double y2) {
		if (projection != null) {
			if (!MathUtils.LAT_LONG_PROJECTION.equals(projection)) {
				Point2D.Double p = new Point2D.Double(x1, y1);
				MathUtils.convertToLongLat(p, projection);
				x1 = p.x;
				y1 = p.y;
				p.setLocation(x2, y2);
				MathUtils.convertToLongLat(p, projection);
				x2 = p.x;
				y2 = p.y;
			}
			// degrees to radians
			double rad = 0.017453292519943295;
			double lon1 = x1 * rad;
			double lat1 = y1 * rad;
			double lon2 = x2 * rad;
			double lat2 = y2 * rad;
			// central angle in arc minutes, one nautical mile (1852 m) each
			return 1852.0 * (60.0 / rad * (2.0 * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2.0), 2.0)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon1 - lon2) / 2.0), 2.0)))));
		} else
			return Point2D.distance(x1, y1, x2, y2) / getUnitsPerMeter();
	}

	/**
	 * Returns the GUID that uniquely identifies each region.
	 * 
	 * @return unique GUID that identifies the region
	 */
	public String getGUID() {
		return guid;
	}

	/**
	 * Sets the GUID that uniquely identifies each region. This method does not
	 * make any checks regarding uniqueness.
	 * 
	 * @param guid
	 *            the new GUID, which must not be null
	 */
	public void setGUID(String guid) {
		if (guid == null)
			throw new IllegalArgumentException(Region.stringTable[1]);
		this.guid = guid;
	}

	/**
	 * Returns whether the region is marked as saved.
	 */
	protected boolean isSaved() {
		return saved;
	}

	/**
	 * Inserts a new child in the region's children in the specified position.
	 * 
	 * 
	 * @param newChild
	 *            the new child Region to be inserted
	 * @param index
	 *            the position that the new child will have
	 */
	public void insert(MutableTreeNode newChild, int index) {
		if (children == null)
			children = new MapArray();
		if (!children.contains((Region) newChild)) {
			children.add(index, (Region) newChild);
			newChild.setParent(this);
			saved = false;
			if (regionListeners != null && regionListeners.size() != 0) {
				RegionEvent event = new RegionEvent(this, 2010, null,
						newChild);
				regionListeners.regionChildAdded(event);
			}
		}
	}

	/**
	 * Removes the child of the region that has the specified position from the
	 * region's children list.
	 * 
	 * @param childIndex
	 *            the position of the child that has to be removed
	 */
	public void remove(int childIndex) {
		if (children != null && childIndex > -1 && childIndex < children.size()) {
			saved = false;
			Region child = children.get(childIndex);
			children.remove(childIndex);
			if (regionListeners != null && regionListeners.size() != 0) {
				RegionEvent event = new RegionEvent(this, 2011,
						child, null);
				regionListeners.regionChildRemoved(event);
			}
		}
	}

	/**
	 * Removes the specified child from the region's children list.
	 * 
	 * @param child
	 *            the child that has to be removed
	 */
	public void remove(MutableTreeNode child) {
		if (children != null)
			remove(children.indexOf((Region) child));
	}

	/**
	 * Sets the user information of the current region, but as this model does
	 * not have such field, this method throws a RuntimeException.
	 */
	public void setUserObject(Object object) {
		throw new RuntimeException(stringTable[7]);
	}

	/**
	 * Removes the current Region instance from its parent region, if it has
	 * one.
	 */
	public void removeFromParent() {
		if (parent != null) {
			parent.remove(this);
			parent = null;
		}
	}

	/**
	 * Sets the parent of the node. This is done after node insertion or
	 * deletion into a tree.
	 * 
	 * @param newParent
	 *            the parent to be setted, if it is set null, the current parent
	 *            is removed
	 */
	public void setParent(MutableTreeNode newParent) {
		removeFromParent();
		parent = (Region) newParent;
		updateDepth();
	}

	/**
	 * Recalculates the depth of this region after its parent has changed and
	 * shifts the depth of its descendants accordingly.
	 */
	private void updateDepth() {
		Region node = this;
		int newDepth;
		int oldDepth = this.depth;
		this.depth = 0;
		while ((node = (Region) node.getParent()) != null) {
			this.depth++;
		}
		newDepth = this.depth;
		this.depth = oldDepth;
		adjustDepth(newDepth - oldDepth);
	}

	/**
	 * Adds the provided value to the depth of this node and of all of its
	 * descendants. This is meant to be called by the updateDepth procedure.
	 * 
	 * @param depth
	 *            the value to be added to the depth
	 */
	private void adjustDepth(int depth) {
		this.depth += depth;
		if (children == null)
			return;
		for (int i = children.size() - 1; i > -1; i--) {
			children.get(i)
					.adjustDepth(depth);
		}
	}

	/**
	 * Returns the child requested by the specified index from the current
	 * Region. If the specified index is negative, or not less than the number
	 * of the Region Children, null is returned.
	 * 
	 * @param index
	 *            the child's index
	 * @return the requested child
	 * @see TreeNode
	 */
	public TreeNode getChildAt(int index) {
		TreeNode result = null;
		if (children != null && index > -1 && index < children.size())
			result = children.get(index);
		return result;
	}

	/**
	 * Returns the number of children in this node.
	 * 
	 * @return an int giving the number of children in this node
	 */
	public int getChildCount() {
		int result = 0;
		if (children != null)
			result = children.size();
		return result;
	}

	/**
	 * Returns the child of the region that has the specified GUID.
	 * 
	 * @param guid
	 *            the GUID of the requested region
	 * @return the child of the current node that has the specified GUID
	 */
	public Region getChildRegion(String guid) {
		Region result = null;
		if (children != null) {
			for (int i = children.size() - 1; i > -1; i--) {
				Region region = children.get(i);
				if (region.getGUID().equals(guid)) {
					result = children.get(i);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the child of the region that has the specified name.
	 * 
	 * @param name
	 *            the name of the requested region
	 * @return the child of the region that has the specified name
	 */
	public Region getChildRegionByName(String name) {
		Region result = null;
		if (children != null) {
			for (int i = children.size() - 1; i > -1; i--) {
				Region region = children.get(i);
				if (region.getName().equals(name)) {
					result = children.get(i);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the parent of the node.
	 * 
	 * @return the parent of the node
	 */
	public TreeNode getParent() {
		return parent;
	}

	/**
	 * Returns the index of a specific child Region. If the specified node is
	 * not contained as a child, -1 is returned.
	 * 
	 * @param node
	 *            the node from which the index is returned
	 * @return the index of the specified node as a child
	 */
	public int getIndex(TreeNode node) {
		int result = -1;
		if ((node != null) && (children != null)) {
			result = children.indexOf((Region) node);
		}
		return result;
	}

	/**
	 * Returns true all the time because trees of Region objects allow having
	 * children elements under a Region.
	 * 
	 * @return true
	 */
	public boolean getAllowsChildren() {
		return true;
	}

	/**
	 * Tells whether the children list of this region exists and is empty.
	 * 
	 * @return true if the children list exists and holds no children
	 */
	public boolean isLeaf() {
		boolean status = false;
		if ((children != null) && (children.size() == 0))
			status = true;
		return status;
	}

	/**
	 * Returns an enumeration of the children of this region.
	 * 
	 * @return the enumeration mentioned.
	 */
	public Enumeration children() {
		return new LayerEnumeration(this);
	}

	/**
	 * Returns the depth value of the Region object.
	 * 
	 * @return the depth value of the Region object
	 */
	public int getDepth() {
		return depth;
	}

	/**
	 * Returns the path from the root, to get to the current Region object. The
	 * return value is an array of Region objects, ordered by depth (with index
	 * 0 having the root element and the last index being the current Region
	 * object.
	 * 
	 * @return the Region objects that lead to the root of the tree, ordered by
	 *         depth
	 */
	public Region[] getPath() {
		return getPathToRoot(this, 0);
	}

	/**
	 * Returns an array of Regions storing the path to the root of the tree, the
	 * Region object contains appropriately.
	 * 
	 * @param startNode
	 *            the start node
	 * @param depth
	 *            the depth
	 * @return the path to the root
	 */
	public Region[] getPathToRoot(Region startNode, int depth) {
		Region[] pathLocation;
		if (startNode == null) {
			if (depth == 0)
				pathLocation = null;
			else
				pathLocation = new Region[depth];
		} else {
			depth++;
			pathLocation = getPathToRoot((Region) startNode.getParent(), depth);
			pathLocation[pathLocation.length - depth] = startNode;
		}
		return pathLocation;
	}

	/**
	 * Adds a new child region into the current region. Does the same amount of
	 * work as the method <code>insert</code> does, with the difference of
	 * returning a boolean representative of operation's success.
	 * 
	 * @param child
	 *            the new child Region to be added
	 * @return true if the operation succeeded, false otherwise
	 */
	public boolean insert(Region child) {
		boolean operationResult = false;
		if (children != null && children.contains(child))
			return operationResult;
		if (children == null)
			children = new MapArray();
		int oldSize = children.size();
		insert(child, children.size());
		if (children.size() > oldSize)
			operationResult = true;
		return operationResult;
	}

	/**
	 * Returns a breadth-first Enumeration of Regions that include this Region
	 * and all of its descendants.
	 * 
	 * @return the breadth-first Enumeration of Regions
	 */
	public Enumeration breadthFirstEnumeration() {
		return new RegionTreeEnumeration(this);
	}

	/**
	 * Returns a map array containing every child of the Region. 
	 */
	public MapArray childrenList() {
		try {
			return (MapArray) this.children.clone();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Rethrows the given exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static final String SRC_VERSION_INFO;

	private LayerListener layerListener = new RegionLayerListener(this);

	private static  String[] stringTable;

	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= (i % 5) == 0 ? 0x29 : (i % 5) == 1 ? 0x14
					: (i % 5) == 2 ? 0xB : (i % 5) == 3 ? 0x72 : 0x37;
		SRC_VERSION_INFO = new String(chars).intern();
	}

	static {
		String[] temp = new String[8];
		buildstring_0(temp);
		buildstring_1(temp);
		buildstring_2(temp);
		buildstring_3(temp);
		buildstring_4(temp);
		buildstring_5(temp);
		buildstring_6(temp);
		buildstring_7(temp);
		stringTable = temp;
	}

	// Each character is XOR-ed with a five-value repeating key.
	private static  void buildstring_0(String[] strings) {
		char[] chars;
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= (i % 5) == 0 ? 0x29 : (i % 5) == 1 ? 0x14
					: (i % 5) == 2 ? 0xB : (i % 5) == 3 ? 0x72 : 0x37;
		strings[0] = new String(chars).intern();
	}

	private static  void buildstring_1(String[] strings) {
		char[] chars;
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= (i % 5) == 0 ? 0x29 : (i % 5) == 1 ? 0x14
					: (i % 5) == 2 ? 0xB : (i % 5) == 3 ? 0x72 : 0x37;
		strings[1] = new String(chars).intern();
	}

	private static  void buildstring_2(String[] strings) {
		char[] chars;
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= (i % 5) == 0 ? 0x29 : (i % 5) == 1 ? 0x14
					: (i % 5) == 2 ? 0xB : (i % 5) == 3 ? 0x72 : 0x37;
		strings[2] = new String(chars).intern();
	}

	private static  void buildstring_3(String[] strings) {
		char[] chars;
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= (i % 5) == 0 ? 0x29 : (i % 5) == 1 ? 0x14
					: (i % 5) == 2 ? 0xB : (i % 5) == 3 ? 0x72 : 0x37;
		strings[3] = new String(chars).intern();
	}

	private static  void buildstring_4(String[] strings) {
		char[] chars;
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= (i % 5) == 0 ? 0x29 : (i % 5) == 1 ? 0x14
					: (i % 5) == 2 ? 0xB : (i % 5) == 3 ? 0x72 : 0x37;
		strings[4] = new String(chars).intern();
	}

	private static  void buildstring_5(String[] strings) {
		char[] chars;
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= (i % 5) == 0 ? 0x29 : (i % 5) == 1 ? 0x14
					: (i % 5) == 2 ? 0xB : (i % 5) == 3 ? 0x72 : 0x37;
		strings[5] = new String(chars).intern();
	}

	private static  void buildstring_6(String[] strings) {
		char[] chars;
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= (i % 5) == 0 ? 0x29 : (i % 5) == 1 ? 0x14
					: (i % 5) == 2 ? 0xB : (i % 5) == 3 ? 0x72 : 0x37;
		strings[6] = new String(chars).intern();
	}

	private static  void buildstring_7(String[] strings) {
		char[] chars;
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= (i % 5) == 0 ? 0x29 : (i % 5) == 1 ? 0x14
					: (i % 5) == 2 ? 0xB : (i % 5) == 3 ? 0x72 : 0x37;
		strings[7] = new String(chars).intern();
	}
}
