package gr.cydetro.map.model.rtree;

import gr.cydetro.baseArray.IntegerBaseArray;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.geom.Rectangle2D;
import java.io.Externalizable;
import java.util.ArrayList;

/**
 * 
 * Base of all node types in an in-memory R-tree.
 * 
 **/
public abstract class Node implements Externalizable {
	static final long serialVersionUID = -4962552635733763015L;
	public static final String SRC_VERSION_INFO;
	private static String[] messages;

	static {
		SRC_VERSION_INFO = decode("");
		messages = new String[] { decode(""), decode("") };
	}

	protected int numberOfEntries;
	protected int parentIndex;

	Node() {
		super();
	}

	Node(Node parent) {
		super();

		setParent(parent);
	}

	// Reverses the XOR encoding of the embedded strings
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 91;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	abstract Entry getEntry(int index);

	abstract void setEntry(int index, Entry entry);

	void addEntry(Entry entry) {
		Object o = entry.getData();
		if (o instanceof Node) {
			((Node) o).setParentIndex(numberOfEntries);
			((Node) o).setParent(this);
		}

		numberOfEntries++;
		setEntry(numberOfEntries - 1, entry);
	}

	void removeEntry(int index) {
		if ((index < 0) || (index >= numberOfEntries)) {
			throw new IllegalArgumentException(messages[1] + index + messages[0] + numberOfEntries);
		}

		// Keep the removed entry to release it afterwards
		Entry e = getEntry(index);

		// The order of the entries is not relevant: Use
		// the last entry to fill the newly freed gap
		if (index == numberOfEntries - 1) {
			setEntry(index, null);
		} else {
			Entry last = getEntry(numberOfEntries - 1);
			setEntry(index, last);

			if (last.getData() instanceof Node) {
				((Node) last.getData()).setParentIndex(index);
			}
		}

		// release the removed entry
		e.dispose();

		numberOfEntries--;
	}

	int getNumberOfEntries() {
		return numberOfEntries;
	}

	abstract Node getParent();

	abstract void setParent(Node parent);

	boolean isLeaf() {
		return ((numberOfEntries == 0) && (getParent() == null)) || ((numberOfEntries > 0) && (getEntry(0).isLeafEntry()));
	}

	// Returns the index of the entry that needs the least enlargement to
	// include the given rectangle
	int chooseSubtree(double x1, double y1, double x2, double y2) {
		int index = 0;
		double leastEl = Double.MAX_VALUE;

		for (int i = 0; i < numberOfEntries; i++) {
			Entry entry = getEntry(i);
			double ax1 = entry.getMinX();
			double ay1 = entry.getMinY();
			double ax2 = entry.getMaxX();
			double ay2 = entry.getMaxY();

			double u1 = Math.min(x1, ax1);
			double v1 = Math.min(y1, ay1);
			double u2 = Math.max(x2, ax2);
			double v2 = Math.max(y2, ay2);

			double el1 = (u2 - u1) * (v2 - v1);

			double el2 = (ax2 - ax1) * (ay2 - ay1);

			double el = el1 - el2;

			if (leastEl > el) {
				index = i;
				leastEl = el;
			}
		}

		return index;
	}

	void computeBounds(Rectangle2D.Double bounds) {
		double x1 = Double.MAX_VALUE;
		double y1 = Double.MAX_VALUE;

		double x2 = -Double.MAX_VALUE;
		double y2 = -Double.MAX_VALUE;

		for (int i = 0; i < numberOfEntries; i++) {
			Entry entry = getEntry(i);
			x1 = Math.min(x1, entry.getMinX());
			y1 = Math.min(y1, entry.getMinY());
			x2 = Math.max(x2, entry.getMaxX());
			y2 = Math.max(y2, entry.getMaxY());
		}

		bounds.setRect(x1, y1, x2 - x1, y2 - y1);
	}

	int getParentIndex() {
		return parentIndex;
	}

	void setParentIndex(int parentIndex) {
		this.parentIndex = parentIndex;
	}

