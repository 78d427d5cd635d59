/*
 * Loads the features of one layer in one of two modes: when table is null it builds TileRequest
 * objects over a tile library, and otherwise it asks the layer's remote table to build the
 * request. A fetch builds a request and records, in a pending TileCoverage for the layer's
 * resolution index, which listeners wait for each tile. The request is then run on the calling
 * thread or handed to the manager. The tileReady, tileNotExist and tileCancelled callbacks clear
 * those marks and shrink the outstanding requests. They tell each waiting listener about the tile,
 * and call actionFinished once the listener waits on no other tile. The request list and the
 * pending coverages are read and changed only while holding getRequestLock(), which is the table's
 * own lock in table mode. The cancel methods walk the outstanding requests, drop matching
 * listeners or whole tiles, and fetch again the tiles that are still needed.
 */
package gr.cydetro.map.model.loader.tileLibrary;

import gnu.trove.TIntObjectHashMap;
import gnu.trove.TObjectIntHashMap;

import gr.cydetro.cruiser.dataManager.AbstractRemoteLayerTable;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRLT;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.dataManager.dbEngine.TileCoverage;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.cruiser.system.library.AbstractLibrary;
import gr.cydetro.cruiser.system.library.TileLibrary;
import gr.cydetro.cruiser.system.library.VectorLayerLibrary;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.database.engine.GeoTable;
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
import gr.cydetro.map.model.loader.GeographicDataLoaderSynchronous;
import gr.cydetro.map.model.loader.LayerLibraryLoaderManager;
import gr.cydetro.map.model.loader.TileAuthority;
import gr.cydetro.map.model.loader.event.DataReadyListener;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.map.model.loader.event.GeographicDataListener2;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.tableModel.IRORemoteTableModel;
import gr.cydetro.tableModel.IROTableModel;
import gr.cydetro.tableModel.event.BatchFetchJobEvent;
import gr.cydetro.tableModel.event.RemoteDataListener;
import gr.cydetro.thematicBrowser.ThematicBrowser;
import gr.cydetro.utils.MemoryCache;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.Timer;

/**
 * Callers use the loader through the data-loader interfaces; the requests and tables it creates
 * call back into it through TileAuthority and RemoteDataListener (tileReady, tileNotExist,
 * tileCancelled, requestFinished, batchFetchJobFinished).
 */
public class LayerLibraryLoader implements GeographicDataLoader2, GeographicDataLoaderSynchronous, RemoteDataListener, TileAuthority {

    /**
     * In table mode the constructor reads the table from this library; in tile mode it goes into
     * each TileRequest and into every memory-cache key.
     */
    private AbstractLibrary library;
    /**
     * Null selects tile mode and non-null selects table mode; nearly every method below branches
     * on this field.
     */
    private TableCachedRT table;
    /**
     * The layer given at construction: callbacks report against it, and representationAt searches
     * its representations.
     */
    private Layer layer;
    LayerLibraryLoaderManager manager;
    /**
     * Used only in tile mode: maps a resolution index to a TileCoverage whose value for a marked
     * tile is the ArrayList of listeners waiting for it.
     */
    public TIntObjectHashMap pendingTilesMap;
    /**
     * Used only in tile mode: maps a resolution index to the coverage of tiles that were reported
     * as not existing.
     */
    public TIntObjectHashMap notExistingTilesMap;
    /**
     * Outstanding tiled requests that still wait for tiles; entries leave it through
     * requestFinished or cancelRequests, and callbacks iterate a clone of it.
     */
    public ArrayList<DataRequest> requests;
    /**
     * Only returned by getRequestLock in tile mode; in table mode the table's lock is used, so
     * code here must lock through getRequestLock().
     */
    ReentrantLock requestLock;
    /**
     * A copy-on-write set, so tileReady can iterate it outside the lock while listeners are added
     * or removed.
     */
    private CopyOnWriteArraySet<DataReadyListener> readyListeners;
    /**
     * Caches, per layer, the resolution index that layerIndex parses from the GUID, so each GUID
     * is scanned only once.
     */
    private TObjectIntHashMap layerIndexes = new TObjectIntHashMap();
    /**
     * Part of the rule in cancelRequests for a partly cancelled request. For example, with 2 tiles
     * cancelled and 10 remaining the ratio is 0.2, below 0.25, so the request is kept; with 3
     * cancelled and 10 remaining the ratio is 0.3, so the request is cancelled and re-fetched.
     */
    private static final float CANCEL_TILE_PERC = 0.25f;

    // Encoded message texts.
    private static final String[] TEXTS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Used as a sentinel for the whole plane: cancelRequests compares against it by identity to
     * treat every tile as in scope, and fetch falls back to it for a null view.
     */
    private static final View DEFAULT_VIEW = new RectangularView(Double.MAX_VALUE / 4, Double.MAX_VALUE / 4,
            Double.MAX_VALUE / 2, Double.MAX_VALUE / 2);

    /**
     * Static and shared by every loader; executeTiles increments it each time a request is sent
     * remote.
     */
    static int counter = 0;
    static float counterRate = 0.0F;
    static float[] counterRates;
    /**
     * A Swing timer that fires every 150 ms for the whole application and is started once, when
     * the class loads.
     */
    static final Timer counterTimer = new Timer(150, new CounterTimerListener());

    static {
        counterTimer.setRepeats(true);
        counterTimer.start();
    }

    /**
     * Each char is XORed with a mask picked by its position mod 5 (48, 63, 17, 12, 22), so the
     * pattern repeats every five chars. Applying the method twice gives back the input. The result
     * is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * All three arguments are required. The table name comes from the active channel's descriptor
     * entry for the layer's GUID, so an active GeoChannel with a GeoChannelDescriptor must exist
     * before construction, or the casts fail.
     */
    public LayerLibraryLoader(LayerLibraryLoaderManager manager, Layer layer,
            VectorLayerLibrary library) {

        if (manager == null || layer == null || library == null) {
            throw new IllegalArgumentException(TEXTS[6]);
        }

        this.manager = manager;
        this.layer = layer;
        this.library = library;

        GeoChannelDescriptor descriptorChannel = (GeoChannelDescriptor) ((GeoChannel) manager.getCruiser().getCaptain().getActiveChannel()).getChannelDescriptor();
        String tableName = descriptorChannel.mapDataLoaderDescriptor.getLayerLoaderDescriptor(
                layer.getGUID()).layerTableName;

        // A non-null table puts the loader in table mode for every later call.
        table = (TableCachedRT) library.getTable(tableName);

        // Clears the static feature cache of TileRequest, which every loader shares, not only this
        // one.
        initFields();
        TileRequest.featureCache.clear();
    }

