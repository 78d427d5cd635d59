/*
 * Gives both selection-shape callbacks empty bodies, so a subclass overrides only those it needs.
 */
package gr.cydetro.mapBoard.event;

public abstract class MapBoardSelectionShapeAdapter implements MapBoardSelectionShapeListener {
    public static final String SRC_VERSION_INFO = decode("", new int[] {59, 75, 59, 99, 54});

    /**
     * Reverses the per-position XOR applied to the given text.
     */
    private static String decode(String text, int[] key) {
        // Each character is XORed with the key entry at its index modulo the key length, so index
        // 6 with a five-entry key uses entry 1.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    public void selectionShapeAdded(MapBoardSelectionShapeEvent evt) {}
	public void selectionShapeRemoved(MapBoardSelectionShapeEvent evt) {}
}
