/*
 * Panel whose children are drawn at 40 percent opacity while its holder's translucent flag is set,
 * and drawn normally otherwise.
 */
package gr.cydetro.thematicBrowser;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Paints its children translucent while the holder is in translucent mode.
 */

final class TranslucentPanel extends JPanel {
   TranslucentPanel(CheckBoxHolder h, LayoutManager layout) {
      super(layout);
      holder = h;
   }

   @Override
   protected void paintChildren(Graphics g) {
      if (holder.translucent) {
         Graphics2D g2d = (Graphics2D) g;

         // With SRC_OVER at alpha 0.4 each child pixel ends up as 0.4 of the child plus 0.6 of
         // what lies beneath; the old composite is put back so later drawing on the same Graphics
         // is not faded.
         Composite oldComposite = g2d.getComposite();
         Composite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f);

         g2d.setComposite(alphaComposite);

         super.paintChildren(g2d);
         g2d.setComposite(oldComposite);
      } else {
         super.paintChildren(g);
      }
   }

   final CheckBoxHolder holder;
}
