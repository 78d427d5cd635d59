package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the selected channel of the channel list when an action is performed.
 */
final class ChannelActionListener implements ActionListener {

    final ChannelListController owner;

    /**
     * Creates a <code>ChannelActionListener</code> with the specified owner control panel.
     */
    ChannelActionListener(ChannelListController controller) {
        owner = controller;
    }

    /**
     * Receives the action event.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.openSelectedChannel();
    }
}
