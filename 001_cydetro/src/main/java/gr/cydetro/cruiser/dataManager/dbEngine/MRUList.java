package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.utils.storage.NoSuchKeyException;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This class implements most recently used list with a fixed size
 */
public class MRUList<T> implements Externalizable {

	/* This hashmap contains the entries that are containing the objects */
	HashMap<T, MRUEntry<T>> entries = new HashMap<T, MRUEntry<T>>();

	/* The maximum size of the list */
	int maxSize;

	/* The least recently used object */
	MRUEntry<T> head;

	/* The most recently used object */
	MRUEntry<T> tail;

	/* The listeners of this list */
	private CopyOnWriteArraySet<MRUListListener<T>> listeners = new CopyOnWriteArraySet<MRUListListener<T>>();
	private static final long serialVersionUID	= 18052003L;

	/* Constructs an empty list with MAX_INT as maximum size */
	public MRUList() {
		this(Integer.MAX_VALUE);
	}

	/**
	 * Constructs an empty list with the specified maximum size
	 * 
	 * @param maxSize
	 */
	public MRUList(int maxSize) {
		if (maxSize <= 0)
			throw new IllegalArgumentException(strings[0]);
		this.maxSize = maxSize;
	}

	/**
	 * Adds a listener to the list
	 * 
	 * @param listener
	 */
	public void addListener(MRUListListener<T> listener) {
		listeners.add(listener);
	}

	/**
	 * Removes a listener from the list
	 * 
	 * @param listener
	 */
	public void removeListener(MRUListListener<T> listener) {
		listeners.remove(listener);
	}

	/**
	 * Sets the most recently used object to the given object
	 * 
	 * @param o
	 */
	public synchronized void put(T o) {
		MRUEntry<T> entry = entries.get(o);
		if (entry != null) {
			touchEntry(entry);
			// The object is already in the list
			return;
		}
		if (this.entries.size() == maxSize) {
			entry = purgeEntry();
			// We just replace the old data
			entry.setData(o);
		} else {
			// Create a new entry
			entry = new MRUEntry<T>(o);
		}
		addEntry(entry);
		entries.put((T) entry.getData(), entry);
	}

	/**
	 * Removes an object from the list
	 * 
	 * @param o
	 */
	public synchronized void remove(T o) {
		MRUEntry<T> entry = entries.get(o);
		if (entry != null) {
			removeEntry(entry);
			entries.remove(entry.getData());
		}
	}

	/**
	 * Removes all data from the list
	 */
	public synchronized void removeAll() {
		entries = new HashMap<T, MRUEntry<T>>();
		head = null;
		tail = null;
	}

	/**
	 * @return true if the list contains the given o
	 * @param o
	 */
	public synchronized boolean contains(T o) {
		return entries.containsKey(o);
	}

	/**
	 * Inserts an object to the list
	 * 
	 * @param entry
	 */
	protected void addEntry(MRUEntry<T> entry) {
		MRUEntry<T> e = head;
		if (e == null) {
			head = entry;
			tail = entry;
			return;
		}
		tail.setNext(entry);
		entry.setPrevious(tail);
		tail = entry;
	}

	/**
	 * Removes an object from the list
	 * 
	 * @param entry
	 */
	protected void removeEntry(MRUEntry<T> entry) {
		MRUEntry<T> e = entry;
		if (e == head)
			head = entry.getNext();

		e = tail;
		if (e == entry)
			tail = entry.getPrevious();

		e = entry.getPrevious();
		MRUEntry<T> e2 = entry.getNext();
		if (e != null) {
			e.setNext(e2);
		}

		if (e2 != null) {
			e2.setPrevious(e);
		}
		entry.setPrevious(null);
		entry.setNext(null);
	}

	/**
	 * Touches the given entry, means it takes it as the most recently used o
	 */
	public void touchEntry(MRUEntry<T> entry) {
		if (tail == entry) {
			return;
		}
		removeEntry(entry);
		addEntry(entry);
	}

	/**
	 * Touches the given key, means it takes it as the most recently used o
	 */
	protected void touch(Object key) {
		MRUEntry<T> entry = entries.get(key);
		if (tail == entry) {
			return;
		}
		if (entry != null) {
			removeEntry(entry);
			addEntry(entry);
		}
	}

	/**
	 * Purges the least recently used object and at the same time returns its entry
	 * 
	 * @return the purged entry
	 */
	protected MRUEntry<T> purgeEntry() {
		MRUEntry<T> entry = head;
		removeEntry(entry);
		entries.remove(entry.getData());
		for (MRUListListener<T> listener : listeners) {
			listener.entryPurged(entry.getData());
		}
		entry.setData((Object) null);
		return entry;
	}

	/**
	 * reads the state of this model form an Externalizable object.
	 * 
	 * @param in
	 *            ObjectInput the dataSource to get the object from.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		StorageStructure s = (StorageStructure) in.readObject();
		try {
			maxSize = s.getInteger(strings[2]);
		} catch (NoSuchKeyException nske) {
			nske.printStackTrace();
		}
		ArrayList<T> count = (ArrayList<T>) s.get(strings[1]);
		int i = 0;
		int num = count.size();
		while (i < num) {
			put(count.get(i));
			i++;
		}
	}

	/**
	 * writes a representation of this model to an Externalizable object.
	 * 
	 * @param out
	 *            ObjectOutput the dataDestination to write the state to.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		PrimitiveHashMap s = new PrimitiveHashMap();
		s.put(strings[2], (int) maxSize);
		ArrayList<T> dataOrder = new ArrayList<T>();
		MRUEntry<T> entry = head;
		while (entry != null) {
			dataOrder.add(entry.getData());
			entry = entry.getNext();
		}
		s.put(strings[1], dataOrder);
		out.writeObject(s);
	}

	/* XOR-encoded string constants */
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "" };
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 23;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			encoded[n] = new String(chars).intern();
		}
		strings = encoded;
	}
}
