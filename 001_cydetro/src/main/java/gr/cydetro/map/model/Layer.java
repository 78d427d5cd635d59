package gr.cydetro.map.model;

import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.collection.CollectionListener;
import gr.cydetro.map.model.collection.CollectionModelWithDatabaseLink;
import gr.cydetro.map.model.collection.SelectionCollection;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.event.LayerEvent;
import gr.cydetro.map.model.event.LayerGFRemovedEvent;
import gr.cydetro.map.model.event.LayerListener;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.GeographicDataLoader;
import gr.cydetro.map.model.loader.GeographicDataLoader2;
import gr.cydetro.map.model.loader.NetGeographicDataLoader;
import gr.cydetro.map.model.loader.event.DataReadyListener;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.map.model.uri.HREF;
import gr.cydetro.map.model.uri.StringToObjectParser;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * A layer of a map: a collection of geographic features of one kind, got through a
 * {@link GeographicDataLoader}, with an optional table of attributes (its database link). The
 * layer's area is divided into tiles of equal size, counted in rows (y) and columns (x) from the
 * tiling offset. A layer is shown between two scales (units per pixel): it is visible from the
 * larger down to the smaller.
 * <p>
 * The type tells the kind of features: 1 points, 2 polylines, 4 polygons, 8 images, 16
 * elevations, 128 mixed, 256 multiple representations, 0x200 user defined.
 */
public abstract class Layer implements CollectionModelWithDatabaseLink, Cloneable {

	public static final int TYPE_POINT = 1;
	public static final int TYPE_POLYLINE = 2;
	public static final int TYPE_POLYGON = 4;
	public static final int TYPE_IMAGE = 8;
	public static final int TYPE_ELEVATION = 16;
	public static final int TYPE_MIXED = 128;
	public static final int TYPE_MULTIPLE_REPRESENTATION = 256;
	public static final int TYPE_USER = 0x200;

	/** Obfuscation flags; they keep these values. */
	public static int controlFlag = 0;
	public static boolean stepFlag = false;
	public static boolean stateFlag = false;

	protected int type;

	LayerListenerList layerListeners;

	/** The multiple representation layer this layer is a representation of, or null. */
	Layer parentLayer;

	/**
	 * Each new layer gets a random, non-secure GUID; clone gives the copy a fresh one.
	 */
	private String guid = new RandomGUID(false).toString();
	private String name;
	private String copyrightNotice;
	private Projection projection;
	private int zOrder;
	private boolean presentationLayer;
	private boolean editable;
	private boolean editing;
	private boolean exportable;

	private Rectangle2D.Double bounds = new Rectangle2D.Double();
	/**
	 * Tile size defaults to Double.MAX_VALUE, so an untiled layer is one tile: getTileLocation
	 * gives (0, 0) for any point at or after the offset.
	 */
	private double tileWidth = Double.MAX_VALUE;
	private double tileHeight = Double.MAX_VALUE;
	private double horizontalTilingOffset;
	private double verticalTilingOffset;

	/**
	 * By default the layer is visible at every scale from 0 up to Double.MAX_VALUE.
	 */
	private double visibleFromScale = Double.MAX_VALUE;
	private double visibleToScale = 0;

	private GeographicDataLoader loader;
	private LayerDatabaseLink databaseLink;

	private ArrayList<CollectionListener> collectionListeners;
	private SelectionCollection selectionModel;
	private SelectionCollection highlightModel;
	private DataReadyListener refLayerDataReadyListener;

	protected Layer() {
	}

	// ---------------------------------------------------------------- identity

	public String getGUID() {
		return guid;
	}

	public void setGUID(String guid) {
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String old = this.name;
		// No event when the name is unchanged, null included.
		if (old == null ? name == null : old.equals(name))
			return;
		this.name = name;
		// The listener list exists only once addLayerListener has been called.
		if (layerListeners != null && layerListeners.size() != 0)
			layerListeners.layerRenamed(new LayerEvent(this, LayerEvent.RENAMED, old, name));
	}

	@Override
	public String toString() {
		// A layer without a name shows its GUID.
		return name != null ? name : guid;
	}

	/**
	 * @return the name of the feature with this ID: the value of its label field, else its ID
	 */
	public String getName(int id) {
		String s = labelValue(id);
		return s != null ? s : String.valueOf(id);
	}

