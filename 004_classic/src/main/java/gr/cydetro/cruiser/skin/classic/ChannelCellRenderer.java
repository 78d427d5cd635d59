/*
 * Renders each channel row by reusing one DefaultListCellRenderer: it casts the row value to
 * ChannelHeader, passes the delegate the title in the language of the list's locale, then sets the
 * font and tool-tip. The font depends on whether the repository holds an installed channel for the
 * header's guid.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.system.ChannelRepository;
import gr.cydetro.cruiser.xml.ChannelHeader;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a row of the channel list: the channel title (italic when the channel is not installed) with its short
 * description as tool-tip.
 */
final class ChannelCellRenderer implements ListCellRenderer {

	/**
	 * The same component is returned for every row, so each call resets both font and tool-tip to
	 * avoid carrying them over from the previous row.
	 */
	private final DefaultListCellRenderer delegate = new DefaultListCellRenderer();

	private final ChannelRepository channelRepository;

	ChannelCellRenderer(JList list, ChannelRepository channelRepository) {
		this.channelRepository = channelRepository;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		ChannelHeader header = (ChannelHeader) value;
		String lang = list.getLocale().getLanguage();
		delegate.getListCellRendererComponent(list, header.getTitle(lang), index, isSelected, cellHasFocus);
		// Installed means the repository returns a channel for this guid; a null result gives an
		// italic title.
		boolean installed = channelRepository.getInstalledChannel(header.getGuid()) != null;
		delegate.setFont(installed ? list.getFont() : list.getFont().deriveFont(java.awt.Font.ITALIC));
		delegate.setToolTipText(header.getShortDescription(lang));
		return delegate;
	}
}
