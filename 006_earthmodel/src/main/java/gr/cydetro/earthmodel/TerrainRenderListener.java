/*
 * Forwards every action event, whatever its source, to the terrain's renderStateChanged, ignoring
 * the event's contents.
 */
package gr.cydetro.earthmodel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TerrainRenderListener implements ActionListener {
   final Terrain terrain;

   TerrainRenderListener(Terrain terrain) {
      this.terrain = terrain;
   }

   public void actionPerformed(ActionEvent event) {
      this.terrain.renderStateChanged();
   }
}
