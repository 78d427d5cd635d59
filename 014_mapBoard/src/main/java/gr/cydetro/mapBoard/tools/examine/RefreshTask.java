package gr.cydetro.mapBoard.tools.examine;

// Attaches the infoMessage to the draw pane and repaints its info pane:
final class RefreshTask implements Runnable
{
  final ToolExamine toolExamine;

  RefreshTask(ToolExamine toolExamine) {
    this.toolExamine = toolExamine;
  }

  public void run() {
    // Attaching before repainting ensures the info pane paints with the message in place.
    toolExamine.attach(toolExamine.drawPane);
    toolExamine.drawPane.getInfoPane().repaint();
  }

}
