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
      ++mapViewer.d;

      float alpha = (float) mapViewer.d / mapViewer.c;

      float viewingAngle = (float) mapViewer.a.interpolate (new SinFilter ().filter (alpha)).x ();

      mapViewer.setViewingAngle (viewingAngle);

      if (mapViewer.d == mapViewer.c)
      {  mapViewer.b.stop ();
         mapViewer.b = null;
         mapViewer.a = null;
      }
   }
}
