package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * The navigation pad of the skin: a pan pad (drag away from its centre to move the camera) and a compass showing
 * the heading (a click turns the view north-up). The mouse handling is in CompassMouseHandler.
 */
class CompassPanel extends JComponent {

	private static final long serialVersionUID = 1L;

	/** Pad radius in pixels; an offset of one radius pans at full speed. */
	static final int PAD_RADIUS = 40;

	static final int COMPASS_RADIUS = 18;

	final ClassicSkin host;

	Shape panArea;

	Shape compassArea;

	Message panMessage = null;

	Message compassMessage = null;

	boolean compassHovered = false;

	/** The heading of the view in radians. */
	double heading = 0.0;

	/** The current pan offset, each in [-1, 1]. */
	float panX = 0.0f, panY = 0.0f;

	private boolean compassHighlighted = false;

	CompassPanel(ClassicSkin host) {
		this.host = host;
		setOpaque(false);
		setPreferredSize(new Dimension(168, 124));
		layoutAreas();
		CompassMouseHandler handler = new CompassMouseHandler(this, null);
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	/**
	 * The hit shapes are derived again from the new width so they follow a resize.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		layoutAreas();
	}

	private void layoutAreas() {
		// Before the first layout the width is 0, so the preferred width is used: 168 puts the pad
		// centre at x 84.
		int w = getWidth() > 0 ? getWidth() : getPreferredSize().width;
		int cx = w / 2;
		// The pad circle starts at y 2. The compass sits 2 pixels below it, at y 2 + 80 + 2 = 84.
		panArea = new Ellipse2D.Double(cx - PAD_RADIUS, 2, PAD_RADIUS * 2, PAD_RADIUS * 2);
		compassArea = new Ellipse2D.Double(cx - COMPASS_RADIUS, 2 + PAD_RADIUS * 2 + 2, COMPASS_RADIUS * 2, COMPASS_RADIUS * 2);
	}

	/**
	 * Pans the camera by the offset of (x, y) from the centre of the pan pad.
	 */
	void actionIn(int x, int y) {
		double cx = panArea.getBounds2D().getCenterX();
		double cy = panArea.getBounds2D().getCenterY();
		// The offset is clamped to one pad radius. Example: 20 px right of centre gives 0.5, and
		// 60 px gives 1.
		panX = (float) Math.max(-1, Math.min(1, (x - cx) / PAD_RADIUS));
		panY = (float) Math.max(-1, Math.min(1, (y - cy) / PAD_RADIUS));
		host.getCruiser().getCaptain().getMapViewer().moveCameraAnimated(panX, panY);
		repaint();
	}

	void highlightCompass() {
		if (!compassHighlighted) {
			compassHighlighted = true;
			repaint();
		}
	}

	void resetCompassHighlight() {
		if (compassHighlighted) {
			compassHighlighted = false;
			repaint();
		}
	}

	/**
	 * Turns the compass needle to the given heading (radians).
	 */
	void setHeading(double heading) {
		if (this.heading != heading) {
			this.heading = heading;
			repaint();
		}
	}

	@Override
	public void setLocale(Locale l) {
		// Only the cached messages are dropped, so they are built again for the new locale.
		panMessage = null;
		compassMessage = null;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Painting uses a copy so the antialiasing hint does not reach other painting; the copy is
		// disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(new Color(60, 60, 60));
		g2.fill(panArea);
		double pcx = panArea.getBounds2D().getCenterX();
		double pcy = panArea.getBounds2D().getCenterY();
		g2.setColor(Color.LIGHT_GRAY);
		// The knob dot sits at the pad centre plus the pan offset, at most 40 px away.
		int kx = (int) (pcx + panX * PAD_RADIUS);
		int ky = (int) (pcy + panY * PAD_RADIUS);
		g2.fillOval(kx - 6, ky - 6, 12, 12);
		g2.setColor(compassHighlighted || compassHovered ? Color.WHITE : Color.GRAY);
		g2.fill(compassArea);
		double ccx = compassArea.getBounds2D().getCenterX();
		double ccy = compassArea.getBounds2D().getCenterY();
		g2.setColor(Color.RED);
		// Heading 0 points the needle up. A heading of pi/2 points it left, so a positive heading
		// turns it counter-clockwise on screen.
		g2.drawLine((int) ccx, (int) ccy, (int) (ccx + Math.sin(-heading) * COMPASS_RADIUS),
				(int) (ccy - Math.cos(-heading) * COMPASS_RADIUS));
		g2.dispose();
	}
}
