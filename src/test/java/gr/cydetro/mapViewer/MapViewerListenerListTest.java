package gr.cydetro.mapViewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The listener list behind MapViewer.add/removeMapViewerListener: a tool mode change may be vetoed by any listener.
 */
class MapViewerListenerListTest {

    static class Counting extends MapViewerAdapter {
        final boolean allow;
        int asked, modes, snapshots;

        Counting(boolean allow) {
            this.allow = allow;
        }

        @Override
        public boolean toolModeToChange(int toolMode) {
            asked++;
            return allow;
        }

        @Override
        public void modeChanged(MapViewerEvent evt) {
            modes++;
        }

        @Override
        public void snapshotTaken(String fileName) {
            snapshots++;
        }
    }

    @Test
    void anyListenerCanVetoAToolModeAndAllAreTold() {
        MapViewerListenerList list = new MapViewerListenerList();
        Counting yes = new Counting(true), no = new Counting(false);
        list.add(yes);
        assertTrue(list.toolModeToChange(1000));
        list.add(no);
        assertFalse(list.toolModeToChange(1001));
        assertEquals(2, yes.asked);
        assertEquals(1, no.asked);

        list.modeChanged(new MapViewerEvent(this, MapViewerEvent.MODE_CHANGED_EVENT));
        list.snapshotTaken(null);
        assertEquals(1, yes.modes);
        assertEquals(1, no.snapshots);
    }
}
