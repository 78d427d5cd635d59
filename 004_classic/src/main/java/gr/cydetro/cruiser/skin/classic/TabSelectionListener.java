package gr.cydetro.cruiser.skin.classic;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Fires the skin message ACTIVE_COMPONENT_CHANGED with the selected component when the selected tab changes.
 */
final class TabSelectionListener implements ChangeListener {

	final ClassicSkin skin;

	TabSelectionListener(ClassicSkin skin) {
		this.skin = skin;
	}

	public void stateChanged(ChangeEvent e) {
		// The argument array holds the selected component, which is null when no tab is selected.
		skin.getSkinEventHandler().fireSkinMessage("ACTIVE_COMPONENT_CHANGED", new Object[] { skin.tabbedPane.getSelectedComponent() });
	}
}
