package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;

/**
 * A column of vector geometries (any kind of VectorGeographicFeature).
 */
public class VectorGeographicFeatureTableField extends AbstractTableField implements GeographicFeatureTableField
{
	static final long serialVersionUID = 12L;
	public static final Class DATA_TYPE = VectorGeographicFeature.class;
	/** Values kept before the field has a data source */
	ObjectBaseArray preTableDSFieldData = new ObjectBaseArray();
	java.util.HashMap savedLocaleData;
	String defaultLocale;

	public VectorGeographicFeatureTableField() { this(null, false, true, false); }
	public VectorGeographicFeatureTableField(String name, boolean indexed, boolean nulls, boolean unique) { super(name, indexed, nulls, unique); }

	public Class getDataType() { return DATA_TYPE; }
	public String getDataTypeName() { return "VectorGeographicFeature"; }
	FieldDataSource createSource(TableDataSource tds) { return tds.createDataSource(this); }

	public Object getCellObject(int row) { return ((ObjectFieldDataSource) source()).get(row); }
	public VectorGeographicFeature getValue(int row) { return (VectorGeographicFeature) getCellObject(row); }

	Object convert(Object value)
	{
		if(value instanceof VectorGeographicFeature) return value;
		// Text is never parsed here: only a VectorGeographicFeature is accepted, and the exception
		// message is the class name. Callers keep null away, since getClass() would throw on it.
		throw new InvalidDataFormatException(value.getClass().getName());
	}

	void a(int row, Object value)
	{
		// The old geometry is read before the store so that the hook receives both the old and the
		// new value.
		Object old = getCellObject(row);
		((ObjectFieldDataSource) source()).set(row, value);
		// Runs after the store, so a GeoTable sees the new cell value. Clearing a row passes null
		// as the new value.
		VectorGeographicFeatureTableField.a(this, row, (VectorGeographicFeature) value, (VectorGeographicFeature) old);
	}

	void a(Object value)
	{
		ObjectFieldDataSource ds = (ObjectFieldDataSource) source();
		if(ds == null) { preTableDSFieldData.add(value == null ? null : convert(value)); return; }
		ds.add(value == null ? null : convert(value));
	}

	/** Empties the cell of a row */
	public void clearRow(int row) { a(row, null); }
	public boolean isCalculatable() { return false; }

	/**
	 * Geometry-changed hook: called after the geometry of a row of a geometry field changed from
	 * <code>oldV</code> to <code>newV</code>. A GeoTable keeps its spatial index in step.
	 */
	static void a(AbstractTableField f, int row, Object newV, Object oldV)
	{
		Table t = f.owner();
		// For an owner that is not a GeoTable, the hook does nothing.
		if(t instanceof GeoTable) ((GeoTable) t).geometryChanged(f, row, newV, oldV);
	}
}
