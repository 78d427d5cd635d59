package gr.cydetro.map.model.rtree;

import gnu.trove.TIntHashSet;
import gnu.trove.TIntObjectHashMap;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * RTree kept in memory that stores either references to its Geographic
 * Features or only the ids of its Geographic Features.
 * 
 */
public class MemoryBasedRTree extends RTree implements Externalizable {

	/**
	 * root node of the tree
	 */
	private MemoryBasedNode root;

	/**
	 * true if the tree keeps references to the geographic features,
	 * false when the tree only keeps their ids
	 */
	private boolean storeFeatures;

	/**
	 * reference to the geographic features
	 */
	private GeographicFeatureArray features;

	/**
	 * map containing the ids of geographic features and their references
	 */
	private TIntObjectHashMap featureMap;

	/**
	 * ids of geographic features
	 */
	private TIntHashSet ids;

	public static final String SRC_VERSION_INFO = defrypt("")
			.intern();

	private static final long serialVersionUID = -2925924824763679219L;

	private static String defrypt(String encrypted) {
		char[] encryptedChars = encrypted.toCharArray();
		for (int i = 0, j = encryptedChars.length; i < j; i++) {
			char c = encryptedChars[i];
			switch (i % 5) {
			case 0:
				c ^= 'O';
				break;
			case 1:
				c ^= '}';
				break;
			case 2:
				c ^= 'Y';
				break;
			case 3:
				c ^= 'E';
				break;
			default:
				c ^= '`';
			}
			encryptedChars[i] = c;
		}

		return new String(encryptedChars);
	}

	/**
	 * Constructor of a tree that stores the Geographic Features.
	 */
	public MemoryBasedRTree() {
		this(true);
	}

	/**
	 * Constructor of a tree that stores the Geographic Features.
	 * 
	 * @param minimumEntries
	 *            minimum entries for every Node of the RTree
	 * @param maximumEntries
	 *            maximum entries for every Node of the RTree
	 */
	public MemoryBasedRTree(int minimumEntries, int maximumEntries) {
		this(minimumEntries, maximumEntries, true);
	}

	/**
	 * Constructor.
	 * 
	 * @param storeFeatures
	 *            true storing the geographic features
	 */
	public MemoryBasedRTree(boolean storeFeatures) {
		super();
		root = new MemoryBasedNode(null, maximumEntries);
		this.storeFeatures = storeFeatures;
	}

	/**
	 * Constructor.
	 * 
	 * @param minimumEntries
	 *            minimum entries for every Node of the RTree
	 * @param maximumEntries
	 *            maximum entries for every Node of the RTree
	 * @param storeFeatures
	 *            true storing the geographic features
	 */
	public MemoryBasedRTree(int minimumEntries, int maximumEntries, boolean storeFeatures) {
		super(minimumEntries, maximumEntries);
		root = new MemoryBasedNode(null, maximumEntries);
		this.storeFeatures = storeFeatures;
	}

