/*
 * A Swing action, bound to Ctrl+Shift+C, that copies the thematic browser's current contents to
 * the system clipboard through the browser's own transfer handler. The constructor registers an
 * inner listener with the grid, so the action is switched on and off whenever the grid reports a
 * change in editability. The no-argument constructor and empty externalization methods leave grid
 * and browser null, so only instances built with the three-argument constructor can execute.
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
import javax.swing.TransferHandler;

public class GridCopyObjectAction extends AbstractAction implements Externalizable {
  DataGrid grid = null;
  MyEditableListener myEditableListener = new MyEditableListener();
  ThematicBrowser tb;

  public GridCopyObjectAction() {
  }

  public GridCopyObjectAction(ThematicBrowser tb, DataGrid grid, String name) {
    super(name);
    // Ctrl+Shift+C leaves plain Ctrl+C free for whatever the focused component binds to it.
    putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
    this.grid = grid;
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
    // The browser itself is passed as the export source, and COPY is used where the cut action
    // uses MOVE.
    tb.getContentsComponentTransferHandler().exportToClipboard(tb, Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.COPY);
  }

  public void writeExternal(ObjectOutput out) throws IOException {
  }

  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException {
  }

  /**
   * Keeps the action's enabled state equal to the grid's editable flag from each event received.
   */
  public class MyEditableListener implements EditableListener {
    public void editableEventReceived(EditableEvent e) {
      setEnabled(e.isEditable());
    }
  }

}
