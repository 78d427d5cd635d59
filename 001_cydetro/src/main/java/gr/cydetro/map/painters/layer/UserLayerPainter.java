/*
 * Renders a layer's features onto a Graphics2D: points become images read from the layer's
 * database link, and polylines and polygons become strokes and fills styled by a string read from
 * the same link. drawGeographicFeatures walks the feature array, dispatches on feature type, and
 * puts the caller's transform and stroke back after each feature. drawGeographicFeature returns
 * one feature's image on its own. Both image paths share two caches: one maps feature ID to Base64
 * text, and one maps that text to the decoded Image, so features carrying identical text share one
 * decoded copy. Each drawn shape is also inserted with its device-space bounding box into the
 * RTree when one is supplied.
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
import gr.cydetro.map.model.geofeature.IPolyLine;
import gr.cydetro.map.model.geofeature.IPolygon;
import gr.cydetro.map.model.rtree.RTree;
import gr.cydetro.utils.Base64;
import gr.cydetro.utils.ImageConverter;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.swing.UIManager;

/**
 * 
 * Draws the features of a user layer; points are drawn with the image linked to them in the database
 *
 */
public class UserLayerPainter implements LayerPainter {
	private LayerDatabaseLink databaseLink;
	/**
	 * Listener built around this painter. It is added to a layer at most once, with
	 * listenedLayerGuids recording which layer GUIDs already have it.
	 */
	private LayerListener layerListener = new UserFeaturePropertiesListener(this);
	
	/**
	 * Scratch points that drawPolyLine and drawPolygon reuse to move a feature's bounding corners
	 * into device space. They are created lazily, the first time a shape is recorded in an RTree.
	 */
	private Point2D.Double minPoint = null;
	private Point2D.Double maxPoint = null;
	
	/**
	 * Decoded images keyed by their Base64 text. Nothing in this class removes entries, so the map
	 * grows with each distinct image text it sees.
	 */
	HashMap<String, Image> imageCache = new HashMap<>();
	/**
	 * Feature ID to the Base64 text last read from databaseLink. A stored null looks the same as a
	 * miss, so a feature with no image is queried again on every draw.
	 */
	TIntObjectHashMap encodedByFeatureId = new TIntObjectHashMap();
	
	private HashSet<String> listenedLayerGuids = new HashSet<String>();
	
