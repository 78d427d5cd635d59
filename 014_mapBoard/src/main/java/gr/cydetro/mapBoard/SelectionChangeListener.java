/*
 * Reacts to selection changes in a Layer: it marks the whole DrawPane dirty, then fires a
 * MapBoardActionEvent with id 1 for the last selected feature, at its screen position.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.collection.CollectionListener;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;

import java.awt.geom.Point2D;

final class SelectionChangeListener
  implements CollectionListener
{
  
  SelectionChangeListener(DrawPane drawPane)
  {
    this.pane = drawPane;
  }
  
  public void collectionChanged(CollectionModel model)
  {
    // The repaint is queued before the empty check, so clearing the selection still redraws the
    // pane.
    this.pane.addAllDirtyRegion();
    // The changed model must be a Layer, and it is the Layer's selection model, not the model
    // itself, that is read.
    CollectionModel selectionModel = ((Layer)model).getSelectionModel();
    int i = ToggleButtonTool.mode;
    if (i == 0)
    {
      if (selectionModel.size() <= 0) {
        return;
      }
    }
    // the most recently selected feature
    GeographicFeature feature = (GeographicFeature)selectionModel
      .get(selectionModel.size() - 1);
    if (feature != null)
    {
      Point2D pointInScreen = this.pane.getPointInScreen(feature);
      this.pane.fireMapBoardActionEvent(new MapBoardActionEvent(
        this.pane.mapBoard, 1, pointInScreen.getX(), pointInScreen.getY(), feature));
    }
  }
  
  final DrawPane pane;
}
