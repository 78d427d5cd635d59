package gr.cydetro.thematicBrowser;

import javax.swing.Icon;

/**
 * Base of the browser actions that act on the whole browser or on a node
 * (copy, show dialog); the same as {@link ThematicAction}.
 */
abstract class AbstractBrowserAction extends ThematicAction {

    /**
     * Both constructors only hand the name key, and the icon, on to ThematicAction.
     */
    AbstractBrowserAction(String nameKey) {
        super(nameKey);
    }

    AbstractBrowserAction(String nameKey, Icon icon) {
        super(nameKey, icon);
    }
}
