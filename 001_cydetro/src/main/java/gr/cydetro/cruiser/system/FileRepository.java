/*
 * Stores files under increasing integer indexes, each with a unique name built from a timestamp.
 * The actual bytes go to an FSFileStorage created on first use in the channel's folder. Callers
 * work with the indexes, which are turned into storage record indexes and then into paths. Only
 * the last index is saved through persistState, and restoreState should run before addFile so
 * numbering resumes after the saved value instead of restarting at 1.
 */
package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.system.fileStorage.FSFileStorage;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.File;

/**
 * A private storage space used by Cruiser for storing files
 */
public class FileRepository {

    FSFileStorage storage = null;
    AbstractChannel channel = null;
    /**
     * -1 means no file has been added yet, so the first index given out is 1.
     */
    int fileIndex = -1;
    /**
     * Starts at construction time, so every name comes after the repository was created.
     */
    long lastTimestamp = System.currentTimeMillis();

    private static final int formatVersion = 1;

    static final long serialVersionUID = 1234L;

    FileRepository(AbstractChannel channel) {
        this.channel = channel;
    }

    // Encoded string constants
    private static final String indexKey = decode("");
    private static final String storageName = decode("");

    // Reverses the XOR encoding of the string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The storage is opened once and reused. storageName is both the storage's name and the file
     * name inside the channel folder.
     */
    private FSFileStorage getStorage() {
        if (storage != null) {
            return this.storage;
        }

        File folder = channel.getFolder();
        File storageFile = new File(folder, storageName);
        this.storage = new FSFileStorage(storageName, storageFile, null);
        return this.storage;
    }

    public int addFile(File file) {
        return this.addFile(file, false);
    }

    public int addFile(File file, boolean withExtension) {
        // Example: fileIndex -1 gives index 1, and fileIndex 5 gives index 6.
        int index = fileIndex;
        if (index != -1) {
            ++index;
        } else {
            index = 1;
        }

        long timestamp = System.currentTimeMillis();
        // Keeps names unique within this instance even when calls share a millisecond. Two adds at
        // clock 1000 are named 1000 and 1001.
        if (timestamp <= lastTimestamp) {
            timestamp = lastTimestamp + 1;
        }
        lastTimestamp = timestamp;

        String name = String.valueOf(timestamp);
        if (withExtension) {
            String fileName = file.getName();
            // The first dot is used, so "a.tar.gz" becomes "<timestamp>.tar.gz" and ".cfg" becomes
            // "<timestamp>.cfg". A name with no dot gets no extension.
            int extensionIndex = fileName.indexOf('.');
            if (extensionIndex != -1) {
                name = name + '.' + fileName.substring(extensionIndex + 1);
            }
        }

        int status = getStorage().addFile(index, new FileAddress(name), timestamp, file);
        // On failure fileIndex is left as it was, so the next add retries the same index.
        // lastTimestamp has already moved on, though.
        if (status == -1) {
            return -1;
        }

        this.fileIndex = index;
        return index;
    }

    public boolean removeFile(int index) {
        // Public indexes are looked up as storage record indexes, and -1 there means the index is
        // not stored.
        int recIndex = getRecordIndex(index);
        if (recIndex == -1) {
            return false;
        }

        int status = getStorage().removeFile(recIndex);
        if (status == -1) {
            return false;
        }
        return true;
    }

    public boolean exists(int index) {
        int value = getRecordIndex(index);
        return value != -1;
    }

    public File getFile(int index) {
        // For an unknown index the path is null, and that null is passed straight to the storage.
        String filePath = getFilePath(index);
        File file = getStorage().getFileAt(filePath);
        return file;
    }

    private int getRecordIndex(int index) {
        int recordIndex = getStorage().getFileRecordIndex(index);
        return recordIndex;
    }

    private String getFilePath(int index) {
        int recordIndex = getRecordIndex(index);
        if (recordIndex == -1) {
            return null;
        }
        String filePath = getStorage().getPath(recordIndex);
        return filePath;
    }

    /**
     * Flushes the storage before returning a one-entry map that holds the last issued index.
     */
    PrimitiveHashMap persistState() {
        this.getStorage().persist();
        PrimitiveHashMap map = new PrimitiveHashMap(1, 1);
        map.put(indexKey, fileIndex);
        return map;
    }

    void restoreState(StorageStructure map) {
        // Only the index is restored. lastTimestamp restarts from the clock at construction.
        fileIndex = map.get(indexKey, fileIndex);
    }
}
