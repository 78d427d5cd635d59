package gr.cydetro.cruiser.skin.classic;

import javax.swing.JButton;

/**
 * Button of the toolbar panel with its own mouse listener.
 */
final class ToolbarButton extends JButton {
	private static final long serialVersionUID = 1L;
	/** Reference to containing panel. */
	final ToolbarPanel toolbarPanel;
	
	/**
	 * Constructor.
	 * 
	 * @param toolbarPanelRef A reference to parent object.
	 */
	ToolbarButton(ToolbarPanel toolbarPanelRef) {
		super();
		toolbarPanel = toolbarPanelRef;
		
		this.addMouseListener(new ToolbarButtonMouseListener(this));
	}
}
