package gr.cydetro.mapBoard.tools.examine;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action which starts the random tour, or asks a running tour to stop.
 */
final class TourAction extends AbstractAction
{
  // Set to ask the tour thread to stop:
  private boolean running = false;
  private Thread worker;
  final ToolExamine toolExamine;

  TourAction(ToolExamine toolExamine, String name) {
    super(name);
    this.toolExamine = toolExamine;
  }

  public void actionPerformed(ActionEvent event) {
    int mode = ToolExamine.mode;
    if (mode == 0) {
      if(worker == null)
      {
        // The first press starts a daemon tour thread, so it will not keep the JVM alive on exit.
        worker = new RandomTourThread(this);
        worker.setDaemon(true);
        worker.start();
        if (mode == 0) {
          return;
        }
      }
      // A later press sets running, which the tour thread treats as a stop request.
      running = true;
    }
    // Forgetting the worker lets the next press start a new tour.
    worker = null;
  }

  static boolean isRunning(TourAction action) {
    return action.running;
  }

  static void setRunning(TourAction action, boolean running) {
    action.running = running;
  }

  static ToolExamine toolExamineOf(TourAction action) {
    return action.toolExamine;
  }

}
