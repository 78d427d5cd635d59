package gr.cydetro.mapBoard.tools.meter;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A ListResourceBundle for the ruler tool. The Bundle has the ability to change the
 * locale used during the application execution.
 */
public class BundleMessages extends ListResourceBundle {
    /**
     * Returns the contents of the default locale.
     */
    @Override
    protected Object[][] getContents() {
        // The base bundle reuses the English table, so lookups in an unmatched locale give English
        // text instead of throwing MissingResourceException.
        return gr.cydetro.mapBoard.tools.meter.BundleMessages_en.contents;
    }
    /**
     * The ResourceBundle instance used to load locale-dependent messages.
     * 
     */
    private static ResourceBundle instance;
    public static final String SRC_VERSION_INFO =
        "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/meter/BundleMessages.java,v 1.1 2007/08/06 12:52:36 devuser Exp $";
    /**
     * Loads the default Bundle if needed and looks up a message.
     * @param key The message key.
     * @return The message for the given key.
     */
    public static String getMessage(String key) {
        // Lazy load with the default locale on first use; no locking, so two threads may both
        // load, which only costs a duplicate lookup.
        if (instance==null) {
            instance =
		ResourceBundle.getBundle(BundleMessages.class.getName());
	}
        // Throws MissingResourceException when no bundle in the chain has the key.
        return instance.getString(key);
    }
    /**
     * 
     * Initializes the ResourceBundle with the given locale.
     * @param l The <code>Locale</code> used to seek messages.
     */
    public static void setLocale(Locale l) {
        // Replaces the shared instance for all later callers; a later getMessage call uses this
        // locale, not the default.
        instance =
          ResourceBundle.getBundle(BundleMessages.class.getName(),l);
    }
}
