/*
 * Each bar caches two Messages, one for its label and one for the bar, and the labelled flag picks
 * which one this listener uses. Entering or pressing shows the message at once. Leaving
 * invalidates it with a 1500 ms delay, so a window such as PopupWindow erases it later unless
 * another message has replaced it.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Shows the message of a read-out bar (its tool-tip text) in the skin's message window while the pointer is over
 * the bar or presses it.
 */
final class SliderMouseListener extends MouseAdapter {

	final SliderBar bar;

	private final boolean labelled;

	SliderMouseListener(SliderBar bar, boolean labelled) {
		this.bar = bar;
		this.labelled = labelled;
	}

	private Message getMessage() {
		Message message = labelled ? bar.labelTooltip : bar.tooltip;
		// The Message is built from the tool-tip text on first use and cached on the bar, so every
		// later event passes the same object. A bar with no tool-tip text gets no message.
		if (message == null && bar.getToolTipText() != null) {
			message = new Message(bar, bar.getToolTipText(), 0);
			if (labelled) {
				bar.labelTooltip = message;
			} else {
				bar.tooltip = message;
			}
		}
		return message;
	}

	private IMessageWindow getWindow() {
		ClassicSkin skin = (ClassicSkin) SwingUtilities.getAncestorOfClass(ClassicSkin.class, bar);
		return skin == null ? null : skin.getMessageWindow();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		mouseEntered(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		Message message = getMessage();
		IMessageWindow window = getWindow();
		if (message == null || window == null) {
			return;
		}
		message.delay = 0;
		window.displayMessage(message);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		Message message = getMessage();
		IMessageWindow window = getWindow();
		if (message == null || window == null) {
			return;
		}
		message.delay = 1500;
		window.invalidateMessage(message);
	}
}
