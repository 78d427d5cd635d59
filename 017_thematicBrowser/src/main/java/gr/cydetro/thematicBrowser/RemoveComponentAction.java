/*
 * Handler that drops a LabelledList. It unregisters the list from its panel, removes it from its
 * own container, then invalidates and revalidates the panel's parent and repaints the panel.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*package*/ final class RemoveComponentAction implements ActionListener {
  final LabelledList labelledList;

  RemoveComponentAction(gr.cydetro.thematicBrowser.LabelledList labelledList) {
    this.labelledList = labelledList;
  }

  public void actionPerformed(ActionEvent e) {
    labelledList.panel.removeList(labelledList);
    // The parent is fetched up front and laid out again after the removal, so the space the list
    // used is given back.
    Container parent = labelledList.panel.getParent();
    labelledList.getParent().remove(labelledList);
    parent.invalidate();
    parent.validate();
    labelledList.panel.repaint();
  }
}
