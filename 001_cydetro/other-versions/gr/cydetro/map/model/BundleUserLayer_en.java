/*
 * Holds the English table of seven key/text pairs, which the base bundle also returns as its own
 * contents. Each key and text is stored XOR-encoded and decoded once, when the class loads,
 * through xorChars and then xorString.
 */
package gr.cydetro.map.model;

import java.util.ListResourceBundle;

public class BundleUserLayer_en extends ListResourceBundle{

    final static public String SRC_VERSION_INFO = xorString(xorChars(""));

    
    static final Object[][] contents =
    {
        {xorString(xorChars("")), xorString(xorChars(""))},//1 
        {xorString(xorChars("")), xorString(xorChars(""))},//2
        {xorString(xorChars("")), xorString(xorChars(""))},//3
        {xorString(xorChars("")), xorString(xorChars(""))},//4
        {xorString(xorChars("")), xorString(xorChars(""))},//5
        {xorString(xorChars("")), xorString(xorChars(""))},//6
        {xorString(xorChars("")), xorString(xorChars(""))}//7
    };
    
    protected Object[][] getContents() {
        return contents;
    }

    // single-character strings get an extra key on their only char
    private static char[] xorChars(String s){
        char[] chars = s.toCharArray();
        // Such a char gets 0x3b here and the index-0 key 0x20 in xorString, a net XOR of 0x1b.
        if (chars.length == 1) {
            chars[0] ^= 0x3b;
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
     * Maps a position modulo 5 to its key; char index 8, for example, gives 8 % 5 = 3 and key
     * 0x0e.
     */
    private static int xorKey(int keyIndex) {
        int key = 0;
        switch(keyIndex){
            case 0:  key = 0x20; break;
            case 1:  key = 0x66; break;
            case 2:  key = 0x1f; break;
            case 3:  key = 0x0e; break;
            default: key = 0x3b; break;
        }
        return key;
    }
}
