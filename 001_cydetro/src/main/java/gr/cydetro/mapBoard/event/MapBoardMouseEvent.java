package gr.cydetro.mapBoard.event;

import java.awt.event.MouseEvent;

/**
 * A mouse event of the map board that also carries the position of the mouse in map coordinates. It keeps the id,
 * modifiers, screen position and click count of the mouse event it was made from, so listeners can tell its kind by
 * {@link #getID()}. A listener may {@link #consume()} it, so that the map board does not pass the mouse event on to
 * its panes and tools.
 */
public class MapBoardMouseEvent extends MouseEvent {

  private static final long serialVersionUID = 1L;

  /**
   * The position in map coordinates.
   */
  private final double mapX, mapY;

  /**
   * Creates a new event.
   *
   * @param e the mouse event on the pane
   * @param mapX the x of the mouse in map coordinates
   * @param mapY the y of the mouse in map coordinates
   * @param type the kind of the position; the draw pane passes 0 (a plain 2-D map position)
   */
  public MapBoardMouseEvent(MouseEvent e, double mapX, double mapY, int type) {
    // The source component is the pane's, so getX and getY stay in pane coordinates while mapX and
    // mapY carry the map position. getModifiersEx passes the extended modifier masks, which
    // MouseEvent accepts in place of the old ones.
    super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(),
        e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
    // Map coordinates are fixed at construction; the event has no setters for them.
    this.mapX = mapX;
    this.mapY = mapY;
  }

  /**
   * Returns the x of the mouse in map coordinates.
   */
  public double getMapX() {
    return mapX;
  }

  /**
   * Returns the y of the mouse in map coordinates.
   */
  public double getMapY() {
    return mapY;
  }
}
