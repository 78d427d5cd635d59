/*
 * Action handler that, when its effect flag is set, pinpoints a fixed map position on the 3D
 * terrain at ground level and then forwards the event to an optional follow-up listener.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.math.linalg.Vec3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LocateEffectListener
  implements ActionListener
{
  final MapViewer mapViewer;
  private final boolean performLocationEffect;
  private final double x;
  private final double y;
  private final ActionListener listener;

  LocateEffectListener(MapViewer mapViewer, boolean performLocationEffect, double x, double y, ActionListener listener)
  {
    this.mapViewer = mapViewer; this.performLocationEffect = performLocationEffect; this.x = x; this.y = y; this.listener = listener;
  }

  /**
   * With the effect flag off, this returns at once and the follow-up listener is not called
   * either.
   */
  public void actionPerformed(ActionEvent e)
  {
    boolean mark = MapViewerEvent.flag;
    if (!mark)
    {
      if (!this.performLocationEffect)
        return;
      // The map y coordinate becomes the 3D z axis, and the middle component is the terrain's
      // ground height at that point.
      this.mapViewer.terrain.pinpointPosition(new Vec3d(this.x, 
        this.mapViewer.terrain.groundHeight(this.x, this.y), this.y));
    }

    if ((mark) || (this.listener != null))
      this.listener.actionPerformed(e);
  }
}