	public String getName(GeographicFeature feature) {
		return getName(feature, false);
	}

	/**
	 * @param fromDatabaseOnly if true, a feature without a label value has no name (null)
	 *            rather than its ID
	 */
	public String getName(GeographicFeature feature, boolean fromDatabaseOnly) {
		if (feature == null)
			return null;
		String s = labelValue(feature.getID());
		if (s != null || fromDatabaseOnly)
			return s;
		return String.valueOf(feature.getID());
	}

	private String labelValue(int id) {
		LayerDatabaseLink link = getDatabaseLink();
		if (link == null || link.getLabelField() == null)
			return null;
		Object value = link.getValueAt(link.getLabelField(), id);
		return value != null ? StringToObjectParser.parseString(value.toString()) : null;
	}

	public int getType() {
		return type;
	}

	/** @return true if this layer's type has any of the given type bits */
	public boolean isOfType(int type) {
		// Bitwise test: type 5 (1 | 4) answers true for TYPE_POINT and TYPE_POLYGON; isOfType(0)
		// is always false.
		return (this.type & type) != 0;
	}

	public boolean isPointLayer() {
		return isOfType(TYPE_POINT);
	}

	public boolean isPolyLineLayer() {
		return isOfType(TYPE_POLYLINE);
	}

	public boolean isPolygonLayer() {
		return isOfType(TYPE_POLYGON);
	}

	public boolean isImageLayer() {
		return isOfType(TYPE_IMAGE);
	}

	public boolean isElevationLayer() {
		return isOfType(TYPE_ELEVATION);
	}

	public boolean isUserDefinedLayer() {
		return isOfType(TYPE_USER);
	}

	public boolean supportsPoints() {
		return isOfType(TYPE_POINT);
	}

	public boolean supportsPolyLines() {
		return isOfType(TYPE_POLYLINE);
	}

	public boolean supportsPolygons() {
		return isOfType(TYPE_POLYGON);
	}

	public boolean isPresentationLayer() {
		return presentationLayer;
	}

	public void setPresentationLayer(boolean presentationLayer) {
		this.presentationLayer = presentationLayer;
	}

	public String getCopyrightNotice() {
		return copyrightNotice;
	}

	public void setCopyrightNotice(String copyrightNotice) {
		this.copyrightNotice = copyrightNotice;
	}

	public int getZOrder() {
		return zOrder;
	}

	public void setZOrder(int zOrder) {
		if (this.zOrder == zOrder)
			return;
		int old = this.zOrder;
		this.zOrder = zOrder;
		if (layerListeners != null && layerListeners.size() != 0)
			layerListeners.layerZOrderChanged(new LayerEvent(this, LayerEvent.Z_ORDER_CHANGED, old, zOrder));
	}

	public Projection getProjection() {
		return projection;
	}

	public void setProjection(Projection projection) {
		Projection old = this.projection;
		if (old == null ? projection == null : old.equals(projection))
			return;
		this.projection = projection;
		if (layerListeners != null && layerListeners.size() != 0)
			layerListeners.layerProjectionChanged(new LayerEvent(this, LayerEvent.PROJECTION_CHANGED, old, projection));
	}

	/** @return the multiple representation layer this layer is a representation of, or null */
	public MultipleRepresentationLayer getMultipleRepresentationLayerParent() {
		return parentLayer instanceof MultipleRepresentationLayer ? (MultipleRepresentationLayer) parentLayer : null;
	}

	/**
	 * A copy with a new GUID and no listeners, sharing the loader and the database link.
	 */
	@Override
	public Object clone() {
		try {
			// super.clone is shallow: loader, database link and projection stay shared with the
			// original.
			Layer clone = (Layer) super.clone();
			clone.guid = new RandomGUID(false).toString();
			// getBounds hands out the rectangle itself, so without a copy a change made through
			// one layer would change the other.
			clone.bounds = (Rectangle2D.Double) bounds.clone();
			// Listeners, selection models and parent belong to the original; the copy creates its
			// own models on demand.
			clone.layerListeners = null;
			clone.collectionListeners = null;
			clone.selectionModel = null;
			clone.highlightModel = null;
			clone.refLayerDataReadyListener = null;
			clone.parentLayer = null;
			return clone;
		} catch (CloneNotSupportedException e) {
			// Cannot happen, as Layer implements Cloneable.
			throw new InternalError(e.toString());
		}
	}

