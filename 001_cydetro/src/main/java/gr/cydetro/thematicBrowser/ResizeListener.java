package gr.cydetro.thematicBrowser;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays the page numbers of the paging bar out again for its new width, keeping the first front number.
 */
class ResizeListener extends ComponentAdapter {
	final ResultsBar bar;

	ResizeListener(ResultsBar bar) {
		this.bar = bar;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Turns the first 1-based front number into the 0-based offset adjustLabels takes. An
		// empty bar starts at 0.
		int offset = bar.frontLabels.isEmpty() ? 0 : Integer.parseInt(bar.frontLabels.get(0).getText()) - 1;
		bar.adjustLabels(offset);
	}
}
