package gr.cydetro.earthmodel.locale;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class loads resource bundles for different locales and provides
 * methods to access the localized strings. 
 */
public class Bundle extends ListResourceBundle {

    /** The current resource bundle. */
    private static ResourceBundle resourceBundle;

    /** An empty constructor */
    public Bundle() {
        super();
    }

    /**
     * Return the contents of the resource bundle.
     * 
     * @return the bundle a two-dimensional list.
     */
    @Override
    protected Object[][] getContents() {
        // The base bundle serves the English table, so any locale without its own bundle falls
        // back to these strings.
        return Bundle_en.contents;
    }

    
    /**
     * Retrieve a localized string for a specified key.
     *
     * @param key the key to be searched.
     * @return the specified localized string.
     */
    public static String getMessage(String key) {

        ResourceBundle bundle = resourceBundle;
        // The default bundle is only loaded lazily when the mode is zero
        if (Bundle_en.loadMode == 0) {
            if (resourceBundle == null) {
                // Loads with the default locale only on first use. Because the field is static, a
                // bundle chosen earlier by setLocale is kept.
                resourceBundle = ResourceBundle.getBundle(Bundle.class.getName());
            }
            bundle = resourceBundle;
        }

        // Throws MissingResourceException if the key is absent from the bundle and all of its
        // parents.
        return bundle.getString(key);
        
    }

    
    /**
     * Set up a new resource bundle for the given locale.
     * @param locale the locale used.
     */
    public static void setLocale(Locale locale) {

        // Replaces the shared static bundle, so every later getMessage call uses this locale.
        resourceBundle =
            ResourceBundle.getBundle(Bundle.class.getName(), locale);    
    }
}
