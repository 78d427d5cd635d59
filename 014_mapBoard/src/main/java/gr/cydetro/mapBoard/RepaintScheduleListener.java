/*
 * ActionListener that, on each event, starts a new thread running RepaintRunnable to flush the
 * ViewRefreshQueue it was built with. Each event gets its own thread; since every RepaintRunnable
 * locks the same pending list, overlapping runs execute one after another.
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RepaintScheduleListener
  implements ActionListener
{
  
  RepaintScheduleListener(ViewRefreshQueue viewRefreshQueue)
  {
    this.queue = viewRefreshQueue;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    // Every flush thread is named with threadName.
    new Thread(new RepaintRunnable(this), threadName).start();
  }
  
  /**
   * Gives RepaintRunnable access to the queue.
   */
  static ViewRefreshQueue _access$0(RepaintScheduleListener listener) { return listener.queue; }
  
  final ViewRefreshQueue queue;
  private static String threadName;
  
  /**
   * Builds threadName once at class load: each character is XOR-ed with a key chosen by its
   * position modulo 5, and the result is interned.
   */
  static
  {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    int limit = length;
    char[] buffer = chars;
    int state;
    if (length <= 1) {
      state = 0;
    } else {
      state = 1;
    }
    for (;;)
    {
      if (state == 0)
      {
        char[] target = buffer;
        int position = index;
        for (;;)
        {
          char c = target[position];
          int key;
          switch (index % 5)
          {
          case 0: 
            key = 127;
            break;
          case 1: 
            key = 69;
            break;
          case 2: 
            key = 17;
            break;
          case 3: 
            key = 8;
            break;
          default: 
            key = 52;
          }
          target[position] = ((char)(c ^ key));
          index++;
          if (limit != 0) {
            break;
          }
          target = buffer;
          position = limit;
        }
        state = 1;
        continue;
      }
      if (limit <= index)
      {
        threadName = new String(buffer).intern();
        break;
      }
      state = 0;
    }
  }
}
