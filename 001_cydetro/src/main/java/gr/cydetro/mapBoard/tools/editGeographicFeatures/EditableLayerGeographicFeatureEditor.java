/*
 * Adapts the default feature editor to layers with an editable database link: it hides the icon
 * and symbol controls, and on insertion shows only the style controls that suit the feature's
 * geometry before passing on to the default behaviour. When the user confirms, values are read
 * from the per-field editors. In edit mode each value is written to the existing record; in insert
 * mode they are gathered into one new record.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.EditableLayerDatabaseLink;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.IPolyLine;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.Polygon;

import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.JComponent;

public class EditableLayerGeographicFeatureEditor extends DefaultGeographicFeatureEditor {

	public EditableLayerGeographicFeatureEditor(JComponent initiator) {
		super (initiator);		
	}

	@Override
	protected void createUI(LayerDatabaseLink dblink) {
		
		super.createUI(dblink);
		
		lblIcon.setVisible(false);
		symbolPanel.setVisible(false);
	}
	
	@Override
	public void geographicFeatureAdded(Layer layer, GeographicFeature gf,
		GFEditingFinalizer gfef, boolean expressAdd, Object... params) {
		
		isEditing = false;
		this.layer = layer;
		this.gf = gf;
		
		this.setTitle(layer.getName() + ": " +
			BundleMessages.getMessage("titleins"));
		clear();

		if (needsRebuild(layer)) {
			
			editors.clear();
			createUI(layer.getDatabaseLink());
		}
		
		// Points get no outline or fill controls, polylines get an outline with fill disabled, and
		// polygons get both; other geometry types leave the controls as they were.
		if (gf instanceof Point) {
			
			btnOutlineColor.setVisible(false);
			cmxOutlineWidth.setVisible(false);
			btnFillColor.setVisible(false);
		}
		else if (gf instanceof IPolyLine) {
			
			btnOutlineColor.setVisible(true);
			cmxOutlineWidth.setVisible(true);
			btnFillColor.setVisible(true);
			btnFillColor.setEnabled(false);
		}
		else if (gf instanceof Polygon) {
			
			btnOutlineColor.setVisible(true);
			cmxOutlineWidth.setVisible(true);
			btnFillColor.setVisible(true);
			btnFillColor.setEnabled(true);
		}
		
		super.geographicFeatureAdded(layer, gf, gfef, expressAdd, params);
	}
	
	
	@Override
	protected boolean ok() {

		EditableLayerDatabaseLink dblink = (EditableLayerDatabaseLink) layer.getDatabaseLink();
		// With no database link there is nothing to store, so confirmation succeeds.
		if (dblink == null)
			return true;
		ArrayList<Object> values = new ArrayList<Object>();

		String[] fieldNames = dblink.getFieldNames();

		// In insert mode the values stay aligned with fieldNames, with null for any field that has
		// no editor: for fields name, pop and code with editors only for name and code, the values
		// are [name value, null, code value].
		for (int i = 0; i < fieldNames.length; i++) {

			DefaultGeographicFeatureEditor.Editor editor = editors
				.get(fieldNames[i]);

			if (editor != null) {

				Object value = null;
				if (editor != null)
					value = editor.getValue();
				if (isEditing) {
					dblink.setValueAt(fieldNames[i], gf.getID(), value);
				} else
					values.add(value);
			} 
			else if (!isEditing) { // insertion, add a null value
				values.add(null);
			}
		}

		if (!isEditing) {

			Object[] obj = values.toArray(new Object[values.size()]);
			boolean res = dblink.addRecord(gf.getID(), fieldNames, obj);
			// A failed insert beeps and returns false, so the dialog is not closed as committed.
			if (!res) {
				System.out.println("Could not add record to table!");
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
		}
		
		return true;
	}		
}
