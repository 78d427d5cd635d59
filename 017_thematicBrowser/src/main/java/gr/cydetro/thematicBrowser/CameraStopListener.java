/*
 * Stops a given timer and unregisters itself from the map viewer on the first camera move or
 * change of viewing angle, distance or orbit, whichever comes first.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.mapViewer.MapViewerAdapter;
import gr.cydetro.mapViewer.MapViewerEvent;

import javax.swing.Timer;

final class CameraStopListener extends MapViewerAdapter{

CameraStopListener(ContentsPane contentsPane1, Timer impliedTimer1){
  super();
  this.outer = contentsPane1;
  this.timer = impliedTimer1;
}

public void cameraMoved(MapViewerEvent e) {
  timer.stop();
  // The viewer is reached through the browser's map panel chain on each call rather than stored.
  // Once this listener is removed it gets no later camera events, so the timer is stopped only
  // once per registration.
  outer.browser.getMapPanel().getCruiser().getCaptain().getMapViewer().removeMapViewerListener(this);
}
  
public void viewingAngleChanged(MapViewerEvent e) {
  timer.stop();
  outer.browser.getMapPanel().getCruiser().getCaptain().getMapViewer().removeMapViewerListener(this);
}
  
public void viewingDistanceChanged(MapViewerEvent e) {
  timer.stop();
  outer.browser.getMapPanel().getCruiser().getCaptain().getMapViewer().removeMapViewerListener(this);
}
  
public void viewingOrbitChanged(MapViewerEvent e) {
  timer.stop();
  outer.browser.getMapPanel().getCruiser().getCaptain().getMapViewer().removeMapViewerListener(this);
}

/**
 * Timer supplied by the ContentsPane; these callbacks only ever stop it.
 */
private final Timer timer;

final ContentsPane outer;
}
