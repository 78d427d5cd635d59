/*
 * Keeps the map viewer in step with the globe. On every view change, the viewpoint is converted
 * from radians to degrees and then into the viewer's projection. The viewer's center is updated
 * only when it differs, and its viewing height only when the altitude above the ellipsoid differs.
 * Each update is followed by a pan or zoom gesture notice, so repeated events for the same view
 * send none.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.globe.view.ViewEvent;
import gr.cydetro.globe.view.ViewListener;
import gr.cydetro.map.model.MathUtils;
import gr.cydetro.math.geog.GeodeticCoords;

import java.awt.geom.Point2D;

/**
 * Propagates globe view changes to the map viewer's position and altitude.
 */

final class GlobeViewListener implements ViewListener
{  
   final GlobeCurtain curtain;
   
   GlobeViewListener (GlobeCurtain curtain)
   {
      this.curtain = curtain;
   }
   
   public void viewChanged (ViewEvent viewEvent)
   {
      GeodeticCoords geodeticCoords = viewEvent.getViewPoint ();
      
      // A missing viewpoint, or a failed projection conversion below, ends handling without
      // touching the viewer.
      if (geodeticCoords == null) return;
      
      Point2D.Double projectionCoords = (Point2D.Double) MathUtils.convertLongLat (
         new Point2D.Double (Math.toDegrees (geodeticCoords.longitude ()), Math.toDegrees (geodeticCoords.latitude ())),
         curtain.viewer.getProjection ());
         
      if (projectionCoords == null) return;
      
      // The comparison is exact, so any difference in either coordinate updates the center and
      // reports a pan.
      if (curtain.viewer.centerX != projectionCoords.x || curtain.viewer.centerY != projectionCoords.y)
      {  curtain.viewer.centerX = projectionCoords.x;
         curtain.viewer.centerY = projectionCoords.y;
         curtain.viewer.applyCenter (curtain.viewer.centerX, curtain.viewer.centerY);
         curtain.viewer.getGestureManager ().panGestureHappened ();
      }
      
      double viewingAltitude = geodeticCoords.heightAboveEllipsoidSurface (curtain.getGlobeRenderer().getView ().getGlobe ().getEllipsoid ());
      
      // An unchanged altitude returns here, after any center update has already been applied.
      if (curtain.viewer.viewingHeight == viewingAltitude) return;
      
      curtain.viewer.viewingHeight = viewingAltitude;
      curtain.viewer.applyViewingHeight (viewingAltitude);
      curtain.viewer.getGestureManager ().zoomGestureHappened ();
   }
}
