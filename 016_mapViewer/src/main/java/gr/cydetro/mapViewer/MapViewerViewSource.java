/*
 * Presents the 3D camera's ground footprint as a map-board view source. Camera position and
 * orientation events rebuild the footprint area, which is outlined from the terrain's frustum
 * intersection points, taken from the draw pane's view when the outline has no width or height,
 * and drawn as a long wedge along the camera heading when a point is missing. Pan and zoom move
 * the active camera. Selection and enable state are delegated to the map viewer, and a single
 * listener is notified of changes.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.earthmodel.Terrain;
import gr.cydetro.map.model.ArbitraryView;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.event.ViewSelectionListener;
import gr.cydetro.mapBoard.ViewSource;
import gr.cydetro.math.linalg.Plane;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.Camera;
import gr.cydetro.viewer3d.Viewer3D;
import gr.cydetro.viewer3d.event.CameraEvent;
import gr.cydetro.viewer3d.event.CameraListener;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.EventObject;

class MapViewerViewSource
  implements CameraListener, ViewSource
{
  /**
   * A single view instance is kept, and only its area is replaced, so holders of getView() see
   * every update.
   */
  private ArbitraryView view;
  private Viewer3D viewer3d;
  private Terrain terrain;
  private MapViewer mapViewer;
  /**
   * Only one listener is held, so adding a listener replaces the previous one.
   */
  private ViewSelectionListener viewSelectionListener;
  public static final String SRC_VERSION_INFO = ""
    .intern();

  MapViewerViewSource(MapViewer mapViewer, Terrain terrain, Viewer3D viewer3d) {
    this.mapViewer = mapViewer;
    this.terrain = terrain;
    this.viewer3d = viewer3d;
    this.view = new ArbitraryView(new GeneralPath());
  }

  public void positionChanged(CameraEvent e)
  {
    updateArea((Camera)e.getSource());
  }

  /**
   * Points are projected onto the ground plane by taking x and z and dropping height; the loop
   * condition stops as soon as the path has been discarded.
   */
  void updateArea(Camera camera)
  {
    Vec3d[] intersectionPoints = this.terrain.getFrustumIntersectionPoints(camera, new Plane());

    GeneralPath viewPath = new GeneralPath();
    // the outline is dropped at the first missing or invalid point
    for (int i = 0; (viewPath != null) && (i < intersectionPoints.length); i++) {
      if ((intersectionPoints[i] == null) || (Double.isNaN(intersectionPoints[i].x())) || (Double.isNaN(intersectionPoints[i].z()))) {
        viewPath = null;
      }
      else if (i == 0) {
        viewPath.moveTo((float)intersectionPoints[i].x(), (float)intersectionPoints[i].z());
      }
      else {
        viewPath.lineTo((float)intersectionPoints[i].x(), (float)intersectionPoints[i].z());
      }
    }
    if (viewPath != null)
    {
      viewPath.closePath();
      Rectangle2D rect = viewPath.getBounds2D();
      // A zero-width or zero-height bound, such as when all the points are collinear, falls back
      // to the draw pane's current view area.
      if ((rect.getWidth() != 0.0D) && (rect.getHeight() != 0.0D))
      {
        this.view.setArea(new Area(viewPath));
      }
      else {
        this.view.setArea(new Area(this.mapViewer.getMapBoard().getDrawPane().getView()));
      }
    }
    else {
      // no usable outline: use a long triangle from the camera along its heading
      viewPath = new GeneralPath();

      Vec3d camPos = camera.position();
      // Each side of the fallback wedge runs 800000 map units from the camera.
      double trimLineLength = 800000.0D;
      float viewX = (float)camPos.x();
      float viewY = (float)camPos.z();
      viewPath.moveTo(viewX, viewY);

      // The horizontal half-angle is approximated as vertical FOV times aspect ratio over two, so
      // fovY 0.8 with aspect 1.5 gives 0.6 radians.
      float camHalfAngle = (float)(camera.fovY() * camera.aspectRatio() / 2.0D);
      float rot = -camera.getYawAngle();
      // Sine drives x and cosine drives z, so with a heading of 0 the wedge opens along +z,
      // spanning the heading plus and minus the half-angle.
      viewPath.lineTo(viewX + (float)(trimLineLength * Math.sin(rot - camHalfAngle)), viewY + (float)(trimLineLength * Math.cos(rot - camHalfAngle)));
      viewPath.lineTo(viewX + (float)(trimLineLength * Math.sin(rot + camHalfAngle)), viewY + (float)(trimLineLength * Math.cos(rot + camHalfAngle)));
      viewPath.closePath();
      this.view.setArea(new Area(viewPath));
    }
  }

  void updateArea(Area area) {
    this.view.setArea(area);
  }

  /**
   * Orientation changes rebuild the area in the same way as position changes.
   */
  public void orientationChanged(CameraEvent e) {
    positionChanged(e);
  }

  public View getView() {
    return this.view;
  }

  /**
   * Deltas are subtracted, so dCX = 10 moves the camera 10 units toward -x, and the height is
   * kept. Nothing happens without an active camera.
   */
  public void pan(double dCX, double dCZ)
  {
    Camera camera = this.viewer3d.getActiveCamera();
    if (camera != null) {
      Vec3d camPos = camera.position();
      camPos.set(camPos.x() - dCX, camPos.y(), camPos.z() - dCZ);
      camera.setPosition(camPos);
    }
  }

  /**
   * Only the height is divided, so a factor of 2 halves the camera height and keeps x and z
   * unchanged.
   */
  public void zoom(double factor) {
    Camera camera = this.viewer3d.getActiveCamera();
    if (camera != null) {
      Vec3d camPos = camera.position();
      camPos.set(camPos.x(), camPos.y() / factor, camPos.z());
      camera.setPosition(camPos);
    }
  }

  /**
   * Rotation requests are ignored by this source.
   */
  public void rotate(double angleInRadians)
  {
  }

  public void addViewSelectionListener(ViewSelectionListener vsl) {
    this.viewSelectionListener = vsl;
  }

  /**
   * Only the registered listener itself is cleared, and any other argument is ignored.
   */
  public void removeViewSelectionListener(ViewSelectionListener vsl) {
    if (this.viewSelectionListener == vsl)
      this.viewSelectionListener = null;
  }

  public boolean isViewSelected()
  {
    return this.mapViewer.isViewSelected();
  }

  /**
   * The viewer's state is updated before the listener hears of the change, with a new event
   * carrying this source.
   */
  public void setViewSelected(boolean selected) {
    this.mapViewer.setViewSelected(selected);
    if (this.viewSelectionListener != null)
      if (selected)
        this.viewSelectionListener.viewSelected(new EventObject(this));
      else
        this.viewSelectionListener.viewDeselected(new EventObject(this));
  }

  public boolean isViewEnabled()
  {
    return this.mapViewer.isViewEnabled();
  }

  public void setViewEnabled(boolean enabled) {
    this.mapViewer.setViewEnabled(enabled);
    if (this.viewSelectionListener != null)
      if (enabled)
        this.viewSelectionListener.viewEnabled(new EventObject(this));
      else
        this.viewSelectionListener.viewDisabled(new EventObject(this));
  }

  /**
   * The flags are ignored, so this behaves like setViewSelected(boolean).
   */
  public void setViewSelected(boolean selected, int flags)
  {
    this.mapViewer.setViewSelected(selected);
    if (this.viewSelectionListener != null)
      if (selected)
        this.viewSelectionListener.viewSelected(new EventObject(this));
      else
        this.viewSelectionListener.viewDeselected(new EventObject(this));
  }

  /**
   * Repainting is delegated to the 3D viewer.
   */
  public void repaint()
  {
    this.viewer3d.repaint();
  }
}
