package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.system.ChannelRepository;
import gr.cydetro.cruiser.xml.ChannelHeader;
import gr.cydetro.utils.JobEvent;
import gr.cydetro.utils.JobListener;
import gr.cydetro.utils.ProgressEvent;

import java.awt.Rectangle;

/**
 * Managed job listening. 
 */
final class ChannelJobListener implements JobListener {
	/** Reference to the controller. */
	final ChannelListController controller;
	/** The row this listener is attached to. */
	private final int index;
	/** Reference to the channel repository. */
	private final ChannelRepository channelRepository;
	/** The message keys used to update the action button. */
	private static String[] messageKeys;
	
	/**
	 * Decodes the message keys.
	 */
	static {
		int[] key = {76, 116, 120, 66, 81};
		String[] tempKeys = new String[2];
		{
			char[] encValue = "".toCharArray();
			for (int i = 0; i < encValue.length; i++)
				encValue[i] ^= key[i % key.length];
			tempKeys[0] = (new String(encValue)).intern();
		}
		{
			char[] encValue = "".toCharArray();
			for (int i = 0; i < encValue.length; i++)
				encValue[i] ^= key[i % key.length];
			tempKeys[1] = (new String(encValue)).intern();
		}
		messageKeys = tempKeys;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param controllerRef A reference to the controller.
	 * @param listenerIndex The row number this listener represents.
	 * @param chanRep Reference to the channel repository.
	 */
	ChannelJobListener(ChannelListController controllerRef, int listenerIndex, ChannelRepository chanRep) {
		super();
		controller = controllerRef;
		index = listenerIndex;
		channelRepository = chanRep;
	}
	
	public void jobDone(JobEvent evt) {
		// Find the row this listener is associated with.
		int row = controller.rowJobs[index];
		// In case this row has no job, there is nothing to be done.
		if (row == -1)
			return;
		// Reset the progress of this row to -1 (not performed).
		controller.rowProgress[row] = -1.0F;
		if (controller.channelList.getSelectedIndex() == row) {
			// Retrieve the selected channel header.
			ChannelHeader header = (ChannelHeader) controller.channelList.getSelectedValue();
			// Enable the action button.
			controller.actionButton.setEnabled(true);
			// If the channel is installed.
			if (channelRepository.getInstalledChannel(header.getGuid()) != null) {
				// Update the text and tool tip of the action button.
				controller.actionButton.setText(BundleMessages.getLocalizedMessage(messageKeys[0], controller.locale));
				controller.actionButton.setToolTipText(BundleMessages.getLocalizedMessage(messageKeys[1], controller.locale));
				// Enable the install button.
				controller.installButton.setEnabled(true);
			}
		}
		// Plan the redraw of the associated row.
		Rectangle paintRegion = controller.channelList.getCellBounds(row, row);
		if (paintRegion != null)
			controller.channelList.repaint(paintRegion);
		// Remove the associated job information.
		controller.rowJobs[row] = -1;
	}
	
	public void jobCancelled(JobEvent evt) {
	}
	
	public void progressChanged(ProgressEvent evt) {
		// Find the row this listener is associated with.
		int row = controller.rowJobs[index];
		// Stop a possibly running animation.
		skip: {
			if (row != -1) {
				if (controller.animators[row] != null) {
					controller.animators[row].stop();
					controller.animators[row] = null;
					controller.rowDone[row] = true;
					controller.channelList.repaint();
				}
			}
			if (row == -1)
				break skip;
			// Otherwise there is an active job on this row. Update the
			// graphical indicator that shows the progress of the job.
			controller.rowProgress[row] = evt.getProgress();
			Rectangle paintRegion = controller.channelList.getCellBounds(row, row);
			if (paintRegion != null)
				controller.channelList.repaint(paintRegion);
		}
	}
	
	public void jobInterrupted(JobEvent evt) {
	}
}
