package gr.cydetro.time;

/**
 * The <b>TimeModelAdapter</b> class is a convenience implementation of {@link TimeModelListener}.
 * <p>
 * Concrete method implementations are left empty.
 * </p>
 */
public class TimeModelAdapter implements TimeModelListener {

    /**
     * Every callback does nothing, so a subclass overrides only the notifications it needs, while
     * a class implementing the listener interface directly must supply all six methods.
     */
    @Override
    public void timeChanged(TimeModel model, long now, boolean fe, boolean oob) {
    }

    @Override
    public void timeExtentChanged(TimeModel model, long mn, long mx) {
    }

    @Override
    public void modeChanged(TimeModel model, int p) {
    }

    @Override
    public void activePeriodWillChange(TimeModel model, boolean still_ok) {
    }

    @Override
    public void activePeriodChanged(TimeModel model, long new_from, long new_through, boolean clamped) {
    }

    @Override
    public void cachedPeriodChanged(TimeModel whom, long mn, long mx) {

    }
}
