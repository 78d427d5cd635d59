package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.cruiser.dataManager.AbstractRemoteLayerTable;
import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.cruiser.system.library.AbstractLibrary;
import gr.cydetro.database.engine.GeoTable;
import gr.cydetro.database.engine.MemoryMappedTableDataSource;
import gr.cydetro.ftp.TransferListener;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.LayerResolver;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.loader.TileAuthority;
import gr.cydetro.map.model.loader.tileLibrary.TiledDataRequest;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.tableModel.event.RemoteDataListener;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.awt.geom.Rectangle2D;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class implements an <code>EditableTableCachedRT</code> with geometry features. That is, it contains
 * <code>GeographicFeature</code>s.
 */
public class EditableTableCachedRLT extends EditableTableCachedRT implements AbstractRemoteLayerTable, Externalizable {

	public static final int STORAGE_VERSION = 1;

	static final long serialVersionUID = 1234L;
	/** Geometry cache */
	private LayerCache		layerCache	= null;

	/** Creates an empty EditableTableCachedRLT */
	public EditableTableCachedRLT() {
		super();
		layerCache = new LayerCache();
	}

	/**
	 * creates a new instance of the EditableTableCachedRLT
	 * 
	 * @param metadata
	 *            the <code>RemoteMetadata</code> describing the <code>RemoteDataLayer</code>
	 * @param library
	 *            the <code>Library</code> hosting the table data
	 * @param layerGUID
	 *            the <code>GUID</code> of this layer
	 * @param key
	 *            the columns that identify records in the table
	 * @param orderBy
	 *            the column that provides ordering
	 */
	public EditableTableCachedRLT(RemoteTableMetadata metadata, AbstractLibrary library, String layerGUID, String[] key,
			String orderBy) {
		this();
		init(metadata, library, key, orderBy);
		layerCache.layerGUID = layerGUID;
	}

	/**
	 * Overrides loadTable in order to also load the geometry cache
	 */
	@Override
	public void loadTable(AbstractLibrary library, String[] key, String orderBy) {
		super.loadTable(library, key, orderBy);
		layerCache.load(this, library.getCache().getCacheFolder(), key, orderBy);
	}

	/**
	 * @return this layer's GUID
	 */
	public String getLayerGUID() {
		return layerCache.layerGUID;
	}

	/**
	 * creates the layer's cache
	 */
	@Override
	protected void createCacheTable(String[] key, String orderBy) {
		layerCache.createCacheTable(this, key, orderBy);
	}

	/**
	 * @return a string containing the type of this layer
	 * @see GeoTable
	 */
	public String getLayerType() {
		return layerCache.getLayerType((GeoTable) localTable);
	}

	/**
	 * @return the <code>GeographicFeature</code>(s) of this <code>RemoteDataLayer</code> lying in the given area;
	 *         all these elements must have their resolution level equal to or more detailed than the given level
	 * 
	 * @param layer
	 *            The <code>Layer</code> that wraps this data
	 * @see Layer
	 * @see RemoteDataListener
	 */
	public TiledDataRequest getGeographicFeatures(TileAuthority authority, Layer layer, double oX, double oY,
			double eX, double eY, int dataLevel, TransferListener transferListener,
			RemoteDataListener remoteDataListener, GeographicDataListener layerListener, boolean updateCache) {
		return getGeographicFeatures(authority, layer, null, oX, oY, eX, eY, dataLevel, transferListener,
				remoteDataListener, layerListener, false, updateCache);
	}

	public TiledDataRequest getGeographicFeatures(TileAuthority authority, Layer layer, double oX, double oY,
			double eX, double eY, int dataLevel, TransferListener transferListener,
			RemoteDataListener remoteDataListener, GeographicDataListener layerListener, TileCoverage tileCoverage,
			TileCoverage notExistingTileCoverage, boolean updateCache) {
		return getGeographicFeatures(authority, layer, null, oX, oY, eX, eY, dataLevel, transferListener,
				remoteDataListener, layerListener, tileCoverage, notExistingTileCoverage, false, updateCache);
	}

	public DirectGeographicFeatureRequest getGeographicFeatures(TileAuthority authority, Layer layer,
			LayerResolver resolver, double oX, double oY, double eX, double eY, int dataLevel,
			TransferListener transferListener, final RemoteDataListener remoteDataListener,
			GeographicDataListener layerListener, boolean coalesceRequests, boolean updateCache) {
		return new DirectGeographicFeatureRequest(authority, this, layer, resolver, oX, oY, eX, eY, dataLevel,
				layerListener,
				null,
				null,
				updateCache);
	}

	public DirectGeographicFeatureRequest getGeographicFeatures(TileAuthority authority, Layer layer,
			LayerResolver resolver, double oX, double oY, double eX, double eY, int dataLevel,
			TransferListener transferListener, final RemoteDataListener remoteDataListener,
			GeographicDataListener layerListener, TileCoverage tileCoverage, TileCoverage notExistingTileCoverage,
			boolean coalesceRequests, boolean updateCache) {
		return new DirectGeographicFeatureRequest(authority, this, layer, resolver, oX, oY, eX, eY, dataLevel,
				layerListener, tileCoverage, notExistingTileCoverage, updateCache);
	}

	public void refreshCachedTiles(GeographicDataListener layerListener) {
		int levels = ((GeoTable) localTable).getNumberOfResolutions();
		if (levels == 0) {
			refreshCachedTiles(0, layerListener);
			return;
		}
		int startLevel = ((GeoTable) localTable).getNumberOfResolutions() - 1;
		for (int i = startLevel; i >= 0; i--) {
			refreshCachedTiles(((GeoTable) localTable).getResolution(i), layerListener);
		}
	}

