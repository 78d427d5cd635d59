/*
 * Base map toggle button with a disabled icon loaded from resourcePath. Both clicks and setId
 * route by id: ids 1000 to 1006 set the map viewer's tool mode, and id 2000 sets its switch state
 * from the selection.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ButtonMap extends ToggleButtonSkin {
	private static final long serialVersionUID = 1L;

	ButtonMap(CruiserSkin skin, String name, String text, String tooltip, String resourcePath, int id) {
		super(skin, name, text, tooltip);
		setDisabledIcon(new ImageIcon(getClass().getResource(resourcePath)));
		this.id = id;
		addMouseListener(new MapButtonMouseListener(this, skin));
	}
		
	@Override
	protected void actionPerformed(ActionEvent evt) {
		try {
			if (_object == 0) { 
				if (id >= 1000 && id <= 1000+6) {
					skin.getCruiser().getCaptain().getMapViewer().setToolMode(id);
					if (_object == 0) { 
						return;
					}
				}
			}
			if (_object == 0) {
				// Ids below 2000 that fall outside the tool range stop here. Ids above 2000 stop
				// on the next line, leaving only 2000 to reach setSwitchState.
				if (id < 2000) return;
			}
			if (id > 2000) return;
			skin.getCruiser().getCaptain().getMapViewer().setSwitchState(id, isSelected());
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	protected int getId() {
		return id;
	}

	/**
	 * A selected button applies the new id at once; for example, setId(1003) calls
	 * setToolMode(1003). An unselected button only stores it.
	 */
	protected void setId(int id) {
		this.id = id;
		
		if (isSelected()) {
			try {
				if (id >= 1000 && id <= 1000+6) skin.getCruiser().getCaptain().getMapViewer().setToolMode(id);
				else
				if (id >= 2000 && id <= 2000) skin.getCruiser().getCaptain().getMapViewer().setSwitchState(id, isSelected());
			} catch (Exception e) { e.printStackTrace(); }
		}
	}

	int id = 0;
}
