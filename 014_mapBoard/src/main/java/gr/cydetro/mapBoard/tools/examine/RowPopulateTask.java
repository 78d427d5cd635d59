/*
 * Fills the tool's infoMessage with the rows produced by a feature lookup, then shows the message
 * at the lookup's point. It clears the old rows and adds each row in list order, expanding the one
 * whose index equals rowToBeExpanded. Last, it shows the close button, positions and revalidates
 * the message, and repaints the given panel.
 */
package gr.cydetro.mapBoard.tools.examine;

import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.panes.info.InfoPanel;
import gr.cydetro.mapBoard.panes.info.InfoRow;

import java.awt.Component;
import java.util.ArrayList;

// Fills the infoMessage with the looked-up rows and shows it:
final class RowPopulateTask implements Runnable
{
  final FeatureLookupThread lookup;
  private final ArrayList rows;
  /**
   * Index into rows of the row to expand; a value outside 0 to rows.size() - 1 expands none.
   */
  private final int rowToBeExpanded;
  private final InfoPanel panel;

  RowPopulateTask(FeatureLookupThread lookup, ArrayList rows, int rowToBeExpanded, InfoPanel panel)
  {
    this.lookup = lookup;
    this.rows = rows;
    this.rowToBeExpanded = rowToBeExpanded;
    this.panel = panel;
  }

  public void run()
  {
    int mode = ToolExamine.mode;
    FeatureLookupThread.toolExamineOfLookup(lookup).infoMessage.clearRows();
    int i = 0;
    boolean atLoopTest;
    if (mode != 0) {
      DrawPane.tickCount++;
      atLoopTest = false;
    } else {
      atLoopTest = true;
    }
    while (true) {
      if (atLoopTest) {
        // Once every row is added, the message is finished and shown; with an empty list this
        // happens straight away. With mode 0, this ends run.
        if (i < rows.size()) {
          atLoopTest = false;
          continue;
        }
        FeatureLookupThread.toolExamineOfLookup(lookup).infoMessage.getCloseButton().setVisible(true);
        // Make sure it's put at the right spot...
        FeatureLookupThread.toolExamineOfLookup(lookup).infoMessage.setMessageLocation(
            FeatureLookupThread.pointOfLookup(lookup).getX(),
            FeatureLookupThread.pointOfLookup(lookup).getY());
        FeatureLookupThread.toolExamineOfLookup(lookup).infoMessage.revalidate();
        panel.repaint();
        if (mode == 0) {
          return;
        }
      } else {
        if (mode != 0) {
          ((InfoRow) (Object) FeatureLookupThread.toolExamineOfLookup(lookup).infoMessage).setExpanded(true);
          i++;
          atLoopTest = true;
          continue;
        }
        FeatureLookupThread.toolExamineOfLookup(lookup).infoMessage.addRow((Component)rows.get(i));
      }

      if (i == rowToBeExpanded) {
        ( (InfoRow) rows.get(i)).setExpanded(true);
      }
      i++;
      atLoopTest = true;
    }
  }

}
