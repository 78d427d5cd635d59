package gr.cydetro.thematicBrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Clicks on the paging bar: the "..." label brings the hidden page numbers after the last front label
 * to the front; a page number becomes the first one of the front row.
 */
class DotsMouseListener extends MouseAdapter {
	final ResultsBar bar;

	DotsMouseListener(ResultsBar bar) {
		this.bar = bar;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int first;
		if (e.getSource() == bar.dots) {
			if (bar.frontLabels.isEmpty()) {
				return;
			}
			// Page numbers are 1-based label text. The dots start the row just after the last
			// front number.
			first = 1 + Integer.parseInt(bar.frontLabels.get(bar.frontLabels.size() - 1).getText());
		} else {
			first = Integer.parseInt(((JLabel) e.getSource()).getText());
		}
		// adjustLabels takes a 0-based offset, hence the minus one.
		bar.adjustLabels(first - 1);
	}
}
