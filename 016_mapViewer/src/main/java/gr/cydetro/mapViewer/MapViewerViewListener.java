/*
 * Copies changes of the 2D map view into the map viewer: the center is taken from the event's
 * view, while rotation and scale are read from the viewer's own map view. Each value is stored and
 * applied only when it has changed, with a scale change passed on as a new viewing height.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.map.model.View;
import gr.cydetro.map.model.ViewEvent;
import gr.cydetro.map.model.ViewListener;

final class MapViewerViewListener
  implements ViewListener
{
  final MapViewer mapViewer;

  MapViewerViewListener(MapViewer mapViewer)
  {
    this.mapViewer = mapViewer;
  }

  public void viewChanged(ViewEvent e)
  {
    boolean mark = MapViewerEvent.flag;
    View mapView = e.getView();
    double centerX = mapView.getCenterX();
    double centerY = mapView.getCenterY();
    // The center is compared exactly, so any change in either coordinate reapplies both.
    if ((mark) || (this.mapViewer.centerX != centerX) || (this.mapViewer.centerY != centerY)) {
      if (!mark) {
        this.mapViewer.centerX = centerX;
        this.mapViewer.centerY = centerY;
      }
      this.mapViewer.applyCenter(this.mapViewer.centerX, this.mapViewer.centerY);
    }
    if (!mark) {
      // Rotation comes from the viewer's own mapView rather than from the event's view, and is
      // rounded to float before normalizing.
      float rot = (float)this.mapViewer.mapView.getRotation();
      double normalizedRot = MapViewer.normalizeAngle(this.mapViewer, rot);
      if (this.mapViewer.rotation != normalizedRot) {
        this.mapViewer.rotation = normalizedRot;
        this.mapViewer.applyRotation(this.mapViewer.rotation);
      }
      double currentScale = this.mapViewer.mapView.getScaleInUPP();

      // The scale is rounded to float before the comparison, so differences finer than float
      // precision do not reapply the viewing height.
      float scaleInUPP = (float)currentScale;
      if (this.mapViewer.scale != scaleInUPP) {
        MapViewer viewer = this.mapViewer;
        viewer.scale = scaleInUPP;
        viewer.applyViewingHeight(this.mapViewer.getViewingHeight());
      }
    } else {
      this.mapViewer.applyViewingHeight(this.mapViewer.getViewingHeight());
    }
    if (MapViewer.MARK != 0)
      MapViewerEvent.flag = !mark;
  }
}
