package gr.cydetro.thematicBrowser;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * Tabs for layer options dialog.
 * 
 */
final class LayerTabbedPane extends JTabbedPane {
	/** Instance of dialog that contains this tabbed pane. */
	final SearchDialog dialog;
	
	/** Constructor. */
	LayerTabbedPane(SearchDialog suppliedDialog) {
		super();
		dialog = suppliedDialog;
	}
	
	public Icon getIconAt(int index) {
		LayerTabPanel panel = (LayerTabPanel)
			dialog.tabbedPane.getComponentAt(index);
		if (panel.isFilterActive(false)) {
			return FilterButton.activeIcon;
		} else {
			return FilterButton.inactiveIcon;
		}
	}
}
