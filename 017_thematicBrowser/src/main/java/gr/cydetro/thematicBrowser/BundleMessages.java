package gr.cydetro.thematicBrowser;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.UIManager;

/**
 * Texts of the thematic browser. The default bundle reuses the English table;
 * the shared instance follows the last locale set.
 */
public class BundleMessages extends ListResourceBundle {

    static ResourceBundle instance;

    /** Texts of the yes/no buttons of the browser's questions, in the current locale. */
    public static String YES;
    public static String NO;

    static {
        // YES and NO are set for the default locale when the class loads, before any setLocale.
        setButtonTexts(Locale.getDefault());
    }

    @Override
    protected Object[][] getContents() {
        return BundleMessages_en.contents;
    }

    public static String getMessage(String key) {
        // Loaded on first use with the default locale, unless setLocale ran first.
        if (instance == null) {
            instance = ResourceBundle.getBundle(BundleMessages.class.getName());
        }
        // An unknown key throws MissingResourceException.
        return instance.getString(key);
    }

    public static void setLocale(Locale locale) {
        // Replaces the shared bundle for every later getMessage and updates the button texts with
        // it.
        instance = ResourceBundle.getBundle(BundleMessages.class.getName(), locale);
        setButtonTexts(locale);
    }

    private static void setButtonTexts(Locale locale) {
        YES = UIManager.getString("OptionPane.yesButtonText", locale);
        NO = UIManager.getString("OptionPane.noButtonText", locale);
    }
}
