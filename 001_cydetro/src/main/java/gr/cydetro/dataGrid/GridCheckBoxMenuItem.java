package gr.cydetro.dataGrid;

import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

/**
 * Check box menu item that keeps its action so it can be written and read back through
 * Externalizable.
 */
public class GridCheckBoxMenuItem extends JCheckBoxMenuItem implements Externalizable
{
  AbstractAction action;

  /**
   * No-arg constructor required by Externalizable for deserialization.
   */
  public GridCheckBoxMenuItem()
  {
  }
  /**
   *
   * Creates a grid check box menu item with the specified action.
   *
   */
  public GridCheckBoxMenuItem(AbstractAction action)
  {
    super(action);
    this.action = action;
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    PrimitiveHashMap state = new PrimitiveHashMap();
    // Only the action is stored; the text and checked state are not written.
    state.put("action", action);
    out.writeObject(state);
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    StorageStructure state = (StorageStructure) in.readObject();
    // The action is restored and set on the menu item again, which gives it back its text.
    action = (AbstractAction) state.get("action");
    setAction(action);
  }
}
