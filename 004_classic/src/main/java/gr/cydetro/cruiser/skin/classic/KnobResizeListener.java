/*
 * Recomputes the knob rectangle on each slider resize, keeping it full width and vertically
 * centred.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class KnobResizeListener extends ComponentAdapter {
	final KnobSlider knobSlider;
	KnobResizeListener(KnobSlider knobSlider) {
		this.knobSlider = knobSlider;
	}
	/**
	 * For example, height 100 and knobHeight 20 put the knob at y = 50 - 10 = 40; integer division
	 * truncates odd sizes.
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		// center the knob vertically
		knobSlider.knob = new Rectangle(0, knobSlider.getHeight() / 2
				- knobSlider.knobHeight / 2, knobSlider.getWidth(),
				knobSlider.knobHeight);
	}
}
