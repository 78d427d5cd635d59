package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.baseArray.IntegerBaseArray;
import gr.cydetro.cruiser.dataManager.BatchFetch;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.database.engine.GeoTable;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.tableModel.event.RemoteDataListener;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.awt.geom.Rectangle2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The geometry cache of a remote layer table: its cache table is a {@link GeoTable} with one
 * geometry field per resolution level, and per level it keeps which tiles are cached, pending or
 * known not to exist. Its state is stored in the cache folder of the library, in a file named
 * after the layer.
 */
public class LayerCache {

	/**
	 * The GUID of the layer of the table.
	 */
	String layerGUID = null;

	/**
	 * Held while the tiles of the layer are requested.
	 */
	final ReentrantLock requestLock = new ReentrantLock();

	/**
	 * Resolution level to the name of its geometry field.
	 */
	private TreeMap<Integer, String> geometryFields = new TreeMap<Integer, String>();

	private HashMap<Integer, TileCoverage> tileCoverages = new HashMap<Integer, TileCoverage>();

	private HashMap<Integer, TileCoverage> pendingTileCoverages = new HashMap<Integer, TileCoverage>();

	private HashMap<Integer, TileCoverage> notExistingTileCoverages = new HashMap<Integer, TileCoverage>();

	/**
	 * The table of this cache.
	 */
	private TableCachedRT table = null;

	public LayerCache() {
	}

	/**
	 * Finds the geometry fields of the table: the fields of a geometry type; the digits that end
	 * the name of such a field give its resolution level (0 when there are none).
	 */
	private void findGeometryFields(RemoteTableMetadata metadata) {
		// A fresh map each time, so fields dropped from the metadata are forgotten.
		geometryFields = new TreeMap<Integer, String>();
		RemoteFieldMetadata[] fields = metadata.getFieldMetaData(null);
		for (int i = 0; i < fields.length; i++) {
			if (!TableCachedRT.isGeometryType(fields[i].type)) {
				continue;
			}
			String name = fields[i].name;
			// Example: "geom12" gives level 12 and "geom" gives level 0. Of two fields with the
			// same level, the later one wins; a digit run too long for an int throws
			// NumberFormatException.
			int end = name.length();
			while (end > 0 && Character.isDigit(name.charAt(end - 1))) {
				end--;
			}
			int level = end == name.length() ? 0 : Integer.parseInt(name.substring(end));
			geometryFields.put(Integer.valueOf(level), name);
		}
	}

	/**
	 * Creates the cache table of <code>table</code>: a GeoTable with the fields of the metadata.
	 */
	void createCacheTable(TableCachedRT table, String[] locales, String defaultLocale) {
		this.table = table;
		RemoteTableMetadata metadata = table.getMetadata();
		findGeometryFields(metadata);
		// The TreeMap iterates in ascending order, so the resolutions are sorted from lowest to
		// highest.
		int[] resolutions = new int[geometryFields.size()];
		int i = 0;
		// Stays empty when there is no geometry field; otherwise it is the name of the highest
		// level's field without its digits, e.g. "geom0" and "geom5" give "geom" with resolutions
		// {0, 5}.
		String base = "";
		for (Integer level : geometryFields.keySet()) {
			resolutions[i++] = level.intValue();
			String name = geometryFields.get(level);
			int end = name.length();
			while (end > 0 && Character.isDigit(name.charAt(end - 1))) {
				end--;
			}
			base = name.substring(0, end);
		}
		RemoteFieldMetadata recID = metadata.getRecIDFieldMetadata();
		// The record ID field name is null when the metadata has none.
		GeoTable geoTable = new GeoTable(metadata.title, recID == null ? null : recID.name, base, resolutions);
		RemoteFieldMetadata[] fields = metadata.getFieldMetaData(null);
		for (int f = 0; f < fields.length; f++) {
			geoTable.addField(fields[f].name, TableCachedRT.fieldClass(fields[f].type));
		}
		table.localTable = geoTable;
	}

