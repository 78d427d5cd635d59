package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Action that shows the browser's dialog, or asks for it to be created
 * when there is none yet.
 * 
 */
final class BrowserAction extends AbstractBrowserAction {
	/**  Instance of the outer class.*/
	final ThematicBrowser browser;
	
	/**
	 * Constructor.
	 * 
	 * @param supplier the browser that owns this action
	 * @param name     Name of the action.
	 * @param icon     Icon required.
	 */
	BrowserAction(ThematicBrowser supplier, String name, Icon icon) {
		super(name, icon);
		browser = supplier;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		if (browser.dialog != null) {
			browser.showDialog();
		} else {
			browser.dialogAction.actionPerformed(evt);
		}
		
		browser.setModified(false);
	}
}
