/*
 * Supplies a Greek-locale ListResourceBundle whose key/value table is built once, during class
 * initialization, by running each string through two XOR passes: toScrambledChars first, then
 * unscrambleString. ResourceBundle lookup finds this class through the _el suffix on the base name
 * and reads the pairs through getContents. The two helpers must run in that order on each string,
 * because the first only changes one-character strings while the second XORs every position with a
 * five-step key. Rows written as plain literals skip both passes and are stored exactly as
 * written.
 */
package gr.cydetro.cruiser.skin.classic;

import java.util.ListResourceBundle;

/**
 * Holds no instance state; every instance serves the same static table, so two loads of this
 * bundle see identical pairs.
 */
public class BundleMessages_el extends ListResourceBundle {

    /**
     * ListResourceBundle calls this to build its lookup map, reading each inner array as a pair
     * with the key at index 0 and the value at index 1.
     */
    @Override
    protected Object[][] getContents() {
        // Returns the shared static array itself rather than a copy, so a caller that wrote into
        // it would change what later bundle loads see.
        return messages;
    }

    /**
     * Each row is one key/value pair and must have exactly two String elements. Both helpers read
     * no static fields, so the initializer can call them even though they are declared after this
     * array.
     */
    static final Object[][] messages = {
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {"", ""}, {"", ""}, {"", ""}, {"", ""},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))}, {"", ""},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))},
        {unscrambleString(toScrambledChars("")),
         unscrambleString(toScrambledChars(""))}
    };

    // Strings shorter than two characters get their first character XORed with 0x0a.
    private static char[] toScrambledChars(String word) {
        // toCharArray gives a fresh array, so changing it here and in unscrambleString never
        // alters the source String.
        char[] wordChars = word.toCharArray();

        // The loop body runs only once: lengths of 0 or two and more return at once, and a length
        // of 1 falls through, which makes the loop condition false.
        int wordLength;
        do {
            wordLength = wordChars.length;
            // Empty arrays and arrays of two or more characters go back unchanged, so only a
            // one-character input reaches the XOR below.
            if (wordLength >= 2 || wordLength == 0) {
                return wordChars;
            }
        } while (wordLength == 0);

        // For a one-character word the net change after both passes is 0x0a here and then 123 at
        // index 0 in unscrambleString, which combine to 123 ^ 10 = 113 (0x7B ^ 0x0A = 0x71).
        wordChars[0] ^= 0xa;
        return wordChars;
    }

    // XORs every character with a key that repeats every five positions.
    private static String unscrambleString(char[] word) {
        // Aliases the caller's array, so the XOR is done in place and the array passed in holds
        // the result afterwards.
        char[] wordChars = word;

        // An empty array skips the loop entirely and gives a zero-length String.
        int i = 0, wordLength = wordChars.length;

        while (i < wordLength) {
            char currChar = wordChars[i];
            // The key cycles 123, 75, 92, 114, 10 by position modulo 5; for example index 7 gives
            // 7 % 5 = 2 and is XORed with 92, and index 10 returns to 123. XOR with a key below
            // 128 changes only the low seven bits, so characters above that range keep their high
            // bits.
            switch (i % 5) {
                case 0:
                    currChar ^= 123;
                    break;
                case 1:
                    currChar ^= 75;
                    break;
                case 2:
                    currChar ^= 92;
                    break;
                case 3:
                    currChar ^= 114;
                    break;
                case 4:
                    currChar ^= 10;
                    break;
            }
            // The XOR works on the int-promoted copy, and the compound assignment narrows it back
            // to char before it is stored, so each position is written exactly once.
            wordChars[i] = currChar;
            ++i;
        }

        // Interning hands back the pooled instance, so equal keys and values built here share one
        // String object with any equal literal elsewhere in the program.
        return new String(wordChars).intern();
    }
}