    /**
     * Tile-mode constructor: table stays null. The manager and the layer are required, but a null
     * library only prints a warning with the layer's GUID and construction continues.
     */
    @SuppressWarnings("CallToThreadDumpStack")
    public LayerLibraryLoader(LayerLibraryLoaderManager manager, Layer layer,
            TileLibrary library) {

        if (manager == null) {
            throw new IllegalArgumentException(TEXTS[4]);
        } else {
            this.manager = manager;
        }

        if (layer == null) {
            throw new IllegalArgumentException(TEXTS[5]);
        } else {
            this.layer = layer;
            this.library = library;
        }

        if (library == null) {
            System.err.println(TEXTS[3] + layer.getGUID());
        }

        // Any exception from the JP2 initialisation is printed and ignored, so the loader is still
        // created.
        try {
            JP2Load.initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initFields();
    }

    /**
     * Both constructors must call this before any fetch or callback. The lock and both maps are
     * used in tile mode; readyListeners is used in both modes.
     */
    private void initFields() {
        requestLock = new ReentrantLock();
        requests = new ArrayList<DataRequest>();
        pendingTilesMap = new TIntObjectHashMap();
        notExistingTilesMap = new TIntObjectHashMap();
        readyListeners = new CopyOnWriteArraySet<DataReadyListener>();
    }

    public void addDataReadyListener(DataReadyListener listener) {
        readyListeners.add(listener);
    }

    public void removeDataReadyListener(DataReadyListener listener) {
        readyListeners.remove(listener);
    }

    /**
     * Asynchronous fetch: local features are returned at once, and remote tiles are marked pending
     * and queued on the manager.
     */
    public GeographicFeatureArray getData(Layer layer, View view,
            GeographicDataListener listener) {
        return fetch(layer, view, listener, false, false, false, false, null);
    }

    /**
     * With forceRemote set, executeTiles neither stores nor queues the request. Instead fetch
     * calls loadImmediately on it after the lock is released and appends that result.
     */
    public GeographicFeatureArray getDataImmediately(Layer layer, View view,
            GeographicDataListener listener) {
        return fetch(layer, view, listener, false, true, false, false, null);
    }

    /**
     * Sets synchr and forceUpdate, so executeTiles runs the request on the calling thread instead
     * of queuing it on the manager.
     */
    public GeographicFeatureArray getDataSynchronous(Layer layer, View view,
            GeographicDataListener listener, boolean forceUpdate) {

        fetch(layer, view, listener, false, false, true, true, null);

        return null;
    }

    /**
     * Lookup of a single feature by ID is not supported on the synchronous interface; each of
     * these three methods throws with TEXTS[2].
     */
    public GeographicFeature getGeographicFeatureSynchronous(int objectID,
            GeographicDataListener listener) {
        throw new RuntimeException(TEXTS[2]);
    }

    public GeographicFeature getGeographicFeatureSynchronous(int objectID, int fieldIndex, GeographicDataListener listener) {
        throw new RuntimeException(TEXTS[2]);
    }

    public GeographicFeature getSynchronous(int objectID, GeographicDataListener listener) {
        throw new RuntimeException(TEXTS[2]);
    }

    /**
     * Sets returnDefault unless the layer is the last representation (index count - 1) of its
     * parent for its projection. With returnDefault, executeTiles returns only local features,
     * marks nothing pending and never goes remote. Layers without a parent always get
     * returnDefault.
     */
    public GeographicFeatureArray getAvailableData(Layer layer, View view,
            GeographicDataListener listener) {

        MultipleRepresentationLayer mrl = layer.getMultipleRepresentationLayerParent();

        boolean returnDefault = true;

        if (mrl != null) {
            Layer l = mrl.getRepresentation(
                    mrl.getRepresentationCount(layer.getProjection()) - 1,
                    layer.getProjection());
            returnDefault = l != layer;
        }

        return fetch(layer, view, listener, returnDefault, false,
                false, false, null);
    }

    /**
     * Returns null when there is no active channel. Otherwise it wraps the shape as a View, builds
     * a request for the layer's resolution index, and runs executeTiles. The tiles argument
     * carries extra tile addresses, passed by cancelRequests when it re-requests tiles that are
     * still needed.
     */
    private GeographicFeatureArray fetch(Layer layer, Shape viewShape,
            GeographicDataListener listener, boolean returnDefault,
            boolean forceRemote, boolean synchr, boolean forceUpdate,
            ArrayList<Dimension> tiles) {

        GeoChannel channel = (GeoChannel) manager.getCruiser().getCaptain().
                getActiveChannel();

        if (channel == null) {
            return null;
        }

        // in case of normal view, wrap it inside an appropriate view object.
        View view;

        // A Rectangle2D becomes a RectangularView and an Ellipse2D becomes an EllipticalView; any
        // other shape, such as the Area built by cancelRequests, becomes an ArbitraryView.
        if (viewShape instanceof View) {
            view = (View) viewShape;
        } else {
            if (viewShape instanceof Rectangle2D) {
                view = new RectangularView((Rectangle2D) viewShape);
            } else if (viewShape instanceof Ellipse2D) {
                Ellipse2D o = (Ellipse2D) viewShape;
                view = new EllipticalView(o.getX(), o.getY(),
                        o.getWidth(), o.getHeight());
            } else {
                view = new ArbitraryView(viewShape);
            }
        }

        // in case of a null view, use default view, i.e. all plane.
        if (view == null) {
            view = DEFAULT_VIEW;
        }

        int layerResolutionIndex = layerIndex(layer);
        TiledDataRequest request = null;
        GeographicFeatureArray geoFeatures;

        // Coverage lookup, request creation and executeTiles run under one lock, so callbacks
        // cannot change pending marks in between. executeTiles locks again, which ReentrantLock
        // permits.
        getRequestLock().lock();

        try {
            TileCoverage pendingCoveragePerTile = pendingCoverage(layerResolutionIndex);
            TileCoverage notExistingTileCoverage = notExistingCoverage(layerResolutionIndex);

            DataRequest req;
            // Tile mode builds a TileRequest itself. Table mode passes this loader as both
            // callback targets, together with the pending and not-existing coverages, so the table
            // can skip tiles already covered by either.
            if (table == null) {
                req = new TileRequest(this, (TileLibrary) library, layer, view,
                        layerResolutionIndex, listener, forceRemote);
            } else {
                req = ((AbstractRemoteLayerTable) table).getGeographicFeatures(this, layer,
                        channel.getMap(), view.getMinimumX(), view.getMinimumY(),
                        view.getMaximumX(), view.getMaximumY(), layerResolutionIndex,
                        null, this, listener, pendingCoveragePerTile,
                        notExistingTileCoverage, synchr, forceUpdate);
            }

            if (req instanceof TiledDataRequest) {
                request = (TiledDataRequest) req;
            }

            geoFeatures = executeTiles(req,
                    listener, returnDefault, forceRemote, pendingCoveragePerTile,
                    tiles, synchr);
        } finally {
            getRequestLock().unlock();
        }

        // Requests that are not tiled, or that have no tiles left, return just the local features
        // gathered by executeTiles.
        if (request == null) {
            return geoFeatures;
        }

        if (request.tileCount() <= 0) {
            return geoFeatures;
        }

        // The immediate load runs after unlocking, so callbacks it triggers can take the lock.
        if (forceRemote) {
            geoFeatures.add(request.loadImmediately(listener));
        }

        return geoFeatures;
    }

    /**
     * Returns 0 for a layer without a multiple-representation parent. Otherwise it returns the
     * trailing digits of the GUID as an int. For example, "roads12": the scan stops at 's', i
     * moves to the '1', and "12" parses to 12. A GUID with no trailing digits leaves i equal to
     * the length and gives 0. More digits than an int holds make parseInt throw.
     */
    private int layerIndex(Layer layer) {

        if (layer.getMultipleRepresentationLayerParent() == null) {
            return 0;
        }

        if (!layerIndexes.containsKey(layer)) {
            String guid = layer.getGUID();
            int i;
            for (i = guid.length() - 1;
                    i >= 0 && Character.isDigit(guid.charAt(i));
                    i--);

            i++;

            int fract;
            if (i > guid.length() - 1) {
                fract = 0;
            } else {
                fract = Integer.parseInt(guid.substring(i));
            }

            layerIndexes.put(layer, fract);
            return fract;
        } else {
            return layerIndexes.get(layer);
        }
    }

    /**
     * Maps a resolution index back to the representation of this.layer, under its projection, that
     * has that index, scanning from the last representation to the first. Returns null when none
     * matches. A layer that is not multi-representation is returned whatever the index.
     */
    private Layer representationAt(int representationIndex) {
        Layer l = layer;

        if (l instanceof MultipleRepresentationLayer) {
            MultipleRepresentationLayer mrl = (MultipleRepresentationLayer) l;

            for (int i = mrl.getRepresentationCount(layer.getProjection())
                    - 1; i >= 0; i--) {
                if (layerIndex(mrl.getRepresentation(i,
                        layer.getProjection())) == representationIndex) {
                    return mrl.getRepresentation(i, layer.getProjection());
                }
            }

            return null;
        } else {
            return l;
        }
    }

    /**
     * Callback for a loaded tile. The index for the pending coverage and the index for the table
     * coverage can differ, so the tile is unmarked from one and marked in the other. Listeners
     * waiting for the tile get dataReady under the lock; readyListeners are told afterwards,
     * outside it.
     */
    public void tileReady(int x, int y, int layerResolutionIndex, int tableResolutionIndex,
            GeographicFeatureArray geoFeatures) {

        Dimension tileAddress = new Dimension(x, y);

        getRequestLock().lock();

        try {
            TileCoverage pendingCoverages = pendingCoverage(layerResolutionIndex);
            // Read before unmarkTile below, because unmarking drops this list from the coverage.
            ArrayList list = (ArrayList) pendingCoverages.getMarkedTileValue(x, y);

            // A single-feature image or elevation tile is stored in the matching memory cache,
            // under the same tileKey that isDataAvailable later checks.
            if ((layer.isImageLayer() || layer.isElevationLayer()) && geoFeatures.size() == 1) {
                MemoryCache mc = layer.isElevationLayer()
                        ? manager.elevationMemoryCache : manager.commonMemoryCache;

                String projectionName = null;

                Projection projection;
                if ((projection = layer.getProjection()) != null) {
                    projectionName = layer.getProjection().toString();
                }

                mc.put(TileRequest.tileKey(new StringBuilder(), library, x, y, projectionName),
                        geoFeatures.getGeographicFeature(0));
            }

            // Iterates a clone, so changes to requests made while removeTile runs do not disturb
            // the loop. Each entry must be a TiledDataRequest, or the cast fails.
            ArrayList<DataRequest> r = (ArrayList<DataRequest>) requests.clone();

            for (int i = 0, s = r.size(); i < s; i++) {
                TiledDataRequest req = (TiledDataRequest) r.get(i);

                if (req.isInterestedIn(tileAddress)) {
                    req.removeTile(x, y);
                }
            }

            // Record the tile in the table's coverage.
            if (table != null) {
                ((AbstractRemoteLayerTable) table).getTileCoverage(tableResolutionIndex).markTile(x, y);
            }

            // Unmarking first takes this tile's list out of values() below, so a listener counts
            // as still waiting only when it is in some other tile's list.
            pendingCoverages.unmarkTile(x, y);

            if (list != null) {
                Rectangle2D tileBounds = geoFeatures != null ? geoFeatures.getBounds() : null;

                @SuppressWarnings("unchecked")
                ArrayList<ArrayList<GeographicDataListener>> tileListenerLists =
                        pendingCoverage(layerResolutionIndex).values();

                int t = tileListenerLists.size();
                for (int i = 0, s = list.size(); i < s; i++) {
                    GeographicDataListener g = (GeographicDataListener) list.get(i);

                    g.dataReady(this.layer, this.layer.getType(), this.layer.getVisibleFromScale(),
                            geoFeatures, tileBounds);

                    // Suppose a listener waits on tiles (3,4) and (3,5). When (3,4) arrives, the
                    // listener is found in (3,5)'s list, so actionFinished is skipped. When (3,5)
                    // arrives, no other list holds it, so actionFinished is called.
                    boolean exists = false;
                    for (int j = 0; j < t && !exists; j++) {
                        ArrayList<GeographicDataListener> gpl = tileListenerLists.get(j);

                        if (gpl == list) {
                            continue;
                        }

                        exists = gpl.contains(g);
                    }

                    if (!exists) {
                        g.actionFinished();
                    }
                }
            }
        } finally {
            getRequestLock().unlock();
        }

        // Every tile that arrives reaches these listeners, whether or not any listener was pending
        // for it.
        Rectangle2D tileBounds = geoFeatures != null ? geoFeatures.getBounds() : null;

        for (DataReadyListener lst : readyListeners) {
            lst.dataReady(layer, layer.getType(), layer.getVisibleFromScale(),
                    geoFeatures, tileBounds);
        }
    }

    /**
     * Callback for a tile that has no data. It marks the tile in the not-existing coverage for the
     * table index and unmarks it as pending. It drops the tile from interested requests and tells
     * each waiting listener dataDonotExist with code 2. Then it finishes each listener under the
     * same rule as tileReady.
     */
    public void tileNotExist(int x, int y, int layerResolutionIndex, int tableResolutionIndex) {

        Dimension tileAddress = new Dimension(x, y);

        getRequestLock().lock();

        try {

            TileCoverage pendingCoverages = pendingCoverage(layerResolutionIndex);
            TileCoverage notExistingCoverages = notExistingCoverage(tableResolutionIndex);

            // Read before unmarkTile, which drops the list.
            ArrayList<GeographicDataListener> list =
                    (ArrayList<GeographicDataListener>) pendingCoverages.getMarkedTileValue(x, y);

            notExistingCoverages.markTile(x, y);
            pendingCoverages.unmarkTile(x, y);

            ArrayList<DataRequest> r = (ArrayList<DataRequest>) requests.clone();

            for (int i = 0, s = r.size(); i < s; i++) {
                TiledDataRequest req = (TiledDataRequest) r.get(i);

                if (req.isInterestedIn(tileAddress)) {
                    req.removeTile(x, y);
                }
            }

            // In table mode the bounds and type come from the representation for the table index;
            // in tile mode they come from this.layer.
            Layer l = null;
            if (this.table != null) {
                l = representationAt(tableResolutionIndex);
            } else {
                l = this.layer;
            }

            Rectangle2D tileBounds = l.getTileBounds(x, y);

            if (list != null) {

                ArrayList<ArrayList<GeographicDataListener>> tileListenerLists =
                        pendingCoverage(layerResolutionIndex).values();

                int t = tileListenerLists.size();
                for (int i = 0, s = list.size(); i < s; i++) {
                    GeographicDataListener g = (GeographicDataListener) list.get(i);
                    g.dataDonotExist(this.layer, l.getType(), l.getVisibleFromScale(),
                            2,
                            tileBounds);

                    boolean exists = false;
                    for (int j = 0; j < t && !exists; j++) {
                        ArrayList<GeographicDataListener> gpl = tileListenerLists.get(j);

                        if (gpl == list) {
                            continue;
                        }

                        exists = gpl.contains(g);
                    }

                    if (!exists) {
                        g.actionFinished();
                    }
                }
            }
        } finally {
            getRequestLock().unlock();
        }
    }

    public void tileCancelled(int x, int y, int layerResolutionIndex, int tableResolutionIndex, Object groupId) {

        // A null group matches only listeners equal to this loader, or whose group identifier
        // equals it.
        if (groupId == null) groupId = this;
        
        Dimension tileAddress = new Dimension(x, y);

        getRequestLock().lock();

        try {

            // Only the listeners that match the group are removed from the tile's pending list;
            // the tile stays pending for the others.
            TileCoverage tc = pendingCoverage(layerResolutionIndex);

            ArrayList<GeographicDataListener> list = new ArrayList<GeographicDataListener>();

            ArrayList<GeographicDataListener> pl =
                    (ArrayList<GeographicDataListener>) tc.getMarkedTileValue(x, y);

            if (pl != null) {
                // Walks backwards, so removing an entry does not shift entries still to visit.
                // executeTiles adds a listener to a list only when it is absent, so remove(g)
                // removes the entry at this index.
                int index = pl.size() - 1;
                while (index >= 0) {
                    GeographicDataListener g = pl.get(index);

                    // A listener matches when it equals groupId, or when it is a
                    // GeographicDataListener2 whose group identifier equals groupId.
                    boolean same = groupId.equals(g);

                    if (!same) {
                        if (g instanceof GeographicDataListener2) {
                            GeographicDataListener2 gbo = (GeographicDataListener2) g;

                            if (groupId.equals(gbo.getGroupIdentifier())) {
                                same = true;
                            } else {
                                same = false;
                            }
                        } else {
                            same = false;
                        }
                    }

                    if (same) {
                        pl.remove(g);
                        list.add(g);
                    }
                    index--;
                }

                // The pending mark is cleared only once no listener waits for the tile.
                if (pl.size() == 0) {
                    tc.unmarkTile(x, y);
                }
            }

            // The tile is removed from every interested request, even when other listeners still
            // wait for it.
            ArrayList<DataRequest> r = (ArrayList<DataRequest>) requests.clone();

            for (int i = 0, s = r.size(); i < s; i++) {
                TiledDataRequest req = (TiledDataRequest) r.get(i);

                if (req.isInterestedIn(tileAddress)) {
                    req.removeTile(x, y);
                }
            }

            Layer l = null;
            // Only multi-representation layers in table mode take their bounds and type from the
            // representation for the table index.
            if (this.layer instanceof MultipleRepresentationLayer) {

                if (this.table != null) {
                    l = representationAt(tableResolutionIndex);
                } else {
                    l = this.layer;
                }
            } else {
                l = this.layer;
            }

            Rectangle2D tileBounds = l != null ? l.getTileBounds(x, y) : null;

            @SuppressWarnings("unchecked")
            ArrayList<ArrayList<GeographicDataListener>> tileListenerLists =
                    pendingCoverage(layerResolutionIndex).values();

            int t = tileListenerLists.size();

            // list holds only the listeners removed above. Each gets dataDonotExist with code 3
            // and, if no other pending tile of this resolution holds it, actionFinished.
            for (int i = 0, s = list.size(); i < s; i++) {
                GeographicDataListener g = list.get(i);
                g.dataDonotExist(this.layer, l.getType(), l.getVisibleFromScale(),
                        3,
                        tileBounds);

                boolean exists = false;
                for (int j = 0; j < t && !exists; j++) {
                    ArrayList<GeographicDataListener> gpl = tileListenerLists.get(j);

                    if (gpl == list) {
                        continue;
                    }

                    exists = gpl.contains(g);
                }

                if (!exists) {
                    g.actionFinished();
                }
            }
        } finally {
            getRequestLock().unlock();
        }
    }

    /**
     * Ignores anything that is not a DataRequest. Removing the request under the lock takes it out
     * of the set that callbacks and cancelRequests walk.
     */
    public void requestFinished(Object reqObj) {
        if (!(reqObj instanceof DataRequest)) {
            return;
        }

        getRequestLock().lock();

        try {
            DataRequest req = (DataRequest) reqObj;
            requests.remove(req);
        } finally {
            getRequestLock().unlock();
        }
    }

    /**
     * Runs a request that was already built through executeTiles, using the pending coverage of
     * its requestResolutionLevel: no default-only mode, no forced load, and remote work queued on
     * the manager.
     */
    public void executeRequest(Object reqObj, GeographicDataListener listener) {
        executeTiles(reqObj, listener, false, false,
                pendingCoverage(((DataRequest) reqObj).requestResolutionLevel),
                null, false);
    }

    /**
     * Returns the request's local features. It keeps the request in requests when it must wait for
     * remote tiles. It marks every tile pending for the listener, then sends the request remote
     * when the request asks for it. The listener gets actionFinished right away only when no tile
     * was marked.
     */
    private GeographicFeatureArray executeTiles(Object req, GeographicDataListener listener, boolean returnDefault, boolean forceRemote, TileCoverage pendingCoveragePerTile, ArrayList<Dimension> additionalTiles, boolean synchr) {
        GeographicFeatureArray features = null;
        // Stays true only when no tile address is marked pending; the listener is then finished
        // right away, after the lock is released.
        boolean finishNow = true;

        getRequestLock().lock();
        try {
            boolean goRemote = false;
            DataRequest dataRequest = (DataRequest) req;

            TiledDataRequest tileRequest = (TiledDataRequest) req;

            // The features are cloned and then cleared from the request, so a later executeRequest
            // on the same request does not return them again.
            if (dataRequest.getLocalGeographicFeatures() != null) {
                features = (GeographicFeatureArray) dataRequest.getLocalGeographicFeatures().clone();

                // remove existing features from the request.
                dataRequest.getLocalGeographicFeatures().clear();
            }

            if (tileRequest != null) {
                // Extra tiles are added both as remote tiles and as tile addresses, so they are
                // sent remote and also marked pending below.
                if (additionalTiles != null) {
                    tileRequest.getRemoteTiles().addAll(additionalTiles);

                    for (int i = additionalTiles.size() - 1; i >= 0; i--) {
                        tileRequest.tileAddresses.add(additionalTiles.get(i));
                    }
                }

                // Runs before the marking below, so it sees only earlier pending state. A request
                // whose remote tiles are all pending for this listener already is not stored. For
                // example, if (1,2) has no pending list, or a list without the listener, the
                // request is added to requests.
                if (tileRequest.tileCount() > 0 && !returnDefault) {
                    // The request waits if some remote tile is not yet pending for this listener.
                    boolean waitsForTiles = false;

                    Iterator<Dimension> remoteIt = tileRequest.remoteTiles.iterator();

                    while (remoteIt.hasNext()) {
                        Dimension address = remoteIt.next();
                        ArrayList<GeographicDataListener> al = (ArrayList<GeographicDataListener>) pendingCoveragePerTile.
                                getMarkedTileValue(address.width, address.height);

                        if (al == null || !al.contains(listener)) {
                            waitsForTiles = true;
                            break;
                        }
                    }

                    if (waitsForTiles && !forceRemote) {
                        requests.add(dataRequest);
                    }
                }

                // The request itself decides whether remote loading is needed; in default-only
                // mode nothing goes remote.
                goRemote = !returnDefault && tileRequest.shouldGoRemote();

                if (!returnDefault) {

                    // Mark tiles as pending for the provided listener.
                    Iterator<Dimension> it = tileRequest.tileAddresses.iterator();

                    while (it.hasNext()) {
                        Dimension tileAddress = it.next();
                        ArrayList<GeographicDataListener> al = (ArrayList<GeographicDataListener>) pendingCoveragePerTile.
                                getMarkedTileValue(tileAddress.width, tileAddress.height);

                        // A tile with no pending list gets a new empty list, so the tile is marked
                        // pending even when the listener is null.
                        if (al == null) {
                            al = new ArrayList();
                            pendingCoveragePerTile.markTile(tileAddress.width, tileAddress.height, al);
                        }

                        // Adding only when absent keeps each listener at most once per tile list,
                        // which tileCancelled relies on.
                        if (listener != null && !al.contains(listener)) {
                            al.add(listener);
                        }

                        finishNow = false;
                    }
                }
            }

            if (goRemote) {
                // Synchronous requests execute on the calling thread while it holds the lock. A
                // forced request without synchr is neither executed nor queued here, because fetch
                // loads it with loadImmediately.
                if (synchr) {
                    counter++;
                    dataRequest.execute();
                } else if (!forceRemote) {
                    counter++;

                    // Prints TEXTS[0] for layers whose GUID contains TEXTS[1], each time such a
                    // request is queued.
                    if (layer.getGUID().contains(TEXTS[1])) {
                        System.out.println(TEXTS[0]);
                    }

                    manager.executeDataLoadRequest(dataRequest);
                }
            }
        } finally {
            getRequestLock().unlock();
        }

        // Called outside the lock, so the listener can call back into the loader.
        if (finishNow) {
            if (listener != null) {
                listener.actionFinished();
            }
        }

        return features;
    }

    /**
     * In table mode this delegates to the table's per-resolution pending coverage, so the pending
     * state lives with the table. In tile mode it creates the coverage on first use, so the result
     * is never null.
     */
    TileCoverage pendingCoverage(int layerResolutionIndex) {

        if (table != null) {
            return ((AbstractRemoteLayerTable) table).getPendingTileCoverage(layerResolutionIndex);
        } else {

            TileCoverage pc = (TileCoverage) pendingTilesMap.get(layerResolutionIndex);

            if (pc == null) {
                pc = new TileCoverage();
                pendingTilesMap.put(layerResolutionIndex, pc);
            }

            return pc;
        }
    }

    /**
     * Follows the same pattern as pendingCoverage, for tiles known not to exist.
     */
    TileCoverage notExistingCoverage(int tableResolutionIndex) {

        if (table != null) {
            return ((AbstractRemoteLayerTable) table).getNotExistingTileCoverage(tableResolutionIndex);
        } else {

            TileCoverage pc = (TileCoverage) notExistingTilesMap.get(tableResolutionIndex);

            if (pc == null) {
                pc = new TileCoverage();
                notExistingTilesMap.put(tableResolutionIndex, pc);
            }

            return pc;
        }
    }

    /**
     * The All variants pass DEFAULT_VIEW, so every tile is in scope. The Excluding variants cancel
     * tiles whose bounds do not intersect the view. The plain variants cancel tiles whose bounds
     * the view fully contains. The listener variants use the listener itself as the group.
     */
    public void cancelAll(GeographicDataListener listener) {
        cancelRequests(DEFAULT_VIEW, listener, null, false);
    }

    public void cancelGroupAll(Object groupId) {
        cancelRequests(DEFAULT_VIEW, null, groupId, false);
    }

    public void cancelExcluding(View view, GeographicDataListener listener) {
        cancelRequests(view, listener, null, true);
    }

    public void cancelGroupExcluding(View view, Object groupId) {
        cancelRequests(view, null, groupId, true);
    }

    public void cancel(View view, GeographicDataListener listener) {
        cancelRequests(view, listener, null, false);
    }

    public void cancelGroup(View view, Object groupId) {
        cancelRequests(view, null, groupId, false);
    }

    /**
     * Visits each outstanding request, newest first. A tile in scope whose pending listeners all
     * match the group is cancelled outright. In a tile where only some listeners match, just those
     * are removed and told code 3, and the tile stays. Depending on the counts, a request is kept,
     * cancelled whole, or cancelled with its remaining tiles fetched again.
     */
    private void cancelRequests(View view, GeographicDataListener listener, Object groupId,
            boolean negated) {

        // With no group given, the listener itself is the group, so matching is by equality or by
        // group identifier.
        if (groupId == null) {
            groupId = listener;
        }

        ArrayList<Dimension> cancelledAddresses = new ArrayList<Dimension>();
        ArrayList<Dimension> remainingAddresses = new ArrayList<Dimension>();
        // bounds is passed to getTileBounds for each tile and replaced by its result, so one
        // rectangle object serves the whole loop.
        Rectangle2D.Double bounds = new Rectangle2D.Double();

        try {
            // If the lock cannot be had within 6 seconds, the method returns without cancelling
            // anything and without reporting it.
            if (!getRequestLock().tryLock(6, TimeUnit.SECONDS)) {
                return;
            }

            try {
                // Iterates a snapshot, because the loop removes requests and fetch may add new
                // ones.
                ArrayList<DataRequest> r = (ArrayList<DataRequest>) requests.clone();

                for (int q = r.size() - 1; q >= 0; q--) {
                    TiledDataRequest ereq = (TiledDataRequest) r.get(q);

                    // Requests whose level has no matching representation are skipped and left
                    // running.
                    Layer l2 = representationAt(ereq.requestResolutionLevel);

                    if (l2 == null) {
                        continue;
                    }

                    remainingAddresses.clear();
                    cancelledAddresses.clear();

                    TileCoverage pc = pendingCoverage(ereq.requestResolutionLevel);

                    // The remote tiles must be a CopyOnWriteArrayList. Its iterator walks a
                    // snapshot, so tileCancelled and removeTile can change the list during the
                    // loop.
                    for (Dimension d : (CopyOnWriteArrayList<Dimension>) ereq.getRemoteTiles()) {

                        bounds = (Rectangle2D.Double) l2.getTileBounds(d.width, d.height, bounds);

                        boolean cancelled = false;

                        boolean inScope;
                        if (negated) {
                            inScope = !view.intersects(bounds);
                        } else {
                            // For the whole-plane sentinel, containment is not checked at all.
                            inScope = view == DEFAULT_VIEW || view.contains(bounds);
                        }

                        ArrayList ar = null;

                        if (inScope) {
                            ar = (ArrayList) pc.getMarkedTileValue(d.width, d.height);
                        }

                        if (ar != null) {

                            // check whether every pending listener of the tile is being cancelled
                            boolean allMatch = true;

                            // An empty pending list leaves allMatch true, so a tile with no
                            // waiting listeners counts as cancelled.
                            for (int i = ar.size() - 1; i >= 0 && allMatch; i--) {
                                GeographicDataListener dl = (GeographicDataListener) ar.get(i);
                                allMatch = groupId.equals(dl) || (dl instanceof GeographicDataListener2
                                        && groupId.equals(((GeographicDataListener2) dl).getGroupIdentifier()));
                            }

                            if (allMatch) {
                                cancelled = true;
                                cancelledAddresses.add(d);
                            } else {
                                // Walks backwards, so remove(i) does not shift entries still to
                                // visit; only the matching listeners are dropped, and the tile
                                // stays in the request.
                                for (int i = ar.size() - 1; i >= 0; i--) {
                                    GeographicDataListener dl = (GeographicDataListener) ar.get(i);

                                    if (groupId.equals(dl)) {
                                        ar.remove(i);
                                        dl.dataDonotExist(this.layer, l2.getType(),
                                                l2.getVisibleFromScale(),
                                                3,
                                                bounds);
                                    } else if (dl instanceof GeographicDataListener2) {
                                        GeographicDataListener2 gbo = (GeographicDataListener2) dl;

                                        if (groupId.equals(
                                                gbo.getGroupIdentifier())) {
                                            ar.remove(i);
                                            dl.dataDonotExist(this.layer, l2.getType(),
                                                    l2.getVisibleFromScale(),
                                                    3,
                                                    bounds);
                                        }
                                    }
                                }
                            }
                        }

                        if (!cancelled) {
                            remainingAddresses.add(d);
                        }
                    }

                    int remaining = remainingAddresses.size();

                    int cancelledCount = cancelledAddresses.size();

                    // Every remote tile was cancelled. The request is cancelled on the manager,
                    // aborted and dropped, and each tile gets tileCancelled with the group. With
                    // nothing cancelled, the request is left as is.
                    if (remaining == 0) {
                        if (cancelledCount != 0) {
                            // Cloned first, because tileCancelled removes tiles from remoteTiles
                            // through removeTile.
                            CopyOnWriteArrayList<Dimension> tileValues =
                                    (CopyOnWriteArrayList<Dimension>) ereq.remoteTiles.clone();
                            manager.cancelRequest(ereq);
                            ereq.abort();
                            requests.remove(ereq);

                            for (Dimension d : tileValues) {
                                tileCancelled(d.width, d.height, ereq.requestResolutionLevel,
                                        ereq.dataResolutionLevel, groupId);
                            }
                        }
                        continue;
                    }

                    if (cancelledCount == 0) {
                        continue;
                    }

                    // A partly cancelled request keeps running when its status is not 2, at most 3
                    // tiles were cancelled, and cancelled divided by remaining is below 0.25. For
                    // example, 4 cancelled out of 100 remaining exceeds 3, so the request is
                    // cancelled.
                    if (ereq.getStatus() != 2 && cancelledCount <= 3
                            && (float) cancelledCount / remaining < CANCEL_TILE_PERC) {
                        continue;
                    }

                    manager.cancelRequest(ereq);
                    ereq.abort();
                    requests.remove(ereq);

                    // Only the cancelled tiles go through tileCancelled; the remaining ones keep
                    // their pending marks and are re-requested below.
                    for (int i = cancelledCount - 1; i >= 0; i--) {
                        Dimension d = cancelledAddresses.get(i);
                        tileCancelled(d.width, d.height, ereq.requestResolutionLevel,
                                ereq.dataResolutionLevel, groupId);
                    }

                    // request again the tiles that are still needed
                    Area area = new Area();
                    Rectangle2D.Double bDouble = new Rectangle2D.Double();

                    // The remaining tiles' bounds are joined into one Area, which fetch wraps as
                    // an ArbitraryView.
                    for (int i = remaining - 1; i >= 0; i--) {
                        Dimension d = remainingAddresses.get(i);
                        area.add(new Area(l2.getTileBounds(d.width, d.height, bDouble)));
                    }

                    // Re-fetches with a null listener, so the existing pending lists are
                    // unchanged. The remaining addresses are passed as extra tiles and added to
                    // the new request. fetch takes the same reentrant lock again.
                    fetch(l2, area, null, false, false, false, false,
                            (ArrayList<Dimension>) remainingAddresses.clone());
                }

            } finally {
                getRequestLock().unlock();
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public boolean isDataAvailable(Layer layer, View view) {

        // Table mode returns true as soon as any tile of the view is marked in the table's tile
        // coverage at the layer's index. It returns false when that coverage is null or no tile is
        // marked.
        if (table != null) {
            int index = layerIndex(layer);
            TileCoverage tableTileCoverage = ((AbstractRemoteLayerTable) table).getTileCoverage(index);
            if (tableTileCoverage != null) {
                TileIterator it = new TileIterator(layer, view);

                while (it.hasNext()) {
                    Dimension address = (Dimension) it.next();
                    boolean marked = tableTileCoverage.isTileMarked(address.width, address.height);
                    if (marked) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            TileIterator it = new TileIterator(layer, view);
            boolean failed = true;
            StringBuilder sb = new StringBuilder();

            Projection pr = layer.getProjection();

            String projectionStr = pr != null ? layer.getProjection().toString() : null;

            // Tile mode returns true as soon as any tile of the view is in the memory cache, under
            // the key tileReady uses: the elevation cache for elevation layers, the common cache
            // for others.
            while (it.hasNext()) {
                Dimension address = (Dimension) it.next();
                failed = layer.isElevationLayer() ? manager.elevationMemoryCache.containsKey(
                        TileRequest.tileKey(sb, library, address.width, address.height,
                        projectionStr)) : layer.isElevationLayer() || manager.commonMemoryCache.containsKey(
                                TileRequest.tileKey(sb, library, address.width, address.height,
                                projectionStr));

                if (failed) {
                    return true;
                }
            }

            return false;
        }
    }

    public CollectionItemArray getGeographicFeatureLinks(
            GeographicDataListener listener) {
        // Tile mode makes one link per tile of the layer's bounds.
        if (table == null) {
            // compute the numbers of all tiles
            TileIterator it = new TileIterator(layer, layer.getBounds());

            CollectionItemArray links = new CollectionItemArray();
            while (it.hasNext()) {
                Dimension tileAddress = (Dimension) it.next();
                // id = x * rows + y, where rows = ceil(bounds height / tile height). For example,
                // a height of 1000 with tiles 300 high gives ceil(3.33) = 4 rows, so tile (2,1)
                // gets id 2 * 4 + 1 = 9.
                int id = (int) (tileAddress.width * Math.ceil(
                        layer.getBounds().getHeight() / layer.
                        getTileHeight()) + tileAddress.height);
                links.add(new GeographicFeatureLink(layer.getGUID(), id));
            }

            if (listener != null) {
                listener.dataReady(this, layer.getType(), layer.getVisibleFromScale(),
                        links, layer.getBounds());
            }

            return links;
        }

        // Loads every record for the active channel's locale first, so the cache base below holds
        // all rows before they are counted.
        table.getAllRecords(this.manager.getCruiser().getCaptain().getActiveChannel().
                getLocale());

        Table table2 = table.getCacheBase();
        CollectionItemArray links = new CollectionItemArray(table2.getRecordCount());

        int fieldIndex = table2.getFieldIndex(table.getRecordIDField());

        for (int row = 0, s = table2.getRecordCount(); row < s; row++) {
            // Rows whose ID value cannot be read as an Integer are skipped silently, so the result
            // can hold fewer links than the record count.
            try {
                int i = (Integer) table2.getValueAt(fieldIndex, row);
                links.add(new GeographicFeatureLink(layer.getGUID(), i));
            } catch (Exception ex) {
            }
        }

        if (listener != null) {
            listener.dataReady(this, layer.getType(), layer.getVisibleFromScale(),
                    links, layer.getBounds());
        }
        return links;
    }

    /**
     * Only tile mode is supported; table mode throws with TEXTS[7]. The IDs use the same formula
     * as the overload above, and the listener gets the view as the bounds.
     */
    public CollectionItemArray getGeographicFeatureLinks(View view,
            GeographicDataListener listener) {
        if (table != null) {
            throw new RuntimeException(TEXTS[7]);
        }

        // compute the numbers of all tiles
        TileIterator it = new TileIterator(layer, view);

        CollectionItemArray links = new CollectionItemArray();
        while (it.hasNext()) {
            Dimension tileAddress = (Dimension) it.next();
            int id = (int) (tileAddress.width * Math.ceil(
                    layer.getBounds().getHeight() / layer.
                    getTileHeight()) + tileAddress.height);
            links.add(new GeographicFeatureLink(layer.getGUID(), id));
        }

        if (listener != null) {
            listener.dataReady(this, layer.getType(), layer.getVisibleFromScale(),
                    links, view);
        }

        return links;
    }

    public int getGeographicFeatureCount() {

        // -1 means there is no record count in tile mode.
        if (table == null) {
            return -1;
        }

        return table.getRecordCount();

    }

    public GeographicFeature getGeographicFeature(int objectId, GeographicDataListener listener) {

        if (table == null) {
            return null;
        }

        // Tries each representation from the last to the first and returns the first geometry that
        // is neither null nor NO_DATA. Non-null values must be GeographicFeature, or the cast
        // fails.
        if (layer instanceof MultipleRepresentationLayer) {

            MultipleRepresentationLayer mrl = (MultipleRepresentationLayer) layer;
            Projection p = layer.getProjection();

            for (int i = mrl.getRepresentationCount(p) - 1; i >= 0; i--) {
                Layer innerL = mrl.getRepresentation(i, p);
                Object geom = ((AbstractRemoteLayerTable) table).getGeometryData(objectId, layerIndex(innerL),
                        listener);
                if (geom != null && !IRORemoteTableModel.NO_DATA.equals(geom)) {
                    return (GeographicFeature) geom;
                }
            }

            return null;
        }

        // A layer with one representation reads resolution index 0.
        Object geom = ((AbstractRemoteLayerTable) table).getGeometryData(objectId, 0,
                listener);

        if (geom == null || IRORemoteTableModel.NO_DATA.equals(geom)) {
            return null;
        }

        return (GeographicFeature) geom;

    }

    public GeographicFeature getGeographicFeature(int objectId, int fieldIndex, GeographicDataListener listener) {

        if (table == null) {
            return null;
        }

        // Unlike the overload above, the caller's fieldIndex is passed straight to the table. Any
        // value that is not a GeographicFeature, NO_DATA included, gives null.
        Object geom = ((AbstractRemoteLayerTable) table).getGeometryData(objectId, fieldIndex,
                listener);

        if (!(geom instanceof GeographicFeature)) {
            return null;
        }

        return (GeographicFeature) geom;

    }

    public GeographicFeature get(int rowIndex, GeographicDataListener listener) {
        if (table == null) {
            return null;
        }

        // The row index is turned into a record ID through the table's data map before the
        // geometry field is read.
        rowIndex = table.getDataMap().getRecordID(rowIndex);

        if (layer instanceof MultipleRepresentationLayer) {

            MultipleRepresentationLayer mrl = (MultipleRepresentationLayer) layer;

            // Searches every projection of the layer and, within each, every representation from
            // the last to the first; the first GeographicFeature found is returned.
            for (Object o : mrl.projectionSet()) {
                Projection p = (Projection) o;

                for (int i = mrl.getRepresentationCount(p) - 1; i >= 0; i--) {
                    Layer innerL = mrl.getRepresentation(i, p);
                    Object geom = table.getValueAt(
                            ((AbstractRemoteLayerTable) table).getGeometryFieldName(layerIndex(innerL)), rowIndex);
                    if (geom != null && geom instanceof GeographicFeature) {
                        return (GeographicFeature) geom;
                    }
                }
            }

            return null;
        }

        Object geom = table.getValueAt(((AbstractRemoteLayerTable )table).getGeometryFieldName(0), rowIndex);
        if (geom == null) {
            return null;
        }

        if (!(geom instanceof GeographicFeature)) {
            return null;
        }

        return (GeographicFeature) geom;
    }

    public boolean isGeographicFeatureAvailable(int rowIndex) {

        if (table == null) {
            return false;
        }

        // Needs a table that is a TableCachedRLT with a GeoTable cache. Returns true when the
        // geometry field of any cached resolution holds this row.
        GeoTable cb = (GeoTable) table.getCache();
        TableCachedRLT tcl = (TableCachedRLT) table;

        for (int i = cb.getNumberOfResolutions() - 1; i >= 0; i--) {
            boolean b = tcl.getDataMap().isCached(
                    tcl.getGeometryFieldName(cb.getResolution(i)), rowIndex);
            if (b) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clears the table's whole geometry cache; in tile mode it does nothing.
     */
    public void invalidateCache() {

        if (table == null) {
            return;
        }

        Table t = table.getCacheBase();
        ((GeoTable) t).clearCache();
    }

    /**
     * Clears only the part of the cache inside the given longitude/latitude box.
     */
    public void invalidateCache(double minLongitude, double minLatitude,
            double maxLongitude, double maxLatitude) {
        if (table == null) {
            return;
        }

        Table t = table.getCacheBase();
        ((GeoTable) t).clearCache(minLongitude, minLatitude, maxLongitude, maxLatitude);
    }

    /**
     * Single-cell fetches need no action here.
     */
    public void cellFetched(IROTableModel table, int rowIndex, int columnIndex) {
    }

    /**
     * Always asks the map viewer to repaint. It then recalculates and repaints the thematic
     * browser's working collection only when that collection has sources and this layer is one of
     * them. A missing channel, browser or collection ends the method early.
     */
    @SuppressWarnings("static-access")
    public void batchFetchJobFinished(BatchFetchJobEvent event) {

        manager.getCruiser().getCaptain().getMapViewer().forceRepaint();

        GeoChannel channel = (GeoChannel) manager.getCruiser().getCaptain().
                getActiveChannel();

        if (channel == null) {
            return;
        }

        ThematicBrowser browser = (ThematicBrowser) channel.getCruislet().
                getComponent(TEXTS[8]);

        if (browser == null) {
            return;
        }

        DynamicCollection collection = browser.getWorkingCollection();

        if (collection == null) {
            return;
        }

        if (collection.getSourceCount() <= 0) {
            return;
        }

        boolean thisLayer = collection.hasSource(layer);

        if (!thisLayer) {
            return;
        }

        collection.recalculate();
        browser.repaint();
    }

    /**
     * Failed batch jobs are ignored.
     */
    public void batchFetchJobFailed(BatchFetchJobEvent event) {
    }

    public TableCachedRT getTable() {
        return table;
    }

    /**
     * Counts the marked pending tiles. Table mode adds them up over every resolution the cache
     * reports, or reads only index 0 when it reports none. Tile mode adds them up over all the
     * coverages in pendingTilesMap.
     */
    public int getPendingJobCount() {
        int count = 0;

        if (table != null) {
            AbstractRemoteLayerTable tl = (AbstractRemoteLayerTable) table;
            GeoTable cache = (GeoTable) table.getCache();

            int total = cache.getNumberOfResolutions();

            if (total == 0) {
                return tl.getPendingTileCoverage(0).countMarked();
            } else {

                for (int i = cache.getNumberOfResolutions() - 1; i >= 0; i--) {
                    int r = cache.getResolution(i);
                    TileCoverage tc = tl.getPendingTileCoverage(r);
                    count += tc.countMarked();
                }

                return count;
            }
        }

        Object[] values = pendingTilesMap.getValues();

        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                TileCoverage tc = (TileCoverage) values[i];
                count += tc.countMarked();
            }
        }

        return count;
    }

    public ReentrantLock getRequestLock() {
        // In table mode the table's lock is shared, so the table's own tile work and this loader's
        // bookkeeping take turns on one lock.
        return table == null ? requestLock : ((AbstractRemoteLayerTable) table).getRequestLock();
    }

    public Layer getLayer() {
        return layer;
    }
}
