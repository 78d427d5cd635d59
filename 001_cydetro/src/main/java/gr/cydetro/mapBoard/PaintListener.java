package gr.cydetro.mapBoard;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.EventListener;

import javax.swing.JComponent;

/**
 * Listener that paints on top of a component of the map board. It is called before and after the component paints
 * its own content, with the graphics of the component and the transforms between map and screen coordinates.
 */
public interface PaintListener extends EventListener {

  /**
   * Called before the component paints its content.
   *
   * @param comp the component being painted
   * @param g the graphics of the component
   * @param posTrans the transform from map to screen coordinates
   * @param invPosTrans the transform from screen to map coordinates
   */
  void paintStarted(JComponent comp, Graphics2D g, AffineTransform posTrans, AffineTransform invPosTrans);

  /**
   * Called after the component has painted its content.
   *
   * @param comp the component being painted
   * @param g the graphics of the component
   * @param posTrans the transform from map to screen coordinates
   * @param invPosTrans the transform from screen to map coordinates
   */
  void paintEnded(JComponent comp, Graphics2D g, AffineTransform posTrans, AffineTransform invPosTrans);
}
