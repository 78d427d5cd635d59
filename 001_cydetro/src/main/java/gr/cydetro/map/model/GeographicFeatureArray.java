package gr.cydetro.map.model;

import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

public class GeographicFeatureArray extends CollectionItemArray
{
	// Cache the bounds of this collection
	private Rectangle2D.Double cachedBounds=new Rectangle2D.Double(Double.MAX_VALUE,Double.MAX_VALUE,0,0);
	private boolean boundsValid=false;
	private HashMap<GeographicFeature, Area> clipAreas;

	public GeographicFeatureArray(int initialCapacity, int incrementBy) 
	{
		super(initialCapacity, incrementBy);
	}

	public GeographicFeatureArray(int initialCapacity) 
	{
		super(initialCapacity);
	}

	public GeographicFeatureArray() 
	{
		super();
	}

	public GeographicFeatureArray(int initialCapacity, int incrementBy,
			boolean contentIsIordered) {
		super(initialCapacity, incrementBy, contentIsIordered);
	}

	public GeographicFeatureArray(int initialCapacity,
			boolean contentIsIordered) {
		super(initialCapacity, contentIsIordered);
	}

	public GeographicFeatureArray(boolean contentIsIordered) {
		super(contentIsIordered);
	}
	
	/**
	 * Returns a subset of this collection which consists of those objects which 
	 * are within or interact with the specified view.
	 * @param view the view in whose range the objects of the returned collection will be
	 * found.
	 * @return a subset of this instance of the GeographicFeatureArray 
	 * collection class.
	 */
	public GeographicFeatureArray crop(View view)
	{
		for (int i=countPresent-1; i>-1; i--)
		{
			GeographicFeature feat=getGeographicFeature(i);
			boolean keep;
			if (feat instanceof Point)
				keep=view.contains(((Point)feat).getX(), ((Point)feat).getY());
			else if (feat instanceof Shape)
				keep=view.intersects((Shape)feat);
			else
				keep=view.intersects(feat.getBoundsMinX(), feat.getBoundsMinY(), feat.getBoundsWidth(),  feat.getBoundsHeight());
			if (!keep)
				remove(i);
		}
		return this;
	}
	
	/**
	 * Returns a subset of this collection which consists of those objects which 
	 * are within or interact with the specified bounds.
	 * @param bounds the rectangle in whose range the objects of the returned collection will be
	 * found.
	 * @return a subset of this instance of the GeographicFeatureArray 
	 * collection class.
	 */
	public GeographicFeatureArray crop(Rectangle2D bounds)
	{
		for (int i=countPresent-1; i>-1; i--)
		{
			GeographicFeature feat=getGeographicFeature(i);
			boolean keep;
			if (feat instanceof Point)
				keep=bounds.contains(((Point)feat).getX(), ((Point)feat).getY());
			else if (feat instanceof Shape)
				keep=((Shape)feat).intersects(bounds);
			else
				keep=bounds.intersects(feat.getBoundsMinX(), feat.getBoundsMinY(), feat.getBoundsWidth(),  feat.getBoundsHeight());
			if (!keep)
				remove(i);
		}
		return this;
	}

	public GeographicFeatureArray crop(double x, double y, double width, double height)
	{
		return crop(new Rectangle2D.Double(x, y, width, height));
	}

	private static final String indexErrorMessage="".intern();

	/**
	 * Gets the object which is in the specified position of the dataset's objects.
	 * @param index The zero-based ordinal position of the requested object
	 * @return The feature stored in the specified position of the instance of the 
	 * GeographicFeatureArray class.
	 */
	public GeographicFeature getGeographicFeature(int index)
	{
		if (index<countPresent)
			return (GeographicFeature)baseArray[index];
		else
			throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
	}
	
	public Rectangle2D getBounds()
	{
		if (!boundsValid)
		{
			if (countPresent>0)
			{
				double minX=Double.MAX_VALUE,minY=Double.MAX_VALUE, maxX=-Double.MAX_VALUE, maxY=-Double.MAX_VALUE;
				for (int i=countPresent-1; i>-1; i--)
				{
					GeographicFeature feat=getGeographicFeature(i);
					minX=Math.min(minX, feat.getBoundsMinX());
					minY=Math.min(minY, feat.getBoundsMinY());
					maxX=Math.max(maxX, feat.getBoundsMaxX());
					maxY=Math.max(maxY, feat.getBoundsMaxY());
				}
				if (cachedBounds==null)
				{
					cachedBounds=new Rectangle2D.Double(minX, minY, maxX-minX, maxY-minY);
				}
				else
				{
					cachedBounds.setRect(minX, minY, maxX-minX, maxY-minY);
				}
				boundsValid=true;
				return (Rectangle2D)cachedBounds.clone();
			}
			else
			{
				boundsValid=true;
				return (cachedBounds=null);
			}
		}
		else
		{
			if (cachedBounds==null)
				return null;
			else
				return (Rectangle2D)cachedBounds.clone();
		}
	}
	
	/**
	 * Adds the specified area to the clip which is used when drawing the
	 * specified GeographicFeature.
	 * @param feature the feature whose clip is extended
	 * @param toClip the shape to add to the clip
	 */
	public void addToClip(GeographicFeature feature, Shape toClip)
	{
		if (clipAreas==null)
			clipAreas=new HashMap<GeographicFeature, Area>();
		Area a;
		if (toClip instanceof Area)
			a=(Area)((Area)toClip).clone();
		else
			a=new Area(toClip);
		Area addTo=clipAreas.get(feature);
		if (addTo==null)
			clipAreas.put(feature, a);
		else
			addTo.add(a);
	}

	public void removeFromClip(GeographicFeature feature, Shape toClip)
	{
		if (clipAreas!=null)
		{
			Area a;
			if (toClip instanceof Area)
				a=(Area)((Area)toClip).clone();
			else
				a=new Area(toClip);
			Area removeFrom=clipAreas.get(feature);
			if (removeFrom==null)
				return;
			else
				removeFrom.subtract(a);
		}
	}

	public Area getClip(GeographicFeature feature)
	{
		return (clipAreas==null ? null : clipAreas.get(feature));
	}
	

	@Override
	protected void fireCollectionChangedEvent() 
	{
		boundsValid=false;
		super.fireCollectionChangedEvent();
	}
	
	/**
	 * Source version information string of this class.
	 */
	public static final String SRC_VERSION_INFO="".intern();

	public CollectionItemArray toLinkArray() 
	{
		CollectionItemArray links=new CollectionItemArray(this.size(),false);
		for (int i=0, s=size(); i<s; i++)
		{
			GeographicFeature f=(GeographicFeature)this.baseArray[i];
			if (f.getLayer()==null)
				links.add(new GeographicFeatureLink((String)null, f.getID()));
			else
				links.add(new GeographicFeatureLink(f.getLayer().getGUID(),f.getID()));
		}
		return links;
	}
}
