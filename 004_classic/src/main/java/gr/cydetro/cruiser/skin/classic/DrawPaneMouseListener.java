package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * A click on the overview map moves the main view to the clicked place, keeping its scale.
 */
final class DrawPaneMouseListener extends MouseAdapter {

	final ClassicSkin skin;

	DrawPaneMouseListener(ClassicSkin skin) {
		this.skin = skin;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (skin.getCruiser().getCaptain().getActiveChannel() == null) {
			return;
		}
		try {
			DrawPane overview = (DrawPane) e.getComponent();
			// The click point, in overview pixels, is mapped back to map coordinates through the
			// overview's inverse transform.
			Point2D target = overview.getInversePositionTransform().transform(e.getPoint(), null);
			DrawPane main = skin.mapViewer.getMapBoard().getDrawPane();
			// The main view keeps its current scale, so only its position changes.
			main.leapTo(target.getX(), target.getY(), main.getScale(), null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
