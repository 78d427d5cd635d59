/*
 * A toggle button that uses the basic look-and-feel UI, paints no border and does not take focus
 * when clicked.
 */
package gr.cydetro.thematicBrowser;

import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public class ArrowToggleButton extends JToggleButton {
  private static final long  serialVersionUID = 1234L;

  ArrowToggleButton(){
    setUI(new BasicToggleButtonUI());
    setBorderPainted(false);
    setRequestFocusEnabled(false);
  }
}
