/*
 * Joins the path iterators of every part of a multi-part sequence into one path. reset must run
 * before any other call, because it sets the sequence and the first part iterator. next moves
 * within the current part and, when that part runs out, builds iterators for the following parts,
 * skipping empty ones. connectParts decides whether a new part begins with a move-to or continues
 * with a line-to. closeParts makes next flag a pending close in finished, which currentSegment
 * reports before the new part's first point.
 */
package gr.cydetro.map.model.geofeature;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.Arrays;

class MultipartPathIterator implements PathIterator {

    MultipartPointSequence sequence;
    private boolean closeParts;
    private boolean connectParts;
    /**
     * True while the next point read must be reported as a move-to; currentSegment clears it.
     */
    boolean moveTo = false;
    /**
     * True while a close step is pending; the following next() only clears it, because the part
     * iterator already stands on the new part's first point.
     */
    boolean finished = false;
    int partIndex = 0;
    PathIterator partIterator;
    boolean hasMore = false;
    // set by the owner to tell what kind of sequence it walks (a multi-part or a referenced one)
    boolean multipart;
    boolean referenced;
    private AffineTransform transform;
    public static final String SRC_VERSION_INFO;

    static {
        // stored XOR-masked with a repeating five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        SRC_VERSION_INFO = new String(chars).intern();
    }

    void reset(MultipartPointSequence sequence, AffineTransform transform, boolean closeParts, boolean connectParts) {
        this.sequence = sequence;
        this.closeParts = closeParts;
        this.connectParts = connectParts;
        partIndex = 0;
        moveTo = true;
        finished = false;

        // Leading parts with no points are skipped; if every part is empty, partIterator ends up
        // null and isDone reports true. Each part must be a VectorGeographicFeature.
        if (sequence.getNumberOfParts() == 0) {
            partIterator = null;
        } else {
            partIterator = ((VectorGeographicFeature) sequence.getPart(partIndex)).getPathIterator(transform);
            while (partIndex < sequence.getNumberOfParts() - 1 && partIterator.isDone()) {
                partIndex++;
                partIterator = ((VectorGeographicFeature) sequence.getPart(partIndex)).getPathIterator(transform);
            }
            if (partIterator.isDone()) {
                partIterator = null;
            }
        }

        this.transform = transform;
    }

    @Override
    public int getWindingRule() {
        return WIND_NON_ZERO;
    }

    @Override
    public void next() {
        if (finished) {
            finished = false;
        } else {

            partIterator.next();
        }
        if (!partIterator.isDone()) {
            return;
        }
        if (partIndex >= sequence.getNumberOfParts()) {
            return;
        }
        partIndex++;
        // advance to the next part that has points
        while (partIndex < sequence.getNumberOfParts() && partIterator.isDone()) {
            partIterator = ((VectorGeographicFeature) sequence.getPart(partIndex)).getPathIterator(transform);
            // With connectParts set, the new part's first point becomes a line-to from the
            // previous part's last point.
            moveTo = !connectParts;
            if (partIterator.isDone()) {
                partIndex++;
            }
        }
        if (!closeParts) {
            return;
        }
        // A close is flagged only when a move-to is due or the index has passed the last part, so
        // connected parts get no close between them.
        if (!moveTo && partIndex != sequence.getNumberOfParts()) {
            return;
        }
        finished = true;

    }

    @Override
    public boolean isDone() {
        boolean done = (partIterator == null ||
                (partIndex == sequence.getNumberOfParts() && partIterator.isDone()));
        hasMore = !done;
        return done;
    }

    @Override
    public int currentSegment(double[] ds) {
        if (finished) {
            Arrays.fill(ds, 0.0);
            return SEG_CLOSE;
        }
        partIterator.currentSegment(ds);
        // The segment type comes from moveTo, not from the part iterator.
        if (moveTo) {
            moveTo = false;
            return SEG_MOVETO;
        }
        return SEG_LINETO;
    }

    @Override
    public int currentSegment(float[] fs) {
        if (finished) {
            Arrays.fill(fs, 0.0F);
            return SEG_CLOSE;
        }
        partIterator.currentSegment(fs);
        if (moveTo) {
            moveTo = false;
            return SEG_MOVETO;
        }
        return SEG_LINETO;
    }


}
