/*
 * Shows a button tool's help text in the status bar of the nearest MapBoard containing the tool
 * whenever its action fires. In mode 0, it returns quietly when the tool has no MapBoard ancestor
 * or the board has no status bar.
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class HelpTextMouseListener implements ActionListener {

    HelpTextMouseListener(ButtonTool buttonTool) {
        this.tool = buttonTool;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Walks up the Swing component hierarchy from the tool to the nearest enclosing MapBoard.
        MapBoard mapBoard = (MapBoard) SwingUtilities.getAncestorOfClass(MapBoard.class, tool);
        if (ToggleButtonTool.mode == 0) {
            if (mapBoard == null) {
                return;
            }
        }
        StatusBar statusBar = mapBoard.getStatusBar();
        if (ToggleButtonTool.mode == 0) {
            if (statusBar == null) {
                return;
            }
            statusBar = mapBoard.getStatusBar();
        }
        statusBar.setMessage(tool.getHelpText(), 0);
    }
    private final ButtonTool tool;
}
