package gr.cydetro.mapBoard;

/**
 * A component that lets {@link PaintListener}s paint on it.
 */
public interface PaintPropagator {

  /**
   * Adds a listener that is called each time the component is painted.
   */
  void addPaintListener(PaintListener paintListener);

  /**
   * Removes a listener added with {@link #addPaintListener(PaintListener)}.
   */
  void removePaintListener(PaintListener paintListener);
}
