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
   * Asks every listener; the tool mode may change only if none refuses.
   */
  public boolean toolModeToChange(int mode)
  {
    boolean allowed = true;
    Iterator i = iterator();
    while (i.hasNext())
    {
      allowed &= ((MapViewerListener)i.next()).toolModeToChange(mode);
    }
    return allowed;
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
