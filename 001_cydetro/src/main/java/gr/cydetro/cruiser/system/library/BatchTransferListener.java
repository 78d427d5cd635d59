package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.system.Captain;
import gr.cydetro.cruiser.system.FileAddress;
import gr.cydetro.ftp.SingleFileTransfer;
import gr.cydetro.ftp.TransferEvent;
import gr.cydetro.ftp.TransferListener;

import java.util.concurrent.Semaphore;

/**
 * Listens to the batch that downloads the files of the libraries of a channel
 * being installed. When the batch ends, the files that arrived are kept in the
 * Captain's store of temporary files (as <code>&lt;library GUID&gt;-&lt;path&gt;</code>)
 * until each library copies them into its cache; a missing file or a failed
 * batch fails the installation. The installer's semaphore is released once.
 */
class BatchTransferListener implements TransferListener {
    private final ChannelLibrariesInstaller installer;
    private final LibraryRepository repository;
    private final Semaphore semaphore;
    private boolean released = false;

    BatchTransferListener(ChannelLibrariesInstaller installer, LibraryRepository repository, Semaphore semaphore) {
        this.installer = installer;
        this.repository = repository;
        this.semaphore = semaphore;
    }

    public void transferCompleted(TransferEvent e) {
        // Events for single files are ignored; only the end of the whole batch decides the
        // outcome.
        if (!e.isBatchFileTransfer()) {
            return;
        }
        Captain captain = installer.cruiser.getCaptain();
        for (int i = 0; i < installer.transfers.size(); i++) {
            SingleFileTransfer t = (SingleFileTransfer) installer.transfers.get(i);
            // A missing file, no data, or a library the repository does not know fails the
            // installation, but the loop goes on so the other files are still stored.
            if (!t.isFileFound() || t.getFileData() == null || repository.getLibrary(t.getLibraryGUID()) == null) {
                installer.failed = true;
                continue;
            }
            // The key is library GUID, '-', remote path, e.g. GUID g1 and path maps/a.dat give
            // "g1-maps/a.dat".
            captain.putTmpFile(new FileAddress(t.getLibraryGUID() + '-' + t.getRemoteFilePath()),
                    t.getTransferId(), t.getTimestamp(), t.getFileData());
        }
        release();
    }

    public void transferFailed(TransferEvent e) {
        if (!e.isBatchFileTransfer()) {
            return;
        }
        installer.failed = true;
        release();
    }

    public void fileCached(TransferEvent e) {
    }

    /**
     * Whichever of completed or failed comes first releases the semaphore; later calls do nothing,
     * so one batch never adds more than one permit.
     */
    private synchronized void release() {
        if (!released) {
            released = true;
            semaphore.release();
        }
    }
}
