/*
 * Links a JWindow to its TBTree so that one action event releases the window and records on the
 * tree that it is gone.
 */
package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JWindow;

final class CloseWindowListener implements ActionListener{
// Disposes the window and marks it as closed
CloseWindowListener(TBTree tbTree1, JWindow jWindow){
  super();
  this.outer = tbTree1;
  this.window = jWindow;
}

public void actionPerformed(ActionEvent event) {
  window.dispose();
  // Set after dispose, so the flag turns true only once the window has been released.
  outer.windowClosed=true;
}

private final JWindow window;

final TBTree outer;
}
