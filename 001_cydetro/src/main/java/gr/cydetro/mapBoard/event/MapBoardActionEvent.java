package gr.cydetro.mapBoard.event;

import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.event.ActionEvent;

/**
 * The event given when user clicks on a feature of the map or clicks on a link
 *
 */
public class MapBoardActionEvent extends ActionEvent
{
  /**
   * The geographic feature clicked
   */
  private GeographicFeature gf;

  /**
   * the coords when the click occurred.
   */
  private double x;

  /**
   * the coords when the click occurred.
   */
  private double y;

  /**
   * The links value when the click occurred.
   */
  private Object value;

  /**
   * The cancel flag of the event.
   */
  private boolean cancel;

  /**
   * When user clicks on a Geographic Feature.
   */
  public static final int EVENT_GF_ACTIVATED = 1;

  /**
   * When user clicks on an field value (part of a geographic feature info).
   */
  public static final int EVENT_FIELD_VALUE_CLICKED = 2;

  /**
   * when a new {@link gr.cydetro.map.model.geofeature.basicGeometry.Point Point} geographic feature is about to being added in a user layer
   * @see gr.cydetro.map.model.layer.Layer#add(GeographicFeature)
   */
  public static final int EVENT_USER_GEOGRAPHIC_FEATURE_POINT_TO_BE_ADDED = 31;

  /**
   * when a new {@link gr.cydetro.map.model.geofeature.basicGeometry.Polyline Polyline} geographic feature is about to being added in a user layer
   * @see gr.cydetro.map.model.layer.Layer#add(GeographicFeature)
   */
  public static final int EVENT_USER_GEOGRAPHIC_FEATURE_POLYLINE_TO_BE_ADDED = 32;

  /**
   * when a new {@link gr.cydetro.map.model.geofeature.basicGeometry.Polygon Polygon} geographic feature is about to being added in a user layer
   * @see gr.cydetro.map.model.layer.Layer#add(GeographicFeature)
   */
  public static final int EVENT_USER_GEOGRAPHIC_FEATURE_POLYGON_TO_BE_ADDED = 33;

  /**
   * when a new layer is activated
   * @see MapBoardImpl#setActiveUserLayer(gr.cydetro.map.model.layer.Layer)
   */
  public static final int EVENT_ACTIVE_USER_LAYER_CHANGED = 4;

  /**
   * when the region is changed
   * @see MapBoardImpl#setRegion(gr.cydetro.map.model.geofeature.basicGeometry.GeoRect)
   */
  public static final int EVENT_REGION_CHANGED = 5;

  /**
   * when a layer in edit mode is clicked or un-clicked
   * @see gr.cydetro.mapBoard.editing.EditingTool
   */
  public static final int EVENT_LAYER_EDITING_CHANGED = 6;

  /**
   * when the active tool is changed
   * @see gr.cydetro.mapBoard.editing.EditingTool
   */
  public static final int EVENT_ACTIVE_TOOL_CHANGED = 7;

  /**
   * Construcs a new MapBoard event
   * @param source the source map board
   * @param id the id of the event
   * @param x the longitude when the event occurred
   * @param y thye latitude when the event occurred
   */
  public MapBoardActionEvent(Object source, int id, double x, double y)
  {
    this(source, id, x, y, null,null);
  }

  /**
   * * Construcs a new MapBoard event
   * @param source the source map board
   * @param id the id of the event
   * @see #MapBoardActionEvent(Object, int, double, double, GeographicFeature)
   */
  public MapBoardActionEvent(Object source, int id)
  {
    // With no position given the coordinates are 0, 0, so a listener cannot tell "no position"
    // from a click at longitude 0, latitude 0.
    this(source, id, 0, 0, null,null);
  }


  /**
   * * Construcs a new MapBoard event
   * @param source the source map board
   * @param id the id of the event
   * @param actionCommand the action command
   * @see #MapBoardActionEvent(Object, int, double, double, GeographicFeature)
   */
  public MapBoardActionEvent(Object source, int id, String actionCommand)
  {
    // Here the action command replaces the default "MapBoardEvent", while the position stays at 0,
    // 0 and both the feature and the value stay null.
    this(source, id, 0, 0, null, null ,actionCommand);
  }

  /**
   * Construcs a new MapBoard event
   * @param source the source map board
   * @param id the id of the event
   * @param value the value of the event
   * @see #MapBoardActionEvent(Object, int, double, double)
   */
  public MapBoardActionEvent(Object source, int id, Object value)
  {
    // This overload is chosen only when the third argument is not a String; a String goes to the
    // action command overload instead and the value stays null.
    this(source, id, 0, 0, null,value);
  }


  /**
   * Construcs a new MapBoard event
   * @param source the source map board
   * @param id the id of the event
   * @param x the longitude when the event occurred
   * @param y the latitude when the event occurred
   * @param gf the geographic feature involved
   */
  public MapBoardActionEvent(Object source, int id, double x, double y,
                       GeographicFeature gf)
  {
    this(source, id, x, y, gf,null);
  }

  /**
   * Construcs a new MapBoard event
   * @param source the source map board
   * @param id the id of the event
   * @param x the longitude when the event occurred
   * @param y the latitude when the event occurred
   * @param gf the geographic feature involved
   * @param value the value of the event
   */
  public MapBoardActionEvent(Object source, int id, double x, double y,
                       GeographicFeature gf, Object value)
  {
    // Every constructor that takes no action command ends here, so those events all carry the
    // command "MapBoardEvent"; listeners that tell events apart by command instead of by id cannot
    // separate them.
    this(source, id, x, y, gf, value,"MapBoardEvent");
  }

  /**
   * Construcs a new MapBoard event
   * @param source the source map board
   * @param id the id of the event
   * @param x the longitude when the event occurred
   * @param y the latitude when the event occurred
   * @param gf the geographic feature involved
   * @param value the value of the event
   * @param actionCommand the action command
   */
  public MapBoardActionEvent(Object source, int id, double x, double y,
                       GeographicFeature gf, Object value, String actionCommand)
  {
    // The id is passed to ActionEvent unchanged; the values 1, 2, 4 to 7 and 31 to 33 all lie
    // below ActionEvent.ACTION_PERFORMED, so they will not collide with the standard id.
    super(source, id, actionCommand);
    this.gf = gf;
    this.x = x;
    this.y = y;
    this.value = value;
    // Every event starts uncancelled; only a listener calling setCancel(true) changes this, and
    // the code that fires the event has to read getCancel() afterwards for the flag to have any
    // effect.
    cancel = false;
  }

  /**
   * Gets the geographic feature
   * @return the geographic feature
   */
  public GeographicFeature getGeographicFeature()
  {
    // Null for every event built without a feature, such as region or tool changes.
    return gf;
  }

  /**
   * Gets the longitude
   * @return the longitude
   */
  public double getX()
  {
    return x;
  }
  /**
   * Gets the latitude
   * @return the latitude
   */
  public double getY()
  {
    return y;
  }

  /**
   * Gets the value
   * @return the value
   */
  public Object getValue()
  {
    return value;
  }

  /**
   * @return the cancel
   */
  public boolean getCancel()
  {
    return cancel;
  }

  /**
   * @param cancel the cancel to set
   */
  public void setCancel(boolean cancel)
  {
    // Listeners share this one event object, so a later listener can clear a cancel set by an
    // earlier one; the last write wins.
    this.cancel = cancel;
  }

}
