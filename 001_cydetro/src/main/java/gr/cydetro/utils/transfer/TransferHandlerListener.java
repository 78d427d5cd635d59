package gr.cydetro.utils.transfer;

import java.awt.datatransfer.Transferable;
import java.util.EventListener;

/**
 * Listener for transfer handler events
 */
public interface TransferHandlerListener extends EventListener
{
  /**
   * Called when the {@link Transferable} of the exportAsDrag source has been
   * created.<br>
   * The Transferable to return <b>will be used</b> for the drag-operation.
   */
  public Transferable transferableCreated(TransferableCreatedEvent evt);

  /**
   * Called when {@link TransferHandler#canImport(TransferSupport)} is called.<br>
   * All the necessary validation logic must be performed here.
   */
  public boolean dataImportAllowed(DataImportAllowedEvent evt);

  /**
   * Called when {@link TransferHandler#importData(TransferSupport)} is called.<br>
   * All the necessary validation logic must be performed here.
   */
  public boolean dataImported(DataImportedEvent evt);

  /**
   * Called when {@link TransferHandler#exportDone(JComponent, Transferable, int)}
   * is called.
   */
  public void dataExported(DataExportedEvent evt);
}
