package gr.cydetro.thematicBrowser;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Base of the actions of the thematic browser: its name is a key of the
 * browser's messages, looked up when the action is shown.
 */
abstract class ThematicAction extends AbstractAction {

    ThematicAction(String nameKey) {
        super(localize(nameKey));
    }

    ThematicAction(String nameKey, Icon icon) {
        super(localize(nameKey), icon);
    }

    /**
     * A null or empty key is used as it is; a key missing from the messages shows as the key
     * itself. The lookup happens once, here, so a later locale change does not rename the action.
     */
    private static String localize(String key) {
        if (key == null || key.length() == 0) {
            return key;
        }
        try {
            return BundleMessages.getMessage(key);
        } catch (java.util.MissingResourceException e) {
            return key;
        }
    }
}
