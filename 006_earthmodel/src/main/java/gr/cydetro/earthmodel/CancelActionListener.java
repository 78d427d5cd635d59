/*
 * Handles an action by resetting the manager's last cancel time to zero and then telling the
 * terrain that its render state changed.
 */
package gr.cydetro.earthmodel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
	final DataCancelManager manager;

	CancelActionListener(DataCancelManager this$0) {
		manager = this$0;
	}

	public void actionPerformed(ActionEvent e) {
		manager.lastCancelTime = 0L;
		manager.terrain.renderStateChanged();
	}
}
