package gr.cydetro.map.model.event;

import gr.cydetro.map.model.geofeature.AbstractGeographicFeature;

import java.awt.AWTEvent;

public class MapEvent extends AWTEvent {
    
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
    public static final int ACTIVE_REGION_CHANGED   = RESERVED_ID_MIN + 2;
    public static final int BOUNDS_CHANGED          = RESERVED_ID_MIN + 3;
    public static final int INFORMATION_CHANGED     = RESERVED_ID_MIN + 4;
    public static final int ENTRY_REGION_CHANGED    = RESERVED_ID_MIN + 5;
    public static final int DATE_INTERVAL_CHANGED   = RESERVED_ID_MIN + 6;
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
                    key = 78;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /***************************************************************************
     *                     Constructors                                        *
     **************************************************************************/

    public MapEvent(Object source, int id) {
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
    public MapEvent(Object source, int id, boolean more) {
        super(source, id);
        this.more = more;
    }

    public MapEvent(Object source, int id, Object old, Object newValue) {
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
    public MapEvent(Object source, int id, Object old, Object newValue, boolean more) {
        this(source, id, more);
        this.oldValue = old;
        this.newValue = newValue;
        // advances the shared feature counter while the layer event flag is set
        if (LayerEvent.eventFlag) {
            AbstractGeographicFeature.counter++;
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
