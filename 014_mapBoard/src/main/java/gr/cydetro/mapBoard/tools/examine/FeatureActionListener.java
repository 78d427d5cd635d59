/*
 * Passes clicks from the map board to the examine tool's lookup thread, which looks up the clicked
 * feature. The thread is created and started on the first qualifying click, then stored on the
 * tool and reused.
 */
package gr.cydetro.mapBoard.tools.examine;

import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.event.MapBoardActionListener;

final class FeatureActionListener implements MapBoardActionListener {

  final ToolExamine toolExamine;

  FeatureActionListener (ToolExamine toolExamine){
    this.toolExamine = toolExamine;
  }

	public void mapBoardActionPerformed(MapBoardActionEvent e) {
    int mode = ToolExamine.mode;
    // With mode 0, an unselected tool ignores the event. A selected tool uses the event's ID
    // instead, and only ID 1 starts a lookup.
    int id = toolExamine.isSelected() ? 1 : 0;
    if (mode == 0) {
      if(id == 0) {
        return;
      }
      id = e.getID();
    }
    if (id == 1) {
      // Look the feature up on a separate thread, started on first use:
      FeatureLookupThread lookupThread = toolExamine.lookupThread;
      if (mode == 0) {
        if (lookupThread == null) {
          toolExamine.lookupThread = new FeatureLookupThread(toolExamine);
          toolExamine.lookupThread.start();
        }
        lookupThread = toolExamine.lookupThread;
      }
      // The lookup receives the draw pane, the event's feature and its x and y, so the result can
      // be placed at the click.
      lookupThread.lookup(toolExamine.drawPane, e.getGeographicFeature(), e.getX(), e.getY());
    }
  }
}
