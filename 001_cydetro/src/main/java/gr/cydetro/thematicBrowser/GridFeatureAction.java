package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.mapViewer.MapViewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Takes the map viewer to a feature of the attribute grid: marks it where it is, flies to it or goes
 * to it at once.
 */
public class GridFeatureAction extends AbstractAction {
	private static final long serialVersionUID = 1234L;

	/**
	 * Values of operation. Any other value makes the action do nothing.
	 */
	public static final int LOCATE = 0;
	public static final int FLY_TO = 1;
	public static final int GO_TO = 2;

	protected MapViewer mv;
	protected GeographicFeature gf;
	protected int operation;

	public GridFeatureAction(MapViewer mv, GeographicFeature gf, int operation) {
		this.mv = mv;
		this.gf = gf;
		this.operation = operation;
	}

	public void actionPerformed(ActionEvent e) {
		// A grid row without a feature does nothing.
		if (gf == null) {
			return;
		}
		// An operation that is none of the three constants is ignored.
		switch (operation) {
		case LOCATE:
			mv.locateGeographicFeature(gf, null);
			break;
		case FLY_TO:
			mv.flyToGeographicFeature(gf, true, null);
			break;
		case GO_TO:
			mv.goToGeographicFeature(gf, true, null);
			break;
		}
	}
}
