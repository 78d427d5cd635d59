package gr.cydetro.time;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <b>TimeModel</b> holds the time of a channel: the extent of time it covers, the current time, the mode in
 * which time is shown (a moment or a period) and the active period, the stretch of time whose data is used.
 * <p>
 * The current time always lies within the extent and within the active period. Changes are told to the
 * {@link TimeModelListener}s.
 * </p>
 */
public class TimeModel {

    /**
     * Mode in which the current moment is shown.
     */
    public static final int MODE_SHOW_MOMENT = 1;

    /**
     * Mode in which the active period is shown.
     */
    public static final int MODE_SHOW_PERIOD = 2;

    private long startTime;

    private long endTime;

    private long currentTime;

    private long cachedStartTime;

    private long cachedEndTime;

    private int mode = MODE_SHOW_MOMENT;

    private final TimeModelPeriod activePeriod;

    private final CopyOnWriteArrayList<TimeModelListener> listeners = new CopyOnWriteArrayList<TimeModelListener>();

    /**
     * Creates a time model.
     *
     * @param start the start of the time extent
     * @param end the end of the time extent
     * @param current the current time; it is clamped into the extent. The active period starts as this moment.
     * @throws IllegalArgumentException if start is after end
     */
    public TimeModel(long start, long end, long current) {
        if (start > end) {
            throw new IllegalArgumentException("The start of the time extent is after its end");
        }
        this.startTime = start;
        this.endTime = end;
        // Clamps into the extent: start 10, end 20 and current 25 give 20. The period then starts
        // as that single moment.
        this.currentTime = Math.max(start, Math.min(end, current));
        this.activePeriod = new TimeModelPeriod(this, currentTime, currentTime);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Sets the current time. A time outside the extent is refused. A time outside the active period moves or widens
     * the period when its policy allows it, and is refused otherwise.
     *
     * @param time the new current time
     * @return true if the current time changed
     */
    public boolean setCurrentTime(long time) {
        // An equal time is no change. Times outside the extent are refused before the period is
        // asked, so the period is never widened past the extent.
        if (time == currentTime || time < startTime || time > endTime) {
            return false;
        }
        boolean periodChanged = false;
        if (!activePeriod.contains(time)) {
            // The period changes, and its listeners are told, before currentTime moves. So stillOk
            // and the period events see the old current time.
            if (!activePeriod.includeTime(time)) {
                return false;
            }
            periodChanged = true;
        }
        currentTime = time;
        for (TimeModelListener l : listeners) {
            l.timeChanged(this, time, false, periodChanged);
        }
        return true;
    }

    /**
     * Changes the extent of time. The current time and the active period are clamped into it.
     *
     * @throws IllegalArgumentException if start is after end
     */
    public void setTimeExtent(long start, long end) {
        if (start > end) {
            throw new IllegalArgumentException("The start of the time extent is after its end");
        }
        if (start == startTime && end == endTime) {
            return;
        }
        startTime = start;
        endTime = end;
        // Listeners hear of the new extent before the period and current time are clamped into it.
        for (TimeModelListener l : listeners) {
            l.timeExtentChanged(this, start, end);
        }
        // Setting the period to its own ends makes setDuration clamp them into the new extent.
        // Nothing fires if they already lie inside.
        activePeriod.setDuration(activePeriod.getStartTime(), activePeriod.getEndTime(), false);
        // The current time is clamped into the clamped period, which lies within the extent.
        // Period 5..8 with current 9 gives 8.
        long clamped = Math.max(activePeriod.getStartTime(), Math.min(activePeriod.getEndTime(), currentTime));
        if (clamped != currentTime) {
            // The clamped time lies in both the extent and the period, so setCurrentTime takes it
            // and timeChanged fires.
            setCurrentTime(clamped);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Sets the mode, {@link #MODE_SHOW_MOMENT} or {@link #MODE_SHOW_PERIOD}.
     */
    public void setMode(int mode) {
        if (mode != MODE_SHOW_MOMENT && mode != MODE_SHOW_PERIOD) {
            throw new IllegalArgumentException("Unknown time mode " + mode);
        }
        if (mode == this.mode) {
            return;
        }
        this.mode = mode;
        for (TimeModelListener l : listeners) {
            l.modeChanged(this, mode);
        }
    }

    /**
     * Returns the active period of this model.
     */
    public TimeModelPeriod getActivePeriod() {
        return activePeriod;
    }

    public long getCachedStartTime() {
        return cachedStartTime;
    }

    public long getCachedEndTime() {
        return cachedEndTime;
    }

    /**
     * Sets the stretch of time whose data has been loaded.
     */
    public void setCachedPeriod(long start, long end) {
        // Only an unchanged pair is skipped. Any start and end are otherwise taken as given.
        if (start == cachedStartTime && end == cachedEndTime) {
            return;
        }
        cachedStartTime = start;
        cachedEndTime = end;
        for (TimeModelListener l : listeners) {
            l.cachedPeriodChanged(this, start, end);
        }
    }

    public void addTimeModelListener(TimeModelListener l) {
        // addIfAbsent keeps a listener from being told twice. On the copy-on-write list, a
        // listener added or removed while an event fires is seen from the next event on.
        listeners.addIfAbsent(l);
    }

    public void removeTimeModelListener(TimeModelListener l) {
        listeners.remove(l);
    }

    /**
     * Package-private: only TimeModelPeriod fires the period events, through the model's
     * listeners.
     */
    void fireActivePeriodWillChange(boolean stillOk) {
        for (TimeModelListener l : listeners) {
            l.activePeriodWillChange(this, stillOk);
        }
    }

    void fireActivePeriodChanged(long from, long through, boolean clamped) {
        for (TimeModelListener l : listeners) {
            l.activePeriodChanged(this, from, through, clamped);
        }
    }
}
