package gr.cydetro.mapBoard.tools;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Localized action.
 */
public abstract class LocalizedAction extends AbstractAction {
    public static final String NAME_KEY = "Name_key";

    /**
     * Creates a new instance.
     * 
     * @param name
     *            the name of the action, used to retrieve a localized
     *            version of the name.
     */
    public LocalizedAction(String name) {
        super(name);
    }

    /**
     * Creates a new instance.
     * 
     * @param name
     *            the name of the action, used to retrieve a localized
     *            version of the name.
     * @param icon
     */
    public LocalizedAction(String name, Icon icon) {
        super(name, icon);
    }

    /**
     * @see javax.swing.AbstractAction#getValue(java.lang.String)
     */
    public Object getValue(String key) {
         // NAME lookups return the translated text with the stored name as the bundle key; a key
         // absent from the bundle throws.
         if (key.equalsIgnoreCase(Action.NAME)) {
             return gr.cydetro.mapBoard.BundleMessages.getMessage((String) super.getValue(key));
         } else if (key.equalsIgnoreCase(NAME_KEY)) {
            // NAME_KEY gives the raw untranslated name, the key used for translation.
            key = Action.NAME;
        }

        return super.getValue(key);
    }

    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/LocalizedAction.java,v 1.1 2006/05/26 11:31:52 jdoe Exp $";

}
