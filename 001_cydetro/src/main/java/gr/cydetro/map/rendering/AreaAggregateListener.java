/*
 * Merges the shapes from several per-layer requests into one Area and hands a single result to the
 * wrapped listener once all layerCount answers have arrived. Both callbacks share the countdown
 * and are synchronized, so concurrent calls cannot lose a decrement.
 */
package gr.cydetro.map.rendering;

import java.awt.Shape;
import java.awt.geom.Area;

/**
 * Πρώτα ομαδοποιεί όλα τα inout Area και μόλις ενεργοποιηθεί ο τελευταίος γεγονότος ενημερώνει τον
 * δικό του {@link RequestNotifyListener}
 */
class AreaAggregateListener implements RequestNotifyListener {

    public AreaAggregateListener(Requester r, int layerCount, RequestNotifyListener l) {
        requester = r;
        remaining = layerCount;
        area = new Area();
        listener = l;
    }
    final Requester requester;
    private int remaining;
    private RequestNotifyListener listener;
    private Area area;

    /**
     * The merged area is forwarded only when the count reaches zero, with the isIncomplete flag of
     * that final call; calls beyond layerCount never notify again.
     */
    public synchronized void complete(long id, int layerType, Shape in, double scale, boolean isIncomplete) {
        remaining -= 1;
        area.add(new Area(in));

        if (remaining == 0) {
            listener.complete(id, layerType, area, scale, isIncomplete);
        }
    }

    /**
     * A failed layer is reported at once, and the merged result it closes is always flagged
     * incomplete.
     */
    public synchronized void invalid(long id, int layerType, Shape in, double scale) {
        remaining -= 1;
        listener.invalid(id, layerType, in, scale);

        if (remaining == 0) {
            listener.complete(id, layerType, area, scale, true);
        }
    }

} // end AreaAggregateListener
