package gr.cydetro.cruiser.dataManager.time;

import gr.cydetro.time.TimeModel;
import gr.cydetro.time.TimeModelAdapter;

/**
 * Tells a {@link ProgressiveRemoteTimeBasedDataRequestDispatcher} about the changes of the active
 * period: while the period changes the data requests are deferred; once it has changed, the
 * deferred requests are sent for the part of the new period that is not loaded yet.
 */
class TimeModelListenerAdapter extends TimeModelAdapter {

	final ProgressiveRemoteTimeBasedDataRequestDispatcher dispatcher;

	TimeModelListenerAdapter(ProgressiveRemoteTimeBasedDataRequestDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void activePeriodWillChange(TimeModel whom, boolean stillOk) {
		// Requests arriving while the period changes are held back.
		dispatcher.deferring = true;
	}

	public void activePeriodChanged(TimeModel whom, long from, long through, boolean clamped) {
		// Set again in case the change comes without a will-change notice. The selector is updated
		// before dispatchDeferred, so the held requests go out for the new period.
		dispatcher.deferring = true;
		dispatcher.periodSelector.setActivePeriod(whom.getActivePeriod());
		dispatcher.dispatchDeferred();
	}
}
