package gr.cydetro.aegeanAtlasGeoCruislet;

/**
 * Identifiers for the skin components and buttons of this plug-in.
 */
public class Constants {
	// Cruiser constants
	/**
	 * The channel (tab) with the thematic maps
	 */
	public static final String TAB_THEMATIC_MAPS = "ID_TAB_THEMATIC_MAPS";
	/**
	 * The channel (tab) with download links
	 */
	public static final String TAB_DOWNLOAD = "ID_TAB_DOWNLOAD";
	/**
	 * Zooms in time.
	 */
	public static final String BUTTON_ZOOM_IN_TIME = "ID_BUTTON_ZOOM_IN_TIME";
	/**
	 * Zooms out time.
	 */
	public static final String BUTTON_ZOOM_OUT_TIME = "ID_BUTTON_ZOOM_OUT_TIME";
}
