package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

final class ListPopupMouseListener extends MouseAdapter
{
	/**
	 * Το αναδυόμενο μενού. Δημιουργείται με τον πρώτο χειρισμό του δεξιού
	 * πλήκτρου
	 */
	private JPopupMenu popupMenu;

	/** Αναφορά στο τμήμα που ανοίχτηκε το μενού */
	final DefaultGeographicFeatureEditor.EditorAttachment attachment;

	/**
	 * Το αντικείμενο της ενέργειας διαγραφής του επιλεγμένου στοιχείου της
	 * λίστας
	 */
	private final Action deleteListItemAction;

	/**
	 * Κατασκεύαζει νέο αντικείμενο
	 */
	ListPopupMouseListener(
			DefaultGeographicFeatureEditor.EditorAttachment attachment,
			Action deleteListItemAction)
	{
		super();
		this.attachment = attachment;
		this.deleteListItemAction = deleteListItemAction;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		/*
		 * Εάν ο χειρισμός δεν αφορά στο δεξιό πλήκτρο το αγνοεί, έπεται
		 * τερματισμός
		 */
		if (!SwingUtilities.isRightMouseButton(e)) return;

		/*
		 * Εάν στην θέση του δείκτη του ποντικιού δεν υπάρχει επιλέξιμο
		 * στοιχείο, τότε έπεται τερματισμός
		 */
		int idx = this.attachment.lstValue.locationToIndex(e.getPoint());
		if (idx == -1) return;

		/*
		 * Εάν το στοιχείο στο οποίο επενεργεί ο χειρισμός δεν επιλέχθηκε
		 * ακόμα, το επιλέγει, ώστε να αντιστοιχεί στο μενού
		 */
		if (!this.attachment.lstValue.isSelectedIndex(idx))
			this.attachment.lstValue.setSelectedIndex(idx);

		/* Αν το μενού δεν δημιουργήθηκε ακόμα το δημιουργεί τώρα */
		if (this.popupMenu == null)
		{
			this.popupMenu = new JPopupMenu();
			this.popupMenu.setInvoker(this.attachment.lstValue);

			JMenuItem deleteListItemMenuItem = new JMenuItem(
					this.deleteListItemAction);
			this.popupMenu.add(deleteListItemMenuItem);
		}

		// Προβάλλει το μενού στη θέση του δείκτη του ποντικιού
		Point point = e.getPoint();
		SwingUtilities.convertPointToScreen(point, this.attachment.lstValue);
		this.popupMenu.setLocation(point);
		this.popupMenu.setVisible(true);
	}
}
