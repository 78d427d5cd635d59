package gr.cydetro.cruiser.skin.dock;

import java.util.ListResourceBundle;

/**
 * The English texts of the dock skin. No text of it is asked for anywhere, so the table is empty.
 */
public class DSBundleMessages_en extends ListResourceBundle {

	/** Flag checked by DSBundleMessages (keeps its default). */
	static int mode = 0;

	/**
	 * With an empty table, every key asked of this bundle is looked up in its parent bundle.
	 */
	static Object[][] contents = new Object[0][];

	@Override
	protected Object[][] getContents() {
		return contents;
	}
}
