/*
 * Holds the Greek-locale table of seven key/text pairs. Each key and text is stored XOR-encoded
 * and decoded once, when the class loads. ResourceBundle lookups then read the decoded pairs
 * through getContents.
 */
package gr.cydetro.map.model;

import java.util.ListResourceBundle;

public class BundleUserLayer_el extends ListResourceBundle{

    final static public String SRC_VERSION_INFO = xorString(xorChars(""));
    
    static final Object[][] contents =
    {
        {xorString(xorChars("")), xorString(xorChars(""))},
        {xorString(xorChars("")), xorString(xorChars(""))},
        {xorString(xorChars("")), xorString(xorChars(""))},
        {xorString(xorChars("")), xorString(xorChars(""))},
        {xorString(xorChars("")), xorString(xorChars(""))},
        {xorString(xorChars("")), xorString(xorChars(""))},
        {xorString(xorChars("")), xorString(xorChars(""))},
    };
    
    protected Object[][] getContents() {
        return contents;
    }

    // single-character strings get an extra key on their only char
    private static char[] xorChars(String s){
        char[] chars = s.toCharArray();
        // Such a char gets 0x6b here and the index-0 key 0x71 in xorString, a net XOR of 0x1a.
        if (chars.length == 1) {
            chars[0] ^= 0x6b;
        }
        return chars;
    }
    
    /**
     * Decodes in place by XORing each char with a key that cycles every five positions, then
     * interns the result so equal decoded strings share one instance.
     */
    private static String xorString(char[] chars){
        int i = 0;
        do {
            chars[i] = (char)(chars[i] ^ xorKey(i%5));
            i++;
        } while (i < chars.length);
        return (new String(chars)).intern();
    }

    /**
     * Maps a position modulo 5 to its key; char index 7, for example, gives 7 % 5 = 2 and key
     * 0x32.
     */
    private static int xorKey(int keyIndex) {
        int key = 0;
        switch(keyIndex){
            case 0:  key = 0x71; break;
            case 1:  key = 0x3d; break;
            case 2:  key = 0x32; break;
            case 3:  key = 0x7e; break;
            default: key = 0x6b; break;
        }
        return key;
    }

}
