/*
 * Spatial filter that accepts an item when the view contains it. Plain items are tested through
 * their bounding rectangle, while shaped items are passed to the view directly.
 */
package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.View;

import java.awt.geom.Rectangle2D;

public class ContainmentSpatialFilter extends SpatialFilter implements Filter{

  /**
   * A single rectangle is reused on every call rather than allocated each time.
   */
  private Rectangle2D.Double rect=new Rectangle2D.Double();

  public ContainmentSpatialFilter(String name, View view)
  {
    super(name, view);
  }
  public ContainmentSpatialFilter(View view)
  {
    super(view);
  }
  /**
   * Synchronized because every call overwrites the shared rectangle before testing it. For
   * example, bounds minX 2, minY 3, width 4, height 5 become a rectangle from (2,3) to (6,8).
   */
  protected synchronized boolean filterImpl(SpatialCollectionItem item)
  {
    rect.setRect(item.getBoundsMinX(),item.getBoundsMinY(),
                 item.getBoundsWidth(),item.getBoundsHeight());
    return view.contains(rect);
  }

  // shaped items are tested by their own shape rather than their bounds
  protected boolean filterImpl(ShapedSpatialCollectionItem item)
  {
    return view.contains(item);
  }
  /**
   * The view is cloned and the enabled state copied, but the new filter gets its own identifier.
   */
  public Object clone()
  {
    ContainmentSpatialFilter csf=new ContainmentSpatialFilter(getName(),(View)getView().clone());
    csf.setEnabled(this.enabled);
    return csf;
  }

  public static final String SRC_VERSION_INFO= "".intern();
}
