/*
 * On an action event, asks the map viewer to locate the stored geographic feature and passes it a
 * LocateFeatureCallback wrapping the stored listener.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Locate feature listener.
 */

final class LocateFeatureListener implements ActionListener
{  
   final MapViewer mapViewer;
   
   private final GeographicFeature geographicFeature;
   private final ActionListener    actionListener;
   
   LocateFeatureListener (MapViewer mapViewer, GeographicFeature geographicFeature, ActionListener actionListener)
   {
      this.mapViewer = mapViewer;
      this.geographicFeature = geographicFeature;
      this.actionListener = actionListener;
   }

   public void actionPerformed (ActionEvent actionEvent)
   {
      // The triggering event is not passed on. The stored listener, which may be null, only hears
      // what the viewer sends to the callback.
      mapViewer.locateGeographicFeature (geographicFeature, new LocateFeatureCallback (this, actionListener));
   }
}
