/*
 * Passes every action event unchanged to the ButtonSkin's own actionPerformed.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SkinActionForwarder implements ActionListener {
	final ButtonSkin skin;
	SkinActionForwarder(ButtonSkin skin) {
		this.skin = skin;
	}
	public void actionPerformed(ActionEvent e) {
		skin.actionPerformed(e);
	}
}
