/*
 * Turns mouse activity over a compass panel into map-view actions and hint messages. Moving the
 * pointer switches the compass hover highlight and shows or withdraws one hint per area through
 * the skin's message window, and two flags stop each hint from being sent again on every move. A
 * press in the pan area starts a drag that passes pointer positions to the panel until release,
 * which zeroes the pan offsets and animates the camera back. A click in the compass area turns the
 * view to north, and press, drag, click and release do nothing while the captain has no active
 * channel.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;
import gr.cydetro.map.model.MathUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class CompassMouseHandler extends MouseAdapter implements MouseMotionListener {

	/**
	 * The first flag is for the pan hint and the second for the compass hint; dragging is set only
	 * by a press inside the pan area and cleared only by a release.
	 */
	private boolean topMessageShown = false, bottomMessageShown = false,
			dragging = false;
	final CompassPanel owner;

	private CompassMouseHandler(CompassPanel cp) {
		this.owner = cp;
	}

	/**
	 * The second argument is not used; this only forwards the panel to the private constructor.
	 */
	CompassMouseHandler(CompassPanel cp, CompassMouseHandler ignored) {
		this(cp);
	}

	@Override
	public void mouseDragged(MouseEvent me) {
		if (owner.host.getCruiser().getCaptain().getActiveChannel() == null)
			return;
		// A drag that started outside the pan area is ignored, because only mousePressed sets this
		// flag.
		if (!dragging) {
			return;
		}
		owner.actionIn(me.getX(), me.getY());
	}

	@Override
	public void mouseMoved(MouseEvent me) {
		ClassicSkin skin = (ClassicSkin) owner.getParent();
		if (owner.panArea.contains(me.getX(), me.getY())) {
			if (!topMessageShown) {
				// A new pan message replaces the old one each time the pointer enters the area,
				// while the compass message below is built once and reused.
				owner.panMessage = new Message(owner,
						BundleMessages.getMessage(strings[0]), 0);
				owner.panMessage.delay = 0;
				IMessageWindow dialog = skin.getMessageWindow();
				if (dialog != null)
					dialog.displayMessage(owner.panMessage);
				topMessageShown = true;
			}
		} else {
			// This runs on every move outside the pan area, so the pan hint is invalidated
			// repeatedly after leaving, not just once.
			if (owner.panMessage != null) {
				owner.panMessage.delay = 1500;
				IMessageWindow dialog = skin.getMessageWindow();
				if (dialog != null)
					dialog.invalidateMessage(owner.panMessage);
			}
			topMessageShown = false;
		}
		// Checked separately from the pan area, so both hints can be active if the two areas
		// overlap.
		if (owner.compassArea.contains(me.getX(), me.getY())) {
			owner.compassHovered = true;
			owner.highlightCompass();
			if (!bottomMessageShown) {
				if (owner.compassMessage == null)
					owner.compassMessage = new Message(owner,
							BundleMessages.getMessage(strings[1]), 0);
				owner.compassMessage.delay = 0;
				IMessageWindow dialog = skin.getMessageWindow();
				if (dialog != null)
					dialog.displayMessage(owner.compassMessage);
				bottomMessageShown = true;
			}
			owner.repaint();
		} else {
			owner.compassHovered = false;
			owner.resetCompassHighlight();
			if (owner.compassMessage != null) {
				owner.compassMessage.delay = 1500;
				IMessageWindow dialog = skin.getMessageWindow();
				if (dialog != null)
					dialog.invalidateMessage(owner.compassMessage);
			}
			bottomMessageShown = false;
			owner.repaint();
		}
	}

	@Override
	public void mousePressed(MouseEvent me) {
		if (owner.host.getCruiser().getCaptain().getActiveChannel() == null)
			return;
		if (owner.panArea.contains(me.getX(), me.getY())) {
			dragging = true;
			owner.actionIn(me.getX(), me.getY());
		}
	}

	@Override
	public void mouseClicked(MouseEvent me) {
		if (owner.host.getCruiser().getCaptain().getActiveChannel() == null)
			return;
		// The listeners are told of the click before the view is turned.
		if (owner.compassArea.contains(me.getX(), me.getY())) {
			owner.host.fireCompassClicked();

			double deg = MathUtils.normalize(owner.heading);
			// within two degrees of north: just reset the orbit
			if (Math.abs(
					gr.cydetro.math.linalg.MathUtils.angleDiff((float) deg, 0.0f)) < 0.03490658503988659) {
				// Near north the orbit is set at once; otherwise rotateSmoothlyTo animates the
				// turn to heading 0.
				owner.host.getCruiser().getCaptain().getMapViewer()
						.setViewingOrbit(0.0f);
			} else {
				owner.host.getCruiser().getCaptain().getMapViewer()
						.rotateSmoothlyTo(0.0, null);
			}
		}

	}

	@Override
	public void mouseReleased(MouseEvent me) {
		if (owner.host.getCruiser().getCaptain().getActiveChannel() == null)
			return;
		if (!dragging)
			return;
		dragging = false;
		// Both pan offsets go back to zero before the camera move is animated, so the panel
		// repaints with no offset.
		owner.panY = owner.panX = 0.0f;
		owner.host.getCruiser()
				.getCaptain()
				.getMapViewer()
				.moveCameraAnimated(
						0.0f, 0.0f);
		owner.repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		ClassicSkin skin = (ClassicSkin) owner.getParent();

		// Withdraws both hints and clears the hover state, and resets both flags so re-entry shows
		// the hints again; an ongoing drag is not ended here.
		if (owner.panMessage != null) {
			owner.panMessage.delay = 1500;
			IMessageWindow dialog = skin.getMessageWindow();
			if (dialog != null)
				dialog.invalidateMessage(owner.panMessage);
		}
		if (owner.compassMessage != null) {
			owner.compassMessage.delay = 1500;
			IMessageWindow dialog = skin.getMessageWindow();
			if (dialog != null)
				dialog.invalidateMessage(owner.compassMessage);
		}
		topMessageShown = false;
		bottomMessageShown = false;
		owner.compassHovered = false;
		owner.repaint();
	}

	/**
	 * Entry 0 is the bundle key for the pan hint and entry 1 the key for the compass hint.
	 */
	private static String[] strings;
	static {
		strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
	}

	// XOR-decodes an obfuscated string; at least one character is always processed
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		// Each character is XORed with a key chosen by its position modulo 5, so decoding the
		// output again gives back the input.
		while (i < chars.length) {
			char key = 87;
			switch (i % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 120;
				break;
			case 3:
				key = 97;
				break;
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars).intern();
	}
}
