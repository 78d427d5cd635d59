/*
 * A single shared instance keeps two sets of string keys under its own lock: aborted request ids
 * and aborted file keys. An abort is marked with true and stays until cleared with false, and
 * queries are plain set lookups.
 */
package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.system.FileAddress;

import java.util.HashSet;

/**
 * Which multi-file requests and which files of libraries were aborted, so that
 * data arriving for them afterwards is dropped. An abort is cleared with false.
 */
public class MFRStatus {

    private static final MFRStatus instance = new MFRStatus();

    private final HashSet abortedRequests = new HashSet();
    private final HashSet abortedFiles = new HashSet();

    private MFRStatus() {
    }

    public static MFRStatus getInstance() {
        return instance;
    }

    public synchronized void setFileAborted(String libraryGuid, FileAddress fa, boolean aborted) {
        // The key joins GUID and path, so GUID "L1" and path "a/b.png" give "L1/a/b.png".
        // isFileAborted builds the same key, and marking twice changes nothing.
        String key = libraryGuid + '/' + fa.getPath();
        if (aborted) {
            abortedFiles.add(key);
        } else {
            abortedFiles.remove(key);
        }
    }

    public synchronized boolean isFileAborted(String libraryGuid, FileAddress fa) {
        return abortedFiles.contains(libraryGuid + '/' + fa.getPath());
    }

    public synchronized void setRequestAborted(MultiFileRequest request, boolean aborted) {
        if (aborted) {
            abortedRequests.add(request.requestId);
        } else {
            abortedRequests.remove(request.requestId);
        }
    }

    public synchronized boolean isRequestAborted(MultiFileRequest request) {
        return abortedRequests.contains(request.requestId);
    }
}
