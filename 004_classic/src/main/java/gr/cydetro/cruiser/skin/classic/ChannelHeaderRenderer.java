/*
 * Renders each channel header of a JList as one row of four labels: install status, icon, title
 * and short description. The constructor measures every header once with a scratch label, so all
 * rows share the same column widths and one height. getListCellRendererComponent then only refills
 * icons, text and colours, and returns the same panel for every cell. Status comes from the
 * channel repository and from the controller's installing and progress arrays, which are indexed
 * by list row. Headers that were not in the constructor's array were never measured and may not
 * fit their columns.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.system.ChannelRepository;
import gr.cydetro.cruiser.xml.ChannelHeader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

class ChannelHeaderRenderer extends JPanel implements ListCellRenderer {

	private static final long serialVersionUID = 1L;

	private JLabel statusLabel;
	private JLabel iconLabel;
	private JLabel titleLabel;
	private JLabel descriptionLabel;
	/**
	 * Both fonts are taken from the list at construction and reused for measuring and rendering;
	 * the italic one is used only for descriptions.
	 */
	private Font font;
	private Font italicFont;
	/**
	 * Supplies the skin used for icons and language, the status icons, and the per-row installing
	 * and progress arrays.
	 */
	final ChannelListController controller;

	ChannelHeaderRenderer(ChannelListController controller, JList list, ChannelHeader[] headers) {
		this.controller = controller;
		// The panel itself stays transparent; the labels are made opaque on each render, so their
		// backgrounds are what shows.
		setOpaque(false);		
		font = list.getFont();
		italicFont = font.deriveFont(Font.ITALIC);
		// The fonts must be set before this call because measuring uses them, and it must run
		// before the adds below because it creates the four labels.
		initLabels(headers);

		// BoxLayout places the labels left to right and respects the minimum and maximum sizes
		// fixed in initLabels.
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(statusLabel);
		this.add(iconLabel);
		this.add(titleLabel);
		this.add(descriptionLabel);
	}

	// Sizes each column to its widest entry; all columns share the tallest row height.
	private void initLabels(ChannelHeader[] headers) {
		int statusRequiredWidth = 0;
		int iconRequiredWidth = 0;
		int titleRequiredWidth = 0;
		int descriptionRequiredWidth = 0;
		int statusRequiredHeight = 0;
		int iconRequiredHeight = 0;
		int titleRequiredHeight = 0;
		int descriptionRequiredHeight = 0;

		// One scratch label is reused for every measurement, and its text or icon is cleared
		// between phases so that only the part being measured adds to its size.
		JLabel tmpLabel = new JLabel();
		tmpLabel.setFont(font);
		// The status column is as wide as a label showing the strings[2] icon with the strings[0]
		// text.
		tmpLabel.setIcon(new ImageIcon(ChannelListController.class.getResource(strings[2])));
		tmpLabel.setText(strings[0]);
		Dimension r = tmpLabel.getPreferredSize();
		statusRequiredWidth = r.width;
		statusRequiredHeight = r.height;
		tmpLabel.setText(null);

		for (ChannelHeader header : headers) {
			// Null entries are skipped in every loop; if the array is empty or all null, the icon,
			// title and description widths stay 0.
			if (header != null) {
				tmpLabel.setIcon(header.getIcon(controller.skin));
				r = tmpLabel.getPreferredSize();
				if (r.width > iconRequiredWidth) {
					iconRequiredWidth = r.width;
				}
				if (r.height > iconRequiredHeight) {
					iconRequiredHeight = r.height;
				}
			}
		}

		statusRequiredHeight = Math.max(iconRequiredHeight, statusRequiredHeight);
		tmpLabel.setIcon(null);
		tmpLabel.setFont(font);

		for (ChannelHeader header : headers) {
			if (header != null) {
				// Titles are measured with strings[1] on both sides, but rendering only prefixes
				// it, so the column leaves room for one extra copy.
				tmpLabel.setText(strings[1] + header.getTitle(controller.skin.getLanguage()) + strings[1]);
				r = tmpLabel.getPreferredSize();
				if (r.width > titleRequiredWidth) {
					titleRequiredWidth = r.width;
				}
				if (r.height > titleRequiredHeight) {
					titleRequiredHeight = r.height;
				}
			}
		}

		statusRequiredHeight = Math.max(statusRequiredHeight, titleRequiredHeight);
		// The italic font is used here because descriptions are drawn in it.
		tmpLabel.setFont(italicFont);

		for (ChannelHeader header : headers) {
			if (header != null) {
				tmpLabel.setText(header.getShortDescription(controller.skin.getLanguage()));
				r = tmpLabel.getPreferredSize();
				if (r.width > descriptionRequiredWidth) {
					descriptionRequiredWidth = r.width;
				}
				if (r.height > descriptionRequiredHeight) {
					descriptionRequiredHeight = r.height;
				}
			}
		}

		statusRequiredHeight = Math.max(statusRequiredHeight, descriptionRequiredHeight);
		// The description column prefers at most 40 'm' widths
		FontMetrics fontMetrics = getFontMetrics(italicFont);
		// Example: if 'm' is 9 px wide, the cap is 360 px. A longest description of 500 px then
		// gets a preferred and minimum width of 360 and a maximum of 500, while a longest of 200
		// px gets 200 for all three.
		int prefDescriptionWidth = fontMetrics.charWidth('m') * 40;
		if (prefDescriptionWidth > descriptionRequiredWidth) {
			prefDescriptionWidth = descriptionRequiredWidth;
		}

		// The status, icon and title labels get identical preferred, minimum and maximum sizes, so
		// BoxLayout can neither stretch nor shrink them. Only the description column can grow,
		// between its preferred and its maximum width.
		statusLabel = new JLabel();
		r = new Dimension(statusRequiredWidth, statusRequiredHeight);
		statusLabel.setPreferredSize(r);
		statusLabel.setMinimumSize(r);
		statusLabel.setMaximumSize(r);
		iconLabel = new JLabel();
		r = new Dimension(iconRequiredWidth, statusRequiredHeight);
		iconLabel.setPreferredSize(r);
		iconLabel.setMinimumSize(r);
		iconLabel.setMaximumSize(r);
		titleLabel = new JLabel();
		r = new Dimension(titleRequiredWidth, statusRequiredHeight);
		titleLabel.setPreferredSize(r);
		titleLabel.setMinimumSize(r);
		titleLabel.setMaximumSize(r);
		descriptionLabel = new JLabel();
		r = new Dimension(descriptionRequiredWidth, statusRequiredHeight);
		Dimension preferredDescriptionSize = new Dimension(prefDescriptionWidth, statusRequiredHeight);
		descriptionLabel.setPreferredSize(preferredDescriptionSize);
		descriptionLabel.setMinimumSize(preferredDescriptionSize);
		descriptionLabel.setMaximumSize(r);
	}

	/**
	 * The list calls this for each row it paints and always gets this same panel back. Every
	 * property that differs between rows must therefore be set on every call, or the previous
	 * row's value would show through.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The value must be a ChannelHeader; any other type throws ClassCastException.
		ChannelHeader header = (ChannelHeader) value;
		
		ChannelRepository repository =  controller.cruiserSkin.getCruiser().getCaptain().getChannelRepository();		
		// An installed channel shows the installed icon. A channel being installed shows the
		// installing icon only when its row's installing flag is set, together with its progress.
		// Any other channel shows the pending icon.
		if(repository.getInstalledChannel(header.getGuid()) != null){
			statusLabel.setIcon(controller.installedIcon);
			statusLabel.setText("");
		}else if(repository.isChannelsBeingInstalled(header.getGuid())){
			if(controller.installing[index]){
				statusLabel.setIcon(controller.installingIcon);
			}else{
				statusLabel.setIcon(null);
			}
			// Example: a progress of 42.7 is shown as "42", while -1.0 shows no number at all.
			statusLabel.setText(controller.progress[index] != -1.0F ? ((int) controller.progress[index]) + "" : "");
		}else{
			statusLabel.setIcon(controller.pendingIcon);
			statusLabel.setText("");
		}
		
		iconLabel.setIcon(header.getIcon(controller.skin));
		// Unlike in measuring, the title is only prefixed with strings[1].
		titleLabel.setText(strings[1] + header.getTitle(controller.skin.getLanguage()));
		descriptionLabel.setText(header.getShortDescription(controller.skin.getLanguage()));
		
		// The panel and all four labels take either the selection colours or the list's normal
		// colours.
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
			statusLabel.setBackground(list.getSelectionBackground());
			statusLabel.setForeground(list.getSelectionForeground());
			iconLabel.setBackground(list.getSelectionBackground());
			iconLabel.setForeground(list.getSelectionForeground());
			titleLabel.setBackground(list.getSelectionBackground());
			titleLabel.setForeground(list.getSelectionForeground());
			descriptionLabel.setBackground(list.getSelectionBackground());
			descriptionLabel.setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
			statusLabel.setBackground(list.getBackground());
			statusLabel.setForeground(list.getForeground());
			iconLabel.setBackground(list.getBackground());
			iconLabel.setForeground(list.getForeground());
			titleLabel.setBackground(list.getBackground());
			titleLabel.setForeground(list.getForeground());
			descriptionLabel.setBackground(list.getBackground());
			descriptionLabel.setForeground(list.getForeground());
		}
		statusLabel.setEnabled(list.isEnabled());
		iconLabel.setEnabled(list.isEnabled());
		titleLabel.setEnabled(list.isEnabled());
		descriptionLabel.setEnabled(list.isEnabled());
		// Fonts are reapplied on every call so each row is drawn like the measurements in
		// initLabels.
		statusLabel.setFont(font);
		titleLabel.setFont(font);
		descriptionLabel.setFont(italicFont);
		statusLabel.setOpaque(true);
		iconLabel.setOpaque(true);
		titleLabel.setOpaque(true);
		descriptionLabel.setOpaque(true);
		return this;
	}

	/**
	 * Filled once by the static block below: index 0 is the status sizing text, index 2 the status
	 * sizing icon resource, and index 1 pads titles.
	 */
	private static String[] strings = null;

	static {
		// Each entry is built by XORing every character with one of five constants, chosen by its
		// position modulo 5, and then interning the result.
		String[] strings0 = new String[3];
		char[] chars00 = "".toCharArray();
		for(int charIndex00 = 0, charsLength00 = chars00.length ; charIndex00  < charsLength00 ; charIndex00++){
			char c = chars00[charIndex00];
			switch(charIndex00 % 5){
			case  0: c ^=  92 ; break;
			case  1: c ^=  122 ; break;
			case  2: c ^=  23 ; break;
			case  3: c ^=  72 ; break;
			default: c ^=  91 ;
			}
			chars00[charIndex00] =  c ;
		}
		String string00 = new String(chars00).intern();
		strings0[0] =  string00 ;
		char[] chars01 = "".toCharArray();
		for(int charIndex01 = 0, charsLength01 = chars01.length ; charIndex01  < charsLength01 ; charIndex01++){
			char c = chars01[charIndex01];
			switch(charIndex01 % 5){
			case  0: c ^=  92 ; break;
			case  1: c ^=  122 ; break;
			case  2: c ^=  23 ; break;
			case  3: c ^=  72 ; break;
			default: c ^=  91 ;
			}
			chars01[charIndex01] =  c ;
		}
		String string01 = new String(chars01).intern();
		strings0[1] =  string01 ;
		char[] chars02 = "".toCharArray();
		for(int charIndex02 = 0, charsLength02 = chars02.length ; charIndex02  < charsLength02 ; charIndex02++){
			char c = chars02[charIndex02];
			switch(charIndex02 % 5){
			case  0: c ^=  92 ; break;
			case  1: c ^=  122 ; break;
			case  2: c ^=  23 ; break;
			case  3: c ^=  72 ; break;
			default: c ^=  91 ;
			}
			chars02[charIndex02] =  c ;
		}
		String string02 = new String(chars02).intern();
		strings0[2] =  string02 ;
		strings = strings0;
	};
}
