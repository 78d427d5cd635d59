package gr.cydetro.mapBoard.panes.info;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;

import gr.cydetro.map.model.BundleUserLayer;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.mapBoard.DrawPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.text.JTextComponent;

/**
 * InfoMessage is a rounded panel used to display rows of information over a
 * container. It can be dragged with the mouse, docks to the borders of its
 * parent and has a close button. The message can be attached to map
 * coordinates.
 */
public class InfoMessage extends JPanel {

	/**
	 * The container is the area the message is dragged and clamped within; it must not be null,
	 * since setContainer registers a resize listener on it.
	 */
	public InfoMessage(Container panel) {
		super(null);
		setContainer(panel);
		dock = DOCK_NONE;
		setOpaque(false);
		setFont(new Font("SansSerif", Font.PLAIN, 11));
		alpha = alphaShadowView;
		listeners = new CopyOnWriteArraySet<InfoMessageListener>();

		// One listener instance serves both mouse and motion events so the press point recorded
		// here is visible to the drag handler.
		MouseInputListener mil = new MouseInputAdapter() {
			private Point clickPointScreen;
			private Point clickPointComponent;

			public void mouseDragged(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && clickPointScreen != null) {
					Point currentPoint = new Point(e.getX(), e.getY());
					// The point goes through screen coordinates to land in the container's space,
					// so dragging works even when the message is nested below it.
					SwingUtilities.convertPointToScreen(currentPoint, InfoMessage.this);
					SwingUtilities.convertPointFromScreen(currentPoint, InfoMessage.this.panel);
					// Subtracting the press offset keeps the grabbed spot under the cursor instead
					// of snapping the top-left corner to it.
					int newx = currentPoint.x - clickPointComponent.x;
					int newy = currentPoint.y - clickPointComponent.y;

					// Clamp to the container so the message never leaves it; e.g. width 200 in a
					// 500-wide container caps newx at 300.
					if (newx < 0) {
						newx = 0;
					} else if (newx + InfoMessage.this.getWidth() > InfoMessage.this.panel.getWidth()) {
						newx = InfoMessage.this.panel.getWidth() - InfoMessage.this.getWidth();
					}

					if (newy < 0) {
						newy = 0;
					} else if (newy + InfoMessage.this.getHeight() > InfoMessage.this.panel.getHeight()) {
						newy = InfoMessage.this.panel.getHeight() - InfoMessage.this.getHeight();
					}

					// Dock flags are recomputed on every drag step, so moving off an edge clears
					// that edge's flag.
					int newDock = DOCK_NONE;
					if (newx == 0) {
						newDock |= DOCK_WEST;
					} else if (newx + InfoMessage.this.getWidth() >= InfoMessage.this.getParent().getWidth()) {
						newDock |= DOCK_EAST;
					}

					if (newy == 0) {
						newDock |= DOCK_NORTH;
					} else if (newy + InfoMessage.this.getHeight() >= InfoMessage.this.getParent().getHeight()) {
						newDock |= DOCK_SOUTH;
					}

					// The dock must be set before setLocation, because setBounds reads it to pin
					// the message to the docked edges.
					setDock(newDock);
					setLocation(newx, newy);
					isDragging = true;
				}
			}

			public void mouseEntered(MouseEvent e) {
				alpha = alphaFullView;
				setCursor(DrawPane.CURSOR_HAND);
				repaint();
			}

			public void mouseExited(MouseEvent e) {
				// Moving onto the close button or a row fires mouseExited on the panel; the fade
				// only happens when the pointer really left the bounds.
				if (!InfoMessage.this.contains(SwingUtilities.convertPoint((Component) e.getSource(), e.getX(), e.getY(), InfoMessage.this))) {
					alpha = alphaShadowView;
					repaint();
				}
			}

			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					clickPointScreen = new Point(e.getX(), e.getY());
					clickPointComponent = e.getPoint();
					SwingUtilities.convertPointToScreen(clickPointScreen, InfoMessage.this);
					
					// Re-adding at index 0 raises the message above its siblings, since Swing
					// paints index 0 last.
					Container parent = getParent();
					parent.add(InfoMessage.this, 0);
					parent.repaint();
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					clickPointScreen = null;
					isDragging = false;
				}
			}
		};
		addMouseListener(mil);
		addMouseMotionListener(mil);

		// Runs once, on the first hierarchy change, to reapply setBounds so dock clamping uses the
		// parent's real size; the listener then removes itself.
		addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				setBounds(getBounds());
				removeHierarchyListener(this);
			}
		});

		setLayout(new ExplicitLayout());

		Insets insets = getInsets();
		btnClose = new JButton(new ImageIcon(getClass().getResource("close.gif")));
		btnClose.setRolloverIcon(new ImageIcon(getClass().getResource("closeover.gif")));
		btnClose.setBorder(new EmptyBorder(1, 1, 1, 1));
		btnClose.setMargin(new Insets(2, 2, 2, 2));
		btnClose.setUI(new BasicButtonUI());
		btnClose.setOpaque(false);
		btnClose.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				firePropertyChange("windowClosed", null, null);
			}
		});

		// The margin scales with the font: 1.6 times the width of "M" plus the left inset, e.g.
		// "M" 9 px wide and inset 0 gives 14 px.
		int ins = (int) (insets.left + MARGIN_HORIZONTAL * getFontMetrics(getFont()).stringWidth("M"));
		add(btnClose, new ExplicitConstraints(btnClose, ContainerEF.right(InfoMessage.this).subtract(insets.right + ins), ContainerEF.top(InfoMessage.this).add(insets.top + ins), null,
				null, 1, 0, true, true));
		// Rows are chained below the close button, so the first row sits under it.
		lastRowAdded = btnClose;
	}

	/**
	 * setMessage may defer the row building to the event thread, so rows can appear after this
	 * constructor returns.
	 */
	public InfoMessage(Container panel, String message) {
		this(panel);
		setMessage(message);
	}

	public void addInfoMessageListener(InfoMessageListener iml) {
		listeners.add(iml);
	}

	public void removeInfoMessageListener(InfoMessageListener iml) {
		listeners.remove(iml);
	}

	/**
	 * The set is copy-on-write, so listeners may add or remove themselves during these loops.
	 */
	public void fireMessageToBeShown() {
		for (InfoMessageListener iml : listeners) {
			iml.messageToBeShown(this);
		}
	}

	public void fireMessageShown() {
		for (InfoMessageListener iml : listeners) {
			iml.messageShown(this);
		}
	}

	/**
	 * Moves the resize listener from the old container to the new one so only the current
	 * container triggers revalidation.
	 */
	public void setContainer(Container panel) {
		if (this.panel != null) {
			this.panel.removeComponentListener(cl);
		}
		this.panel = panel;
		panel.addComponentListener(cl);
	}

	public JButton getCloseButton() {
		return btnClose;
	}

	/**
	 * The text is stored at once so getMessage reflects it, while the component changes run on the
	 * event thread.
	 */
	public void setMessage(final String message) {
		this.message = message;
		if (SwingUtilities.isEventDispatchThread()) {
			applyMessage(message);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					applyMessage(message);
				}
			});
		}
	}

	/**
	 * Returns the message displayed in a string that has new line characters
	 * in order to separate the rows.
	 * 
	 * @return The message displayed
	 */
	public String getMessage() {
		return message;
	}

	private void applyMessage(String message) {

		// An empty or null message hides the close button and detaches the map location, yet still
		// shows the now empty panel.
		if (message == null || message.length() == 0) {
			btnClose.setVisible(false);
			this.location = null;
			firePropertyChange("nullifyMessage", false, true);
		}
		alpha = alphaShadowView;

		// Empty lines disappear because StringTokenizer skips consecutive delimiters; "a\n\nb"
		// gives two rows.
		StringTokenizer st = new StringTokenizer(message == null ? "" : message, "\n", false);
		int newRows = st.countTokens();

		// All children except the close button are removed; addImpl also records the button in
		// rows, and like clearRows this drops it from rows while it stays in the panel.
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i) != btnClose) {
				remove(rows.get(i));
			}
		}
		rows.clear();
		lastRowAdded = btnClose;

		for (int i = 0; i < newRows; i++) {
			String text = st.nextToken();

			addRow(createRow(text));
		}

		setVisible(true);

		revalidate();
		repaint();
	}

	/**
	 * Sets the message to be displayed and the map coordinates to which the
	 * message will be attached.
	 * 
	 * @param message
	 * @param x
	 * @param y
	 */
	public void setMessage(String message, double x, double y) {
		// The location is set after setMessage because applyMessage clears it for empty messages
		// when run right away.
		setMessage(message);
		location = new Point2D.Double(x, y);
	}

	/**
	 * Sets the map world coordinates that the InfoMessage is attached to.
	 * 
	 * @param x
	 * @param y
	 */
	public void setMessageLocation(double x, double y) {

		// Double.MAX_VALUE in either coordinate detaches the message from the map.
		if (x != Double.MAX_VALUE && y != Double.MAX_VALUE) {
			location = new Point2D.Double(x, y);
		} else {
			location = null;
		}
	}

	/**
	 * Clears the rows in the info message box. Buttons are not removed from
	 * the component. InfoRow instances are disposed, so be informed. If there
	 * were rows, the {@link InfoMessageListener#messageShown(InfoMessage)}
	 * listeners are fired.
	 */
	public void clearRows() {
		int rs = rows.size();

		// Buttons are skipped for disposal and removal, but rows.clear() below still drops them
		// from the list.
		for (int i = 0; i < rs; i++) {
			Component c = rows.get(i);
			if (c instanceof JButton) {
				continue;
			}

			if (c instanceof InfoRow) {
				((InfoRow) c).dispose();
			}
			remove(c);
		}
		rows.clear();

		// Listeners fire only when the list held something; a list holding only the close button
		// still counts.
		if (rs != 0) {
			fireMessageShown();
		}

		lastRowAdded = btnClose;
		location = null;
	}

	/**
	 * Returns the map world coordinates that the InfoMessage is attached to.
	 * 
	 * @return The location
	 */
	public Point2D.Double getMessageLocation() {
		return location;
	}

	/**
	 * Sets the visibility of the InfoMessage. Hiding it also detaches it from
	 * its map location.
	 */
	public void setVisible(boolean aFlag) {
		// Hiding detaches the map location so a later show does not follow stale coordinates.
		if (!aFlag) {
			location = null;
		}
		super.setVisible(aFlag);
	}

	/**
	 * Returns the preferred size of this component.
	 */
	public Dimension getPreferredSize() {
		// The same margin as the constructor's, applied on both sides and at top and bottom.
		int ins = (int) (getInsets().left + MARGIN_HORIZONTAL * getFontMetrics(getFont()).stringWidth("M"));

		int width = 2 * ins;
		int height = 0;
		// The close button reserves its own height, and rows stack below it.
		if (btnClose != null && btnClose.isVisible()) {
			height = btnClose.getPreferredSize().height;
		}

		if (rows != null) {
			for (int i = 0; i < rows.size(); i++) {
				Component c = rows.get(i);

				if (c.isVisible()) {
					Dimension d = c.getPreferredSize();

					width = Math.max(width, d.width + 2 * ins);
					height += d.height;
				}
			}
		}

		// Without a parent the width is unbounded; with one it is capped at the parent's width.
		if (getParent() == null) {
			return new Dimension(width, height + 2 * ins);
		}

		return new Dimension(Math.min(width, getParent().getWidth()), height + 2 * ins);
	}

	public void revalidate() {

		// The size is derived from the rows, so the bounds must be reset before layout; off the
		// event thread the whole step is queued.
		if (SwingUtilities.isEventDispatchThread()) {
			Dimension d = getPreferredSize();
			setBounds(getX(), getY(), d.width, d.height);
			super.revalidate();
		} else {
			Runnable callRevalidate = new Runnable() {
				public void run() {
					Dimension d = getPreferredSize();
					setBounds(getX(), getY(), d.width, d.height);
					revalidate();
				}
			};
			SwingUtilities.invokeLater(callRevalidate);
		}
	}

	protected void paintComponent(Graphics g) {
		int width = getWidth();
		int height = getHeight();

		Graphics2D g2 = (Graphics2D) g.create();

		if (highQualityRendering) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		} else {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_DEFAULT);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
		}

		Color color = getBackground();
		// A look-and-feel default background is swapped for the "control" color; an explicitly set
		// color is kept.
		if (color instanceof UIResource) {
			color = UIManager.getColor("control");
		}
		Color color1 = color.brighter();
		Color color2 = color.darker();

		Insets in = getInsets();
		int inwidth = width - in.left - in.right;
		int inheight = height - in.top - in.bottom;

		// A zero-sized texture would cause division by zero in the tile counts, so the plain fill
		// is used.
		if (texture != null && texture.getWidth() != 0 && texture.getHeight() != 0) {
			RoundRectangle2D rr = new RoundRectangle2D.Float(0, 0, width, height, ARC, ARC);
			Shape clip = g2.getClip();
			g2.clip(rr);

			int tw = texture.getWidth();
			int th = texture.getHeight();
			// Tile counts round up so the edges are covered, e.g. height 45 with 20-pixel tiles
			// needs 3 rows.
			int rows = (int) Math.ceil((float) height / th);
			int cols = (int) Math.ceil((float) width / tw);

			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++) {
					g2.drawImage(texture, c * tw, r * th, null);
				}
			}

			// The clip is restored so the border and contents are not cut to the rounded shape.
			g2.setClip(clip);
		} else {
			g2.setColor(color);
			g2.fillRoundRect(in.left, in.top, inwidth, inheight, ARC, ARC);
		}

		if (borderPainted) {
			g2.setColor(color1);
			// A brighter double outline plus a darker inner one 3 pixels in gives the raised
			// bevel.
			g2.drawRoundRect(in.left, in.top, inwidth - 1, inheight - 1, ARC, ARC);
			g2.drawRoundRect(in.left + 1, in.top + 1, inwidth - 3, inheight - 3, ARC, ARC);
			g2.setColor(color2);
			g2.drawRoundRect(in.left + 3, in.top + 3, inwidth - 7, inheight - 7, ARC, ARC);
		}

		paintInfoContents(g2);

		g2.dispose();
	}

	/**
	 * Paints graphics that apply to the current message displayed. All the
	 * graphics painted inside this method should take into account the size of
	 * the InfoMessage calculated by the {@link #getPreferredSize()} method. The
	 * default implementation does no action.
	 * 
	 * @param g2
	 *            The graphics!
	 */
	protected void paintInfoContents(Graphics2D g2) {
	}

	/**
	 * Create a feature property row as an {@link InfoRow} for the given
	 * {@link GeographicFeature}. A row is created only if the layer has a
	 * database link with a tip field or a label field.
	 * 
	 * @param layer
	 * @param gf
	 * @return The row or null if no need to add a row
	 */
	public InfoRow createRow(Layer layer, GeographicFeature gf) {
		LayerDatabaseLink dblink = layer.getDatabaseLink();
		// No row without a tip or label field; callers must handle the null return.
		if (dblink == null || (dblink.getTipField() == null && dblink.getLabelField() == null)) {
			return null;
		}

		InfoRow ir = new InfoRow(layer, gf, getFont2());
		ir.setForeground(getForeground());
		return ir;
	}

	/**
	 * Adds a row to the info message. Margins from borders of the info message
	 * are taken into account.
	 * 
	 * @param row
	 */
	public void addRow(final Component row) {
		if (SwingUtilities.isEventDispatchThread()) {
			addRowNow(row);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					addRowNow(row);
				}
			});
		}
	}

	private void addRowNow(Component row) {
		// A null row is ignored, which lets createRow(Layer, GeographicFeature) results be passed
		// straight in.
		if (row == null) {
			return;
		}

		Insets in = getInsets();
		FontMetrics fm = getFontMetrics(getFont());

		int left = (int) (in.left + MARGIN_HORIZONTAL * fm.stringWidth("M"));

		// Each row is anchored to the bottom of the previous one, so lastRowAdded must always be
		// the last added row.
		add(row, new ExplicitConstraints(row, ContainerEF.left(InfoMessage.this).add(left), ComponentEF.bottom(lastRowAdded), null, null, 0, 0, true, true));

		lastRowAdded = row;

		revalidate();
		repaint();
	}

	/**
	 * Every child ends up in rows, including the close button and any other button, so rows holds
	 * more than text rows.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		super.addImpl(comp, constraints, index);
		rows.add(comp);
	}

	/**
	 * Returns a row added to the {@link InfoMessage}.
	 * 
	 * @param i
	 *            The row index
	 * @return The row or null if the row index is invalid
	 */
	public Component getRow(int i) {
		if (i < 0 || i >= rows.size()) {
			return null;
		}
		return rows.get(i);
	}

	/**
	 * The number of rows in the info message.
	 */
	public int getRowCount() {
		return rows.size();
	}

	public JLabel createRow(String message) {
		return createRow(message, getFont());
	}

	public JLabel createRow(String message, Font font) {
		JLabel l;

		// Overlong text is cut to InfoRow.MAX_VALUE_LENGTH characters plus "...".
		if (message.length() > InfoRow.MAX_VALUE_LENGTH) {
			l = new JLabel(message.substring(0, InfoRow.MAX_VALUE_LENGTH).concat("..."));
		} else {
			l = new JLabel(message);
		}
		l.setFont(font);
		l.setForeground(getForeground());

		return l;
	}

	@Override
	/**
	 * Take into account the docking of the InfoMessage and its displacement through the mouse.
	 */
	public void setBounds(int x, int y, int width, int height) {
		Container parent = getParent();
		// A west dock or negative x forces x to 0; an east dock or overflow pushes it flush with
		// the right edge.
		if ((dock & DOCK_WEST) == 0 && x >= 0) {			
			if (parent != null && ((dock & DOCK_EAST) != 0 || x + width > parent.getWidth())) {
				x = parent.getWidth() - width;
			}
		} else
			x = 0;

		// The vertical rule matches the horizontal one, using the north and south flags.
		if ((dock & DOCK_NORTH) == 0 && y >= 0) {			
			if (parent != null && ((dock & DOCK_SOUTH) != 0 || y + height > parent.getHeight())) {
				y = parent.getHeight() - height;
			}
		} else
			y = 0;

		super.setBounds(x, y, width, height);
	}

	public int getDock() {
		return dock;
	}

	public void setDock(int dock) {
		this.dock = dock;
	}

	public BufferedImage getTexture() {
		return texture;
	}

	/**
	 * Sets the texture to be the background of the info box. The background of
	 * the component is restored if <code>texture</code> is null
	 * 
	 * @param texture
	 */
	public void setTexture(BufferedImage texture) {
		// Only a repaint is needed since the texture does not change the preferred size.
		this.texture = texture;
		repaint();
	}

	public boolean isHighQualityRendering() {
		return highQualityRendering;
	}

	public void setHighQualityRendering(boolean highQualityRendering) {
		// Takes effect on the next paint.
		this.highQualityRendering = highQualityRendering;
	}

	public boolean isBorderPainted() {
		return borderPainted;
	}

	public void setBorderPainted(boolean borderPainted) {
		this.borderPainted = borderPainted;
	}

	public Font getFont2() {
		if (font2 == null) {
			return getFont();
		}
		return font2;
	}

	public void setFont2(Font fnt) {
		font2 = fnt;
	}

	/**
	 * Returns the contents of the info message formatted in HTML. Each line of
	 * the rows' texts is followed by &lt;br&gt;
	 */
	public String getContentsHTML() {
		StringBuilder sb = new StringBuilder();
		// Button rows are skipped; label and text rows emit one line per newline, InfoRow emits a
		// bold title plus a field list.
		sb.append("<html><font face=\"sans-serif\" size=\"2\">");

		for (Component row : rows) {
			if (row instanceof JButton) {
				continue;
			}

			if (row instanceof JLabel) {
				addAllLines(sb, ((JLabel) row).getText());
			} else if (row instanceof JTextComponent) {
				addAllLines(sb, ((JTextComponent) row).getText());
			} else if (row instanceof InfoRow) {
				InfoRow ir = (InfoRow) row;

				sb.append("<b>");
				sb.append(ir.getTitleText());
				sb.append("</b><br>");

				LayerDatabaseLink dblink = ir.layer.getDatabaseLink();
				if (dblink != null && ir.fieldNames != null && ir.fieldNames.length > 0) {
					sb.append("<ul>");
					for (int i = 0; i < ir.fieldNames.length; i++) {
						sb.append("<li>");
						Object value = dblink.getValueAt(ir.fieldNames[i], ir.gf.getID());
						sb.append(dblink.getFieldNameAlias(ir.fieldNames[i])).append(" : ");
						// field type 7 holds boolean values
						if (value != null && dblink.getFieldType(ir.fieldNames[i]) == 7) {
							if (Boolean.parseBoolean(value.toString())) {
								value = BundleUserLayer.getMessage("true");
							} else {
								value = BundleUserLayer.getMessage("false");
							}
						}
						if (value == null) {
							value = "";
						}
						sb.append(value);
						sb.append("</li>");
					}
					sb.append("</ul>");
				}
			} else {
				System.err.println("Unknown row type " + row.getClass() + " in info message.");
			}
		}
		sb.append("</font></html>");
		return sb.toString();
	}

	private void addAllLines(StringBuilder sb, String s) {
		// split drops trailing empty strings, so a final newline adds no extra break.
		String[] lines = s.split("\n");
		for (int i = 0; i < lines.length; i++) {
			sb.append(lines[i]).append("<br>");
		}
	}

	private boolean highQualityRendering = false;
	private boolean borderPainted = true;
	public boolean isDragging = false;
	private Container panel;
	/**
	 * Resizing the container revalidates the message so width capping and dock clamping follow the
	 * new size.
	 */
	private ComponentListener cl = new ComponentAdapter() {
		@Override
		public void componentResized(ComponentEvent e) {
			revalidate();
		}
	};

	private String message;

	private JButton btnClose;

	/**
	 * Holds every added child in insertion order, not only text rows.
	 */
	private ArrayList<Component> rows = new ArrayList<Component>();
	private Component lastRowAdded;

	private Point2D.Double location;

	private static final int ARC = 20;
	protected float alpha;
	public float alphaFullView = 0.9f;
	public float alphaShadowView = 0.6f;
	private BufferedImage texture;
	protected static final float MARGIN_VERTICAL = 1.2f;
	protected static final float MARGIN_HORIZONTAL = 1.6f;

	/**
	 * Not docked
	 */
	public static final int DOCK_NONE = 0x0;
	/**
	 * Docked to the north border of the parent
	 */
	public static final int DOCK_NORTH = 0x2;
	/**
	 * Docked to the south border of the parent
	 */
	public static final int DOCK_SOUTH = 0x4;
	/**
	 * Docked to the east border of the parent
	 */
	public static final int DOCK_EAST = 0x8;
	/**
	 * Docked to the west border of the parent
	 */
	public static final int DOCK_WEST = 0x10;
	private int dock;

	private Font font2;

	private CopyOnWriteArraySet<InfoMessageListener> listeners;
}
