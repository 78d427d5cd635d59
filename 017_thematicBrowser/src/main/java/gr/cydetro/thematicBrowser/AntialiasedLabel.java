/*
 * Label that switches on text antialiasing for the Graphics it is handed before Swing paints it,
 * and keeps a reference to the owning CheckBoxHolder.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

final class AntialiasedLabel extends JLabel{

AntialiasedLabel(CheckBoxHolder checkBoxHolder1){
  super();
  this.outer = checkBoxHolder1;
}

@Override
public void paint(Graphics g) {
  Graphics2D  g2 = (Graphics2D)g;
  g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  super.paint(g2);
}

final CheckBoxHolder outer;
}
