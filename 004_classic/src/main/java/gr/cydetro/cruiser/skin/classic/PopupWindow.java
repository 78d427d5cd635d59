package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The help bubble of the skin: while help is shown, it shows the last message given to it next to the skin's
 * message anchor. An invalidated message is erased after its delay, unless another one has replaced it.
 */
class PopupWindow implements IMessageWindow {

	static final int POPUP_WIDTH = 340;

	final ClassicSkin skin;

	/** True while the window is being laid out; an expiring message then waits in pendingMessage. */
	boolean queued = false;

	Message pendingMessage = null;

	Message currentMessage = null;

	final AntialiasedEditorPane textLabel = new AntialiasedEditorPane(this);

	int fadeStep = 0;

	/** The bubble window, made on first use. */
	JWindow dialog = null;

	/** The same window, as a Window. */
	Window window = null;

	int popupHeight = 120;

	private boolean visible = false;

	PopupWindow(ClassicSkin skin) {
		this.skin = skin;
		textLabel.setEditable(false);
		textLabel.setContentType("text/html");
		textLabel.setBackground(new Color(255, 255, 225));
	}

	/**
	 * Makes the window on first use. Returns false while headless or while the skin has no window
	 * ancestor; callers then show nothing and try again on the next call.
	 */
	private boolean ensureDialog() {
		if (dialog != null) {
			return true;
		}
		Window owner = SwingUtilities.getWindowAncestor(skin);
		if (GraphicsEnvironment.isHeadless() || owner == null) {
			return false;
		}
		dialog = new JWindow(owner);
		window = dialog;
		dialog.getContentPane().setLayout(new BorderLayout());
		textLabel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		dialog.getContentPane().add(textLabel, BorderLayout.CENTER);
		dialog.setSize(POPUP_WIDTH, popupHeight);
		dialog.addComponentListener(new WindowResizeListener(this));
		// The main window's resize listener hides the bubble, so it never stays at a stale screen
		// position.
		owner.addComponentListener(new DisposeOnResizeListener(this));
		return true;
	}

	public void displayMessage(Message message) {
		if (message == null) {
			return;
		}
		currentMessage = message;
		pendingMessage = null;
		// A message with null text shows as an empty bubble.
		textLabel.setText(message.text == null ? "" : message.text);
		fadeStep = 0;
		// While help is hidden, the message is only stored and is shown by the next
		// setVisible(true).
		if (visible && ensureDialog()) {
			relayout();
			dialog.setVisible(true);
		}
	}

	public void invalidateMessage(Message message) {
		// Only the message on show can be invalidated, matched by id. An older message's
		// invalidation is dropped once a newer message has replaced it.
		if (message == null || currentMessage == null || message.id != currentMessage.id) {
			return;
		}
		if (dialog == null) {
			// Nothing is shown: the message is dropped at once.
			textLabel.setText("");
			fadeStep = 0;
			return;
		}
		// A negative delay is taken as 0. The timer fires once, on the Swing thread.
		Timer timer = new Timer(Math.max(message.delay, 0), new MessageExpiryListener(this, message));
		timer.setRepeats(false);
		timer.start();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (visible) {
			if (ensureDialog()) {
				relayout();
				dialog.setVisible(true);
			}
		} else if (dialog != null) {
			dialog.setVisible(false);
		}
	}

	/**
	 * Places the bubble below the message anchor of the skin.
	 */
	void relayout() {
		if (dialog == null || !skin.isShowing() || skin.messageAnchor == null) {
			return;
		}
		// An expiry that arrives during the move is parked in pendingMessage and run after it,
		// below.
		queued = true;
		try {
			// The point just under the anchor's bottom-left corner, in skin coordinates, turned
			// into screen coordinates.
			Point p = new Point(skin.messageAnchor.getX(), skin.messageAnchor.getY() + skin.messageAnchor.getHeight());
			SwingUtilities.convertPointToScreen(p, skin);
			dialog.setLocation(p);
		} finally {
			queued = false;
		}
		if (pendingMessage != null) {
			Message expired = pendingMessage;
			pendingMessage = null;
			new MessageExpiryListener(this, expired).actionPerformed(null);
		}
	}

	/**
	 * Hides the bubble (when the main window moves or is resized); the next message shows it again.
	 */
	void dispose() {
		if (dialog != null) {
			dialog.setVisible(false);
		}
	}
}