	/**
	 * Restores the table from the state stored in <code>folder</code>, if any.
	 */
	void load(TableCachedRT table, File folder, String[] locales, String defaultLocale) {
		this.table = table;
		// Found even when there is no stored file, so getGeometryFieldName works for a new cache.
		findGeometryFields(table.getMetadata());
		File file = layerFile(folder);
		// With no folder or no layer GUID there is no file, and nothing is restored.
		if (file == null || !file.isFile()) {
			return;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
			// A read or restore error is printed and the table is left as it was.
			table.restore((StorageStructure) in.readObject());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Stores the state of the table in the cache folder of its library; in another thread unless
	 * <code>synchCaller</code>.
	 */
	void persist(final TableCachedRT table, boolean synchCaller) {
		final File file = layerFile(table.getLibrary().getCache().getCacheFolder());
		if (file == null) {
			return;
		}
		// The state is taken in the calling thread, so the file holds the state at the time of the
		// call even when written later.
		final PrimitiveHashMap state = table.getState(null);
		Runnable writer = new Runnable() {
			public void run() {
				ObjectOutputStream out = null;
				try {
					// Creates the cache folder on first write.
					file.getParentFile().mkdirs();
					out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
					out.writeObject(state);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (java.io.IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		if (synchCaller) {
			writer.run();
		} else {
			new Thread(writer, "LayerCache " + layerGUID).start();
		}
	}

	private File layerFile(File folder) {
		// The file is named after the layer GUID, so no GUID means no file.
		return folder == null || layerGUID == null ? null : new File(folder, layerGUID);
	}

	/**
	 * Forgets which tiles are cached.
	 */
	void clear() {
		tileCoverages.clear();
		pendingTileCoverages.clear();
		notExistingTileCoverages.clear();
	}

	/**
	 * Returns the kind of geometry of the layer: the type of its geometry field of the lowest level.
	 */
	String getLayerType(GeoTable cache) {
		if (geometryFields.isEmpty() || table == null) {
			return null;
		}
		// firstEntry is the lowest level.
		RemoteFieldMetadata field = table.getMetadata().getFieldMetadata(geometryFields.firstEntry().getValue());
		// Lower-cased with an English locale so the result does not depend on the default locale.
		return field == null || field.type == null ? null : field.type.toLowerCase(Locale.ENGLISH);
	}

	GeographicFeatureArray getCachedGeographicFeatures(GeoTable cache, double minLong, double minLat, double maxLong,
			double maxLat, int level) {
		// Turns the corners into origin and size, e.g. longitudes 20 to 24 give x 20 and width 4.
		return getCachedGeographicFeatures(cache, new Rectangle2D.Double(minLong, minLat, maxLong - minLong, maxLat - minLat),
				level);
	}

	/**
	 * Returns the cached features of level <code>level</code> whose bounds meet <code>rect</code>.
	 */
	GeographicFeatureArray getCachedGeographicFeatures(GeoTable cache, Rectangle2D rect, int level) {
		GeographicFeatureArray features = new GeographicFeatureArray();
		String field = getGeometryFieldName(level);
		if (field == null || cache.getRTree() == null) {
			return features;
		}
		// The R-tree gives record IDs; each is mapped to its cache row, and IDs with no row are
		// skipped.
		IntegerBaseArray ids = cache.getRTree().searchIDs(rect);
		if (ids == null) {
			return features;
		}
		for (int i = 0; i < ids.size(); i++) {
			int row = table.getDataMap().getRecordIndex(ids.get(i).intValue());
			if (row < 0) {
				continue;
			}
			Object value = cache.getCell(field, row);
			// Cells that hold no feature, such as null, are left out.
			if (value instanceof GeographicFeature) {
				features.add((GeographicFeature) value);
			}
		}
		return features;
	}

	/**
	 * Returns the geometry of level <code>level</code> of record <code>recID</code>, null when it is not cached.
	 */
	Object getGeometryData(TableCachedRT table, int recID, int level) {
		String field = getGeometryFieldName(level);
		int row = table.getDataMap().getRecordIndex(recID);
		// A row alone is not enough; the cell of the geometry field must be marked cached, or null
		// is returned.
		if (field == null || row < 0 || !table.getDataPattern().isCellCached(table.getFieldID(field), recID)) {
			return null;
		}
		return ((GeoTable) table.getCache()).getCell(field, row);
	}

	/**
	 * Returns the geometry when it is cached; otherwise it is fetched and <code>listener</code> gets it when it arrives.
	 */
	Object getGeometryData(TableCachedRT table, int recID, int level, GeographicDataListener listener) {
		Object value = getGeometryData(table, recID, level);
		if (value != null) {
			return value;
		}
		String field = getGeometryFieldName(level);
		if (field == null) {
			return null;
		}
		// A listener is built only for a TableCachedRLT with a listener given; otherwise the fetch
		// runs and nobody is told when it ends.
		RemoteDataListener fetchListener = table instanceof TableCachedRLT && listener != null
				? new GeometryDataFetchListener((TableCachedRLT) table, recID, level, listener) : null;
		BatchFetch fetch = new BatchFetch(table, fetchListener, table.getTitle());
		fetch.addCell(table.getFieldID(field), recID);
		fetch.execute();
		// Null means the geometry is being fetched.
		return null;
	}

	/**
	 * Returns the geometry field of level <code>level</code>, else that of the nearest lower level,
	 * else the first one.
	 */
	String getGeometryFieldName(int level) {
		if (geometryFields.isEmpty()) {
			return null;
		}
		// Example: levels {0, 5, 10} give field 5 for level 7, field 10 for level 12 and field 0
		// for level -1.
		java.util.Map.Entry<Integer, String> e = geometryFields.floorEntry(Integer.valueOf(level));
		return e != null ? e.getValue() : geometryFields.firstEntry().getValue();
	}

	private static TileCoverage coverage(HashMap<Integer, TileCoverage> map, int level) {
		// The lock keeps two threads from creating two coverages for one level, which would split
		// the marks of a tile.
		synchronized (map) {
			TileCoverage c = map.get(Integer.valueOf(level));
			if (c == null) {
				c = new TileCoverage();
				map.put(Integer.valueOf(level), c);
			}
			return c;
		}
	}

	/**
	 * The tiles of level <code>level</code> whose features are cached.
	 */
	TileCoverage getTileCoverage(int level) {
		return coverage(tileCoverages, level);
	}

	/**
	 * The tiles of level <code>level</code> that are being fetched.
	 */
	TileCoverage getPendingTileCoverage(int level) {
		return coverage(pendingTileCoverages, level);
	}

	/**
	 * The tiles of level <code>level</code> that the server does not have.
	 */
	TileCoverage getNotExistingTileCoverage(int level) {
		return coverage(notExistingTileCoverages, level);
	}

	void getState(PrimitiveHashMap state) {
		state.put("layerGUID", layerGUID);
		// Pending tiles are not stored; setState starts them empty. The maps are copied but their
		// coverages are shared.
		state.put("tileCoverages", new HashMap<Integer, TileCoverage>(tileCoverages));
		state.put("notExistingTileCoverages", new HashMap<Integer, TileCoverage>(notExistingTileCoverages));
	}

	@SuppressWarnings("unchecked")
	void setState(StorageStructure state) {
		// A state without a GUID keeps the current one.
		layerGUID = state.get("layerGUID", layerGUID);
		HashMap<Integer, TileCoverage> cached = (HashMap<Integer, TileCoverage>) state.get("tileCoverages");
		tileCoverages = cached == null ? new HashMap<Integer, TileCoverage>() : cached;
		HashMap<Integer, TileCoverage> missing = (HashMap<Integer, TileCoverage>) state.get("notExistingTileCoverages");
		notExistingTileCoverages = missing == null ? new HashMap<Integer, TileCoverage>() : missing;
		// Fetches do not outlive a restore, so nothing is pending and those tiles are asked for
		// again.
		pendingTileCoverages = new HashMap<Integer, TileCoverage>();
	}
}
