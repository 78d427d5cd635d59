/*
 * Keeps the latest characters in a fixed array, newest at index 0; each push shifts the others up
 * and drops the oldest.
 */
package gr.cydetro.earthmodel.interaction;

class CharShiftBuffer {
	private char[] buffer;
	final DefaultUserInteractionController controller;
	private int capacity;

	CharShiftBuffer(DefaultUserInteractionController controller, int capacity) {
		this.controller = controller;
		this.capacity = capacity;
		this.buffer = new char[capacity];
	}

	void pushChar(char c) {
		System.arraycopy(this.buffer, 0, this.buffer, 1, (this.capacity - 1));
		this.buffer[0] = c;
	}
}
