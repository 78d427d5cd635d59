/*
 * Checks how the time model moves its current time and active period, and which events it sends. A
 * recorder turns each listener call into a line of text, so each test can compare the full event
 * order. A period change is announced before and after it happens, and a time change comes last,
 * flagged when it also moved the period. The model in every test spans 0 to 1000 and starts with
 * current time 100.
 */
package gr.cydetro.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The time model of a channel as the time line drives it: current time, active period policies, mode.
 */
class TimeModelTest {

    /** Records the events of a model as text. */
    static class Recorder extends TimeModelAdapter {
        /**
         * One entry for each event, in the order the model sent them.
         */
        final List<String> events = new ArrayList<String>();
        boolean zoomSeen;

        @Override
        public void timeChanged(TimeModel m, long now, boolean fe, boolean oob) {
            // The period suffix marks calls whose last flag is true, as when the time change also
            // widened the period.
            events.add("time " + now + (oob ? " period" : ""));
        }

        @Override
        public void modeChanged(TimeModel m, int p) {
            events.add("mode " + p);
        }

        @Override
        public void activePeriodWillChange(TimeModel m, boolean stillOk) {
            events.add("will " + stillOk);
        }

        @Override
        public void activePeriodChanged(TimeModel m, long from, long through, boolean clamped) {
            // The flag is read during the event, since the request is cleared once notification
            // ends.
            zoomSeen |= m.getActivePeriod().isZoomRequested();
            events.add("period " + from + "-" + through + (clamped ? " clamped" : ""));
        }
    }

    @Test
    void timeLineMovesCurrentTimeAndWidensPeriod() {
        // as TimeLine sets it up: whole extent, policy 0 with time driven expansion
        TimeModel model = new TimeModel(0, 1000, 100);
        model.getActivePeriod().setShiftPolicy(0);
        model.getActivePeriod().setTimeDrivenExpansionEnabled(true);
        Recorder r = new Recorder();
        model.addTimeModelListener(r);

        // The period is widened to 100-300 before the time is stored, so its two events come
        // first.
        assertTrue(model.setCurrentTime(300));
        assertEquals(300, model.getCurrentTime());
        assertEquals(100, model.getActivePeriod().getStartTime());
        assertEquals(300, model.getActivePeriod().getEndTime());
        assertEquals(List.of("will true", "period 100-300", "time 300 period"), r.events);
    }

    @Test
    void refusedTimesLeaveTheModelAsItIs() {
        TimeModel model = new TimeModel(0, 1000, 100);
        Recorder r = new Recorder();
        model.addTimeModelListener(r);
        // Each refusal returns false and sends nothing: 100 is already the current time, and 2000
        // lies past the 0-1000 extent.
        assertFalse(model.setCurrentTime(100), "same time");
        assertFalse(model.setCurrentTime(2000), "outside the extent");
        // policy 0 without expansion: a time outside the period is refused, so that TimeLine.setTime moves the period
        assertFalse(model.setCurrentTime(500));
        assertEquals(100, model.getCurrentTime());
        assertTrue(r.events.isEmpty());

        // Setting the period sends its own two events, and stillOk is false here, where current
        // time 100 lies outside 400-600.
        model.getActivePeriod().setDuration(400, 600, false);
        // 500 now lies inside the period, so the time is taken without moving it.
        assertTrue(model.setCurrentTime(500));
        assertEquals(List.of("will false", "period 400-600", "time 500"), r.events);
    }

    @Test
    void followPolicyShiftsThePeriodKeepingItsLength() {
        TimeModel model = new TimeModel(0, 1000, 100);
        model.getActivePeriod().setDuration(100, 200, false);
        model.getActivePeriod().setShiftPolicy(TimeModelPeriod.SHIFT_POLICY_FOLLOW);
        // The period keeps its length of 100 and its end follows the time: 450 gives 350-450.
        assertTrue(model.setCurrentTime(450));
        assertEquals(350, model.getActivePeriod().getStartTime());
        assertEquals(450, model.getActivePeriod().getEndTime());
        // at the end of the extent the period is cut
        assertTrue(model.setCurrentTime(999));
        assertEquals(899, model.getActivePeriod().getStartTime());
        // Moving before the start makes the start follow instead: 10 gives 10-110.
        assertTrue(model.setCurrentTime(10));
        assertEquals(10, model.getActivePeriod().getStartTime());
        assertEquals(110, model.getActivePeriod().getEndTime());
    }

    @Test
    void periodIsClampedToTheExtentAndCarriesTheZoomRequest() {
        TimeModel model = new TimeModel(0, 1000, 100);
        Recorder r = new Recorder();
        model.addTimeModelListener(r);
        // -50 and 2000 are cut to the 0-1000 extent, and the event says so; the true argument asks
        // for a zoom.
        model.getActivePeriod().setDuration(-50, 2000, true);
        assertEquals(List.of("will true", "period 0-1000 clamped"), r.events);
        assertTrue(r.zoomSeen);
        // The zoom request was visible to the listener but is cleared afterwards.
        assertFalse(model.getActivePeriod().isZoomRequested());
        // A period whose end comes before its start is refused.
        assertThrows(IllegalArgumentException.class, () -> model.getActivePeriod().setDuration(10, 5, false));
    }

    @Test
    void modeChangesAreToldOnce() {
        TimeModel model = new TimeModel(0, 1000, 100);
        Recorder r = new Recorder();
        model.addTimeModelListener(r);
        model.setMode(TimeModel.MODE_SHOW_PERIOD);
        // Setting the same mode again sends nothing.
        model.setMode(TimeModel.MODE_SHOW_PERIOD);
        model.removeTimeModelListener(r);
        model.setMode(TimeModel.MODE_SHOW_MOMENT);
        // The single event carries 2, the value of MODE_SHOW_PERIOD, because the listener was
        // removed before the change to MODE_SHOW_MOMENT.
        assertEquals(List.of("mode 2"), r.events);
        // 3 is not an accepted mode.
        assertThrows(IllegalArgumentException.class, () -> model.setMode(3));
    }
}