	abstract Entry createEntry(RTree tree, double x1, double y1, double x2, double y2, Object attachment);

	/**
	 * Splits this node into two parts.
	 * <p>
	 * The current entries and the given new entry are used to partition the set
	 * of (<code>numberOfEntries</code> + 1) entries into two sets.
	 * <p>
	 * At the end of the method, newNode1 contains the first set, and newNode2
	 * the second set, and the entries of this node are cleared.
	 * 
	 */
	void split(Entry newEntry, Node newNode1, Node newNode2, int maxEntries) {
		Node parent = getParent();

		// Index of the last entry still to be distributed
		int count = numberOfEntries;
		Entry[] entries = new Entry[count + 1];

		// Fill array with entries from this node plus the new one
		for (int i = 0; i < numberOfEntries; i++) {
			entries[i] = getEntry(i);
		}

		entries[count] = newEntry;

		newNode1.setParent(getParent()); // directly propagate parent to
											// avoid later on
											// readjustments
		newNode1.setParentIndex(this.parentIndex);

		// This node is no longer referenced from its parent
		if (parent != null) {
			parent.getEntry(parentIndex).setData(newNode1);
		}

		// Total extent of all entries
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;

		for (int i = 0; i <= count; i++) {
			Entry entry = entries[i];

			if (entry.getMinX() < minX) {
				minX = entry.getMinX();
			}

			if (entry.getMaxX() > maxX) {
				maxX = entry.getMaxX();
			}

			if (entry.getMinY() < minY) {
				minY = entry.getMinY();
			}

			if (entry.getMaxY() > maxY) {
				maxY = entry.getMaxY();
			}
		}

		// Along x: the entry with the lowest upper bound and the one with
		// the highest lower bound
		Entry west = null;
		Entry east = null;
		double westMax = Double.MAX_VALUE;
		double eastMin = -Double.MAX_VALUE;

		for (int i = 0; i <= count; i++) {
			if (entries[i].getMaxX() < westMax) {
				westMax = entries[i].getMaxX();
				west = entries[i];
			}

			if (entries[i].getMinX() > eastMin) {
				eastMin = entries[i].getMinX();
				east = entries[i];
			}
		}

		double xSeparation = Math.abs(westMax - eastMin) / (maxX - minX);

		// Along y: the same as along x
		Entry south = null;
		Entry north = null;
		double southMax = Double.MAX_VALUE;
		double northMin = -Double.MAX_VALUE;

		for (int i = 0; i <= count; i++) {
			if (entries[i].getMaxY() < southMax) {
				southMax = entries[i].getMaxY();
				south = entries[i];
			}

			if (entries[i].getMinY() > northMin) {
				northMin = entries[i].getMinY();
				north = entries[i];
			}
		}

		double ySeparation = Math.abs(southMax - northMin) / (maxY - minY);

		// Choose the seeds along the dimension with the largest normalized
		// separation
		Entry entry1;
		Entry entry2;
		if (xSeparation < ySeparation) {
			entry1 = south;
			entry2 = north;
		} else {
			entry1 = west;
			entry2 = east;
		}
		if (entry2 == entry1) {
			entry2 = entries[entry1 == entries[0] ? 1 : 0];
		}

		// Add the seeds to their respective newNode
		newNode1.addEntry(entry1);
		newNode2.addEntry(entry2);

		// smaller node gets next entry
		Node nextNode = (newNode1.numberOfEntries < newNode2.numberOfEntries ? newNode1 : newNode2);

		// Delete the seed entries from the array of entries
		for (int i = 0; i <= count; i++) {
			if (entries[i] == entry1) {
				System.arraycopy(entries, i + 1, entries, i, count - i);
				count--;
				break;
			}
		}

		for (int i = 0; i <= count; i++) {
			if (entries[i] == entry2) {
				System.arraycopy(entries, i + 1, entries, i, count - i);
				count--;
				break;
			}
		}

		// Place the entry with the largest preference for one of the nodes
		// next, as long as the remaining entries do not fit into the smaller node
		int next = 0;
		while (count + 1 + nextNode.numberOfEntries > maxEntries && count > 0) {
			// Calculate the bounds of both newNodes
			double maxDifference = -Double.MAX_VALUE;
			Rectangle2D.Double bounds1 = new Rectangle2D.Double();
			newNode1.computeBounds(bounds1);

			Rectangle2D.Double bounds2 = new Rectangle2D.Double();
			newNode2.computeBounds(bounds2);

			for (int i = 0; i <= count; i++) {
				double area1 = newNode1.calculateEnlargement(bounds1, entries[i]);

				double area2 = newNode2.calculateEnlargement(bounds2, entries[i]);

				if (Math.abs(area1 - area2) > maxDifference) {
					maxDifference = Math.abs(area1 - area2);
					next = i;
				}
			}

			// Add it to the node with the smallest enlargement
			if (newNode1.calculateEnlargement(bounds1, entries[next]) > newNode2.calculateEnlargement(bounds2,
					entries[next])) {
				newNode2.addEntry(entries[next]);
			} else {
				newNode1.addEntry(entries[next]);
			}

			entries[next] = entries[count--];

			nextNode = (newNode1.numberOfEntries < newNode2.numberOfEntries ? newNode1 : newNode2);
		}

		// The smaller node gets all remaining entries
		for (int i = 0; i <= count; i++) {
			nextNode.addEntry(entries[i]);
		}

		clearEntries();
	}

