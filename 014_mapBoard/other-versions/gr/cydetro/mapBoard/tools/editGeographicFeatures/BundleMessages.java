package gr.cydetro.mapBoard.tools.editGeographicFeatures;

//CHECKSTYLE:OFF
public class BundleMessages extends java.util.ListResourceBundle {

    private static java.util.ResourceBundle bundle;
    public static final String SRC_VERSION_INFO;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int offset = 0;
        // every character is XOR-ed with a five-character repeating key
        for (int done = 0; done == 0; done = length <= offset ? 1 : 0) {
            chars[offset] = (char) (chars[offset] ^ "M\u000e\u007fQ\u0018".charAt(offset % 5));
            offset++;
        }
        SRC_VERSION_INFO = new String(chars).intern();
    }

    @Override
    protected Object[][] getContents() {
        return BundleMessages_en.contents;
    }

    public static String getMessage(final String key) {
        if (bundle == null) {
            bundle = java.util.ResourceBundle.getBundle(BundleMessages.class.getName());
        }
        return bundle.getString(key);
    }

    public static void setLocale(final java.util.Locale locale) {
        bundle = java.util.ResourceBundle.getBundle(BundleMessages.class.getName(), locale);
    }
}
//CHECKSTYLE:ON
