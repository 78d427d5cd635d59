/*
 * Flushes the pending views collected by a ViewRefreshQueue into dirty regions. Holding the lock
 * on the pending list, it stamps the current time through _access$1. It then adds either each
 * queued view or one DrawPane.ALL_DIRTY region, and finally empties the list.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.map.model.View;

final class RepaintRunnable
  implements Runnable
{
  
  RepaintRunnable(RepaintScheduleListener repaintScheduleListener)
  {
    this.listener = repaintScheduleListener;
  }
  
  public void run()
  {
    int i = ToggleButtonTool.mode;
    // The check, the adds and the clear all happen under the pending list's monitor, so they see
    // the same contents for any code that locks that list.
    synchronized (ViewRefreshQueue._access$0(this.listener.queue))
    {
      ViewRefreshQueue._access$1(this.listener.queue, System.currentTimeMillis());
      refresh:
      {
        int k;
        perView:
        {
          fewViews:
          {
            // a null entry or more than three pending views repaints everything
            if (i == 0)
            {
              if (!ViewRefreshQueue._access$0(this.listener.queue).contains(null))
              {
                k = ViewRefreshQueue._access$0(this.listener.queue).size();
                if (i != 0) {
                  break perView;
                }
                // Example: two queued views give two addDirtyRegion calls, while four give a
                // single ALL_DIRTY call.
                if (k <= 3) {
                  break fewViews;
                }
              }
            }
            ViewRefreshQueue._access$2(this.listener.queue).addDirtyRegion(DrawPane.ALL_DIRTY);
            if (i == 0) {
              break refresh;
            }
          }
          k = 0;
        }
        int m = ViewRefreshQueue._access$0(this.listener.queue).size();
        boolean checkBound = i == 0;
        // The loop alternates a bound check with one add, so an empty list adds nothing and goes
        // straight to the clear.
        for (;;)
        {
          if (checkBound)
          {
            if (k >= m) {
              break;
            }
            checkBound = false;
          }
          else
          {
            ViewRefreshQueue._access$2(this.listener.queue).addDirtyRegion((View)ViewRefreshQueue._access$0(this.listener.queue).get(k++));
            checkBound = true;
          }
        }
      }
      // The list is cleared on both paths.
      ViewRefreshQueue._access$0(this.listener.queue).clear();
    }
  }
  
  final RepaintScheduleListener listener;
}
