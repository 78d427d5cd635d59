/*
 * Runnable that, when run, starts in-place editing at the stored path on the TBTree reached
 * through NewNodeListener._access$0.
 */
package gr.cydetro.thematicBrowser;

import javax.swing.tree.TreePath;

final class EditPathTask implements Runnable{

  EditPathTask(NewNodeListener edit_path, TreePath path){
    super();
    this.outer = edit_path;
    this.newPath = path;
  }

  public void run(){      
    TBTree tree = NewNodeListener._access$0(outer).tree;      
    tree.startEditingAtPath(newPath);      
  }      

private final TreePath newPath;

final NewNodeListener outer;
}