	// ---------------------------------------------------------------- extent and tiles

	public Rectangle2D getBounds() {
		// The live rectangle, not a copy; changing it bypasses setBounds and sends no event.
		return bounds;
	}

	public void setBounds(Rectangle2D bounds) {
		// The old bounds are copied first so the event can carry them.
		Rectangle2D.Double old = (Rectangle2D.Double) this.bounds.clone();
		// Copied into a new rectangle, so later changes to the caller's object do not reach the
		// layer.
		this.bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
		if (!old.equals(this.bounds) && layerListeners != null && layerListeners.size() != 0)
			layerListeners.layerBoundsChanged(new LayerEvent(this, LayerEvent.BOUNDS_CHANGED, old, this.bounds));
	}

	public void setTileDimensions(double width, double height) {
		this.tileWidth = width;
		this.tileHeight = height;
	}

	public double getTileWidth() {
		return tileWidth;
	}

	public double getTileHeight() {
		return tileHeight;
	}

	/** Sets the point where tile (0, 0) starts. */
	public void setTilingOffset(double horizontal, double vertical) {
		this.horizontalTilingOffset = horizontal;
		this.verticalTilingOffset = vertical;
	}

	public double getHorizontalTilingOffset() {
		return horizontalTilingOffset;
	}

	public double getVerticalTilingOffset() {
		return verticalTilingOffset;
	}

	public Rectangle2D getTileBounds(int row, int col) {
		return getTileBounds(row, col, new Rectangle2D.Double());
	}

	/** Fills <code>result</code> with the bounds of the tile at (row, col) and returns it. */
	public Rectangle2D getTileBounds(int row, int col, Rectangle2D.Double result) {
		// Example: offset (10, 20), tiles 5 by 5, row 2, column 3 give x 25, y 30, width and
		// height 5.
		result.setRect(horizontalTilingOffset + col * tileWidth, verticalTilingOffset + row * tileHeight, tileWidth,
				tileHeight);
		return result;
	}

	/** @param tile width = row, height = column (as TileIterator gives them) */
	public Rectangle2D getTileBounds(Dimension tile) {
		// Dimension width is the row and height the column; swapping them gives another tile.
		return getTileBounds(tile.width, tile.height);
	}

	/** @return the tile holding (x, y): Point.x is the row, Point.y the column */
	public Point getTileLocation(double x, double y) {
		// floor rather than a cast, so points before the offset get negative tiles: offset 0, tile
		// width 5 and x = -1 give column -1, where (int) would give 0.
		return new Point((int) Math.floor((y - verticalTilingOffset) / tileHeight),
				(int) Math.floor((x - horizontalTilingOffset) / tileWidth));
	}

	/**
	 * @return the tile holding (x, y), as a new point; it is not before the tile <code>from</code>
	 *         (row and column at least those of <code>from</code>), which is left unchanged
	 */
	public Point getTileLocation(double x, double y, Point from) {
		Point p = getTileLocation(x, y);
		if (from != null) {
			// A row or column before that of from is raised to it.
			p.x = Math.max(p.x, from.x);
			p.y = Math.max(p.y, from.y);
		}
		return p;
	}

	// ---------------------------------------------------------------- scale

	/** @return the largest scale (units per pixel) the layer is shown at */
	public double getVisibleFromScale() {
		return visibleFromScale;
	}

	/** @return the smallest scale (units per pixel) the layer is shown at */
	public double getVisibleToScale() {
		return visibleToScale;
	}

	public boolean isVisibleInScale(double scale) {
		double from = getVisibleFromScale();
		double to = getVisibleToScale();
		// min and max let the two scales be given in either order; both ends are inclusive.
		return scale <= Math.max(from, to) && scale >= Math.min(from, to);
	}

	public void setVisibleInScaleRange(double fromScale, double toScale) {
		this.visibleFromScale = fromScale;
		this.visibleToScale = toScale;
	}

	// ---------------------------------------------------------------- data

	public GeographicDataLoader getGeographicDataLoader() {
		return loader;
	}

	public void setGeographicDataLoader(GeographicDataLoader loader) {
		this.loader = loader;
	}

	public GeographicFeatureArray getGeographicFeatures() {
		return getGeographicFeatures(null, null);
	}

