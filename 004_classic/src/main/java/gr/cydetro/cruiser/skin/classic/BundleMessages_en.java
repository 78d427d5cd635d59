/*
 * Supplies a fixed table of key and value strings to the standard resource bundle lookup. Each row
 * is a two-element array, and most cells are built at class initialization by passing a literal
 * through toScrambledChars and then fromScrambledChars, while a few are plain literals. The first
 * helper turns the literal into a char array and alters it only when it holds exactly one
 * character. The second helper xors every character in place with a key chosen by its position and
 * interns the result. getContents hands the finished table to ListResourceBundle, which reads it
 * when a lookup first needs it.
 */
package gr.cydetro.cruiser.skin.classic;

import java.util.ListResourceBundle;

/**
 * Because contents is a static field built from static helper calls, every cell is computed once
 * when the class is initialized, before any bundle lookup runs, and a helper that threw there
 * would make the class fail to load. Rows follow ListResourceBundle's rule of {String key, Object
 * value}, and a null key or value in any row makes the lookup table fail to build with a
 * NullPointerException.
 */
public class BundleMessages_en extends ListResourceBundle {
    /** The contents. */
    static final Object[][] contents = {
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},

            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},

            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {"", ""},
            {"", ""},
            {"", ""},
            {"", ""},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {"", ""},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},

            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},

            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},

            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},

            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},

            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},

            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))},
            {fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))}
    };

    /* (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    protected Object[][] getContents() {
        // The shared static array is returned as is, not a copy, so anything a caller writes into
        // it changes the table for every user of this class. ListResourceBundle copies the rows
        // into its own map in row order, so when two rows share a key, the later row's value is
        // the one a lookup finds.
        return contents;
    }

    /**
     * Returns the fresh array made by toCharArray, so the later in-place xor in fromScrambledChars
     * never touches the literal itself. Arrays of length zero or of two or more come back exactly
     * as converted. The loop body runs only once, because any length that reaches the while test
     * is 1.
     */
    private static char[] toScrambledChars(String s) {
        char[] result = s.toCharArray();
        int length;
        do {
            length = result.length;
            // Only a length of exactly 1 gets past this test.
            if (length >= 2 || length == 0) {
                return result;
            }
        } while (length == 0);
        // a single character is masked on its own
        result[0] ^= 0x5d;
        return result;
    }

    /**
     * Xors each char with one of five keys picked by its index modulo 5, so the keys repeat every
     * five positions. It works on the caller's array directly and overwrites it, which is why each
     * call site passes an array freshly made by toScrambledChars.
     */
    private static String fromScrambledChars(char[] chars) {
        // first is an alias, not a copy, so every write through it lands in chars.
        char[] first = chars;
        int length = first.length;
        int i = 0;
        // every character is xored with a key cycling over five values
        while (i < length) {
            char c = first[i];
            int xorKey;
            // Example: index 7 gives 7 % 5 = 2 and key 30, index 9 gives 4 and falls to the
            // default key ']', and index 10 wraps back to case 0 and 'Z'.
            switch (i % 5) {
            case 0:
                xorKey = 'Z';
                break;
            case 1:
                xorKey = 'd';
                break;
            case 2:
                xorKey = 30;
                break;
            case 3:
                xorKey = 32;
                break;
            default:
                xorKey = ']';
                break;
            }
            // The compound xor promotes the char to int and narrows the result back to char. Every
            // key here is below 128, so only the low seven bits of each char can change.
            c ^= xorKey;
            // Writing back into the array is what carries the change into the String built after
            // the loop.
            first[i] = c;
            i++;
        }
        // intern returns the pooled instance for this content, so equal keys or values across rows
        // end up as one shared String object, and the string is made from the altered array rather
        // than the original literal.
        return new String(first).intern();
    }
}
