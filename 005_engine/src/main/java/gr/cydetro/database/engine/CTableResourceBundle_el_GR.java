/*
 * Builds a table of key/value string pairs for Java's ResourceBundle lookup. Each key and value is
 * stored encoded and restored when the class initializes. decodeChars first adjusts one-character
 * inputs, then decodeString XORs every character with a position-dependent key and interns the
 * result. The decoded table is built once in the static initializer and handed back by
 * getContents, which ListResourceBundle calls to fill its lookup map. Both helpers use only locals
 * and their argument arrays, so they can run during static initialization before any other field
 * is set.
 */
package gr.cydetro.database.engine;

import java.util.ListResourceBundle;

/**
 * The _el_GR suffix lets ResourceBundle.getBundle select this class when the requested locale has
 * language el and country GR. For keys not found here, lookup continues in whatever parent bundle
 * getBundle links in.
 */
public class CTableResourceBundle_el_GR extends ListResourceBundle {

	@Override
	public Object[][] getContents() {
		// Returns the shared static array itself, not a copy, so any change a caller makes to it
		// would alter later lookups.
		return contents;
	}

	/**
	 * Each row is {key, value}. ListResourceBundle casts the key to String and rejects a null key
	 * or value with NullPointerException; decodeString always returns a non-null String, so that
	 * never happens here. If two rows decode to the same key, the later row overwrites the earlier
	 * one in the lookup map. Rows are decoded in order during class initialization, and an
	 * exception from either helper would surface as ExceptionInInitializerError and the class
	 * would not load.
	 */
	static final Object[][] contents = {
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) },
		{ decodeString(decodeChars("")), decodeString(decodeChars("")) }
	};

	// Second decoding step: XORs every character with a repeating five-value key.
	private static String decodeString(char[] chars) {
		// An empty array returns early as a fresh String that is not interned. This also keeps the
		// loop below from reading element 0 of an empty array.
		if (chars.length == 0) return new String(chars);
		int length = chars.length;
		int index = 0;
		int limit = length;
		// buffer aliases the argument, so the XOR happens in place and the caller's array is
		// changed. decodeChars always passes a fresh array, so no literal is affected.
		char[] buffer = chars;
		int checkEnd;
		// checkEnd decides whether the first pass tests for the end or decodes straight away. With
		// length 1 it decodes index 0 first. With a longer array it first tests 0 < length. Either
		// way, each index from 0 to length - 1 is decoded exactly once.
		if (length <= 1) {
			checkEnd = 0;
		} else {
			checkEnd = 1;
		}
		while (true) {
			if (checkEnd != 0) {
				if (limit <= index) {
					// Interning makes equal decoded keys and values share one String instance
					// across all rows of the table.
					return new String(buffer).intern();
				}
				checkEnd = 0;
				continue;
			}
			char[] target = buffer;
			int position = index;
			while (true) {
				char c = target[position];
				int key;
				// The key cycles with the character's index. For example, index 7 gives 7 % 5 = 2,
				// so key 121, and index 10 wraps back to key 70.
				switch (index % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 95;
					break;
				}
				// XOR with a fixed key is its own inverse, so applying the same pass twice to one
				// array would give back the input.
				target[position] = (char) (c ^ key);
				// index advances before the end test, so after decoding the last character index
				// equals limit and the next outer pass returns.
				index++;
				// limit equals the array length, which is non-zero after the early return, so this
				// branch is always taken. One character is decoded per outer pass before the end
				// is checked again.
				if (limit != 0) {
					checkEnd = 1;
					break;
				}
				target = buffer;
				position = limit;
			}
		}
	}

	// First decoding step: single-character strings get their character XORed with 0x5f.
	private static char[] decodeChars(String s) {
		// A zero-length input returns a new zero-length array without calling toCharArray.
		if (s.length() == 0) return new char[0];
		// toCharArray gives a fresh array, so the in-place XORs here and in decodeString never
		// change the string passed in.
		char[] chars = s.toCharArray();
		char[] current = chars;
		int length;
		char[] result;
		// The loop body runs once. Inputs of two or more characters return unchanged at once. A
		// one-character input fails length == 0 and leaves the loop with its single-element array.
		do {
			length = current.length;
			result = chars;
			if (length >= 2) {
				// Multi-character inputs skip this step entirely and get only the five-value cycle
				// in decodeString.
				return result;
			}
			chars = result;
			current = result;
		} while (length == 0);
		result = chars;
		// Only one-character inputs reach here, so that character goes through two XORs: 0x5f
		// here, then 70 in decodeString at index 0. The combined mask is 95 ^ 70 = 25; for
		// example, code 65 ends as 65 ^ 25 = 88.
		current[0] ^= 0x5f;
		// result and current refer to the same array as chars, so the XOR just applied is what the
		// caller receives.
		return result;
	}
}
