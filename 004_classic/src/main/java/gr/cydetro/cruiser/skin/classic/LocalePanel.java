/*
 * Shows the flag for the active channel's language and holds a popup menu with one flag item per
 * available locale. The panel is sized to a reference flag image and, through ExplicitLayout,
 * places a flag label over a LocaleContentPanel. setLocales rebuilds the menu from a list of
 * locales, wires each item to a LocaleMenuItemListener, and then chooses the shown flag from the
 * active channel. setLocale is forwarded to the content panel.
 */
package gr.cydetro.cruiser.skin.classic;

import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;

import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.cruiser.system.AbstractChannel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

class LocalePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Fills the panel from its top-left corner; the flag label is laid over it.
	 */
	LocaleContentPanel contentPanel = null;
	javax.swing.JPopupMenu localeMenu = null;
	CruiserSkin skin = null;
	private javax.swing.JLabel flagLabel = null;
	/**
	 * Language of the flag last shown; a null argument to setFlag leaves it unchanged.
	 */
	String locale = null;
	/**
	 * Number of entries in the last non-null list given to setLocales.
	 */
	int itemCount = 0;
    boolean pendingUpdate = false;
    
	LocalePanel(CruiserSkin p_skin) {
		super();
		skin = p_skin;
		initialize();
	}

	private void initialize() {
		
		createComponents();
		layoutComponents();
		finishSetup();
	}

	private void createComponents() {
	    this.setOpaque(false);
	    ImageIcon flagImage = new ImageIcon(getClass().getResource(strings[3]));
	    this.setPreferredSize(new Dimension(flagImage.getIconWidth(), flagImage.getIconHeight()));
	    contentPanel = new LocaleContentPanel(this);
	    localeMenu = new JPopupMenu();
	    // Forces a heavyweight popup window instead of a lightweight component painted inside the
	    // frame.
	    localeMenu.setLightWeightPopupEnabled(false);
	    flagLabel = new JLabel();

	}
	
	private void layoutComponents() {
		this.setLayout(new ExplicitLayout());
		this.add(contentPanel, new ExplicitConstraints(contentPanel, ContainerEF.left(this), 
				                                       ContainerEF.top(this), null, 
				                                       null, 0.0, 0.0, true, true));
		// The flag label is inset 4 pixels from the left and 3 from the top. It is added at index
		// 0 so it is painted above the content panel.
		this.add(flagLabel, new ExplicitConstraints(flagLabel, ContainerEF.left(this).add(4.0), 
                                                    ContainerEF.top(this).add(3.0), null, 
                                                    null, 0.0, 0.0, true, true), 0);
	}
	
	private void finishSetup() {

	}
	
	void setLocales(String[] p_locales) {
		// Old items are removed first. With a null list the menu stays empty and the flag is
		// cleared.
		localeMenu.removeAll();
		if(p_locales == null) {
			setFlag((String)null);
			return;
		}
		
		this.itemCount = p_locales.length;
		for(int i = 0; i < itemCount; i++) {
			final String s = p_locales[i];
			// s is the full locale handed to the listener; l is the part used to build the flag
			// path.
			final String l = p_locales[i].split("")[0]; //$NON-NLS-1$
		    ImageIcon flag = null;
            // A missing resource makes the ImageIcon constructor throw, so the fallback image at
            // strings[2] is used instead.
            try {
                flag = new ImageIcon(getClass().getResource(strings[0] + l + strings[1]));
            } catch (Exception e) {
                flag = new ImageIcon(getClass().getResource(strings[2]));
            }
		    
		    JLabel flagLabel = new JLabel(flag);
		    JMenuItem item = new JMenuItem();
		    item.setBackground(new Color(188, 190, 191));
		    item.setLayout(new BorderLayout());
		    // Each item is the flag size plus 2 pixels in each direction, with no margin.
		    item.setPreferredSize(new Dimension(flag.getIconWidth() + 2, flag.getIconHeight() + 2));
		    item.setMargin(new Insets(0, 0, 0, 0));
		    item.add(flagLabel);
		    item.addActionListener(new LocaleMenuItemListener(this, l, s));
		    localeMenu.add(item);		    
		}
		// pack resizes the popup to fit the new items.
		localeMenu.pack();
		
		//Update flag selection
		AbstractChannel currentChannel = skin.getCruiser().getCaptain().getChannelRepository().getActiveChannel();
		// With no active channel, the previous flag stays shown.
		if(currentChannel == null) return;
		
		//Set a flag
		String language = currentChannel.getLocale().split("")[0]; //$NON-NLS-1$
		setFlag(language);
	}
		   
	
	private void setFlag(String p_locale) {
		if(p_locale == null) {
			flagLabel.setIcon(null);
			return;
		}
		
		locale = p_locale;
		// A flag image that is not there (its path is a blank hidden string) shows no flag.
		java.net.URL flagURL = getClass().getResource(strings[0] + p_locale + strings[1]);
		flagLabel.setIcon(flagURL != null ? new ImageIcon(flagURL) : null);
	}
	
    /**
     * The locale goes only to the content panel; this panel's own locale is left as it was, since
     * super.setLocale is not called.
     */
    @Override
    public void setLocale(Locale l) {
		contentPanel.setLocale(l);
	}		
    
    /**
     * Four resource strings; from their uses above, they are the flag path prefix and suffix, the
     * fallback flag, and the reference flag used for sizing.
     */
    private static String[] strings;
    
    static {
    	// Each entry's characters are XORed with a key picked by index mod 5 and then interned;
    	// strings is set only once all four entries are built.
    	String[] decodedStrings = new String[4];
    	char[] aArray = "".toCharArray(); //$NON-NLS-1$
    	int a = aArray.length;
    	for(int i = 0; a > i; i++) {
    	    aArray[i] ^= (char) (i % 5 == 0 ? 51 : i % 5 == 1 ? 73 : i % 5 == 2 ? 14 : i % 5 == 3 ? 113 : 76);
    	}
    	decodedStrings[0] = new String(aArray).intern();
    	char[] bArray = "".toCharArray(); //$NON-NLS-1$
    	int b = bArray.length;
    	for(int i = 0; b > i; i++) {
    	    bArray[i] ^= (char) (i % 5 == 0 ? 51 : i % 5 == 1 ? 73 : i % 5 == 2 ? 14 : i % 5 == 3 ? 113 : 76);
    	}
    	decodedStrings[1] = new String(bArray).intern();
    	char[] cArray = "".toCharArray(); //$NON-NLS-1$
    	int c = cArray.length;
    	for(int i = 0; c > i; i++) {
    	    cArray[i] ^= (char) (i % 5 == 0 ? 51 : i % 5 == 1 ? 73 : i % 5 == 2 ? 14 : i % 5 == 3 ? 113 : 76);
    	}
    	decodedStrings[2] = new String(cArray).intern();
    	char[] dArray = "".toCharArray(); //$NON-NLS-1$
    	int d = dArray.length;
    	for(int i = 0; d > i; i++) {
    	    dArray[i] ^= (char) (i % 5 == 0 ? 51 : i % 5 == 1 ? 73 : i % 5 == 2 ? 14 : i % 5 == 3 ? 113 : 76);
    	}
    	decodedStrings[3] = new String(dArray).intern();
    	strings = decodedStrings;
    }
}
