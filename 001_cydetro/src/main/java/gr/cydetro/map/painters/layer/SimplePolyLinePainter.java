package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.IPolyLine;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Υλοποίηση της διεπαφής Painter για την απεικόνιση τεθλασμένων γραμμών, χωρίς σκίαση.
 * 
 */
public class SimplePolyLinePainter extends SimpleColorPainter
{
	static public final String SRC_VERSION_INFO;
	
	static
	{
		char[] chars = "".toCharArray();
		int i = 0;
		// Κάθε χαρακτήρας αποκωδικοποιείται με XOR, με κλειδί που επαναλαμβάνεται ανά πέντε θέσεις
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 91;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 113;
					break;
				case 3:
					key = 8;
					break;
				default:
					key = 16;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		SRC_VERSION_INFO = new String(chars).intern();
	}
	
	/**
	 * Ο default constructor.
	 */
	public SimplePolyLinePainter()
	{
		super();
		setNormalOutlineColor(new Color(0, 128, 0));
		setSelectedOutlineColor(new Color(0, 192, 192));
		setHighlightedOutlineColor(new Color(0, 255, 0));
	}
	
	/**
	 * Απεικονίζει τις τεθλασμένες γραμμές (IPolyLine ή GeographicFeatureLink που αναφέρονται σε IPolyLine)
	 * που τέμνουν την περιοχή σχεδίασης, με το χρώμα που αντιστοιχεί στην κατάστασή τους.
	 * 
	 * @param layer Το επίπεδο δεδομένων στο οποίο ανήκουν τα αντικείμενα.
	 * @param items Τα αντικείμενα (ή σύνδεσμοι αντικειμένων) προς απεικόνιση.
	 * @param selectionModel Το μοντέλο των επιλεγμένων αντικειμένων.
	 * @param rolloverModel Το μοντέλο του αντικειμένου που βρίσκεται κάτω από τον κέρσορα του ποντικιού.
	 * @param graphics Το context για την απεικόνιση των γραμμών.
	 * @param view Το παράθυρο στο οποίο απεικονίζεται το επίπεδο.
	 * @param scaleX Ο παράγοντας κλίμακας στον x άξονα.
	 * @param scale Η κλίμακα για το πάχος της γραμμής, όταν δεν έχει οριστεί κλίμακα αναφοράς.
	 * @param tree Το R-Tree στο οποίο καταχωρούνται τα όρια των γραμμών.
	 */
	public void drawGeographicFeatures(
		Layer layer,
		GeographicFeatureArray items,
		CollectionModel selectionModel,
		CollectionModel rolloverModel,
		Graphics2D graphics,
		View view,
		double scaleX, double scale,
		RTree tree
	)
	{
		if (!outlined) return;
		if (outlineThickness <= 0) return;
		
		Point2D.Double point0 = null;
		Point2D.Double point1 = null;
		
		AffineTransform affine = graphics.getTransform();
		
		boolean show2 = false;
		if (highlightedOutlineColor != null)
			show2 = (highlightedOutlineColor.getAlpha() > 5);
		boolean show1 = false;
		if (normalOutlineColor != null)
			show1 = (normalOutlineColor.getAlpha() > 5);
		boolean show3 = false;
		if (selectedOutlineColor != null)
			show3 = (selectedOutlineColor.getAlpha() > 5);

		Stroke stroke = graphics.getStroke();

		BasicStroke basicStroke = null;

		double scale_ = scale;
		if (referenceScale > 0) scale_ = referenceScale;
		float width = (float) (outlineThickness * scale_);

		switch (outlineStroke)
		{
			case 1:
				basicStroke = new BasicStroke(width, 1, 1, 0, new float[]{(width / 3f),(width * 3)}, 0f);
				break;
			case 2:
				basicStroke = new BasicStroke(width, 1, 1, 0, new float[]{(width * 4),(width * 3)}, 0f);
				break;
			default:
				basicStroke = new BasicStroke(width, 1, 1);
				break;
		}
		
		if (basicStroke != null) graphics.setStroke(basicStroke);

		Shape clip = graphics.getClip();
		Rectangle2D rect;
		if (clip == null) rect = view.getBounds2D();
		else
		{
			clip = graphics.getClip();
			rect = clip.getBounds2D();
		}
		
		int compX, compY = 0;
		double maxX = 3.0 * view.getWidth(), maxY = 3.0 * view.getHeight();
		for (int i = 0; i < items.size(); i++)
		{
			CollectionItem item = items.get(i);
			boolean highlighted = (rolloverModel != null) && rolloverModel.contains(item);
			boolean selected = (selectionModel != null) && selectionModel.contains(item);
			
			boolean isLink = item instanceof GeographicFeatureLink;
			if (isLink) item = ((GeographicFeatureLink) item).getGeographicFeature(null);
			
			boolean isIPolyLine = item instanceof IPolyLine;
			if (!isIPolyLine) continue;
			
			IPolyLine polyLine = (IPolyLine) item;

			boolean intersects = polyLine.intersects(rect);
			if (!intersects) continue;
			double w = polyLine.getBoundsWidth();
			if (w == maxX) compX = 0;
			else compX = (w < maxX) ? -1 : 1;
			if (compX <= 0)
			{
				double h = polyLine.getBoundsHeight();
				if (h == maxY) compY = 0;
				else compY = (h < maxY) ? -1 : 1;
			}
			if (compX <= 0 && compY <= 0)
			{
				if ((rolloverModel != null) && highlighted && show2)
				{
					graphics.setPaint(highlightedOutlineColor);
					graphics.draw(polyLine);
				}
				else if ((selectionModel != null) && selected && show3)
				{
					graphics.setPaint(selectedOutlineColor);
					graphics.draw(polyLine);
				}
				else if (show1)
				{
					graphics.setPaint(normalOutlineColor);
					graphics.draw(polyLine);
				}
			}
			else
			{
				// Όταν η γραμμή είναι πολύ μεγαλύτερη από το παράθυρο, σχεδιάζονται
				// μόνο τα τμήματά της που το τέμνουν.
				if ((rolloverModel != null) && highlighted && show2)
				{
					graphics.setPaint(highlightedOutlineColor);
				}
				else if ((selectionModel != null) && selected && show3)
				{
					graphics.setPaint(selectedOutlineColor);
				}
				else if (show1)
				{
					graphics.setPaint(normalOutlineColor);
				}
				
				int nParts = ((highlighted && show2) || (selected && show3) || show1) ? polyLine.getNumberOfParts() : 0;
				for (int j = nParts - 1; j >= 0; j--)
				{
					if (view.intersects(polyLine.getPart(j))) graphics.draw(polyLine.getPart(j));
				}
			}
			
			// Καταχώρηση των ορίων της γραμμής (σε συντεταγμένες οθόνης) στο R-Tree
			if (tree != null)
			{
				if (point0 == null)
				{
					point0 = new Point2D.Double();
					point1 = new Point2D.Double();
				}
				point0.setLocation(polyLine.getBoundsMinX(), polyLine.getBoundsMinY());
				affine.transform(point0, point0);
				point1.setLocation(polyLine.getBoundsMaxX(), polyLine.getBoundsMaxY());
				affine.transform(point1, point1);
				tree.insert(
					Math.min(point0.x, point1.x),
					Math.min(point0.y, point1.y),
					Math.max(point0.x, point1.x),
					Math.max(point0.y, point1.y),
					polyLine
				);
			}
		}
		
		graphics.setStroke(stroke);
	}

}
