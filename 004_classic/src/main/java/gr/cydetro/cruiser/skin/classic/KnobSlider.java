package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.infoService.Message;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A spring-back knob: while it is dragged away from the middle, actionIn(y) is called repeatedly with the knob
 * position; on release the knob springs back to the middle and mouseReleased is called.
 */
abstract class KnobSlider extends JComponent {

	private static final long serialVersionUID = 1L;

	CruiserSkin skin;

	/** The knob, centred vertically when not dragged. */
	Rectangle knob = new Rectangle();

	int knobHeight = 12;

	/** Bundle key of the hover message. */
	String messageKey = null;

	/** The amount of change per pixel of knob offset. */
	float change = 0.0f;

	private Message message = null;

	/**
	 * -1 when not dragged. The knob is then drawn at knob.y.
	 */
	private int dragY = -1;

	/**
	 * Every 50 ms while pressed, actionIn is repeated with the last drag position, so holding the
	 * knob still keeps acting.
	 */
	private final Timer repeater = new Timer(50, new RepeatListener());

	KnobSlider(CruiserSkin skin) {
		this.skin = skin;
		setOpaque(false);
		setPreferredSize(new Dimension(24, 76));
		addComponentListener(new KnobResizeListener(this));
		KnobMouseHandler handler = new KnobMouseHandler();
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	/**
	 * Performs the action of the knob for the knob position y.
	 */
	protected abstract void actionIn(int y);

	/**
	 * Called when the knob is released.
	 */
	protected void mouseReleased(MouseEvent e) {
	}

	@Override
	public void setLocale(java.util.Locale l) {
		message = null;
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(Color.DARK_GRAY);
		g.fillRect(getWidth() / 2 - 2, 0, 4, getHeight());
		// During a drag the knob is centred on the pointer and kept inside. Example: height 76,
		// knobHeight 12, dragY 80 gives y 64.
		int y = dragY < 0 ? knob.y : Math.max(0, Math.min(dragY - knobHeight / 2, getHeight() - knobHeight));
		g.setColor(Color.LIGHT_GRAY);
		// The knob is drawn raised when idle and sunken while dragged.
		g.fill3DRect(0, y, getWidth(), knobHeight, dragY < 0);
	}

	private final class RepeatListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (dragY >= 0) {
				actionIn(dragY);
			}
		}
	}

	private final class KnobMouseHandler extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			dragY = e.getY();
			// A press acts at once rather than after the first 50 ms tick.
			actionIn(dragY);
			repeater.start();
			repaint();
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			// The drag position is clamped to [0, height], so actionIn never gets a y outside the
			// component.
			dragY = Math.max(0, Math.min(e.getY(), getHeight()));
			repaint();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			repeater.stop();
			// The drag is cleared before the subclass callback, so a late repeat tick sees no drag
			// and does nothing.
			dragY = -1;
			repaint();
			KnobSlider.this.mouseReleased(e);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Hover messages are shown only with a message key and a ClassicSkin.
			if (messageKey == null || !(skin instanceof ClassicSkin)) {
				return;
			}
			if (message == null) {
				// The message is built once and cached until setLocale clears it.
				message = new Message(skin, BundleMessages.getMessage(messageKey), 0);
			}
			message.delay = 0;
			IMessageWindow window = ((ClassicSkin) skin).getMessageWindow();
			if (window != null) {
				window.displayMessage(message);
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			if (message == null || !(skin instanceof ClassicSkin)) {
				return;
			}
			message.delay = 1500;
			IMessageWindow window = ((ClassicSkin) skin).getMessageWindow();
			if (window != null) {
				window.invalidateMessage(message);
			}
		}
	}
}