	// Computes the area increase from bounds to the union of bounds and
	// entry
	private double calculateEnlargement(Rectangle2D.Double bounds, Entry entry) {
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		double newMinX, newMinY;
		double newMaxX, newMaxY;

		// First determine the resulting bounds
		computeBounds(bounds);
		newMinX = Math.min(bounds.x, entry.getMinX());
		newMinY = Math.min(bounds.y, entry.getMinY());
		newMaxX = Math.max((bounds.x + bounds.width), entry.getMaxX());
		newMaxY = Math.max((bounds.y + bounds.height), entry.getMaxY());

		return (newMaxX - newMinX) * (newMaxY - newMinY) - bounds.width * bounds.height;
	}

	// Searches all node entries which match the given id
	ArrayList searchById(double x1, double y1, double x2, double y2, int id) {
		for (int i = 0; i < numberOfEntries; i++) {
			Entry entry = getEntry(i);

			if (entry.contains(x1, y1, x2, y2)) {
				int compare = 0;
				Object data = entry.getData();
				if (data != null) {
					if (data instanceof GeographicFeature) {
						compare = (id == (((GeographicFeature) data).getID()) ? 1 : 0);
					} else if (data instanceof Integer) {
						compare = (id == (((Integer) data).intValue()) ? 1 : 0);
					}
				}
				if (isLeaf() && entry.hasBounds(x1, y1, x2, y2) && (compare == 1)) {
					ArrayList result = new ArrayList(2);
					result.add(this);
					result.add(new Integer(i));

					return result;
				} else if (!isLeaf()) {
					ArrayList result = ((Node) entry.getData()).searchById(x1, y1, x2, y2, id);
					if (result != null) {
						return result;
					}
				}
			}
		}
		return null;
	}

	ArrayList search(double x1, double y1, double x2, double y2, GeographicFeature feature) {
		// Descend into all entries of this node which match the search rectangle
		// and return the leaf and index of the matching entry
		for (int i = 0; i < numberOfEntries; i++) {
			Entry entry = getEntry(i);
			if (entry.contains(x1, y1, x2, y2)) {
				boolean matches;
				if (feature == null) {
					matches = true;
				} else {
					Object data = entry.getData();
					if (data instanceof GeographicFeature) {
						matches = feature.equals((GeographicFeature) data);
					} else if (data instanceof Integer) {
						matches = feature.getID() == ((Integer) data).intValue();
					} else {
						matches = true;
					}
				}
				if (isLeaf() && entry.hasBounds(x1, y1, x2, y2) && matches) {
					ArrayList result = new ArrayList(2);
					result.add(this);
					result.add(new Integer(i));

					return result;
				} else if (!isLeaf()) {
					ArrayList result = ((Node) entry.getData()).search(x1, y1, x2, y2, feature);
					if (result != null) {
						return result;
					}
				}
			}
		}
		return null;
	}

