package gr.cydetro.mapBoard;

import gr.cydetro.infoService.Message;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Helper class to support {@link Message}s for the calling <code>Tool</code>s
 * when the Tool gets selected.
 *
 */
final class ToolSelectionListener implements ChangeListener {
    final ToggleButtonTool toolButton;

    /**
     * Registers the <code>Tool</code> to have messages processed
     *
     * @param toolButton The <code>Tool</code>
     */
    ToolSelectionListener(ToggleButtonTool toolButton) {
        this.toolButton = toolButton;
    }
    /**
     * Will get called when the <code>Tool</code> state changes. Selection
     * will display a new message with the tool's help text. Deselection
     * will invalidate a currently visible message and detach it from the
     * <code>Tool</code>
     *
     * @param changeEvent The <code>ChangeEvent</code> that occured
     */
    public void stateChanged(ChangeEvent changeEvent) {
        MapBoard mapBoard = MapBoard.getMapBoardParent(this.toolButton);
        if (mapBoard == null) return;
        if (toolButton.isSelected()) {
            toolButton.message = new Message(this,
                    toolButton.getHelpText(),
                    MapBoard.MESSAGE_DISPOSE_TIME);
            mapBoard.displayMessage(toolButton.message);
        } else {
            if (toolButton.message == null) return;
            mapBoard.invalidateMessage(toolButton.message);
            toolButton.message = null;
        }
    }
}
