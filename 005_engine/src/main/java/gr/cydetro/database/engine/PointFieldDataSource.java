package gr.cydetro.database.engine;

import gr.cydetro.map.model.geofeature.Point;

/**
 * This abstract class defines the methods of DataSource for PointTableField
 * that should be implemented.
 *
 * <p>Title: GeoDatabase</p>
 */
abstract class PointFieldDataSource extends FieldDataSource
{
  //Serialization
  static final long serialVersionUID = 12L;

  /**
   * Constructs a PointFieldDataSource, used by subclasses
   */
  PointFieldDataSource()
  {}

  //////////////////////////////////////////////////////////////////////////////
  //                          DataSource Interface                            //
  //////////////////////////////////////////////////////////////////////////////
  //Local Query
  public abstract Point get(int eRecordID);

  //Manipulation
  public abstract void add(Point data);

  //Objectonly
  public abstract void set(int eRecordID, Point data);

  //Objectonly
  public abstract int indexOf(int eFirstIndex, int eLastIndex, Point data);

}
