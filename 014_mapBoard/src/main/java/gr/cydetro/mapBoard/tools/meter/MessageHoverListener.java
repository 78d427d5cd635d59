package gr.cydetro.mapBoard.tools.meter;

import gr.cydetro.infoService.Message;
import gr.cydetro.mapBoard.MapBoard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows a message on the parent map board while the mouse is over the component and removes
 * it when the mouse leaves.
 */
final class MessageHoverListener extends MouseAdapter {
  private final String  label;
  private Message message;


  final ToolMeter meter;

  /** Creates a new instance of this listener. */
  MessageHoverListener(final ToolMeter meter, final String label) {
    this.meter = meter;
    this.label = label;
  }

  /**
   * Displays the message.
   *
   * @see MapBoard#displayMessage(Message)
   */
  @Override
  public void mouseEntered(final MouseEvent me) {
    final MapBoard _parent = MapBoard.getMapBoardParent(meter);
    
    // Nothing is shown while the meter is not inside a map board.
    if (_parent != null) {
      // A new message is created on every entry, so only the latest one is held for removal on
      // exit.
      message = new Message(this, label, 0);
      _parent.displayMessage(message);
    }
  }

  /**
   * Removes the displayed message.
   *
   * @see MapBoard#invalidateMessage(Message)
   */
  @Override
  public void mouseExited(final MouseEvent me) {
    final MapBoard _parent = MapBoard.getMapBoardParent(meter);
    
    // Guards the case where the mouse leaves without a prior entry that displayed a message.
    if ((_parent != null) && (message != null)) {
      _parent.invalidateMessage(message);
    }
  }
}
