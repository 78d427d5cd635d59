/*
 * Pairs a display name with an href, and toString shows only the name. It also holds parseState, a
 * static value shared across the program that FileAttachment's extract methods read and that
 * extractName can raise.
 */
package gr.cydetro.map.model.uri;

public class HREF {
    public static int parseState;
    public String href;
    public String name;
    public static final String SRC_VERSION_INFO;
    static{
        // Computed once at class load, using a five-value key that differs from FileAttachment's.
        SRC_VERSION_INFO=charsToString("".toCharArray());
    }
    public HREF(String name, String href){
        this.name = name;
        this.href = href;
    }
    @Override
    public String toString(){
        return name;
    }

    // Decodes a literal by flipping every char with a repeating five-value key.
    private static String charsToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {

            switch (i % 5) {
                case 0:
                    chars[i] ^= (0x44);
                    break;
                case 1:
                    chars[i] ^= (0x13);
                    break;
                case 2:
                    chars[i] ^= (0x5D);
                    break;
                case 3:
                    chars[i] ^= (0x77);
                    break;
                default:
                    chars[i] ^= (0x3A);
                    break;
            }
        }
        // The result is interned, so equal text yields one shared instance.
        return new String (chars).intern();
    }
}
