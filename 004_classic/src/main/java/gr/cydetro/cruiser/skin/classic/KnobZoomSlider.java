/*
 * Slider whose knob drives animated zoom on the captain's map viewer. actionIn turns the knob
 * position into a zoom factor around 1, and releasing the mouse sends 1.0 again. When
 * ToggleButtonSkin.mode is 0 and no channel is active, a drag does nothing.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

import java.awt.event.MouseEvent;

/**
 * Extends KnobSlider to implement zooming.
 * 
 */

class KnobZoomSlider extends KnobSlider {

	private static final long serialVersionUID = 1L;
	
	private ToggleSwitch panel;

	/**
	 * Instantiates a new knob zoom slider.
	 * 
	 * @param skin
	 *            the skin
	 */
	public KnobZoomSlider(CruiserSkin skin) {
		super(skin);
		// messageKeyText is already set here, because the static block runs at class
		// initialization, before any constructor.
		messageKey = messageKeyText;
	}

	@Override
	protected void actionIn(int y) {
		if (ToggleButtonSkin.mode == 0) {
			if (skin.getCruiser().getCaptain().getActiveChannel() == null) {
				return;
			}
		}
		try {
			// This is half of the knob's travel; for example, height 120 and knobHeight 20 give
			// 50.
			int newHeight = (this.getHeight() - knobHeight) / 2;
			// factor = 1 - (y - half) / half * change. With half 50, y = 50 gives 1, y = 0 gives 1
			// + change and y = 100 gives 1 - change. The double literal keeps the division from
			// truncating.
			skin.getCruiser()
					.getCaptain()
					.getMapViewer()
					.zoomAnimated(
							(float) (1
									- (y - newHeight * 1.0) / newHeight
									* change));
		} catch (Exception e) {
			// Failures from the map viewer are printed and swallowed, so one bad step does not
			// break dragging.
			e.printStackTrace();
		}
	}

	@Override
	protected void mouseReleased(MouseEvent e) {
		// Sends 1.0, the same factor actionIn produces with the knob at the centre.
		skin.getCruiser().getCaptain().getMapViewer().zoomAnimated(1.0f);
	}

	/**
	 * Creates the ToggleSwitch lazily, and only when mode is 0; otherwise it returns whatever the
	 * field already holds.
	 */
	ToggleSwitch getPanel() {
		if (ToggleButtonSkin.mode == 0) {
			if (panel == null) {
				panel = new ToggleSwitch(false, false);
			}
		}
		return panel;
	}
	private static String messageKeyText;
	
	static {
		// XOR-decode the string constant
		char[] cs = "".toCharArray();
		int N = cs.length;
		int n = 0;
		while (n < N) {
			char c = cs[n];
			int key;
			switch (n % 5) {
				case 0: {
					key = 67;
				} break;
				case 1: {
					key = 115;
				} break;
				case 2: {
					key = 31;
				} break;
				case 3: {
					key = 73;
				} break;
				default: {
					key = 25;
				}
			}
			cs[n] = ((char) (c ^ key));
			n = (n + 1);
		}
		messageKeyText = new String(cs).intern();
	}

}
