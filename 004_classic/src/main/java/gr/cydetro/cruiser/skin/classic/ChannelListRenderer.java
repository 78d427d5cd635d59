/*
 * Renders each channel header in a list as one horizontal row of four labels: install status,
 * channel icon, title and italic short description. The constructor measures every header once
 * through a scratch label, so every row gets the same column widths and one shared height, which
 * keeps the columns lined up. At paint time getListCellRendererComponent reuses this one panel and
 * its labels. It fills them from the header, the channel repository's install state and the
 * per-index arrays held by the owning panel, then colours them for selection.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.system.ChannelRepository;
import gr.cydetro.cruiser.xml.ChannelHeader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

class ChannelListRenderer extends JPanel implements ListCellRenderer {

	private static final long serialVersionUID = 1L;
	private JLabel statusLabel;
	private JLabel iconLabel;
	private JLabel titleLabel;
	private JLabel descriptionLabel;
	private Font font;
	private Font italicFont;
	/**
	 * Owning list panel. It supplies the locale, the status icons, the skin, and the per-row
	 * installingIconVisible and installProgress arrays read while rendering.
	 */
	final ChannelListPanel panel;
    
	private ChannelListRenderer(ChannelListPanel p_panel, JList p_list, ChannelHeader[] p_headers) 
    {
		panel = p_panel;
		
		this.setOpaque(false);
		
		// Both fonts are taken from the list once here and reused by measureLabels and by every
		// render, so the measured widths match what is drawn.
		font = p_list.getFont();
		italicFont = font.deriveFont(Font.ITALIC);
		
		// Must run before the add calls below, because measureLabels is what creates the four
		// JLabel fields; they are null until it returns.
		measureLabels(p_headers);
		
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));		
		this.add(statusLabel);
		this.add(iconLabel);
		this.add(titleLabel);
		this.add(descriptionLabel);
	}

	private void measureLabels(ChannelHeader[] p_headers) {
		//This will determine our individual bounds.
		
		Dimension dim = null;
		JLabel label = new JLabel();
		
		
		//First pass, determine status label size
		label.setFont(font);
		// The status column width comes from the status icon together with the text in strings[2],
		// so the column can hold an icon plus a progress number.
		label.setIcon(new ImageIcon(gr.cydetro.cruiser.skin.classic.ChannelListPanel.class.getResource(strings[0])));
		label.setText(strings[2]);
		dim = label.getPreferredSize();
		int statusW = dim.width;
		int statusH = dim.height;
		
		//Second pass, determine icon size
		int iconMaxW = 0;
		int iconMaxH = 0;
		// Text is cleared so this pass measures icons alone; null headers are skipped in every
		// pass.
		label.setText(null);		
		
		for(int i = 0, c = p_headers.length; i < c; i++) {
			ChannelHeader hd = p_headers[i];
			if(hd == null) continue;
			label.setIcon(hd.getIcon(panel.locale));
			dim = label.getPreferredSize();
			
			if(dim.width > iconMaxW) iconMaxW = dim.width;
			if(dim.height > iconMaxH) iconMaxH = dim.height;			
		}
		
		// iconMaxH becomes the shared row height. It is raised in turn to the tallest status,
		// icon, title and description sizes, and every label is later given this height.
		iconMaxH = Math.max(iconMaxH, statusH);
		
		//Third pass, determine title label size
		int titleMaxW = 0;
		int titleMaxH = 0;
		label.setIcon(null);
		label.setFont(font);
		
		for(int i = 0, c = p_headers.length; i < c; i++) {
			ChannelHeader hd = p_headers[i];
			if(hd == null) continue;
			label.setText(strings[1] + hd.getTitle(panel.locale.getLanguage()) + strings[1]);
			dim = label.getPreferredSize();
			
			if(dim.width > titleMaxW) titleMaxW = dim.width;
			if(dim.height > titleMaxH) titleMaxH = dim.height;			
		}
		
		iconMaxH = Math.max(iconMaxH, titleMaxH);
		
		//Fourth pass, determine description label size
		int descMaxW = 0;
		int descMaxH = 0;		
		// Descriptions are measured in the italic font they are drawn in, since italic text can
		// differ in width.
		label.setFont(italicFont);
		
		for(int i = 0, c = p_headers.length; i < c; i++) {
			ChannelHeader hd = p_headers[i];
			if(hd == null) continue;
			label.setText(hd.getShortDescription(panel.locale.getLanguage()));
			dim = label.getPreferredSize();
			
			if(dim.width > descMaxW) descMaxW = dim.width;
			if(dim.height > descMaxH) descMaxH = dim.height;
		}
		
		iconMaxH = Math.max(iconMaxH, descMaxH);
		
		//Give minimum width to description field
		int minDescW = getFontMetrics(italicFont).charWidth('m') * 40;
		if(minDescW > descMaxW) minDescW = descMaxW;
		
		//Produce the final widths and heights
		statusLabel = new JLabel();
		dim = new Dimension(statusW, iconMaxH);
		statusLabel.setPreferredSize(dim);
		statusLabel.setMinimumSize(dim);
		statusLabel.setMaximumSize(dim);
		
		iconLabel = new JLabel();
		dim = new Dimension(iconMaxW, iconMaxH);
		iconLabel.setPreferredSize(dim);
		iconLabel.setMinimumSize(dim);
		iconLabel.setMaximumSize(dim);
		
		titleLabel = new JLabel();
		dim = new Dimension(titleMaxW, iconMaxH);
		titleLabel.setPreferredSize(dim);
		titleLabel.setMinimumSize(dim);
		titleLabel.setMaximumSize(dim);
		
		descriptionLabel = new JLabel();
		Dimension d1 = new Dimension(descMaxW, iconMaxH);
		Dimension d2 = new Dimension(minDescW, iconMaxH);		
		// Description is the only column that can flex. It prefers and needs minDescW but may grow
		// up to the widest description, taking up extra row width.
		descriptionLabel.setPreferredSize(d2);
		descriptionLabel.setMinimumSize(d2);
		descriptionLabel.setMaximumSize(d1);
	}

    public Component getListCellRendererComponent(
      JList p_list,              // the list
      Object p_value,            // value to display
      int p_index,               // cell index
      boolean p_isSelected,      // is the cell selected
      boolean p_cellHasFocus)    // the list and the cell have the focus
    {
            // The value must be a ChannelHeader; any other type throws ClassCastException.
            ChannelHeader hd = (ChannelHeader)p_value;
    		ChannelRepository rep = panel.skin.getCruiser().getCaptain().getChannelRepository();

    		// Precedence is installed first, then an install in progress, then available.
    		if(rep.getInstalledChannel(hd.getGuid()) != null) {
    			statusLabel.setIcon(panel.installedIcon);
    			statusLabel.setText(""); //$NON-NLS-1$
    		}
    		
    		else if(rep.isChannelsBeingInstalled(hd.getGuid())) {
    			// p_index indexes the panel's parallel arrays, so they must be at least as long as
    			// the list model. A progress of -1 shows no number; any other value is truncated,
    			// so 42.7 shows as 42.
    			if(panel.installingIconVisible[p_index]) statusLabel.setIcon(panel.installingIcon);
    			else statusLabel.setIcon(null);
    			statusLabel.setText(panel.installProgress[p_index] != -1f ? (int)panel.installProgress[p_index] + "" : ""); //$NON-NLS-1$ //$NON-NLS-2$
    		}
    		
    		else {
    			statusLabel.setIcon(panel.availableIcon);    			
    			statusLabel.setText(""); //$NON-NLS-1$
    		}
    		
    		iconLabel.setIcon(hd.getIcon(panel.locale));
    		// Unlike measuring, only a leading strings[1] is added here.
    		titleLabel.setText(strings[1] + hd.getTitle(panel.locale.getLanguage()));
    		descriptionLabel.setText(hd.getShortDescription(panel.locale.getLanguage()));

    		//Now assign foreground and background according to selection.
    		
    		if(p_isSelected) {
    			this.setBackground(p_list.getSelectionBackground());    	 	
    			this.setForeground(p_list.getSelectionForeground());    	 
    			statusLabel.setBackground(p_list.getSelectionBackground());    	 	
    			statusLabel.setForeground(p_list.getSelectionForeground());    	 
    			iconLabel.setBackground(p_list.getSelectionBackground());    	 	
    			iconLabel.setForeground(p_list.getSelectionForeground());    	 
    			titleLabel.setBackground(p_list.getSelectionBackground());    	 	
    			titleLabel.setForeground(p_list.getSelectionForeground());
    			descriptionLabel.setBackground(p_list.getSelectionBackground());
    			descriptionLabel.setForeground(p_list.getSelectionForeground());   			
    		}
    		
    		else {
    			this.setBackground(p_list.getBackground());    	 	
    			this.setForeground(p_list.getForeground());    	 
    			statusLabel.setBackground(p_list.getBackground());    	 	
    			statusLabel.setForeground(p_list.getForeground());    	 
    			iconLabel.setBackground(p_list.getBackground());    	 	
    			iconLabel.setForeground(p_list.getForeground());    	 
    			titleLabel.setBackground(p_list.getBackground());    	 	
    			titleLabel.setForeground(p_list.getForeground());
    			descriptionLabel.setBackground(p_list.getBackground());
    			descriptionLabel.setForeground(p_list.getForeground());    			
    		}
    		
            statusLabel.setEnabled(p_list.isEnabled());
            iconLabel.setEnabled(p_list.isEnabled());
            titleLabel.setEnabled(p_list.isEnabled());
            descriptionLabel.setEnabled(p_list.isEnabled());
            // Fonts and opacity are set again on each call because the same label instances are
            // reused for every row.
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
     * Three resource strings filled at class load; from their uses above, they are the status icon
     * path, the title affix and the status sizing text.
     */
    private static String[] strings;
    
    static {
    	// Each entry's characters are XORed with a key picked by index mod 5 and the result is
    	// interned; strings is assigned only after all three entries exist.
    	String[] decodedStrings = new String[3];
    	char[] aArray = "".toCharArray(); //$NON-NLS-1$
    	int a = aArray.length;
    	for(int i = 0; a > i; i++) {
    	    aArray[i] ^= (char) (i % 5 == 0 ? 16 : i % 5 == 1 ? 33 : i % 5 == 2 ? 59 : i % 5 == 3 ? 2 : 1);
    	}
    	decodedStrings[0] = new String(aArray).intern();
    	char[] bArray = "".toCharArray(); //$NON-NLS-1$
    	int b = bArray.length;
    	for(int i = 0; b > i; i++) {
    	    bArray[i] ^= (char) (i % 5 == 0 ? 16 : i % 5 == 1 ? 33 : i % 5 == 2 ? 59 : i % 5 == 3 ? 2 : 1);
    	}
    	decodedStrings[1] = new String(bArray).intern();
    	char[] cArray = "".toCharArray(); //$NON-NLS-1$
    	int c = cArray.length;
    	for(int i = 0; c > i; i++) {
    	    cArray[i] ^= (char) (i % 5 == 0 ? 16 : i % 5 == 1 ? 33 : i % 5 == 2 ? 59 : i % 5 == 3 ? 2 : 1);
    	}
    	decodedStrings[2] = new String(cArray).intern();
    	strings = decodedStrings;
    }
}
