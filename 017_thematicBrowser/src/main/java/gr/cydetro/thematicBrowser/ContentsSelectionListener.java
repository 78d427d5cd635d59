package gr.cydetro.thematicBrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ContentsSelectionListener implements ListSelectionListener{

ContentsSelectionListener(ContentsList contentsList1){
  super();
  this.outer = contentsList1;
}

public void valueChanged(ListSelectionEvent e) {
  if(!e.getValueIsAdjusting())    //True if this is one of multiple change events
    outer.updateSelection();
}

final ContentsList outer;

}
