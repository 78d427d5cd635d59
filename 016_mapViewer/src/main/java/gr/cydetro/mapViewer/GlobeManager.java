/*
 * Switches the map viewer into a 3D globe view and tears that view down again. The renderer is
 * built on the first show and reused afterwards. The point and identify modules are rebuilt on
 * every show and released by reset, and dispose calls reset and then also drops the renderer. show
 * converts the viewer's position to longitude and latitude, moves the globe there and swaps the
 * globe component into the viewer's layout. goTo needs show to have run, while getAltitude,
 * setIdentifyVisible and setProjection tolerate a missing renderer.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.globe.Globe;
import gr.cydetro.globe.GlobeRenderer;
import gr.cydetro.globe.identifymodule.CruiserIdentifyModule;
import gr.cydetro.globe.interaction.GlobeUserInteractionController;
import gr.cydetro.globe.pointmodule.CruiserPointModule;
import gr.cydetro.globe.view.ViewListener;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.MathUtils;
import gr.cydetro.map.model.Region;
import gr.cydetro.math.geog.coordConverters.Ellipsoid;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * Contains methods to show 3D globe visualization.
 */

class GlobeManager 
{
   MapViewer     mapViewer;

   /**
    * Point drawing module.
    */
   private CruiserPointModule      pointModule;
   
   /**
    * Identify module.
    */
   private CruiserIdentifyModule   identifyModule;
   
   /**
    * Globe renderer.
    */
   GlobeRenderer          renderer;
   
   /**
    * User interaction controller for globe view manipulation.
    */
   private GlobeUserInteractionController interactionController;
   
   /**
    * View listener.
    */
   private ViewListener   viewListener;

   /**
    * Kept so that a renderer created later by show receives a projection that was set beforehand.
    */
   private Projection projection;

   GlobeManager (MapViewer mapViewer)
   {
      this.mapViewer = mapViewer;
   }
   
   /**
    * Shows 3D globe visualization.
    * 
    * @param viewingAltitude    viewing altitude in meters
    */
   void show (double viewingAltitude)
   {
      mapViewer.O = 2;
   
      // The renderer, interaction controller and view listener are created only here, and later
      // calls reuse them until dispose clears the renderer.
      if (renderer == null)
      {  
         renderer = new GlobeRenderer (new Globe (Ellipsoid.ELLIPSOID_WGS84));
         renderer.setProjection (projection);
         interactionController = new GlobeUserInteractionController (mapViewer.j, renderer);
         viewListener = new GlobeViewListener (this);
         renderer.getView ().addViewListener (viewListener);
      }
      
      // The pair (r, s) is converted from the viewer's projection to longitude and latitude in
      // degrees, and goTo receives these values in radians.
      Point2D.Double start = (Point2D.Double) MathUtils.convertToLongLat (new Point2D.Double (mapViewer.r, mapViewer.s), mapViewer.getProjection());
      
      renderer.getView ().goTo (viewingAltitude, Math.toRadians (start.x), Math.toRadians (start.y));
   
      mapViewer.i.setBackground (Color.BLACK);
      
      mapViewer.j.installUserInteractionController (interactionController);
      // After the earlier objects are removed, the renderer is the only 3D object added to j.
      mapViewer.j.removeAllObjects3D ();
      mapViewer.j.addObject3D (renderer);
      
      Map map = mapViewer.i.getMap ();
   
      // Fresh modules are built on every call; reset is what detaches and disposes the previous
      // ones.
      pointModule = new CruiserPointModule (renderer, map);
   
      Region region = map.getActiveRegion ();
   
      // Falling back to the root region makes the getActiveRegion call below return the root
      // rather than null.
      if (region == null)
      {  map.setActiveRegion (map.getRoot ());
      }
   
      pointModule.setLayerViewingParametersProvider (mapViewer);
   
      identifyModule = new CruiserIdentifyModule (renderer, map);
      
      identifyModule.setVisible (mapViewer.getSwitchState (2000));
      
      region = map.getActiveRegion ();
      
      Layer [] layers = region.getLayers ();
   
      // Each layer of the active region gets the viewer's viewing parameters for that layer. A
      // null layer array leaves the identify module without any.
      if (layers != null)
      {  for (int i = 0; i < layers.length; ++i)
         {  Layer layer = layers [i];
            identifyModule.setLayerViewingParameters (layer, mapViewer.getViewingParameters (layer));
         }
      }
      
      renderer.setRenderer2D (mapViewer.i);
      renderer.attachSpatialDataModule (pointModule);
      renderer.attachSpatialDataModule (identifyModule);
   
      // The globe component is added under globeConstraint and g is removed, so the two swap
      // places in the viewer.
      mapViewer.add (mapViewer.j, globeConstraint);
      mapViewer.remove (mapViewer.g);
   }
   
