/*
 * A viewmark group that builds its own action list in the constructor: cursor and tree actions,
 * group creation and icon actions, copy and paste, removal, and move up or down, split by
 * separators, with its items held in a CollectionItemArray. The icon action starts disabled, and
 * updateActionStates enables it only while nonOverrideGetIcon returns an icon.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.CollectionItemArray;

import java.awt.datatransfer.DataFlavor;

import javax.swing.Action;

class ViewmarkGroupMenu extends ViewmarkGroup {

    // CLASS CONSTANTS:
    public static final String SRC_VERSION_INFO = "".intern();
    
    // INSTANCE VARIABLES:
    private Action iconAction;
    
    // CONSTRUCTORS:
    ViewmarkGroupMenu(String name) {
        super();

        setName(name);
        // Starts from an empty action list, so only the actions added below appear, in this order.
        clearActions();

        addAction(new ViewmarkGroupCursorAction(this));
        addAction(new ViewmarkGroupTreeAction(this));

        addActionSeparator();

        addAction(new NewGroupAction2(this));
        addAction(new LoadIconAction(this));
        iconAction = new IconAction(this);
        iconAction.setEnabled(false);
        addAction(iconAction);

        addActionSeparator();

        addAction(new CopyNodeAction(this));
        addAction(new PasteNodeAction(this));

        addActionSeparator();

        addAction(new RemoveNodeAction(this));

        addActionSeparator();

        addAction(new MoveUpAction(this));
        addAction(new MoveDownAction(this));
        items = new CollectionItemArray(true);
    } // end constructor

    // MUTATORS:
    @Override
    DataFlavor createDataFlavor() {
        return new DataFlavor(ViewmarkGroupMenu.class,
                ViewmarkGroupMenu.class.getName());
    } // end method createDataFlavor()
    
    @Override
    void updateActionStates() {
        super.updateActionStates();
        // Runs after the superclass update, so this enabled state for the icon action is the one
        // that takes effect; a null icon disables it.
        iconAction.setEnabled(nonOverrideGetIcon() != null);
    } // end method updateActionStates()
    
} // end class ViewmarkGroupMenu
