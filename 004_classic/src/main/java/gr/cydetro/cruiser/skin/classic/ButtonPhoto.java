/*
 * With an active GeoChannel, it takes a clipboard snapshot of the map and adds the viewer's
 * current view string to the cruislet's thematic browser. Other channel types are ignored, and
 * exceptions are printed.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.basicGeoCruislet.BasicGeoCruislet;
import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.mapViewer.MapViewer;

import java.awt.event.ActionEvent;

public class ButtonPhoto extends ButtonSkin {
	private static final long serialVersionUID = 1L;

	ButtonPhoto(CruiserSkin skin, String name, String text, String tooltip, String resourcePath) {
		super(skin, name, text, tooltip, resourcePath);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		AbstractChannel channel;
		
		try {
			channel = skin.getCruiser().getCaptain().getActiveChannel();
			if (ToggleButtonSkin._object == 0) { 
				if (channel == null) return;
			}
			if (ToggleButtonSkin._object == 0) { 
				if (channel == null) return;
			}
			// instanceof is false for null, so a null channel never reaches the viewer. The
			// cruislet cast in this branch assumes a BasicGeoCruislet, and a mismatch is caught
			// below.
			if (channel instanceof  GeoChannel) { 
				MapViewer mapViewer =  skin.getCruiser().getCaptain().getMapViewer();
				mapViewer.takeSnapshotToClipboard(null);
				((BasicGeoCruislet)channel.getCruislet()).getThematicBrowser().addView(mapViewer.getViewString(null));
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
}
