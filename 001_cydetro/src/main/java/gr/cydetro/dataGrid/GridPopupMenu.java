/*
 * Builds a right-click menu for a DataGrid whose items wrap the grid's own action objects, each
 * labelled with localized text looked up by the action's NAME value. The constructor fixes the
 * default order and grouping. The getter and remove pairs let callers drop single items, while the
 * add, remove and rename methods edit the menu by action, with getMenuItem mapping an action's
 * class to its stored item. The item fields also serve as the serialized state: writeExternal
 * stores them in a PrimitiveHashMap through getState, and readExternal reads them back through
 * setState.
 */
package gr.cydetro.dataGrid;

import gr.cydetro.dataGrid.action.GridAddFieldAction;
import gr.cydetro.dataGrid.action.GridAddRecordAction;
import gr.cydetro.dataGrid.action.GridCopyAction;
import gr.cydetro.dataGrid.action.GridCutAction;
import gr.cydetro.dataGrid.action.GridDescriptionAction;
import gr.cydetro.dataGrid.action.GridFindAction;
import gr.cydetro.dataGrid.action.GridFindNextAction;
import gr.cydetro.dataGrid.action.GridFindPrevAction;
import gr.cydetro.dataGrid.action.GridInfoAction;
import gr.cydetro.dataGrid.action.GridPasteAction;
import gr.cydetro.dataGrid.action.GridPreferencesAction;
import gr.cydetro.dataGrid.action.GridPromoteSelRecsAction;
import gr.cydetro.dataGrid.action.GridRemoveRecordAction;
import gr.cydetro.dataGrid.action.GridRemoveSelRecordAction;
import gr.cydetro.dataGrid.action.GridSortAction;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Because the class is Externalizable, Swing's own serialized state for the popup is not written;
 * only what writeExternal stores survives a round trip.
 */
public class GridPopupMenu extends JPopupMenu implements Externalizable{
	private static final long serialVersionUID = 1234L;
	GridMenuItem cutMItem;
	GridMenuItem copyMItem;
	GridMenuItem pasteMItem;
	GridMenuItem findMItem;
	GridMenuItem findNextMItem;
	GridMenuItem findPrevMItem;
	GridMenuItem cutObjectMItem;
	GridMenuItem copyObjectMItem;
	GridMenuItem pasteObjectMItem;
	GridMenuItem flytoObjectMItem;
	GridMenuItem locateObjectMItem;
	GridMenuItem gotoObjectMItem;
	GridMenuItem addRecMItem;
	GridMenuItem fieldNewMItem2;
	GridMenuItem promoteSelRecsMItem;
	GridMenuItem removeRecMItem;
	GridMenuItem removeSelRecMItem;
	GridMenuItem tablePropertiesMItem;
	GridMenuItem tableDescriptionMItem;
	GridMenuItem tablePreferencesMItem;
	GridMenuItem sortingMItem;
	GridMenu gridChooserMenu;
	
	/**
	 * Set only by the grid constructor; a menu made with the no-arg constructor or by
	 * deserialization keeps null here, since setState does not restore it.
	 */
	DataGrid dbTable=null;

	/**
	 * Externalizable needs a public no-arg constructor: deserialization calls it before
	 * readExternal, so a restored menu starts with no items and gets its fields only from
	 * setState.
	 */
	public GridPopupMenu(){
	}
	
