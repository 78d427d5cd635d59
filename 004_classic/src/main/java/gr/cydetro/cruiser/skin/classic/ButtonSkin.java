package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.infoService.Message;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Skin component used to display a button. Actions can be 
 * implemented by overriding the method actionPerformed(). The message key
 * given as the last parameter of the class constructor is passed to the
 * mouse listener of the button.
 * 
 * @see ButtonWindowClose
 * @see ButtonWindowMinimize
 */
public class ButtonSkin extends JButton {
	
	
	private static final long serialVersionUID = 1L;
	
	Message message = null;
	
	protected CruiserSkin skin = null;

	ButtonSkin(CruiserSkin skin, String messageKey) {
		this.skin = skin;
		setUI(new BasicButtonUI());
		setOpaque(false);
		setBorder(null);
		setFocusPainted(false);
		setRequestFocusEnabled(false);
		setFocusable(false);
		
		// Add a listener to do the button update
		addActionListener(new SkinActionForwarder(this));

		// Add a mouse listener for the message of the button
		addMouseListener(new MessageHoverListener(this, messageKey, skin));
		
	}

	
	ButtonSkin(CruiserSkin skin, String icon, String pressedIcon, String rolloverIcon,
			String messageKey) {
		
		// Pass the skin, and configure base class
		this(skin, messageKey);
		
		// Set the button icon, the rollover icon and the pressed icon
		
		setIcon(new ImageIcon(getClass().getResource(icon)));
		setRolloverIcon(new ImageIcon(getClass().getResource(rolloverIcon)));
		
		setPressedIcon(new ImageIcon(getClass().getResource(pressedIcon)));
		setRolloverSelectedIcon(getSelectedIcon());
	}
	
	/**
	 * This method is invoked to do button work after an action has been
	 * performed.
	 */
	protected void actionPerformed(ActionEvent e) {
	}
	
	/**
	 * Clears the cached message when the locale changes.
	 */
	public void setLocale(Locale l) {
		message = null;
	}
	
	
}
