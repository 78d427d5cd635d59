/*
 * A transparent panel sized to a background image resource, with a language toggle at its top-left
 * corner and a flag label 4 px right and 3 px down from it. setLanguages rebuilds the popup menu
 * with one flag item per language entry, each wired to a LocaleChangeListener, and then shows the
 * flag of the active channel's locale. showFlag loads the flag for a country and records that
 * country in selectedLocale. Flag images resolve from strings[2] + country + strings[0], with
 * strings[1] as the fallback when loading throws.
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

class ClassicSkinPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	ToggleIcon languageButton = null;
	JPopupMenu languageMenu = null;
	CruiserSkin skin = null;
	private JLabel flagLabel = null;
	/**
	 * Holds the last non-null country given to showFlag; a null country clears the icon but leaves
	 * this field unchanged.
	 */
	String selectedLocale = null;
	/**
	 * Length of the last non-null array given to setLanguages; a null array leaves it as it was.
	 */
	int languageCount = 0;
	boolean dirty = false;

	ClassicSkinPanel(CruiserSkin skin) {
		
		this.skin = skin;

		init();
	}

	private void init() {

		// Components must exist before layoutComponents adds them.
		createComponents();
		layoutComponents();
		configureListeners();
	}

	private void createComponents() {

		setOpaque(false);
		ImageIcon bgIcon = new ImageIcon(getClass().getResource(strings[3]));
		// The preferred size is exactly the background image's pixel size.
		setPreferredSize(new Dimension(bgIcon.getIconWidth(), bgIcon.getIconHeight()));

		languageButton = new ToggleIcon(this);		
		languageMenu = new JPopupMenu();
		// Heavyweight popups let the menu draw over heavyweight components.
		languageMenu.setLightWeightPopupEnabled(false);

		flagLabel = new JLabel();
	}

	private void layoutComponents() {

		// Set layout
		setLayout(new ExplicitLayout());				

		// Add components
		add(languageButton, new ExplicitConstraints(languageButton, ContainerEF.left(this), ContainerEF.top(this), null, null, 0D, 0D, true, true));			
		// Index 0 puts the flag first among the children, so Swing paints it above the language
		// button.
		add(flagLabel, new ExplicitConstraints(flagLabel, ContainerEF.left(this).add(4.0), ContainerEF.top(this).add(3.0), null, null, 0D, 0D, true, true),0);
	}

	private void configureListeners() {}

	void setLanguages(String[] languageCountries){

		// The menu is emptied first so repeated calls do not pile up items. A null array clears
		// the flag and leaves the menu empty.
		languageMenu.removeAll();		
		if(languageCountries == null){
			showFlag((String) null);
			return;
		}
		languageCount = languageCountries.length;

		for (String languageCountry : languageCountries) {
			
			String language = languageCountry;
			// The country is the first element of splitting the entry, and the whole entry is
			// passed on as the language.
			String country = languageCountry.split("")[0];
			ImageIcon flagIcon = null;			
			// If loading the country's flag throws, the fallback image is used instead.
			try{
				flagIcon = new ImageIcon(getClass().getResource(strings[2]  + country + strings[0]));
			}catch(Exception e){
				flagIcon = new ImageIcon(getClass().getResource(strings[1]));
			}
			
			JLabel flagItem = new JLabel(flagIcon);
			JMenuItem languageMenuItem = new JMenuItem();
			languageMenuItem.setBackground(new Color(188, 190, 191));
			languageMenuItem.setLayout(new BorderLayout());
			// Each item is 2 px larger than its flag, with no margin, and the flag label fills the
			// BorderLayout centre.
			languageMenuItem.setPreferredSize(new Dimension(flagIcon.getIconWidth() + 2, flagIcon.getIconHeight() + 2));
			languageMenuItem.setMargin(new Insets(0, 0, 0, 0));
			languageMenuItem.add(flagItem);
			languageMenuItem.addActionListener(new LocaleChangeListener(this, country, language));
			languageMenu.add(languageMenuItem);
		}
		languageMenu.pack();
		// With no active channel the flag label keeps whatever it showed before.
		AbstractChannel activeChannel = skin.getCruiser().getCaptain().getChannelRepository().getActiveChannel();
		if(activeChannel == null){
			return;
		}else{
			showFlag(activeChannel.getLocale().split("")[0]);
		}
	}

	void showFlag(String country){
		
		if(country == null){
			flagLabel.setIcon(null);
		}else{
			selectedLocale = country;
			ImageIcon flagIcon = null;
			try{
				flagIcon = new ImageIcon(getClass().getResource(strings[2]  + country + strings[0]));
			}catch(Exception e){
				flagIcon = new ImageIcon(getClass().getResource(strings[1]));
			}
			flagLabel.setIcon(flagIcon);
		}
	}
	
	/**
	 * The locale is forwarded only to the language button; the superclass is not called, so the
	 * panel's own locale stays unchanged.
	 */
	@Override
	public void setLocale(Locale l) {
		languageButton.setLocale(l);
	}

	/**
	 * Four entries: index 3 is the background image, indexes 2 and 0 are the prefix and suffix of
	 * flag paths, and index 1 is the fallback flag.
	 */
	private static String[] strings = null;

	static {
		// Built with the same per-character XOR loop as in the renderer, using a different set of
		// five constants.
		String[] strings0 = new String[4];
		char[] chars00 = "".toCharArray();
		for(int charIndex00 = 0, charsLength00 = chars00.length ; charIndex00  < charsLength00 ; charIndex00++){
			char c = chars00[charIndex00];
			switch(charIndex00 % 5){
			case  0: c ^=  107 ; break;
			case  1: c ^=  30 ; break;
			case  2: c ^=  42 ; break;
			case  3: c ^=  13 ; break;
			default: c ^=  116 ;
			}
			chars00[charIndex00] =  c ;
		}
		String string00 = new String(chars00).intern();
		strings0[0] =  string00 ;
		char[] chars01 = "".toCharArray();
		for(int charIndex01 = 0, charsLength01 = chars01.length ; charIndex01  < charsLength01 ; charIndex01++){
			char c = chars01[charIndex01];
			switch(charIndex01 % 5){
			case  0: c ^=  107 ; break;
			case  1: c ^=  30 ; break;
			case  2: c ^=  42 ; break;
			case  3: c ^=  13 ; break;
			default: c ^=  116 ;
			}
			chars01[charIndex01] =  c ;
		}
		String string01 = new String(chars01).intern();
		strings0[1] =  string01 ;
		char[] chars02 = "".toCharArray();
		for(int charIndex02 = 0, charsLength02 = chars02.length ; charIndex02  < charsLength02 ; charIndex02++){
			char c = chars02[charIndex02];
			switch(charIndex02 % 5){
			case  0: c ^=  107 ; break;
			case  1: c ^=  30 ; break;
			case  2: c ^=  42 ; break;
			case  3: c ^=  13 ; break;
			default: c ^=  116 ;
			}
			chars02[charIndex02] =  c ;
		}
		String string02 = new String(chars02).intern();
		strings0[2] =  string02 ;
		char[] chars03 = "".toCharArray();
		for(int charIndex03 = 0, charsLength03 = chars03.length ; charIndex03  < charsLength03 ; charIndex03++){
			char c = chars03[charIndex03];
			switch(charIndex03 % 5){
			case  0: c ^=  107 ; break;
			case  1: c ^=  30 ; break;
			case  2: c ^=  42 ; break;
			case  3: c ^=  13 ; break;
			default: c ^=  116 ;
			}
			chars03[charIndex03] =  c ;
		}
		String string03 = new String(chars03).intern();
		strings0[3] =  string03 ;
		strings = strings0;
	};
}
