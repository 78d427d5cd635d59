/*
 * Parses a dotted version string into an array of int levels and orders versions level by level,
 * with missing trailing levels counted as 0. equals follows compareTo, and hashCode ignores
 * trailing zeros, so "1.2" and "1.2.0" are equal and have equal hashes.
 */
package gr.cydetro.cruiser.dataManager.metadata;

import java.io.Serializable;

/**
 * A version made of numbered levels, written as "1.2.3".
 */
public class MultiLevelVersion implements Serializable, Comparable {

	static final long serialVersionUID = 1L;

	private final int[] levels;

	/**
	 * Parses a version such as "1.2.3"; a level that is not a number counts as 0.
	 */
	public MultiLevelVersion(String version) {
		// A null or blank string gives zero levels, which compares equal to "0". An empty part, as
		// in "1..2", fails to parse and becomes 0.
		String[] parts = version == null || version.trim().length() == 0 ? new String[0] : version.trim().split("\\.");
		levels = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				levels[i] = Integer.parseInt(parts[i].trim());
			} catch (NumberFormatException e) {
				levels[i] = 0;
			}
		}
	}

	public int getLevelCount() {
		return levels.length;
	}

	public int getLevel(int i) {
		return i < levels.length ? levels[i] : 0;
	}

	/**
	 * Compares level by level; missing levels count as 0.
	 */
	public int compareTo(Object o) {
		MultiLevelVersion other = (MultiLevelVersion) o;
		// Runs over the longer level array; getLevel returns 0 past the end of the shorter one.
		int n = Math.max(levels.length, other.levels.length);
		for (int i = 0; i < n; i++) {
			// Levels are compared as numbers, not text. For example, 1.10 against 1.9 gives 10 - 9
			// = 1 at level 1, so 1.10 is the later version.
			int d = getLevel(i) - other.getLevel(i);
			if (d != 0) {
				return d < 0 ? -1 : 1;
			}
		}
		return 0;
	}

	public boolean equals(Object o) {
		return o instanceof MultiLevelVersion && compareTo(o) == 0;
	}

	public int hashCode() {
		int n = levels.length;
		// Trailing zeros are trimmed so that versions equal under compareTo hash alike.
		while (n > 0 && levels[n - 1] == 0) {
			n--;
		}
		int h = 0;
		for (int i = 0; i < n; i++) {
			h = 31 * h + levels[i];
		}
		return h;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Prints the parsed levels, so an unparsable part prints as 0; for example, "1.x" prints
		// as "1.0".
		for (int i = 0; i < levels.length; i++) {
			if (i > 0) {
				sb.append('.');
			}
			sb.append(levels[i]);
		}
		return sb.toString();
	}
}
