/*
 * Background thread that loads a file into the tree. It asks the browser's file chooser for a
 * stream, parses it into a new ThematicLayerGroup, and attaches that group under the node returned
 * by LoadFileAction._access$0. It then reloads, expands, scrolls to and selects the group in the
 * tree. A FileNotFoundException shows an error dialog and adds nothing. Both normal exits end by
 * clearing the browser cursor with setCursor(null).
 */
package gr.cydetro.thematicBrowser;

import java.awt.Component;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/*package*/ final class LoadFileThread extends Thread {
  final LoadFileAction owner;

  LoadFileThread(LoadFileAction loadFileAction) {
    this.owner = loadFileAction;
  }

  @Override
  public void run() {
	  // mode is copied once into a local, so one load follows one branch throughout.
	  int mode = ThematicBrowser.mode;
	  ThematicBrowser tb = LoadFileAction._access$0(owner).getBrowser();
    InputStream is = null;
    try {
    	is = tb.getFileChooser().openFile((Component) tb, (TBTreeNode) LoadFileAction._access$0(owner));
    } catch(FileNotFoundException ffe) {
      JOptionPane.showMessageDialog(tb, 
          BundleMessages.getMessage(LoadFileThread.messageKey), // message
          "", // title
          JOptionPane.ERROR_MESSAGE);
    } 
    // is stays null when the file was not found or the chooser returned no stream; then only the
    // cursor is reset.
    if (is != null) {
    	ThematicLayerGroup featuremarkGroup = new ThematicLayerGroup(null);
        featuremarkGroup.load(is, true);
      // In mode 0 the group is attached only if loading produced child nodes or items. An empty
      // result attaches nothing and returns early, so it must clear the cursor itself because the
      // shared tail below is skipped.
      if (mode == 0) {
        if (featuremarkGroup.getChildCount() > 0) {
        	LoadFileAction._access$0(owner).add(featuremarkGroup);
        } else {
	        if (featuremarkGroup.getItemCount() > 0) {
		        LoadFileAction._access$0(owner).add(featuremarkGroup);
	        } else {
	          tb.setCursor(null);
	          return;
	        }
        }
      } else {
    	  featuremarkGroup.add(featuremarkGroup);
      }
      TBTreeModel treeModel = tb.getTreeModel();
      // Reloading the parent's subtree makes the tree model show the new child before its path is
      // expanded, scrolled to and selected.
      treeModel.reload(LoadFileAction._access$0(owner));
      // Make sure the parent node is expanded.
      tb.getTree().expandPath(new TreePath(LoadFileAction._access$0(owner).getPath()));
      // Scroll to the newly read group.
      tb.getTree().scrollPathToVisible(new TreePath(featuremarkGroup.getPath()));
      tb.selectNode(featuremarkGroup);
    }
    tb.setCursor(null);
  }

  static {
  	messageKey = decryptChars("".toCharArray());
  }

  private static String messageKey;

  private static String decryptChars(char[] chars) {
    if (chars.length == 0) {
      return "".intern();
    }
    int ii = 0;
    do {
      char key;
      switch (ii % 5) {
        case 0: key = (char) 109; break;
        case 1: key = (char) 87; break;
        case 2: key = (char) 60; break;
        case 3: key = (char) 103; break;
        default: key = (char) 35; 
      }
      chars[ii] = (char) (chars[ii] ^ key);
      ++ii;
    } while (ii < chars.length);
    return (new String(chars)).intern();
  }
}
