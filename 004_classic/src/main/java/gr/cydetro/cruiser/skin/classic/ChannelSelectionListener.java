package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.xml.ChannelHeader;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handles the selection events for the channel list.
 */
final class ChannelSelectionListener implements ListSelectionListener {

    final ChannelListController owner;

    /**
     * Creates a <code>ChannelSelectionListener</code> with the specified owner control panel.
     */
    ChannelSelectionListener(ChannelListController controller) {
        owner = controller;
    }

    /**
     * Called when the value of the channel list changes.
     */
    @Override
    public void valueChanged(ListSelectionEvent lse) {
        owner.channelSelected((ChannelHeader) owner.channelList.getSelectedValue());
    }
}
