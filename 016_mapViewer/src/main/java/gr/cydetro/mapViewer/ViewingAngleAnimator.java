/*
 * A timer callback that advances the viewer's viewing angle one step per tick along its
 * interpolator. On the last step it stops the timer and clears both the timer and the
 * interpolator.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.math.filter.SinFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for timer events to animate viewing angle change.
 */
final class ViewingAngleAnimator implements ActionListener
{
   final MapViewer mapViewer;

   ViewingAngleAnimator (MapViewer mapViewer)
   { 
      this.mapViewer = mapViewer;
   }

   /**
    * Invoked by the timer at regular intervals.
    */
   public void actionPerformed (ActionEvent actionEvent)
   {
      ++mapViewer.angleStep;

      // The cast makes the division fractional: with 10 steps, the third tick gives alpha 0.3
      // rather than 0.
      float alpha = (float) mapViewer.angleStep / mapViewer.angleSteps;

      // Alpha is reshaped by a SinFilter before interpolation, and the x component of the
      // interpolated point becomes the angle.
      float viewingAngle = (float) mapViewer.angleInterpolator.interpolate (new SinFilter ().filter (alpha)).x ();

      mapViewer.setViewingAngle (viewingAngle);

      // Precondition: angleSteps is positive and both the timer and the interpolator are set.
      // After the final step both are null until a new animation sets them again.
      if (mapViewer.angleStep == mapViewer.angleSteps)
      {  mapViewer.angleTimer.stop ();
         mapViewer.angleTimer = null;
         mapViewer.angleInterpolator = null;
      }
   }
}
