package gr.cydetro.map.model.event;

import gr.cydetro.map.model.geofeature.AbstractGeographicFeature;

import java.awt.AWTEvent;

public class RegionEvent extends AWTEvent {
    
    /********************************************************************
     *                      Instance Fields                             *
     ********************************************************************/
    private Object oldValue;
    private Object newValue;
    private boolean more;
    
    /********************************************************************
     *                      Public Constants                            *
     ********************************************************************/
    public static final int RESERVED_ID_MIN         = 2000;
    public static final int RENAMED                 = RESERVED_ID_MIN + 1;
    public static final int BOUNDS_CHANGED          = RESERVED_ID_MIN + 2;
    public static final int OPTICAL_BOUNDS_CHANGED  = RESERVED_ID_MIN + 3;
    public static final int LAYER_ADDED             = RESERVED_ID_MIN + 4;
    public static final int LAYER_REMOVED           = RESERVED_ID_MIN + 5;
    public static final int SCALE_CHANGED           = RESERVED_ID_MIN + 6;
    public static final int ORIENTATION_CHANGED     = RESERVED_ID_MIN + 7;
    public static final int COORDINATE_SYSTEM_CHANGED = RESERVED_ID_MIN + 8;
    public static final int LINK_CHANGED            = RESERVED_ID_MIN + 9;
    public static final int CHILD_ADDED             = RESERVED_ID_MIN + 10;
    public static final int CHILD_REMOVED           = RESERVED_ID_MIN + 11;
    public static final int RESERVED_ID_MAX         = 3000;
    public static final String SRC_VERSION_INFO = decode("");
    
    /**
     * XORs each character of the stored text with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /***************************************************************************
     *                     Constructors                                        *
     **************************************************************************/

    public RegionEvent(Object source, int id) {
        super(source, id);
        more = false;
    }
    
    /**
     * -  This constructor also allows specification of supplemental information
     * that there will be several more event notifications related to the same change.
     * @param source
     * @param id
     * @param more
     */
    public RegionEvent(Object source, int id, boolean more) {
        super(source, id);
        this.more = more;
    }

    public RegionEvent(Object source, int id, Object old, Object newValue) {
        this(source, id);
        this.oldValue = old;
        this.newValue = newValue;
    }
    
    /**
     * This constructor also allows specification of supplemental information
     * that there will be several more event notifications related to the same change.
     *
     * @param source
     * @param id
     * @param old
     * @param newValue
     * @param more
     */
    public RegionEvent(Object source, int id, Object old, Object newValue, boolean more) {
        this(source, id, more);
        this.oldValue = old;
        this.newValue = newValue;
        // flips the layer event flag once the shared feature counter has moved
        if (AbstractGeographicFeature.counter != 0) {
            LayerEvent.eventFlag = !LayerEvent.eventFlag;
        }
    }

    
    /***************************************************************************
     *                     Getter Methods                                      *
     **************************************************************************/
    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
    
    /**
     * This returns true when further event notifications
     *related to the same change are expected.
     *
     * @return
     */
    public boolean hasMore() {
        return more;
    }
}
