package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.cruiser.dataManager.TableData;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.TileAddress;
import gr.cydetro.cruiser.system.library.LibraryOwner;
import gr.cydetro.ftp.SingleFileTransfer;
import gr.cydetro.ftp.TransferEvent;
import gr.cydetro.ftp.TransferListener;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.LayerResolver;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.TileIterator;
import gr.cydetro.map.model.loader.TileAuthority;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.map.model.loader.tileLibrary.TiledDataRequest;
import gr.cydetro.messaging.message.dbms.ResultSubSetResponse;
import gr.cydetro.messaging.message.util.MessageUtilities;
import gr.cydetro.tableModel.event.RemoteDataListener;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A request of the features of a layer in an area, in feature mode: each missing tile is a file
 * of the layer library (<code>&lt;layer&gt;/&lt;level&gt;/&lt;row&gt;_&lt;col&gt;</code>, the
 * records of the tile as a result subset), downloaded by the {@link RemoteGFRDispatcher}. Arrived
 * tiles go into the cache of the table and then to the loader.
 */
public class GeographicFeatureRequest extends TiledDataRequest implements TransferListener {

	final TableCachedRLT table;

	final LayerResolver resolver;

	final double minLong, minLat, maxLong, maxLat;

	final boolean ownerVisible;

	/**
	 * The GUID of the channel the tiles are asked from.
	 */
	String b = null;

	/**
	 * The GUID of the library of the layer.
	 */
	String c = null;

	/**
	 * The listener of the transfers of the tile files (may be null).
	 */
	TransferListener h = null;

	/**
	 * The tiles known not to exist.
	 */
	TileCoverage notExistingTilesMap;

	/**
	 * The transferred tile files waiting to be put into the cache.
	 */
	private final ArrayList<SingleFileTransfer> arrived = new ArrayList<SingleFileTransfer>();

	GeographicFeatureRequest(TileAuthority loader, TableCachedRLT table, Layer layer, LayerResolver resolver, double minLong,
			double minLat, double maxLong, double maxLat, int level, TransferListener transferListener,
			RemoteDataListener remoteListener, GeographicDataListener listener, TileCoverage pending, TileCoverage notExisting,
			boolean ownerVisible) {
		super(loader);
		this.table = table;
		this.layer = layer;
		this.resolver = resolver;
		this.minLong = minLong;
		this.minLat = minLat;
		this.maxLong = maxLong;
		this.maxLat = maxLat;
		this.ownerVisible = ownerVisible;
		this.requestResolutionLevel = level;
		this.dataResolutionLevel = level;
		this.listener = listener;
		this.remoteDataListener = remoteListener;
		this.h = transferListener;
		this.area = new RectangularView(minLong, minLat, maxLong - minLong, maxLat - minLat);
		// With no coverage given, the table's shared coverage of the level is used, so all
		// requests of a level see each other's pending and missing tiles.
		this.pendingTilesMap = pending != null ? pending : table.getPendingTileCoverage(level);
		this.notExistingTilesMap = notExisting != null ? notExisting : table.getNotExistingTileCoverage(level);
		this.localTilesMap = table.getTileCoverage(level);
		this.remoteTiles = new CopyOnWriteArrayList<Dimension>();
		this.c = table.getLibrary().getGUID();
		LibraryOwner owner = table.getLibrary().getCurrentOwner();
		AbstractChannel channel = owner == null ? null : owner.getOwner();
		this.b = channel == null ? null : channel.getGuid();
		this.localFeatureArray = table.getCachedGeographicFeatures(minLong, minLat, maxLong, maxLat, level);
		// Each tile of the area is either known not to exist, cached, already pending, or marked
		// pending and asked for by this request.
		TileIterator it = new TileIterator(layer, area);
		while (it.hasNext()) {
			Dimension tile = new Dimension(it.next());
			tileAddresses.add(tile);
			Rectangle2D bounds = layer.getTileBounds(tile.width, tile.height);
			// Tiles known not to exist are reported and never fetched again.
			if (notExistingTilesMap.isTileMarked(tile.width, tile.height)) {
				if (listener != null) {
					listener.dataDonotExist(layer, layer.getType(), layer.getVisibleFromScale(), 2, bounds);
				}
				continue;
			}
			// A cached tile is only touched, so its coverage records the use.
			if (localTilesMap.isTileMarked(tile.width, tile.height)) {
				localTilesMap.touchTile(tile.width, tile.height);
				continue;
			}
			// Reported incomplete even when another request is already fetching it.
			if (listener != null) {
				listener.dataIncomplete(layer, layer.getType(), layer.getVisibleFromScale(), 10, bounds);
			}
			// A tile pending for any request is not asked for twice; marking it before adding it
			// to remoteTiles keeps later requests off it.
			if (pendingTilesMap.isTileMarked(tile.width, tile.height)) {
				continue;
			}
			pendingTilesMap.markTile(tile.width, tile.height);
			remoteTiles.add(tile);
		}
		// Example: level 3 gives priority 103.
		setPriority(100 + level);
	}

