/*
 * Builds a column popup menu with six grid actions. Each action is wrapped in a grid menu item
 * whose label is looked up in the grid's resource bundle, using the action's Name value as the
 * key. Getters hand out the items, and the remove methods take them off the menu while the fields
 * keep them. getMenuItem maps an action to its item by type, and the remove-by-action and
 * rename-by-action methods rely on it. Serialization writes and reads the six items as a map keyed
 * by field name.
 */
package gr.cydetro.dataGrid;

import gr.cydetro.dataGrid.action.GridAddFieldAction;
import gr.cydetro.dataGrid.action.GridFieldCurrencyAction;
import gr.cydetro.dataGrid.action.GridFieldPropertiesAction;
import gr.cydetro.dataGrid.action.GridFieldSortAscendingAction;
import gr.cydetro.dataGrid.action.GridFieldSortDescendingAction;
import gr.cydetro.dataGrid.action.GridRemoveFieldAction;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class GridColPopupMenu extends JPopupMenu implements Externalizable
{
  GridMenuItem fieldPropsMItem;
  GridMenuItem fieldNewMItem;
  GridMenuItem fieldRemoveMItem;
  GridMenuItem fieldSortAscMItem;
  GridMenuItem fieldSortDescMItem;
  GridCheckBoxMenuItem currencyFieldMItem = null;
  /**
   * Set only by the grid constructor; the no-arg constructor leaves it null and readExternal does
   * not restore it.
   */
  DataGrid dbTable = null;

  /**
   * Externalizable needs this public no-arg constructor: it makes an empty menu whose item fields
   * stay null until readExternal assigns them.
   */
  public GridColPopupMenu()
  {
  }
  //---------------------------------------------------------------------------
  public GridColPopupMenu( DataGrid grid )
  {
    dbTable = grid;
    fieldPropsMItem = new GridMenuItem(grid.fieldPropertiesAction);
    // The bundle text replaces the label that JMenuItem took from the action's Name value; the
    // same pattern labels all six items.
    fieldPropsMItem.setText(DataGrid.bundle.getString((String) grid.fieldPropertiesAction.getValue("Name")));
    add(fieldPropsMItem);
    fieldNewMItem = new GridMenuItem(grid.addFieldAction);
    fieldNewMItem.setText(DataGrid.bundle.getString((String) grid.addFieldAction.getValue("Name")));
    add(fieldNewMItem);
    fieldRemoveMItem = new GridMenuItem(grid.removeFieldAction);
    fieldRemoveMItem.setText(DataGrid.bundle.getString((String) grid.removeFieldAction.getValue("Name")));
    add(fieldRemoveMItem);
    // Separators split the menu into groups: properties, add and remove; then the two sort
    // entries; then currency.
    addSeparator();
    fieldSortAscMItem = new GridMenuItem(grid.fieldSortAscAction);
    fieldSortAscMItem.setText(DataGrid.bundle.getString((String) grid.fieldSortAscAction.getValue("Name")));
    add(fieldSortAscMItem);
    fieldSortDescMItem = new GridMenuItem(grid.fieldSortDescAction);
    fieldSortDescMItem.setText(DataGrid.bundle.getString((String) grid.fieldSortDescAction.getValue("Name")));
    add(fieldSortDescMItem);
    addSeparator();
    // Unlike the other five, the currency entry is a check box item, so it carries a selected
    // state.
    currencyFieldMItem = new GridCheckBoxMenuItem(grid.numericFieldCurrencyAction);
    currencyFieldMItem.setText(DataGrid.bundle.getString((String) grid.numericFieldCurrencyAction.getValue("Name")));
    add(currencyFieldMItem);
    // pack sizes the popup to the items added above.
    pack();
  }
  //---------------------------------------------------------------------------
  public GridMenuItem getFieldPropertiesItem()
  {
    return fieldPropsMItem;
  }
  //---------------------------------------------------------------------------
  public void removeFieldPropertiesItem()
  {
    // This and the other remove methods only take the item off the menu; the field still refers to
    // it, so the getter and getState still return it.
    remove(fieldPropsMItem);
  }
  //---------------------------------------------------------------------------
  public GridMenuItem getFieldNewItem()
  {
    return fieldNewMItem;
  }
  //---------------------------------------------------------------------------
  public void removeFieldNewItem()
  {
    remove(fieldNewMItem);
  }
  //---------------------------------------------------------------------------
  public GridMenuItem getFieldRemoveItem()
  {
    return fieldRemoveMItem;
  }
  //---------------------------------------------------------------------------
  public void removeFieldRemoveItem()
  {
    remove(fieldRemoveMItem);
  }
  //---------------------------------------------------------------------------
  public GridMenuItem getFieldSortAscItem()
  {
    return fieldSortAscMItem;
  }
  //---------------------------------------------------------------------------
  public void removeFieldSortAscItem()
  {
    remove(fieldSortAscMItem);
  }
  //---------------------------------------------------------------------------
  public GridMenuItem getFieldSortDescItem()
  {
    return fieldSortDescMItem;
  }
  //---------------------------------------------------------------------------
  public void removeFieldSortDescItem()
  {
    remove(fieldSortDescMItem);
  }
  //---------------------------------------------------------------------------
  public JCheckBoxMenuItem geCurrencyFieldMItem()
  {
    return currencyFieldMItem;
  }
  //---------------------------------------------------------------------------
  public void removeCurrencyFieldMItem()
  {
    remove(currencyFieldMItem);
  }
  //---------------------------------------------------------------------------
  private JMenuItem getMenuItem(AbstractAction action)
  {
    // The instanceof checks run in this order and the first match wins; any other action yields
    // null, including actions added through addActionToGridColPopupMenu.
    if (action instanceof GridFieldPropertiesAction)
    {
      return getFieldPropertiesItem();
    }
    else
      if (action instanceof GridAddFieldAction)
      {
        return getFieldNewItem();
      }
      else
        if (action instanceof GridRemoveFieldAction)
        {
          return getFieldRemoveItem();
        }
        else
          if (action instanceof GridFieldSortAscendingAction)
          {
            return getFieldSortAscItem();
          }
          else
            if (action instanceof GridFieldSortDescendingAction)
            {
              return getFieldSortDescItem();
            }
            else
              if (action instanceof GridFieldCurrencyAction)
              {
                return geCurrencyFieldMItem();
              }
              else
              {
                return null;
              }
  }
  //---------------------------------------------------------------------------
  public void addActionToGridColPopupMenu( AbstractAction action )
  {
    // The new item goes after the built-in items, and no field keeps it, so getMenuItem cannot
    // find it later.
    GridMenuItem menuItem = new GridMenuItem(action);
    menuItem.setText(DataGrid.bundle.getString((String) action.getValue("Name")));
    add(menuItem);
  }
  //---------------------------------------------------------------------------
  public void removeActionFromGridColPopupMenu( AbstractAction action )
  {
    // The action must be one of the six built-in types, because getMenuItem returns null for any
    // other.
    remove(getMenuItem(action));
  }
  //---------------------------------------------------------------------------
  public void renameActionOfGridColPopupMenu( AbstractAction action, String text )
  {
    // Only the six built-in action types work here; for any other, getMenuItem gives null and the
    // setText call throws NullPointerException.
    getMenuItem(action).setText(text);
  }
  //---------------------------------------------------------------------------
  public PrimitiveHashMap getState()
  {
    // The keys match the field names, and setState reads back the same six keys.
    PrimitiveHashMap state = new PrimitiveHashMap();
    state.put("fieldPropsMItem", fieldPropsMItem);
    state.put("fieldNewMItem", fieldNewMItem);
    state.put("fieldRemoveMItem", fieldRemoveMItem);
    state.put("fieldSortAscMItem", fieldSortAscMItem);
    state.put("fieldSortDescMItem", fieldSortDescMItem);
    state.put("currencyFieldMItem", currencyFieldMItem);
    return state;
  }
  //---------------------------------------------------------------------------
  public void setState(StorageStructure state)
  {
    // Only the fields are reassigned: the items are not added to this menu here, and each cast
    // requires the stored value to be of the field's item type.
    fieldPropsMItem = (GridMenuItem) state.get("fieldPropsMItem");
    fieldNewMItem = (GridMenuItem) state.get("fieldNewMItem");
    fieldRemoveMItem = (GridMenuItem) state.get("fieldRemoveMItem");
    fieldSortAscMItem = (GridMenuItem) state.get("fieldSortAscMItem");
    fieldSortDescMItem = (GridMenuItem) state.get("fieldSortDescMItem");
    currencyFieldMItem = (GridCheckBoxMenuItem) state.get("currencyFieldMItem");
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    // For an Externalizable class, the stream holds only what this method writes, so dbTable and
    // the menu's own children are not saved.
    out.writeObject(getState());
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // The stream must hold the map that writeExternal wrote; it is read into an instance made by
    // the no-arg constructor.
    StorageStructure state = (StorageStructure) in.readObject();
    setState(state);
  }
}
