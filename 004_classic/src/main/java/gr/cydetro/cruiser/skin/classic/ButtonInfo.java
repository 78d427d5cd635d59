/*
 * Map toggle button that inverts its selection and does nothing when there is no active channel.
 * Otherwise it hands the click to ButtonMap's id-based handling.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.cruiser.system.AbstractChannel;

import java.awt.event.ActionEvent;

public class ButtonInfo extends ButtonMap {
	private static final long serialVersionUID = 1L;

	ButtonInfo(CruiserSkin skin, String name, String text, String tooltip, String resourcePath, int id) {
		super(skin, name, text, tooltip, resourcePath, id);
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		// There is no try/catch here, so an exception from getCruiser or getCaptain reaches the
		// caller.
		AbstractChannel channel = skin.getCruiser().getCaptain().getActiveChannel();
		if (_object == 0) { 
			if (channel == null) {
				setSelected(!isSelected()); 
				return;
			}
			else super.actionPerformed(evt);
		}
		
	}
}
