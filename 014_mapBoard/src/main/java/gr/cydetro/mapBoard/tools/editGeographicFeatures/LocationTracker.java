package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class LocationTracker extends ComponentAdapter
{
	/** Αναφορά στο παράθυρο το οποίο παρακολουθεί */
	final DialogUserLayerProperties dialog;

	/**
	 * Κατασκευάζει τον παρακολουθητή της τοποθεσίας του παραθύρου
	 * 
	 * @param dialog
	 *            το παράθυρο που παρακολουθούμε
	 */
	LocationTracker(DialogUserLayerProperties dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void componentMoved(ComponentEvent e)
	{
		DialogUserLayerProperties.lastLocation = ((Component) e.getSource())
				.getLocation();
	}
}
