package gr.cydetro.mapBoard.tools.examine;

// Attaches the infoMessage to the pane of the lookup:
final class InfoUpdateTask implements Runnable
{
  final FeatureLookupThread lookup;

  InfoUpdateTask(FeatureLookupThread lookup) {
    this.lookup = lookup;
  }

  public void run() {
    // The tool and pane are read from the lookup when the task runs, not when it is created.
    FeatureLookupThread.toolExamineOfLookup(lookup).attach(FeatureLookupThread.paneOfLookup(lookup));
  }

}
