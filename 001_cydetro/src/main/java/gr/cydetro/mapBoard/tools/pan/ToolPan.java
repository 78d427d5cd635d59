/*
 * A toggle-button map tool that pans the view on a left drag, rotates it on a right or shift-left
 * drag measured around the pane center, and on a single click calls anchoredZoom with factor 1/3
 * (left) or 3 (right). Mouse moves send the model-space position to the pane's asynchronous
 * feature fetcher. Its callback highlights the first returned feature that is not on an image or
 * elevation layer, and keeps it in topgf when it carries a link, so a later left click fires an
 * action event with that link. Pan and rotation share anchor state: starting one resets the
 * other's anchor to a MAX_VALUE sentinel.
 */
package gr.cydetro.mapBoard.tools.pan;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.uri.HREF;
import gr.cydetro.map.painters.layer.InvisibleLayerPainter;
import gr.cydetro.mapBoard.AsynchronousGFFetch;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.ToggleButtonTool;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ToolPan extends ToggleButtonTool {

	public ToolPan(DrawPane p) {
		super();
		// Rotation starts enabled; exited stays false until a MOUSE_EXITED event.
		rotationEnabled = true;
		exited = false;
		localize(Locale.getDefault());
		// The callback writes topgf and htopgf, the same fields that mouseEvent reads and clears,
		// so both sides must agree on which feature is highlighted and which is clickable.
		p.getAsynchronousGFFetcher().addListener(new AsynchronousGFFetch() {
			@Override
			public void gfReady(GeographicFeature[] lgf) {

				// Results that arrive after the mouse has left the pane or the tool was deselected
				// are dropped, so they cannot highlight anything again.
				if (!isSelected() || exited) return;

				// Skip image and elevation layers
				int firstValid = -1;
				// The loop stops at the first acceptable layer, e.g. [image, elevation, roads]
				// gives firstValid = 2; an empty array leaves -1 and goes to the clearing branch.
				for (int i = 0; i < lgf.length && firstValid == -1; i++) {
					Layer layer = lgf[i].getLayer();
					// No image and no elevation layer?
					if (!(layer.isImageLayer() || layer.isElevationLayer()))
						firstValid = i;
				}

				// The earlier feature's layer selection is cleared only when a different feature
				// is found.
				if (firstValid != -1) {
					// Clear previous highlights
					if (htopgf != null && !htopgf.equals(lgf[firstValid]))
						if (htopgf.getLayer() != null)
							htopgf.getLayer().getHighlightModel().clearSelection();

					// topgf is set before the checks below and reset to null when they fail, while
					// htopgf keeps the feature so its highlight can be cleared later.
					topgf = lgf[firstValid];
					htopgf = lgf[firstValid];

					GeographicFeature wtopgf = lgf[firstValid];
					// Only works for enabled layers
					if (!p.getClipViewHandler().getDefaultClipView().getViewingParameters(wtopgf.getLayer())
							.isEnabled()
							|| p.getClipViewHandler().getDefaultClipView().getViewingParameters(wtopgf.getLayer())
									.getLayerPainter() instanceof InvisibleLayerPainter)
						topgf = null;
					else {
						// The highlight is applied to any feature on an enabled, visible layer; it
						// becomes clickable only when its label or tip object has a non-null href.
						wtopgf.getLayer().getHighlightModel().setSelection(wtopgf);
						// Only works for objects with labels
						HREF windowDestination = wtopgf.getLayer().getLabelObject(wtopgf);
						if (windowDestination == null) windowDestination = wtopgf.getLayer().getTipObject(wtopgf);
						if (windowDestination != null && windowDestination.href != null) {
							// Returning here keeps the link cursor instead of falling through to
							// the default hand cursor below.
							p.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							return;
						}
						else
							topgf = null;
					}
				}
				else {
					// Clear hightlights
					if (htopgf != null)
						htopgf.getLayer().getHighlightModel().clearSelection();
					htopgf = null;
				}

				// Every path that does not find a link ends with the pane's ordinary hand cursor.
				p.setCursor(DrawPane.CURSOR_HAND);
			}
		});
		// On selection an action event with id 7 and the text "pan" is fired; on deselection the
		// stored highlight is cleared.
		addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Announce the selection of the pan tool
				if (isSelected()) p.fireMapBoardActionEvent(new MapBoardActionEvent(p.getMapBoard(),
						7, "pan"));
				// A deselected tool gets no more fetch results, so its highlight is cleared here
				else if (htopgf != null) {
					htopgf.getLayer().getHighlightModel().clearSelection();
					htopgf = topgf = null;
				}
			}
		});
	}

	// The tooltip depends on the locale
	@Override
	public void setLocale(Locale l) {
		// Icon, help and tooltip are rebuilt for the new locale after the superclass records it.
		super.setLocale(l);
		localize(l);
	}

	/**
	 * Reads help and tip from the resource bundle for the locale. If the bundle or either key is
	 * missing, built-in HTML text is used instead: Greek when the language is "el", English
	 * otherwise.
	 */
	private void localize(Locale l) {
		String help;
		String tip;
		// Localized strings
		ResourceBundle bundle = null;
		try {
			bundle = ResourceBundle.getBundle("gr.cydetro.mapBoard.tools.pan.Bundle", l);
			help = bundle.getString("help");
			tip = bundle.getString("tip");
		}
		catch (MissingResourceException e) {
			if (l.getLanguage().equals("el")) {
				help = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\">"
						+ "<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Εργαλείο πλοήγησης</b></font><br>"
						+ "<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">Έχοντας επιλεγμένο το εργαλείο πλοήγησης μπορούμε να:<br>"
						+ "<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">- 'Σύρουμε' το ορατό πεδίο προς κάποια κατεύθυνση κάνοντας κλικ-και-σύρσιμο του αριστερού κουμπιού του ποντικιού.<br>"
						+ "<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">- Επιτύχουμε δεξιόστροφη ή αριστερόστροφη περιστροφή του οπτικού πεδίου κάνοντας κλικ-και-σύρσιμο στο στο δεξί πλήκτρο του ποντικιού.<br>"
						+ "<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">- Ενεργοποιήσουμε την 'ελεύθερη πλοήγηση' κάνοντας κλικ στο μεσαίο πλήκτρο του ποντικιού (ρόδελα), οπότε η μετακίνηση ακολουθεί την κίνηση του ποντικιού. Κατά την ελεύθερη πλοήγηση πάτημα του αριστερού πλήκτρου του ποντικιού προκαλεί εμβάθυνση (zoom-in) ενώ πάτημα του δεξιού πλήκτρου του ποντικιού προκαλεί ανάδυση (zoom-out). Με επόμενο κλικ στο μεσαίο πλήκτρο του ποντικιού, απενεργοποιείται η ελεύθερη πλοήγηση.</font>"
						+ "</body></html>";
				tip = "<html><b>Μετακίνηση περιοχής χάρτη</b><br>Εργαλείο</html>";

			}
			else {
				help = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\">"
						+ "<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Navigation tool</b></font><br>"
						+ "<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">By using the navigation tool we can:<br>"
						+ "<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">- 'Drag' around the viewing area to a desired direction by click-dragging with the left mouse button to that direction.<br>"
						+ "<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">- Turn the viewing area left or right by click-dragging with the right mouse button.<br>"
						+ "<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">- Enter the free-flight navigation mode by clicking on the middle mouse button (wheel). During the free-flight navigation the movement is continuous and steered by the mouse alone. While pressing and holding the left mouse button down we keep diving down, closer to the terrain. While pressing and holding the right mouse button down we rise up, away from the terrain. We can exit the free-flight mode by clicking again on the middle mouse button.</font>"
						+ "</body></html>";
				tip = "<html><b>Pan map area</b>" + "<br>Tool</html>";
			}
		}

		// Both paths reach this call, so the tool is always initialized with an icon, help and
		// tip.
		initialize(new ImageIcon(ToolPan.class.getResource("icon.gif")), help, tip);
	}

	@Override
	public boolean isMutualExclusive() {
		return true;
	}

	@Override
	public void mouseEvent(MouseEvent ev, DrawPane p) {

		// Not selected? Return
		if (!isSelected()) return;

		// topgf is read once here so every branch below works on the same feature, even where a
		// branch sets the field to null.
		final GeographicFeature lTopgf = topgf;

		switch (ev.getID()) {
		// A single left click on a linked feature fires action event id 2 with the screen
		// position, the feature and the href, shown under a wait cursor. It then breaks so the
		// click does not also zoom.
		case MouseEvent.MOUSE_CLICKED:
			// Activated a window associated with this object
			if (ev.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(ev) && lTopgf != null) {

				HREF windowDestination = lTopgf.getLayer().getLabelObject(lTopgf);
				if (windowDestination == null) windowDestination = lTopgf.getLayer().getTipObject(lTopgf);

				if (windowDestination != null && windowDestination.href != null) {
					Cursor old = p.getCursor();
					p.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					MapBoardActionEvent mev = new MapBoardActionEvent(p.getMapBoard(), 2,
							ev.getX(), ev.getY(), lTopgf, windowDestination.href);
					p.fireMapBoardActionEvent(mev);
					p.setCursor(old);
					break;
				}
			}

			// isZoomIn ignores SHIFT, so a shift-left single click zooms in as well.
			if (ev.getClickCount() == 1) {
				Point2D.Double p2d = new Point2D.Double(ev.getX(), ev.getY());
				// The click point is turned from screen pixels into model coordinates in place, so
				// the zoom is anchored where the user clicked.
				p.getInversePositionTransform().transform(p2d, p2d);
				// Zoom in?
				if (isZoomIn(ev))
					p.anchoredZoom(p2d.x, p2d.y, 1.0 / 3.0, null);
				// Zoom out?
				else if (isZoomOut(ev)) p.anchoredZoom(p2d.x, p2d.y, 3.0, null);
			}
			break;
		case MouseEvent.MOUSE_PRESSED:
			// A press stops any running animation. Rotation is tested first, so right or
			// shift-left starts a rotation and only a plain left press starts a pan.
			if (p.isAnimating()) p.setAnimation(null);
			if (isInitRotate(ev))
				initRot(p, ev.getX(), ev.getY());
			else if (isInitPan(ev)) initPan(p, ev.getPoint());
			break;
		case MouseEvent.MOUSE_RELEASED:
			// Resetting the anchors to the sentinel makes the next drag re-anchor at its first
			// event.
			if (p.isAnimating()) break;
			if (isInitRotate(ev) && rotStart != null) {
				rotStart.setLocation(Integer.MAX_VALUE, Integer.MAX_VALUE);
				rotStartAngle = Double.MAX_VALUE;
			}
			else if (isInitPan(ev) && panStart != null) panStart.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
			p.setCursor(DrawPane.CURSOR_HAND);
			break;
		case MouseEvent.MOUSE_DRAGGED:
			// Drag events are ignored while an animation runs.
			if (p.isAnimating()) break;
			if (isInitRotate(ev)) {
				// A drag that began without an anchored press anchors itself on its first event.
				if (rotStartAngle == Double.MAX_VALUE) initRot(p, ev.getX(), ev.getY());
				// Mouse inside the irritant area of the center of the screen? Return
				if (Point2D.distanceSq(center.x, center.y, ev.getX(), ev.getY()) < 30) break;
				// Set screen rotation
				double slopeMouse = slope(ev.getPoint(), center);
				// The new angle is the start angle plus the turn of the mouse around the center.
				// Example: start angle 0, drag starting right of center (slope π) and now directly
				// below it (slope 3π/2) gives 0 + π − 3π/2 = −π/2.
				p.setRotation(rotStartAngle + slope(rotStart, center) - slopeMouse);
				// Cursor feedback
				setRotationCursor(p, slopeMouse);
			}
			else if (isInitPan(ev)) {
				// An unset or sentinel anchor means no press anchored this drag, so it is anchored
				// here.
				if (panStart == null || panStart.x == Double.MAX_VALUE) initPan(p, ev.getPoint());
				panEnd.setLocation(ev.getX(), ev.getY());
				p.getInversePositionTransform().transform(panEnd, panEnd);
				// Moved at all?
				if (!panStart.equals(panEnd)) {
					p.setCursor(DrawPane.CURSOR_GRAB);
					// The pan amount is the model-space difference between the anchor and the
					// current mouse point.
					p.pan(panEnd.x - panStart.x, panEnd.y - panStart.y);
					// After panning, the same screen point maps to a new model point.
					// Re-transforming it and moving the anchor there makes each drag event pan
					// only by its own increment.
					panEnd.setLocation(ev.getX(), ev.getY());
					p.getInversePositionTransform().transform(panEnd, panEnd);
					panStart.setLocation(panEnd);
				}
			}
			break;
		case MouseEvent.MOUSE_MOVED:
			exited = false;
			// The mouse position is converted to model units for the hit test and for the fetch
			// request.
			Point2D.Double p2d = new Point2D.Double(ev.getX(), ev.getY());
			p.getInversePositionTransform().transform(p2d, p2d);
			// Hit by a previous GeographicFeatures left, without being refreshed?
			if (lTopgf != null) {
				boolean erase = true;
				if (lTopgf instanceof gr.cydetro.map.model.geofeature.Point) {
					// The pick tolerance is 5 pixels in model units; at 2 units per pixel that is
					// 10 units, compared as a squared distance against 100.
					double tolerance = 5.0 * p.getScaleInUPP();
					erase = Point2D.distanceSq(((gr.cydetro.map.model.geofeature.Point) lTopgf).getX(),
							((gr.cydetro.map.model.geofeature.Point) lTopgf).getY(), p2d.x, p2d.y) > tolerance
							* tolerance;
				}
				else if (lTopgf instanceof Shape) erase = !((Shape) lTopgf).contains(p2d.x, p2d.y);

				if (erase) {
					lTopgf.getLayer().getHighlightModel().clearSelection();
					topgf = null;
				}
			}

			// The next fetch result arrives through gfReady, which may set topgf again.
			p.getAsynchronousGFFetcher().update(p2d.x, p2d.y, true);
			break;
		case MouseEvent.MOUSE_EXITED:
			// The flag makes gfReady drop results until the mouse moves over the pane again.
			exited = true;
			if (lTopgf != null) {
				lTopgf.getLayer().getHighlightModel().clearSelection();
				topgf = null;
			}
			break;
		case MouseEvent.MOUSE_ENTERED:
			break;
		}
	}

	/** Is the rotation operation enabled? */
	public boolean isRotationEnabled() {
		return rotationEnabled;
	}

	/** Enable or disable the rotation operation? */
	public void setRotationEnabled(boolean rotation) {
		this.rotationEnabled = rotation;
	}

	/**
	 * Rotation needs the feature enabled and either the right button or the left button with
	 * SHIFT.
	 */
	private boolean isInitRotate(MouseEvent e) {
		// Check for right button or left button with SHIFT
		if (rotationEnabled
				&& (SwingUtilities.isRightMouseButton(e) || (SwingUtilities.isLeftMouseButton(e) && e.isShiftDown())))
			return true;

		return false;
	}

	/**
	 * SHIFT is excluded here because shift-left belongs to rotation.
	 */
	private boolean isInitPan(MouseEvent e) {
		// Check for left button without ALT, ALT GRAPH or SHIFT
		if (SwingUtilities.isLeftMouseButton(e) && !e.isAltDown() && !e.isAltGraphDown() && !e.isShiftDown())
			return true;

		return false;
	}

	private boolean isZoomIn(MouseEvent e) {
		// Check for left button without ALT or ALT GRAPH
		if (SwingUtilities.isLeftMouseButton(e) && !e.isAltDown() && !e.isAltGraphDown())
			return true;

		return false;
	}

	private boolean isZoomOut(MouseEvent e) {
		// Check for right button without ALT or ALT GRAPH
		if (SwingUtilities.isRightMouseButton(e) && !e.isAltDown() && !e.isAltGraphDown())
			return true;

		return false;
	}

	private void setRotationCursor(DrawPane p, double slopeMouse) {
		// No rotation cursor is shown while either zoom axis of the board is locked.
		if (p.getMapBoard().isZoomXAxisLocked() || p.getMapBoard().isZoomYAxisLocked()) return;
		// The angle is first normalized into [0, 2π), e.g. −π/2 becomes 3π/2, which falls to the S
		// cursor below.
		while (slopeMouse < 0)
			slopeMouse += 2.0 * Math.PI;
		while (slopeMouse >= 2.0 * Math.PI)
			slopeMouse -= 2.0 * Math.PI;

		Cursor newCursor;
		// Pick the cursor by the mouse direction
		if (slopeMouse <= Math.PI / 4.0 || slopeMouse > 7.0 * Math.PI / 4.0)
			newCursor = CURSOR_ROTATE_W;
		else if (slopeMouse >= Math.PI / 4.0 && slopeMouse < 3.0 * Math.PI / 4.0)
			newCursor = CURSOR_ROTATE_N;
		else if (slopeMouse >= 3.0 * Math.PI / 4.0 && slopeMouse < 5.0 * Math.PI / 4.0)
			newCursor = CURSOR_ROTATE_E;
		else
			newCursor = CURSOR_ROTATE_S;

		// The cursor is replaced only when it actually changes.
		if (newCursor != p.getCursor()) p.setCursor(newCursor);
	}

	/**
	 * The pan anchor is stored in model coordinates and starting a pan clears the rotation anchor,
	 * so only one drag mode is anchored at a time.
	 */
	private void initPan(DrawPane p, java.awt.Point mp) {
		// First time?
		if (panStart == null) {
			panStart = new Point2D.Double(Double.MAX_VALUE, Double.MAX_VALUE);
			panEnd = new Point2D.Double();
		}

		p.setCursor(DrawPane.CURSOR_GRAB);
		panStart.setLocation(mp);
		p.getInversePositionTransform().transform(panStart, panStart);

		if (rotStart != null) rotStart.setLocation(Integer.MAX_VALUE, Integer.MAX_VALUE);
		rotStartAngle = Double.MAX_VALUE;
	}

	/**
	 * Stores the screen start point, the current rotation and the pane center in whole pixels, and
	 * clears the pan anchor.
	 */
	private void initRot(DrawPane p, int x, int y) {
		// First time?
		if (rotStart == null) {
			rotStart = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
			rotStartAngle = Double.MAX_VALUE;
			center = new Point();
			// The rotation cursors are static, so they are created once and shared by all
			// instances.
			if (CURSOR_ROTATE_N == null) createCustomCursors();
		}

		p.setCursor(DrawPane.CURSOR_GRAB);
		rotStart.setLocation(x, y);
		rotStartAngle = p.getRotation();
		center.setLocation(p.getWidth() / 2, p.getHeight() / 2);

		if (panStart != null) panStart.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
	}

	// Slope in radians. Call only when a and b are not equal
	private double slope(Point a, Point b) {
		// Vertical line?
		if (a.x == b.x) {
			if (a.y <= b.y)
				return Math.PI / 2.0;
			else
				return 3.0 * Math.PI / 2.0;
		}
		// Horizontal line?
		else if (a.y == b.y) {
			if (a.x >= b.x)
				return Math.PI;
			else
				return 0;
		}
		else {
			// The float cast makes this a floating-point division instead of an integer one.
			double w = Math.atan((float) (a.y - b.y) / (a.x - b.x));
			// atan covers only half the circle, so π is added when b lies left of a.
			if (a.x > b.x) w += Math.PI;
			return w;
		}
	}

	public int getOrder() {
		return 100;
	}

	private void createCustomCursors() {
		// The toolkit's best size for a 32×32 request selects between the two image sets; on Mac
		// OS 16 is used regardless.
		Dimension bestCursorSize = Toolkit.getDefaultToolkit().getBestCursorSize(32, 32);
		if (System.getProperty("os.name").startsWith("Mac OS")) bestCursorSize.setSize(16, 16);

		if (bestCursorSize.width == 32) {

			// The hotspots (15,15) and (7,7) are the middle pixels of the 32 and 16 pixel images;
			// any other best size creates no cursors.
			CURSOR_ROTATE_N = Toolkit.getDefaultToolkit().createCustomCursor(
					new ImageIcon(ToolPan.class.getResource("crs_rotaten_32.gif")).getImage(), new Point(15, 15),
					"mb_csr_rotaten_32");

			CURSOR_ROTATE_S = Toolkit.getDefaultToolkit().createCustomCursor(
					new ImageIcon(ToolPan.class.getResource("crs_rotates_32.gif")).getImage(), new Point(15, 15),
					"mb_csr_rotates_32");

			CURSOR_ROTATE_E = Toolkit.getDefaultToolkit().createCustomCursor(
					new ImageIcon(ToolPan.class.getResource("crs_rotatee_32.gif")).getImage(), new Point(15, 15),
					"mb_csr_rotatee_32");

			CURSOR_ROTATE_W = Toolkit.getDefaultToolkit().createCustomCursor(
					new ImageIcon(ToolPan.class.getResource("crs_rotatew_32.gif")).getImage(), new Point(15, 15),
					"mb_csr_rotatew_32");

		}
		else if (bestCursorSize.width == 16) {

			CURSOR_ROTATE_N = Toolkit.getDefaultToolkit().createCustomCursor(
					new ImageIcon(ToolPan.class.getResource("crs_rotaten_16.gif")).getImage(), new Point(7, 7),
					"mb_csr_rotaten_16");

			CURSOR_ROTATE_S = Toolkit.getDefaultToolkit().createCustomCursor(
					new ImageIcon(ToolPan.class.getResource("crs_rotates_16.gif")).getImage(), new Point(7, 7),
					"mb_csr_rotates_16");

			CURSOR_ROTATE_E = Toolkit.getDefaultToolkit().createCustomCursor(
					new ImageIcon(ToolPan.class.getResource("crs_rotatee_16.gif")).getImage(), new Point(7, 7),
					"mb_csr_rotatee_16");

			CURSOR_ROTATE_W = Toolkit.getDefaultToolkit().createCustomCursor(
					new ImageIcon(ToolPan.class.getResource("crs_rotatew_16.gif")).getImage(), new Point(7, 7),
					"mb_csr_rotatew_16");

		}
	}

	private boolean rotationEnabled;
	/**
	 * Double.MAX_VALUE here, like MAX_VALUE coordinates in rotStart and panStart, marks a drag
	 * that has no anchor yet.
	 */
	private double rotStartAngle = Double.MAX_VALUE; // Angle in radians
	private Point rotStart;
	private Point center;
	private Point2D.Double panStart;
	private Point2D.Double panEnd;
	/**
	 * The feature a left click opens; null unless the hovered feature has a link.
	 */
	private GeographicFeature topgf;
	/**
	 * The feature whose layer selection is currently highlighted.
	 */
	private GeographicFeature htopgf;
	private boolean exited;
	private static Cursor CURSOR_ROTATE_N;
	private static Cursor CURSOR_ROTATE_S;
	private static Cursor CURSOR_ROTATE_E;
	private static Cursor CURSOR_ROTATE_W;
}
