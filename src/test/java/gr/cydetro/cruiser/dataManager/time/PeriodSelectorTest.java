/*
 * Checks that PeriodSelector turns each new active period into the intervals still to load. A
 * non-cumulative selector subtracts only the previous period, while a cumulative one subtracts
 * everything seen before. Last, the TimeIntervalList operations are checked: normalizing, with an
 * allowed gap, intersecting and subtracting.
 */
package gr.cydetro.cruiser.dataManager.time;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gr.cydetro.time.TimeModel;

import org.junit.jupiter.api.Test;

/**
 * Progressive time-based loading: only the part of the active period not loaded yet is requested.
 */
class PeriodSelectorTest {

	/**
	 * The lists are compared through toString, which prints closed intervals as [[start, end],
	 * ...].
	 */
	private static String intervals(TimeIntervalList l) {
		return l.toString();
	}

	@Test
	void onlyTheNewPartOfAShiftedPeriodIsPending() {
		TimeModel model = new TimeModel(0, 1000, 0);
		PeriodSelector selector = new PeriodSelector(false);
		model.getActivePeriod().setDuration(100, 200, false);
		selector.setActivePeriod(model.getActivePeriod());
		assertEquals("[[100, 200]]", intervals(selector.pendingIntervals));

		model.getActivePeriod().setDuration(150, 300, false);
		selector.setActivePeriod(model.getActivePeriod());
		assertEquals("[[150, 300]]", intervals(selector.activeRange));
		// Intervals are closed: loaded [100, 200] includes 200, so the new part of [150, 300]
		// starts at 201.
		assertEquals("[[201, 300]]", intervals(selector.pendingIntervals));

		// not cumulative: only the previous period counts as loaded
		model.getActivePeriod().setDuration(100, 160, false);
		selector.setActivePeriod(model.getActivePeriod());
		// The period [100, 160] minus the previous [150, 300] leaves [100, 149]; had [100, 200]
		// been remembered, nothing would be pending.
		assertEquals("[[100, 149]]", intervals(selector.pendingIntervals));

		selector.setActivePeriod(null);
		// A null period leaves nothing pending.
		assertEquals(0, selector.pendingIntervals.size());
	}

	@Test
	void cumulativeSelectorRemembersEverythingLoaded() {
		TimeModel model = new TimeModel(0, 1000, 0);
		PeriodSelector selector = new PeriodSelector(true);
		model.getActivePeriod().setDuration(100, 200, false);
		selector.setActivePeriod(model.getActivePeriod());
		model.getActivePeriod().setDuration(300, 400, false);
		selector.setActivePeriod(model.getActivePeriod());
		model.getActivePeriod().setDuration(50, 450, false);
		selector.setActivePeriod(model.getActivePeriod());
		// Both [100, 200] and [300, 400] are remembered, so subtracting them from [50, 450] leaves
		// three gaps.
		assertEquals("[[50, 99], [201, 299], [401, 450]]", intervals(selector.pendingIntervals));
	}

	@Test
	void intervalsMergeIntersectAndSubtract() {
		TimeIntervalList l = new TimeIntervalList(new long[] { 30, 0, 10 }, new long[] { 40, 5, 31 });
		// Normalizing sorts the intervals and merges the overlapping [10, 31] and [30, 40]; with
		// -1, the separate [0, 5] stays apart.
		l.normalize(-1L);
		assertEquals("[[0, 5], [10, 40]]", intervals(l));
		TimeIntervalList gap = new TimeIntervalList(new long[] { 0, 8 }, new long[] { 5, 9 });
		// With 3, the intervals [0, 5] and [8, 9], whose ends are 3 apart, merge into [0, 9].
		gap.normalize(3L);
		assertEquals("[[0, 9]]", intervals(gap));

		TimeIntervalList range = new TimeIntervalList(new long[] { 20 }, new long[] { 50 });
		// [20, 50] overlaps only [10, 40], giving [20, 40] in common and [41, 50] left over after
		// subtraction; [12, 15] lies wholly inside [10, 40], so nothing is left of it.
		assertEquals("[[20, 40]]", intervals(range.intersect(l)));
		assertEquals("[[41, 50]]", intervals(range.subtract(l)));
		assertEquals(0, new TimeIntervalList(new long[] { 12 }, new long[] { 15 }).subtract(l).size());
	}
}
