/*
 * Swing action that prints a fixed label to standard output. When the DrawPane is wider than 200
 * pixels, it also starts a RepaintWorker thread for this action.
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RepaintAction
  extends AbstractAction
{
  
  RepaintAction(DrawPane drawPane, String name)
  {
    super(name);this.pane = drawPane;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    System.out.println(label);
    if (this.pane.getWidth() > 200)
    {
      Thread thread = new RepaintWorker(this);
      // As a daemon, the worker does not keep the JVM alive at exit.
      thread.setDaemon(true);
      thread.start();
    }
  }
  
  /**
   * Lets RepaintWorker reach the pane through this action.
   */
  static DrawPane _access$0(RepaintAction action) { return action.pane; }
  
  final DrawPane pane;
  private static String label;
  
  /**
   * Builds label once at class load: each character is XOR-ed with a key picked by its position
   * modulo 5, and the result is interned.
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
            key = 71;
            break;
          case 1: 
            key = 66;
            break;
          case 2: 
            key = 9;
            break;
          case 3: 
            key = 50;
            break;
          default: 
            key = 81;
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
        label = new String(buffer).intern();
        break;
      }
      state = 0;
    }
  }
}
