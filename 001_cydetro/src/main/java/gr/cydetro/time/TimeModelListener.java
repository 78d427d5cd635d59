package gr.cydetro.time;

/**
 * The <b>TimeModelListener</b> is notified of changes to a {@link TimeModel}.
 * <p>
 * A concrete listener with empty methods is {@link TimeModelAdapter}.
 * </p>
 */
public interface TimeModelListener {

    /**
     * Adding a method here needs a matching empty method in TimeModelAdapter, or every subclass of
     * that adapter stops compiling.
     */
    public void timeChanged(TimeModel whom, long now, boolean fromEvent, boolean oob);

    public void timeExtentChanged(TimeModel whom, long mn, long mx);

    public void modeChanged(TimeModel whom, int p);

    public void activePeriodWillChange(TimeModel whom, boolean still_ok);

    public void activePeriodChanged(TimeModel whom, long new_from, long new_through, boolean clamped);

    public void cachedPeriodChanged(TimeModel whom, long mn, long mx);

}
