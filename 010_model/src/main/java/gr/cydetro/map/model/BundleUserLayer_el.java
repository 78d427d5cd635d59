/*
 * Supplies the table that ResourceBundle lookup picks for the el locale: seven key/value string
 * pairs built once at class load, with each stored string passing through toChars and then decode,
 * and getContents returning that shared array.
 */
package gr.cydetro.map.model;

import java.util.ListResourceBundle;

public class BundleUserLayer_el extends ListResourceBundle {
	

	public static final String SRC_VERSION_INFO = decode(toChars(""));
	
	static final Object[][] contents = {
	    		{decode(toChars("")), decode(toChars(""))},
	    		{decode(toChars("")), decode(toChars(""))},
	    		{decode(toChars("")), decode(toChars(""))},
	    		{decode(toChars("")), decode(toChars(""))},
	    		{decode(toChars("")), decode(toChars(""))},
	    		{decode(toChars("")), decode(toChars(""))},
	    		{decode(toChars("")), decode(toChars(""))}
	    };
	
	@Override
	protected Object[][] getContents() {
		return contents;
	}

	/** Single-character constants carry an extra XOR on their only character. */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// Strings of any other length, including empty ones, reach decode unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x2c;
		}
		return chars;
	}

	/** Decodes a string constant that is stored XOR-scrambled. */
	private static String decode(char[] chars) {
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0: key = 117; break;
				case 1: key = 88; break;
				case 2: key = 45; break;
				case 3: key = 31; break;
				default: key = 44; break;
			}
			// The array from toChars is changed in place, and the key depends only on the index
			// mod 5.
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
}
