package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener associated with a message. It keeps the message as pending
 * while the window is queued, or clears the current message when it is the
 * associated one.
 */
final class MessageExpiryListener implements ActionListener {
	/** The message window that uses this class. */
	final PopupWindow popupWindow;
	/** The message that is associated with this listener. */
	private final Message message;
	
	/**
	 * Constructor.
	 * 
	 * @param popupWindowRef Reference to the message window.
	 * @param msg The message object.
	 */
	MessageExpiryListener(PopupWindow popupWindowRef, Message msg) {
		super();
		popupWindow = popupWindowRef;
		message = msg;
	}
	
	/**
	 * Clears the current message if it is the one associated with this
	 * listener and it has a positive delay.
	 * 
	 * @param evt The action event.
	 */
	public void actionPerformed(ActionEvent evt) {
		// Save the reference to the pending message if the window is queued.
		if (popupWindow.queued) {
			popupWindow.pendingMessage = message;
			return;
		}
		// If we have a currently displayed message, check if it is the same
		// message that is associated with this listener.
		Message currentMessage = popupWindow.currentMessage;
		if (currentMessage == null)
			return;
		// If the current message is different, no need for action.
		if (message.id != popupWindow.currentMessage.id)
			return;
		// If the message has no positive delay, no action is needed.
		if (popupWindow.currentMessage.delay <= 0)
			return;
		// Erase the message.
		popupWindow.textLabel.setText("");
		// Reset the fade step.
		popupWindow.fadeStep = 0;
		// Restore the dialog size.
		popupWindow.dialog.setSize(340, 120);
	}
}
