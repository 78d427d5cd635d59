package gr.cydetro.cruiser.dataManager.time;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A list of time intervals [start, end].
 */
public class TimeIntervalList {

	/**
	 * One interval of the list.
	 */
	public static class Interval {
		public long start;
		public long end;

		public Interval(long start, long end) {
			this.start = start;
			this.end = end;
		}

		public String toString() {
			return "[" + start + ", " + end + "]";
		}
	}

	/**
	 * Intervals include both ends. They stay as added, unsorted and possibly overlapping, until
	 * normalize runs.
	 */
	private final ArrayList<Interval> intervals = new ArrayList<Interval>();

	public TimeIntervalList() {
	}

	/**
	 * Copies the intervals of <code>other</code>.
	 */
	public TimeIntervalList(TimeIntervalList other) {
		if (other != null) {
			for (int i = 0; i < other.size(); i++) {
				add(other.get(i).start, other.get(i).end);
			}
		}
	}

	/**
	 * Creates the intervals [starts[i], ends[i]].
	 */
	public TimeIntervalList(long[] starts, long[] ends) {
		if (starts != null && ends != null) {
			// Entries beyond the length of the shorter array are ignored.
			for (int i = 0; i < Math.min(starts.length, ends.length); i++) {
				add(starts[i], ends[i]);
			}
		}
	}

	/**
	 * start is not checked against end, and nothing is merged here.
	 */
	public void add(long start, long end) {
		intervals.add(new Interval(start, end));
	}

	public void addAll(TimeIntervalList other) {
		for (int i = 0; i < other.size(); i++) {
			add(other.get(i).start, other.get(i).end);
		}
	}

	public int size() {
		return intervals.size();
	}

	public Interval get(int i) {
		return intervals.get(i);
	}

	public void clear() {
		intervals.clear();
	}

	/**
	 * Sorts the intervals and merges those that overlap or whose gap is at most <code>gap</code>
	 * (-1 merges only the overlapping ones).
	 */
	public void normalize(long gap) {
		if (intervals.size() < 2) {
			return;
		}
		Collections.sort(intervals, new Comparator<Interval>() {
			public int compare(Interval a, Interval b) {
				return a.start < b.start ? -1 : (a.start == b.start ? 0 : 1);
			}
		});
		ArrayList<Interval> merged = new ArrayList<Interval>();
		// Copies the first interval so merging never changes the Interval objects held in the
		// list.
		Interval current = new Interval(intervals.get(0).start, intervals.get(0).end);
		for (int i = 1; i < intervals.size(); i++) {
			Interval next = intervals.get(i);
			// A negative gap counts as 0, so -1 and 0 act alike. Touching [0, 5] and [5, 9] merge,
			// while [0, 5] and [6, 9] need a gap of 1.
			if (next.start <= current.end + Math.max(gap, 0L)) {
				current.end = Math.max(current.end, next.end);
			} else {
				merged.add(current);
				current = new Interval(next.start, next.end);
			}
		}
		merged.add(current);
		intervals.clear();
		intervals.addAll(merged);
	}

	/**
	 * Returns the parts of the intervals of <code>other</code> that lie inside the intervals of this list.
	 */
	public TimeIntervalList intersect(TimeIntervalList other) {
		TimeIntervalList result = new TimeIntervalList();
		for (int i = 0; i < size(); i++) {
			Interval a = get(i);
			for (int j = 0; j < other.size(); j++) {
				Interval b = other.get(j);
				long s = Math.max(a.start, b.start);
				long e = Math.min(a.end, b.end);
				// Pairs that do not meet add nothing, and the result is neither sorted nor merged.
				if (s <= e) {
					result.add(s, e);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the parts of the intervals of this list that lie outside the intervals of <code>other</code>.
	 */
	public TimeIntervalList subtract(TimeIntervalList other) {
		// Works on a copy, so this list is left unchanged.
		TimeIntervalList result = new TimeIntervalList(this);
		for (int j = 0; j < other.size(); j++) {
			Interval b = other.get(j);
			TimeIntervalList next = new TimeIntervalList();
			for (int i = 0; i < result.size(); i++) {
				Interval a = result.get(i);
				if (b.end < a.start || b.start > a.end) {
					next.add(a.start, a.end);
					continue;
				}
				if (a.start < b.start) {
					// Ends are inclusive, so the parts stop one short of b. For example, [0, 9]
					// minus [3, 5] gives [0, 2] and [6, 9].
					next.add(a.start, b.start - 1);
				}
				if (a.end > b.end) {
					next.add(b.end + 1, a.end);
				}
			}
			result = next;
		}
		return result;
	}

	public String toString() {
		return intervals.toString();
	}
}
