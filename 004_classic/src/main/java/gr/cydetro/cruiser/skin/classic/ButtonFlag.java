/*
 * A map toggle button that adds nothing to ButtonMap's click handling, so its constructor id
 * selects the tool mode or switch state it sets.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

import java.awt.event.ActionEvent;

public class ButtonFlag extends ButtonMap {
	private static final long serialVersionUID = 1L;

	ButtonFlag(CruiserSkin skin, String name, String text, String tooltip, String resourcePath, int id) {
		super(skin, name, text, tooltip, resourcePath, id);
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		super.actionPerformed(evt);
	}
}