	// Finds the entry with the given id within the given rectangle
	Entry findEntryById(double x1, double y1, double x2, double y2, int id) {
		for (int i = 0; i < numberOfEntries; i++) {
			Entry entry = getEntry(i);

			if (entry.intersects(x1, y1, x2, y2)) {
				int compare = 0;
				Object data = entry.getData();
				if (data != null) {
					if (data instanceof GeographicFeature) {
						compare = (id == (((GeographicFeature) data).getID()) ? 1 : 0);
					} else if (data instanceof Integer) {
						compare = (id == (((Integer) data).intValue()) ? 1 : 0);
					} else {
						compare = 0;
					}
				}

				if (isLeaf() && (compare == 1)) {
					return entry;
				} else if (!isLeaf()) {
					entry = ((Node) entry.getData()).findEntryById(x1, y1, x2, y2, id);
					if (entry != null) {
						return entry;
					}
				}
			}
		}
		return null;
	}

	// Removes all underfull nodes up the path to the root and updates the
	// bounds of the others
	void condense(RTree tree, ArrayList<Node> orphans) {
		Node parent = getParent();

		// No parent: this is the root. Return.
		if (parent == null) {
			return;
		}
		if (numberOfEntries < tree.getMinimumNumberOfEntries()) {
			// Node underflow
			parent.removeEntry(parentIndex);

			// The entries of the single node must not be destroyed in the
			// next step.
			orphans.add(this);
		} else {
			// Calculate new parent mbr.
			Rectangle2D.Double bounds = new Rectangle2D.Double();
			computeBounds(bounds);

			parent.getEntry(parentIndex).setBounds(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);
		}

		// Condense up the tree.
		parent.condense(tree, orphans);
	}

	// Reinserts all data entries below this node into the tree and clears
	// the entries of this node
	void reinsert(RTree tree) {
		if (isLeaf()) {
			// Just reinsert all Data entries
			for (int i = 0; i < numberOfEntries; i++) {
				tree.insertEntry(getEntry(i));
			}
		} else {
			reinsertChildren(tree);
		}

		clearEntries();
	}

	private void reinsertChildren(RTree tree) {
		for (int i = 0; i < numberOfEntries; i++) {
			Entry entry = getEntry(i);
			if (((Node) entry.getData()).isLeaf()) {
				((Node) entry.getData()).reinsert(tree);
			} else {
				((Node) entry.getData()).reinsertChildren(tree);
			}
		}
	}

	void collectFeatures(double x1, double y1, double x2, double y2, GeographicFeatureArray array) {
		if (isLeaf()) {
			for (int i = 0; i < numberOfEntries; i++) {
				Entry entry = getEntry(i);
				if (entry.intersects(x1, y1, x2, y2)) {
					array.add((GeographicFeature) entry.getData());
				}
			}
		} else {
			for (int i = 0; i < numberOfEntries; i++) {
				Entry entry = getEntry(i);
				if (entry.intersects(x1, y1, x2, y2)) {
					((Node) entry.getData()).collectFeatures(x1, y1, x2, y2, array);
				}
			}
		}
	}

	void collectIds(double x1, double y1, double x2, double y2, IntegerBaseArray array) {
		if (isLeaf()) {
			for (int i = 0; i < numberOfEntries; i++) {
				Entry e = getEntry(i);
				if (e != null) {
					if (e.intersects(x1, y1, x2, y2)) {
						array.add(((Integer) e.getData()));
					}
				}
			}
		} else {
			for (int i = 0; i < numberOfEntries; i++) {
				Entry e = getEntry(i);
				if (e != null) {
					if (e.intersects(x1, y1, x2, y2)) {
						((Node) e.getData()).collectIds(x1, y1, x2, y2, array);
					}
				}
			}
		}
	}

	abstract void clearEntries();
}
