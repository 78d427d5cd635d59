/*
 * Runnable that shows a popup menu and then clears the cursor on the component reached through
 * PopupTrigger._access$0 from the LateMenuLoader.
 */
package gr.cydetro.thematicBrowser;

import javax.swing.JPopupMenu;

final class PopupShowTask implements Runnable{

PopupShowTask(LateMenuLoader lateMenu, JPopupMenu menu){
  super();
  this.outer = lateMenu;
  this.popup = menu;
}

public void run(){
  popup.setVisible(true);
  PopupTrigger._access$0(LateMenuLoader._access$0(outer)).setCursor(null);
}

private final JPopupMenu popup;

final LateMenuLoader outer;
}
