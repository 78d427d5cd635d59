package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This Listener requests focus for the search button and then runs the given
 * search listener
 */
final class FocusingActionListener implements ActionListener {
	final FindPanel findPanel;
	private final ActionListener startSearchListener;

	FocusingActionListener(final FindPanel fp, final ActionListener sl) {
		findPanel = fp;
		startSearchListener = sl;
	}

	/**
	 * Requests focus for the search button and then runs the given
	 * listener
	 */
	public void actionPerformed(final ActionEvent evt) {
		findPanel.searchButton.requestFocus();
		startSearchListener.actionPerformed(evt);
	}
}
