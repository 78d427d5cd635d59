/*
 * Turns 3D camera events into the map viewer's own state: camera x and z become the map center,
 * camera y becomes the viewing height, and yaw and pitch become rotation and tilt. Each value is
 * stored and applied only when it differs from the stored one, and the gesture manager is told
 * which pan, zoom or rotate gesture took place.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.event.CameraEvent;
import gr.cydetro.viewer3d.event.CameraListener;

final class MapViewerCameraListener
  implements CameraListener
{
  final MapViewer mapViewer;

  MapViewerCameraListener(MapViewer mapViewer)
  {
    this.mapViewer = mapViewer;
  }

  /**
   * Pan and zoom are judged separately, so a single event can report both gestures.
   */
  public void positionChanged(CameraEvent e)
  {
    boolean mark = MapViewerEvent.flag;
    double x = e.getX();
    double z = e.getZ();
    if ((mark) || (this.mapViewer.centerX != x) || (this.mapViewer.centerY != z)) {
      if (!mark) {
        this.mapViewer.centerX = e.getX();
        this.mapViewer.centerY = e.getZ();
        this.mapViewer.applyCenter(this.mapViewer.centerX, this.mapViewer.centerY);
      }
      this.mapViewer.getGestureManager().panGestureHappened();
    }
    double y = e.getY();
    if ((mark) || (this.mapViewer.viewingHeight != y)) {
      if (!mark) {
        this.mapViewer.viewingHeight = y;
        this.mapViewer.applyViewingHeight(y);
      }
      this.mapViewer.getGestureManager().zoomGestureHappened();
    }
  }

  public void orientationChanged(CameraEvent e)
  {
    Vec3d orientation = e.getOrientation();
    double rot = (float)orientation.y();
    // Yaw is rounded to float precision and negated before normalizing, so camera yaw and map
    // rotation turn in opposite senses.
    rot = MapViewer.normalizeAngle(this.mapViewer, -rot);
    if (this.mapViewer.rotation != rot) {
      this.mapViewer.rotation = rot;
      this.mapViewer.applyRotation(this.mapViewer.rotation);
    }
    // Pitch gets a quarter turn added in float precision; a pitch of -π/2 therefore gives a tilt
    // of 0 before normalizing.
    double tilt = (float)(orientation.x() + 1.5707963705062866D);
    tilt = MapViewer.normalizeAngle(this.mapViewer, tilt);
    // Tilt is stored and applied only for 3D terrain; a rotate gesture is still reported for every
    // orientation event, changed or not.
    if ((tilt != this.mapViewer.tilt) && (this.mapViewer.is3DTerrain())) {
      this.mapViewer.tilt = tilt;
      this.mapViewer.applyTilt(this.mapViewer.tilt);
    }
    this.mapViewer.getGestureManager().rotateGestureHappened();
  }
}
