package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.mapBoard.BundleMessages;
import gr.cydetro.mapBoard.editing.ControlPoint;
import gr.cydetro.mapBoard.editing.MutablePointSequenceEditShape;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Η ενέργεια της διαγραφής του σημείου ελέγχου που επιλέχθηκε
 */
class RemoveControlPointAction extends AbstractAction
{
	/**
	 * Αναφορά στο εργαλείο επεξεργασίας γεωγραφικού χαρακτηριστικού
	 */
	final ToolEditGeographicFeature tool;

	/** Το σημείο ελέγχου που θα διαγραφεί */
	private ControlPoint controlPoint;

	/** Το σχήμα επεξεργασίας στο οποίο ανήκει το σημείο ελέγχου */
	private MutablePointSequenceEditShape editShape;

	/**
	 * Κατασκευάζει την ενέργεια
	 * 
	 * @param editShape
	 *            το σχήμα επεξεργασίας στο οποίο ανήκει το σημείο
	 * @param controlPoint
	 *            το σημείο
	 */
	RemoveControlPointAction(ToolEditGeographicFeature tool,
			MutablePointSequenceEditShape editShape, ControlPoint controlPoint)
	{
		super(BundleMessages.getMessage(messageKey));
		this.tool = tool;
		this.editShape = editShape;
		this.controlPoint = controlPoint;
	}

	public void actionPerformed(ActionEvent e)
	{
		this.editShape.pointRemoved(this.controlPoint, false);
		this.tool.commitEditShape(this.editShape);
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
					key = 106;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}

	/**
	 * Το κλειδί του {@link BundleMessages} το οποίο χρησιμοποιεί ο
	 * κατασκευαστής της {@link RemoveControlPointAction}
	 */
	private static String messageKey = decode("");
}
