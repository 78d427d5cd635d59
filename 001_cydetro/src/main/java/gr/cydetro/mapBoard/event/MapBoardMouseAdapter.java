package gr.cydetro.mapBoard.event;

/**
 * A null MapBoard implmentation MapBoardMouseListener.
 */
public abstract class MapBoardMouseAdapter implements MapBoardMouseListener
{
  /**
   * @see MapBoardMouseListener#mouseClicked(gr.cydetro.mapBoard.event.MapBoardMouseEvent)
   */
  public void mouseClicked(MapBoardMouseEvent e)
  {
  }
  /**
   * @see gr.cydetro.mapBoard.event.MapBoardMouseListener#mousePressed(gr.cydetro.mapBoard.event.MapBoardMouseEvent)
   */
  public void mousePressed(MapBoardMouseEvent e)
  {
  }
  /**
   * @see gr.cydetro.mapBoard.event.MapBoardMouseListener#mouseReleased(gr.cydetro.mapBoard.event.MapBoardMouseEvent)
   */
  public void mouseReleased(MapBoardMouseEvent e)
  {
  }
  /**
   * @see gr.cydetro.mapBoard.event.MapBoardMouseListener#mouseEntered(gr.cydetro.mapBoard.event.MapBoardMouseEvent)
   */
  public void mouseEntered(MapBoardMouseEvent e)
  {
  }
  /**
   * @see gr.cydetro.mapBoard.event.MapBoardMouseListener#mouseExited(gr.cydetro.mapBoard.event.MapBoardMouseEvent)
   */
  public void mouseExited(MapBoardMouseEvent e)
  {
  }
  /**
   * @see gr.cydetro.mapBoard.event.MapBoardMouseListener#mouseDragged(gr.cydetro.mapBoard.event.MapBoardMouseEvent)
   */
  public void mouseDragged(MapBoardMouseEvent e)
  {
  }
  /**
   * @see gr.cydetro.mapBoard.event.MapBoardMouseListener#mouseMoved(gr.cydetro.mapBoard.event.MapBoardMouseEvent)
   */
  public void mouseMoved(MapBoardMouseEvent e)
  {
  }
  /**
   * @see gr.cydetro.mapBoard.event.MapBoardMouseListener#mouseWheelMoved(gr.cydetro.mapBoard.event.MapBoardMouseEvent)
   */
  public void mouseWheelMoved(MapBoardMouseEvent e)
  {
  }

}
