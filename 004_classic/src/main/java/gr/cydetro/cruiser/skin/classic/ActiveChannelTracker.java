package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.event.ChannelActivationEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.xml.ChannelHeader;

import java.awt.Rectangle;

/**
 * Monitors the active channel changed notifications.
 */
final class ActiveChannelTracker extends ChannelRepositoryAdapter {
	/** The controller that uses this listener. */
	final ChannelListController controller;
	
	/**
	 * Constructor.
	 * 
	 * @param controllerRef The controller that uses this listener.
	 */
	ActiveChannelTracker(ChannelListController controllerRef) {
		super();
		controller = controllerRef;
	}
	
	public void activeChannelChanged(ChannelActivationEvent evt) {
		// If no row was active, nothing needs to be done.
		if (controller.activeRow == -1)
			return;
		ChannelHeader header = (ChannelHeader) controller.channelList.getModel().getElementAt(controller.activeRow);
		// Get the new active channel.
		AbstractChannel activatedChannel = evt.getActiveChannel();
		
		// If the activated channel is the channel of the active row.
		if (activatedChannel != null && activatedChannel.getGuid().equals(header.getGuid())) {
			// If the active row is the currently selected row.
			if (controller.channelList.getSelectedIndex() == controller.activeRow)
				controller.installButton.setEnabled(false);
			// Plan the rendering of the previously active row.
			Rectangle paintRegion = controller.channelList.getCellBounds(controller.activeRow, controller.activeRow);
			if (paintRegion != null)
				controller.channelList.repaint(paintRegion);
			// Reset the active row number.
			controller.activeRow = -1;
			return;
		}
		
		// Reset the active row number.
		controller.activeRow = -1;
	}
}