	public GeographicFeatureArray getGeographicFeatures(GeographicDataListener listener) {
		return getGeographicFeatures(null, listener);
	}

	/**
	 * @return the features in the view (all for a null view) that the loader has now; the rest
	 *         reach the listener when loaded
	 */
	public GeographicFeatureArray getGeographicFeatures(View view, GeographicDataListener listener) {
		if (loader == null)
			return null;
		return loader.getData(this, view, listener);
	}

	/** Like getGeographicFeatures, but only what the loader has without fetching. */
	public GeographicFeatureArray getGeographicFeaturesImmediately(View view, GeographicDataListener listener) {
		if (loader == null)
			return null;
		// Only a NetGeographicDataLoader can answer without fetching; other loaders go through
		// getData.
		if (loader instanceof NetGeographicDataLoader)
			return ((NetGeographicDataLoader) loader).getDataImmediately(this, view, listener);
		return loader.getData(this, view, listener);
	}

	public GeographicFeature getGeographicFeature(int id) {
		return getGeographicFeature(id, null);
	}

	public GeographicFeature getGeographicFeature(int id, GeographicDataListener listener) {
		if (loader == null)
			return null;
		return loader.getGeographicFeature(id, listener);
	}

	/**
	 * @return the feature nearest (x, y) within the tolerance, or null
	 */
	public GeographicFeature getGeographicFeatureAt(double x, double y, double tolerance) {
		return getGeographicFeatureAt(null, x, y, tolerance, tolerance, null);
	}

	public GeographicFeature getGeographicFeatureAt(double x, double y, double toleranceX, double toleranceY) {
		return getGeographicFeatureAt(null, x, y, toleranceX, toleranceY, null);
	}

