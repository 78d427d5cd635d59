/*
 * Help toggle. Before the cruiser starts, a click just inverts the selection again. Afterwards it
 * lazily creates the skin's shared HelpMessageConsumer, registers it with the captain and with the
 * active channel's thematic browser, and shows or hides help to match the selection.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.basicGeoCruislet.BasicGeoCruislet;
import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.cruiser.system.AbstractChannel;

import java.awt.event.ActionEvent;

public class ButtonHelp extends ToggleButtonSkin {
	private static final long serialVersionUID = 1L;

	ButtonHelp(CruiserSkin skin, String name, String text, String tooltip, String resourcePath) {
		super(skin, name, text, tooltip, resourcePath);
	}
		
	@Override
	public void actionPerformed(ActionEvent evt) {
		ClassicSkin classicSkin = ((ClassicSkin)skin);

		try {
			if (_object == 0) { 
				if (!classicSkin.cruiserStarted) {
					setSelected(!isSelected()); 
					return;
				} else classicSkin = (ClassicSkin)this.getParent();
			}
			if (_object == 0) { 
				if (classicSkin.helpConsumer == null) classicSkin.helpConsumer = new HelpMessageConsumer(classicSkin);
				classicSkin.getCruiser().getCaptain().addMessageConsumer(classicSkin.helpConsumer);
			}

			AbstractChannel channel = classicSkin.getCruiser().getCaptain().getActiveChannel();
			if (_object == 0) { 
				if (channel != null) ((BasicGeoCruislet)channel.getCruislet()).getThematicBrowser().addMessageConsumer(classicSkin.helpConsumer);
				classicSkin.setHelpVisible(isSelected());
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
}
