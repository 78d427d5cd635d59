package gr.cydetro.utils.transfer;

import java.awt.datatransfer.Transferable;
import java.util.EventObject;

/**
 * Fired when an export from the source component has finished.
 */
public class DataExportedEvent extends EventObject
{
  static final long serialVersionUID = 1L;

  private final Transferable data;
  /**
   * Only MOVE means the data left the source; with COPY or NONE it stays there.
   */
  private final int action;

  /**
   * @param action the action done, a {@link javax.swing.TransferHandler} constant (COPY, MOVE, NONE)
   */
  public DataExportedEvent(Object source, Transferable data, int action)
  {
    // The source is the component the export came from.
    super(source);
    this.data = data;
    this.action = action;
  }

  /** The data that was exported. */
  public Transferable getData()
  {
    return data;
  }

  /** The action done: a {@link javax.swing.TransferHandler} constant. */
  public int getAction()
  {
    return action;
  }
}