   /**
    * Gets viewing altitude in meters. If globe is not shown, 0 is returned.
    * 
    * @return   viewing altitude
    */
   
   double getAltitude ()
   {
      // Height is measured above the globe's ellipsoid, which show creates as WGS84. Before show,
      // or after dispose, the renderer is null and 0 is returned.
      if (renderer != null)
      {  return renderer.getView ().getViewpoint ().heightAboveEllipsoidSurface (
            renderer.getView ().getGlobe ().getEllipsoid ());
      }
      
      return 0;
   }
   
   /**
    * Rotates viewpoint to given longitude, latitude and sets viewing altitude.
    * 
    * @param longitude          longitude in degrees
    * @param latitude           latitude in degrees
    * @param viewingAltitude    viewing altitude in meters
    */
   void goTo (double longitude, double latitude, double viewingAltitude)
   {
      // Precondition: show has created the renderer; otherwise this throws a NullPointerException.
      renderer.getView ().goTo (viewingAltitude, Math.toRadians (longitude),
         Math.toRadians (latitude));
   }
   
   /**
    * Does nothing before show or after reset, when there is no identify module; otherwise it also
    * repaints the viewer.
    */
   void setIdentifyVisible (boolean identifyVisible)
   {
      if (identifyModule != null)
      {  identifyModule.setVisible (identifyVisible);
         mapViewer.repaint ();
      }
   }
   
   /**
    * Sets the map projection used to convert map coordinates to longitude and latitude values.
    * 
    * @param projection   map projection
    */
   
   void setProjection (Projection projection)
   {  if (renderer != null)
      {  renderer.setProjection (projection);
      }
      
      // Stored even when there is no renderer, so the next show applies it.
      this.projection = projection;
   }
   
   /**
    * Releases everything reset releases, plus the renderer. Setting the renderer to null makes the
    * next show build a new one.
    */
   void dispose ()
   {
      reset ();
   
      if (renderer != null)
      {  renderer.dispose ();
         renderer = null;
      }
   }
   
   void reset ()
   {
      // Modules exist only after show has built them on a renderer, so the renderer is non-null
      // whenever they are detached below. Each module is detached before it is disposed.
      if (renderer != null) mapViewer.j.removeObject3D (renderer);
   
      if (pointModule != null)
      {  renderer.detachSpatialDataModule (pointModule);
         pointModule.dispose ();
      }
      
      if (identifyModule != null)
      {  renderer.detachSpatialDataModule (identifyModule);
         identifyModule.dispose ();
      }
   
      pointModule = null;
      identifyModule = null;
      
      // The renderer itself is kept for reuse, and its view is returned to its initial state.
      if (renderer != null) 
      {  renderer.getView ().resetView ();
      }
   }

   /**
    * The layout constraint show uses when it adds the globe component to the viewer.
    */
   private static String globeConstraint;

   static {
      globeConstraint = decode ("");
   }

   /**
    * Decodes an obfuscated string.
    */
   private static String decode (String encoded)
   {
      // Each character is XORed with one of five fixed keys, chosen by its index modulo 5, so
      // applying decode twice returns the input; the result is interned.
      char [] chars = encoded.toCharArray ();
      for (int i = 0; i < chars.length; ++i)
      {  int key;
         switch (i % 5)
         {  case 0: key = 31; break;
            case 1: key = 75; break;
            case 2: key = 107; break;
            case 3: key = 106; break;
            default: key = 89; break;
         }
         chars [i] = (char) (chars [i] ^ key);
      }
      return new String (chars).intern ();
   }
}
