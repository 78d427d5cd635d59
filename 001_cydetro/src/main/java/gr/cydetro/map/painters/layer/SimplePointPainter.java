/*
 * Draws point features as small circle symbols taken from three prebuilt antialiased images, one
 * each for the normal, selected and rollover states. The images are built lazily by buildImages.
 * They are rebuilt on the next draw whenever the radius differs from the radius they were built
 * for, or whenever an overridden colour setter clears that cached radius. drawGeographicFeatures
 * blits one image per point at device coordinates and can record each blitted rectangle in an
 * R-tree. drawGeographicFeature hands back the same cached image for a single feature.
 */
package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.IPoint;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * Υλοποίηση της διεπαφής Painter για την απεικόνιση σημείων με τη χρήση κυκλικών συμβόλων.
 * 
 */
public class SimplePointPainter extends SimpleColorPainter implements KnowsPixelSize
{
	/**
	 * Η ακτίνα του κυκλικού συμβόλου (σε pixels οθόνης).
	 */
	protected int radius;
	
	public static final RenderingHints empty = new RenderingHints(null);
	/**
	 * Shared static transform that drawGeographicFeatures installs so that images are blitted in
	 * raw device pixels; the shown code never modifies it.
	 */
	protected final static AffineTransform identity = new AffineTransform();
	
	// Οι εικόνες των κυκλικών συμβόλων (ανάλογα με το χρώμα και το αν είναι επιλεγμένα ή όχι)
	private BufferedImage normalImage;
	private BufferedImage selectedImage;
	private BufferedImage highlightedImage;
	
	// Η τελευταία ακτίνα κύκλου για την οποία υπολογίστηκαν οι παραπάνω εικόνες κυκλικών συμβόλων
	private int cachedRadius = -1;
	
	/**
	 * Ο default constructor.
	 */
	public SimplePointPainter()
	{
		// Each colour setter clears the cached radius, so the first draw after construction always
		// builds the images.
		setNormalOutlineColor(new Color(0, 192, 0));
		setNormalFillColor(new Color(0, 0, 192));
		setSelectedOutlineColor(new Color(64, 255, 64));
		setSelectedFillColor(new Color(255, 64, 255));
		setHighlightedOutlineColor(new Color(0, 255, 0));
		setHighlightedFillColor(new Color(0, 0, 255));
		radius = 3;
	}
	
	/**
	 * Constructor με παράμετρο την ακτίνα για τα σύμβολα.
	 * @param radius Η ακτίνα του κυκλικού συμβόλου που χρησιμοποιεί ο Painter για την απεικόνιση
	 * 		κάθε σημείου.
	 */
	public SimplePointPainter(int radius)
	{
		this();		// Κλήση στο default constructor
		// Runs after this() so the default colours are kept and only the radius of 3 is replaced.
		this.radius = radius;
	}
	
	public void drawGeographicFeatures(Layer layer, GeographicFeatureArray items, CollectionModel selectionModel, CollectionModel rolloverModel, Graphics2D graphics, View view, double scaleX, double scale, RTree tree)
	{
		// Rebuilds the images only when the radius changed or a colour setter invalidated them;
		// otherwise the cached images are reused for every point.
		if (radius != cachedRadius) buildImages();
		
		AffineTransform transform = graphics.getTransform();
		// With the identity installed, drawImage positions are device pixels, so each point is
		// transformed by hand below and the images are not scaled by the map zoom.
		graphics.setTransform(identity);
		Point2D.Double point = new Point2D.Double();
		
		for (int i = 0; i < items.size(); i++)
		{
			CollectionItem item = items.get(i);
			boolean isLink = (item instanceof GeographicFeatureLink);
			// A link is replaced by the feature it refers to, so the state lookups below test the
			// resolved feature rather than the link itself.
			if (isLink) item = ((GeographicFeatureLink) item).getGeographicFeature(null);
			boolean isIPoint = (item instanceof IPoint);
			if (!isIPoint) continue;
			
			boolean highlighted = (rolloverModel != null) && rolloverModel.contains(item);
			boolean selected = (selectionModel != null) && selectionModel.contains(item);
			IPoint pointItem = ((IPoint) item);
			
			point.setLocation(pointItem.getX(), pointItem.getY());
			// Converts map coordinates to device coordinates in place, reusing one Point2D for
			// every item.
			transform.transform(point, point);
			
			// Offsets by the radius toward the top-left and truncates toward zero, e.g. device
			// point (100.7, 50.2) with radius 3 gives x=97, y=47.
			int x = (int) (point.getX() - radius), y = (int) (point.getY() - radius);
			
			int width, height;
			
			// Rollover state takes priority over selection, and selection takes priority over the
			// normal image.
			if ((rolloverModel != null) && (highlighted))
			{
				graphics.drawImage(highlightedImage, x, y, null);
				
				width = highlightedImage.getWidth();
				height = highlightedImage.getHeight();
			}
			else if ((selectionModel != null) && (selected))
			{
				graphics.drawImage(selectedImage, x, y, null);
				
				width = selectedImage.getWidth();
				height = selectedImage.getHeight();
			}
			else
			{
				graphics.drawImage(normalImage, x, y, null);
				
				width = normalImage.getWidth();
				height = normalImage.getHeight();
			}
			
			if (tree != null)
			{
				// Records the blitted image rectangle in device pixels, so hit tests against the
				// tree match what is on screen.
				tree.insert(x, y, x + width, y + height, pointItem);
			}
		}
		// Concatenating the saved transform onto the identity currently installed restores the
		// caller's original transform.
		graphics.transform(transform);
	}
	
