package gr.cydetro.cruiser.dataManager.dbEngine;

/**
 * The English texts of {@link BundlePanelTime}. No text of it is looked up by the program.
 */
public class BundlePanelTime_en extends BundlePanelTime {

	/**
	 * No key is defined here, so this bundle holds no text of its own.
	 */
	static final Object[][] contents = new Object[0][];

	protected Object[][] getContents() {
		return contents;
	}
}
