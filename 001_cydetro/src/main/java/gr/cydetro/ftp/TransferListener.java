/*
 * Callbacks for transfer completion, failure and caching, each receiving a TransferEvent.
 */
package gr.cydetro.ftp;

import java.util.EventListener;

public interface TransferListener extends EventListener {
    public void transferCompleted(TransferEvent tEvt);
    public void transferFailed(TransferEvent tEvt);
    public void fileCached(TransferEvent tEvt);
}
