package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.geofeature.AbstractMutableMultipartPointSequence;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.mapBoard.BundleMessages;
import gr.cydetro.mapBoard.editing.MutablePointSequenceEditShape;

import java.awt.event.ActionEvent;
import java.awt.geom.Line2D;

import javax.swing.AbstractAction;

/**
 * Η ενέργεια της προσθήκης κορυφής σε
 * {@link AbstractMutableMultipartPointSequence μεταβαλλόμενη πολυμερή
 * ακολουθία σημείων}
 */
@SuppressWarnings("rawtypes")
class InsertPointAction extends AbstractAction
{
	/**
	 * Αναφορά στο εργαλείο επεξεργασίας γεωγραφικού χαρακτηριστικού
	 */
	final ToolEditGeographicFeature tool;

	/** Η πολυμερής ακολουθία σημείων στην οποία πρόκειται να γίνει η εισαγωγή */
	private AbstractMutableMultipartPointSequence sequence;

	/** Η x- συντεταγμένη του σημείου που πατήθηκε */
	private double x;

	/** Η y- συντεταγμένη του σημείου που πατήθηκε */
	private double y;

	/**
	 * Το σχήμα επεξεργασίας της
	 * {@link #sequence πολυμερούς ακολουθίας σημείων}
	 */
	private MutablePointSequenceEditShape editShape;

	/**
	 * Κατασκευάζει την ενέργεια
	 */
	InsertPointAction(ToolEditGeographicFeature tool,
			AbstractMutableMultipartPointSequence sequence, double x, double y,
			MutablePointSequenceEditShape editShape)
	{
		super(BundleMessages.getMessage(messageKey));
		this.tool = tool;

		this.editShape = editShape;

		this.sequence = sequence;

		this.x = x;

		this.y = y;
	}

	public void actionPerformed(ActionEvent e)
	{
		/*
		 * Βρίσκει την πολυγραμμή στην οποία πρέπει να εισαχθεί η κορυφή στη θέση
		 * που πάτησε το ποντίκι
		 */
		LineString line = this.findNearestLine(this.x, this.y);

		/*
		 * Εάν υπάρχει τέτοια πολυγραμμή, εντοπίζει το τμήμα της στο οποίο θα
		 * μπει η εισαγόμενη κορυφή
		 */
		if (line != null)
		{
			int pointIndex = 0;
			double minDistance = Double.MAX_VALUE;

			for (int i = 0, k = line.getNumberOfPoints() - 1; i < k; i++)
			{
				double distance = Line2D.ptSegDistSq(line.getPointX(i),
						line.getPointY(i), line.getPointX(i + 1),
						line.getPointY(i + 1), this.x, this.y);

				if (distance < minDistance)
				{
					pointIndex = i;
					minDistance = distance;
				}
			}

			if (pointIndex == line.getNumberOfPoints())
			{
				line.appendPoint(new double[] { this.x, this.y });
			} else
			{
				line.insertPoint(pointIndex + 1,
						new double[] { this.x, this.y });
			}

			/* Ανανεώνει τα όρια της ακολουθίας */
			this.sequence.refreshBounds();
		}

		/*
		 * Ενημερώνει το εργαλείο για το τροποποιημένο σχήμα επεξεργασίας και
		 * απομακρύνει το τρέχον
		 */
		if (this.editShape != this.tool.currentEditShape) this.tool.selection = null;
		this.tool.commitEditShape(this.editShape);
		this.tool.clearEditShape();

		/* Ανοίγει νέο σχήμα επεξεργασίας */
		this.tool.currentEditShape = new MutablePointSequenceEditShape(this.sequence);
		this.tool.currentEditShape.addShapeListener(this.tool.shapeListener);
		this.tool.getDrawPane().addEditShape(this.tool.currentEditShape);
	}

	/**
	 * Βρίσκει την πλησιέστερη γραμμή στο επιλεγμένο σημείο
	 * 
	 * @param x
	 *            x- συντεταγμένη του επιλεγμένου σημείου
	 * @param y
	 *            y- συντεταγμένη του επιλεγμένου σημείου
	 * @return η γραμμή που αντιστοιχεί στο επιλεγμένο σημείο
	 */
	private LineString findNearestLine(double x, double y)
	{
		LineString nearestLine = null;
		double minDistance = Double.MAX_VALUE;

		if (this.sequence instanceof Polygon)
		{
			Polygon polygon = (Polygon) this.sequence;

			for (int i = 0, k = polygon.getNumberOfSimpleParts(); i < k; i++)
			{
				double distance = ((LineString) polygon.getSimplePart(i))
						.calculateMinimumDistance(x, y);

				if (distance < minDistance)
				{
					minDistance = distance;
					nearestLine = (LineString) polygon.getSimplePart(i);
				}
			}
		} else
		{
			for (int i = 0, k = this.sequence.getNumberOfParts(); i < k; i++)
			{
				double distance = ((LineString) this.sequence.getPart(i))
						.calculateMinimumDistance(x, y);

				if (distance < minDistance)
				{
					minDistance = distance;
					nearestLine = (LineString) this.sequence.getPart(i);
				}
			}
		}

		return nearestLine;
	}

	/**
	 * Αποκωδικοποιεί ένα κλειδί μηνύματος
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 114;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 96;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}

	/**
	 * Το κλειδί του {@link BundleMessages} το οποίο χρησιμοποιεί ο
	 * κατασκευαστής της {@link InsertPointAction}
	 */
	private static String messageKey = decode("");
}