	/**
	 * Returns the path of the file of a tile in the layer library.
	 */
	String getTileFilePath(Dimension tile) {
		// Example: layer G, level 4 gives "G/4/" followed by the path of the tile address.
		return table.getLayerGUID() + "/" + dataResolutionLevel + "/" + new TileAddress(tile.width, tile.height, null).getPath();
	}

	protected GeographicFeatureArray loadImmediately(GeographicDataListener l) {
		return table.getCachedGeographicFeatures(minLong, minLat, maxLong, maxLat, dataResolutionLevel);
	}

	/**
	 * Hands the files of the missing tiles to the dispatcher of the data manager.
	 */
	public Object execute() {
		// Every tile was cached, missing or pending elsewhere, so nothing is sent.
		if (remoteTiles == null || remoteTiles.isEmpty()) {
			return null;
		}
		String[] files = new String[remoteTiles.size()];
		for (int i = 0; i < files.length; i++) {
			files[i] = getTileFilePath(remoteTiles.get(i));
		}
		table.getLibrary().getCruiser().getCaptain().getDataManager().getRemoteGFRDispatcher()
				.addRemoteGeographicFeatureRequest(this, files);
		return null;
	}

	public Object clone() {
		GeographicFeatureRequest copy = new GeographicFeatureRequest(loader, table, layer, resolver, minLong, minLat, maxLong,
				maxLat, requestResolutionLevel, h, remoteDataListener, null, pendingTilesMap, notExistingTilesMap, ownerVisible);
		copyDataOnClone(copy);
		return copy;
	}

	private boolean isMine(TransferEvent event) {
		// Only single-file transfers that list this request among their clients are handled; batch
		// transfers are left to others.
		return !event.isBatchFileTransfer()
				&& ((SingleFileTransfer) event.getFileTransfer()).getClients().contains(this);
	}

	/**
	 * A tile file has arrived: it is put into the cache in another thread.
	 */
	public void transferCompleted(TransferEvent event) {
		if (!isMine(event)) {
			return;
		}
		// Transfers complete on other threads while a runner drains this list, so every access
		// holds its lock.
		synchronized (arrived) {
			arrived.add((SingleFileTransfer) event.getFileTransfer());
		}
		// One thread per arrival; each drains the whole list, so a thread may find it already
		// empty.
		new Thread(new GeographicFeatureRequestRunner(this), "GeographicFeatureRequest").start();
	}

	public void transferFailed(TransferEvent event) {
		if (!isMine(event)) {
			return;
		}
		TileAddress tile = new TileAddress(((SingleFileTransfer) event.getFileTransfer()).getRemoteFilePath());
		// The pending mark is dropped so a later request may ask for the tile again; unlike a
		// missing file in a(), the tile is not marked as not existing.
		pendingTilesMap.unmarkTile(tile.row, tile.col);
		// The row goes in the width and the column in the height, as the constructor stores them.
		remoteTiles.remove(new Dimension(tile.row, tile.col));
		loader.tileNotExist(tile.row, tile.col, requestResolutionLevel, dataResolutionLevel);
	}

	public void fileCached(TransferEvent event) {
	}

	/**
	 * Puts the arrived tile files into the cache and sends their features to the loader.
	 */
	void a() {
		while (true) {
			SingleFileTransfer transfer;
			// One file is taken under the lock and parsed outside it, so transferCompleted is not
			// held up by the parsing.
			synchronized (arrived) {
				if (arrived.isEmpty()) {
					return;
				}
				transfer = arrived.remove(0);
			}
			TileAddress tile = new TileAddress(transfer.getRemoteFilePath());
			// The pending mark ends before parsing, whatever the outcome.
			pendingTilesMap.unmarkTile(tile.row, tile.col);
			remoteTiles.remove(new Dimension(tile.row, tile.col));
			boolean cached = false;
			// A missing file, no data, a parse error or content that is not a result subset all
			// leave the tile uncached.
			if (transfer.isFileFound() && transfer.getFileData() != null) {
				try {
					Object content = MessageUtilities.fromCompressedXML(transfer.getFileData());
					if (content instanceof ResultSubSetResponse) {
						table.cacheTableData(new TableData((ResultSubSetResponse) content));
						cached = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!cached) {
				// The tile is marked as not existing, so later requests skip it without fetching.
				notExistingTilesMap.markTile(tile.row, tile.col);
				loader.tileNotExist(tile.row, tile.col, requestResolutionLevel, dataResolutionLevel);
				continue;
			}
			// Marked cached only after its records are in the cache table, so a later request that
			// finds the mark also finds the features.
			localTilesMap.markTile(tile.row, tile.col);
			loader.tileReady(tile.row, tile.col, requestResolutionLevel, dataResolutionLevel,
					table.getCachedGeographicFeatures(layer.getTileBounds(tile.row, tile.col), dataResolutionLevel));
		}
	}
}
