/*
 * Action for the browser panel's selection toggle; when performed, it sets the toggle's selected
 * state to the value the toggle already reports.
 */
package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

final class SelectionToggleAction extends ThematicAction{

SelectionToggleAction(BrowserPanel browserPanel,String text, Icon icon){
  super(text,icon);
  this.outer = browserPanel;
}

public void actionPerformed(ActionEvent e) {
  outer.selectionToggle.setSelected(outer.selectionToggle.isSelected());
}
final BrowserPanel outer;
}
