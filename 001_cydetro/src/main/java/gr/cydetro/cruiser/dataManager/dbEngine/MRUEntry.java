/*
 * Holds one value and links to its neighbouring entries, both null at first; each setter changes
 * only this entry, so the neighbour's opposite link must be set separately.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

/**
 * A node of the doubly linked list of an {@link MRUList}.
 */
public class MRUEntry<T> {

	private T data;

	private MRUEntry<T> next = null;

	private MRUEntry<T> previous = null;

	public MRUEntry(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	@SuppressWarnings("unchecked")
	public void setData(Object data) {
		// The cast is unchecked, so a value of another type is stored without error and fails only
		// where the result of getData is used as T.
		this.data = (T) data;
	}

	public MRUEntry<T> getNext() {
		return next;
	}

	public void setNext(MRUEntry<T> next) {
		this.next = next;
	}

	public MRUEntry<T> getPrevious() {
		return previous;
	}

	public void setPrevious(MRUEntry<T> previous) {
		this.previous = previous;
	}
}