	public void refreshCachedTiles(int resolution, GeographicDataListener layerListener) {
		TileCoverage tc = getTileCoverage(resolution);
		Iterator it = tc.markedTiles();
		ArrayList<Key> tcks = new ArrayList<Key>();
		while (it.hasNext()) {
			tcks.add((Key) it.next());
		}

		AbstractChannel channel = null;
		if (getLibrary().getCurrentOwner() != null && getLibrary().getCurrentOwner().getOwner() != null) {
			channel = getLibrary().getCurrentOwner().getOwner();
		} else {
			throw new RuntimeException(strings[3] + getTitle() + strings[2]);
		}
		GeoChannel geoChannel = (GeoChannel) channel;
		Map map = (Map) geoChannel.getMap();
		Layer layer = map.getLayer(layerCache.layerGUID);
		TileAuthority authority = (TileAuthority) layer.getGeographicDataLoader();

		ReentrantLock lock = getRequestLock();
		lock.lock();
		try {
			tc.clear();
			authority.executeRequest(new DirectGeographicFeatureRequest(authority, this, layer, map, resolution,
					layerListener, layerCache.getPendingTileCoverage(resolution),
					layerCache.getNotExistingTileCoverage(resolution),
					tcks.toArray(new Key[tcks.size()])), layerListener);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * @return the <code>GeographicFeature</code>(s) of this <code>RemoteDataLayer</code> lying in the given area;
	 *         all these elements must have their resolution level equal to or more detailed than the given level;
	 *         this method always returns immediately, providing the cached data; therefore it should be called for
	 *         cached data only: use {@link #getGeographicFeatures} for non-cached data
	 */
	public GeographicFeatureArray getCachedGeographicFeatures(Rectangle2D viewportRectangle, int dataLevel) {
		tableLock.readLock().lock();
		try {
			return layerCache.getCachedGeographicFeatures((GeoTable) localTable, viewportRectangle, dataLevel);
		} finally {
			tableLock.readLock().unlock();
		}
	}

	/**
	 * @return the <code>GeographicFeature</code>(s) of this <code>RemoteDataLayer</code> lying in the given area;
	 *         all these elements must have their resolution level equal to or more detailed than the given level;
	 *         this method always returns immediately, providing the cached data; therefore it should be called for
	 *         cached data only
	 */
	public GeographicFeatureArray getCachedGeographicFeatures(double oX, double oY, double eX, double eY, int dataLevel) {
		tableLock.readLock().lock();
		try {
			return layerCache.getCachedGeographicFeatures((GeoTable) localTable, oX, oY, eX, eY, dataLevel);
		} finally {
			tableLock.readLock().unlock();
		}
	}

	public Object getGeometryData(int row, int column) {
		tableLock.readLock().lock();
		try {
			return layerCache.getGeometryData(this, row, column);
		} finally {
			tableLock.readLock().unlock();
		}
	}

	/**
	 * @return an object providing data for the given row-column
	 */
	public Object getGeometryData(int row, int column, GeographicDataListener listener) {
		tableLock.readLock().lock();
		try {
			return layerCache.getGeometryData(this, row, column, listener);
		} finally {
			tableLock.readLock().unlock();
		}
	}

	/* returns the geometry field name for the column required */
	public String getGeometryFieldName(int column) {
		return layerCache.getGeometryFieldName(column);
	}

	public TileCoverage getTileCoverage(int resolutionLevel) {
		return layerCache.getTileCoverage(resolutionLevel);
	}

	public TileCoverage getPendingTileCoverage(int resolutionLevel) {
		return layerCache.getPendingTileCoverage(resolutionLevel);
	}

	public TileCoverage getNotExistingTileCoverage(int resolutionLevel) {
		return layerCache.getNotExistingTileCoverage(resolutionLevel);
	}

	/** @return the requests' lock */
	public ReentrantLock getRequestLock() {
		return layerCache.requestLock;
	}

	public AbstractRemoteTable getRemoteTable() {
		return this;
	}

	/** @return the state of this model in to a StorageStructure */
	@Override
	public PrimitiveHashMap getState(PrimitiveHashMap state) {
		if (state == null) {
			state = new PrimitiveHashMap(1);
		}
		super.getState(state);
		state.put(strings[1], STORAGE_VERSION);
		layerCache.getState(state);
		if (localTable.getDataSource() instanceof MemoryMappedTableDataSource) {
			state.removeKey(strings[0]);
		}
		return state;
	}

	/** sets the state of this model from a StorageStructure */
	@Override
	public void setState(StorageStructure state) {
		super.setState(state);
		
		
		state.getDataVersionID();
		if (state.containsKey(strings[1]))
			state.get(strings[1], 1);
		layerCache.setState(state);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		setState((StorageStructure) in.readObject());
	}

	/**
	 * Persists this table's geometry cache through the layer cache.
	 * 
	 * @param force
	 */
	public void persistCache(boolean force) {
		layerCache.persist(this, force);
	}

	/* XOR-encoded string constants */
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "" };
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 45;
						break;
					case 1:
						key = 45;
						break;
					case 2:
						key = 10;
						break;
					case 3:
						key = 120;
						break;
					default:
						key = 54;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			encoded[n] = new String(chars).intern();
		}
		strings = encoded;
	}
}
