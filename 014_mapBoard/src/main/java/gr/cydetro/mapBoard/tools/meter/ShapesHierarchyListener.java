package gr.cydetro.mapBoard.tools.meter;

import gr.cydetro.mapBoard.panes.auxiliary.AuxiliaryShapes;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Registers the tool as a paint listener with the auxiliary shapes pane of its map pane as
 * soon as that pane exists, then stops listening to hierarchy changes.
 *
 * @see gr.cydetro.mapBoard.DrawPane#getAuxiliaryShapesPane()
 */
final class ShapesHierarchyListener implements HierarchyListener {
  final ToolMeter meter;

  /** Creates a new instance of this listener. */
  ShapesHierarchyListener(final ToolMeter meter) {
    this.meter = meter;
  }

  /**
   * Registers the meter tool with the auxiliary shapes layer, see class description.
   *
   * @see AuxiliaryShapes#addPaintListener
   */
  public void hierarchyChanged(final HierarchyEvent he) {
    // The draw pane may not be attached yet; keep listening until a later hierarchy change brings
    // it.
    if (meter.getDrawPane() == null) {
      return;
    }
    final AuxiliaryShapes shapes = meter.getDrawPane().getAuxiliaryShapesPane();
    // The shapes pane may not exist yet; keep listening until a later hierarchy change brings it.
    if (shapes == null) {
      return;
    }
    
    shapes.addPaintListener(meter);
    // Unregisters after the first success so the tool is added as a paint listener only once.
    meter.removeHierarchyListener(this);
  }
}
