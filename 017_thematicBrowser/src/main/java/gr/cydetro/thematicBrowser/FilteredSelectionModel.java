/*
 * Tree selection model that does its work under a lock on the ThematicBrowser. Set and add calls
 * turn paths that are already selected off. Of the rest, it keeps only the paths whose nodes are
 * draggable and show their contents.
 */
package gr.cydetro.thematicBrowser;

import java.util.ArrayList;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

final class FilteredSelectionModel extends DefaultTreeSelectionModel{

FilteredSelectionModel(TBTree tbTree1,ThematicBrowser thematicBrowser1){
  super();
  this.outer = tbTree1;
  this.thematicBrowser = thematicBrowser1;
}

@Override
public void setSelectionPaths(TreePath[] p) {
  // Locking on the browser serialises selection changes with any code that synchronises on the
  // same browser object.
  synchronized(thematicBrowser) {
    if(p!=null){
      for(int i=0;i<p.length;++i){
        // An already selected path is deselected and blanked in the caller's own array, so passing
        // it again toggles it off instead of keeping it selected.
        if(isPathSelected(p[i])){
          removeSelectionPath(p[i]);
          p[i]=null;
        }
      }
    }
    if(p!=null)
      p = filterContentPaths(p);
    // A null array still goes to the superclass. An array filtered down to nothing is dropped, so
    // the current selection stays as it is.
    if (p==null || p.length>0)
      super.setSelectionPaths(p);
  }
}

@Override
public void addSelectionPaths(TreePath[] p) {
  synchronized(thematicBrowser) {
    if(p!=null){
      for(int i=0;i<p.length;++i){
        if(isPathSelected(p[i])){
          removeSelectionPath(p[i]);
          p[i]=null;
        }
      }
    }
    if(p!=null)
      p = filterContentPaths(p);
    if (p==null || p.length>0)    
      super.addSelectionPaths(p);
  }
}

/**
* Keeps only the draggable nodes whose shows-contents property is unset or true.
*/
private TreePath[] filterContentPaths(TreePath[] p) {
  ArrayList  validNodes = new ArrayList();
  for (int i=0;  i<p.length; i++){      
    // Skips entries blanked by the toggle step above.
    if(p[i]==null)
      continue;
    TBTreeNode  node = (TBTreeNode)p[i].getLastPathComponent();
    Boolean          shows = (Boolean)node.getProperty(TBTreeNode.PROPERTY_SHOWS_CONTENTS);
    if (node.isDraggable()) {    
      // A missing property counts as showing contents. E.g. draggable with null is kept, draggable
      // with FALSE is dropped, and a node that isn't draggable is always dropped.
      if (shows!=null) {
        boolean  showsContents = shows.booleanValue();
        if (showsContents) {
          validNodes.add(p[i]);
        }
      } else {
        validNodes.add(p[i]);
      }
    }
  }
    
  TreePath[] validSelections = (TreePath[])validNodes.toArray(new TreePath[validNodes.size()]);
  return validSelections;
}

private final ThematicBrowser thematicBrowser;

final TBTree outer;
}
