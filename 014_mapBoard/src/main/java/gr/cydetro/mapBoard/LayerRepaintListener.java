/*
 * Repaints the whole DrawPane when a watched collection changes, but skips Layer changes whose
 * default clip view paints that layer with an InvisibleLayerPainter.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.collection.CollectionListener;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.painters.layer.InvisibleLayerPainter;

final class LayerRepaintListener
  implements CollectionListener
{
  
  LayerRepaintListener(DrawPane drawPane)
  {
    this.pane = drawPane;
  }
  
  public void collectionChanged(CollectionModel model)
  {
    // With mode 0, only a Layer model can trigger a repaint, and only if it is visible; with any
    // other mode, Layer models are ignored and every other model repaints.
    int i = ToggleButtonTool.mode;
    boolean bool = model instanceof Layer;
    if (i == 0)
    {
      if (!bool) {
        return;
      }
      if (i != 0)
      {
        this.pane.repaintAll();
        return;
      }
      // layers painted invisibly need no repaint
      bool = this.pane.mapModel
        .getClipViewHandler().getDefaultClipView().getViewingParameters((Layer)model).getLayerPainter() instanceof InvisibleLayerPainter;
    }
    if (bool) {
      return;
    }
    this.pane.repaintAll();
  }
  
  final DrawPane pane;
}
