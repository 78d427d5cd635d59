/*
 * Loads a layer's geographic features tile by tile. Data comes either from a cached remote table,
 * when built with a vector library, or through TileRequest against a tile library. loadFeatures
 * builds one DataRequest per call and records, per resolution level, which tiles are pending and
 * which listeners wait for each one. It passes remote work to the manager and returns the features
 * already held locally. The callbacks tileReady, tileNotExist and tileCancelled clear a tile's
 * pending mark, tell the interested requests and then notify the waiting listeners. cancelMatching
 * withdraws tiles for a view and a listener or group, aborting requests and re-requesting the
 * tiles still wanted; one ReentrantLock guards requests and both coverage maps.
 */
package gr.cydetro.map.model.loader.tileLibrary;

import gnu.trove.TIntHashSet;
import gnu.trove.TIntObjectHashMap;

import gr.cydetro.basicGeoCruislet.BasicGeoCruislet;
import gr.cydetro.cruiser.Cruislet;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRLT;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.dataManager.dbEngine.TileCoverage;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.cruiser.system.library.AbstractLibrary;
import gr.cydetro.cruiser.system.library.TileLibrary;
import gr.cydetro.cruiser.system.library.VectorLayerLibrary;
import gr.cydetro.database.engine.GeoTable;
import gr.cydetro.database.engine.IntegerTableField;
import gr.cydetro.database.engine.Table;
import gr.cydetro.jp2load.JP2Load;
import gr.cydetro.map.model.ArbitraryView;
import gr.cydetro.map.model.EllipticalView;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.TileIterator;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.collection.DynamicCollection;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.GeographicDataLoader2;
import gr.cydetro.map.model.loader.TileAuthority;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.map.model.loader.event.GeographicDataListener2;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.tableModel.event.BatchFetchJobEvent;
import gr.cydetro.tableModel.event.CellEvent;
import gr.cydetro.tableModel.event.RemoteDataListener;
import gr.cydetro.thematicBrowser.ThematicBrowser;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.Timer;

/**
 * The tile callbacks receive the tile column i, row j, the level the tile was requested at and the
 * level its data came from; pending state is kept per request level and missing-tile state per
 * data level.
 */
