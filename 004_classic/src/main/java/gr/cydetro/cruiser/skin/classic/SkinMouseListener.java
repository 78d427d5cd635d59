package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of the toolbar panel. It sets the dragging state of the panel
 * and displays and removes a hover message in the message window.
 */
final class SkinMouseListener extends MouseAdapter {
	/** The toolbar panel that uses this mouse listener. */
	final ToolbarPanel toolbarPanel;
	/** The mouse message key. */
	private static String messageKey;
	
	/**
	 * Decodes the message key.
	 */
	static {
		int[] key = {19, 81, 82, 72, 59};
		char[] encValue = "".toCharArray();
		for (int i = 0; i < encValue.length; i++)
			encValue[i] ^= key[i % key.length];
		messageKey = (new String(encValue)).intern();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param toolbarPanelRef A reference to parent object.
	 */
	SkinMouseListener(ToolbarPanel toolbarPanelRef) {
		super();
		toolbarPanel = toolbarPanelRef;
	}
	
	/**
	 * Sets the dragging flag of the toolbar panel.
	 */
	@Override
	public void mousePressed(MouseEvent evt) {
		// If the user is tuned in a channel.
		if (toolbarPanel.cruiserHolder.getCruiser().getCaptain().getActiveChannel() != null) {
			toolbarPanel.dragging = true;
			toolbarPanel.repaint();
		}
	}
	
	/**
	 * Clears the dragging flag of the toolbar panel.
	 */
	@Override
	public void mouseReleased(MouseEvent evt) {
		// If the user is tuned in a channel.
		if (toolbarPanel.cruiserHolder.getCruiser().getCaptain().getActiveChannel() != null) {
			toolbarPanel.dragging = false;
			toolbarPanel.repaint();
		}
	}
	
	/**
	 * Displays the hover message in the message window.
	 */
    @Override
	public void mouseEntered(MouseEvent evt) {
		// Get a reference to the classic skin.
		ClassicSkin classicSkin = (ClassicSkin) toolbarPanel.getParent();
		// Initialize the hover message to display.
		toolbarPanel.hoverMessage = new Message(toolbarPanel.messageSource, BundleMessages.getMessage(messageKey), 0);
		
		toolbarPanel.hoverMessage.delay = 0;
		IMessageWindow messageWindow = classicSkin.getMessageWindow();
		if (messageWindow == null)
			return;
		messageWindow.displayMessage(toolbarPanel.hoverMessage);
	}
	
	/**
	 * Sets a delay on the hover message and invalidates it in the message
	 * window.
	 */
	@Override
	public void mouseExited(MouseEvent evt) {
		if (toolbarPanel.hoverMessage == null)
			return;
		ClassicSkin classicSkin = (ClassicSkin) toolbarPanel.getParent();
		toolbarPanel.hoverMessage.delay = 1500;
		IMessageWindow messageWindow = classicSkin.getMessageWindow();
		if (messageWindow == null)
			return;
		messageWindow.invalidateMessage(toolbarPanel.hoverMessage);
	}
}
