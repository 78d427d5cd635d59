package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.xml.ChannelHeader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles the double click mouse events for the channel list.
 */
final class ChannelListMouseAdapter extends MouseAdapter {

    final ChannelListController owner;

    /**
     * Creates a <code>ChannelListMouseAdapter</code> with the specified owner control panel.
     */
    ChannelListMouseAdapter(ChannelListController controller) {
        owner = controller;
    }

    /**
     * Called when a mouse button has been clicked on a component.
     */
    @Override
    public void mouseClicked(MouseEvent me) {
        if (me.getClickCount() == 2 && owner.channelList.getSelectedValue() != null) {
            if (owner.host.getCruiser().getCaptain().getChannelRepository().getInstalledChannel(((ChannelHeader) owner.channelList.getSelectedValue()).getGuid()) != null) {
                owner.openSelectedChannel();
            }
        }
    }
}
