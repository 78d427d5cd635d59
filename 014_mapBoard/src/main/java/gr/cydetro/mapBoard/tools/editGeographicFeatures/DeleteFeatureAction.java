package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.VectorLayer;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.MultipartPointSequence;
import gr.cydetro.map.model.geofeature.MutableMultipartPointSequence;
import gr.cydetro.mapBoard.BundleMessages;

import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Η ενέργεια διαγραφής γεωγραφικού χαρακτηριστικού, ή ενός τμήματος αυτού.
 * <p>
 * Εάν το γεωγραφικό χαρακτηριστικό, στο οποίο αναφέρεται είναι
 * <strong>πολλαπλού τύπου</strong> (δηλαδή αποτελείται από περισσότερα του
 * ενός τμήματα), τότε διαγράφεται μόνο το τμήμα του που περιέχει το
 * επιλεγμένο σημείο.
 */
@SuppressWarnings("rawtypes")
final class DeleteFeatureAction extends AbstractAction
{
	/** Αναφορά στο εργαλείο */
	final ToolEditGeographicFeature tool;

	/**
	 * Το γεωγραφικό χαρακτηριστικό που θα διαγραφεί. Εάν είναι πολλαπλού τύπου
	 * τότε διαγράφεται το τμήμα του που περιέχει το επιλεγμένο σημείο
	 */
	private final GeographicFeature feature;

	/**
	 * Το σημείο που επιλέχθηκε. Αν το γεωγραφικό χαρακτηριστικό είναι
	 * πολλαπλού τύπου τότε αυτό το σημείο χρησιμεύει για να δείξει το τμήμα
	 * του χαρακτηριστικού που θα διαγραφεί, δηλαδή αυτό στο οποίο περιέχεται
	 */
	private final Point2D.Double clickPoint;

	/**
	 * Κατασκευάζει το αντικείμενο της ενέργειας
	 * 
	 * @param tool
	 *            αναφορά στο εργαλείο
	 * @param name
	 *            το όνομα της ενέργειας
	 * @param feature
	 *            το χαρακτηριστικό
	 * @param clickPoint
	 *            το σημείο που επιλέχθηκε
	 */
	DeleteFeatureAction(ToolEditGeographicFeature tool, String name,
			GeographicFeature feature, Point2D.Double clickPoint)
	{
		super(name);
		this.tool = tool;
		this.feature = feature;
		this.clickPoint = clickPoint;
	}

	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent e)
	{
		/*
		 * Δείχνει μήνυμα ερώτησης αν όντως θέλει να διαγραφεί το
		 * χαρακτηριστικό
		 */
		int answer = JOptionPane.showOptionDialog(this.tool.getDrawPane(),
				BundleMessages.getMessage(messageKeys[0]),
				this.feature.getLayer().getName(this.feature),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				new Object[] { BundleMessages.getMessage(messageKeys[2]),
						BundleMessages.getMessage(messageKeys[1]) },
				BundleMessages.getMessage(messageKeys[1]));

		if (answer != JOptionPane.YES_OPTION)
			/* Έπεται τερματισμός */
			return;

		/*
		 * Αν το χαρακτηριστικό είναι πολυμερές και ο αριθμός των μερών του
		 * είναι μεγαλύτερος από ένα, τότε γίνεται αναζήτηση του πρώτου μέρους
		 * του που περιέχει το επιλεγμένο σημείο. Αν βρεθεί, τότε διαγράφεται
		 * από το χαρακτηριστικό. Σε κάθε περίπτωση έπεται τερματισμός
		 */
		if (this.feature instanceof MultipartPointSequence)
			if (((MultipartPointSequence) this.feature).getNumberOfParts() > 1)
			{
				Rectangle2D rectangle = this.feature.getBounds2D();

				MutableMultipartPointSequence featureGeometry = (MutableMultipartPointSequence) this.feature;

				for (int i = 0, k = featureGeometry.getNumberOfParts(); i < k; i++)
				{
					Shape part = (Shape) featureGeometry.getPart(i);

					if (part.contains(this.clickPoint.x, this.clickPoint.y))
					{
						featureGeometry.removePart(i);

						((VectorLayer) (Object) this.feature.getLayer())
								.reformGeographicFeature(this.feature,
										rectangle.getMinX(),
										rectangle.getMinY(),
										rectangle.getMaxX(),
										rectangle.getMaxY());

						return;
					}
				}

				return;
			}

		/* Διαγράφει ολόκληρο το χαρακτηριστικό από το επίπεδό του */
		((VectorLayer) (Object) this.feature.getLayer())
				.removeGeographicFeature(this.feature);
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
					key = 20;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 72;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}

	/**
	 * Τα κλειδιά των μηνυμάτων του {@link BundleMessages} που χρησιμοποιεί η
	 * κλάση {@link DeleteFeatureAction}
	 */
	private static String[] messageKeys = new String[] { decode(""),
			decode(""), decode("") };
}
