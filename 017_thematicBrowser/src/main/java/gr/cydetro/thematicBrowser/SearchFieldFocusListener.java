/*
 * Focus listener for the find panel's input: on gaining focus it turns the text red and selects
 * all of it, and on losing focus it removes the panel's current highlight.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This listener handles focus issues from its component
 * 
 */
final class SearchFieldFocusListener implements FocusListener {
	final FindPanel findPanel;

	SearchFieldFocusListener( FindPanel fp) {
		this.findPanel = fp;
	}

	public void focusGained( FocusEvent evt) {
		findPanel.input.setForeground(Color.red);
		findPanel.input.selectAll();
	}

	public void focusLost( FocusEvent evt) {
		findPanel.unhighlight(findPanel.highlighted);
	}

}
