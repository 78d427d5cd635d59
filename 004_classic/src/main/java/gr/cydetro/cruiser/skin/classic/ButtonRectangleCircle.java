package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

/**
 * The selection-shape tool of the map: rectangle (1006) or circle (1003), as chosen in the user preferences.
 */
public class ButtonRectangleCircle extends ButtonMap {
	private static final long serialVersionUID = 1L;

	/**
	 * The id selects the map tool. This class adds no behaviour of its own to ButtonMap.
	 */
	ButtonRectangleCircle(CruiserSkin skin, String icon, String pressedIcon, String rolloverIcon, String disabledIcon, int id) {
		super(skin, icon, pressedIcon, rolloverIcon, disabledIcon, id);
	}
}
