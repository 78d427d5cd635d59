/*
 * Calls refresh on the owning ToolExamine for each property change it receives, ignoring the
 * event's property name and values.
 */
package gr.cydetro.mapBoard.tools.examine;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Refreshes the tool whenever an observed property changes.
 */
final class ToolStateListener
    implements PropertyChangeListener
{
  final ToolExamine toolExamine;

  ToolStateListener(ToolExamine toolExamine) {
    this.toolExamine = toolExamine;
  }

  public void propertyChange(PropertyChangeEvent e) {
	  toolExamine.refresh();
  }

}
