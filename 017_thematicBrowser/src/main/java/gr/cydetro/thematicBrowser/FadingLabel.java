/*
 * Label that paints with text antialiasing and, while the owning CheckBoxHolder's dimmed flag is
 * set, at 40 percent opacity.
 */
package gr.cydetro.thematicBrowser;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

final class FadingLabel extends JLabel{

FadingLabel(CheckBoxHolder checkBoxHolder1){
  super();
  this.outer = checkBoxHolder1;
}
  
@Override
public void paintComponent(Graphics g) {
  Graphics2D  g2 = (Graphics2D)g;
  g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  
  if (outer.dimmed) {
    Composite  comp = g2.getComposite();
    // SRC_OVER with alpha 0.4 blends the label's pixels 40 percent over what lies beneath.
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
    super.paintComponent(g2);
    // Restoring the saved composite keeps the translucency out of later painting that shares this
    // Graphics.
    g2.setComposite(comp);
  } else {
    super.paintComponent(g2);
  }
}

final CheckBoxHolder outer;
}
