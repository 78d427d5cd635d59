/*
 * Action that flips the owning tool's toggled flag each time it fires, but only while
 * ToolExamine.mode is 0; otherwise it does nothing.
 */
package gr.cydetro.mapBoard.tools.examine;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action which toggles the toggled flag of the tool.
 */
final class ToggleAction extends AbstractAction
{
  final ToolExamine toolExamine;

  ToggleAction(ToolExamine toolExamine, String name) {
    super(name);
    this.toolExamine = toolExamine;
  }

  public void actionPerformed(ActionEvent event) {
    if (ToolExamine.mode == 0) {
      toolExamine.toggled = ! toolExamine.toggled;
    }
  }

}
