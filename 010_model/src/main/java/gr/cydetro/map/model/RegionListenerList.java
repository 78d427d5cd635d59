/*
 * Broadcasts each region event to all registered RegionListener instances in list order; being
 * itself a RegionListener, one instance can stand in for the whole group. Every method only
 * forwards, with no answers gathered, and each loop iterates the snapshot CopyOnWriteArrayList
 * takes at its start, so listeners registered or removed during a dispatch count only for later
 * events.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.event.RegionEvent;
import gr.cydetro.map.model.event.RegionListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Μια συλλογή διαχειριστών γεγονότων τμημάτων από την οποία γίνεται
 * η αποστολή των γεγονότων χαρτογραφικού τμήματος στους διαχειριστές
 * γεγονότων.
 */
@SuppressWarnings("serial")
class RegionListenerList extends CopyOnWriteArrayList<RegionListener>
        implements RegionListener {

    public static final String SRC_VERSION_INFO =
        "".intern();

    /**
     * A listener that throws ends the loop, and listeners after it in the list miss this event;
     * this applies to every method in the class.
     */
    @Override
    public void regionRenamed(RegionEvent event) {
        for (RegionListener listener : this) {
            listener.regionRenamed(event);
        }
    }

    @Override
    public void regionBoundsChanged(RegionEvent event) {
        for (RegionListener listener : this) {
            listener.regionBoundsChanged(event);
        }
    }

    @Override
    public void regionOpticalBoundsChanged(RegionEvent event) {
        for (RegionListener listener : this) {
            listener.regionOpticalBoundsChanged(event);
        }
    }

    @Override
    public void regionLayerAdded(RegionEvent event) {
        for (RegionListener listener : this) {
            listener.regionLayerAdded(event);
        }
    }

    @Override
    public void regionLayerRemoved(RegionEvent event) {
        for (RegionListener listener : this) {
            listener.regionLayerRemoved(event);
        }
    }

    @Override
    public void regionScaleChanged(RegionEvent event) {
        for (RegionListener listener : this) {
            listener.regionScaleChanged(event);
        }
    }

    @Override
    public void regionOrientationChanged(RegionEvent event) {
        for (RegionListener listener : this) {
            listener.regionOrientationChanged(event);
        }
    }

    @Override
    public void regionCoordinateSystemChanged(RegionEvent event) {
        for (RegionListener listener : this) {
            listener.regionCoordinateSystemChanged(event);
        }
    }

    @Override
    public void regionLinkChanged(RegionEvent event) {
        for (RegionListener listener : this) {
            listener.regionLinkChanged(event);
        }
    }

    /**
     * Listeners that register themselves while handling this event are not called for it, since
     * the loop reads the snapshot taken before they were added.
     */
    @Override
    public void regionChildAdded(RegionEvent event) {
        for (RegionListener listener : this) {
            listener.regionChildAdded(event);
        }
    }

    @Override
    public void regionChildRemoved(RegionEvent event) {
        for (RegionListener listener : this) {
            listener.regionChildRemoved(event);
        }
    }
}
