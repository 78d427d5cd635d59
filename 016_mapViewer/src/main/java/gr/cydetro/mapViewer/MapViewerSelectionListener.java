/*
 * Mirrors selection events from the map model into the map viewer: select and deselect are ignored
 * while the viewer's selection lock is held, and otherwise they record the new state and apply it
 * through the viewer. Enable and disable events have no effect.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.map.model.event.ViewSelectionListener;

import java.util.EventObject;

final class MapViewerSelectionListener
  implements ViewSelectionListener
{
  final MapViewer mapViewer;

  MapViewerSelectionListener(MapViewer mapViewer)
  {
    this.mapViewer = mapViewer;
  }

  /**
   * The state is recorded through setViewSelected before applySelection runs, so the applying code
   * sees the new value.
   */
  public void viewDeselected(EventObject evt)
  {
    boolean mark = MapViewerEvent.flag;
    if (!mark) {
      if (this.mapViewer.selectionLock.isLocked()) {
        return;
      }
      this.mapViewer.setViewSelected(false);
    }
    MapViewer.applySelection(this.mapViewer, false);
  }

  public void viewSelected(EventObject evt)
  {
    boolean mark = MapViewerEvent.flag;
    if (!mark) {
      if (this.mapViewer.selectionLock.isLocked()) {
        return;
      }
      this.mapViewer.setViewSelected(true);
    }
    MapViewer.applySelection(this.mapViewer, true);
  }

  /**
   * Enable and disable changes are not mirrored here.
   */
  public void viewDisabled(EventObject evt)
  {
  }

  public void viewEnabled(EventObject evt)
  {
  }
}
