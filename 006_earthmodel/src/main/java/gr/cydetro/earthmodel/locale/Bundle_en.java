package gr.cydetro.earthmodel.locale;

import java.util.ListResourceBundle;

/**
 * The English messages of the 3-D view (the base bundle's table).
 */
public class Bundle_en extends ListResourceBundle {

	static boolean initDisabled = false;

	/**
	 * Empty, so every key is looked up in the parent bundle.
	 */
	static Object[][] contents = {};

	@Override
	protected Object[][] getContents() {
		return contents;
	}
}
