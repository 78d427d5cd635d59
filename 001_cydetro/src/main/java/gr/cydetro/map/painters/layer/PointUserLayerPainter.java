/*
 * Paints each point feature of a layer as a picture whose Base64 data is read from the layer
 * database by feature ID, decoded and cached. drawGeographicFeatures maps every point through the
 * view transform and draws its image centred there. It tints highlighted or hovered points and
 * records the image bounds in the R-tree. drawGeographicFeature returns the image for one feature.
 * Both use two caches, feature ID to Base64 text and Base64 text to decoded image, so features
 * with identical data share one image. A listener is attached to each layer the first time it is
 * drawn.
 */
package gr.cydetro.map.painters.layer;

import gnu.trove.TIntObjectHashMap;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.event.LayerListener;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.IPoint;
import gr.cydetro.map.model.rtree.RTree;
import gr.cydetro.utils.Base64;
import gr.cydetro.utils.ImageConverter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.UIManager;

/**
 * Layer painter that draws a user given image for each point in a layer.
 */
public class PointUserLayerPainter implements LayerPainter
{
	public static final String SRC_VERSION_INFO = decode("");
	/**
	 * KEYS[0] is the database column read for a feature's image data; KEYS[1] is the UIManager key
	 * for the hover outline colour.
	 */
	private static final String[] KEYS = { decode(""), decode("") };

