/*
 * Routes each Swing timer action event to the terrain's stopTimer.onTick, which decides whether
 * ticking continues and redraws.
 */
package gr.cydetro.earthmodel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimerTickListener implements ActionListener {
   private final Terrain terrain;

   TimerTickListener(Terrain terrain) {
      this.terrain = terrain;
   }

   public void actionPerformed(ActionEvent event) {
      this.terrain.stopTimer.onTick();
   }
}
