package gr.cydetro.utils.transfer;

import java.awt.datatransfer.Transferable;
import java.util.EventObject;

/**
 * Fired when data is dropped or pasted on the source component.
 */
public class DataImportedEvent extends EventObject
{
  static final long serialVersionUID = 1L;

  private final Transferable transferable;

  public DataImportedEvent(Object source, Transferable transferable)
  {
    super(source);
    // getTransferData on it throws UnsupportedFlavorException for a flavor it does not offer.
    this.transferable = transferable;
  }

  /** The data being imported. */
  public Transferable getTransferable()
  {
    return transferable;
  }
}