	private static final AffineTransform identityTransform = new AffineTransform();
	/**
	 * SRC_ATOP at 0.4 lays the tint rectangle over the already drawn image at 40% opacity.
	 */
	private static final AlphaComposite translucentComposite = AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.4f);

	private LayerDatabaseLink databaseLink;
	private LayerListener layerListener = new PointFeaturePropertiesListener(this);
	/**
	 * Keyed by the Base64 text itself, so two features with the same data decode only once.
	 */
	HashMap<String, Image> imageCache = new HashMap<String, Image>();
	/**
	 * Maps feature ID to Base64 text; holds null when the database returned nothing, which forces
	 * a fresh query on the next paint.
	 */
	TIntObjectHashMap imageDataById = new TIntObjectHashMap();
	/**
	 * GUIDs of layers that already have layerListener, so repeated paints never register it twice.
	 */
	private HashSet<String> listenedLayerGuids = new HashSet<String>();
	
	/**
	 * Constructor needing the link to the layer database.
	 * @param databaseLink link for database access.
	 */
	public PointUserLayerPainter(LayerDatabaseLink databaseLink)
	{
		this.databaseLink = databaseLink;
	}

	/**
	 * Restores a string constant that is stored XOR-masked.
	 */
	private static String decode(String masked)
	{
		// Each character is XORed with one of five masks chosen by index mod 5, so the mask
		// sequence repeats every five characters; an empty input yields an empty string.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 79;
					break;
				case 1:
					mask = 90;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 33;
					break;
				default:
					mask = 38;
					break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void drawGeographicFeatures(
		Layer layer,
		GeographicFeatureArray array,
		CollectionModel hoverModel,
		CollectionModel highlightedModel,
		Graphics2D g, 
		View view, 
		double layerAlphaComposite,
		double viewAlphaComposite,
		RTree rtree) 
	{
		// The listener is added only on the first paint of a given layer GUID.
		if (!SimpleColorPainter.skipChecks)
			if (!listenedLayerGuids.contains(layer.getGUID()))
			{
				layer.addLayerListener(layerListener);
				listenedLayerGuids.add(layer.getGUID());
			}
		
		// The hints are cloned so the speed-oriented settings below can be undone at the end.
		RenderingHints oldHints = (RenderingHints)g.getRenderingHints().clone();
		g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

		AffineTransform transform = g.getTransform();
		// Drawing under the identity transform keeps images at their pixel size; each point is
		// instead mapped by hand with the saved view transform.
		g.setTransform(identityTransform);

		int n = array.size();
		Point2D.Double geographicCoords = new Point2D.Double();
		Image anot = null;
		Composite oldComposite = g.getComposite();
		for (int i = 0; i < n; i++)
		{
			IPoint geographicFeature = (IPoint)array.get(i);
			geographicCoords.setLocation(geographicFeature.getX(), geographicFeature.getY());
			// Maps the point in place from geographic to screen coordinates.
			transform.transform(geographicCoords, geographicCoords);
			
			String base64ImageData = (String)imageDataById.get(geographicFeature.getID());
			
			if (!SimpleColorPainter.skipChecks)
			{
				if (base64ImageData == null)
				{
					base64ImageData = (String)databaseLink.getValueAt(KEYS[0], geographicFeature.getID());
					imageDataById.put(geographicFeature.getID(), base64ImageData);
				}
			}
			
			if (!SimpleColorPainter.skipChecks)
				if (base64ImageData == null)
					continue;
				else
					anot = (Image)imageCache.get(base64ImageData);
			
			if (!SimpleColorPainter.skipChecks)
				if (anot == null)
				{
					try 
					{
						// If decoding throws, the trace is printed, anot stays null and the point
						// is skipped.
						anot = ImageConverter.byteArrayToImage(Base64.decode(base64ImageData));
						imageCache.put(base64ImageData, anot);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			
			if (!SimpleColorPainter.skipChecks)
				if (anot == null)
					continue;

			int width = anot.getWidth(null);
			int height = anot.getHeight(null);
			// Centres the image on the point, e.g. a 21x10 image at (100.0, 50.0) gives startX =
			// round(89.5) = 90 and startY = round(45.0) = 45.
			int startX = (int)Math.round(geographicCoords.getX() - width / 2.0f);
			int startY = (int)Math.round(geographicCoords.getY() - height / 2.0f);
			g.drawImage(anot, startX, startY, null);
			if (!SimpleColorPainter.skipChecks)
				if (highlightedModel != null && highlightedModel.contains(geographicFeature))
				{
					g.setComposite(translucentComposite);
					g.setColor(Color.WHITE);
					g.fillRect(startX, startY, width, height);
					g.setComposite(oldComposite);
					
					g.setColor(Color.YELLOW);
					// drawRect spans width+1 pixels, so width - 1 keeps the outline inside the
					// image bounds.
					g.drawRect(startX, startY, width - 1, height - 1);
				}
				else if (hoverModel != null && hoverModel.contains(geographicFeature))
				{
					g.setComposite(translucentComposite);
					g.setColor(Color.BLACK);
					g.fillRect(startX, startY, width, height);
					g.setComposite(oldComposite);
					
					g.setColor(UIManager.getColor(KEYS[1]));
					g.drawRect(startX, startY, width - 1, height - 1);
				}
			// The R-tree receives the screen-space rectangle the image covers.
			if (SimpleColorPainter.skipChecks || rtree != null)
				rtree.insert(startX, startY, startX + width, startY + height, geographicFeature);
		}
		// Composing the saved transform onto the identity restores the caller's view transform.
		g.transform(transform);
		g.setRenderingHints(oldHints);
	}

	@Override
	public BufferedImage drawGeographicFeature(Layer layer, GeographicFeature feature, boolean isHighLighted, boolean isHover,	double layerAlphaComposite, double viewAlphaComposite) 
	{
		// Stays null when the feature has no image data or decoding fails.
		BufferedImage result = null;
		Image anot = null;

		String base64ImageData = (String)imageDataById.get(feature.getID());
		
		if (!SimpleColorPainter.skipChecks)
		{
			if (base64ImageData == null)
			{
				base64ImageData = (String)databaseLink.getValueAt(KEYS[0], feature.getID());
				imageDataById.put(feature.getID(), base64ImageData);
			}
			anot = (BufferedImage)imageCache.get(base64ImageData);
		}
			
		if (!SimpleColorPainter.skipChecks)
			if (anot == null)
			{
				try 
				{
					// A failed decode is ignored, leaving anot null so the method returns null.
					anot = (BufferedImage)ImageConverter.byteArrayToImage(Base64.decode(base64ImageData));
					imageCache.put(base64ImageData, anot);
				} 
				catch (Exception e) 
				{
				}
			}

		if (!SimpleColorPainter.skipChecks)
			if (anot != null)
				result = (BufferedImage)anot;
		
		return result;
	}
}
