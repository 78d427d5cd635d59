package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.IPoint;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * A painter for point data that uses icons where one variable controls the orientation.
 */
public class AzimuthIconPointPainter extends IconPointPainter
{
	/** A method that draws the given geographic features using the given graphics */
	@Override
	public void drawGeographicFeatures(Layer layer, GeographicFeatureArray geographicFeatureArray,
		CollectionModel selectedGeographicFeatures, CollectionModel highlightedGeographicFeatures, Graphics2D g,
		View view, double azimuth, double pixelWidth, RTree spatialIndex)
	{
		AffineTransform viewTransform = g.getTransform();

		g = (Graphics2D) g.create();
		g.setTransform(identity);

		// Turn on anti-aliasing
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Create a point to use
		Point2D.Double p = new Point2D.Double();
		int x, y;

		// Create a new transform to use
		AffineTransform t = new AffineTransform();
		LayerDatabaseLink layerDatabaseLink = layer.getDatabaseLink();
		boolean useAzimuth = !SimpleColorPainter.skipChecks && (layerDatabaseLink != null)
			&& layerDatabaseLink.hasField(azimuthFieldName);
		
		for (int i = 0; i < geographicFeatureArray.size(); i++)
		{
			t.setToIdentity();
			
			IPoint pt = (IPoint) geographicFeatureArray.get(i);

			// Translate the point given as center to screen coordinates
			p.setLocation(pt.getX(), pt.getY());
			viewTransform.transform(p, p);
			x = (int) p.getX();
			y = (int) p.getY();

			if (!SimpleColorPainter.skipChecks)
			{
				// Center the icon and rotate it accordingly
				t.translate(x - rotationPointX, y - rotationPointY);
				Object value = useAzimuth ? layerDatabaseLink.getValueAt(azimuthFieldName, pt.getID()) : null;
				if (value instanceof Number)
				{
					double az = ((Number) value).doubleValue();
	
					// Convert azimuth from 0 degrees = north to 0 degrees = east
					az += 270;
					t.rotate(Math.toRadians(az) - azimuth, rotationPointX, rotationPointY);
				}
			}
			else
				t.rotate(Math.toRadians(((Number) null).doubleValue() + 270) - azimuth, rotationPointX,
					rotationPointY);

			// Draw the image
			if (!SimpleColorPainter.skipChecks)
			{
				if (highlightedGeographicFeatures != null && highlightedGeographicFeatures.contains(pt))
					g.drawImage(highlightedIcon, t, null);
				else if (selectedGeographicFeatures != null && selectedGeographicFeatures.contains(pt))
					g.drawImage(selectedIcon, t, null);
				else
					g.drawImage(normalIcon, t, null);
			}
		}

		// Destroy the transformed graphics
		g.dispose();
	}

	/** @return the name of the field that holds the azimuth information */
	public String getAzimuthFieldName()
	{
		return azimuthFieldName;
	}

	/** Set the name of the field that holds the azimuth information */
	public void setAzimuthFieldName(String azimuthFieldName)
	{
		this.azimuthFieldName = azimuthFieldName;
	}

	/** @return the rotation point's X coordinate */
	public int getRotationPointX()
	{
		return rotationPointX;
	}

	/** Set the rotation point's X coordinate */
	public void setRotationPointX(int rotationPointX)
	{
		this.rotationPointX = rotationPointX;
	}

	/** @return the rotation point's Y coordinate */
	public int getRotationPointY()
	{
		return rotationPointY;
	}

	/** Set the rotation point's Y coordinate */
	public void setRotationPointY(int rotationPointY)
	{
		this.rotationPointY = rotationPointY;
	}

	/** The "X" of the rotation point */
	private int rotationPointX;

	/** The "Y" of the rotation point */
	private int rotationPointY;

	/** The layer's field name for the azimuth (if any) */
	private String azimuthFieldName;

	// The empty rendering hints
	public static final RenderingHints empty = new RenderingHints(null);

	/** The identity transform */
	protected static final AffineTransform identity = new AffineTransform();
}
