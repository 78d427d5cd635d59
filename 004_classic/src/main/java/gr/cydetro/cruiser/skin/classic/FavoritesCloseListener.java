/*
 * Slides the favorites panel a step at a time on each timer tick, moving the button's offset
 * between 0 and -50. It lays the skin out again at the new offset and stops the shared timer when
 * either end is reached or when ToggleButtonSkin.mode is nonzero.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FavoritesCloseListener implements ActionListener {
   final ButtonFavoritesOpenClose button;
   private final ClassicSkin skin;
   private final PanelFavorites favoritesPanel;

   FavoritesCloseListener(ButtonFavoritesOpenClose button, ClassicSkin skin, PanelFavorites favoritesPanel) {
      this.button = button;
      this.skin = skin;
      this.favoritesPanel = favoritesPanel;
   }

   public void actionPerformed(ActionEvent event) {
      // A nonzero mode stops the animation without moving the panel.
      int mode = ToggleButtonSkin.mode;
      if(mode != 0) {
         this.button.animTimer.stop();
         return;
      }

      // slide the favorites panel one step towards its target position
      if(this.button.open) {
         // From 0, twelve steps of 4 reach -48 and the thirteenth would give -52, so the clamp
         // holds the end at exactly -50.
         this.button.offset -= 4;
         if(this.button.offset < -50) {
            this.button.offset = -50;
         }
      } else {
         this.button.offset += 4;
         if(this.button.offset > 0) {
            this.button.offset = 0;
         }
      }

      // Each tick removes the panel, rebuilds the bar at the current offset and revalidates the
      // skin.
      this.skin.remove(this.favoritesPanel);
      this.skin.layoutFavoritesBar(this.button.offset);
      this.skin.invalidate();
      this.skin.validate();
      // stop the animation once either end position is reached
      if(this.button.offset != 0) {
         if(this.button.offset != -50) {
            return;
         }

         this.button.animTimer.stop();
      } else {
         this.button.animTimer.stop();
      }
   }
}
