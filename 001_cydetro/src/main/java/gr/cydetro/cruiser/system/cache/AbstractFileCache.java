package gr.cydetro.cruiser.system.cache;

import gr.cydetro.cruiser.system.AbstractCache;
import gr.cydetro.cruiser.system.FileAddress;
import gr.cydetro.cruiser.system.fileStorage.FSFileStorage;
import gr.cydetro.cruiser.system.library.AbstractFileLibrary;
import gr.cydetro.cruiser.system.library.AbstractLibrary;
import gr.cydetro.cruiser.system.library.LibraryOwner;
import gr.cydetro.cruiser.system.library.MFRStatus;
import gr.cydetro.cruiser.system.library.MultiFileRequest;
import gr.cydetro.ftp.FTPManager;
import gr.cydetro.ftp.SingleFileTransfer;
import gr.cydetro.ftp.TransferEvent;
import gr.cydetro.ftp.TransferListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;

/**
 * A cache of the files of a library, kept in an FSFileStorage in the cache
 * folder. A file that is not cached (or is asked for with force) is downloaded
 * through the FTPManager; when it arrives it is preprocessed, cached and the
 * caller's listeners are told.
 */
public abstract class AbstractFileCache extends AbstractCache {

    protected AbstractFileLibrary library;
    public FSFileStorage fileStorage;

    protected AbstractFileCache(AbstractFileLibrary library, File cacheFolder) {
        super(library, cacheFolder);
        this.library = library;
        this.fileStorage = new FSFileStorage(library.getGUID(), cacheFolder, null);
    }

    public AbstractLibrary getLibrary() {
        return library;
    }

    public void setLibrary(AbstractLibrary library) {
        // A library that is not an AbstractFileLibrary makes the cast throw ClassCastException.
        this.library = (AbstractFileLibrary) library;
    }

    public boolean isCached(FileAddress fa) {
        // Checks the index only; the file itself is not opened.
        return fileStorage.getPathRecordIndex(fa.getPath()) != -1;
    }

    /**
     * Returns the bytes of a cached file; otherwise (or with force) starts its
     * download and returns null: the listeners are told when it arrives.
     *
     * @throws FileNotFoundException when the file is not cached and cannot be downloaded.
     */
    public byte[] getFileData(FileAddress fa, TransferListener[] listeners, boolean force, int priority,
            DataPreprocessor preprocessor) throws FileNotFoundException {
        // With force the cached copy is ignored and the file is downloaded again.
        if (!force) {
            byte[] data = readCached(fa);
            if (data != null) {
                return data;
            }
        }
        // Reaching the return means a download started; the data then comes through the listeners.
        if (!requestFile(fa, listeners, priority, preprocessor, null)) {
            throw new FileNotFoundException(fa.getPath());
        }
        return null;
    }

    /**
     * Returns the cached files at once and starts the download of the others
     * (or of all, with force); the listeners are told of each file that arrives.
     */
    public MultiFileRequest getFiles(FileAddress[] fas, TransferListener[] listeners, boolean force, int priority,
            DataPreprocessor preprocessor) {
        MultiFileRequest request = new MultiFileRequest(library, fas);
        for (int i = 0; i < fas.length; i++) {
            byte[] data = force ? null : readCached(fas[i]);
            if (data != null) {
                request.setFileData(i, data);
            } else {
                // The result is ignored here: a file that cannot be requested just never gets data
                // in the request.
                requestFile(fas[i], listeners, priority, preprocessor, request);
            }
        }
        return request;
    }

    private byte[] readCached(FileAddress fa) {
        int rec = fileStorage.getPathRecordIndex(fa.getPath());
        if (rec == -1) {
            return null;
        }
        try {
            return fileStorage.getFileData(rec);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean requestFile(FileAddress fa, TransferListener[] listeners, int priority,
            DataPreprocessor preprocessor, MultiFileRequest request) {
        // Clears an earlier abort of this file; otherwise CachingListener would discard the new
        // download.
        MFRStatus.getInstance().setFileAborted(library.getGUID(), fa, false);
        LibraryOwner owner = library.getCurrentOwner();
        // The channel is null when the library has no current owner.
        String channelGuid = owner == null || owner.getOwner() == null ? null : owner.getOwnerID();
        FTPManager ftp = library.getCruiser().getCaptain().getFTPManager();
        SingleFileTransfer transfer = ftp.createFileTransferJob(channelGuid, library.getGUID(), fa.getPath(),
                new CachingListener(this, fa, preprocessor, request), false, priority);
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] != null) {
                    transfer.addTransferListener(listeners[i]);
                }
            }
        }
        try {
            ftp.execute(transfer, false, false);
            return true;
        } catch (ConnectException e) {
            return false;
        }
    }

    /**
     * Puts a file into the cache.
     *
     * @param persist true to write the cache's index at once.
     */
    public void putFile(int id, FileAddress fa, long timestamp, byte[] data, boolean persist) {
        fileStorage.addFile(id, fa, timestamp, data);
        if (persist) {
            fileStorage.persist();
        }
    }

    public void removeFile(FileAddress fa) throws java.io.FileNotFoundException {
        int rec = fileStorage.getPathRecordIndex(fa.getPath());
        if (rec == -1) {
            throw new java.io.FileNotFoundException(fa.getPath());
        }
        fileStorage.removeFile(rec);
    }

    /**
     * Deletes every cached file and the cache folder.
     */
    public void uninstall() {
        gr.cydetro.cruiser.utils.CruiserUtils.removeFile(getCacheFolder());
    }

    public void dispose(boolean persistState) {
        if (persistState) {
            persistState();
        }
    }

    public void persistState() {
        fileStorage.persist();
    }

    /**
     * Caches a downloaded file (preprocessed) and hands it to the multi-file request.
     */
    static class CachingListener implements TransferListener {
        private final AbstractFileCache cache;
        private final FileAddress fa;
        private final DataPreprocessor preprocessor;
        private final MultiFileRequest request;

        CachingListener(AbstractFileCache cache, FileAddress fa, DataPreprocessor preprocessor, MultiFileRequest request) {
            this.cache = cache;
            this.fa = fa;
            this.preprocessor = preprocessor;
            this.request = request;
        }

        public void transferCompleted(TransferEvent e) {
            if (!e.isSingleFileTransfer()) {
                return;
            }
            SingleFileTransfer t = (SingleFileTransfer) e.getFileTransfer();
            // Transfers that did not find the file or brought no data are not cached.
            if (!t.isFileFound() || t.getFileData() == null) {
                return;
            }
            // A file aborted alone, or with its whole request, is not cached.
            if ((request != null && request.isAborted())
                    || MFRStatus.getInstance().isFileAborted(cache.library.getGUID(), fa)) {
                return;
            }
            byte[] data = t.getFileData();
            if (preprocessor != null) {
                // The preprocessed bytes are what is cached, so later cache reads return them
                // without preprocessing again.
                data = preprocessor.preprocess(data, fa);
            }
            // The index is not written here; it is saved by persistState or dispose.
            cache.putFile(t.getTransferId(), fa, t.getTimestamp(), data, false);
            if (request != null) {
                request.setFileData(fa, data);
            }
        }

        /**
         * Failures are left to the caller's listeners; the request gets no data for the file.
         */
        public void transferFailed(TransferEvent e) {
        }

        public void fileCached(TransferEvent e) {
        }
    }
}
