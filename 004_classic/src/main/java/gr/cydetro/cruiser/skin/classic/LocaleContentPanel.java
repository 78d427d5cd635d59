/*
 * A transparent overlay sized like its LocalePanel. While the pointer is over it, it paints a
 * translucent white wash. A click pops up the panel's locale menu just below it, but only when the
 * panel has menu items.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * The flag button of the LocalePanel: a click opens the menu of the channel's locales below it.
 */
class LocaleContentPanel extends JComponent {

	private static final long serialVersionUID = 1L;

	final LocalePanel panel;

	private boolean hovered = false;

	LocaleContentPanel(LocalePanel panel) {
		this.panel = panel;
		setOpaque(false);
		setPreferredSize(panel.getPreferredSize());
		addMouseListener(new FlagMouseHandler());
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (hovered) {
			// An alpha of 64 out of 255 gives a light, roughly quarter-opaque wash over whatever
			// is drawn behind.
			g.setColor(new Color(255, 255, 255, 64));
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}

	@Override
	public void setLocale(Locale l) {
		repaint();
	}

	private final class FlagMouseHandler extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// With no items, a click does nothing instead of showing an empty menu.
			if (panel.itemCount > 0) {
				// A y offset of getHeight() puts the menu's top edge at this component's bottom
				// edge.
				panel.localeMenu.show(LocaleContentPanel.this, 0, getHeight());
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			hovered = true;
			repaint();
		}

		@Override
		public void mouseExited(MouseEvent e) {
			hovered = false;
			repaint();
		}
	}
}
