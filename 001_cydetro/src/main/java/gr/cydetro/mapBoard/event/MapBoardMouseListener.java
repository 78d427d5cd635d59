package gr.cydetro.mapBoard.event;

import java.util.EventListener;

/**
 * Interface for listening for Mouse activity on the MapBoard
 */
public interface MapBoardMouseListener extends EventListener
{
  /**
   * Invoked when the mouse is clicked on the map board.
   * @param e the map-board mouse event
   */
  public void mouseClicked(MapBoardMouseEvent e);

  /**
   * @see gr.cydetro.mapBoard.event.MapBoardMouseListener#mouseClicked(gr.cydetro.mapBoard.event.MapBoardMouseEvent)
   */
  public void mousePressed(MapBoardMouseEvent e);

  /**
   * Invoked when the mouse is released on the map board.
   * @see #mouseClicked
   * @param e the map-board mouse event
   */
  public void mouseReleased(MapBoardMouseEvent e);

  /**
   * @see #mouseClicked
   * @param e the map-board mouse event
   */
  public void mouseEntered(MapBoardMouseEvent e);

  /**
   * @see #mouseClicked
   * @param e the map-board mouse event
   */
  public void mouseExited(MapBoardMouseEvent e);

  /**
   * @see #mouseClicked
   * @param e the map-board mouse event
   */
  public void mouseDragged(MapBoardMouseEvent e);

  /**
   * @see #mouseClicked
   * @param e the map-board mouse event
   */
  public void mouseMoved(MapBoardMouseEvent e);

  /**
   * @see #mouseClicked
   * @param e the map-board mouse event
   */
  public void mouseWheelMoved(MapBoardMouseEvent e);

}
