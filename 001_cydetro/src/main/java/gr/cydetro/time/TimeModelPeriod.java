package gr.cydetro.time;

/**
 * The active period of a {@link TimeModel}: the stretch of time whose data is used. It always lies within the
 * extent of its model. Its changes are told to the model's listeners, first with
 * {@link TimeModelListener#activePeriodWillChange} and then with {@link TimeModelListener#activePeriodChanged}.
 * <p>
 * When the current time of the model is set outside the period, the shift policy decides what happens:
 * {@link #SHIFT_POLICY_NONE} keeps the period where it is (it is only widened to the time when time driven
 * expansion is enabled), {@link #SHIFT_POLICY_FOLLOW} moves the period, keeping its length, so that it holds the time.
 * </p>
 */
public class TimeModelPeriod {

    /**
     * The period does not move with the current time.
     */
    public static final int SHIFT_POLICY_NONE = 0;

    /**
     * The period moves with the current time, keeping its length.
     */
    public static final int SHIFT_POLICY_FOLLOW = 1;

    private final TimeModel model;

    private long startTime;

    private long endTime;

    private int shiftPolicy = SHIFT_POLICY_NONE;

    private boolean timeDrivenExpansionEnabled;

    private boolean zoomRequested;

    TimeModelPeriod(TimeModel model, long start, long end) {
        this.model = model;
        this.startTime = start;
        this.endTime = end;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long start) {
        // A start after the end drags the end along, so the period never turns over. Period 5..8
        // with start 10 gives 10..10.
        setDuration(start, Math.max(start, endTime), false);
    }

    public void setEndTime(long end) {
        // An end before the start drags the start along.
        setDuration(Math.min(startTime, end), end, false);
    }

    /**
     * Sets both ends of the period in one change. Ends outside the extent of the model are clamped into it.
     *
     * @param from the start of the period
     * @param to the end of the period
     * @param zoom whether the views of the model should zoom to the new period; read with {@link #isZoomRequested()}
     *             while the listeners are told of the change
     * @throws IllegalArgumentException if from is after to
     */
    public void setDuration(long from, long to, boolean zoom) {
        if (from > to) {
            throw new IllegalArgumentException("The start of the period is after its end");
        }
        // Both ends are clamped into the model's extent. Extent 0..100 with from -5 and to 50
        // gives 0..50, and clamped is true.
        long s = Math.max(model.getStartTime(), Math.min(model.getEndTime(), from));
        long e = Math.max(model.getStartTime(), Math.min(model.getEndTime(), to));
        // An unchanged period fires nothing, even when zoom was asked.
        if (s == startTime && e == endTime) {
            return;
        }
        boolean clamped = s != from || e != to;
        long now = model.getCurrentTime();
        // stillOk tells whether the current time, not yet moved, lies inside the new period.
        model.fireActivePeriodWillChange(now >= s && now <= e);
        startTime = s;
        endTime = e;
        zoomRequested = zoom;
        // Reset in finally, so the flag is true only while listeners run, even if one throws.
        try {
            model.fireActivePeriodChanged(s, e, clamped);
        } finally {
            zoomRequested = false;
        }
    }

    /**
     * Returns true while the listeners are told of a change that asked the views to zoom to the period.
     */
    public boolean isZoomRequested() {
        return zoomRequested;
    }

    public int getShiftPolicy() {
        return shiftPolicy;
    }

    /**
     * Sets the shift policy, {@link #SHIFT_POLICY_NONE} or {@link #SHIFT_POLICY_FOLLOW}.
     */
    public void setShiftPolicy(int policy) {
        if (policy != SHIFT_POLICY_NONE && policy != SHIFT_POLICY_FOLLOW) {
            throw new IllegalArgumentException("Unknown shift policy " + policy);
        }
        this.shiftPolicy = policy;
    }

    public boolean isTimeDrivenExpansionEnabled() {
        return timeDrivenExpansionEnabled;
    }

    /**
     * Sets whether the period widens to hold a current time set outside it.
     */
    public void setTimeDrivenExpansionEnabled(boolean enabled) {
        this.timeDrivenExpansionEnabled = enabled;
    }

    boolean contains(long time) {
        return time >= startTime && time <= endTime;
    }

    /**
     * Changes the period, as its policy allows, so that it holds the time.
     *
     * @return false if the policy does not allow it
     */
    boolean includeTime(long time) {
        if (shiftPolicy == SHIFT_POLICY_FOLLOW) {
            // Keeps the length. Period 10..20 with time 25 gives 15..25, and with time 3 gives
            // 3..13.
            long length = endTime - startTime;
            long s = time < startTime ? time : time - length;
            long e = s + length;
            // Near the ends of the extent the period is cut, and then still holds the time.
            setDuration(s, e, false);
        } else if (timeDrivenExpansionEnabled) {
            // Widens only as far as the time. Period 10..20 with time 25 gives 10..25.
            setDuration(Math.min(startTime, time), Math.max(endTime, time), false);
        } else {
            return false;
        }
        return contains(time);
    }
}
