/*
 * Menu action that imports GPS waypoints into a thematic layer. It sets a wait cursor and runs a
 * GpsWaypointImporter on its own thread, and is enabled only for point layers that are being
 * edited or are user-defined.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

public class ImportGPSWaypointsAction extends ThematicAction
{
	ThematicLayer layer;
	public ImportGPSWaypointsAction(ThematicLayer layer)
	{
		super(actionName);
		this.layer = layer;
	}

	public void actionPerformed(ActionEvent e)
	{
		ThematicBrowser browser = layer.getBrowser();
		// With no browser attached there is nowhere to import into, so the action does nothing.
		if (browser == null) return;
		browser.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		GpsWaypointImporter importer = new GpsWaypointImporter(this,browser);
		importer.setPriority(Thread.NORM_PRIORITY);
		// The import runs off the event thread, so the interface stays responsive during it.
		importer.start();
	}

	@Override
	public boolean isEnabled()
	{
		boolean enabled = super.isEnabled();
		if (enabled)
		{
			// Point support is required, and then either editing mode or a user-defined layer is
			// enough.
			enabled = layer.supportsPoints();
			if (enabled)
			{
				enabled = layer.isLayerEditing();
				if (enabled) return true;
				enabled = layer.isLayerUserDefined();
				if (enabled) return true;
			}
			
		}
		return false;
	}
	
	private final static String actionName;
	static {
		String temp = "";
		char[] A = temp.toCharArray();
		for (int n=0; n<A.length; n++)
		{
			int key;
			switch(n % 5)
			{
				case 0: key = 80; break;
				case 1: key =39; break;
				case 2: key =124; break;
				case 3: key =4; break;
				default:key = 89;
			}
			A[n]^=key;
		}
		actionName = new String(A).intern();
	}
}
