/*
 * Thread that gets an output stream from the browser's file chooser, turns the points of the
 * handler's layer into GPS waypoints and writes them with GPS.exportGPSWaypoints. Point features
 * give one waypoint each and point sequences give one per vertex; other feature types are skipped.
 * Each waypoint is built by GpsExportHandler._access$0 from the feature, the layer's database link
 * and the coordinates. If the stream can't be opened or the export fails, an error dialog is
 * shown, and the cursor is reset at the end.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.gps.GPS;
import gr.cydetro.gps.GPSNode;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;

import java.awt.geom.Point2D;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;

final class GpsExportThread extends Thread {
  
static {
  // Two message keys: index 0 is shown when the stream can't be opened, index 1 when the export
  // fails.
  String[] ret = new String[2];
  ret[0] = decode("");
  ret[1] = decode("");
  textCache = ret;
}

// XORs each character with a repeating five-value key
private static String decode(String text) {
  char[] xored = text.toCharArray();
  for (int i = 0; i < xored.length; i++) {
    char textCharDecrypted = xored[i];
    int xorKey;
    // Character i uses key entry i mod 5, so the sixth character reuses the first value. Interning
    // lets equal results share one String instance.
    switch(i % 5) {
      case 0: xorKey = 116; break;
      case 1: xorKey =   9; break;
      case 2: xorKey = 118; break;
      case 3: xorKey =  79; break;
      default:xorKey = 111;
    }
    xored[i]=(char)(textCharDecrypted^xorKey);
  }
  return new String(xored).intern();
}

private static String[] textCache;



GpsExportThread(GpsExportHandler handler, ThematicBrowser thematicBrowser1){
  super();
  this.outer = handler;
  this.browser = thematicBrowser1;
}

public void run(){
  // Stays null when chooseOutputStream throws, which skips the whole export block below.
  OutputStream out = null;
  try{
    out = browser.getFileChooser().chooseOutputStream(
            browser.getTree(),
            GpsExportHandler._access$1(outer)
        );
  } catch(FileNotFoundException ex){
    JOptionPane.showMessageDialog(
      browser, 
      BundleMessages.getMessage(textCache[0]), 
      "", 
      JOptionPane.ERROR_MESSAGE
    );
  }

  if(
      out!=null
  ){
    try {
      final ArrayList wp = new ArrayList();
      final GeographicFeatureArray features = GpsExportHandler._access$1(outer).layer.getGeographicFeatures();
      final LayerDatabaseLink dbLink = GpsExportHandler._access$1(outer).layer.getDatabaseLink();
      // A single Point2D instance is passed to every waypoint call instead of one being allocated
      // per point.
      Point2D.Double      tmp = new Point2D.Double();
      
      int featureCount = features.size();
      for(int i=0; i<featureCount; ++i){
        // The cast requires every feature of the layer to be a VectorGeographicFeature.
        VectorGeographicFeature gf = (VectorGeographicFeature) GpsExportHandler._access$1(outer).layer.get(i);
        if(gf instanceof Point) {
          wp.add(GpsExportHandler._access$0(outer, tmp, dbLink, gf, ((Point)gf).getX(), ((Point)gf).getY()));
          continue;
        }
        if(gf instanceof PointSequence){
          PointSequence   pSeq = (PointSequence)gf;
          int pointCount = pSeq.getNumberOfPoints();
          // E.g. a sequence of 3 points adds 3 waypoints, in vertex order.
          for(int j=0; j<pointCount; ++j){
            wp.add(GpsExportHandler._access$0(outer, tmp, dbLink, gf, pSeq.getPointX(j), pSeq.getPointY(j)));
          }
          continue;
        }
      }
      GPSNode[]       wps = (GPSNode[])wp.toArray(new GPSNode[wp.size()]);
      GPS.exportGPSWaypoints(wps, out);
      out.close();
    } catch(Exception ex){
      ex.printStackTrace();
      JOptionPane.showMessageDialog(
        browser,
        BundleMessages.getMessage(textCache[1]), 
        GpsExportHandler._access$1(outer).getName(), 
        JOptionPane.ERROR_MESSAGE
      );
    }
  }
  // Runs whether or not anything was exported; a null cursor makes the browser fall back to its
  // parent's cursor.
  browser.setCursor(null);
}

private final ThematicBrowser browser;

final GpsExportHandler outer;
}
