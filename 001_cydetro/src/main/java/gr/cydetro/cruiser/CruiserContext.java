/*
 * Keeps one shared context wrapping a Cruiser, created by the first getInstance call, and gives
 * access to that Cruiser's current skin.
 */
package gr.cydetro.cruiser;

import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.cruiser.system.Cruiser;

public class CruiserContext
{
  private static CruiserContext instance = null;
  private Cruiser cruiser = null;
  
  private CruiserContext(Cruiser cruiser)
  {
    this.cruiser = cruiser;
  }
  
  /**
   * The argument is used only when no instance exists yet; later calls return the first context
   * and ignore it.
   */
  public static CruiserContext getInstance(Cruiser cruiser)
  {
    CruiserContext c = instance;
    if ((BundleMessages.lazyLoading == 0) && 
      (c == null)) {
      instance = (c = new CruiserContext(cruiser));
    }
    return c;
  }
  
  public CruiserSkin getSkin()
  {
    return this.cruiser.getCurrentSkin();
  }
}
