package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Message bundle family for the geographic feature editor; ResourceBundle resolves the locale
 * suffixes _de, _el and _en against this base name.
 */
public class BundleMessages extends ListResourceBundle {

    /**
     * Source file version info.
     */
    public static final String SRC_VERSION_INFO= "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/editGeographicFeatures/BundleMessages.java,v 1.1 2006/05/26 11:31:53 devuser Exp $";;


    /**
     * The base bundle falls back to the English messages.
     */
    @Override
    protected Object[][] getContents() {
        // Shares the English table, so a key missing from a locale bundle falls back through this
        // parent to the English text.
        return BundleMessages_en.contents;
    }


    /**
     * Currently loaded message bundle.
     */
    private static ResourceBundle instance;


    /**
     * Get a message from string table.
     * @return message text
     */
    public static String getMessage(String key) {
        // Lazy load on first use with the default locale; the unsynchronized check can load the
        // bundle twice under concurrent first calls, harmlessly.
        if (instance == null) {
            instance= ResourceBundle.getBundle(BundleMessages.class.getName());
        }
        // Throws MissingResourceException when no bundle in the chain has the key.
        return instance.getString(key);
    }

    /**
     * Changes the whole message set.
     * @param locale locale to use
     */
    public static void setLocale(Locale locale) {
        // Replaces the cached bundle, so later getMessage calls switch language while strings
        // fetched earlier keep their old text.
        instance= ResourceBundle.getBundle(BundleMessages.class.getName(), locale);
    }

}
