package gr.cydetro.mapBoard.tools.examine;

import gr.cydetro.mapBoard.DrawPane;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens if this tool is (de)selected.
 */
final class SelectionChangeListener
    implements ChangeListener
{
  final ToolExamine toolExamine;

  SelectionChangeListener(ToolExamine toolExamine) {
    this.toolExamine = toolExamine;
  }

  public void stateChanged(ChangeEvent e) {
    int mode = ToolExamine.mode;
    // Attach the infoMessage if it is not there yet...
    if (mode == 0) {
      if(toolExamine.infoMessage == null) {
        // The message is created lazily on first selection change, so infoMessage may be null
        // before this.
        toolExamine.attach(toolExamine.drawPane);
        if (mode == 0) {
          // Repaint the pane to display the frame:
          if (toolExamine.isSelected()) {
            toolExamine.drawPane.getInfoPane().repaint();
          }
        }
      }
    }

    // if not selected - just make sure things get not drawn...
    DrawPane pane = toolExamine.getDrawPane();
    if (pane != null) {
      if (mode == 0) {
        if(toolExamine.isSelected()) {
          // When selected, only the text is cleared and the method returns, so the close button
          // keeps its state.
          toolExamine.infoMessage.setMessage("");
          if (mode == 0) {
            return;
          }
        }
        // On deselection the tool is made inactive and the message hidden before the close button
        // is hidden and the pane repainted.
        toolExamine.active = false;
        toolExamine.infoMessage.setVisible(false);
      }
      // Hide the close button!
      toolExamine.infoMessage.getCloseButton().setVisible(false);
      pane.repaint();
    }
  }

}
