/*
 * A panel that holds its browser and reports optimized drawing as off, so Swing allows for
 * overlapping children.
 */
package gr.cydetro.thematicBrowser;

import javax.swing.JPanel;

final class NonOptimizedPanel extends JPanel {
   NonOptimizedPanel(ThematicBrowser b) {
      super();
      browser = b;
   }

   @Override
   public boolean isOptimizedDrawingEnabled() {
      return false;
   }

   final ThematicBrowser browser;
}