public class LayerLibraryLoader implements GeographicDataLoader2,
		RemoteDataListener, TileAuthority {

	/**
	 * Holds a TileLibrary or a VectorLayerLibrary, depending on the constructor; the tile
	 * constructor accepts null here and only prints a warning.
	 */
	private AbstractLibrary library;
	/**
	 * Set only by the vector-library constructor, and non-null only there; every method checks it
	 * for null to choose between the table path and the TileRequest path.
	 */
	private TableCachedRLT table;
	private Layer layer;
	/**
	 * Receives remote requests through a(...) and cancelRequest; its maps c (images) and d
	 * (elevation) are filled by tileReady and looked up by isDataAvailable.
	 */
	LayerLibraryLoaderManager manager;

	// Keeping state
	public TIntObjectHashMap pendingTilesMap;
	/**
	 * Maps resolution level to the coverage of tiles reported missing, which table requests
	 * receive; pendingTilesMap likewise maps level to a coverage whose marked tiles carry the
	 * ArrayList of listeners waiting for that tile.
	 */
	public TIntObjectHashMap notExistingTilesMap;
	/**
	 * Requests that are still outstanding; the loops over it work on a clone, because entries can
	 * be removed while one is walked.
	 */
	public ArrayList<DataRequest> requests;
	/**
	 * Guards requests, pendingTilesMap and notExistingTilesMap; it is reentrant, so cancelMatching
	 * can call tileCancelled and loadFeatures while holding it.
	 */
	ReentrantLock lock;

	public final static String DATA_2D_SUFFIX = decode(""),
			DATA_ELEVATION_SUFFIX = decode(""),
			DATA_IMAGE_SUFFIX = decode("");

	/**
	 * Fallback view, and the view that cancelAll and cancelGroupAll pass; cancelMatching compares
	 * against this instance by identity, so every tile becomes a candidate without a contains
	 * test.
	 */
	private static final View worldView = new RectangularView(
			Double.MAX_VALUE / 4, Double.MAX_VALUE / 4, Double.MAX_VALUE / 2,
			Double.MAX_VALUE / 2);

	/**
	 * Tile-library variant: manager and layer must be non-null, a null library is only reported,
	 * and a failure of JP2Load.initialize is printed and not rethrown; table stays null, so all
	 * loading goes through TileRequest.
	 */
	public LayerLibraryLoader(final LayerLibraryLoaderManager manager,
			final Layer layer, final TileLibrary library) {
		if (manager == null)
			throw new IllegalArgumentException(strings[0]);
		this.manager = manager;
		if (layer == null)
			throw new IllegalArgumentException(strings[1]);
		this.layer = layer;
		this.library = library;
		
		if(library == null)
		{
			System.err.println(new StringBuilder(strings[2]).append(layer.getGUID()).toString());
		}
		try {
			 JP2Load.initialize(); 
		}
		catch (Exception e) {
		  e.printStackTrace();
		}

		initState();
	}

	/**
	 * Vector-library variant: all three arguments are required, and the table is looked up by the
	 * layer GUID with dots turned into underscores, so a GUID "a.b" asks for table "a_b".
	 */
	public LayerLibraryLoader(final LayerLibraryLoaderManager manager,
			final Layer layer, final VectorLayerLibrary library) {
		if (manager == null || layer == null || library == null)
			throw new IllegalArgumentException(strings[5]);
		this.manager = manager;
		this.layer = layer;
		this.library = library;
		table = (TableCachedRLT) library.getTable(layer.getGUID()
				.replace('.', '_'));
		initState();
		TileRequest.f.clear();
	}

	/**
	 * Both constructors call this last, so each loader starts with its own lock and empty request
	 * list and coverage maps.
	 */
	private final void initState() {
		lock = new ReentrantLock();
		requests = new ArrayList<DataRequest>();
		pendingTilesMap = new TIntObjectHashMap();
		notExistingTilesMap = new TIntObjectHashMap();
	}

	/**
	 * Queued request: tiles not held locally are sent to the manager and reported to target later.
	 */
	@Override
	public GeographicFeatureArray getData(Layer layer, View view,
			GeographicDataListener target) {
		return loadFeatures(layer, view, target, false, false, null);
	}

	/**
	 * immediate is true: the request is neither stored nor handed to the manager, and its remote
	 * part is loaded synchronously through loadImmediately.
	 */
	@Override
	public GeographicFeatureArray getDataImmediately(Layer layer,
			View view, GeographicDataListener target) {
		return loadFeatures(layer, view, target, false, true, null);
	}

	/**
	 * Local-only (onlyImmediateAvailable) unless the layer is the last representation of its
	 * multi-representation parent; that finest representation still goes remote, while plain
	 * layers and coarser representations return only what is cached.
	 */
	@Override
	public GeographicFeatureArray getAvailableData(Layer layer,
			View view, GeographicDataListener target) {
		final MultipleRepresentationLayer multilayer = layer
				.getMultipleRepresentationLayerParent();
		return loadFeatures(
				layer,
				view,
				target,
				(multilayer == null || multilayer.getRepresentation(
						multilayer.getRepresentationCount(layer.getProjection()) - 1,
						layer.getProjection()) != layer),
				false, null);
	}

	/**
	 * onlyImmediateAvailable skips request storage, listener registration and the remote call;
	 * immediate loads the remote part in this thread. extraTiles, passed only by cancelMatching,
	 * forces tile addresses into the new request.
	 */
	private GeographicFeatureArray loadFeatures(Layer layer, Shape region,
			GeographicDataListener target, boolean onlyImmediateAvailable,
			boolean immediate, ArrayList<Dimension> extraTiles) {

		// Translating to View
		View view = null;
		// Any Shape is accepted: rectangles and ellipses become the matching views, and other
		// shapes are wrapped in an ArbitraryView.
		if (!(region instanceof View)) {
			if (region instanceof Rectangle2D)
				view = new RectangularView((Rectangle2D) region);
			else if (region instanceof Ellipse2D) {
				final Ellipse2D ellipse = (Ellipse2D) region;
				view = new EllipticalView(ellipse.getX(), ellipse.getY(),
						ellipse.getWidth(), ellipse.getHeight());
			} else
				view = new ArbitraryView(region);
		} else
			view = (View) region;
		if (view == null)
			view = worldView;

		// The level parsed from the layer GUID keys both coverage maps for this request.
		final int dataRequestResolution = resolutionOf(layer);

		DataRequest request;
		GeographicFeatureArray gfHolder = null;
		lock.lock();
		try {
			// Creating request object
			final TileCoverage pendingTiles = pendingCoverage(dataRequestResolution);
			final TileCoverage notExistingTiles = notExistingCoverage(dataRequestResolution);
			// With a table, the table builds the request against the current pending and missing
			// coverages; otherwise a TileRequest reads from the tile library.
			request = (table != null) ? table
					.getGeographicFeatures(
							this,
							layer,
							view.getMinimumX(),
							view.getMinimumY(),
							view.getMaximumX(),
							view.getMaximumY(),
							dataRequestResolution, null, this, target,
							pendingTiles, notExistingTiles,
							false) : new TileRequest(this,
					(TileLibrary) library, layer, view, dataRequestResolution,
					target, immediate);

			// The tiles cancelMatching re-requests are appended to both the remote list and the
			// address list, so the new request covers them even if the region alone would not.
			if (extraTiles != null) {
				request.getRemoteTiles().addAll(extraTiles);
				for (int i = extraTiles.size() - 1; i >= 0; --i)
					request.tileAddresses.add(extraTiles.get(i));
			}
			// Adding request if necessary
			if (request.a() > 0 && !onlyImmediateAvailable) {
				boolean newRequest = false;
				for (final Dimension address : request.remoteTiles) {
					final ArrayList<GeographicDataListener> listeners = (ArrayList<GeographicDataListener>) pendingTiles
							.getMarkedTileValue(address.width, address.height);
					if (listeners == null || !listeners.contains(target)) {
						newRequest = true;
						break;
					}
				}
				if (newRequest && !immediate)
					requests.add(request);
			}

			// Fetching local tiles
			if (request.getLocalGeographicFeatures() != null) {
				gfHolder = (GeographicFeatureArray) request
						.getLocalGeographicFeatures().clone();
				request.getLocalGeographicFeatures().clear();
			}

			// shouldGoRemote is consulted only when remote loading is allowed at all.
			boolean goRemote = (!onlyImmediateAvailable && request
					.shouldGoRemote());

			// Each tile address is marked pending, with a new listener list when none exists, and
			// target is added once; a null target, as in re-requests from cancelMatching, marks
			// the tile without adding a listener.
			if (!onlyImmediateAvailable) {
				for (final Dimension address : request.tileAddresses) {
					ArrayList<GeographicDataListener> listeners = (ArrayList<GeographicDataListener>) pendingTiles
							.getMarkedTileValue(address.width, address.height);
					if (listeners == null)
					{
						listeners = new ArrayList<GeographicDataListener>();
						pendingTiles.markTile(address.width, address.height,
								listeners);
					}
					if (target != null && !listeners.contains(target))
						listeners.add(target);
				}
			}
			// requestCount counts hand-offs to the manager across all loaders; the static timer
			// halves it over time.
			if (goRemote && !immediate) {
				requestCount++;
				manager.a(request);
			}
		} finally {
			lock.unlock();
		}

		// The immediate load runs after the lock is released, and its features are appended to the
		// locally fetched ones.
		if (request.a() > 0 && immediate) {
			gfHolder.add(request.loadImmediately(target));
		}
		return gfHolder;
	}

	/**
	 * Finds the marker held in strings[4] in the GUID and parses the text starting five characters
	 * after its start; a missing marker or a non-numeric tail gives level 0.
	 */
	private int resolutionOf(final Layer layer) {
		int level = 0;
		try {
			int i = layer.getGUID().indexOf(strings[4]);
			if (i == -1)
				throw new Exception(strings[3]);
			level = Integer.parseInt(layer.getGUID().substring(i + 5));
		} catch (Exception e) {
			level = 0;
		}
		return level;
	}

	/**
	 * Searches the representations from last to first for one whose GUID level equals
	 * resolutionLevel, returning null if none does; a plain layer is returned whatever the level.
	 */
	private Layer layerAt(int resolutionLevel) {
		if (layer instanceof MultipleRepresentationLayer) {
			final MultipleRepresentationLayer multiRepresentationLayer = (MultipleRepresentationLayer) layer;
			final Projection p = layer.getProjection();
			for (int i = multiRepresentationLayer.getRepresentationCount(p) - 1; i >= 0; i--) {
				final Layer rep = multiRepresentationLayer.getRepresentation(i,
						p);
				if (resolutionOf(rep) == resolutionLevel)
					return multiRepresentationLayer.getRepresentation(i, p);
			}
			return null;
		} else
			return layer;
	}

	/**
	 * An image or elevation tile that arrives as exactly one feature is cached in the manager:
	 * elevation layers in d, others in c, keyed by TileRequest.a for this library and tile. Every
	 * stored request interested in the tile is told, the table coverage is marked at the data
	 * level and the pending mark is cleared. Listeners get dataReady after the lock is released.
	 */
	@Override
	public void tileReady(final int i, final int j,
			final int requestResolutionLevel, final int dataResolutionLevel,
			final GeographicFeatureArray holder) {

		final Dimension dimension = new Dimension(i, j);
		ArrayList listeners;

		lock.lock();
		try {
			final TileCoverage pendingTiles = pendingCoverage(requestResolutionLevel);
			listeners = (ArrayList) pendingTiles.getMarkedTileValue(i, j);

			if ((layer.isImageLayer() || layer.isElevationLayer())
					&& holder.size() == 1) {
				((layer.isElevationLayer()) ? manager.d
						: manager.c).put(TileRequest.a(new StringBuilder(),
						library, i, j), holder.getGeographicFeature(0));
			}

			// The clone keeps the loop stable if the request list changes while requests are told
			// about the tile.
			final ArrayList r = (ArrayList) requests.clone();
			for (int k = 0, size = r.size(); k < size; k++) {
				final DataRequest request = (DataRequest) r.get(k);
				if (request.isInterestedIn(dimension))
					request.a(i, j);
			}

			// Marking at the data level is what isDataAvailable reads on the table path.
			if (table != null) {
				table.getTileCoverage(dataResolutionLevel).markTile(i, j);
			}

			pendingTiles.unmarkTile(i, j);
		} finally {
			lock.unlock();
		}

		// A null holder gives null bounds; the listener list read before unmarking is still
		// notified.
		Rectangle2D tileBounds = null;
		if (holder != null) {
			tileBounds = holder.getBounds();
		}
		if (listeners != null) {
			for (int k = 0, size = listeners.size(); k < size; k++) {
				((GeographicDataListener) listeners.get(k)).dataReady(layer,
						layer.getType(), layer.getVisibleFromScale(), holder,
						tileBounds);
			}
		}
	}

	/**
	 * The tile is recorded as missing at the data level and unmarked at the request level; waiting
	 * listeners then get dataDonotExist with reason 2. The bounds come from the representation at
	 * the data level on the table path, otherwise from this layer.
	 */
	@Override
	public void tileNotExist(final int i, final int j,
			final int requestResolutionLevel, final int dataResolutionLevel) {

		final Dimension dimension = new Dimension(i, j);
		ArrayList listeners;

		lock.lock();
		try {
			final TileCoverage pendingTiles = pendingCoverage(requestResolutionLevel), notExistingTiles = notExistingCoverage(dataResolutionLevel);

			listeners = (ArrayList) pendingTiles.getMarkedTileValue(i, j);

			notExistingTiles.markTile(i, j);

			pendingTiles.unmarkTile(i, j);

			final ArrayList r = (ArrayList) requests.clone();
			for (int k = 0, size = r.size(); k < size; k++) {
				final DataRequest request = (DataRequest) r.get(k);
				if (request.isInterestedIn(dimension))
					request.a(i, j);
			}
		} finally {
			lock.unlock();
		}
		final Layer reportingLayer = (table != null) ? layerAt(dataResolutionLevel)
				: layer;
		final int reason = 2;
		final Rectangle2D request2 = reportingLayer.getTileBounds(i, j);
		if (listeners != null) {
			for (int k = 0, size = listeners.size(); k < size; k++) {
				((GeographicDataListener) listeners.get(k)).dataDonotExist(
						layer, reportingLayer.getType(),
						reportingLayer.getVisibleFromScale(), reason, request2);
			}
		}

	}

	/**
	 * Only listeners equal to target, or GeographicDataListener2 instances whose group identifier
	 * equals it, are removed and told reason 3; others keep waiting. For example, with listeners A
	 * and B both in group G and target G, both are removed and the tile's pending mark is cleared.
	 */
	public void tileCancelled(final int i, final int j,
			final int requestResolutionLevel,
			final int dataResolutionLevel, Object target) {
		if (target == null)
			target = this;
		final Dimension dimension = new Dimension(i, j);
		ArrayList listeners = new ArrayList();

		lock.lock();
		try {
			final TileCoverage pendingTiles = pendingCoverage(requestResolutionLevel);

			ArrayList ls = (ArrayList) pendingTiles.getMarkedTileValue(i, j);
			if (ls != null) {
				for (int k = ls.size() - 1; k >= 0; k--) {
					final GeographicDataListener l = (GeographicDataListener) ls
							.get(k);
					if (target.equals(l)
							|| (l instanceof GeographicDataListener2 && target
									.equals(((GeographicDataListener2) l)
											.getGroupIdentifier()))) {
						ls.remove(l);
						listeners.add(l);
					}
				}
				// The tile stays pending while any listener still waits for it.
				if (ls.size() == 0)
					pendingTiles.unmarkTile(i, j);
			}

			final ArrayList r = (ArrayList) requests.clone();
			for (int k = 0, size = r.size(); k < size; k++) {
				final DataRequest request = (DataRequest) r.get(k);
				if (request.isInterestedIn(dimension))
					request.a(i, j);
			}
		} finally {
			lock.unlock();
		}
		final Layer reportingLayer = (table != null) ? layerAt(dataResolutionLevel)
				: layer;
		final int reason = 3;
		Rectangle2D request2 = null;
		if (reportingLayer != null) {
			request2 = reportingLayer.getTileBounds(i, j);
		}
		for (int k = 0, size = listeners.size(); k < size; k++) {
			((GeographicDataListener) listeners.get(k)).dataDonotExist(layer,
					reportingLayer.getType(),
					reportingLayer.getVisibleFromScale(), reason, request2);
		}
	}

	/**
	 * Removes the finished request so later tile callbacks and cancellations no longer see it;
	 * other objects are ignored.
	 */
	@Override
	public void requestFinished(final Object o) {
		if (!(o instanceof DataRequest))
			return;
		lock.lock();
		final DataRequest request = (DataRequest) o;
		try {
			requests.remove(request);
		} finally {
			lock.unlock();
		}
	}

	// Tile coverages per resolution level, created on demand
	TileCoverage pendingCoverage(final int level) {
		// Created lazily per level, so a level with no requests yet yields an empty coverage;
		// every caller in this class holds lock.
		TileCoverage pendingTiles = (TileCoverage) pendingTilesMap.get(level);
		if (pendingTiles == null) {
			pendingTiles = new TileCoverage();
			pendingTilesMap.put(level, pendingTiles);
		}
		return pendingTiles;
	}

	/**
	 * Same lazy per-level creation as pendingCoverage, for tiles known not to exist.
	 */
	TileCoverage notExistingCoverage(final int level) {
		TileCoverage notExistingTiles = (TileCoverage) notExistingTilesMap
				.get(level);
		if (notExistingTiles == null) {
			notExistingTiles = new TileCoverage();
			notExistingTilesMap.put(level, notExistingTiles);
		}
		return notExistingTiles;
	}

	// Cancel operations:
	public void cancelAll(final GeographicDataListener target) {
		// worldView together with remaining=false makes every tile a candidate, so target is
		// withdrawn everywhere.
		cancelMatching(worldView, target, null, false);
	}

	/**
	 * The group variants match listeners through GeographicDataListener2.getGroupIdentifier
	 * instead of by equality.
	 */
	public void cancelGroupAll(final Object groupID) {
		cancelMatching(worldView, null, groupID, false);
	}

	/**
	 * remaining=true flips the test: only tiles that do not intersect view are candidates, so the
	 * tiles inside view are kept.
	 */
	public void cancelExcluding(final View view,
			final GeographicDataListener target) {
		cancelMatching(view, target, null, true);
	}

	public void cancelGroupExcluding(final View view, final Object groupID) {
		cancelMatching(view, null, groupID, true);
	}

	/**
	 * Cancels only tiles whose bounds lie wholly inside view.
	 */
	public void cancel(final View view, final GeographicDataListener target) {
		cancelMatching(view, target, null, false);
	}

	public void cancelGroup(final View view, final Object groupID) {
		cancelMatching(view, null, groupID, false);
	}

	/**
	 * Shared by all loaders; raised in loadFeatures and decayed by RepaintTimerListener.
	 */
	static int requestCount = 0;
	/**
	 * Tick counter of the timer, reset every fourth tick.
	 */
	static float scale = 0;
	static float[] floatTable = null;
	/**
	 * Fires every 150 ms from class initialisation onward, so requestCount decays every 600 ms
	 * regardless of how many loaders exist.
	 */
	final static Timer repaintTimer = new Timer(150, new RepaintTimerListener());
	static {
		repaintTimer.setRepeats(true);
		repaintTimer.start();
	}

	/**
	 * For each stored request, sorts its remote tiles into cancelled and remaining. A candidate
	 * tile is cancelled when every listener waiting on it matches; otherwise only the matching
	 * listeners are dropped and notified. The request is then left alone, aborted outright, or
	 * aborted and re-issued for its remaining tiles.
	 */
	private void cancelMatching(final View view,
			final GeographicDataListener target, final Object groupID,
			final boolean remaining) {

		// Listeners match either directly or by their group identifier
		final Object match = (groupID != null) ? groupID
				: ((target != null) ? target : this);

		final ArrayList<Dimension> cancelledTiles = new ArrayList<Dimension>();
		final ArrayList<Dimension> remainingTiles = new ArrayList<Dimension>();

		Rectangle2D.Double tileBounds = new Rectangle2D.Double();

		lock.lock();
		try {
			// Walks a copy backwards, since requests are removed and re-added during the loop.
			final ArrayList r = (ArrayList) requests.clone();

			for (int k = r.size() - 1; k >= 0; k--) {
				final DataRequest request = (DataRequest) r.get(k);

				// Requests carrying localCancelMark are skipped entirely.
				if (request.localCancelMark)
					continue;

				// Requests whose level has no matching representation are skipped, since no tile
				// bounds can be computed for them.
				final Layer reportingLayer = layerAt(request.requestResolutionLevel);
				if (reportingLayer == null)
					continue;

				remainingTiles.clear();
				cancelledTiles.clear();

				final TileCoverage pendingCoverage = pendingCoverage(request.requestResolutionLevel);

				for (final Iterator it = request.getRemoteTiles().iterator(); it
						.hasNext();) {
					final Dimension address = (Dimension) it.next();
					// The same rectangle is refilled for each tile to avoid allocating one per
					// tile.
					tileBounds = (Rectangle2D.Double) reportingLayer
							.getTileBounds(address.width, address.height,
									tileBounds);

					final boolean candidate = remaining ? !view
							.intersects(tileBounds)
							: (view == worldView || view.contains(tileBounds));
					boolean cancelled = false;
					if (candidate) {
						final ArrayList listeners = (ArrayList) pendingCoverage
								.getMarkedTileValue(address.width,
										address.height);
						if (listeners != null) {
							// A tile is cancelled only when all its listeners match
							boolean allMatch = true;
							for (int n = listeners.size() - 1; allMatch
									&& n >= 0; n--) {
								final Object l = listeners.get(n);
								allMatch = match.equals(l)
										|| (l instanceof GeographicDataListener2 && match
												.equals(((GeographicDataListener2) l)
														.getGroupIdentifier()));
							}
							if (allMatch) {
								cancelled = true;
								cancelledTiles.add(address);
							} else {
								for (int n = listeners.size() - 1; n >= 0; n--) {
									final GeographicDataListener l = (GeographicDataListener) listeners
											.get(n);
									if (match.equals(l)
											|| (l instanceof GeographicDataListener2 && match
													.equals(((GeographicDataListener2) l)
															.getGroupIdentifier()))) {
										listeners.remove(n);
										l.dataDonotExist(layer,
												reportingLayer.getType(),
												reportingLayer
														.getVisibleFromScale(),
												3, tileBounds);
									}
								}
							}
						}
					}
					if (!cancelled)
						remainingTiles.add(address);
				}

				// totalTiles is the number of cancelled tiles, not of all tiles.
				final int remainingTileCount = remainingTiles.size(), totalTiles = cancelledTiles
						.size();

				// When every remote tile was cancelled, the whole request is aborted and each of
				// its tiles is reported, using a copy of the tile list taken before the abort.
				if (remainingTileCount == 0) {
					if (totalTiles != 0) {
						final CopyOnWriteArrayList tiles = (CopyOnWriteArrayList) request.remoteTiles
								.clone();
						this.manager.cancelRequest(request);
						request.abort();
						requests.remove(request);
						for (final Iterator it = tiles.iterator(); it
								.hasNext();) {
							final Dimension dimension = (Dimension) it.next();
							tileCancelled(dimension.width, dimension.height,
									request.requestResolutionLevel,
									request.dataResolutionLevel, match);
						}
					}
					continue;
				}
				if (totalTiles == 0)
					continue;

				// Small partial cancellations of requests not yet connected are kept
				if (request.getStatus() != 2 && totalTiles <= 3
						&& (float) totalTiles / remainingTileCount < 0.25f)
					continue;

				// This point is reached when the keep-small rule did not apply; for example, 3
				// cancelled against 10 remaining gives 0.3, not below 0.25, so the request is
				// aborted, while 2 against 10 (0.2) would have been kept unless its status was 2.
				this.manager.cancelRequest(request);
				request.abort();
				requests.remove(request);

				for (int n = totalTiles - 1; n >= 0; n--) {
					final Dimension dimension = cancelledTiles.get(n);
					tileCancelled(dimension.width, dimension.height,
							request.requestResolutionLevel,
							request.dataResolutionLevel, match);
				}

				// Requesting again the tiles that are still wanted
				final Area area = new Area();
				// The remaining tiles' bounds are merged into one Area, which becomes the region
				// of the replacement request.
				final Rectangle2D.Double remainingBounds = new Rectangle2D.Double();
				for (int n = remainingTileCount - 1; n >= 0; n--) {
					final Dimension dimension = remainingTiles.get(n);
					area.add(new Area(reportingLayer.getTileBounds(
							dimension.width, dimension.height,
							remainingBounds)));
				}
				// A null target registers no new listeners; the remaining tiles keep their
				// existing listener lists, and the tile list is passed explicitly through
				// extraTiles.
				loadFeatures(reportingLayer, area, null, false, false,
						(ArrayList<Dimension>) remainingTiles.clone());
			}
		} finally {
			lock.unlock();
		}
	}

	// GeographicDataLoader implementation:
	@Override
	public boolean isDataAvailable(final Layer layer, final View view) {
		// Table path: true as soon as any tile of the view is marked in the table's coverage at
		// the layer's level; an absent coverage means nothing is available.
		if (table != null)
		{
			final TileCoverage tileCoverage = table.getTileCoverage(resolutionOf(layer));
			if (tileCoverage == null)
				return false;
			for (final TileIterator it = new TileIterator(layer, view); it
					.hasNext();) {
				final Dimension d = (Dimension) it.next();
				if (tileCoverage.isTileMarked(d.width, d.height))
					return true;
			}
			return false;
		} else {
			// Tile path: the builder is reused to form each cache key; elevation layers are looked
			// up in manager.d and all others in manager.c.
			final StringBuilder sb = new StringBuilder();
			for (final TileIterator it = new TileIterator(layer, view); it
					.hasNext();) {
				final Dimension d = (Dimension) it.next();
				if (layer.isElevationLayer()
						&& manager.d.containsKey(TileRequest.a(sb, library, d.width, d.height)))
					return true;
				else if (!layer.isElevationLayer()
						&& manager.c.containsKey(TileRequest.a(sb, library, d.width, d.height)))
					return true;
			}
			return false;
		}
	}

	@Override
	public CollectionItemArray getGeographicFeatureLinks(
			GeographicDataListener gdl) {
		// Fetches all records for the active channel's locale and then builds one link per cached
		// row; rows whose ID cannot be read as an Integer are skipped silently. Tile-library
		// loaders return null.
		if (table != null) {
			table.getAllRecords(manager.a.getCaptain().getActiveChannel()
					.getLocale());
			final TableCachedRLT t = table;
			final Table cache = ((TableCachedRT) t).getCacheBase();
			final CollectionItemArray list = new CollectionItemArray(
					cache.getRecordCount());

			final int recordIDFieldIndex = cache.getFieldIndex(t
					.getRecordIDField());
			for (int k = 0, l = cache.getRecordCount(); k < l; k++) {
				try {
					final int rec = (Integer) cache.getValueAt(
							recordIDFieldIndex, k);
					list.add(new GeographicFeatureLink(layer.getGUID(), rec));
				} catch (Exception e) {
				}
			}
			if (gdl != null) {
				gdl.dataReady(this, layer.getType(),
						layer.getVisibleFromScale(), list, layer.getBounds());
			}
			return list;
		}
		return null;
	}

	@Override
	public int getGeographicFeatureCount() {
		// -1 marks a loader without a table, where no record count exists.
		if (table != null)
			return table.getRecordCount();
		else
			return -1;
	}

	@Override
	public GeographicFeature getGeographicFeature(final int id,
			GeographicDataListener cruislet) {
		// Tries each representation from last to first and returns the first geometry found; a
		// plain layer reads level 0 only. Returns null without a table.
		if (table != null) {
			if (layer instanceof MultipleRepresentationLayer) {
				final MultipleRepresentationLayer multiRepresentationLayer = (MultipleRepresentationLayer) layer;
				final Projection p = layer.getProjection();
				for (int i = multiRepresentationLayer.getRepresentationCount(p) - 1; i >= 0; i--) {
					final Layer rep = multiRepresentationLayer.getRepresentation(i,
							p);
					final Object gdhObject = (cruislet != null) ? table.getGeometryData(id,
							(resolutionOf(rep)), cruislet) : table
							.getGeometryData(id, resolutionOf(rep));
					if (gdhObject != null
							&& gdhObject instanceof GeographicFeature)
						return (GeographicFeature) gdhObject;
				}
				return null;
			} else {
				final Object gdhObject = table.getGeometryData(id, 0, cruislet);
				if (gdhObject != null && gdhObject instanceof GeographicFeature)
					return (GeographicFeature) gdhObject;
				else
					return null;
			}
		}
		return null;
	}

	public GeographicFeature getGeographicFeature(final int id,
			final int resolutionLevel, GeographicDataListener cruislet) {
		// Reads exactly the given level, with no fallback to other representations.
		if (table != null) {
			Object result = table.getGeometryData(id, resolutionLevel,
					cruislet);
			if (result instanceof GeographicFeature)
				return (GeographicFeature) result;
			else
				return null;
		} else
			return null;
	}

	@Override
	public GeographicFeature get(final int recordID, GeographicDataListener cruislet) {
		// Maps the local record ID through the data map and reads the geometry field directly,
		// trying every projection and each representation from last to first; a plain layer reads
		// level 0.
		if (table != null) {
			final int remoteRecord = table.getDataMap().getRecordID(recordID);
			if (layer instanceof MultipleRepresentationLayer) {
				final MultipleRepresentationLayer multiRepresentationLayer = (MultipleRepresentationLayer) layer;
				for (Projection p : (Set<Projection>) multiRepresentationLayer.projectionSet()) {
					for (int i = multiRepresentationLayer
							.getRepresentationCount(p) - 1; i >= 0; i--) {
						final Layer rep = multiRepresentationLayer
								.getRepresentation(i, p);
						final Object gdhObject = table.getValueAt(table
								.getGeometryFieldName(resolutionOf(rep)),
								remoteRecord);
						if (gdhObject != null
								&& gdhObject instanceof GeographicFeature)
							return (GeographicFeature) gdhObject;
					}
				}
				return null;
			} else {
				final Object gdhObject = table.getValueAt(
						table.getGeometryFieldName(0), remoteRecord);
				if (gdhObject != null && gdhObject instanceof GeographicFeature)
					return (GeographicFeature) gdhObject;
			}
		}
		return null;
	}

	@Override
	public boolean isGeographicFeatureAvailable(int recordID) {
		// Finds the rows whose auto-key field equals recordID and checks only the first of them:
		// true if any field whose name starts with the geometry base name holds a non-null cell.
		// Lookup failures are printed and give false.
		if (table == null)
			return false;

		final TableCachedRLT table = this.table;
		final String key = ((RemoteTableMetadata) table.getMetadata())
				.getAutoKey().name;
		final GeoTable gt = ((GeoTable) table
				.getCache());

		try {
			IntegerTableField tableField = ((IntegerTableField) gt
					.getTableField(key));
			final TIntHashSet recordIDs = tableField.find(recordID);
			if (recordIDs != null && recordIDs.size() > 0) {
				// check for availability
				final int firstRecord = recordIDs.iterator().next();

				final String baseGFName = gt.getGeometryFieldNameBase();
				final String[] fieldNames = gt.getFieldNames();
				for (int i = 0; i < fieldNames.length; i++) {
					final String name = fieldNames[i];
					if (!name.startsWith(baseGFName))
						continue;
					if (gt.getCell(name, firstRecord) != null)
						return true;
				}
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Single-cell fetches need no action here.
	 */
	@Override
	public void cellFetched(final CellEvent ce) {
	}

	@Override
	public void batchFetchJobFinished(BatchFetchJobEvent event) {
		// At viewing angle 0 the whole draw pane is marked dirty before the repaint; the thematic
		// browser is recalculated only when its working collection draws from this layer.
		if (manager.a.getCaptain().getMapViewer()
				.getViewingAngle() == 0.0f) {
			manager.a.getCaptain().getMapViewer()
					.getMapBoard().getDrawPane().addAllDirtyRegion();
		}
		manager.a.getCaptain().getMapViewer().repaint();
		final GeoChannel channel = (GeoChannel) manager.a.getCaptain()
				.getActiveChannel();
		if (channel != null) {
			final Cruislet cruislet = channel.getCruislet();
			if (cruislet instanceof BasicGeoCruislet) {
				final BasicGeoCruislet basicGeoCruislet = (BasicGeoCruislet) cruislet;
				final ThematicBrowser timeBrowser = basicGeoCruislet
						.getThematicBrowser();
				final DynamicCollection browserCollection = timeBrowser
						.getWorkingCollection();
				if (browserCollection != null
						&& browserCollection.getSourceCount() > 0
						&& browserCollection
								.hasSource(layer)) {
					browserCollection.recalculate();
					timeBrowser.repaint();
				}
			}
		}
	}

	/**
	 * Null for loaders built on a tile library.
	 */
	public TableCachedRLT getTable() {
		return table;
	}

	@Override
	public int getPendingJobCount() {
		// Sums the marked tiles over all resolution levels; a tile pending at two levels counts
		// twice.
		int count = 0;
		Object[] values = pendingTilesMap.getValues();
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				final TileCoverage tc = (TileCoverage) values[i];
				count += tc.countMarked();
			}
		} else
			return 0;
		return count;
	}

	public Layer getLayer() {
		return this.layer;
	}

	// Periodically decays the request counter
	private static class RepaintTimerListener implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Every fourth tick requestCount is halved, and results of 4 or less become 0; for
			// example, 40 goes to 20, 10 and 5, then to 0.
			if ((((++scale)) % 4) == 0) {
				scale = 0;
				if ((requestCount = requestCount >> 1) <= 4)
					requestCount = 0;
			}
		}
	}

	public static final String SRC_VERSION_INFO = decode("");
	public static int mode = 0;
	/**
	 * Hold the constructor error messages (0, 1 and 5), the missing-library warning (2), the level
	 * marker searched in GUIDs (4) and the exception text used when it is absent (3).
	 */
	private static String[] strings = new String[] { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	/**
	 * XORs each character with one of five fixed keys chosen by its position modulo 5, so
	 * characters 0 and 5 share a key; applying it twice gives back the input, and the result is
	 * interned.
	 */
	private static String decode(final String s) {
		final char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 56;
				break;
			case 1:
				key = 5;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 87;
				break;
			default:
				key = 92;
				break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c).intern();
	}
}
