/*
 * Copies each image feature's image into the raster of the target BufferedImage given at
 * construction, resampled bilinearly to the view's scale and clipped to the target's bounds. The
 * Graphics2D is used only for its transform, which maps feature bounds to target pixels; nothing
 * is drawn through g. The shorter drawGeographicFeatures forwards to the longer one, passing
 * pRadius as the centre point radius. A scratch raster and a matching primitive array are kept
 * between calls and replaced when a clipped region no longer fits.
 */
package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.ImageGeographicFeature;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.WritableRaster;

/**
 * This class serves to paint an Elevation Image upon the view.
 * */

public class ElevationLayerPainter implements LayerPainter2 {
	/**
	 * Target whose raster is overwritten directly, bypassing any Graphics2D compositing.
	 */
	private BufferedImage image;
	/**
	 * Scratch raster that receives the transformed source before the copy into the target. It is
	 * made compatible with a source image's raster, so its data elements match that source's type.
	 */
	private WritableRaster raster;
	/**
	 * A short[] or int[] sized to the scratch raster and handed to getDataElements so the copy can
	 * reuse it. For any other data buffer type only a message is printed.
	 */
	private Object buffer;
	private static String[] messages;

	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		messages = decoded;
	}

	/**
	 * Reverses the XOR encoding of the class's string constants.
	 */
	private static String decode(String encoded) {
		// Each character is combined with one of five key values chosen by its index modulo five.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 61;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * @param image the elevation image to paint upon
	 */
	public ElevationLayerPainter(BufferedImage image) {
		this.image = image;
		if (this.image == null)
			throw new IllegalArgumentException(messages[0]);
	}

	@Override
	public void drawGeographicFeatures(Layer layer, GeographicFeatureArray geoFeatures, CollectionModel selected, CollectionModel highlighted, Graphics2D g, View view, double unit, double pRadius, RTree rTree) {
		drawGeographicFeatures(layer, geoFeatures, pRadius, selected, highlighted, g, view, unit, pRadius, rTree);
	}
	
	@Override
	public void drawGeographicFeatures(Layer layer, GeographicFeatureArray geoFeatures, double centerPointRadius, CollectionModel selected, CollectionModel highlighted, Graphics2D g, View view, double unit, double pRadius, RTree rTree) {
		AffineTransform transform = g.getTransform();
		WritableRaster destinationRast = image.getRaster();
		Rectangle2D.Double dstBounds = new Rectangle2D.Double();
		ImageGeographicFeature imageFeature;
		double scaleFactor = 1;
		double imgFeatScaleFactor = 1;
		AffineTransform tf = new AffineTransform();
		double b1;
		double b2;
		// Map units per target pixel: a view 2000 units wide over a 500-pixel image gives 4.
		scaleFactor = view.getWidth() / image.getWidth();
		for (int i = 0; i < geoFeatures.size(); i++) {
			imageFeature = (ImageGeographicFeature) geoFeatures.get(i);
			if (imageFeature == null) continue;

			// get a reference to the image used by the image geographic feature
			BufferedImage sourceImage = imageFeature.getImage();
			if (sourceImage == null)
				continue;
			sourceImage = imageFeature.getImage();
			// Map units per source pixel, dividing by width - 1 so the first and last pixels sit
			// on the bounds' edges: bounds 1000 wide over a 101-pixel image gives 10.
			imgFeatScaleFactor = imageFeature.getBoundsWidth() / (sourceImage.getWidth() - 1);

			dstBounds.setRect(imageFeature.getBoundsMinX(), imageFeature.getBoundsMinY(), imageFeature.getBoundsWidth(), imageFeature.getBoundsHeight());
			// The bounds are now in target pixel coordinates, normalised to a positive width and
			// height.
			transformRect(transform, dstBounds);

			int x = (int) Math.round(dstBounds.getMinX());
			int y = (int) Math.round(dstBounds.getMinY());
			// The box is clipped to the target. With x = -20, a right edge of 130 and a target 100
			// wide, bx = 0, maxX = 100 and b1 = 100.
			int bx = Math.max(0, x);
			int by = Math.max(0, y);
			int maxX = (int) Math.min(image.getWidth(), Math.round(dstBounds.getMaxX()));
			int maxY = (int) Math.min(image.getHeight(), Math.round(dstBounds.getMaxY()));

			b1 = maxX - bx;
			b2 = maxY - by;

			// A feature lying wholly outside the target is skipped.
			if (b1 <= 0 || b2 <= 0) continue;
			else
				dstBounds.setRect(bx, by, maxX - bx, maxY - by);

			// The scale is applied first, then the shift. 10 / 4 gives 2.5 target pixels per
			// source pixel, and the shift x - bx (here -20) moves the part left of the target edge
			// off the scratch raster.
			tf.setToTranslation(x - bx, y - by);
			tf.scale(imgFeatScaleFactor / scaleFactor, imgFeatScaleFactor / scaleFactor);
			AffineTransformOp op = new AffineTransformOp(tf, AffineTransformOp.TYPE_BILINEAR);

			// if the raster is null, or its width / height is less than the destination bounds' width / height, reinitialize the raster and
			// its buffer
			if (raster == null || ((raster.getWidth() < dstBounds.getWidth()) || (raster.getHeight() < dstBounds.getHeight()))) {
				// The scratch raster is sized to at least both the source image and the clipped
				// region, so the filter and the later read both fit.
				raster = sourceImage.getRaster().createCompatibleWritableRaster((int) Math.max(sourceImage.getWidth(), dstBounds.getWidth()), (int) Math.max(sourceImage.getHeight(), dstBounds.getHeight()));
				if (raster.getDataBuffer() instanceof DataBufferUShort)
					buffer = new short[raster.getWidth() * raster.getHeight()];
				else if (raster.getDataBuffer() instanceof DataBufferInt)
					buffer = new int[raster.getWidth() * raster.getHeight()];
				else
					System.out.println(messages[1]);
			}
			
			op.filter(sourceImage.getRaster(), raster); // Apply the image feature's image transformation
			// Copies the top-left clipped width by height block of the scratch raster to (bx, by)
			// in the target.
			destinationRast.setDataElements((int) dstBounds.getX(), (int) dstBounds.getY(), (int) dstBounds.getWidth(), (int) dstBounds.getHeight(), raster.getDataElements(0, 0, (int) dstBounds.getWidth(), (int) dstBounds.getHeight(), buffer)); // Paint the image upon the view
		}
	}

	@Override
	public BufferedImage drawGeographicFeature(Layer layer, GeographicFeature geoFeatures, boolean isRendered, boolean isHighlighted, double unit, double pRadius) {
		return null;
	}

	/**
	 * Only two opposite corners are mapped, so the result equals the true bounds only when the
	 * transform has no rotation or shear.
	 */
	protected Rectangle2D transformRect(AffineTransform tf, Rectangle2D rect) {
		Point2D.Double point = new Point2D.Double(rect.getX(), rect.getY());
		tf.transform(point, point);
		double x = point.getX();
		double y = point.getY();

		point.setLocation(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight());
		tf.transform(point, point);

		// Min and abs handle a flipped axis. If y maps to 300 and the far corner maps to 100, the
		// rectangle starts at 100 with height 200.
		rect.setRect(Math.min(x, point.getX()), Math.min(y, point.getY()), Math.abs(point.getX() - x), Math.abs(point.getY() - y));
		return rect;
	}
}
