/*
 * Listens to the map rendering layer and reacts only to completed requests: it marks the terrain's
 * tiles as loaded and needing update, starts the terrain's refresh timer in repeating mode, then
 * calls stateDirty. Notifications of invalid requests change nothing, and toString returns a fixed
 * label decoded once when the class loads.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.map.rendering.RequestNotifyListener;

import java.awt.Shape;

final class RequestCompletionListener implements RequestNotifyListener {
   final Terrain terrain;
   private static String label = decode("");

   RequestCompletionListener(Terrain terrain) {
      this.terrain = terrain;
   }

   public void invalid(long requestId, int level, Shape shape, double resolution) {
   }

   public String toString() {
      return label;
   }

   public void complete(long requestId, int level, Shape shape, double resolution, boolean flag) {
      // Both flags are set before the timer starts and stateDirty runs, so anything those trigger
      // already sees them true.
      this.terrain.tilesLoaded = true;
      this.terrain.needsUpdate = true;
      // setRepeats(true) makes refreshTimer fire again and again rather than once.
      this.terrain.refreshTimer.setRepeats(true);
      this.terrain.refreshTimer.start();
      this.terrain.stateDirty();
   }

   // Strings are stored XOR-encoded with a five-value repeating key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
            case 0:
               key = 125;
               break;
            case 1:
               key = 49;
               break;
            case 2:
               key = 12;
               break;
            case 3:
               key = 47;
               break;
            default:
               key = 114;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
