package gr.cydetro.map.model.event;

import java.awt.AWTEvent;

/**
 * An event of a map layer. The old and new values depend on the event: the feature for feature
 * events, the old and new positions for a repositioned feature, the old and new bounds for a
 * reformed one.
 */
@SuppressWarnings("serial")
public class LayerEvent extends AWTEvent {

	/**
	 * The ids start above AWTEvent.RESERVED_ID_MAX (1999), so they do not clash with AWT's own
	 * event ids. New ids must be unique and no higher than RESERVED_ID_MAX; the next free one is
	 * 2016.
	 */
	public static final int RESERVED_ID_MIN = 2000;
	public static final int RENAMED = RESERVED_ID_MIN + 1;
	public static final int PROJECTION_CHANGED = RESERVED_ID_MIN + 2;
	public static final int BOUNDS_CHANGED = RESERVED_ID_MIN + 3;
	public static final int ADDED_TO_PARENT = RESERVED_ID_MIN + 4;
	public static final int REMOVED_FROM_PARENT = RESERVED_ID_MIN + 5;
	public static final int EDITABLE_CHANGED = RESERVED_ID_MIN + 6;
	public static final int GEOGRAPHIC_FEATURE_ADDED = RESERVED_ID_MIN + 7;
	public static final int GEOGRAPHIC_FEATURE_REMOVED = RESERVED_ID_MIN + 8;
	public static final int GEOGRAPHIC_FEATURE_REPOSITIONED = RESERVED_ID_MIN + 9;
	public static final int GEOGRAPHIC_FEATURE_REFORMED = RESERVED_ID_MIN + 10;
	public static final int EDITING_CHANGED = RESERVED_ID_MIN + 11;
	public static final int DATABASE_LINK_CHANGED = RESERVED_ID_MIN + 12;
	public static final int GEOGRAPHIC_FEATURE_PROPERTIES_CHANGED = RESERVED_ID_MIN + 13;
	public static final int DATA_UPDATED = RESERVED_ID_MIN + 14;
	public static final int Z_ORDER_CHANGED = RESERVED_ID_MIN + 15;
	public static final int RESERVED_ID_MAX = 3000;

	/** Obfuscation flag; stays false. */
	public static boolean eventFlag = false;

	private Object oldValue;
	private Object newValue;
	private boolean more;

	/**
	 * With this constructor the old and new values stay null.
	 */
	public LayerEvent(Object source, int id) {
		super(source, id);
	}

	/**
	 * Events built this way report no further events of the same change.
	 */
	public LayerEvent(Object source, int id, Object oldValue, Object newValue) {
		this(source, id, oldValue, newValue, false);
	}

	/**
	 * @param more true when more events of the same change follow
	 */
	public LayerEvent(Object source, int id, Object oldValue, Object newValue, boolean more) {
		super(source, id);
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.more = more;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	/** @return true when more events of the same change follow */
	public boolean hasMore() {
		// A listener can put off costly work until the event for which this is false, which ends
		// the change.
		return more;
	}
}
