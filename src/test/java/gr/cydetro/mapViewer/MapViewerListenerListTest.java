/*
 * Checks MapViewerListenerList, which passes each MapViewer listener call on to the listeners it
 * holds. A counting listener records how often each kind of call reaches it. The test can then
 * show that a tool mode change counts as taken once any listener returns true, and that ordinary
 * events reach every listener.
 */
package gr.cydetro.mapViewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The listener list behind MapViewer.add/removeMapViewerListener: any listener may take a tool mode change upon
 * itself (returning true), which MapViewer.setToolMode then does not apply; adapters (false) let it through.
 */
class MapViewerListenerListTest {

    /**
     * Counts calls of each kind; take fixes the answer it gives to toolModeToChange.
     */
    static class Counting extends MapViewerAdapter {
        final boolean take;
        int asked, modes, snapshots;

        Counting(boolean take) {
            this.take = take;
        }

        @Override
        public boolean toolModeToChange(int toolMode) {
            asked++;
            return take;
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
    void anyListenerCanTakeAToolModeChangeAndAllAreAsked() {
        MapViewerListenerList list = new MapViewerListenerList();
        Counting no = new Counting(false), yes = new Counting(true);
        list.add(no);
        list.add(new MapViewerAdapter() { });
        // Neither the counting listener nor the plain adapter takes the change, so the list
        // answers false.
        assertFalse(list.toolModeToChange(1000));
        list.add(yes);
        assertTrue(list.toolModeToChange(1001));
        // The first listener was asked on both calls, and the one added later only on the second.
        assertEquals(2, no.asked);
        assertEquals(1, yes.asked);

        list.modeChanged(new MapViewerEvent(this, MapViewerEvent.MODE_CHANGED_EVENT));
        // A null file name is handed on to the listeners as it is.
        list.snapshotTaken(null);
        assertEquals(1, yes.modes);
        assertEquals(1, no.snapshots);
    }
}
