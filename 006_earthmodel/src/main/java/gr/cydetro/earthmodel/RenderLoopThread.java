/*
 * Runs a background thread that folds bursts of render requests into one redraw. requestRender
 * counts a request and wakes the thread if it is idle. The thread then sleeps 50 ms, calls
 * terrain.renderStateChanged once, clears the count and waits again. requestStop sets a flag and
 * notifies, so a waiting thread returns. The running flag, changed under this object's monitor,
 * marks a wake-up already in progress.
 */
package gr.cydetro.earthmodel;

class RenderLoopThread extends Thread {
   final Terrain terrain;
   private boolean stopRequested;
   private boolean running;
   private static String threadName = decode("");
   private int pendingRequests = 0;

   RenderLoopThread(Terrain terrain) {
      super(threadName);
      this.terrain = terrain;
   }

   void requestRender() {
      ++this.pendingRequests;
      // Only the change from idle to running notifies; calls made while a render is pending just
      // raise the count.
      synchronized(this) {
         if(!this.running) {
            this.running = true;
            this.notify();
         }

      }
   }

   /**
    * Clearing stopRequested before super.start lets run begin fresh; Thread.start still throws if
    * this thread was started before.
    */
   public void start() {
      this.stopRequested = false;
      super.start();
   }

   void requestStop() {
      synchronized(this) {
         this.stopRequested = true;
         this.notify();
      }
   }

   public void run() {
      boolean flag = SquareTile.flowFlag;

      while(true) {
         if(!flag) {
            if(this.stopRequested) {
               return;
            }

            if(this.running) {
               try {
                  // The 50 ms pause lets further requests arrive so a single renderStateChanged
                  // call serves them all.
                  sleep(50L);
               } catch (InterruptedException e) {
                  ;
               }

               this.terrain.renderStateChanged();
               this.pendingRequests = 0;
            }
         }

         synchronized(this) {
            this.running = false;

            try {
               // Checking stopRequested inside the lock means a stop set before this point skips
               // the wait, and one set later notifies the waiting thread.
               if(!flag && !this.stopRequested) {
                  this.wait();
               }
            } catch (Exception e) {
               ;
            }
         }
      }
   }

   // Strings are stored XOR-encoded with a five-value repeating key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
            case 0:
               key = 54;
               break;
            case 1:
               key = 48;
               break;
            case 2:
               key = 15;
               break;
            case 3:
               key = 66;
               break;
            default:
               key = 11;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      // Each char is XORed with the key picked by its index mod 5, so the same routine also
      // encodes; the result is interned.
      return new String(chars).intern();
   }
}
