/*
 * Stores named attributes in a raw HashMap. When a subclass sets the map to null, reads return
 * null and the next write creates a new map.
 */
package gr.cydetro.tableModel;

import java.util.HashMap;

/**
 * A set of named attributes.
 */
public class AttributeMap {

    protected HashMap map = new HashMap();

    public Object getAttribute(String key) {
        return map == null ? null : map.get(key);
    }

    public void setAttribute(String key, Object value) {
        if (map == null) {
            map = new HashMap();
        }
        map.put(key, value);
    }
}
