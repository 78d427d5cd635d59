/*
 * Supplies a fixed list-based resource bundle whose keys and values are built once, during class
 * initialization. Each literal first goes through unmaskChars, which changes only one-character
 * input, and the resulting array then goes to unmaskString, which XORs every character with a
 * repeating five-character key and interns the result. Because both the version field and the
 * contents table are static final, all of this work finishes before getContents can be called, and
 * the bundle machinery then answers lookups from the returned pairs.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

/**
 * The name ends in a locale suffix, so ResourceBundle.getBundle can choose this class as the
 * candidate for that locale when the bundle family of the base name is requested.
 */
public class BundleMessages_el extends java.util.ListResourceBundle {

    /**
     * Static initializers run in textual order, so this field is decoded before the contents
     * table, through the same two-step chain.
     */
    public static final String SRC_VERSION_INFO = BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""));
    /**
     * Each inner array is one pair with the key first and the message second, the layout
     * ListResourceBundle expects; key and message both pass through the same decode chain.
     */
    private static final Object[][] contents = new Object[][]{
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))},
        {BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars("")), BundleMessages_el.unmaskString(BundleMessages_el.unmaskChars(""))}};

    @Override
    protected Object[][] getContents() {
        // Returns the static array itself rather than a copy; ListResourceBundle reads it to build
        // its own lookup table.
        return contents;
    }

    private static char[] unmaskChars(final String s) {
        // toCharArray returns a fresh array, so the in-place edits below never touch the literal
        // itself.
        char[] data = s.toCharArray();
        // Input of two or more characters passes through untouched; only the one-character case is
        // altered.
        if (data.length >= 2) {
            return data;
        }
        // a single character is additionally XOR-ed with a fixed value
        if (data.length != 0) {
            // XOR with the same constant is its own inverse, so applying this step twice to a
            // character restores it.
            data[0] = (char) (0x6b ^ data[0]);
        }
        // An empty array reaches this line unchanged.
        return data;
    }

    /**
     * Works in place on the array it is given, so the caller's array also holds the decoded
     * characters afterwards.
     */
    private static String unmaskString(final char[] chars) {
        int length = chars.length;
        // offset both indexes the array and picks the key character through offset % 5; for a
        // seven-character array, offsets 0 to 4 use key characters 0 to 4, and offsets 5 and 6
        // wrap back to key characters 0 and 1.
        int offset = 0;
        // every character is XOR-ed with a five-character repeating key
        for (int done = 0; done == 0; done = length <= offset ? 1 : 0) {
            chars[offset] = (char) (chars[offset] ^ "Hr\u0012>k".charAt(offset % 5));
            // The increment happens after the XOR and before the length <= offset test, so the
            // loop stops right after index length - 1 has been processed.
            offset++;
        }
        // intern returns the pooled instance, so equal decoded strings share a single String
        // object.
        return new String(chars).intern();
    }
}
