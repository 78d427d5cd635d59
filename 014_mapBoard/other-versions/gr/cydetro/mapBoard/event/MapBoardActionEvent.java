package gr.cydetro.mapBoard.event;

import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.event.ActionEvent;

/**
 * A class for user actions that trigger an event in MapBoard
 *
 */
public class MapBoardActionEvent extends ActionEvent {
    private GeographicFeature geographicFeature;
    private double x, y;
    private Object value;
    private boolean cancel;

    public static final int EVENT_GF_ACTIVATED = 1;
    public static final int EVENT_FIELD_VALUE_CLICKED = 2;
    public static final int EVENT_USER_GEOGRAPHIC_FEATURE_POINT_TO_BE_ADDED = 31;
    public static final int EVENT_USER_GEOGRAPHIC_FEATURE_POLYLINE_TO_BE_ADDED = 32;
    public static final int EVENT_USER_GEOGRAPHIC_FEATURE_POLYGON_TO_BE_ADDED = 33;
    public static final int EVENT_ACTIVE_USER_LAYER_CHANGED = 4;
    public static final int EVENT_REGION_CHANGED = 5;
    public static final int EVENT_LAYER_EDITING_CHANGED = 6;

    public static boolean enabled;
    /** Command of the ActionEvent */
    private static String command = decode("", new int[] {74, 70, 105, 44, 88});

    /**
     * Reverses the per-position XOR applied to the given text.
     */
    private static String decode(String text, int[] key) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor same as MapBoardActionEvent(Object source, int id, double X, double Y, null, null)
     *
     * @param source object that is the source of the event
     * @param id integer that is the id of the event
     * @param x double x coordinate of the event
     * @param y double y coordinate of the event
     * <p> See also MapBoardActionEvent(Object source, int id, double X, double Y, GeographicFeature geographicFeature, Object value) </p>
     */
    public MapBoardActionEvent(Object source, int id, double x, double y) {
        this(source, id, x, y, null, null);
    }

    /**
     * Constructor same as MapBoardActionEvent(Object source, int id, 0, 0, null, value)
     *
     * @param source object that is the source of the event
     * @param id integer that is the id of the event
     * @param value Object is the value passed
     * <p> See also MapBoardActionEvent(Object source, int id, double X, double Y, GeographicFeature geographicFeature, Object
     * value) </p>
     */
    public MapBoardActionEvent(Object source, int id, Object value) {
        this(source, id, 0, 0, null, value);
    }

    /**
     * Constructor same as MapBoardActionEvent(Object source, int id, double X, double Y, geographicFeature, null)
     *
     * @param source object that is the source of the event
     * @param id integer that is the id of the event
     * @param x double x coordinate of the event
     * @param y double y coordinate of the event
     * @param geographicFeature GeographicFeature of the event
     * <p> See also MapBoardActionEvent(Object source, int id, double X, double Y, GeographicFeature geographicFeature, Object
     * value) </p>
     */
    public MapBoardActionEvent(Object source, int id, double x, double y, GeographicFeature geographicFeature) {
        this(source, id, x, y, geographicFeature, null);
    }

    /** MapBoardActionEvent Constructor
     *
     * @param source object that is the source of the event
     * @param id integer that is the id of the event
     * @param x double x coordinate of the event
     * @param y double y coordinate of the event
     * @param geographicFeature GeographicFeature of the event
     * @param value Object passed value
     */
    public MapBoardActionEvent(Object source, int id, double x, double y, GeographicFeature geographicFeature, Object value) {
        super(source, id, MapBoardActionEvent.command);
        this.geographicFeature = geographicFeature;
        this.x = x;
        this.y = y;
        this.value = value;
        this.cancel = false;
    }

    /** Returns the geo feature of the event
     *  @return GeographicFeature the geo feature of the event
     */
    public GeographicFeature getGeographicFeature() {
        return geographicFeature;
    }

    /**
     * @return double x coordinate of the event
     */
    public double getX() {
        return x;
    }

    /**
     * @return double y coordinate of the event
     */
    public double getY() {
        return y;
    }

    /**
     * @return Object passed value
     */
    public Object getValue() {
        return value;
    }

    /**
     * To determine if this event has been cancelled somewhere
     * @return boolean cancel variable
     */
    public boolean getCancel() {
        return cancel;
    }

    /**
     * Cancel or uncancel the event
     * @param cancel boolean
     */
    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
