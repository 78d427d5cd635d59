package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.system.FileAddress;

/**
 * The handle of a request for several files of a library: it holds the bytes
 * of the files found in the cache, and of the others as they arrive.
 */
public class MultiFileRequest {

    /**
     * Shared by all requests and guarded by the class lock. It restarts with each run, so ids are
     * unique only within a run.
     */
    private static int nextId = 0;

    /** The id of the request (used to abort it). */
    public final String requestId;
    private final AbstractFileLibrary library;
    private final FileAddress[] addresses;
    private final byte[][] data;

    public MultiFileRequest(AbstractFileLibrary library, FileAddress[] addresses) {
        synchronized (MultiFileRequest.class) {
            // Pre-increment: the first id in a run is "<GUID>#1", the next "<GUID>#2".
            this.requestId = library.getGUID() + '#' + (++nextId);
        }
        this.library = library;
        this.addresses = addresses;
        // One slot per address, each null until its bytes are set.
        this.data = new byte[addresses.length][];
    }

    public AbstractFileLibrary getLibrary() {
        return library;
    }

    public int getFileCount() {
        return addresses.length;
    }

    public FileAddress getFileAddress(int index) {
        return addresses[index];
    }

    /**
     * Returns the bytes of the file at the index, or null while it has not arrived.
     */
    public synchronized byte[] getFileData(int index) {
        // An index outside 0 to getFileCount()-1 throws.
        return data[index];
    }

    /**
     * Returns the bytes of the file with the address, or null while it has not arrived (or is not part of the request).
     */
    public synchronized byte[] getFileData(FileAddress fa) {
        // Addresses are compared with equals; the first match answers.
        for (int i = 0; i < addresses.length; i++) {
            if (addresses[i].equals(fa)) {
                return data[i];
            }
        }
        return null;
    }

    public synchronized void setFileData(int index, byte[] bytes) {
        data[index] = bytes;
    }

    public synchronized void setFileData(FileAddress fa, byte[] bytes) {
        // Every matching slot is set, so an address listed twice gets the bytes in both slots.
        for (int i = 0; i < addresses.length; i++) {
            if (addresses[i].equals(fa)) {
                data[i] = bytes;
            }
        }
    }

    /**
     * Not synchronised here; MFRStatus takes its own lock.
     */
    public boolean isAborted() {
        return MFRStatus.getInstance().isRequestAborted(this);
    }
}