	@Override
	public BufferedImage drawGeographicFeature(Layer layer, GeographicFeature item, boolean selected, boolean highlighted, double scaleX, double scale)
	{
		// Returns a shared cached image, so callers should not draw on it; a highlighted and
		// selected feature gets the highlighted image.
		if (radius != cachedRadius) buildImages();
		if (highlighted)
		{
			return highlightedImage;
		}
		if (selected)
		{
			return selectedImage;
		}
		return normalImage;
	}
	
	// Η μέθοδος αυτή δημιουργεί και αποθηκεύει τις παραπάνω τρεις εικόνες των κύκλων.
	private void buildImages()
	{
		BasicStroke basicStroke = new BasicStroke(getOutlineThickness(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		cachedRadius = radius;
		// Side length is twice the radius plus half the outline thickness, e.g. radius 3 and
		// thickness 2 give 7, in a 9x9 image that leaves a one-pixel margin at offset 1.
		int dim = (radius << 1) + (outlineThickness >> 1);
		Graphics2D graphics;
		// A translucent image compatible with the default screen keeps the area outside the circle
		// transparent when blitted.
		highlightedImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(dim + 2, dim + 2, Transparency.TRANSLUCENT);
		graphics = (Graphics2D) highlightedImage.getGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (isFilled())
		{
			graphics.setPaint(getHighlightedFillColor());
			graphics.fillOval(1, 1, dim, dim);
		}
		if (isOutlined())
		{
			if (basicStroke != null) graphics.setStroke(basicStroke);
			graphics.setPaint(getHighlightedOutlineColor());
			// The outline is drawn one pixel smaller than the fill so that the stroke stays inside
			// the image bounds.
			graphics.drawOval(1, 1, dim - 1, dim - 1);
		}
		
		normalImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(dim + 2, dim + 2, Transparency.TRANSLUCENT);
		graphics = (Graphics2D) normalImage.getGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (isFilled())
		{
			graphics.setPaint(getNormalFillColor());
			graphics.fillOval(1, 1, dim, dim);
		}
		if (isOutlined())
		{
			if (basicStroke != null) graphics.setStroke(basicStroke);
			graphics.setPaint(getNormalOutlineColor());
			graphics.drawOval(1, 1, dim - 1, dim - 1);
		}
		
		selectedImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(dim + 2, dim + 2, Transparency.TRANSLUCENT);
		graphics = (Graphics2D) selectedImage.getGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (isFilled())
		{
			graphics.setPaint(getSelectedFillColor());
			graphics.fillOval(1, 1, dim, dim);
		}
		if (isOutlined())
		{
			if (basicStroke != null) graphics.setStroke(basicStroke);
			graphics.setPaint(getSelectedOutlineColor());
			graphics.drawOval(1, 1, dim - 1, dim - 1);
		}
	}
	
	/**
	 * Καθορισμός της ακτίνας του κυκλικού συμβόλου που χρησιμοποιεί ο Painter για την απεικόνιση
	 * κάθε σημείου.
	 * @param radius Η ακτίνα του κυκλικού συμβόλου (σε pixels οθόνης).
	 */
	public void setCircleRadius(int radius) { this.radius = radius; }

	@Override
	public void setNormalFillColor(Color normalFillColor)
	{
		super.setNormalFillColor(normalFillColor);
		// Setting the cached radius to -1 forces buildImages on the next draw so the new colour
		// takes effect; the same holds for the setters below.
		cachedRadius = -1;
	}
	
	@Override
	public void setSelectedFillColor(Color selectedFillColor)
	{
		super.setSelectedFillColor(selectedFillColor);
		cachedRadius = -1;
	}
	
	@Override
	public void setSelectedOutlineColor(Color selectedOutlineColor)
	{
		super.setSelectedOutlineColor(selectedOutlineColor);
		cachedRadius = -1;
	}
	
	@Override
	public void setHighlightedFillColor(Color highlightedFillColor)
	{
		super.setHighlightedFillColor(highlightedFillColor);
		cachedRadius = -1;
	}
	
	@Override
	public void setHighlightedOutlineColor(Color highlightedOutlineColor)
	{
		super.setHighlightedOutlineColor(highlightedOutlineColor);
		cachedRadius = -1;
	}
	
	/**
	 * Μέθοδος πρόσβασης στην ακτίνα του κυκλικού συμβόλου που χρησιμοποιεί ο Painter για την απεικόνιση
	 * κάθε σημείου.
	 * @return H ακτίνα του κυκλικού συμβόλου (σε pixels οθόνης).
	 */
	public int getCircleRadius() { return radius; }
	
	/**
	 * Returns the radius for both width and height, whatever the state or scale.
	 */
	public java.awt.Dimension getPixelSize(Layer layer, GeographicFeature item, boolean selected, boolean highlighted, double scaleX, double scale)
	{
		return new java.awt.Dimension(radius, radius);
	}
}
