/*
 * A JMenu that is Externalizable but whose write and read methods are empty, so a stream holds
 * only its class, and reading yields a menu as built by the no-arg constructor.
 */
package gr.cydetro.dataGrid;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.JMenu;

public class GridMenu extends JMenu implements Externalizable
{
  //--------------------------------------------------------------------------------
  public GridMenu()
  {
  }
  //--------------------------------------------------------------------------------
  public GridMenu(String s)
  {
    super(s);
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
  }
}
