package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.infoService.Message;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * The base button skin for all toggle button components.
 */
public class ToggleButtonSkin extends JToggleButton {
	
    
    private static final long serialVersionUID = 1L;
    
    protected Message message = null;
    
    protected CruiserSkin skin = null;
	
	/* Mode value checked by the skin components */
	public static final int CLASSIC = 0;
	
	public static int mode;

	/* Further mode flags checked by the skin components (0 = classic) */
	public static int _object;

	public static int runLevel;

	ToggleButtonSkin(CruiserSkin skin, String icon, String selectedIcon, 
			String rolloverIcon) {
		this.skin = skin;
		setUI(new BasicToggleButtonUI());
		setOpaque(false);
		setBorder(null);
		setFocusPainted(false);
		setRequestFocusEnabled(false);
		setFocusable(false);
		
		// Set the toggle button icon and the rollover icons
		setIcon(new ImageIcon(ClassicSkin.class.getResource(
				icon)));
		setRolloverIcon(new ImageIcon(ClassicSkin.class.getResource(
				rolloverIcon)));
		
		setSelectedIcon(new ImageIcon(ClassicSkin.class.getResource(
				selectedIcon)));
		setRolloverSelectedIcon(getSelectedIcon());
		
		// Add a listener to do the button update
		addActionListener(new ToggleActionForwarder(this));
		
	}
	
	ToggleButtonSkin(CruiserSkin skin, String icon, String selectedIcon, 
			String rolloverIcon,	String messageKey) {
		
		// Pass the skin, and configure base class
		this(skin, icon, selectedIcon, rolloverIcon);
		
		// Add a mouse listener for the message of the button
		addMouseListener(new ToggleButtonMouseListener(this, 
			messageKey, skin));
	}
	
	protected void actionPerformed(ActionEvent e) {
		
	}
	
	public void setLocale(Locale l) {
		message = null;
	}
}
