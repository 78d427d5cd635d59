package gr.cydetro.map.model.viewing;

import gr.cydetro.map.painters.layer.SimplePainter;

import java.awt.EventQueue;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Manages gestures in the animated object
 * 
 */
public class GestureManager
{
  Timer           zoomTimer;
  Timer           panTimer;
  GestureListenerList listeners;
  Animated        animated;
  Timer           settleTimer;
  Timer           rotateTimer;
  
  private Runnable zoomRunnable = new ZoomRunnable(this);
  private Runnable panRunnable = new PanRunnable(this);
  private Runnable rotateRunnable = new RotateRunnable(this);
  
  /**
   * Create a Gesture Manager that handle gestures on the given
   * {@link Animated} object
   * 
   * @param animated
   */
  public GestureManager(final Animated animated)
  {
    listeners = new GestureListenerList();
    this.animated = animated;
    settleTimer = new Timer(50,
                            new GestureSettleListener(this));
    settleTimer.setInitialDelay(50);
    settleTimer.setRepeats(false);
    zoomTimer = new Timer(100,
                          new ZoomEndListener(this));
    zoomTimer.setInitialDelay(100);
    zoomTimer.setRepeats(false);
    panTimer = new Timer(100,
                         new PanEndListener(this));
    panTimer.setInitialDelay(100);
    panTimer.setRepeats(false);
    rotateTimer = new Timer(100,
                            new RotateEndListener(this));
    rotateTimer.setInitialDelay(100);
    rotateTimer.setRepeats(false);
    if (debugMode)
    {
      SimplePainter.debugMode = !SimplePainter.debugMode;
    }
  }
  
  /**
   * Add a gesture listener for this object receives gesture
   * events
   * 
   * @param listener
   */
  public void addGestureListener(final GestureListener listener)
  {
    if (listener != null)
    {
      listeners.add(listener);
    }
  }
  
  /**
   * Return the delay in milliseconds of the pan gesture end
   * 
   * @return
   */
  public int getPanGestureDelay()
  {
    return panTimer.getInitialDelay();
  }
  
  /**
   * returns the delay the rotate gesture takes to end
   * 
   * @return
   */
  public int getRotateGestureDelay()
  {
    return rotateTimer.getInitialDelay();
  }
  
  /**
   * Return the delay in milliseconds of the zoom gesture end
   * 
   * @return
   */
  public int getZoomGestureDelay()
  {
    return zoomTimer.getInitialDelay();
  }
  
  /**
   * Return true whilst a gesture is running - ie between
   * start and end events
   * 
   * @return
   */
  public boolean isGesturing()
  {
    // in debug mode only the pan gesture is checked
    if (debugMode)
    {
      return panTimer.isRunning();
    }
    return panTimer.isRunning() || zoomTimer.isRunning() || rotateTimer.isRunning();
  }
  
  /**
   * Return true whilst a pan gesture is running - ie between
   * start and end events
   * 
   * @return
   */
  public boolean isPanning()
  {
    return panTimer.isRunning();
  }
  
  /**
   * Return true whilst a rotate gesture is running ie between
   * start and end events
   * 
   * @return
   */
  public boolean isRotating()
  {
    return rotateTimer.isRunning();
  }
  
  /**
   * Return true whilst a zoom gesture is running ie between
   * start and end events
   * 
   * @return
   */
  public boolean isZooming()
  {
    return zoomTimer.isRunning();
  }
  
  /**
   * Manages pan gesture happenings
   */
  public void panGestureHappened()
  {
    if (!SwingUtilities.isEventDispatchThread() || debugMode)
    {
      EventQueue.invokeLater(panRunnable);
    }
    else
    {
      panRunnable.run();
    }
  }
  
  /**
   * Remove a gesture listener
   * 
   * @param listener
   */
  public void removeGestureListener(final GestureListener listener)
  {
    if (listener != null)
    {
      listeners.remove(listener);
    }
  }
  
  /**
   * Manages rotate gesture
   */
  public void rotateGestureHappened()
  {
    if (!SwingUtilities.isEventDispatchThread() || debugMode)
    {
      EventQueue.invokeLater(rotateRunnable);
    }
    else
    {
      rotateRunnable.run();
    }
  }
  
  /**
   * Set the delay in milliseconds of the pan gesture to end.
   * 
   * @param time
   */
  public void setPanGestureDelay(final int time)
  {
    panTimer.setInitialDelay(time);
  }
  
  /**
   * Set the time this rotate getsture takes to end
   * 
   * @param time
   */
  public void setRotateGestureDelay(final int time)
  {
    rotateTimer.setInitialDelay(time);
  }
  
  /**
   * Set the delay in milliseconds of the zoom gesture to end.
   * 
   * @param time
   */
  public void setZoomGestureDelay(final int time)
  {
    zoomTimer.setInitialDelay(time);
  }
  
  /**
   * Manages zoom gesture
   */
  public void zoomGestureHappened()
  {
    if (!SwingUtilities.isEventDispatchThread() || debugMode)
    {
      EventQueue.invokeLater(zoomRunnable);
    }
    else
    {
      zoomRunnable.run();
    }
  }
  
  public static final String SRC_VERSION_INFO = ""
      .intern();
  public static boolean debugMode = false;
}
