package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.system.AbstractChannel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * ActionListener for ToggleButtons that represent Channels.<br/>
 * Used as a callback.
 * 
 * <ul>
 * <li>Displays a message dialog if activating the channel returns status 2.</li>
 * <li>Selects the ToggleButton of the previously active channel if the clicked
 * channel could not be activated.</li>
 * </ul>
 * 
 */

final class ChannelButtonListener implements ActionListener {

	final PanelFavorites panel;
	private final int index;
	private final JToggleButton invisibleButton;

	ChannelButtonListener(PanelFavorites panel, int index,
			JToggleButton invisibleButton) {
		this.panel = panel;
		this.index = index;
		this.invisibleButton = invisibleButton;
	}

	public void actionPerformed(ActionEvent event) {
		final int rotor = ToggleButtonSkin.mode;
		int channelStatus;
		final AbstractChannel active;
		final AbstractChannel current;
		// display wait cursor
		SwingUtilities.getAncestorOfClass(JFrame.class,
				(ClassicSkin) panel.skin).setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// inform listeners that this channel was clicked
		panel.skin.fireChannelClicked();

		// get the active channel
		current = panel.skin.getCruiser().getCaptain().getChannelRepository()
				.getActiveChannel();
		active = current;
		// if no channel is active then activate the clicked one
		if (rotor == 0 && current == null) {
			channelStatus = panel.skin.getCruiser().getCaptain()
					.setActiveChannel(panel.channels[index]);
		} else {
			// if a channel is already active then compare its guid with the
			// clicked one
			if (current.getGuid().equals(panel.channels[index].getGuid())) {
				channelStatus = 1;
			} else {
				channelStatus = 0;
			}
			// if the clicked channel is not the active one then activate it
			if (rotor == 0) {
				if (channelStatus != 1) {
					channelStatus = panel.skin.getCruiser().getCaptain()
							.setActiveChannel(panel.channels[index]);
				}
			}
		}
		if (rotor != 0) {
			return;
		}
		// check the result of the activation
		if (channelStatus != 1) {
			if (channelStatus == 2) {
				String msg = BundleMessages.getMessage(strings[1]);
				final Object options[] = { msg };
				JOptionPane.showOptionDialog(SwingUtilities
						.getAncestorOfClass(JFrame.class, panel), MessageFormat
						.format(
								BundleMessages.getMessage(strings[0]),
								panel.channels[index].getTitle(panel.skin
										.getLocale().getLanguage())),
						BundleMessages.getMessage(strings[2]),
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
						null, options, options[0]);
			}
			if (active == null) {
				// if no channel was active at first then set the invisible
				// button's state to selected
				invisibleButton.setSelected(true);
			} else {
				// if a channel was active at first then select its toggle
				// button.
				for (int i = 0; rotor != 0 || i < panel.channels.length; i++) {
					if (panel.channels[i].getGuid().equals(active.getGuid())) {
						panel.channelButtons[i].setSelected(true);
						break;
					}
				}
			}
		}
		// restore focus to map viewer
		SwingUtilities.invokeLater(new MapFocusTask(this));
		// restore default cursor
		SwingUtilities.getAncestorOfClass(JFrame.class,
				(ClassicSkin) panel.skin).setCursor(Cursor.getDefaultCursor());
	}

	private static String[] strings;
	static {
		// XOR-decode the string constants
		String[] decoded = new String[3];
		char[] data;
		int count;
		int position;

		data = "".toCharArray();
		count = data.length;
		position = 0;
		while (position < count) {
			int key;
			switch (position % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 72;
			}
			data[position] = (char) (data[position] ^ key);
			position++;
		}
		decoded[0] = new String(data).intern();

		data = "".toCharArray();
		count = data.length;
		position = 0;
		while (position < count) {
			int key;
			switch (position % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 72;
			}
			data[position] = (char) (data[position] ^ key);
			position++;
		}
		decoded[1] = new String(data).intern();

		data = "".toCharArray();
		count = data.length;
		position = 0;
		while (position < count) {
			int key;
			switch (position % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 72;
			}
			data[position] = (char) (data[position] ^ key);
			position++;
		}
		decoded[2] = new String(data).intern();

		strings = decoded;
	}

}
