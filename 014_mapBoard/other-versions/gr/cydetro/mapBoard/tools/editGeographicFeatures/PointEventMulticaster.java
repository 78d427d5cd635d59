/*
 * Passes each point-editing callback on to every PointEditorListener stored as a value in this
 * map, so one multicaster can be registered where a single listener is expected. Keys play no part
 * in dispatch; only values are visited, and each value must be a PointEditorListener or the cast
 * in the loop throws ClassCastException.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A class which extends the HashMap.
 *  This HashMap contains <code>PointEditorListener</code> objects.
 *  Firing an event for this version of HashMap, results to all the 
 *  listeners being notified.
 */
public class PointEventMulticaster extends HashMap
                                   implements PointEditorListener
{
    /**
     * Built once in the static block by XORing each character with one of five constants picked by
     * its index modulo 5, then interned.
     */
    public static final String SRC_VERSION_INFO;

    static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            switch (i % 5)
            {
            case 0:
                chars [i] ^= (char) 86;
                break;
            case 1:
                chars [i] ^= (char) 58;
                break;
            case 2:
                chars [i] ^= (char) 116;
                break;
            case 3:
                chars [i] ^= (char) 66;
                break;
            default:
                chars [i] ^= (char) 102;
                break;
            }
        }
        SRC_VERSION_INFO = new String (chars).intern ();
    }

    public PointEventMulticaster()
    {
        super();
    }

    public void pointAdded(PointEditorEvent pev)
    {
        // Values are visited in HashMap iteration order, which need not match the order listeners
        // were put; an empty map notifies no one. A listener that puts or removes entries during
        // this loop makes the iterator throw ConcurrentModificationException, and the other three
        // methods dispatch the same way.
        Iterator iter = values().iterator();
        while (iter.hasNext())
        {
            ((PointEditorListener)iter.next()).pointAdded(pev);
        }
    }

    public void pointEdited(PointEditorEvent pev)
    {
        Iterator iter = values().iterator();
        while (iter.hasNext())
        {
            ((PointEditorListener)iter.next()).pointEdited(pev);
        }
    }

    public void pointRemoved(PointEditorEvent pev)
    {
        Iterator iter = values().iterator();
        while (iter.hasNext())
        {
            ((PointEditorListener)iter.next()).pointRemoved(pev);
        }
    }

    public void pointMoved(PointEditorEvent pev)
    {
        Iterator iter = values().iterator();
        while (iter.hasNext())
        {
            ((PointEditorListener)iter.next()).pointMoved(pev);
        }
    }
}
