/*
 * No-op TransferListener, so subclasses override only the callbacks they need.
 */
package gr.cydetro.ftp;

public class TransferAdapter implements TransferListener {

	@Override
	public void transferCompleted(TransferEvent tEvt) {
	}

	@Override
	public void transferFailed(TransferEvent tEvt) {
	}

	@Override
	public void fileCached(TransferEvent tEvt) {
	}

}
