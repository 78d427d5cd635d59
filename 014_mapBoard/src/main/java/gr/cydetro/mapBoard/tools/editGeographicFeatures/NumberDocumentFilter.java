/*
 * Screens edits to a number document by applying each insertion or replacement to a copy of the
 * current text first, passing it on only if the result is a valid number, and otherwise dropping
 * it with a beep; removals pass through unchecked.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

final class NumberDocumentFilter extends DocumentFilter
{
	/** Το κείμενο στο οποίο εξασκείται το φίλτρο */
	final NumberDocument document;

	/**
	 * Κατασκευάζει το φίλτρο
	 * 
	 * @param document
	 *            το κείμενο στο οποίο εξασκείται το φίλτρο
	 */
	NumberDocumentFilter(NumberDocument document)
	{
		super();
		this.document = document;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string,
			AttributeSet attr) throws BadLocationException
	{
		// A null string is treated as empty, so the check runs on the unchanged text.
		if (string == null) string = "";

		StringBuffer sb = new StringBuffer(this.document.getText(0,
				this.document.getLength()));

		sb.insert(offset, string);

		if (this.document.isValidNumber(sb.toString()))
			super.insertString(fb, offset, string, attr);
		else
			Toolkit.getDefaultToolkit().beep();
	}

	@Override
	public void remove(FilterBypass fb, int offset, int length)
			throws BadLocationException
	{
		super.remove(fb, offset, length);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text,
			AttributeSet attrs) throws BadLocationException
	{
		if (text == null) text = "";

		StringBuffer sb = new StringBuffer(this.document.getText(0,
				this.document.getLength()));

		// For example, text "12" with offset 1, length 1 and text "5" gives "15", which is checked
		// before the document changes.
		sb.replace(offset, offset + length, text);

		if (this.document.isValidNumber(sb.toString()))
			super.replace(fb, offset, length, text, attrs);
		else
			Toolkit.getDefaultToolkit().beep();
	}
}
