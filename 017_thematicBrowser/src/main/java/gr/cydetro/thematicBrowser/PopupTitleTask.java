/*
 * Runnable that shows a popup and then resizes its title label to the popup's width.
 */
package gr.cydetro.thematicBrowser;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

final class PopupTitleTask implements Runnable{

PopupTitleTask(PopupMenuThread menuThread, JPopupMenu menu, JLabel label){
  super();
  this.outer = menuThread;
  this.popup = menu;
  this.title = label;
}

public void run(){
  // Shown first so the popup has its laid-out width when the title is sized from it.
  popup.setVisible(true);
  // match the title width to the popup
  title.setSize(popup.getWidth(),title.getHeight());
}private final JLabel title;

private final JPopupMenu popup;

final PopupMenuThread outer;
}
