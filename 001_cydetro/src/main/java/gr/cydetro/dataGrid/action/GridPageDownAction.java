/*
 * Binds the Page Down key to a grid command that calls the grid's pageDown.
 */
package gr.cydetro.dataGrid.action;

import gr.cydetro.dataGrid.DataGrid;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public class GridPageDownAction extends AbstractAction implements Externalizable {

	DataGrid grid;


	public GridPageDownAction() {
		super();
	}


	public GridPageDownAction(DataGrid grid, String name) {
		super(name);

		// With zero modifiers the bare key fires this action, on press rather than release.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false) );

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// The grid is called directly rather than through an execute method, so code without an
		// ActionEvent has no separate entry point.
		grid.pageDown();
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
