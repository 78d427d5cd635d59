/*
 * Draws the source image once per polygon, scaled to the polygon's bounding box in pixels and
 * centred on that box; polygons in the selection are skipped. The image is loaded once in the
 * constructor. drawGeographicFeatures swaps the graphics transform for an identity transform, maps
 * each box centre through the saved transform by hand, and restores the saved transform at the
 * end. One scaled copy is cached between features and rebuilt only when the needed pixel size
 * differs from the cached one.
 */
package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class BoundingImagePolygonPainter implements LayerPainter {
	private BufferedImage sourceImage;
	/**
	 * Last scaled copy of sourceImage; reuse depends only on its width and height matching the
	 * current feature's pixel size.
	 */
	private Image scaledImage;
	public static final String SRC_VERSION_INFO;
	private static String readErrorMessage;

	static {
		readErrorMessage = decode("");
		SRC_VERSION_INFO = decode("");
	}

	/**
	 * Reverses the XOR encoding of the class's string constants.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 95;
					break;
				default:
					key = 58;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * 
	 * @param image source image
	 */
	public BoundingImagePolygonPainter(File image) {
		try {
			// ImageIO.read returns null when no installed reader accepts the file, so that case
			// and an IOException both end as IllegalArgumentException.
			sourceImage = ImageIO.read(image);
			if (sourceImage == null)
				throw new IllegalArgumentException(readErrorMessage + image);
		} catch (IOException e) {
			throw new IllegalArgumentException(readErrorMessage + image);
		}
	}
	
	@Override
	public void drawGeographicFeatures(Layer layer, GeographicFeatureArray geoFeatures, CollectionModel selected, CollectionModel highlighted, Graphics2D g, View view, double unit, double pRadius, RTree rTree) {
		AffineTransform transform = g.getTransform();
		// With an identity transform the image is drawn in device pixels, so the view transform
		// does not stretch it; only its position is transformed, at the centre step below.
		g.setTransform(new AffineTransform());
		Point2D.Double point = new Point2D.Double();
		int w, h;
		for (int index = 0; index < geoFeatures.size(); index++) {
			Polygon geoFeat = (Polygon) geoFeatures.get(index);
			
			// selected features are not painted
			if (selected != null) { 
				if (!selected.contains(geoFeat)) {
					// The pixel width is the bounds width divided by pRadius, truncated: a width
					// of 500 with pRadius 2.5 gives 200 pixels.
					w = (int)(geoFeat.getBoundsWidth() / pRadius);
				} else
					continue;
			} else
				w = (int)(geoFeat.getBoundsWidth() / pRadius);
			
			h = (int)(geoFeat.getBoundsHeight() / pRadius);
			if (w == 0 || h == 0) // less than a pixel wide or high: nothing to draw
				continue;
			if (scaledImage == null || w != scaledImage.getWidth(null) || h != scaledImage.getHeight(null))
				scaledImage = sourceImage.getScaledInstance(w, h, Image.SCALE_FAST);
			
			point.setLocation(geoFeat.getBoundsMinX() + (geoFeat.getBoundsWidth() / 2d), geoFeat.getBoundsMinY() + (geoFeat.getBoundsHeight() / 2d));
			transform.transform(point, point);
			// Subtracting half the size centres the image on the transformed box centre; w / 2 is
			// integer division.
			g.drawImage(scaledImage, (int)(point.x - w / 2), (int)(point.y - h / 2), null);
		}
		// Restoring the saved transform leaves g as it was for whatever draws after this painter.
		g.setTransform(transform);
	}

	@Override
	public BufferedImage drawGeographicFeature(Layer layer, GeographicFeature geoFeatures, boolean isRendered, boolean isHighlighted, double unit, double pRadius) {
		// This painter produces no single-feature image.
		return null;
	}

}
