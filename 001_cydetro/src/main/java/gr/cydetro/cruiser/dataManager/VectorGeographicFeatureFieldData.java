/*
 * Geometry field data whose cells are vector geographic features, kept in the features array that
 * the second constructor assigns. It offers typed access to one cell or to a copy of all of them.
 */
package gr.cydetro.cruiser.dataManager;

import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;

public class VectorGeographicFeatureFieldData extends GeometryFieldData {

	public VectorGeographicFeatureFieldData() {
		super();
	}

	public VectorGeographicFeatureFieldData(String fieldName, ObjectBaseArray data) {
		super(fieldName);
		this.features = data;
	}
	
	public void add(VectorGeographicFeature newFeature){
		this.features.add(newFeature);
	}

	public VectorGeographicFeature getValueAt(int index) {
		return (VectorGeographicFeature) this.getCell(index);
	}

	/**
	 * Copies the features into a new array of the same size; if FieldData.flag is nonzero, the
	 * loop returns at once and every slot stays null.
	 */
	public VectorGeographicFeature[] getData() {
		int flag = FieldData.flag;
		VectorGeographicFeature[] g = new VectorGeographicFeature[features.size()];
		for (int i = 0; i < features.size(); i++) {
			if (flag != 0)
				return g;
			g[i] = (VectorGeographicFeature)features.get(i);
		}
		return g;
	}

}
