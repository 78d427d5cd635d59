/*
 * Serves localized user-layer messages. getMessage loads the default-locale bundle for this class
 * on first use and caches it in a static field. setLocale replaces that cached bundle, so every
 * later getMessage call reads from the new locale's table until setLocale is called again.
 */
package gr.cydetro.map.model;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class BundleUserLayer extends ListResourceBundle{
    
    /**
     * Cached bundle shared by all callers; it stays null until getMessage or setLocale fills it.
     */
    private static ResourceBundle s_d_bundle;

    
    /**
     * The base bundle reuses the English table, so a key missing from another locale's table falls
     * back to the English text.
     */
    protected Object[][] getContents() {
        return gr.cydetro.map.model.BundleUserLayer_en.contents;
}

    final static public String SRC_VERSION_INFO;

    // the version text is stored XOR-encoded
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:  key = 24; break;
                case 1:  key = 23; break;
                case 2:  key = 20; break;
                case 3:  key = 39; break;
                default: key = 78; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        SRC_VERSION_INFO = new String(chars).intern();
    }

    /**
     * @param key 
     * @return the message stored under the key in the current bundle
     */
    static public String getMessage(String key){
    	if(s_d_bundle == null){
    		// The bundle is loaded lazily with the default locale, so an earlier setLocale call is
    		// never overwritten here.
    		s_d_bundle = ResourceBundle.getBundle(BundleUserLayer.class.getName());
    	}
        return s_d_bundle.getString(key);
    }
    /**
     * set the message bundle
     * @param locale_e
     */
    static public void setLocale(Locale locale_e){
        s_d_bundle  = ResourceBundle.getBundle(BundleUserLayer.class.getName(),locale_e) ;
    }


}
