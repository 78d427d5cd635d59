package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The space key toggles the check of the selected row of the channel list.
 */
final class SpaceKeyAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final ChannelListSelector selector;

	SpaceKeyAction(ChannelListSelector selector) {
		this.selector = selector;
	}

	public void actionPerformed(ActionEvent e) {
		// With no selection the index is -1, passed on as it is.
		selector.toggleRow(selector.list.getSelectedIndex());
	}
}