	/**
	 * @param featureClass only features of this class count; null for all
	 * @return the feature nearest (x, y) among those whose bounds reach the rectangle of the
	 *         tolerances around (x, y) and whose distance is within the larger tolerance, or null
	 */
	public GeographicFeature getGeographicFeatureAt(Class<?> featureClass, double x, double y, double toleranceX,
			double toleranceY, GeographicDataListener listener) {
		GeographicFeatureArray features = getGeographicFeatures(
				new RectangularView(x - toleranceX, y - toleranceY, 2 * toleranceX, 2 * toleranceY), listener);
		if (features == null)
			return null;
		// The distance limit is the larger tolerance: with 2 and 5, a feature 4 away still counts
		// if its bounds reach the rectangle.
		double maxDistance = Math.max(toleranceX, toleranceY);
		GeographicFeature best = null;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < features.size(); i++) {
			GeographicFeature gf = features.getGeographicFeature(i);
			if (gf == null || (featureClass != null && !featureClass.isInstance(gf)))
				continue;
			// Cheap bounds test first, so the distance is computed only for features whose bounds
			// reach the rectangle.
			if (gf.getBoundsMaxX() < x - toleranceX || gf.getBoundsMinX() > x + toleranceX
					|| gf.getBoundsMaxY() < y - toleranceY || gf.getBoundsMinY() > y + toleranceY)
				continue;
			double d = gf.calculateMinimumDistance(x, y);
			// Strict < keeps the first of equally near features.
			if (d <= maxDistance && d < bestDistance) {
				best = gf;
				bestDistance = d;
			}
		}
		return best;
	}

	/**
	 * @return links to all features of the layer when its loader gives them, else null
	 */
	public CollectionItemArray getGeographicFeatureLinks(GeographicDataListener listener) {
		if (loader instanceof GeographicDataLoader2)
			return ((GeographicDataLoader2) loader).getGeographicFeatureLinks(listener);
		return null;
	}

	/**
	 * @return the listener that a layer of referenced features adds to the loaders of the layers
	 *         it refers to: data arriving there updates this layer
	 */
	public synchronized DataReadyListener getRefLayerDataReadyListener() {
		// Created once, lazily, under the layer lock, so every caller gets the same instance.
		if (refLayerDataReadyListener == null) {
			refLayerDataReadyListener = new DataReadyListener() {
				public void dataReady(Object source, int id, double weight, CollectionItemArray item, Shape geometry) {
					// false tells the listeners that no more updates follow this one.
					fireLayerDataUpdated(false);
					fireCollectionChangedEvent();
				}
			};
		}
		return refLayerDataReadyListener;
	}

	public LayerDatabaseLink getDatabaseLink() {
		return databaseLink;
	}

	public void setDatabaseLink(LayerDatabaseLink databaseLink) {
		// Identity check; setting the same link again sends no event.
		if (this.databaseLink == databaseLink)
			return;
		this.databaseLink = databaseLink;
		fireLayerDatabaseLinkChanged();
	}

	/** @return the label value of the feature as a link, or null */
	public HREF getLabelObject(GeographicFeature feature) {
		LayerDatabaseLink link = getDatabaseLink();
		return link == null ? null : firstHREF(link.getLabelField(), feature);
	}

	/** @return the tip value of the feature as a link, or null */
	public HREF getTipObject(GeographicFeature feature) {
		LayerDatabaseLink link = getDatabaseLink();
		return link == null ? null : firstHREF(link.getTipField(), feature);
	}

	private HREF firstHREF(String field, GeographicFeature feature) {
		if (field == null || feature == null)
			return null;
		Object value = getDatabaseLink().getValueAt(field, feature.getID());
		if (value == null)
			return null;
		// A value may hold several parts; the first HREF among them is returned.
		Object[] parts = StringToObjectParser.getObjects(value.toString());
		for (int i = 0; i < parts.length; i++)
			if (parts[i] instanceof HREF)
				return (HREF) parts[i];
		return null;
	}

	// ---------------------------------------------------------------- editing

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		if (this.editable == editable)
			return;
		this.editable = editable;
		// The old value is !editable, known different because of the check above.
		if (layerListeners != null && layerListeners.size() != 0)
			layerListeners.layerEditableChanged(new LayerEvent(this, LayerEvent.EDITABLE_CHANGED, !editable, editable));
	}

	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		if (this.editing == editing)
			return;
		this.editing = editing;
		if (layerListeners != null && layerListeners.size() != 0)
			layerListeners.layerEditingChanged(new LayerEvent(this, LayerEvent.EDITING_CHANGED, !editing, editing));
	}

	public boolean isExportable() {
		return exportable;
	}

	public void setExportable(boolean exportable) {
		this.exportable = exportable;
	}

	/**
	 * Moves a feature by (dx, dy). This layer cannot move its features.
	 * 
	 * @return true if the feature moved
	 */
	public boolean repositionGeographicFeature(GeographicFeature feature, double dx, double dy) {
		// Layers that can move features override this; false means nothing changed.
		return false;
	}

	/** Frees what the layer holds when it is no longer used. */
	protected void freeUpResources() {
		// Only a GeographicDataLoader2 has a cache to drop.
		if (loader instanceof GeographicDataLoader2)
			((GeographicDataLoader2) loader).invalidateCache();
	}

	// ---------------------------------------------------------------- collection

	public void addCollectionListener(CollectionListener l) {
		synchronized (this) {
			if (collectionListeners == null)
				collectionListeners = new ArrayList<CollectionListener>();
			// A listener is kept once; adding it again does nothing.
			if (collectionListeners.contains(l))
				return;
			collectionListeners.add(l);
		}
	}

	public synchronized void removeCollectionListener(CollectionListener l) {
		if (collectionListeners != null)
			collectionListeners.remove(l);
	}

	public void fireCollectionChangedEvent() {
		CollectionListener[] list;
		synchronized (this) {
			if (collectionListeners == null || collectionListeners.isEmpty())
				return;
			// Listeners are copied under the lock and called outside it, so no lock is held while
			// they run and a listener may add or remove listeners.
			list = collectionListeners.toArray(new CollectionListener[collectionListeners.size()]);
		}
		for (int i = 0; i < list.length; i++)
			list[i].collectionChanged(this);
	}

	/** @return the feature at this index of the loader (loaders give features by ID through getGeographicFeature, by index through get) */
	public CollectionItem get(int index) {
		// A layer without a loader holds nothing, so any index is out of range.
		if (loader == null)
			throw new IndexOutOfBoundsException("" + index);
		return loader.get(index, null);
	}

	public CollectionItem getByID(int id) {
		return getGeographicFeature(id);
	}

	public boolean contains(CollectionItem item) {
		if (!(item instanceof GeographicFeature))
			return false;
		GeographicFeature gf = (GeographicFeature) item;
		// A feature that knows its layer belongs here when that is this layer or a layer with the
		// same GUID; otherwise it is looked up by ID.
		if (gf.getLayer() != null)
			return gf.getLayer() == this || guid.equals(gf.getLayer().getGUID());
		return getGeographicFeature(gf.getID()) != null;
	}

	public int size() {
		return loader == null ? 0 : loader.getGeographicFeatureCount();
	}

	public boolean isEmpty() {
		return size() == 0;
	}

	public synchronized SelectionCollection getSelectionModel() {
		// Created lazily under the layer lock, so a layer has one selection model; the highlight
		// model below follows the same rule.
		if (selectionModel == null)
			selectionModel = new DefaultLayerSelectionModel(this);
		return selectionModel;
	}

	public synchronized SelectionCollection getHighlightModel() {
		if (highlightModel == null)
			highlightModel = new DefaultLayerSelectionModel(this);
		return highlightModel;
	}

	public int getSelectionMode() {
		return getSelectionModel().getSelectionMode();
	}

	public int getHighlightMode() {
		return getHighlightModel().getSelectionMode();
	}

	// ---------------------------------------------------------------- events

	public synchronized void addLayerListener(LayerListener listener) {
		// Null is ignored, and a listener already present is not added again.
		if (listener == null)
			return;
		if (layerListeners == null)
			layerListeners = new LayerListenerList();
		layerListeners.addIfAbsent(listener);
	}

	public synchronized void removeLayerListener(LayerListener listener) {
		if (layerListeners != null)
			layerListeners.remove(listener);
	}

	/** @return false if a listener vetoed the move */
	public boolean fireGeographicFeatureRepositioned(GeographicFeature feature, Point2D.Double oldPosition,
			Point2D.Double newPosition) {
		// With no listeners nothing can veto, so the change is allowed.
		if (layerListeners == null || layerListeners.size() == 0)
			return true;
		return layerListeners.layerGeographicFeatureRepositioned(
				new LayerEvent(this, LayerEvent.GEOGRAPHIC_FEATURE_REPOSITIONED, oldPosition, newPosition));
	}

	/** @return false if a listener vetoed the change of shape */
	public boolean fireGeographicFeatureReformed(GeographicFeature feature) {
		return fireGeographicFeatureReformed(feature, null);
	}

	/**
	 * @param oldBounds the bounds before the change, or null
	 * @return false if a listener vetoed the change of shape
	 */
	public boolean fireGeographicFeatureReformed(GeographicFeature feature, Rectangle2D.Double oldBounds) {
		if (layerListeners == null || layerListeners.size() == 0)
			return true;
		return layerListeners.layerGeographicFeatureReformed(
				new LayerEvent(this, LayerEvent.GEOGRAPHIC_FEATURE_REFORMED, oldBounds, feature));
	}

	/**
	 * @param record the database record the feature had, or null
	 * @return false if a listener vetoed the removal
	 */
	public boolean fireGeographicFeatureRemoved(GeographicFeature feature, Object[] record) {
		if (layerListeners == null || layerListeners.size() == 0)
			return true;
		return layerListeners.layerGeographicFeatureRemoved(new LayerGFRemovedEvent(this, feature, record));
	}

	/** @param more true when more updates follow */
	public void fireLayerDataUpdated(boolean more) {
		if (layerListeners != null && layerListeners.size() != 0)
			layerListeners.layerDataUpdated(new LayerEvent(this, LayerEvent.DATA_UPDATED, null, null, more));
	}

	public void fireLayerGeographicFeaturePropertiesChange(GeographicFeature feature) {
		if (layerListeners != null && layerListeners.size() != 0)
			layerListeners.layerGeographicFeaturePropertiesChanged(
					new LayerEvent(this, LayerEvent.GEOGRAPHIC_FEATURE_PROPERTIES_CHANGED, null, feature));
	}

	public void fireLayerDatabaseLinkChanged() {
		if (layerListeners != null && layerListeners.size() != 0)
			layerListeners.layerDatabaseLinkChanged(
					new LayerEvent(this, LayerEvent.DATABASE_LINK_CHANGED, null, databaseLink));
	}

	/** Tells the listeners that the layer was taken out of its region or parent layer. */
	public void fireRemovedFromParent() {
		if (layerListeners != null && layerListeners.size() != 0)
			layerListeners.layerRemovedFromParent(new LayerEvent(this, LayerEvent.REMOVED_FROM_PARENT, null, null));
	}
}
