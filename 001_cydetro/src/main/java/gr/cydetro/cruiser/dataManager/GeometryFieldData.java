/*
 * Base for geometry columns: the cells are objects in the protected features array, which
 * subclasses fill or replace, and size, getCell, getDataArray and clear all read it.
 */
package gr.cydetro.cruiser.dataManager;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.ObjectBaseArray;

/**
 * A column of geometries.
 */
public abstract class GeometryFieldData extends FieldData {

	protected ObjectBaseArray features = new ObjectBaseArray();

	public GeometryFieldData() {
		super();
	}

	public GeometryFieldData(String header) {
		super(header);
	}

	public int size() {
		return features.size();
	}

	public Object getCell(int index) {
		return features.get(index);
	}

	public ArrayBase getDataArray() {
		return features;
	}

	public void clear() {
		features.clear();
	}
}
