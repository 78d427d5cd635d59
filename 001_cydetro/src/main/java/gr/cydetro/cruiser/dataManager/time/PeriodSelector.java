package gr.cydetro.cruiser.dataManager.time;

import gr.cydetro.time.TimeModelPeriod;

/**
 * Follows the active period of a time model and works out which parts of it still have to be
 * loaded: {@link #activeRange} is the active period and {@link #pendingIntervals} the part of it
 * that has not been loaded yet.
 */
public class PeriodSelector {

	/**
	 * Whether what was loaded for earlier periods stays loaded; otherwise only the previous
	 * period counts as loaded.
	 */
	private final boolean cumulative;

	TimeIntervalList activeRange = new TimeIntervalList();

	TimeIntervalList pendingIntervals = new TimeIntervalList();

	private TimeIntervalList loaded = new TimeIntervalList();

	public PeriodSelector(boolean cumulative) {
		this.cumulative = cumulative;
	}

	/**
	 * Makes <code>period</code> the active period (null: none).
	 */
	public void setActivePeriod(TimeModelPeriod period) {
		// Clearing the period leaves what was loaded as it is.
		if (period == null) {
			activeRange = new TimeIntervalList();
			pendingIntervals = new TimeIntervalList();
			return;
		}
		TimeIntervalList range = new TimeIntervalList();
		range.add(period.getStartTime(), period.getEndTime());
		activeRange = range;
		// For example, loaded [0, 99] and a new period [50, 199] give pending [100, 199].
		pendingIntervals = range.subtract(loaded);
		pendingIntervals.normalize(-1L);
		if (cumulative) {
			// Only the pending part is added, since the rest is already in loaded.
			loaded.addAll(pendingIntervals);
			loaded.normalize(-1L);
		} else {
			// The whole new period counts as loaded, so going back to an earlier period loads it
			// again.
			loaded = new TimeIntervalList(range);
		}
	}

	public TimeIntervalList getActiveRange() {
		return activeRange;
	}

	public TimeIntervalList getPendingIntervals() {
		return pendingIntervals;
	}
}
