package gr.cydetro.database.engine;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The table of a map layer: one record per feature, an id field, and one geometry field per
 * resolution level (named <code>geometryFieldNameBase + resolution</code>). A spatial index
 * (R-tree) over the geometries and a cache of the features read are kept current by a
 * {@link GeoTableListener}.
 */
public class GeoTable extends Table
{
	static final long serialVersionUID = 12L;

	/** Column indexes of the geometry fields, ascending */
	IntBaseArray spatialColumns;
	/** Column index to geometry field name */
	Map spatialColumnNames = new HashMap();
	/** Base name of the geometry fields */
	String spatialFieldName;
	String recordIdFieldName;
	/** The resolution levels, in the order of the geometry fields */
	int[] resolutions = new int[0];
	/**
	 * Transient: the index and the cache are rebuilt in readExternal, not serialized.
	 */
	transient RTree spatialIndex = new MemoryBasedRTree();
	/** (field index, feature id) to feature */
	transient Map featureCache = new HashMap();

	public GeoTable()
	{
		super();
		addTableModelListener(new GeoTableListener(this));
	}

	/** A layer table over the data source (a table file); {@link #reindex()} once it is loaded */
	public GeoTable(TableDataSource source)
	{
		super(source);
		addTableModelListener(new GeoTableListener(this));
	}

	/**
	 * @param title table title
	 * @param idFieldName name of the integer field holding the feature ids
	 * @param geometryFieldNameBase base of the geometry field names
	 * @param resolutions resolution levels, one geometry field each
	 */
	public GeoTable(String title, String idFieldName, String geometryFieldNameBase, int[] resolutions)
	{
		super(title);
		recordIdFieldName = idFieldName;
		spatialFieldName = geometryFieldNameBase;
		// Cloned, so later changes to the caller's array do not alter the levels.
		this.resolutions = (int[]) resolutions.clone();
		addTableModelListener(new GeoTableListener(this));
		initSpatialColumns();
	}

	/** Collects the geometry fields already present */
	void initSpatialColumns()
	{
		spatialColumns = new IntBaseArray();
		spatialColumnNames.clear();
		for(int i = 0; i < getFieldCount(); i++) addSpatialColumn(i);
	}

	/** Takes the field at <code>col</code> into the spatial columns if it holds geometries */
	void addSpatialColumn(int col)
	{
		AbstractTableField f = fields.get(col);
		// Only GeographicFeatureTableField fields qualify, and a column already taken is skipped,
		// so repeated calls add nothing.
		if(!(f instanceof GeographicFeatureTableField) || spatialColumns.contains(col)) return;
		spatialColumns.add(col);
		// Kept sorted, so positions in spatialColumns follow column order.
		spatialColumns.sort();
		spatialColumnNames.put(Integer.valueOf(col), f.getName());
	}

	/** Position in <code>spatialColumns</code> of the geometry field of that name, or -1 */
	int spatialColumnIndexOf(String name)
	{
		if(spatialColumns == null) return -1;
		for(int i = 0; i < spatialColumns.size(); i++)
			if(name != null && name.equals(spatialColumnNames.get(Integer.valueOf(spatialColumns.get(i))))) return i;
		return -1;
	}

	/** Enters the geometries of a record into the spatial index, under their union bounds */
	void indexRecord(int row)
	{
		// The column list is built here when neither the titled constructor nor readExternal has
		// built it.
		if(spatialColumns == null) initSpatialColumns();
		Rectangle2D bounds = null;
		GeographicFeature first = null;
		for(int i = 0; i < spatialColumns.size(); i++)
		{
			Object v = fields.get(spatialColumns.get(i)).getCellObject(row);
			// Empty cells and non-feature values are skipped. A record with no feature is not
			// indexed.
			if(!(v instanceof GeographicFeature)) continue;
			GeographicFeature gf = (GeographicFeature) v;
			if(first == null)
			{
				first = gf;
				// Cloned because unionBounds grows bounds in place, and the feature's own
				// rectangle must stay unchanged.
				bounds = (Rectangle2D) gf.getBounds2D().clone();
			}
			else
				unionBounds(bounds, gf.getBounds2D());
		}
		if(first != null)
			spatialIndex.insert(bounds.getX(), bounds.getY(), bounds.getMaxX(), bounds.getMaxY(), first);
	}

