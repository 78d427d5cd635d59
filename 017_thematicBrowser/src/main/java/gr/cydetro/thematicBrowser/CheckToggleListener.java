package gr.cydetro.thematicBrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Figures out what to do when check toggle is pressed.
 * 
 */
final class CheckToggleListener extends MouseAdapter {
	
	/** The panel this listener belongs to. */
	final ControlPanel panel;

	/**
	 * Constructor.
	 * @param cp the instance of ControlPanel this listener created for
	 */
	CheckToggleListener(ControlPanel cp) {
		super();
		panel = cp;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		ControlPanel._access$0(panel).setToggled(!ControlPanel._access$0(panel).toggled);
	}
}
