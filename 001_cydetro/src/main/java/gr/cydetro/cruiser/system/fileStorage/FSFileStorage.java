package gr.cydetro.cruiser.system.fileStorage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An indexed store of files in one folder. Each record holds the id of a file
 * (its index in the owner's table of contents), its path below the folder, its
 * timestamp, its size and when it was last used. Removed records leave a hole,
 * so record indices stay valid. The index is kept in the file
 * <code>files.index</code> of the folder and read back when the storage is created.
 *
 * <p>With a maximum capacity set, adding a file evicts the least recently used
 * files until the total size fits.</p>
 */
public class FSFileStorage {

    private final String name;
    private final File folder;
    private final FileEvictionListener evictionListener;
    /**
     * The position in this list is the record index; a removed record leaves null in its slot.
     */
    private final ArrayList records = new ArrayList();
    /**
     * Both maps point into records and are changed together with it.
     */
    private final HashMap recordById = new HashMap();
    private final HashMap recordByPath = new HashMap();
    private long totalSize = 0;
    /**
     * Negative means no limit.
     */
    private long maxCapacity = -1;
    /**
     * A counter, not a time: a higher lastUse means used later.
     */
    private long useCounter = 0;

    /**
     * @param evictionListener told of the files evicted for capacity; may be null.
     */
    public FSFileStorage(String name, File folder, FileEvictionListener evictionListener) {
        this.name = name;
        this.folder = folder;
        this.evictionListener = evictionListener;
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        load();
    }

    public String getName() {
        return name;
    }

    public File getFolder() {
        return folder;
    }

    /**
     * Copies a file into the storage under the path of the address.
     *
     * @return the record index, or -1 when the file cannot be copied.
     */
    public synchronized int addFile(int id, gr.cydetro.cruiser.system.FileAddress fa, long timestamp, File source) {
        try {
            return addFile(id, fa, timestamp, readFileContents(source));
        } catch (IOException e) {
            e.printStackTrace();
            // -1 when the source file cannot be read.
            return -1;
        }
    }

    /**
     * Writes the bytes into the storage under the path of the address; an earlier
     * file of the same path or id is replaced.
     *
     * @return the record index, or -1 when the file cannot be written.
     */
    public synchronized int addFile(int id, gr.cydetro.cruiser.system.FileAddress fa, long timestamp, byte[] data) {
        String path = fa.getPath();
        // The file is written before the index changes, so a failed write leaves the old record as
        // it was.
        if (!writeFileContents(new File(folder, path), data)) {
            return -1;
        }
        // A record of the same path is replaced; failing that, one of the same id.
        Integer old = (Integer) recordByPath.get(path);
        if (old == null) {
            old = (Integer) recordById.get(Integer.valueOf(id));
        }
        if (old != null) {
            // The old slot becomes a hole and the new record is appended, so its index differs
            // from the old one.
            dropRecord(old.intValue(), false);
        }
        Record r = new Record(id, path, timestamp, data.length);
        r.lastUse = ++useCounter;
        int index = records.size();
        records.add(r);
        recordById.put(Integer.valueOf(id), Integer.valueOf(index));
        recordByPath.put(path, Integer.valueOf(index));
        totalSize += r.size;
        // The new record is kept back, so a file larger than the capacity still stays. E.g.
        // capacity 100 with files of 60 (lastUse 1) and 30 (lastUse 2): adding 40 gives 130, the
        // 60 goes and 70 remains.
        evict(index);
        return index;
    }

    /**
     * Deletes the file of a record.
     *
     * @return the record index, or -1 when there is no such record.
     */
    public synchronized int removeFile(int recIndex) {
        if (getRecord(recIndex) == null) {
            return -1;
        }
        dropRecord(recIndex, true);
        return recIndex;
    }

    /**
     * Returns the file at the given path of the storage, or null when it is not there.
     */
    public synchronized File getFileAt(String path) {
        if (path == null) {
            return null;
        }
        File f = new File(folder, path);
        // A file on disk but not in the index is still returned; only indexed files get their use
        // updated.
        if (!f.isFile()) {
            return null;
        }
        Integer index = (Integer) recordByPath.get(path);
        if (index != null) {
            ((Record) records.get(index.intValue())).lastUse = ++useCounter;
        }
        return f;
    }

    /**
     * Returns the record index of the file with the given id, or -1.
     */
    public synchronized int getFileRecordIndex(int id) {
        Integer index = (Integer) recordById.get(Integer.valueOf(id));
        return index == null ? -1 : index.intValue();
    }

    /**
     * Returns the record index of the file with the given path, or -1.
     */
    public synchronized int getPathRecordIndex(String path) {
        Integer index = (Integer) recordByPath.get(path);
        return index == null ? -1 : index.intValue();
    }

    public synchronized String getPath(int recIndex) {
        Record r = getRecord(recIndex);
        return r == null ? null : r.path;
    }

    public synchronized int getID(int recIndex) {
        Record r = getRecord(recIndex);
        return r == null ? -1 : r.id;
    }

    public synchronized long getTimestamp(int recIndex) {
        Record r = getRecord(recIndex);
        return r == null ? -1 : r.timestamp;
    }

    /**
     * Reads the file of a record.
     */
    public synchronized byte[] getFileData(int recIndex) throws IOException {
        Record r = getRecord(recIndex);
        if (r == null) {
            return null;
        }
        r.lastUse = ++useCounter;
        return readFileContents(new File(folder, r.path));
    }

    public synchronized long getSize() {
        return totalSize;
    }

    /**
     * Limits the total size of the files (a negative value: no limit) and evicts
     * the least recently used files until they fit.
     */
    public synchronized void setMaxCapacity(long maxCapacity) {
        this.maxCapacity = maxCapacity;
        // -1 keeps no record back from eviction.
        evict(-1);
    }

    private void evict(int keep) {
        if (maxCapacity < 0) {
            return;
        }
        while (totalSize > maxCapacity) {
            int victim = -1;
            long oldest = Long.MAX_VALUE;
            // All records are scanned for each victim; null slots are holes.
            for (int i = 0; i < records.size(); i++) {
                Record r = (Record) records.get(i);
                if (r != null && i != keep && r.lastUse < oldest) {
                    oldest = r.lastUse;
                    victim = i;
                }
            }
            // Only the kept record is left: the total may stay above the capacity.
            if (victim == -1) {
                return;
            }
            Record r = (Record) records.get(victim);
            // The file is deleted before the listener is told.
            dropRecord(victim, true);
            if (evictionListener != null) {
                evictionListener.fileEvicted(this, r.id, r.path);
            }
        }
    }

    private Record getRecord(int recIndex) {
        if (recIndex < 0 || recIndex >= records.size()) {
            return null;
        }
        return (Record) records.get(recIndex);
    }

    private void dropRecord(int recIndex, boolean deleteFile) {
        Record r = (Record) records.get(recIndex);
        // Set to null, not removed, so the indices of later records stay valid.
        records.set(recIndex, null);
        recordById.remove(Integer.valueOf(r.id));
        recordByPath.remove(r.path);
        totalSize -= r.size;
        if (deleteFile) {
            new File(folder, r.path).delete();
        }
    }

    /**
     * Writes the index of the storage into its folder.
     */
    public synchronized void persist() {
        try {
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                    new FileOutputStream(new File(folder, INDEX_FILE))));
            try {
                // The count comes first in the file, so it is taken before the records are
                // written.
                int count = 0;
                for (int i = 0; i < records.size(); i++) {
                    if (records.get(i) != null) {
                        count++;
                    }
                }
                out.writeInt(FORMAT_VERSION);
                out.writeInt(count);
                for (int i = 0; i < records.size(); i++) {
                    Record r = (Record) records.get(i);
                    // lastUse is not written: after a reload every file has 0, so files unused
                    // since then are evicted first, lowest index first.
                    if (r != null) {
                        out.writeInt(r.id);
                        out.writeUTF(r.path);
                        out.writeLong(r.timestamp);
                        out.writeLong(r.size);
                    }
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void load() {
        File index = new File(folder, INDEX_FILE);
        if (!index.isFile()) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(index)));
            try {
                // The format version is read and skipped.
                in.readInt();
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    Record r = new Record(in.readInt(), in.readUTF(), in.readLong(), in.readLong());
                    // Records whose file is gone are left out of the index.
                    if (!new File(folder, r.path).isFile()) {
                        continue;
                    }
                    // Records are appended without holes, so record indices can change after a
                    // reload.
                    int recIndex = records.size();
                    records.add(r);
                    recordById.put(Integer.valueOf(r.id), Integer.valueOf(recIndex));
                    recordByPath.put(r.path, Integer.valueOf(recIndex));
                    totalSize += r.size;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bytes into the file, creating its folders.
     *
     * @return false when the file cannot be written.
     */
    public static boolean writeFileContents(File file, byte[] data) {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static byte[] readFileContents(File file) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            // The length is taken once and must fit an int; readFully throws EOFException if the
            // file is shorter than that.
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            return data;
        } finally {
            in.close();
        }
    }

    private static final class Record {
        final int id;
        final String path;
        final long timestamp;
        final long size;
        long lastUse;

        Record(int id, String path, long timestamp, long size) {
            this.id = id;
            this.path = path;
            this.timestamp = timestamp;
            this.size = size;
        }
    }

    /**
     * Written into the index file; load does not check it.
     */
    private static final int FORMAT_VERSION = 1;
    /** The file of the storage's index, in its folder. */
    public static final String INDEX_FILE = "files.index";
}
