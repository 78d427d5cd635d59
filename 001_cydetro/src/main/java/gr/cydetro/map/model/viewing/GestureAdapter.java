/*
 * Supplies do-nothing bodies for each start and end callback of GestureListener, covering general,
 * pan, rotate and zoom gestures, so a subclass overrides only the callbacks it cares about. The
 * class is abstract, so it must be subclassed before use.
 */
package gr.cydetro.map.model.viewing;

/**
 * Adapts a {@link GestureListener} by implementing all methods as empty
 * 
 */
public abstract class GestureAdapter
  implements GestureListener
{
  /**
   * @see gr.cydetro.map.model.viewing.GestureListener#gestureEnded(gr.cydetro.map.model.viewing.GestureEvent)
   */
  public void gestureEnded(final GestureEvent event)
  {
  }
  
  /**
   * @see gr.cydetro.map.model.viewing.GestureListener#gestureStarted(gr.cydetro.map.model.viewing.GestureEvent)
   */
  public void gestureStarted(final GestureEvent event)
  {
  }
  
  /**
   * @see gr.cydetro.map.model.viewing.GestureListener#panGestureEnded(gr.cydetro.map.model.viewing.GestureEvent)
   */
  public void panGestureEnded(final GestureEvent event)
  {
  }
  
  /**
   * @see gr.cydetro.map.model.viewing.GestureListener#panGestureStarted(gr.cydetro.map.model.viewing.GestureEvent)
   */
  public void panGestureStarted(final GestureEvent event)
  {
  }
  
  /**
   * @see gr.cydetro.map.model.viewing.GestureListener#rotateGestureEnded(gr.cydetro.map.model.viewing.GestureEvent)
   */
  public void rotateGestureEnded(final GestureEvent event)
  {
  }
  
  /**
   * @see gr.cydetro.map.model.viewing.GestureListener#rotateGestureStarted(gr.cydetro.map.model.viewing.GestureEvent)
   */
  public void rotateGestureStarted(final GestureEvent event)
  {
  }
  
  /**
   * @see gr.cydetro.map.model.viewing.GestureListener#zoomGestureEnded(gr.cydetro.map.model.viewing.GestureEvent)
   */
  public void zoomGestureEnded(final GestureEvent event)
  {
  }
  
  /**
   * @see gr.cydetro.map.model.viewing.GestureListener#zoomGestureStarted(gr.cydetro.map.model.viewing.GestureEvent)
   */
  public void zoomGestureStarted(final GestureEvent event)
  {
  }
  
  /**
   * Because the value comes from a call to intern() rather than a bare literal, it is not a
   * compile-time constant, so classes that read it fetch it at run time instead of having it
   * copied into them when compiled.
   */
  public static final String SRC_VERSION_INFO = ""
      .intern();
}
