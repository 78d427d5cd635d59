/*
 * Action that creates a named sub-group under a given featuremark group. It prompts for a name,
 * adds a new ThematicLayerGroup as a child, reloads the parent in the tree model, expands the
 * parent and starts in-place editing on the new node. Its label key and prompt key come from a
 * static array filled in the initializer.
 */
package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class NewGroupAction extends ThematicAction {
  final FeaturemarkGroup featuremarkGroup;

  /**
   * Index 0 holds the action-name key passed to the superclass, and index 1 holds the prompt
   * message key. Class initialization fills the array before any constructor reads it.
   */
  private static String[] messageKeys;

  static {
  	String nameKey = decryptChars("".toCharArray());
  	String promptKey = decryptChars("".toCharArray());
  	messageKeys = new String[] {nameKey, promptKey};
  }

  public NewGroupAction(FeaturemarkGroup parentFeaturemarkGroup) {
    super(NewGroupAction.messageKeys[0]);
    this.featuremarkGroup = parentFeaturemarkGroup;
  }

  public void actionPerformed(ActionEvent e) {
    ThematicBrowser tb = featuremarkGroup.getBrowser(); 
    String groupName = tb.promptForName((TBTreeNode) featuremarkGroup, 
        // prompt message
        BundleMessages.getMessage(NewGroupAction.messageKeys[1]));
    // A null name ends the action with the tree untouched.
    if (groupName == null) { // cancelled
      return;
    }
    FeaturemarkGroup newGroup = new ThematicLayerGroup(groupName);
    featuremarkGroup.add(newGroup);
    TBTreeModel treeModel = tb.getTreeModel();
    treeModel.reload(featuremarkGroup);
    // Make sure parent featuremark group is expanded.
    treeModel.tree.expandPath(new TreePath(featuremarkGroup.getPath()));    
    TreePath newTreePathToEdit = new TreePath(newGroup.getPath());
    // Editing starts only after the reload and expand, so the new node has a visible path in the
    // tree.
    treeModel.tree.startEditingAtPath(newTreePathToEdit);
  }

  /**
   * Returns an interned string made by XOR-ing each char in place with a key that repeats every
   * five positions, so the caller's array is overwritten. An empty array returns the empty string
   * at once.
   */
  private static String decryptChars(char[] chars) {
    if (chars.length == 0) {
      return "".intern();
    }
    int ii = 0;
    do {
      char key;
      switch (ii % 5) {
        case 0: key = (char) 87; break;
        case 1: key = (char) 66; break;
        case 2: key = (char) 99; break;
        case 3: key = (char) 64; break;
        default: key = (char) 61; 
      }
      chars[ii] = (char) (chars[ii] ^ key);
      ++ii;
    } while (ii < chars.length);
    return (new String(chars)).intern();
  }
}
