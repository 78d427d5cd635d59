/*
 * A Swing action, bound to Ctrl+Shift+X, that exports the thematic browser's contents to the
 * system clipboard as a move and marks the grid's active row as cut. The constructor hooks an
 * inner listener onto the grid so the action follows the grid's editability. The paste action
 * later calls the grid's copeWithCutItems after importing, so a cut only completes when a paste
 * follows it. The no-argument constructor leaves grid and browser null.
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

public class GridCutObjectAction extends AbstractAction implements Externalizable {
  DataGrid grid = null;
  MyEditableListener myEditableListener = new MyEditableListener();
  ThematicBrowser tb;

  public GridCutObjectAction() {
  }

  public GridCutObjectAction(ThematicBrowser tb, DataGrid grid, String name) {
    super(name);
    putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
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
    TransferHandler th = tb.getContentsComponentTransferHandler();
    // MOVE rather than COPY tells the transfer handler the source is meant to give up the exported
    // data.
    th.exportToClipboard(tb, Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.MOVE);
    // Set after the export, this records the active row in the grid's rowPastePending field, which
    // the grid can consult during the later paste.
    grid.rowPastePending = grid.getActiveRow();
  }

  public void writeExternal(ObjectOutput out) throws IOException {
  }

  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException {
  }

  /**
   * Enables the action only while the grid reports itself editable.
   */
  public class MyEditableListener implements EditableListener {
    public void editableEventReceived(EditableEvent e) {
      setEnabled(e.isEditable());
    }
  }
}
