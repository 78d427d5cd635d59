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
   final GlobeManager globeManager;
   
   GlobeViewListener (GlobeManager globeManager)
   {
      this.globeManager = globeManager;
   }
   
   public void viewChanged (ViewEvent viewEvent)
   {
      GeodeticCoords geodeticCoords = viewEvent.getViewPoint ();
      
      if (geodeticCoords == null) return;
      
      Point2D.Double projectionCoords = (Point2D.Double) MathUtils.convertLongLat (
         new Point2D.Double (Math.toDegrees (geodeticCoords.longitude ()), Math.toDegrees (geodeticCoords.latitude ())),
         globeManager.mapViewer.getProjection ());
         
      if (projectionCoords == null) return;
      
      if (globeManager.mapViewer.r != projectionCoords.x || globeManager.mapViewer.s != projectionCoords.y)
      {  globeManager.mapViewer.r = projectionCoords.x;
         globeManager.mapViewer.s = projectionCoords.y;
         globeManager.mapViewer.a (globeManager.mapViewer.r, globeManager.mapViewer.s);
         globeManager.mapViewer.getGestureManager ().panGestureHappened ();
      }
      
      double viewingAltitude = geodeticCoords.heightAboveEllipsoidSurface (globeManager.renderer.getView ().getGlobe ().getEllipsoid ());
      
      if (globeManager.mapViewer.v == viewingAltitude) return;
      
      globeManager.mapViewer.v = viewingAltitude;
      globeManager.mapViewer.d (viewingAltitude);
      globeManager.mapViewer.getGestureManager ().zoomGestureHappened ();
   }
}
