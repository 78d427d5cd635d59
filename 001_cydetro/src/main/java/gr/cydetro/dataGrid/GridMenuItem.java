/*
 * A JMenuItem that is Externalizable through a one-entry map holding its action: writeExternal
 * stores the map from getState, and readExternal reads it back and passes it to setState, which
 * sets the action on the item again.
 */
package gr.cydetro.dataGrid;

import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;

public class GridMenuItem extends JMenuItem implements Externalizable
{

  /**
   * Fixes the stream class version, which is checked when reading, Externalizable streams
   * included.
   */
  private static final long serialVersionUID = 1234L;
  Action action;

  /**
   * Externalizable needs this public no-arg constructor; reading starts from this empty item.
   */
  public GridMenuItem()
  {
  }

  public GridMenuItem(Action action)
  {
    super(action);
    this.action = action;
  }
  //--------------------------------------------------------------------------------
  public PrimitiveHashMap getState()
  {
    PrimitiveHashMap state = new PrimitiveHashMap();
    state.put("action", action);
    return state;
  }
  //--------------------------------------------------------------------------------
  public void setState(StorageStructure state)
  {
    // The cast requires an AbstractAction even though the field accepts any Action; the action is
    // set on the item again.
    action = (AbstractAction) state.get("action");
    setAction(action);
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Only the action is written, so after reading, the item's text and other action-driven
    // properties come from the restored action.
    out.writeObject(getState());
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    StorageStructure state = (StorageStructure) in.readObject();
    setState(state);
  }
}
