package gr.cydetro.utils.transfer;

import java.util.EventObject;

/**
 * Fired when a drag starts from the source component and a {@link java.awt.datatransfer.Transferable}
 * is needed for it (see {@link TransferHandlerListener#transferableCreated}).
 */
public class TransferableCreatedEvent extends EventObject
{
  static final long serialVersionUID = 1L;

  /**
   * The event carries only its source; whatever is dragged must come from that component.
   */
  public TransferableCreatedEvent(Object source)
  {
    super(source);
  }
}