	public GridPopupMenu(final DataGrid grid){
	super();
	this.dbTable=grid;

	// Each item wraps the grid's shared action, then its text is replaced by the bundle entry
	// whose key is the action's NAME value, so that NAME is used as a bundle key rather than as
	// display text.
	cutMItem=new GridMenuItem(grid.cutAction);
	cutMItem.setText(DataGrid.bundle.getString((String) grid.cutAction.getValue(Action.NAME)));
	add(cutMItem);
	
	copyMItem=new GridMenuItem(grid.copyAction);
	copyMItem.setText(DataGrid.bundle.getString((String) grid.copyAction.getValue(Action.NAME)));
	add(copyMItem);
	
	pasteMItem=new GridMenuItem(grid.pasteAction);
	pasteMItem.setText(DataGrid.bundle.getString((String) grid.pasteAction.getValue(Action.NAME)));
	add(pasteMItem);

	// The add order fixes the component indexes that addActionToGridPopupMenu counts: cut 0, copy
	// 1, paste 2, separator 3, find items 4 to 6, separator 7, record, field and sort items 8 to
	// 13, separator 14, preferences 15.
	addSeparator();
	
	findMItem =new GridMenuItem(grid.findAction);
	findMItem.setText(DataGrid.bundle.getString((String) grid.findAction.getValue(Action.NAME)));
	add(findMItem);
	
	findNextMItem =new GridMenuItem(grid.findNextAction);
	findNextMItem.setText(DataGrid.bundle.getString((String) grid.findNextAction.getValue(Action.NAME)));
	add(findNextMItem);
	
	findPrevMItem =new GridMenuItem(grid.findPrevAction);
	findPrevMItem.setText(DataGrid.bundle.getString((String) grid.findPrevAction.getValue(Action.NAME)));
    add(findPrevMItem);
	
	addSeparator();

	addRecMItem = new GridMenuItem(grid.addRecordAction);
	addRecMItem.setText(DataGrid.bundle.getString((String) grid.addRecordAction.getValue(Action.NAME)));
    add(addRecMItem);
	
	fieldNewMItem2 = new GridMenuItem(grid.addFieldAction);
	fieldNewMItem2.setText(DataGrid.bundle.getString((String) grid.addFieldAction.getValue(Action.NAME)));
    add(fieldNewMItem2);
	
  	promoteSelRecsMItem = new GridMenuItem(grid.promoteSelRecsAction);
  	promoteSelRecsMItem.setText(DataGrid.bundle.getString((String) grid.promoteSelRecsAction.getValue(Action.NAME)));
  	add(promoteSelRecsMItem);
  	
  	removeRecMItem = new GridMenuItem(grid.removeRecordAction);
    removeRecMItem.setText(DataGrid.bundle.getString((String) grid.removeRecordAction.getValue(Action.NAME)));
    add(removeRecMItem);

    removeSelRecMItem = new GridMenuItem(grid.removeSelRecordAction);
    removeSelRecMItem.setText(DataGrid.bundle.getString((String) grid.removeSelRecordAction.getValue(Action.NAME)));
    add(removeSelRecMItem);
    
    sortingMItem = new GridMenuItem(grid.gridSortAction);
    sortingMItem.setText(DataGrid.bundle.getString((String) grid.gridSortAction.getValue(Action.NAME)));
    add(sortingMItem);

    addSeparator();

    // The grid chooser, properties and description items are built but not shown in the menu
    gridChooserMenu = new GridMenu(DataGrid.bundle.getString("GridChooser"));
    gridChooserMenu.add(grid.getGridChooser());

    // These two items are kept only in fields, yet getMenuItem still returns them for
    // GridInfoAction and GridDescriptionAction, so renaming them works while removing them leaves
    // the menu unchanged.
    tablePropertiesMItem = new GridMenuItem(grid.tableInfoAction);
    tablePropertiesMItem.setText(DataGrid.bundle.getString((String) grid.tableInfoAction.getValue(Action.NAME)));

    tableDescriptionMItem = new GridMenuItem(grid.tableDescriptionAction);
    tableDescriptionMItem.setText(DataGrid.bundle.getString((String) grid.tableDescriptionAction.getValue(Action.NAME)));


    tablePreferencesMItem = new GridMenuItem(grid.tablePreferencesAction);
    tablePreferencesMItem.setText(DataGrid.bundle.getString((String) grid.tablePreferencesAction.getValue(Action.NAME)));
    add(tablePreferencesMItem);
    
    // Makes the grid's table the component this popup is shown for.
    setInvoker(grid.jTable);

    // Sizes the popup to fit the items added above.
    pack();

}
	
/**
 * Each getter returns the item held in its field. The matching remove method takes the item out of
 * the menu but keeps the field, so the getter still returns it and it can be added back; removing
 * an item that is no longer in the menu has no effect.
 */
public GridMenuItem getCutMItem() {
	return cutMItem;
}

public void removeCutMItem() {
	remove(cutMItem);
}

public GridMenuItem getCopyMItem() {
	return copyMItem;
}

public void removeCopyMItem() {
	remove(copyMItem);
}

public GridMenuItem getPasteMItem() {
	return pasteMItem;
}

public void removePasteMItem() {
	remove(pasteMItem);
}

public GridMenuItem getFindMItem() {
	return findMItem;
}

public void removeFindMItem() {
	remove(findMItem);
}

public GridMenuItem getFindNextMItem() {
	return findNextMItem;
}

public void removeFindNextMItem() {
	remove(findNextMItem);
}

public GridMenuItem getFindPrevMItem() {
	return findPrevMItem;
}

public void removeFindPrevMItem() {
	remove(findPrevMItem);
}

public GridMenuItem getAddRecMItem() {
	return addRecMItem;
}

public void removeAddRecMItem() {
	remove(addRecMItem);
}

public GridMenuItem getFieldNewMItem2() {
	return fieldNewMItem2;
}

public void removeFieldNewMItem2() {
	remove(fieldNewMItem2);
}

public GridMenuItem getPromoteSelRecsMItem() {
	return promoteSelRecsMItem;
}

public void removePromoteSelRecsMItem() {
	remove(promoteSelRecsMItem);
}

public GridMenuItem getRemoveRecMItem() {
	return removeRecMItem;
}

public void removeRemoveRecMItem() {
	remove(removeRecMItem);
}

public GridMenuItem getRemoveSelRecMItem() {
	return removeSelRecMItem;
}

public void removeRemoveSelRecMItem() {
	remove(removeSelRecMItem);
}

public GridMenuItem getTablePropertiesMItem() {
	return tablePropertiesMItem;
}

public void removeTablePropertiesMItem() {
	remove(tablePropertiesMItem);
}

public GridMenuItem getTableDescriptionMItem() {
	return tableDescriptionMItem;
}

public void removeTableDescriptionMItem() {
	remove(tableDescriptionMItem);
}

public GridMenuItem getTablePreferencesMItem() {
	return tablePreferencesMItem;
}

public void removeTablePreferencesMItem() {
	remove(tablePreferencesMItem);
}

public GridMenu getGridChooserMenu() {
	return gridChooserMenu;
}

public void removeGridChooserMenu() {
	remove(gridChooserMenu);
}

public GridMenuItem getSortingMItem() {
	return sortingMItem;
}

public void removeSortingMItem() {
	remove(sortingMItem);
}


/**
 * Finds an action's stored item by testing its class with instanceof in a fixed order; an action
 * of any other class yields null. Items created by addActionToGridPopupMenu are not kept in any
 * field, so they cannot be reached here.
 */
private GridMenuItem getMenuItem(AbstractAction action){
	System.out.println("AT GET MENU ITEM");
	if(action instanceof GridCutAction)
		return getCutMItem();
	else if(action instanceof GridCopyAction)
		return getCopyMItem();
	else if(action instanceof GridPasteAction)
		return getPasteMItem();
	else if(action instanceof GridFindAction)
		return getFindMItem();
	else if(action instanceof GridFindNextAction)
		return getFindNextMItem();
	else if(action instanceof GridFindPrevAction)
		return getFindPrevMItem();
	else if(action instanceof GridAddRecordAction)
		return getAddRecMItem();
	else if(action instanceof GridAddFieldAction)
		return getFieldNewMItem2();
	else if(action instanceof GridPromoteSelRecsAction)
		return getPromoteSelRecsMItem();
	else if(action instanceof GridRemoveRecordAction)
		return getRemoveRecMItem();
	else if(action instanceof GridRemoveSelRecordAction)
		return getRemoveSelRecMItem();
	else if(action instanceof GridSortAction)
		return getSortingMItem();
	else if(action instanceof GridInfoAction)
		return getTablePropertiesMItem();
	else if(action instanceof GridDescriptionAction)
		return getTableDescriptionMItem();
	else if(action instanceof GridPreferencesAction)
		return getTablePreferencesMItem();
	
	return null;
	}

