/*
 * Carries the EditShape tied to a selection-shape change, next to the source that EventObject
 * keeps; the shape is set once in the constructor and only read afterwards.
 */
package gr.cydetro.mapBoard.event;

import gr.cydetro.mapBoard.editing.EditShape;

import java.util.EventObject;

public class MapBoardSelectionShapeEvent extends EventObject {
	private EditShape selectionShape;
    public static final String SRC_VERSION_INFO = decode("", new int[] {41, 28, 42, 98, 17});

    /**
     * Reverses the per-position XOR applied to the given text.
     */
    private static String decode(String text, int[] key) {
        // Cycles through the key by position modulo its length, then interns the result.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }
    
	public MapBoardSelectionShapeEvent(Object source, EditShape selectionShape) {
		super(source);
		this.selectionShape = selectionShape;
	}

	public EditShape getSelectionShape() {
		return selectionShape;
	}
}