	/** Grows <code>r</code> to hold <code>b</code> */
	void unionBounds(Rectangle2D r, Rectangle2D b)
	{
		// Rectangle2D.union writes the result into r. A null b leaves r unchanged.
		if(b != null) Rectangle2D.union(r, b, r);
	}

	/** Rebuilds the spatial index from all records */
	public void reindex()
	{
		// The index is cleared first so no record is entered twice.
		spatialIndex.clear();
		for(int i = 0; i < getRecordCount(); i++) indexRecord(i);
	}

	/** Geometry of a record changed through its field: the cached old feature is dropped */
	void geometryChanged(AbstractTableField f, int row, Object newV, Object oldV)
	{
		if(oldV instanceof VectorGeographicFeature)
			featureCache.remove(new Dimension(f.getFieldIndex(), ((VectorGeographicFeature) oldV).getID()));
	}

	public ArrayList getRecord(int row) { return super.getRecord(row); }

	public String getIdFieldName() { return recordIdFieldName; }
	public String getGeometryFieldNameBase() { return spatialFieldName; }
	/** Name of the geometry field of a resolution level */
	public String getFieldName(int resolution) { return spatialFieldName + resolution; }
	public int getNumberOfResolutions() { return resolutions.length; }
	public int getResolution(int i) { return resolutions[i]; }
	public boolean hasResolution(int resolution)
	{
		for(int r : resolutions) if(r == resolution) return true;
		return false;
	}
	public RTree getRTree() { return spatialIndex; }

	/** Value of a cell; features come from the cache when they were read before */
	public Object getCell(String fieldName, int row)
	{
		AbstractTableField f = getTableField(fieldName);
		Object v = f.getCellObject(row);
		if(v instanceof GeographicFeature)
		{
			// The first feature read for a (field, id) key is returned from then on, until its
			// entry is removed.
			Dimension key = new Dimension(getFieldID(fieldName), ((GeographicFeature) v).getID());
			Object cached = featureCache.get(key);
			if(cached != null) return cached;
			// The cache grows with every distinct feature read; clearCache releases it.
			featureCache.put(key, v);
		}
		return v;
	}

	public void clearCache() { featureCache.clear(); }

	/** Drops the cached features whose bounds meet the area */
	public void clearCache(double minLon, double minLat, double maxLon, double maxLat)
	{
		for(Iterator it = featureCache.values().iterator(); it.hasNext();)
		{
			GeographicFeature gf = (GeographicFeature) it.next();
			Rectangle2D b = gf.getBounds2D();
			// intersects takes an origin and a size, hence the width maxLon - minLon and the
			// height maxLat - minLat. Entries are removed through the iterator while looping.
			if(b != null && b.intersects(minLon, minLat, maxLon - minLon, maxLat - minLat)) it.remove();
		}
	}

	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
	{
		super.readExternal(in);
		// Layer settings travel as metadata attributes set in writeExternal. A missing or
		// non-int[] resolutions attribute gives no levels.
		recordIdFieldName = (String) metadata.getAttribute("GeoTable.idField");
		spatialFieldName = (String) metadata.getAttribute("GeoTable.geometryField");
		Object r = metadata.getAttribute("GeoTable.resolutions");
		resolutions = r instanceof int[] ? (int[]) r : new int[0];
		// The transient parts are rebuilt in order: a fresh index and cache, the listener, the
		// spatial columns, then reindex over the loaded records.
		spatialIndex = new MemoryBasedRTree();
		featureCache = new HashMap();
		addTableModelListener(new GeoTableListener(this));
		initSpatialColumns();
		reindex();
	}

	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		// These are set before super.writeExternal so they are written out with the metadata.
		metadata.setAttribute("GeoTable.idField", recordIdFieldName);
		metadata.setAttribute("GeoTable.geometryField", spatialFieldName);
		metadata.setAttribute("GeoTable.resolutions", resolutions);
		super.writeExternal(out);
	}
}
