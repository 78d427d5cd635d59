/*
 * Editor pane that turns on anti-aliasing and quality-rendering hints on the Graphics2D before the
 * standard JEditorPane painting runs.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JEditorPane;

/**
 * A simple JEditorPane with support for Anti-Aliasing.
 * 
 */

final class AntialiasedEditorPane extends JEditorPane {

	private static final long serialVersionUID = 1L;
	final PopupWindow popup;
	AntialiasedEditorPane(PopupWindow popup) {
		this.popup = popup;
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		// The hints must be set before the super call, because that call draws the text with this
		// same graphics object; set after it, they would have no effect on this frame.
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		super.paintComponent(g2);
	}
}
