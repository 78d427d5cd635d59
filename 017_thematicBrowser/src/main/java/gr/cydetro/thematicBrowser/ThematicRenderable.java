package gr.cydetro.thematicBrowser;

import javax.swing.Icon;

/**
 * Something the browser shows with an icon and a name (tree nodes, contents items).
 */
interface ThematicRenderable {
    /**
     * Read together with getName to draw each tree node and contents item.
     */
    Icon getIcon();

    String getName();

    void setIcon(Icon icon);
}