	/**
	 * Inserts a new item for the action at the given component index, with separators counted; for
	 * example, index 3 places it just after paste and before the first separator. Unlike the
	 * constructor's items, its text gets no bundle lookup. An index beyond the current component
	 * count makes Container.add throw IllegalArgumentException.
	 */
	public void addActionToGridPopupMenu(Action action,int index) {
		GridMenuItem menuItem=new GridMenuItem(action);
		add(menuItem,index);
		}

	/**
	 * Looks up the item by the action's class, so any GridCutAction instance removes the cut item,
	 * not only grid.cutAction.
	 */
	public void removeActionFromGridPopupMenu(AbstractAction action) {
		remove(getMenuItem(action));
		}

	/**
	 * Sets the given text as is, with no bundle lookup, on the item that getMenuItem finds for the
	 * action's class; the caller therefore passes final display text.
	 */
	public void renameActionOfGridPopupMenu(AbstractAction action, String actionText) {
		getMenuItem(action).setText(actionText);
		}
		
	/**
	 * Stores each item field under a key equal to its field name; setState reads the same keys
	 * back, so a key renamed here must change there too.
	 */
	public PrimitiveHashMap getState(){
		PrimitiveHashMap ps=new PrimitiveHashMap();
		ps.put("cutMItem",cutMItem);
		ps.put("copyMItem",copyMItem);
		ps.put("pasteMItem",pasteMItem);
		 
		ps.put("cutObjectMItem",cutObjectMItem);
		ps.put("copyObjectMItem",copyObjectMItem);
		ps.put("pasteObjectMItem",pasteObjectMItem);
		
		ps.put("findMItem",findMItem);
		ps.put("findNextMItem",findNextMItem);
		ps.put("findPrevMItem",findPrevMItem);
		 
		ps.put("addRecMItem",addRecMItem);
		ps.put("fieldNewMItem2",fieldNewMItem2);
		ps.put("promoteSelRecsMItem",promoteSelRecsMItem);

		ps.put("removeRecMItem",removeRecMItem);
		ps.put("removeSelRecMItem",removeSelRecMItem);
		ps.put("sortingMItem",sortingMItem);
		
		ps.put("gridChooserMenu",gridChooserMenu);
          
		ps.put("tablePropertiesMItem",tablePropertiesMItem);
		ps.put("tableDescriptionMItem",tableDescriptionMItem);
		ps.put("tablePreferencesMItem",tablePreferencesMItem);

		return ps;
		}
	
/**
 * Reassigns the fields from the stored keys and casts each value, so a value of another type
 * throws ClassCastException. It only replaces field references: it does not add the items to this
 * menu, rebuild separators or restore dbTable.
 */
public void setState(StorageStructure ps){
	cutMItem=(GridMenuItem) ps.get("cutMItem");
	copyMItem=(GridMenuItem) ps.get("copyMItem");
	pasteMItem=(GridMenuItem) ps.get("pasteMItem");

	cutObjectMItem=(GridMenuItem) ps.get("cutObjectMItem");
	copyObjectMItem=(GridMenuItem) ps.get("copyObjectMItem");
	pasteObjectMItem=(GridMenuItem) ps.get("pasteObjectMItem");

	findMItem=(GridMenuItem) ps.get("findMItem");
	findNextMItem=(GridMenuItem) ps.get("findNextMItem");
	findPrevMItem=(GridMenuItem) ps.get("findPrevMItem");

	addRecMItem=(GridMenuItem) ps.get("addRecMItem");
	fieldNewMItem2=(GridMenuItem) ps.get("fieldNewMItem2");
	promoteSelRecsMItem=(GridMenuItem) ps.get("promoteSelRecsMItem");
	
	removeRecMItem=(GridMenuItem) ps.get("removeRecMItem");
	removeSelRecMItem=(GridMenuItem) ps.get("removeSelRecMItem");
	sortingMItem=(GridMenuItem) ps.get("sortingMItem");
          
	gridChooserMenu=(GridMenu) ps.get("gridChooserMenu");
	
	tablePropertiesMItem=(GridMenuItem) ps.get("tablePropertiesMItem");
	tableDescriptionMItem=(GridMenuItem) ps.get("tableDescriptionMItem");
	tablePreferencesMItem=(GridMenuItem) ps.get("tablePreferencesMItem");

	}
	
	
	/**
	 * Writes the state map from getState as a single object, which readExternal reads back as one
	 * object.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(getState());
	}

	/**
	 * Runs after the no-arg constructor, so the restored items reach this instance only through
	 * setState's field assignments.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		StorageStructure ps=(StorageStructure) in.readObject();
				
		setState(ps);
	
	}
	
	}
