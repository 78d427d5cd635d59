package gr.cydetro.dataGrid;

import java.util.EventObject;

/**
 * This event is fired if the popup menu of a datagrid has changed/fired
 *
 */
public class DataGridPopupMenuEvent extends EventObject {
	private static final long serialVersionUID = 1234L;
	/**
	 * Either menu may be null; the event does not check.
	 */
	GridPopupMenu oldMenu;
	GridPopupMenu newMenu;

	public DataGridPopupMenuEvent(Object source, GridPopupMenu oldMenu, GridPopupMenu newMenu) {
		// The source is the object that raised the event, and it must not be null for EventObject.
		super(source);
		this.oldMenu = oldMenu;
		this.newMenu = newMenu;
	}

	public GridPopupMenu getOldMenu() {
		return oldMenu;
	}

	public GridPopupMenu getNewMenu() {
		return newMenu;
	}

}
