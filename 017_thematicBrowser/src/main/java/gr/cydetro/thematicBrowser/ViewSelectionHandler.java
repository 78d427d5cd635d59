package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.event.ViewSelectionListener;

import java.util.EventObject;

/**
 * Reacts to selection changes of the view.
 * 
 */
final class ViewSelectionHandler implements ViewSelectionListener {
	/**
	 * Instance of the outer object.
	 */
	final ThematicBrowser browser;
	
	/**
	 * Constructor.
	 * @param thematicBrowser instance of the outer class
	 */
	ViewSelectionHandler(ThematicBrowser thematicBrowser) {
		browser = thematicBrowser;
	}
	
	@Override
	public void viewSelected(EventObject evt) {
		browser.mapView.addSpatialFilter(browser.spatialFilter);
		browser.refreshView();
	}

	@Override
	public void viewDeselected(EventObject evt) {
		ThematicBrowser.access$5(browser, null);
	}

	@Override
	public void viewDisabled(EventObject evt) {
	}

	@Override
	public void viewEnabled(EventObject evt) {
	}
}
