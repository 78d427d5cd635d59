package gr.cydetro.mapBoard.panes;

import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.PaintListener;
import gr.cydetro.mapBoard.PaintPropagator;

import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * An impementation of PaintPropagator
 *
 */
public class PaintPropagatorPanel extends JPanel implements PaintPropagator
{
  protected DrawPane pane;

  private PaintListener[] paintListeners;

  /**
   * An empty MapBoard pane.
   * If pane is null then this panel must call its paint
   * @see javax.swing.JPanel#JPanel(LayoutManager, boolean)
   */
  public PaintPropagatorPanel(LayoutManager layout, boolean isDoubleBuffered, DrawPane pane)
  {
    super(layout, isDoubleBuffered);
    this.pane = pane;
  }

  /**
   * Constructor.
   * If pane is null then this panel must call its paint
   * @see javax.swing.JPanel#JPanel(LayoutManager)
   * @param layout the layout manager to use
   * @param pane the draw pane to propagate its paint
   */
  public PaintPropagatorPanel(LayoutManager layout, DrawPane pane)
  {
    super(layout);
    this.pane = pane;
  }

  /**
   * Constructor.
   * If pane is null then this panel must call its paint
   * @see javax.swing.JPanel#JPanel(boolean)
   * @param pane the draw pane to propagate its paint
   */
  public PaintPropagatorPanel(boolean isDoubleBuffered, DrawPane pane)
  {
    super(isDoubleBuffered);
    this.pane = pane;
  }

  /**
   * Constructor.
   * @param pane the pane that actually draws the map
   */
  public PaintPropagatorPanel(DrawPane pane)
  {
    this.pane = pane;
  }

  /**
   * @see gr.cydetro.mapBoard.PaintPropagator#addPaintListener(gr.cydetro.mapBoard.PaintListener)
   */
  public void addPaintListener(PaintListener paintListener)
  {
    if (paintListeners == null)
    {
      // The array is created lazily, so a panel with no listeners never allocates one.
      paintListeners = new PaintListener[10];
    }
    // The whole array is scanned, including empty null slots, so a null listener counts as already
    // present whenever a free slot exists.
    for (int i = paintListeners.length - 1; i > -1; i--)
    {
      if (paintListeners[i] == paintListener)
      {
        // It has been added.
        // This will go faster if there are no double registrations in firePaintListener
        return;
      }
    }
    // Growing by 10 copies all entries; for example, an 11th listener moves the array from 10 to
    // 20 slots.
    if (plCount == paintListeners.length)
    {
      PaintListener[] tmp = new PaintListener[paintListeners.length + 10];
      System.arraycopy(paintListeners, 0, tmp, 0, paintListeners.length);
      paintListeners = tmp;
    }
    // plCount always marks the first free slot, so the filled slots are 0 to plCount-1 and firing
    // only needs to read that far.
    paintListeners[plCount++] = paintListener;
  }

  /**
   * @see gr.cydetro.mapBoard.PaintPropagator#removePaintListener(gr.cydetro.mapBoard.PaintListener)
   */
  public void removePaintListener(PaintListener paintListener)
  {
    if (paintListeners == null)
    {
      // listener not added
      return;
    }
    // we get the listeners from the last to the first, and only one instance of this object
    // can be stored my this listener
    for (int i = paintListeners.length - 1; i > -1; i--)
    {
      if (paintListeners[i] == paintListener)
      {
        // Shifting the tail left by one keeps the listeners in order and contiguous from slot 0.
        System.arraycopy(paintListeners, i + 1, paintListeners, i,
                         paintListeners.length - i - 1);
        // the shift leaves a stale copy in the last slot
        paintListeners[paintListeners.length - 1] = null;
        // A listener can be stored only once, so at most one match lowers the count.
        plCount--;
      }
    }

  }

  /**
   * Sends an event to MapBoard paint listeners.
   * NOTE the PaintListeners get a transfored graphics, suitable for drawing using
   * real objects coordinates.
   * <BR><b>Note</b>: When using paint events the returned g2 must be disposed.
   * @param g2 the orignal graphics not tranformed
   */
  protected void firePaintListenerEvent(Graphics2D g2)
  {
    if (plCount > 0)
    {
      for (int i = 0; i < plCount; i++)
      {
        // Each listener gets its own copy of the graphics, so a transform or clip it sets does not
        // reach the next listener or the caller's g2.
        Graphics2D lg2 = (Graphics2D)g2.create();
        // A panel built with a null pane has no transforms to pass, so listeners get null ones.
        paintListeners[i].paintEnded(this, lg2, pane == null ? null : pane.getPositionTransform(),
                                     pane == null ? null : pane.getInversePositionTransform());
        lg2.dispose();
      }
      return;
    }
  }
  /**
   * Number of paint listeners
   */
  private int plCount = 0;

  /**
   * The cvs source version info
   */
  public final static String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/panes/PaintPropagatorPanel.java,v 1.1 2006/05/26 11:31:52 jdoe Exp $";

}
