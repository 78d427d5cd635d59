package gr.cydetro.database.engine;

import java.io.File;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A sliding memory-mapped window on the file of a memory-mapped table. The window covers the file
 * region [mappedRegion[0], mappedRegion[1]]; the callers move it before they touch an offset outside
 * it. Cells are stored big-endian; a byte cell is an int length followed by the bytes (length -1 for null).
 */
class TableDataSourceByteBuffer {

    /** A lock with interruptible acquisition, as the table data source uses it. */
    static class Lock {
        private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        private final Sync readSync = new Sync(lock.readLock());
        private final Sync writeSync = new Sync(lock.writeLock());

        Sync readLock() { return readSync; }
        Sync writeLock() { return writeSync; }
    }

    static class Sync {
        private final java.util.concurrent.locks.Lock lock;
        Sync(java.util.concurrent.locks.Lock lock) { this.lock = lock; }
        /**
         * The wait for the lock can be interrupted.
         */
        void acquire() throws InterruptedException { lock.lockInterruptibly(); }
        void release() { lock.unlock(); }
    }

    final String name;
    final File file;
    final FileChannel channel;
    final FileChannel.MapMode mapMode;

    /** Set when the data source is closed */
    boolean closed = false;
    final Lock lock = new Lock();
    /** The mapped window */
    MappedByteBuffer mappedBuffer = null;
    /** [0] = file offset of the first mapped byte, [1] = file offset of the last mapped byte */
    long[] mappedRegion = { 0L, -1L };

    TableDataSourceByteBuffer(String name, File file, FileChannel channel, FileChannel.MapMode mapMode) {
        this.name = name;
        this.file = file;
        this.channel = channel;
        this.mapMode = mapMode;
    }

    /**
     * Maps the file region that starts at <code>start</code> (a negative start is taken as 0) and is
     * <code>length</code> bytes long. A writable file grows to hold the region; on a read-only file the
     * region ends at the end of the file.
     *
     * @param remap map even when the region is already mapped
     */
    synchronized void mapFileRegion(long start, long length, boolean remap) {
        // A negative start shortens the region. For example, start -10 with length 100 maps 0..89.
        if (start < 0) {
            length += start;
            start = 0;
        }
        // Region end is start + length - 1.
        if (!remap && isFileRegionMapped(start, start + length - 1)) {
            return;
        }
        try {
            if (mapMode != FileChannel.MapMode.READ_WRITE) {
                // Read-only: clipped to the file end. Size 1000, start 900, length 3000 maps 100
                // bytes; a start past the end maps 0.
                length = Math.min(length, channel.size() - start);
                if (length < 0) {
                    length = 0;
                }
            }
            // In READ_WRITE mode FileChannel.map grows the file to cover the region.
            mappedBuffer = channel.map(mapMode, start, length);
            // A zero length gives end = start - 1, an empty window.
            mappedRegion = new long[] { start, start + length - 1 };
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Maps a region of <code>size</code> bytes around the position. */
    void mapFileRegionAround(long position, int size) {
        mapFileRegionAround(position, size, true);
    }

    void mapFileRegionAround(long position, int size, boolean remap) {
        // Centred on the position: position 5000 and size 1000 map from 4500.
        mapFileRegion(position - size / 2, size, remap);
    }

    /** True when the whole region [from, to] is in the mapped window */
    boolean isFileRegionMapped(long from, long to) {
        return mappedBuffer != null && from >= mappedRegion[0] && to <= mappedRegion[1];
    }

    private void ensureMapped(long from, long to) {
        if (!isFileRegionMapped(from, to)) {
            // Maps at least 3,000,000 bytes from "from", so nearby accesses that follow stay in
            // the window.
            mapFileRegion(from, Math.max(to - from + 1, 3000000), true);
        }
    }

    private int at(long offset) {
        // Fits an int, since FileChannel.map allows no region over Integer.MAX_VALUE bytes.
        return (int) (offset - mappedRegion[0]);
    }

    /** The int at the offset */
    synchronized int getInt(int offset) {
        ensureMapped(offset, offset + 3);
        return mappedBuffer.getInt(at(offset));
    }

    /**
     * Writes the int at the offset.
     * @return the offset of the last byte written
     */
    synchronized int setInt(int value, int offset) {
        ensureMapped(offset, offset + 3);
        mappedBuffer.putInt(at(offset), value);
        // Offset 100 returns 103; the next cell or int goes at 104.
        return offset + 3;
    }

    /**
     * Appends the int after the end offset.
     * @return the new end offset, or -1 when the file cannot be written
     */
    synchronized int addInt(int value, int endOffset) {
        if (mapMode != FileChannel.MapMode.READ_WRITE) {
            return -1;
        }
        // The end offset is the last used byte, so the int goes one past it.
        return setInt(value, endOffset + 1);
    }

    /** The bytes of the cell at the offset, null for a null cell */
    synchronized byte[] getData(int offset) {
        // A negative length marks a null cell.
        int length = getInt(offset);
        if (length < 0) {
            return null;
        }
        byte[] data = new byte[length];
        // Remaps when the payload runs past the window end.
        ensureMapped(offset + 4, offset + 4 + length - 1);
        int p = at(offset + 4);
        for (int i = 0; i < length; i++) {
            data[i] = mappedBuffer.get(p + i);
        }
        return data;
    }

    /**
     * Rewrites the cell at the offset in place.
     * @return false when the new bytes do not fit in the space of the old cell
     */
    synchronized boolean setData(int offset, byte[] data) {
        if (mapMode != FileChannel.MapMode.READ_WRITE) {
            return false;
        }
        // A null cell counts as 0 bytes of room. A null value (-1) always fits; any longer data is
        // refused untouched.
        int old = Math.max(getInt(offset), 0);
        int length = data == null ? -1 : data.length;
        if (length > old) {
            return false;
        }
        writeCell(offset, data);
        return true;
    }

    /**
     * Appends a cell after the end offset.
     * @return the new end offset, or -1 when the file cannot be written
     */
    synchronized int addData(byte[] data, int endOffset) {
        if (mapMode != FileChannel.MapMode.READ_WRITE) {
            return -1;
        }
        return writeCell(endOffset + 1, data);
    }

    private int writeCell(int offset, byte[] data) {
        int length = data == null ? -1 : data.length;
        // Last byte of the cell. Offset 100 with 10 bytes ends at 113; a null cell is only its
        // 4-byte length.
        int end = offset + 3 + Math.max(length, 0);
        ensureMapped(offset, end);
        // The length comes first; for null (-1) the loop below writes nothing.
        mappedBuffer.putInt(at(offset), length);
        int p = at(offset + 4);
        for (int i = 0; i < length; i++) {
            mappedBuffer.put(p + i, data[i]);
        }
        return end;
    }
}
