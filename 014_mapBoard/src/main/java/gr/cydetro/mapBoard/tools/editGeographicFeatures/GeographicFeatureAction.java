package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.mapBoard.DrawPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("rawtypes")
final class GeographicFeatureAction extends AbstractAction
{
	/** Αναφορά στο εργαλείο */
	final ToolEditGeographicFeature tool;

	/** Το {@link DrawPane} στο οποίο αντιστοιχεί το χαρακτηριστικό */
	private final DrawPane pane;

	/** Το γεωγραφικό χαρακτηριστικό */
	private final GeographicFeature feature;

	/**
	 * Κατασκευάζει την ενέργεια
	 * 
	 * @param tool
	 *            Αναφορά στο εργαλείο
	 * @param name
	 *            το όνομα της ενέργειας
	 * @param pane
	 *            το {@link DrawPane} στο οποίο αντιστοιχεί το
	 *            χαρακτηριστικό
	 * @param feature
	 *            το χαρακτηριστικό
	 */
	GeographicFeatureAction(ToolEditGeographicFeature tool, String name,
			DrawPane pane, GeographicFeature feature)
	{
		super(name);
		this.tool = tool;
		this.pane = pane;
		this.feature = feature;
	}

	public void actionPerformed(ActionEvent e)
	{
		this.tool.performFeatureAction(this.pane, this.feature);
	}
}
