package gr.cydetro.thematicBrowser;

import javax.swing.JSplitPane;

/**
 * Split pane that keeps a requested divider location in the browser
 * while the pane has no size, and applies it on the next read.
 * 
 */
final class DividerSplitPane extends JSplitPane {
	
	/**  Instance of outer class. */
	final ThematicBrowser browser;

	
	/**
	 * Constructor.
	 * 
	 * @param supplier the browser that owns this pane
	 * @param orientation orientation of split pane
	 */
	DividerSplitPane(ThematicBrowser supplier, int orientation) {
		super(orientation);
		this.browser = supplier;
	}

	@Override
	public void setDividerLocation(double percent) {
		if (getWidth() == 0 || getHeight() == 0) {
			browser.pendingDividerLocation = (float)percent;
		} else {	
			super.setDividerLocation(percent);
		}
		
	}
	
	@Override
	public int getDividerLocation() {
		boolean _lLastTimeVisible = (browser.pendingDividerLocation != -1);
	
		if (!_lLastTimeVisible) {
		return super.getDividerLocation();
		} else {
			this.setDividerLocation((double)browser.pendingDividerLocation);
			browser.pendingDividerLocation = -1;
			
			return super.getDividerLocation();
		}
	}

}