	/**
	 * Installed while point images are drawn, so their pixel size stays the same at any zoom
	 * level.
	 */
	private static final AffineTransform identityTransform = new AffineTransform();
	/**
	 * 40% overlay used to tint selected or hovered point images. strongComposite (80%) is used for
	 * polyline highlight halos. With SRC_ATOP, the source only lands where the destination already
	 * has alpha.
	 */
	private static final AlphaComposite fadedComposite = AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.4f);
	private static final AlphaComposite strongComposite = AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.8f);
	
	/**
	 * Strokes shared across features. They are rebuilt only when the stored width differs from the
	 * width parsed for the current feature.
	 */
	private BasicStroke normalStroke;
	private BasicStroke wideStroke;
	
	// The strings below are stored XOR-encoded and decoded when the class loads
	public static final String SRC_VERSION_INFO; static {
		char[] c = "".toCharArray();
		for(int i=0, le=c.length; i<le; i++) {
			c[i] ^= (i%5)==0?37:(i%5)==1?82:(i%5)==2?85:(i%5)==3?120:12;
		}
		 SRC_VERSION_INFO = (new String(c)).intern();
	}
	
	/**
	 * Index 0 is passed to UIManager.getColor to get the hover outline colour. Index 1 is the key
	 * for style data and index 2 the key for image data in databaseLink.getValueAt.
	 */
	private static final String[] decodedStrings; static {
		decodedStrings = new String[3];
		char[] arr;
		arr = "".toCharArray();
		 for(int i=0, le=arr.length; i<le; i++) {
				arr[i] ^= (i%5)==0?37:(i%5)==1?82:(i%5)==2?85:(i%5)==3?120:12;
			}
		decodedStrings[0] = (new String(arr)).intern();
		arr = "".toCharArray();
		 for(int i=0, le=arr.length; i<le; i++) {
				arr[i] ^= (i%5)==0?37:(i%5)==1?82:(i%5)==2?85:(i%5)==3?120:12;
			}
		decodedStrings[1] = (new String(arr)).intern();
		arr = "".toCharArray();
		 for(int i=0, le=arr.length; i<le; i++) {
				arr[i] ^= (i%5)==0?37:(i%5)==1?82:(i%5)==2?85:(i%5)==3?120:12;
			}
		decodedStrings[2] = (new String(arr)).intern();
		
	 }

	/**
	 * Every style and image lookup goes through this link. It is not checked for null here.
	 */
	public UserLayerPainter(LayerDatabaseLink linkedDatabase) {
		this.databaseLink = linkedDatabase;		
	}
	
	@Override
	public void drawGeographicFeatures(Layer layer, GeographicFeatureArray features, CollectionModel hoveredFeaturesModel, CollectionModel selectedFeaturesModel, Graphics2D g, View view, double geographicFeatureLineScale, double modelFeatureLineScale, RTree labeledShapes) {

		// Registering once per GUID stops repeated repaints from adding the same listener to a
		// layer again.
		if(!SimpleColorPainter.skipChecks && !listenedLayerGuids.contains(layer.getGUID())) {
			layer.addLayerListener(layerListener);
			listenedLayerGuids.add(layer.getGUID());
		}
		

		// Saved so they can be put back after point drawing switches to identity and after each
		// feature changes the stroke. The transform is also used to map model coordinates to
		// device pixels.
		AffineTransform originalTransform = g.getTransform();
		Composite originalComposite = g.getComposite();
		Stroke originalStroke = g.getStroke();
		// One point object reused by drawPoint for every point feature, instead of allocating one
		// per feature.
		Point2D.Double p = new Point2D.Double();
		
		// Find visible boundaries
		Rectangle2D bounds2D;
		Shape clip;
		if(SimpleColorPainter.skipChecks) {
			bounds2D = (clip = g.getClip()).getBounds2D();
			bounds2D = view.getBounds2D();
		} else {
			// Visible area in user coordinates: the clip's bounds when a clip is set, otherwise
			// the view's bounds. Polylines and polygons that do not intersect it are skipped.
			bounds2D = (clip = g.getClip()) == null?view.getBounds2D():clip.getBounds2D();
		}
		int fNum = features.size();
		GeographicFeature feat;
			for(int i=0; i<fNum; i++) {
				feat = features.getGeographicFeature(i);
				
				// Features that are not points, polylines or polygons are passed over without
				// drawing.
				if(feat instanceof IPoint) {
					// Images are drawn in device space, unscaled
					g.setTransform(identityTransform);
					// The graphics now has an identity transform, so originalTransform is passed
					// in and drawPoint maps the point to device pixels itself.
					drawPoint((IPoint)feat, g, p, originalTransform, hoveredFeaturesModel, selectedFeaturesModel, originalComposite, labeledShapes);
					g.setTransform(originalTransform);
					
				} else if(feat instanceof IPolyLine) {
					drawPolyLine(((IPolyLine)feat), g, bounds2D, originalTransform, modelFeatureLineScale, hoveredFeaturesModel, selectedFeaturesModel, labeledShapes);
					g.setStroke(originalStroke);
					
				} else if(feat instanceof IPolygon) {
					drawPolygon(((IPolygon)feat), g, bounds2D, originalTransform, modelFeatureLineScale, hoveredFeaturesModel, selectedFeaturesModel, labeledShapes);
					g.setStroke(originalStroke);
				}
			}
		// Leaves the caller's transform in place even if the last feature changed it.
		g.setTransform(originalTransform);
	}
	
	/**
	 * Draws the point's image centred on its device position, tints and outlines it when selected
	 * or hovered, and records its box. The speed-oriented rendering hints set here are undone at
	 * the end.
	 */
	private void drawPoint(IPoint pt, Graphics2D g, Point2D p, AffineTransform originalTransform, CollectionModel hoveredFeaturesModel, CollectionModel selectedFeaturesModel, Composite originalComposite, RTree labeledShapes) {
		// Cloned so the caller's exact hints can be restored with setRenderingHints at the end.
		RenderingHints hints = (RenderingHints)g.getRenderingHints().clone();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, (RenderingHints.VALUE_STROKE_PURE));
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		
		// Transforms model to device coordinates in place, reusing p.
		p.setLocation(pt.getX(),pt.getY());
		originalTransform.transform(p, p);
		
		// A cache miss reads the database under key decodedStrings[2] and stores whatever comes
		// back, null included.
		String encodedImage = (String)encodedByFeatureId.get(pt.getID());
		
		if(SimpleColorPainter.skipChecks || encodedImage == null) {
			encodedImage = (String)databaseLink.getValueAt(decodedStrings[2], pt.getID());
			encodedByFeatureId.put(pt.getID(), encodedImage);
		}

		// The second cache is keyed by the image text, so different IDs with the same text decode
		// only once.
		Image image = (Image)imageCache.get(encodedImage);
		
		if(SimpleColorPainter.skipChecks || image == null) {
			// Any exception while decoding leaves image as it was (null on a miss), and nothing is
			// cached, so the point is simply not drawn.
			try {
				image = ImageConverter.byteArrayToImage(Base64.decode(encodedImage));
				imageCache.put(encodedImage, image);
			} catch (Exception err) {
			}
		}
		
		if(SimpleColorPainter.skipChecks || image != null) {
			int w = image.getWidth(null);
			int h = image.getHeight(null);
			// Centres the image on the point. For a 16x10 image at device point (100, 50): x =
			// round(100 - 8) = 92 and y = round(50 - 5) = 45.
			int x = (int)Math.round(p.getX()-w/2f);
			int y = (int)Math.round(p.getY()-h/2f);
			
			g.drawImage(image, x, y, null);
			// Selection takes precedence over hover. A selected image gets a 40% white wash and a
			// yellow outline; a hovered one gets a black wash and the UIManager colour. Drawing
			// the rectangle at w-1 by h-1 keeps the outline inside the image's pixels.
			if(SimpleColorPainter.skipChecks || (selectedFeaturesModel != null && selectedFeaturesModel.contains(pt))) {
				g.setComposite(fadedComposite);
				g.setColor(Color.WHITE);
				g.fillRect(x, y, w, h);
				g.setComposite(originalComposite);
				g.setColor(Color.YELLOW);
				g.drawRect(x, y, w-1, h-1);
			} else if(SimpleColorPainter.skipChecks || (hoveredFeaturesModel != null && hoveredFeaturesModel.contains(pt))) {
				g.setComposite(fadedComposite);
				g.setColor(Color.BLACK);
				g.fillRect(x, y, w, h);
				g.setComposite(originalComposite);
				Color c = UIManager.getColor(decodedStrings[0]);
				g.setColor(c);
				g.drawRect(x, y, w-1, h-1);
			}
			// The box is stored in device coordinates, the same space the image was drawn in.
			if(SimpleColorPainter.skipChecks || labeledShapes != null)
				labeledShapes.insert(x, y, x+w, y+h, pt);
		}
		// Restores the hints cloned at the start.
		g.setRenderingHints(hints);
	}
	
	/**
	 * Draws a polyline that meets the visible bounds. The style string gives an RGB colour as its
	 * first token and a line width as its second; without it the line is black with width 0, which
	 * BasicStroke draws as the thinnest possible line.
	 */
	private void drawPolyLine(IPolyLine polyline, Graphics2D g, Rectangle2D bounds2D, AffineTransform originalTransform, double lineScale, CollectionModel hoveredFeaturesModel, CollectionModel selectedFeaturesModel, RTree labeledShapes) {
		if(SimpleColorPainter.skipChecks || polyline.intersects(bounds2D)) {
			String data = (String)databaseLink.getValueAt(decodedStrings[1], polyline.getID());
			Color c = Color.BLACK;
			int lineWid = 0;
			if(data != null) {
				try {
					// If a token is missing or not numeric, an exception is thrown and caught,
					// keeping whatever defaults were not yet replaced. A bad width after a good
					// colour keeps the colour.
					StringTokenizer parts = new StringTokenizer(data, "", false);
					// new Color(int) takes the low 24 bits as RGB and is always opaque. For
					// example, 16711680 (0xFF0000) gives pure red.
					c = new Color(Integer.parseInt(parts.nextToken()));
					lineWid = Integer.parseInt(parts.nextToken());
				} catch (Throwable t) {
				}
			}
			if(SimpleColorPainter.skipChecks || normalStroke == null || normalStroke.getLineWidth() != lineWid) {
				// Scaled widths: lineWid 3 at lineScale 0.5 gives a normal width of 1.5 and a wide
				// width of 3.0.
				this.normalStroke = new BasicStroke((float)(lineWid*lineScale));
				this.wideStroke = new BasicStroke((float)(lineWid*2*lineScale));
			}
			g.setStroke(this.normalStroke);
			// A highlight is a wide antialiased halo at 80% opacity, followed by the normal line
			// on top in the feature's colour. The antialiasing hint and composite are restored
			// between the two passes.
			if(SimpleColorPainter.skipChecks || (
					selectedFeaturesModel != null 
					&& selectedFeaturesModel.contains(polyline))) {
				Object hint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
				Composite comp = g.getComposite();
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setPaint(Color.YELLOW);
				g.setStroke(this.wideStroke);
				g.setComposite(strongComposite);
				g.draw(polyline);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
				g.setComposite(comp);
				g.setPaint(c);
				g.setStroke(this.normalStroke);
				g.draw(polyline);
			} else if(SimpleColorPainter.skipChecks || (
					hoveredFeaturesModel != null 
					&& hoveredFeaturesModel.contains(polyline))) {
				Object hint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
				Composite comp = g.getComposite();
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				Color cw = UIManager.getColor(decodedStrings[0]);
				g.setPaint(cw);
				g.setStroke(this.wideStroke);
				g.setComposite(strongComposite);
				g.draw(polyline);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
				g.setComposite(comp);
				g.setPaint(c);
				g.setStroke(this.normalStroke);
				g.draw(polyline);
				
			} else {
				g.setPaint(c);
				g.draw(polyline);
			}
			// Both corners are transformed, then min and max are taken per axis, because the
			// transform can flip an axis. For example, a map with y pointing up turns model minY
			// into the larger device y.
			if(labeledShapes != null) {			
				if(SimpleColorPainter.skipChecks || minPoint == null) {
					minPoint = new Point2D.Double();
					maxPoint = new Point2D.Double();
				}
				minPoint.setLocation(polyline.getBoundsMinX(), polyline.getBoundsMinY());
				originalTransform.transform(minPoint, minPoint);
				maxPoint.setLocation(polyline.getBoundsMaxX(), polyline.getBoundsMaxY());
				originalTransform.transform(maxPoint, maxPoint);
				
				labeledShapes.insert(
						Math.min(minPoint.x, maxPoint.x), 
						Math.min(minPoint.y, maxPoint.y),
						Math.max(minPoint.x, maxPoint.x),
						Math.max(minPoint.y, maxPoint.y),
						polyline);
			}
		}
	}
	
	/**
	 * Works like drawPolyLine, with a third style token giving the fill colour (white by default).
	 * The fill is painted first so the outline lies over it. Polygon halos keep the current
	 * composite rather than using strongComposite.
	 */
	private void drawPolygon(IPolygon poly, Graphics2D g, Rectangle2D bounds2D, AffineTransform originalTransform, double lineScale, CollectionModel hoveredFeaturesModel, CollectionModel selectedFeaturesModel, RTree labeledShapes) {
		if(SimpleColorPainter.skipChecks || poly.intersects(bounds2D)) {
			String data = (String)databaseLink.getValueAt(decodedStrings[1], poly.getID());
			Color c = Color.BLACK;
			Color fillc = Color.WHITE;
			int lineWid = 0;
			if(data != null) {
				try {
					StringTokenizer parts = new StringTokenizer(data, "", false);
					c = new Color(Integer.parseInt(parts.nextToken()));
					lineWid = Integer.parseInt(parts.nextToken());
					fillc = new Color(Integer.parseInt(parts.nextToken()));
				} catch (Throwable t) {
				}
			}
			if(SimpleColorPainter.skipChecks || normalStroke == null || normalStroke.getLineWidth() != lineWid) {
				this.normalStroke = new BasicStroke((float)(lineWid*lineScale));
				this.wideStroke = new BasicStroke((float)(lineWid*2*lineScale));
			}			
			g.setStroke(this.normalStroke);
			g.setPaint(fillc);
			g.fill(poly);
			// The hint is read once, before any branch changes it, so each highlight branch can
			// restore it.
			Object hint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			if(SimpleColorPainter.skipChecks || (
					selectedFeaturesModel != null 
					&& selectedFeaturesModel.contains(poly))) {
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setPaint(Color.YELLOW);
				g.setStroke(this.wideStroke);
				g.draw(poly);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
				g.setPaint(c);
				g.setStroke(this.normalStroke);
				g.draw(poly);
			} else if(SimpleColorPainter.skipChecks || (hoveredFeaturesModel != null 
							&& hoveredFeaturesModel.contains(poly))) {
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				Color cw = UIManager.getColor(decodedStrings[0]);
				g.setPaint(cw);
				g.setStroke(this.wideStroke);
				g.draw(poly);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
				g.setPaint(c);
				g.setStroke(this.normalStroke);
				g.draw(poly);
				
			} else {
				g.setPaint(c);
				g.draw(poly);
			}
			if(labeledShapes != null) {			
				if(SimpleColorPainter.skipChecks || minPoint == null) {
					minPoint = new Point2D.Double();
					maxPoint = new Point2D.Double();
				}
				
				minPoint.setLocation(poly.getBoundsMinX(), poly.getBoundsMinY());
				originalTransform.transform(minPoint, minPoint);
				maxPoint.setLocation(poly.getBoundsMaxX(), poly.getBoundsMaxY());
				originalTransform.transform(maxPoint, maxPoint);
				
				labeledShapes.insert(
						Math.min(minPoint.x, maxPoint.x), 
						Math.min(minPoint.y, maxPoint.y),
						Math.max(minPoint.x, maxPoint.x),
						Math.max(minPoint.y, maxPoint.y),
						poly);
			}
		}
	}

	

	/**
	 * Returns the feature's image from the same two caches as drawPoint, for a feature of any
	 * type. The hovered, selected and size arguments are not used. Returns null when feat is null
	 * or when no image could be decoded.
	 */
	@Override
	public BufferedImage drawGeographicFeature(Layer ownerLayer, GeographicFeature feat, boolean hovered, boolean selected,
			double imageWidth, double imageHeight) {
		if(feat == null)
			return null;
		
		String encodedImage = (String)encodedByFeatureId.get(feat.getID()); 
		
		if(SimpleColorPainter.skipChecks || encodedImage == null) {
			encodedImage = (String)databaseLink.getValueAt(decodedStrings[2], feat.getID());
			encodedByFeatureId.put(feat.getID(), encodedImage);
		}

		BufferedImage image = (BufferedImage)imageCache.get(encodedImage);
		
		if(SimpleColorPainter.skipChecks || image == null) {
			try {
				// A decoding failure, including a result that is not a BufferedImage, is caught
				// here and leaves image null.
				image = (BufferedImage)ImageConverter.byteArrayToImage(Base64.decode(encodedImage));
				imageCache.put(encodedImage, image);
			} catch (Exception err) {
			}
		}
		
		return image;
	}
	
}
