/*
 * A Swing action, bound to Ctrl+Shift+V, that takes whatever the system clipboard holds and
 * imports it into the grid through the thematic browser's transfer handler. After the import it
 * asks the grid to deal with any pending cut, pairing with the cut action that marked the row. An
 * inner listener registered in the constructor keeps the action enabled only while the grid is
 * editable. The no-argument constructor leaves grid and browser null.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.dataGrid.DataGrid;
import gr.cydetro.dataGrid.EditableEvent;
import gr.cydetro.dataGrid.EditableListener;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class GridPasteObjectAction extends AbstractAction implements Externalizable {
  DataGrid grid = null;
  MyEditableListener myEditableListener = new MyEditableListener();
  ThematicBrowser tb;

  public GridPasteObjectAction() {
  }

  public GridPasteObjectAction(ThematicBrowser tb, DataGrid dbTable, String name) {
    super(name);
    putValue(AbstractAction.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
    this.grid = dbTable;
    this.tb = tb;
    grid.addEditableListener(myEditableListener);
  }

  public void actionPerformed(ActionEvent e) {
    execute();
  }

  public void setEnabled(boolean b) {
    super.setEnabled(b);
  }

  public void execute() {
    // Prints the clipboard contents to standard output on every paste.
    System.out.println("Cliboard contents = "+Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this));
    // The grid is the import target but the browser's handler does the work, so the browser's
    // transfer rules apply to pasted data.
    tb.getContentsComponentTransferHandler().importData(grid,Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this));
    // Runs only after the import, so cut items are dealt with once their data is already in the
    // grid.
    grid.copeWithCutItems();
  }

  public void writeExternal(ObjectOutput out) throws IOException {
  }

  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException {
  }

  /**
   * Mirrors each editability event from the grid into the action's enabled state.
   */
  public class MyEditableListener implements EditableListener {
    public void editableEventReceived(EditableEvent e) {
      setEnabled(e.isEditable());
    }
  }
}
