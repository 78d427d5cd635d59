package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.HasName;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders objects by their shown names, in the order of the default locale.
 */
class ObjectComparator implements Comparator<Object> {
    private final Collator collator = Collator.getInstance();

    public int compare(Object o1, Object o2) {
        return collator.compare(nameOf(o1), nameOf(o2));
    }

    private static String nameOf(Object o) {
        String name = null;
        if (o instanceof ThematicRenderable) {
            name = ((ThematicRenderable) o).getName();
        } else if (o instanceof HasName) {
            name = ((HasName) o).getName();
        } else if (o != null) {
            name = o.toString();
        }
        return name == null ? "" : name;
    }
}
