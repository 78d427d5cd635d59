/*
 * Swing timer ticking every 30 ms; each tick reaches onTick through TimerTickListener, which
 * redraws the terrain and may stop terrain.stopTimer.
 */
package gr.cydetro.earthmodel;

import javax.swing.Timer;

class RenderStopTimer extends Timer {
   private static final long serialVersionUID = 9026377101072850190L;
   final Terrain terrain;

   RenderStopTimer(Terrain terrain) {
      // With a 30 ms delay, the 30-tick limit lasts about 0.9 s.
      super(30, new TimerTickListener(terrain));
      this.terrain = terrain;
   }

   // Stops after 30 ticks, or once a second has passed since the last change.
   void onTick() {
      boolean flag = SquareTile.flowFlag;
      // The tick count doubles as the state; it is replaced by the sign of elapsed time minus one
      // second, so negative means keep ticking.
      int state = this.tickCount;
      if(!flag) {
         if(state == 30) {
            this.terrain.stopTimer.stop();
            this.terrain.renderStateChanged();
            return;
         }

         // nanoTime differences are in nanoseconds, so 1.0E9 is one second; 0.4e9 elapsed gives
         // state -1.
         double elapsed = System.nanoTime() - this.terrain.lastChangeTime;
         state = elapsed < 1.0E9D?-1:(elapsed == 1.0E9D?0:1);
      }

      if(state < 0) {
         ++this.tickCount;
         if(flag) {
            this.terrain.stopTimer.stop();
         }
      } else {
         this.terrain.stopTimer.stop();
      }

      this.terrain.renderStateChanged();
   }

   public void start() {
      // Resetting the count on each start gives every run a fresh 30-tick budget.
      this.tickCount = 0;
      super.start();
   }

   int tickCount = 0;
}
