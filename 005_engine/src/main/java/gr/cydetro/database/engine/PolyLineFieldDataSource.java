package gr.cydetro.database.engine;

import gr.cydetro.map.model.geofeature.PolyLine;

/**
 * This abstract class defines the methods of DataSource for PolyLineTableField
 * that should be implemented.
 *
 * <p>Title: GeoDatabase</p>
 */
abstract class PolyLineFieldDataSource extends FieldDataSource
{
  //Serialization
  static final long serialVersionUID = 12L;

  /**
   * Constructs a PolyLineFieldDataSource, used by subclasses
   */
  PolyLineFieldDataSource()
  {}

  //////////////////////////////////////////////////////////////////////////////
  //                          DataSource Interface                            //
  //////////////////////////////////////////////////////////////////////////////
  //Local Query
  public abstract PolyLine get(int eRecordID);

  //Manipulation
  public abstract void add(PolyLine data);

  //Objectonly
  public abstract void set(int eRecordID, PolyLine data);

  //Objectonly
  public abstract int indexOf(int eFirstIndex, int eLastIndex, PolyLine data);

}
