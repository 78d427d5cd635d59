/*
 * Carries an event source together with an editing flag and an integer of modifiers, both fixed at
 * construction and read back through the two getters.
 */
package gr.cydetro.mapBoard.editing;

import java.util.EventObject;

public class ShapeEvent extends EventObject
{
	private boolean editing;
	private int modifiers;
	public static final String SRC_VERSION_INFO;

	static {
		// the version info is stored XOR-encoded
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 48; break;
			case 1: key = 11; break;
			case 2: key = 45; break;
			case 3: key = 74; break;
			default: key = 35; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		SRC_VERSION_INFO = new String(chars).intern();
	}
	/**
	 * Leaves modifiers at zero, so getModifiers returns 0 for events built this way.
	 */
	public ShapeEvent(Object source, boolean editing) {
		super(source);
		this.editing=editing;
		this.modifiers=0;
	}
	/**
	 * Stores modifiers exactly as given, with no range check.
	 */
	public ShapeEvent(Object source, boolean editing, int modifiers) {
		super(source);
		this.editing=editing;
		this.modifiers=modifiers;
	}
	/**
	 * @return the editing
	 */
	public boolean isEditing() {
		return editing;
	}
	public int getModifiers() {
		return modifiers;
	}

}
