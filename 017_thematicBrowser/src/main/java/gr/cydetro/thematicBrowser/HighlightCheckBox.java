package gr.cydetro.thematicBrowser;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JCheckBox;

/**
 * A {@link javax.swing.JCheckBox} that fades itself out when it is disabled
 * but selected
 * 
 */
final class HighlightCheckBox extends JCheckBox {
   final CheckBoxHolder holder;

   HighlightCheckBox(final CheckBoxHolder ho) {
      holder = ho;
   }

   @Override
   protected void paintComponent(final Graphics g) {
      super.paintComponent(g);

      // If its disabled
      if (!holder.checkBox.isEnabled()) {
         // And its selected
         if (holder.checkBox.isSelected()) {
            final Graphics2D ex2d = (Graphics2D) g;
            ex2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6666f));
            ex2d.setColor(holder.checkBox.getBackground());
            ex2d.fillRect(0, 0, holder.checkBox.getWidth(), holder.checkBox.getHeight());
         }
      }
   }
}
