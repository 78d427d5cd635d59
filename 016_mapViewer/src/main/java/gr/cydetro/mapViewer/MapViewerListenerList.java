/*
 * Relays each map viewer listener callback to every registered listener in the order they were
 * registered, so the list itself can be passed wherever one listener is expected. Because it is a
 * copy-on-write list, each dispatch runs over a snapshot: listeners added or removed during a
 * callback do not affect the dispatch in progress. An exception thrown by one listener propagates
 * and skips the listeners after it.
 */
package gr.cydetro.mapViewer;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

class MapViewerListenerList extends CopyOnWriteArrayList<MapViewerListener>
  implements MapViewerListener
{
  public static final String SRC_VERSION_INFO = ""
    .intern();

  public void cameraMoved(MapViewerEvent evt)
  {
    // The iterator is a snapshot of the array at this moment, so the loop needs no locking.
    Iterator i = iterator();
    while (i.hasNext())
    {
      ((MapViewerListener)i.next()).cameraMoved(evt);
    }
  }

  public void viewingDistanceChanged(MapViewerEvent evt)
  {
    Iterator i = iterator();
    while (i.hasNext())
    {
      ((MapViewerListener)i.next()).viewingDistanceChanged(evt);
    }
  }

  public void viewingAngleChanged(MapViewerEvent evt)
  {
    Iterator i = iterator();
    while (i.hasNext())
    {
      ((MapViewerListener)i.next()).viewingAngleChanged(evt);
    }
  }

  public void viewingOrbitChanged(MapViewerEvent evt)
  {
    Iterator i = iterator();
    while (i.hasNext())
    {
      ((MapViewerListener)i.next()).viewingOrbitChanged(evt);
    }
  }

  public void toolModeChanged(int mode)
  {
    Iterator i = iterator();
    while (i.hasNext())
    {
      ((MapViewerListener)i.next()).toolModeChanged(mode);
    }
  }

  public void switchStateChanged(int switchID, boolean state)
  {
    Iterator i = iterator();
    while (i.hasNext())
    {
      ((MapViewerListener)i.next()).switchStateChanged(switchID, state);
    }
  }

  public void modeChanged(MapViewerEvent evt)
  {
    Iterator i = iterator();
    while (i.hasNext())
    {
      ((MapViewerListener)i.next()).modeChanged(evt);
    }
  }

  /**
   * Asks every listener before the tool mode changes; a listener that returns true takes the change upon itself,
   * and the tool mode is then left as it is (MapViewerAdapter returns false).
   *
   * @return true if a listener took the change
   */
  public boolean toolModeToChange(int mode)
  {
    // With no listeners registered, this stays false and the change goes ahead.
    boolean taken = false;
    Iterator i = iterator();
    while (i.hasNext())
    {
      // The non-short-circuit or ensures every listener is asked even after an earlier one has
      // taken the change.
      taken |= ((MapViewerListener)i.next()).toolModeToChange(mode);
    }
    return taken;
  }

  public void snapshotTaken(String fileName)
  {
    Iterator i = iterator();
    while (i.hasNext())
    {
      ((MapViewerListener)i.next()).snapshotTaken(fileName);
    }
  }
}
