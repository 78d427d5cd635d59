/*
 * Responds to the filter toggle. When it is selected, the tree's selected node becomes the filter;
 * otherwise any active filter is removed. The affected node's filter button is then enabled or
 * disabled.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.DynamicCollection;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Icon;

final class FilterUpdateAction extends ThematicAction{

FilterUpdateAction(BrowserPanel browserPanel,String title, Icon icon){
  super(title,icon);
  this.outer = browserPanel;
}

public void actionPerformed(ActionEvent e) {
  CollectionNode filteredNode = null;
  if(outer.filterToggle.isSelected())
    try {
      // A last path component that isn't a CollectionNode is only logged, which leaves
      // filteredNode null so the method returns early.
      filteredNode = (CollectionNode)outer.browser.tree.getSelectionPath().getLastPathComponent();
      outer.browser.applyFilter(filteredNode);
    } catch(ClassCastException ex){
      ex.printStackTrace();
    }
  else{
    filteredNode = outer.browser.getFilteredNode();
    if(filteredNode!=null)
      if(!outer.browser.removeFilter(true)){
        outer.filterToggle.setSelected(true);
      }
  }
  if(filteredNode==null)
    return;

  final DynamicCollection  filteredCollection = filteredNode.getCollection();
  FilterButton     filterIcon = filteredNode.getFilterButton();
  // Enabled only for exactly one source and exactly one collected node; e.g. two sources disable
  // it without calling collectNodes.
  filterIcon.setEnabled(filteredCollection.getSourceCount()==1 ? outer.browser.collectNodes(filteredCollection, new ArrayList<TBTreeNode>()).size()==1 : false);
}
final BrowserPanel outer;
}
