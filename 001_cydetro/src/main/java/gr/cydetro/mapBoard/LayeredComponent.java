package gr.cydetro.mapBoard;

import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.View;

import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

/**
 * In order to be used in DrawPane, a component must implement this interface.
 */
public interface LayeredComponent {
   
  /**
   * To draw itself into the map.
   * @param needRepaintViews Views that need repainting
   * @param scaledGeographicView The scaled view rectangle exactly matching the DrawPane
   * @param airOnScreen airOnScreen transformation
   * @param screenOnAir screenOnAir transformation
   * @param geographicView current Geographic view
   * @param scaleX ( geographicView width / screen width )
   * @param scaleY ( geographicView height / screen height )
   */
  public void dirtyMapRepainting(ArrayList<View> needRepaintViews, RectangularView scaledGeographicView, AffineTransform airOnScreen, AffineTransform screenOnAir, View geographicView, double scaleX, double scaleY);
  
  
  /**
   * Gets the z-order of the component.
   * @return The z-order priority of the component
   */
  public int getZOrder();
  
  /**
   * Processes mouse events over the component.
   * @param e The mouse event
   * @param dp The hosting DrawPane
   * @return True if the component has captured the event.
   */
  public boolean mouseEvent( MouseEvent e, DrawPane dp );
  
  /**
   * This is called when the hosting component is about to be disposed
   */
  public void disposeResources();
  
}
