package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.MemoryRTreeDataLoader;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
* MixedVectorLayer is a vector layer enconpassing all the Geographic Feature and geoemetry types(Points, PolyLines and Polygons).
* <br>Because the geometry types supported should be defined using MixedVectorLayer, one can control which geographic feature types
* will be supported. Support for {@link #POINT}s, {@link #POLYLINE}s and {@link #POLYGON}s are declared using the
* {@link #setGeographicFeatureSupport(int)} method. By default an MixedVectorLayer supports all the above types
* of geometries(points, polylines, polygons). Also supported geometries should be declared using bitwise OR (|). For example, 
* if a MixedVectorLayer should support only points and lines the following should be used:
* <pre> MixedVectorLayer.setGeographicFeatureSupport(MixedVectorLayer.POINT | MixedVectorLayer.POLYLINE);</pre>
* <br>For a more detailed explanation read the {@link #setGeographicFeatureSupport(int)} documentation. 
*/
public class MixedVectorLayer extends VectorLayer
{
	/**
	 * The geographic support flag for points.
	 */
	public static final int POINT = 0x00000001 << 0;		
	/**
	 * The geographic support flag for polylines.
	 */
	public static final int POLYLINE = 0x00000001 << 1;	
	/**
	 * The geographic support flag for polygons.
	 */
	public static final int POLYGON = 0x00000001 << 2;
	
	private int supportFlags = POINT | POLYLINE | POLYGON;

	public MixedVectorLayer() {
		super();
		super.type = 128;
	}

    public MixedVectorLayer(MemoryBasedRTree rtree)	{
      super();
      super.setGeographicDataLoader(new MemoryRTreeDataLoader(rtree));

      GeographicFeatureArray geographicFeatures = rtree.getGeographicFeatures();
      if(geographicFeatures != null)	{
        Rectangle2D bounds = geographicFeatures.getBounds();
        super.setBounds(bounds);
      }
      super.setEditable(true);
      super.type = 128;
    }

    @Override
    public boolean repositionGeographicFeature(GeographicFeature geographicfeature, double d, double d1) {
      if(geographicfeature == null)
        return false;
      boolean flag = false;

      RTree rtree = ((MemoryRTreeDataLoader)  super.getGeographicDataLoader()).tree;

      if((flag = rtree.delete(geographicfeature)) == true) {
        Point2D.Double p1 =
            new Point2D.Double(geographicfeature.getBoundsMinX() +
                               (geographicfeature.getBoundsWidth() / 2),
                               geographicfeature.getBoundsMinY() +
                               (geographicfeature.getBoundsHeight() / 2));

        geographicfeature.translate(d, d1);

        Point2D.Double p2 =
            new Point2D.Double(geographicfeature.getBoundsMinX()
                               + (geographicfeature.getBoundsWidth() / 2),
                               geographicfeature.getBoundsMinY()
                               + (geographicfeature.getBoundsHeight() / 2));

        rtree.insert(geographicfeature);
        geographicfeature.setLayer(this);
        fireGeographicFeatureRepositioned(geographicfeature, p1, p2);
        fireCollectionChangedEvent();
      }

      return flag;
    }

    @Override
    public boolean reformGeographicFeature(GeographicFeature geographicfeature, double d, double d1, double d2, double d3) {
      if(geographicfeature == null)
        return false;

      boolean flag = false;

      RTree rtree = ((MemoryRTreeDataLoader)  super.getGeographicDataLoader()).tree;

      if((flag = rtree.smartDelete(d, d1, d2, d3, geographicfeature.getID())) == true) {
        rtree.insert(geographicfeature);
        geographicfeature.setLayer(this);
        flag = fireGeographicFeatureReformed(geographicfeature, new Rectangle2D.Double(d, d1, d2 - d, d3 - d1));
        fireCollectionChangedEvent();
      }

      return flag;
    }

	/**
	 * Sets the supported geometries supported by the layer.
	 * 
	 * @param i Should be one or a combination of the {@link #POINT},
	 * {@link #POLYLINE} and {@link #POLYGON} fields.
	 */
    public void setGeographicFeatureSupport(int i)	{
      supportFlags = i;
    }

	/**
	 * Checks if the layer supports marker geometries(points).
	 * 
	 * @return true, if supports points, false otherwise
	 */
    @Override
    public boolean supportsPoints()    {
      return (supportFlags & POINT) != 0;
    }
    
	/**
	 * Checks if the layer supports polyline geometries.
	 * 
	 * @return true, if supports polylines, false otherwise
	 */
    @Override
    public boolean supportsPolyLines() {
      return (supportFlags & POLYLINE) != 0;
    }

	/**
	 * Checks if the layer supports polygon geometries.
	 * 
	 * @return true, if supports polygons, false otherwise
	 */
	@Override
	public boolean supportsPolygons() {
      return (supportFlags & POLYGON) != 0;
    }
}
