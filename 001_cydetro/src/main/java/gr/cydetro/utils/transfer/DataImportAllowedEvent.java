package gr.cydetro.utils.transfer;

import java.awt.datatransfer.DataFlavor;
import java.util.EventObject;

/**
 * Fired when the source component is asked whether it can import data of the given flavors.
 */
public class DataImportAllowedEvent extends EventObject
{
  static final long serialVersionUID = 1L;

  private final DataFlavor[] flavors;

  public DataImportAllowedEvent(Object source, DataFlavor[] flavors)
  {
    super(source);
    // The array is kept as given, not copied, so later changes to it show through getFlavors.
    this.flavors = flavors;
  }

  /** The flavors of the data offered. */
  public DataFlavor[] getFlavors()
  {
    return flavors;
  }
}