	/**
	 * Creates a RTree on the given GeographicFeatureArray by inserting each
	 * of its geographic features.
	 * 
	 * @param array
	 *            the given GeographicFeatureArray
	 * @return The created RTree
	 */
	public static MemoryBasedRTree createRTree(GeographicFeatureArray array) {
		final MemoryBasedRTree rtree = new MemoryBasedRTree();
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				final GeographicFeature gFeature = array.getGeographicFeature(i);
				rtree.insert(gFeature);
			}
			return rtree;
		}
		return rtree;
	}

	/**
	 * Destroys the RTree and all its stored geographic features.
	 */
	@Override
	public void clear() {
		reconstruction.lock();
		try {
			this.root = new MemoryBasedNode(null, maximumEntries);
			if (features != null) {
				features.clear();
			}
			if (featureMap != null) {
				featureMap.clear();
			}

			if (ids != null) {
				ids.clear();
			}
		} finally {
			reconstruction.unlock();
		}
	}

	/**
	 * Insert a geographic feature in the tree.
	 * 
	 * @param minX
	 *            this entries bounding box min x
	 * @param minY
	 *            this entries bounding box min y
	 * @param maxX
	 *            this entries bounding box max x
	 * @param maxY
	 *            this entries bounding box max y
	 * @param item
	 *            the geographic feature to be inserted
	 */
	@Override
	public void insert(
		double minX,
		double minY,
		double maxX,
		double maxY,
		GeographicFeature item) {
		reconstruction.lock();
		try {
			if (storeFeatures) {
				if (featureMap != null && featureMap.containsKey(item.getID())) {
					delete((GeographicFeature) featureMap.get(item.getID()));
				}
				super.insert(minX, minY, maxX, maxY, item);
				if (features == null) {
					features = new GeographicFeatureArray();
					featureMap = new TIntObjectHashMap();
				}
				features.add(item);
				featureMap.put(item.getID(), item);
			} else {
				if (ids == null) {
					ids = new TIntHashSet();
				}

				if (ids.contains(item.getID())) {
					delete(item);
					super.insert(minX, minY, maxX, maxY, item);
				} else {
					super.insert(minX, minY, maxX, maxY, item);
					if (debugChecks) {
						delete(item);
						super.insert(minX, minY, maxX, maxY, item);
					}
				}

				ids.add(item.getID());
			}
		} finally {
			reconstruction.unlock();
		}
	}

	/**
	 * Given the bounding box and the reference of a geographic feature removes
	 * the geographic feature from the RTree.
	 * 
	 * @param minX
	 *            this entries bounding box min x
	 * @param minY
	 *            this entries bounding box min y
	 * @param maxX
	 *            this entries bounding box max x
	 * @param maxY
	 *            this entries bounding box max y
	 * @param itemToBeDeleted
	 *            the geographic feature
	 */
	@Override
	public boolean delete(
		double minX,
		double minY,
		double maxX,
		double maxY,
		GeographicFeature itemToBeDeleted) {
		reconstruction.lock();
		try {
			boolean feedback = super.delete(minX, minY, maxX, maxY, itemToBeDeleted);
			if (feedback) {
				if (storeFeatures) {
					if (features != null) {
						features.remove(itemToBeDeleted);
						featureMap.remove(itemToBeDeleted.getID());
					}
				} else {
					if (ids != null) {
						ids.remove(itemToBeDeleted.getID());
					}
				}
			}
			return feedback;
		} finally {
			reconstruction.unlock();
		}
	}

	/**
	 * Given the geographic feature removes it from the RTree.
	 * 
	 * @param itemToBeDeleted
	 *            the geographic feature to be deleted
	 */
	@Override
	public boolean delete(GeographicFeature itemToBeDeleted) {
		reconstruction.lock();
		try {
			if (itemToBeDeleted == null) {
				return false; // nothing to do here
			}
			return delete(
				itemToBeDeleted.getBoundsMinX(),
				itemToBeDeleted.getBoundsMinY(),
				itemToBeDeleted.getBoundsMaxX(),
				itemToBeDeleted.getBoundsMaxY(),
				itemToBeDeleted);
		} finally {
			reconstruction.unlock();
		}
	}

	/**
	 * Creates a node for the specific RTree.
	 * 
	 * @param tree
	 *            the RTree that creates the node
	 * @param parent
	 *            the parent of the creating node
	 * @return the created node
	 */
	@Override
	Node createNode(RTree tree, Node parent) {
		return new MemoryBasedNode(parent, maximumEntries);
	}

	/**
	 * Getter method for root of the RTree.
	 * 
	 * @return the root of the RTree
	 */
	@Override
	Node getRoot() {
		return root;
	}

	/**
	 * Sets the node as root of the RTree.
	 * 
	 * @param newRoot
	 *            the node to be set
	 */
	@Override
	void setRoot(Node newRoot) {
		root = (MemoryBasedNode) newRoot;
	}

	/**
	 * Returns all Geographic Features that this RTree includes in the form
	 * of a GeographicFeatureArray, if storing of geographic features is
	 * enabled, and null otherwise.
	 * 
	 * @return null if storing of geographic features is disabled for this
	 *         rtree, else returns all Geographic Features that this RTree
	 *         includes in the form of a GeographicFeatureArray.
	 */
	@Override
	public GeographicFeatureArray getGeographicFeatures() {
		if (storeFeatures) {
			if (features != null) {
				return (GeographicFeatureArray) features.clone();
			}
		}
		return null;
	}

	/**
	 * Returns true if this object stores geographic features.
	 * 
	 * @return true if this object stores geographic features.
	 */
	@Override
	public boolean isStoringGeographicFeatures() {
		return storeFeatures;
	}

	/**
	 * The number of Geographic Features indexed by the tree.
	 * 
	 * @return the number of Geographic Features indexed by the tree
	 */
	@Override
	public int getGeographicFeatureCount() {
		if (features == null && ids == null) {
			return 0;
		}
		if (storeFeatures) {
			return features.size();
		} else {
			return ids.size();
		}
	}

	/**
	 * Returns the stored geographic feature with the given id, or null if
	 * there is none or the tree does not store geographic features.
	 * 
	 * @param id
	 *            the id of the geographic feature
	 */
	@Override
	public GeographicFeature getGeographicFeature(int id) {
		if (storeFeatures && featureMap != null) {
			return (GeographicFeature) featureMap.get(id);
		}
		return null; // there is an id but not a reference to the geographic
						// feature
	}

	/**
	 * Returns true if the tree holds a geographic feature with the given id.
	 * 
	 * @param id
	 *            the id of the geographic feature
	 */
	@Override
	public boolean containsID(int id) {
		if (storeFeatures) {
			if (featureMap != null) {
				return featureMap.containsKey(id);
			}
		} else {
			if (ids != null) {
				return ids.contains(id);
			}
		}
		return false;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		reconstruction.lock();
		try {
			out.writeByte(1); // version number
			out.writeBoolean(storeFeatures);
			out.writeObject(root);
		} finally {
			reconstruction.unlock();
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		reconstruction.lock();
		try {
			@SuppressWarnings("unused")
			byte version = in.readByte(); // version number, currently ignored
			storeFeatures = in.readBoolean();
			root = (MemoryBasedNode) in.readObject();
			if (storeFeatures) {
				features = new GeographicFeatureArray(true);
				featureMap = new TIntObjectHashMap();
			} else {
				ids = new TIntHashSet();
			}
			restoreEntries(root);
		} finally {
			reconstruction.unlock();
		}
	}

	private void restoreEntries(Node root) {
		int entries = root.getNumberOfEntries();
		for (int i = 0; i < entries; i++) {
			Entry entry = root.getEntry(i);
			if (entry.isLeafEntry()) {
				if (storeFeatures) {
					CollectionItem feature = (CollectionItem) entry.getContent();
					features.add(feature);
					featureMap.put(feature.getID(), feature);
				} else {
					Integer id = (Integer) entry.getContent();
					ids.add(id);
				}
			} else {
				Node childNode = (Node) entry.getContent();
				restoreEntries(childNode);
			}
		}
	}

}
