/*
 * Interactive map tool, shown as a toggle button, that adds, moves, reshapes and deletes point,
 * line and polygon features on the DrawPane's layers. Mouse events enter through mouseEvent, which
 * passes them to a route activity sequence, to the point-mode handler, to vertex edit shapes, or
 * to its own line drawing; finished shapes go through accept to a GeographicFeatureEditor. The
 * handlers share mutable state: mode, the LineString being drawn, the hovered feature hgf, the
 * rubber-band endpoints and the edit shape, all painted back through paintEnded. The ToolBarFrame
 * palette must exist before setMode runs, because setMode reads its buttons and layer combo.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.UserLayer;
import gr.cydetro.map.model.VectorLayer;
import gr.cydetro.map.model.actions.RenameUserObjectAction;
import gr.cydetro.map.model.database.EditableLayerDatabaseLink;
import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;
import gr.cydetro.map.model.event.LayerListener;
import gr.cydetro.map.model.event.RegionAdapter;
import gr.cydetro.map.model.event.RegionEvent;
import gr.cydetro.map.model.event.RegionListener;
import gr.cydetro.map.model.geofeature.AbstractMutableMultipartPointSequence;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.MultipartPointSequence;
import gr.cydetro.map.model.geofeature.MutableMultipartPointSequence;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.RefGeographicFeature;
import gr.cydetro.map.model.geofeature.SinglePolygon;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.map.painters.layer.KnowsPixelSize;
import gr.cydetro.map.painters.layer.LayerPainter;
import gr.cydetro.map.tools.GPXReading;
import gr.cydetro.map.tools.GPXReading.GPXEntity;
import gr.cydetro.map.tools.PolyLineSimplifier;
import gr.cydetro.mapBoard.BundleMessages;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.MapBoard;
import gr.cydetro.mapBoard.PaintListener;
import gr.cydetro.mapBoard.ToggleButtonTool;
import gr.cydetro.mapBoard.editing.ControlPoint;
import gr.cydetro.mapBoard.editing.EditPoint;
import gr.cydetro.mapBoard.editing.EditShape;
import gr.cydetro.mapBoard.editing.MutablePointSequenceEditShape;
import gr.cydetro.mapBoard.editing.ShapeAdapter;
import gr.cydetro.mapBoard.editing.ShapeEvent;
import gr.cydetro.mapBoard.editing.ShapeListener;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.event.MapBoardActionListener;
import gr.cydetro.mapBoard.panes.auxiliary.AuxiliaryShapes;
import gr.cydetro.mapBoard.tools.ActionButton;
import gr.cydetro.mapBoard.tools.ActionToggleButton;
import gr.cydetro.mapBoard.tools.DefineRouteActivitySequence;
import gr.cydetro.mapBoard.tools.LocalizedAction;
import gr.cydetro.mapBoard.tools.UserActivitySequencePanel;
import gr.cydetro.mapBoard.tools.pan.ToolPan;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.utils.iconLibrary.IconLibrary;
import gr.cydetro.utils.iconLibrary.IconLibraryComponent;
import gr.cydetro.utils.iconLibrary.IconLibraryPool;
import gr.cydetro.utils.iconLibrary.LibraryIcon;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.filechooser.FileFilter;

/**
 * Interactive provides an interactive Geographic Feature editing tool.
 * 
 */
public class ToolEditGeographicFeature extends ToggleButtonTool implements PaintListener {

	/**
	 * Creates a new ToolEditGeographicFeature for the specified DrawPane
	 *
	 */
	public ToolEditGeographicFeature(DrawPane pane) {
		super();
		this.pane = pane;
		// Runs on each hierarchy change until the auxiliary shapes pane exists. It then registers
		// this tool as that pane's paint listener and removes itself, so the registration happens
		// once. While the tool is selected it also builds a new palette and shows it.
		addHierarchyListener( new HierarchyListener() {
			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				if( isSelected() ) {
					createToolbarFrame();
					tbf.setVisible(true);
				}
				AuxiliaryShapes aux = getDrawPane().getAuxiliaryShapesPane();					
				if( aux != null ) {
					aux.addPaintListener(ToolEditGeographicFeature.this);
					removeHierarchyListener(this);
				}
			}
		});
		// Keeps the palette dialog in step with the toggle state. On selection, a displayable tool
		// shows the palette pulled back onto the screen, while a non-displayable one drops all
		// drawing and hover state. On deselection the palette is hidden and any route activity
		// sequence is disposed.
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				if( isSelected() ) {
					if( isDisplayable() ) {
						if( tbf == null )
							createToolbarFrame();
						
						// Clamps the palette inside the screen, one axis at a time. Example: on a
						// screen 1280 wide, a palette at x 1200 with width 200 reaches 1400, so it
						// moves to x 1080; a negative x becomes 0.
						Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
						
						if( tbf.getX() < 0 )
							tbf.setLocation( 0, tbf.getY() );
						else if( tbf.getX() + tbf.getWidth() > d.width )
							tbf.setLocation( d.width - tbf.getWidth(), tbf.getY() );
	
						if( tbf.getY() < 0 )
							tbf.setLocation( tbf.getX(), 0 );
						else if( tbf.getY() + tbf.getHeight() > d.height )
							tbf.setLocation( tbf.getX(), d.height - tbf.getHeight() );
	
						tbf.setVisible(toolBoxVisible);
					} else {
						if( tbf != null )
							tbf.setVisible(false);
						
						// Without a displayable component, the line in progress, both rubber
						// bands, the highlight and the vertex handles are discarded so nothing
						// stale is painted.
						currentString = null;
						end = end2 = start = start2 = null;
						if( hgf != null )
							hgf.getLayer().getHighlightModel().removeFromSelection(hgf);
						hgf = null;
						clearEditShape();
						getDrawPane().repaint();
					}

					// Notifies map board listeners with event id 7 and the string "editgf" on
					// every state change while the tool is selected.
					pane.fireMapBoardActionEvent( new MapBoardActionEvent( pane.getMapBoard(), 7, "editgf" ) );
				}
				// On deselection the palette is hidden and the current activity sequence is
				// disposed; setMode installs one in route mode.
				if( !isSelected() && tbf != null ) {
					tbf.setVisible(false);
					if( tbf.userActPanel != null && tbf.userActPanel.getCurrentActivitySequence() != null )
						tbf.userActPanel.getCurrentActivitySequence().dispose();
				}
			}
		} );
		// p2d is a scratch point that every handler reuses to hold the cursor in map units. mbal
		// is registered so region and layer changes reach the palette's layer list.
		lastPointAppended = new Point();
		p2d = new Point2D.Double();
		pane.addMapBoardActionListener(mbal);
	}
	
	/**
	 * Builds a new palette and places it at the MapBoard ancestor's location converted to screen
	 * coordinates. setMode must come after tbf is assigned because it reads the palette's buttons.
	 * Since mode starts at 0, this call is not skipped on a fresh tool.
	 */
	private void createToolbarFrame() {
		tbf = new ToolBarFrame();
		JComponent c = (JComponent) SwingUtilities.getAncestorOfClass( MapBoard.class, this );
		Point p = new Point( c.getX(), c.getY() );
		SwingUtilities.convertPointToScreen(p, c);
		tbf.setLocation( p );
		setMode(MODE_POINT);
	}
	
	/**
	 * Sets the shared message bundle locale first, so the palette title and messages use the new
	 * locale. localize then re-initialises the button icon, help and tip.
	 */
	public void setLocale(Locale l) {
		BundleMessages.setLocale(l);
		super.setLocale(l);
		localize(l);
		if( tbf != null ) {
			tbf.setLocale(l);
			tbf.userActPanel.setLocale(l);
		}
	}
	
	/**
	 * Reads the help and tip texts from the tool's resource bundle for the locale. If a key is
	 * absent, ResourceBundle.getString throws MissingResourceException and initialize is never
	 * reached.
	 */
	private void localize(Locale l) {
		ResourceBundle bundle = null;
		bundle = ResourceBundle.getBundle( "gr.cydetro.mapBoard.tools.editGeographicFeatures.BundleMessages", l );

		String help = bundle.getString("help");
		String tip = bundle.getString("tip");
		
		initialize( new ImageIcon( ToolEditGeographicFeature.class.getResource("crs_flag_16.gif") ), help, tip );
	}
	
	public int getMode() {
		return mode;
	}
	
	/**
	 * Switching to the current mode keeps the line being drawn. Any other switch discards it, both
	 * rubber bands and the hover reference before updating the palette. Each mode enables only the
	 * style controls it uses: none for point, outline colour and width for polyline, all three for
	 * polygon and route.
	 */
	public void setMode( int mode ) {
		if( this.mode == mode )
			return;
		
		currentString = null;
		end = end2 = start = start2 = null;
		hgf = null;
		
		this.mode = mode;
	
		// Index 0 of the layer combo is the "-" placeholder, which stands for no layer. The icon
		// button is enabled only for user-defined layers.
		Layer layer = tbf.cmxLayers.getSelectedIndex() == 0 ? null : (Layer) tbf.cmxLayers.getSelectedItem();
		tbf.btnIcon.setEnabled( layer != null && layer.isUserDefinedLayer() );
		if( mode == MODE_POINT ) {
			tbf.btnOutlineColor.setEnabled(false);
			tbf.btnFillColor.setEnabled(false);
			tbf.cmxOutlineWidth.setEnabled(false);
			tbf.btnPointMode.setSelected(true);
			tbf.userActPanel.setCurrentActivitySequence(null);
		} else if( mode == MODE_POLYLINE ) {
			tbf.btnOutlineColor.setEnabled(true);
			tbf.btnFillColor.setEnabled(false);
			tbf.cmxOutlineWidth.setEnabled(true);
			tbf.btnPolyLineMode.setSelected(true);
			tbf.userActPanel.setCurrentActivitySequence(null);
		} else if( mode == MODE_POLYGON ) {
			tbf.btnOutlineColor.setEnabled(true);
			tbf.btnFillColor.setEnabled(true);
			tbf.cmxOutlineWidth.setEnabled(true);
			tbf.btnPolygonMode.setSelected(true);
			tbf.userActPanel.setCurrentActivitySequence(null);
		} else if( mode == MODE_ROUTE ) {
			tbf.btnOutlineColor.setEnabled(true);
			tbf.btnFillColor.setEnabled(true);
			tbf.cmxOutlineWidth.setEnabled(true);
			tbf.btnRouteMode.setSelected(true);
			// Route mode hands all mouse input to a route activity sequence. A single right click
			// on the feature that sequence reports opens the same context menu as the other modes.
			final DefineRouteActivitySequence uas = new MyDefineRouteActivitySequence(pane, this);
			uas.addMouseInputListener(new MouseInputAdapter() {
				public void mouseClicked(MouseEvent e) {
					GeographicFeature topgf = uas.getGeographicFeature();
					if( topgf != null && SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1 )
						pop(pane, e, topgf);
				}
			});
			tbf.userActPanel.setCurrentActivitySequence(uas);
		}
		// Packs the palette because changing enabled controls and the activity panel can change
		// its size. The repaint drops any abandoned drawing.
		tbf.pack();
		getDrawPane().repaint();
	}
	
	public boolean isMutualExclusive() {
		return true;
	}
	
	/**
	 * Entry point for mouse events on the pane. Guards run first: nothing happens while the pane
	 * animates, when the tool is not selected, or without a pane. The event then goes, in order,
	 * to a route activity sequence, the point-mode handler, the first edit shape that claims it,
	 * and finally the line and polygon drawing code below.
	 */
	public void mouseEvent( MouseEvent ev, DrawPane pane ) {
		if( pane.isAnimating() )
			return;
		
		if( !isSelected() )
			return;
		
		if( pane == null )
			return;
		
		// The palette is created on demand because the mode, the layer combo and the icon are all
		// read through it.
		if( tbf == null ) {
			createToolbarFrame();
			tbf.setVisible(toolBoxVisible);
		}
		
		// A non-Layer item, such as the "-" placeholder, leaves layer null.
		Layer layer = null;
		Object o = tbf.cmxLayers.getSelectedItem();
		if( o instanceof Layer )
			layer = (Layer) o;
		
		// In line, route or polygon mode, a single left click first fires a map board action event
		// with the click in map units: id 32 for polyline and route, 33 for polygon. The
		// listener's result is kept as a cancel flag. The layer fallback, the visibility check and
		// the combo sync still run before the flag is applied.
		if( mode != MODE_POINT && ev.getID() == MouseEvent.MOUSE_CLICKED && ev.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(ev) ) {
			p2d.setLocation( ev.getX(), ev.getY() );
			pane.getInversePositionTransform().transform(p2d, p2d);
			MapBoardActionEvent mbae = new MapBoardActionEvent( pane, mode == MODE_POLYLINE || mode == MODE_ROUTE ? 32 : 33, p2d.x, p2d.y );
			boolean cancel = pane.fireMapBoardActionEvent( mbae );

			// Without a chosen layer, the pane's active user layer is used. If the layer is hidden
			// at the current scale, an information message is shown and the click is dropped.
			if( layer == null )
				layer = pane.getActiveUserLayer();
			
			if( layer != null && !layer.isVisibleInScale( pane.getScaleInUPP() ) ) {
				JOptionPane.showMessageDialog( this, BundleMessages.getMessage("editlaynotvis"), layer.getName(), JOptionPane.INFORMATION_MESSAGE );
				return;
			}
			
			// Keeps the combo showing the layer that the click will edit.
			if( layer != null && layer != tbf.cmxLayers.getSelectedItem() )
				setLayerEdited( layer );
			
			if( cancel )
				return;
			
		}
		
		// An installed activity sequence receives every event, and nothing below runs.
		if( tbf.userActPanel.getCurrentActivitySequence() != null ) {
			tbf.userActPanel.getCurrentActivitySequence().mouseEvent(ev, pane, layer);
			return;
		}
			
		if( mode == MODE_POINT ) {
			mouseEventModePoint( ev, pane );
			return;
		}
		
		// Edit shapes are tried from the last added down to the first. The first one that handles
		// the event consumes it, so vertex handles take precedence over drawing.
		ArrayList<EditShape> editShapes = pane.getEditShapes();
		if( editShapes != null ) {
			for( int i = editShapes.size() - 1 ; i > -1 && !ev.isConsumed() ; i-- ) {
				if( editShapes.get(i).mouseEvent(ev, pane.getPositionTransform()) ) {
					ev.consume();
					return;
				}
			}
		}
		
		// Converts the cursor to map units in p2d, which every case below reads.
		int mx = ev.getX();
		int my = ev.getY();				
		p2d.setLocation( mx, my );			
		pane.getInversePositionTransform().transform(p2d, p2d);		
		switch( ev.getID() ) {
			// A double left click finishes the line through accept. A single left click on a
			// hovered feature opens its attribute editor; otherwise it appends a vertex. A start x
			// of Double.MAX_VALUE is the sentinel for "no rubber band".
			case MouseEvent.MOUSE_CLICKED:
				if( SwingUtilities.isLeftMouseButton(ev) ) {
					if( ev.getClickCount() > 1 ) {
						if( currentString != null )
							accept( layer, createGF(layer) );
					} else {
						if( hgf != null ) {
							edit( pane, hgf );
							currentString = null;
						} else {
							if( enableAdditions ) {
								if( start == null || start.x == Double.MAX_VALUE ) {
									start = new Point2D.Double( Double.MAX_VALUE, Double.MAX_VALUE );
									end = new Point2D.Double( Double.MAX_VALUE, Double.MAX_VALUE );
								}
								currentString.appendPoint( new double[] { p2d.getX(), p2d.getY() } );
								// Repaints only the screen box between the previous vertex and the
								// new one, padded by 10 pixels. Example: points at (100,50) and
								// (130,40) give the rectangle x 90, y 30, width 50, height 30.
								double[] d = new double[] { start.x, start.y, p2d.x, p2d.y };
								pane.getPositionTransform().transform(d, 0, d, 0, 2 );
								pane.repaint( (int)( Math.min( d[0], d[2] ) - 10 ), (int) ( Math.min( d[1], d[3] ) - 10 ), (int)( Math.abs( d[2] - d[0] ) + 20), (int)( Math.abs( d[3] - d[1] ) + 20) );				
								// The new vertex becomes the start of the next rubber band that
								// paintEnded draws.
								start.setLocation(p2d);
							} else {
								Toolkit.getDefaultToolkit().beep();
							}
						}
					}
				} else if( SwingUtilities.isRightMouseButton(ev) ) {
					// A right click also finishes the line. When nothing is being drawn, it opens
					// the context menu of the hovered feature.
					if( currentString != null )
						accept( layer, createGF(layer) );
					else if( hgf != null )
						pop( pane, ev, hgf );
				}
			break;
			// Pressing the left button starts a new LineString at the cursor when nothing is being
			// drawn or hovered. It always records start2, the anchor for dragging a hovered
			// feature.
			case MouseEvent.MOUSE_PRESSED:
				if( SwingUtilities.isLeftMouseButton(ev) ) {
					if( currentString == null && hgf == null && enableAdditions ) {
						currentString = new LineString();
						currentString.appendPoint( new double[] { p2d.getX(), p2d.getY() } );
						lastPointAppended.setLocation( mx, my );
					}
					if( start2 == null ) {
						start2 = new Point2D.Double();
						end2 = new Point2D.Double();
					}
					start2.setLocation( p2d );
				}
			break;
			// Releasing after a drag of a hovered feature moves it by the press-to-release offset.
			// The move happens only when the distance exceeds the scale in units per pixel, about
			// one pixel, so plain clicks do not nudge it. A target outside the region bounds needs
			// confirmation, with "no" preselected.
			case MouseEvent.MOUSE_RELEASED:
				if( SwingUtilities.isLeftMouseButton(ev) )
					if( hgf != null && start2 != null && start2.x != Double.MAX_VALUE ) {	
						if( end2 == null )
							end2 = new Point2D.Double();
						end2.setLocation(p2d);
						if( pane.getRegion().measureDistance( start2.x, start2.y, end2.x, end2.y ) > pane.getScaleInUPP() ) {
							GeographicFeatureEditor editor = pane.getEditorForLayer( layer );
							if( editor != null ) {
								int option = JOptionPane.YES_OPTION;
								if( !pane.getRegion().getBounds().contains(end2) )
									option = JOptionPane.showOptionDialog( pane, BundleMessages.getMessage("moveoutofmap"), BundleMessages.getMessage("warning"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new Object[] { BundleMessages.getMessage("yes"), BundleMessages.getMessage("no") }, BundleMessages.getMessage("no") );
								if( option == JOptionPane.YES_OPTION ) {
									// Reference features are resolved against the region before
									// the editor changes them; the same step comes before most
									// editor calls in this class.
									if( hgf instanceof RefGeographicFeature )
										((RefGeographicFeature) hgf).resolve(pane.getRegion(),true);
									editor.geographicFeatureGeometryRepositioned( hgf.getLayer(), hgf, end2.x - start2.x, end2.y - start2.y, null );
								}
							}
							pane.repaint();
						}
						// The moved feature is unhighlighted and the hover test runs again at the
						// release point, so the highlight and handles match what is now under the
						// cursor.
						if( hgf != null ) {
							hgf.getLayer().getHighlightModel().removeFromSelection(hgf);
							hgf = null;
						}
						identify(pane, layer);
						end2 = start2 = null;					
					}
			break;
			case MouseEvent.MOUSE_MOVED:
				identify(pane, layer);
			break;
			case MouseEvent.MOUSE_ENTERED:
				pane.setCursor( getToolCursor() );
			break;
			case MouseEvent.MOUSE_EXITED:
				// Leaving the pane parks end at the sentinel, so the rubber band stops being
				// painted.
				if( end != null ) {
					end.setLocation( Double.MAX_VALUE, Double.MAX_VALUE );
					pane.repaint();
				}
			break;
			// Dragging with the left button removes the vertex handles. It then either
			// rubber-bands a move of the hovered feature from start2, or adds freehand vertices to
			// the line being drawn.
			case MouseEvent.MOUSE_DRAGGED:
				if( SwingUtilities.isLeftMouseButton(ev) ) {
					clearEditShape();
					if( hgf != null && start2 != null && start2.x != Double.MAX_VALUE ) {
						currentString = null;
						if( end2 == null )
							end2 = new Point2D.Double();
						end2.setLocation(p2d);
						pane.setCursor( DrawPane.CURSOR_GRAB );
						pane.repaint();
					} else if( currentString != null ) {
						// Each drag position becomes a vertex. Only the box between it and the
						// last appended screen point is repainted, padded by 10 pixels. start and
						// end both move to the new vertex, so the rubber band has zero length
						// until the mouse moves again.
						currentString.appendPoint( new double[] { p2d.getX(), p2d.getY() } );
						pane.repaint( Math.min( mx, lastPointAppended.x ) - 10, Math.min( my, lastPointAppended.y ) - 10, Math.abs( mx - lastPointAppended.x ) + 20, Math.abs( my - lastPointAppended.y ) + 20 );
						lastPointAppended.setLocation( mx, my );
						if( start == null ) {
							start = new Point2D.Double();
							end = new Point2D.Double();
						}
						start.setLocation(p2d);
						end.setLocation(p2d);
					}
				}
			break;
		}
	}
	
	/**
	 * Hover test for line and polygon modes. It finds the feature under p2d in the chosen layer,
	 * highlights it, attaches vertex handles and sets the edit cursor, or clears all of these when
	 * nothing is hit. It also repaints the rubber band from the last vertex to the cursor.
	 */
	private void identify( DrawPane pane, Layer layer ) {
		GeographicFeature old = this.hgf;
		hgf = null;
		// The pick tolerance is 5 pixels in map units. Example: at 2 units per pixel, tolerance1
		// is 10 and tolerance2 is -1. With a zoom axis lock, one axis instead uses a factor taken
		// from where the position transform maps the origin and the component's width and height.
		double scale = pane.getScaleInUPP();
		double tolerance1, tolerance2;
		if( pane.getMapBoard().isZoomXAxisLocked() || pane.getMapBoard().isZoomYAxisLocked() ) {
			AffineTransform t = pane.getPositionTransform();
			Point2D.Double p = new Point2D.Double(0,0);
			t.transform(p, p);
			double x0 = p.x;
			double y0 = p.y;
			p.setLocation( getWidth(), getHeight() );
			t.transform(p, p);
			if( pane.getMapBoard().isZoomXAxisLocked() ) {
				tolerance1 = 5 * Math.abs( (p.x - x0) / getWidth() );
				tolerance2 = 5 * scale;
			} else {
				tolerance1 = 5 * scale;
				tolerance2 = 5 * Math.abs( getHeight() / (p.y - y0) );
			}
		} else {
			tolerance1 = 5 * scale;
			tolerance2 = -1;
		}
		// A multi-representation layer is searched through the representation used at the current
		// scale.
		if( layer instanceof MultipleRepresentationLayer )
			layer = ((MultipleRepresentationLayer) layer).getRepresentationByScale(pane.getScaleInUPP(), pane.getProjection());
		GeographicFeatureEditor editor = pane.getEditorForLayer(layer);
		
		// Features are picked only while no line is being drawn, and only in editable, visible
		// layers that have an editor. Presentation layers qualify only when they are user-defined.
		if( currentString == null && layer != null ) {
			LayerViewingParameters lvp = pane.getClipViewHandler().getDefaultClipView().getViewingParameters(layer);
			if( ( !layer.isPresentationLayer() || layer.isUserDefinedLayer() ) && layer.isEditable() && lvp.isVisible() && layer.isVisibleInScale(pane.getScaleInUPP()) && editor != null ) {
				// Polyline mode searches PolyLine features; any other mode reaching here searches
				// Polygon features.
				VectorGeographicFeature p = 
					(VectorGeographicFeature) layer.getGeographicFeatureAt(mode == MODE_POLYLINE ? PolyLine.class : Polygon.class, p2d.x, p2d.y, tolerance1, tolerance2, null);
				if( p != null ) {
					// Handles are rebuilt only when the hovered feature changes, so a feature
					// keeps the same edit shape while the mouse moves over it.
					if( old != p ) {
						clearEditShape();
						editShape = new MutablePointSequenceEditShape((AbstractMutableMultipartPointSequence)p);
						editShape.addShapeListener(shapeListener);
						pane.addEditShape(editShape);
					}
					hgf = p;
					layer.getHighlightModel().setSelection( p );
					pane.setCursor( getEditCursor() );
					return;
				} else {
					// A miss schedules a repaint of the auxiliary pane within 10 milliseconds.
					pane.getAuxiliaryShapesPane().repaint(10L);
				}
			}
		}
		
		if( hgf == null ) {
			pane.setCursor( getToolCursor() );
			clearEditShape();
		}
		// The previous feature loses its highlight only when the hover target has changed.
		if( old != null && hgf != old )
			old.getLayer().getHighlightModel().removeFromSelection(old);
		
		// Draw drag string
		if( start != null && start.x != Double.MAX_VALUE ) {
			// A parked end restarts at start, so the band grows from the last vertex.
			if( end.x == Double.MAX_VALUE )
				end.setLocation(start);
			// Repaints the box covering the old band (start to end) and the new one (start to
			// cursor), padded by 10 pixels, then moves end to the cursor. Example: screen x values
			// 40, 90 and 70 give a repaint from x 30 to x 100.
			double[] d = new double[] { start.x, start.y, end.x, end.y, p2d.x, p2d.y };
			pane.getPositionTransform().transform(d, 0, d, 0, 3 );
			
			int minx = (int) Math.min( Math.min( d[0], d[2] ), d[4] );
			int miny = (int) Math.min( Math.min( d[1], d[3] ), d[5] );
			int maxx = (int) Math.max( Math.max( d[0], d[2] ), d[4] );
			int maxy = (int) Math.max( Math.max( d[1], d[3] ), d[5] );
			pane.repaint( minx - 10, miny - 10, maxx - minx + 20, maxy - miny + 20 );
			end.setLocation(p2d);
		}
	}
	
	/**
	 * Detaches the shape listener before removing the shape, so later changes to it no longer
	 * reach updateGFInLayer.
	 */
	private void clearEditShape() {
		if( editShape != null ) {
			editShape.removeShapeListener(shapeListener);
			getDrawPane().removeEditShape(editShape);
			editShape = null;
		}
	}
	
	/**
	 * Turns the line being drawn into a feature. It returns null and discards the line when it is
	 * too short: a polyline of exactly 2 points, which is what one click leaves because the press
	 * and the click each add the same point, or a polygon with fewer than 4 points.
	 */
	private GeographicFeature createGF(Layer layer) {
		if( currentString == null )
			return null;
		
		GeographicFeature gf;
		if( currentString.getNumberOfPoints() == 2 && mode == MODE_POLYLINE || currentString.getNumberOfPoints() < 4 && mode == MODE_POLYGON ) {
			currentString = null;
			pane.repaint();
			return null;
		}

		// Simplifies with a tolerance of 2 pixels in map units. The id is the layer database
		// link's maximum plus one; without a link it is the low 32 bits of System.nanoTime.
		currentString = (LineString) PolyLineSimplifier.simplify( currentString, 2d * pane.getScaleInUPP() );
		
		if( mode == MODE_POLYLINE ) {
			if( layer != null && layer.getDatabaseLink() != null )
				gf = new PolyLine( layer.getDatabaseLink().getMaximumID() + 1, new PointSequence[] { currentString } );
			else
				gf = new PolyLine( (int)(System.nanoTime() & 0xFFFFFFFF), new PointSequence[] { currentString } );
		} else {
			// A polygon ring is closed by repeating the first point at the end.
			currentString.appendPoint( new double[] { currentString.getPointX(0), currentString.getPointY(0) } );
			if( layer != null && layer.getDatabaseLink() != null )
				gf = new Polygon( layer.getDatabaseLink().getMaximumID() + 1, new SinglePolygon[] { new SinglePolygon( new LineString[] { currentString } ) } );
			else
				gf = new Polygon( (int)(System.nanoTime() & 0xFFFFFFFF), new SinglePolygon[] { new SinglePolygon( new LineString[] { currentString } ) } );
		}
		return gf;
	}
	
	/**
	 * Accepts a geographic feature for insertion.
	 * You should call this method if you customize user actions.
	 * Does nothing if <code>gf</code> is null
	 * 
	 * @param layer The layer the geographic feature will be added to
	 * @param gf The geographic feature to add
	 */
	public void accept( Layer layer, GeographicFeature gf ) {
		// Both rubber bands are cleared even when gf is null.
		end = end2 = start = start2 = null;
		
		if( gf == null )
			return;
		
		DrawPane pane = getDrawPane();
		if( layer != null ) {
			// A layer without an editor gets a DefaultGeographicFeatureEditor, which is stored on
			// the pane for later calls. The editor is cast to Component to pass the locale, so
			// editors used here must be components.
			GeographicFeatureEditor editor = pane.getEditorForLayer(layer);
			if( editor == null ) {
				editor = new DefaultGeographicFeatureEditor(this);
				pane.putEditorForLayer( layer, editor );
			}
			((Component)editor).setLocale( getLocale() );
			LayerViewingParameters lvp = pane.getClipViewHandler().getDefaultClipView().getViewingParameters(layer);
			// Only non-presentation, editable layers that are visible in the default clip view and
			// at the current scale accept the feature. It is added with the palette icon and the
			// current outline colour, width and fill colour. Otherwise the tool beeps.
			if( !layer.isPresentationLayer() && layer.isEditable() && lvp.isVisible() && layer.isVisibleInScale(pane.getScaleInUPP()) ) {
				pane.repaint();
				if( gf instanceof RefGeographicFeature )
					((RefGeographicFeature) gf).resolve(pane.getRegion(),true);
				editor.geographicFeatureAdded(layer, gf, null, true, tbf.icon, outlineColor, outlineWidth, fillColor);
				pane.setCursor( getEditCursor() );
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
		
		// Whatever the outcome, the drawing and hover state is reset and the hover test runs
		// again, so the new feature can be highlighted at once.
		currentString = null;
		if( hgf != null ) {
			hgf.getLayer().getHighlightModel().removeFromSelection(hgf);
			hgf = null;
		}
		identify( pane, layer );
		pane.repaint();
	}
	
	// This is the editing algorithm for the point editing mode
	public void mouseEventModePoint( MouseEvent ev, DrawPane pane ) {
		// Point mode handling, with vertex handles cleared first. Clicks add or edit points, right
		// clicks cancel a pending move or open the menu, press-drag-release moves the hovered
		// point, and mouse moves run a hover test sized to the layer's symbol.
		clearEditShape();
		p2d.setLocation(ev.getX(), ev.getY());			
		pane.getInversePositionTransform().transform(p2d, p2d);
		
		Layer layer = null;
		Object o = tbf.cmxLayers.getSelectedItem();
		if( o instanceof Layer )
			layer = (Layer) o;
		
		switch( ev.getID() ) {
			case MouseEvent.MOUSE_CLICKED:
				if( ev.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(ev) ) {
					if( layer == null )
						layer = pane.getActiveUserLayer();
					
					if( layer != null && !layer.isVisibleInScale( pane.getScaleInUPP() ) ) {
						JOptionPane.showMessageDialog( this, BundleMessages.getMessage("editlaynotvis"), layer.getName(), JOptionPane.INFORMATION_MESSAGE );
						return;
					}
					
					if( layer != null && layer != tbf.cmxLayers.getSelectedItem() )
						setLayerEdited( layer );
				
					// A click on a hovered point opens its attribute editor instead of adding a
					// point.
					if( hgf != null ) {
						edit( pane, hgf );
					} else {
						// Otherwise event id 31 is fired with the map position. A listener may
						// cancel it, or may change the active user layer, which is then re-read
						// and checked the same way as before.
						MapBoardActionEvent mbae = new MapBoardActionEvent( pane, 31, p2d.x, p2d.y );
						boolean cancel = pane.fireMapBoardActionEvent( mbae );
						
						if( !cancel ) {
							Layer newLayer = pane.getActiveUserLayer();
							if( ( layer == null && newLayer != null ) || ( newLayer != null && !newLayer.equals(layer) ) ) {
								layer = newLayer;
								if( layer != null && !layer.isVisibleInScale( pane.getScaleInUPP() ) ) {
									JOptionPane.showMessageDialog( this, BundleMessages.getMessage("editlaynotvis"), layer.getName(), JOptionPane.INFORMATION_MESSAGE );
									return;
								}
								
								if( layer != null && layer != tbf.cmxLayers.getSelectedItem() )
									setLayerEdited( layer );
							}
							
							// A point is added only when additions are enabled and the layer is in
							// editing state. The finalizer makes the new point the hovered feature
							// once the editor reports success.
							if( enableAdditions && layer != null && layer.isEditing() ) {
								final GeographicFeatureEditor editor = pane.getEditorForLayer(layer);
								((Component)editor).setLocale( getLocale() );
								LayerViewingParameters lvp = pane.getClipViewHandler().getDefaultClipView().getViewingParameters(layer);
								if( !layer.isPresentationLayer() && layer.isEditable() && lvp.isVisible() && layer.isVisibleInScale(pane.getScaleInUPP()) ) {
									// A new point takes the next id after the database link's
									// maximum. Without a database link, a time-based id is used.
									final gr.cydetro.map.model.geofeature.Point p = new gr.cydetro.map.model.geofeature.Point( layer.getDatabaseLink() != null ? layer.getDatabaseLink().getMaximumID() + 1 : (int)(System.nanoTime() & 0xFFFFFFFF), p2d.x, p2d.y  );
									GFEditingFinalizer gfef = new GFEditingFinalizer() {
										public void gfOperationEnded(boolean success) {
											if( success )
												hgf = p;
										}
									};
									if( hgf instanceof RefGeographicFeature )
										((RefGeographicFeature) hgf).resolve(pane.getRegion(),true);
									editor.geographicFeatureAdded(layer, p, gfef, true, tbf.icon);
									pane.setCursor( getEditCursor() );
								} else {
									// No beep when the layer is hidden at this scale.
									if( layer.isVisibleInScale(pane.getScaleInUPP()) )
										Toolkit.getDefaultToolkit().beep();
								}
							} else {
								Toolkit.getDefaultToolkit().beep();
							}
						}
					}
				} else if( ev.getClickCount() == 1 && SwingUtilities.isRightMouseButton(ev) ) {
					// A right click with a pending move line cancels the move; otherwise it opens
					// the hovered point's menu.
					if( start != null && start.x != Double.MAX_VALUE ) {
						start = end = null;
						pane.repaint();
					} else if( hgf != null )
						pop( pane, ev, hgf );
				}
			break;
			case MouseEvent.MOUSE_PRESSED:
				// Records the press position in map units as the move anchor.
				if( SwingUtilities.isLeftMouseButton(ev) ) {
					if( start == null )
						start = new Point2D.Double();
					start.setLocation(ev.getX(), ev.getY());
					pane.getInversePositionTransform().transform(start, start);
				}
			break;
			case MouseEvent.MOUSE_RELEASED:
				if( SwingUtilities.isLeftMouseButton(ev) )
					if( hgf != null && start != null && start.x != Double.MAX_VALUE ) {	
						if( end == null )
							end = new Point2D.Double();
						end.setLocation(ev.getPoint());
						pane.getInversePositionTransform().transform(end, end);						
						if( pane.getRegion().measureDistance( start.x, start.y, end.x, end.y ) > pane.getScaleInUPP() ) {
							GeographicFeatureEditor editor = pane.getEditorForLayer( layer );
							if( editor != null ) {
								int option = JOptionPane.YES_OPTION;
								if( !pane.getRegion().getBounds().contains(end) )
									option = JOptionPane.showOptionDialog( pane, BundleMessages.getMessage("moveoutofmap"), BundleMessages.getMessage("warning"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new Object[] { BundleMessages.getMessage("yes"), BundleMessages.getMessage("no") }, BundleMessages.getMessage("no") );
								if( option == JOptionPane.YES_OPTION ) {
									if( hgf instanceof RefGeographicFeature )
										((RefGeographicFeature) hgf).resolve(pane.getRegion(),true);
									editor.geographicFeatureGeometryRepositioned( hgf.getLayer(), hgf, end.x - start.x, end.y - start.y, null );
								}
							}
							pane.repaint();
						}
						end = start = null;					
					}
			break;
			case MouseEvent.MOUSE_MOVED:
				// Hover test for points. When the layer painter implements KnowsPixelSize,
				// tolerances come from its symbol size: half the size plus one pixel on each axis,
				// times the scale. Example: a 15 by 11 pixel symbol at 2 units per pixel gives 16
				// and 12. Without a size the fallback is 5 pixels, and zoom axis locks use factors
				// taken from the position transform.
				GeographicFeature old = this.hgf;
				double scale = pane.getScaleInUPP();
				hgf = null;
				if( layer instanceof MultipleRepresentationLayer )
					layer = ((MultipleRepresentationLayer) layer).getRepresentationByScale(scale, pane.getProjection());
				
				if( layer != null ) {
					GeographicFeatureEditor editor = pane.getEditorForLayer(layer);
					LayerViewingParameters lvp = pane.getClipViewHandler().getDefaultClipView().getViewingParameters(layer);
					if( ( !layer.isPresentationLayer() || layer.isUserDefinedLayer() ) && layer.isEditable() && lvp.isVisible() && layer.isVisibleInScale(scale) && editor != null ) {
						LayerPainter lp = lvp.getLayerPainter();
						double tolerance1 = -1;
						double tolerance2 = -1;
						if( !pane.getMapBoard().isZoomXAxisLocked() && !pane.getMapBoard().isZoomYAxisLocked() ) {
							if( lp != null && lp instanceof KnowsPixelSize ) {
								Dimension d = ((KnowsPixelSize)lp).getPixelSize(layer,hgf,false,false,0,scale);
								if( d != null ) {
									tolerance1 = scale * ( (d.width >> 1) + 1 );
									tolerance2 = scale * ( (d.height >> 1) + 1 );
								}							
							}
							if( tolerance1 == -1 ) { 
								tolerance1 = 5 * scale;
								tolerance2 = -1;
							}
						} else {
							AffineTransform t = pane.getPositionTransform();
							Point2D.Double p = new Point2D.Double(0,0);
							t.transform(p, p);
							double x0 = p.x;
							double y0 = p.y;
							p.setLocation( getWidth(), getHeight() );
							t.transform(p, p);
							if( pane.getMapBoard().isZoomXAxisLocked() ) {
								if( lp != null && lp instanceof KnowsPixelSize ) {
									Dimension d = ((KnowsPixelSize)lp).getPixelSize(layer,hgf,false,false,0,scale);
									if( d != null ) {
										tolerance1 = d.width * Math.abs( (p.x - x0) / getWidth() );
										tolerance2 = 5 * scale;
									}
								}
								if( tolerance1 == -1 ) {
									tolerance1 = 5 * Math.abs( (p.x - x0) / getWidth() );
									tolerance2 = 5 * scale;
								}
							} else {
								if( lp != null && lp instanceof KnowsPixelSize ) {
									Dimension d = ((KnowsPixelSize)lp).getPixelSize(layer,hgf,false,false,0,scale);
									if( d != null ) {
										tolerance1 = 5 * scale;
										tolerance2 = d.height * Math.abs( getHeight() / (p.y - y0) );
									}
								}
								if( tolerance1 == -1 ) {
									tolerance1 = 5 * scale;
									tolerance2 = 5 * Math.abs( getHeight() / (p.y - y0) );
								}
							}							
						}
						VectorGeographicFeature p = (VectorGeographicFeature) layer.getGeographicFeatureAt(gr.cydetro.map.model.geofeature.Point.class, p2d.x, p2d.y, tolerance1, tolerance2, null);
						if( p != null ) {
							hgf = p;
							layer.getHighlightModel().setSelection( p );
							pane.setCursor( getEditCursor() );
							// The break leaves the switch at once, skipping the unhighlight and
							// cursor steps below.
							break;
						} else {
							pane.getAuxiliaryShapesPane().repaint(10l);
						}
					}
				}
				// The previous point is unhighlighted only if the hover target changed and the
				// point still belongs to a layer.
				if( old != null && hgf != old && old.getLayer() != null )
					old.getLayer().getHighlightModel().removeFromSelection(old);
				if( hgf == null )
					pane.setCursor( getToolCursor() );
			break;
			case MouseEvent.MOUSE_ENTERED:
				pane.setCursor( getToolCursor() );
			break;
			case MouseEvent.MOUSE_EXITED:
			break;
			case MouseEvent.MOUSE_DRAGGED:
				// While a hovered point is dragged, start is pinned to the point's own coordinates
				// and end follows the cursor, so the rubber band runs from the point to the mouse.
				if( SwingUtilities.isLeftMouseButton(ev) )
					if( hgf != null && start != null && start.x != Double.MAX_VALUE ) {
						if( hgf != null && hgf instanceof gr.cydetro.map.model.geofeature.Point ) {
							start.setLocation( ((gr.cydetro.map.model.geofeature.Point)hgf).getX(), ((gr.cydetro.map.model.geofeature.Point)hgf).getY() );
						}
						if( end == null )
							end = new Point2D.Double();
						pane.setCursor( DrawPane.CURSOR_GRAB );
						end.setLocation(ev.getPoint());
						pane.getInversePositionTransform().transform(end, end);
						pane.repaint();
					}
			break;
		}
	}
	
	/**
	 * Opens the attribute editor for a feature, but only when its layer has an
	 * EditableLayerDatabaseLink and database editing is enabled; otherwise it returns silently. An
	 * editor that refuses the feature causes a beep. On success a properties-change event is fired
	 * on the layer so its listeners refresh.
	 */
	private void edit( DrawPane pane, final GeographicFeature hgf ) {
		if( hgf.getLayer().getDatabaseLink() instanceof EditableLayerDatabaseLink && enableDBEditing ) {
			GeographicFeatureEditor editor = pane.getEditorForLayer( hgf.getLayer() );
			if( editor != null && editor.canEditAttributes(hgf.getLayer(), hgf) ) {
				((Component)editor).setLocale( getLocale() );
				GFEditingFinalizer gfef = new GFEditingFinalizer() {
					public void gfOperationEnded(boolean success) {
						if( success )
							hgf.getLayer().fireLayerGeographicFeaturePropertiesChange(hgf);
					}
				};
				if( hgf instanceof RefGeographicFeature )
					((RefGeographicFeature) hgf).resolve(pane.getRegion(),true);
				editor.geographicFeatureEdited( hgf.getLayer(), hgf, gfef );
			} else
				Toolkit.getDefaultToolkit().beep();
			return;
		} 
	}
	
	/**
	 * Replaces a feature's geometry with one read from a GPX file. Points take waypoints; other
	 * features take routes or tracks, read as polygons when the feature is a polygon. A single
	 * entity is used directly, and several are offered in a modal chooser. The new geometry keeps
	 * the old id, and the editor gets the old bounds.
	 */
	private void replaceGeometry( DrawPane pane, GeographicFeature hgf ) {
		InputStream in = null;
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory( new File(gpsDir) );
		fc.setSelectedFile(new File(""));
		fc.setMultiSelectionEnabled(false);
		fc.resetChoosableFileFilters();
		fc.setFileFilter( new FileFilter() {
			// Folders are listed so the user can navigate. Files match on the text from the last
			// dot, ignoring case. Example: "Trip.GPX" gives ".GPX" and matches; a name with no dot
			// is compared whole.
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
				String suffix = f.getName().substring(Math.max(0,f.getName().lastIndexOf('.')));
				return ".gpx".equalsIgnoreCase(suffix);
			}
			public String getDescription() {
				return BundleMessages.getMessage(".gpx");
			}
		});
		
		String fileName = "";
		int ret = fc.showOpenDialog(this);
		// The chosen folder is remembered for the next import. A file that does not exist shows an
		// error and reopens the chooser by recursion, until the user cancels or picks an existing
		// file.
		if( ret != JFileChooser.CANCEL_OPTION && fc.getSelectedFile() != null ) {
			fileName = fc.getSelectedFile().toString();
			gpsDir = fc.getSelectedFile().getParent();
			if( fc.getSelectedFile().exists() ) {
				try {
					in = new FileInputStream(fc.getSelectedFile());
				} catch (FileNotFoundException e) {
					JOptionPane.showMessageDialog( this, BundleMessages.getMessage("filenotexist"), fileName, JOptionPane.ERROR_MESSAGE );
					replaceGeometry( pane, hgf );
					return;
				}
			} else {
				JOptionPane.showMessageDialog( this, BundleMessages.getMessage("filenotexist"), fileName, JOptionPane.ERROR_MESSAGE );
				replaceGeometry( pane, hgf );
				return;
			}
		}
		if( in != null ) {
			try {
				// The projection falls back from the layer to the region, then to the map.
				Projection prj = hgf.getLayer().getProjection();
				if( prj == null )
					prj = pane.getRegion().getProjection();
				if( prj == null )
					prj = pane.getMapBoard().getMap().getProjection();
				ArrayList<GPXEntity> gpx;
				if( hgf instanceof gr.cydetro.map.model.geofeature.Point )
					gpx = GPXReading.readWaypoints(in, prj);
				else 
					gpx = GPXReading.readRoutesTracks(in, prj, hgf instanceof Polygon);
				GeographicFeatureEditor editor = pane.getEditorForLayer(hgf.getLayer());
				if( gpx.size() == 1 ) {
					GPXEntity e = gpx.get(0);
					e.getGeographicFeature().setID( hgf.getID() );
					if( editor != null ) {
						if( hgf instanceof RefGeographicFeature )
							((RefGeographicFeature) hgf).resolve(pane.getRegion(),true);
						editor.geographicFeatureGeometryReformed(hgf.getLayer(), e.getGeographicFeature(), hgf.getBoundsMinX(), hgf.getBoundsMinY(), hgf.getBoundsMaxX(), hgf.getBoundsMaxY(), null);
					}
				} else if( gpx.size() > 1 ) {
					SelectGPXEntityDialog d = new SelectGPXEntityDialog( gpx );
					d.setVisible(true);
					GPXEntity e = d.selected;
					if( e != null ) {
						e.getGeographicFeature().setID( hgf.getID() );
						if( editor != null ) {
							if( hgf instanceof RefGeographicFeature )
								((RefGeographicFeature) hgf).resolve(pane.getRegion(),true);
							editor.geographicFeatureGeometryReformed(hgf.getLayer(), e.getGeographicFeature(), hgf.getBoundsMinX(), hgf.getBoundsMinY(), hgf.getBoundsMaxX(), hgf.getBoundsMaxY(), null);
						}
					}
				}
			} catch( Exception e ) {
				// Any failure while reading or applying the file is printed and reported in a
				// dialog.
				e.printStackTrace();
				JOptionPane.showMessageDialog( this, BundleMessages.getMessage("errorinputgps"), fileName, JOptionPane.ERROR_MESSAGE );
			}
		}
	}
	
	/**
	 * Builds and shows the context menu for a feature. It offers rename when allowed, and in
	 * polyline and polygon modes it offers adding a point at the click and removing the nearest
	 * vertex. Edit, import geometry and delete follow. The menu appears only when at least one of
	 * those last three is enabled.
	 */
	private void pop( final DrawPane pane, MouseEvent ev, final GeographicFeature hgf ) {
		JPopupMenu pop = new JPopupMenu();
		// A heavyweight popup is requested so it can appear above heavyweight AWT components.
		pop.setLightWeightPopupEnabled(false);
		pop.setInvoker(this);
		
		int x = ev.getX();
		int y = ev.getY();
		final Point2D.Double clickPoint = new Point2D.Double(x,y);
		pane.getInversePositionTransform().transform( clickPoint, clickPoint );
		
		if( RenameUserObjectAction.isRenameable(hgf) )
			pop.add( new RenameUserObjectAction(pane,hgf) );
		if( mode == MODE_POLYLINE || mode == MODE_POLYGON ) {
			AbstractMutableMultipartPointSequence gf = (AbstractMutableMultipartPointSequence)hgf;
			pop.add( new AddPointAction(gf,clickPoint.x,clickPoint.y, editShape) );
			// Searches every chain of control points for the one nearest the click within 4
			// pixels. Distances are squared, so the limit is 16 times the squared scale. Example:
			// at 0.5 units per pixel the limit is 4, a radius of 2 map units. Remove point stays
			// disabled when no vertex is found.
			ControlPoint ep = null;
			double minDist = Double.MAX_VALUE, d;
			if( editShape != null ) {
				EditPoint[] roots = editShape.getRoots();
				for( int i = 0 ; i < roots.length ; i++ ) {
					ControlPoint cp = (ControlPoint) roots[i];
					// squared pick radius of 4 pixels in map units
					double dist = 16.0 * pane.getScaleInUPP() * pane.getScaleInUPP();
					Point2D.Double p = new Point2D.Double(x,y);
					pane.getInversePositionTransform().transform(p,p);
					while( true ) {
						if( ( d = Point2D.distanceSq(cp.getX(),cp.getY(),p.x,p.y) ) <= dist && minDist > d ) {
							minDist = d;
							ep = cp;
						}						
						cp = (ControlPoint) cp.next();
						if( cp == null )
							break;
					}
				}
			}
			AbstractAction ra = new RemovePointAction( editShape, ep );
			ra.setEnabled( ep != null );
			pop.add( ra );
		}
		Action edit = new AbstractAction( BundleMessages.getMessage("edit") ) { 
			public void actionPerformed(ActionEvent e) {
				edit( pane, hgf );
			}
		};
		pop.add(edit);
		GeographicFeatureEditor editor = pane.getEditorForLayer(hgf.getLayer());
		// Edit needs an editable database link, database editing enabled, and either an editor
		// that accepts the feature or no editor at all.
		edit.setEnabled( hgf.getLayer().getDatabaseLink() instanceof EditableLayerDatabaseLink && enableDBEditing && ( editor == null || editor.canEditAttributes(hgf.getLayer(), hgf) ) );
		
		Action importGeom = new AbstractAction( BundleMessages.getMessage("importGeom") ) {
			public void actionPerformed(ActionEvent e) {
				replaceGeometry( pane, hgf );
			}
		};
		pop.add(importGeom);
		importGeom.setEnabled( hgf.getLayer().getDatabaseLink() instanceof EditableLayerDatabaseLink && enableDBEditing );
		
		// Delete asks for confirmation, with "no" preselected. A multipart feature loses only the
		// first part whose shape contains the click, and the editor is told the old bounds; if no
		// part contains the click, nothing is removed. A single-part feature is removed from its
		// VectorLayer entirely.
		Action a = new AbstractAction( BundleMessages.getMessage("delete") ) { 
			public void actionPerformed(ActionEvent e) {
				int op = JOptionPane.showOptionDialog( getDrawPane(), BundleMessages.getMessage("confirmdelete"), hgf.getLayer().getName(hgf), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[] { BundleMessages.getMessage("yes"), BundleMessages.getMessage("no") }, BundleMessages.getMessage("no") );
				if( op == JOptionPane.YES_OPTION ) {
					if( hgf instanceof MultipartPointSequence && ((MultipartPointSequence)hgf).getNumberOfParts() > 1 ) {
						Rectangle2D or = hgf.getBounds2D();
						MutableMultipartPointSequence mps = (MutableMultipartPointSequence) hgf;
						GeographicFeatureEditor editor = pane.getEditorForLayer(hgf.getLayer());
						if( editor != null ) {
							int s = mps.getNumberOfParts();
							for( int i = 0 ; i < s ; i++ ) {
								if( ((Shape) mps.getPart(i)).contains(clickPoint.x, clickPoint.y) ) {
									mps.removePart(i);
									if( hgf instanceof RefGeographicFeature )
										((RefGeographicFeature) hgf).resolve(pane.getRegion(),true);
									editor.geographicFeatureGeometryReformed(hgf.getLayer(), hgf, or.getMinX(), or.getMinY(), or.getMaxX(), or.getMaxY(), null);
									break;
								}
							}
						}
					} else {
						((VectorLayer)hgf.getLayer()).removeGeographicFeature( hgf );
					}
				}
			}
		};
		pop.add(a);
		a.setEnabled( hgf.getLayer().isEditing() );
		// The popup is placed at the click, converted to screen coordinates from the event's
		// source component.
		Point mp = ev.getPoint();
		SwingUtilities.convertPointToScreen(mp, (Component)ev.getSource());
		pop.setLocation(mp.x,mp.y);
		
		pop.setVisible( edit.isEnabled() || importGeom.isEnabled() || a.isEnabled() );
	}
	
	/**
	 * Sets the cursor for the Flag mode
	 *
	 * @param cursor New cursor
	 */
	public void setToolCursor( Cursor cursor ) {
		this.crsFlag = cursor;
	}
	
	/**
	 * Returns the cursor for the Flag mode
	 * Returns a default cursor if not set internally 
	 *
	 * @return Tool's cursor
	 */
	public Cursor getToolCursor() {
		// Builds the default cursors on first use: a flag for point mode and a pencil for the
		// other modes. If the platform's best size for a 32 pixel request is 32 wide, the 32 pixel
		// image is used, otherwise the 16 pixel one. On Mac OS the 16 pixel image is forced. Each
		// image has its own hotspot.
		if( mode == MODE_POINT && crsFlag == null ) {
			Dimension d = Toolkit.getDefaultToolkit().getBestCursorSize(32, 32);			
			if( System.getProperty( "os.name" ).startsWith("Mac OS") )
				d.setSize( 16, 16 );
			if( d.width == 32 )
				crsFlag = Toolkit.getDefaultToolkit().createCustomCursor( new ImageIcon( ToolEditGeographicFeature.class.getResource("crs_flag_32.gif") ).getImage(), new Point( 14, 20 ), "crs_flag_32" );
			else
				crsFlag = Toolkit.getDefaultToolkit().createCustomCursor( new ImageIcon( ToolEditGeographicFeature.class.getResource("crs_flag_16.gif") ).getImage(), new Point( 2, 15 ), "crs_flag_16" );
			p2d = new Point2D.Double();
		}
		if( mode != MODE_POINT && crsPencil == null ) {
			Dimension d = Toolkit.getDefaultToolkit().getBestCursorSize(32, 32);			
			if( System.getProperty( "os.name" ).startsWith("Mac OS") )
				d.setSize( 16, 16 );
			if( d.width == 32 )
				crsPencil = Toolkit.getDefaultToolkit().createCustomCursor( new ImageIcon( ToolEditGeographicFeature.class.getResource("crs_pencil_32.gif") ).getImage(), new Point( 9, 15 ), "crs_pencil_32" );
			else
				crsPencil = Toolkit.getDefaultToolkit().createCustomCursor( new ImageIcon( ToolEditGeographicFeature.class.getResource("crs_pencil_16.gif") ).getImage(), new Point( 0, 15 ), "crs_pencil_16" );
			p2d = new Point2D.Double();
		}
		if( mode == MODE_POINT )
			return crsFlag;
		else
			return crsPencil;
	}
	
	/**
	 * Sets the cursor for the geographic feature editing
	 *
	 * @param cursor New cursor
	 */
	public void setEditCursor( Cursor cursor ) {
		this.crsEdit = cursor;
	}
	
	/**
	 * Returns the cursor for the GeographicFeature editing
	 * Returns a default cursor if not set internally
	 *
	 * @return Edit Cursor
	 */
	public Cursor getEditCursor() {
		// Falls back to the pane's pointing-hand cursor when none has been set.
		if( crsEdit == null )
			crsEdit = DrawPane.CURSOR_POINT_HAND;
		return crsEdit;
	}
	
	/**
	 * Implements a preferred position for PaintListener.
	 * Returns a value of 850
	 * 
	 * @return Paint will occur at position 850 among all other PaintListeners
	 */
	public int getOrder() {
		return 850;
	}
	
	/**
	 * Draws a move rubber band in screen space, but only when no line is being drawn and both ends
	 * are set and differ. XOR mode means a band drawn twice over the same pixels cancels out. It
	 * draws a 3 pixel dashed line, a circle at the anchor and an X at the target, then restores
	 * paint mode.
	 */
	private void paintDragString( Point2D.Double s, Point2D.Double e, Graphics2D g2, AffineTransform posTrans ) {
		if( currentString == null && s != null && s.x != Double.MAX_VALUE && e != null && e.x != Double.MAX_VALUE && !s.equals(e) ) {
			Point2D.Double p0 = new Point2D.Double(s.x,s.y);
			Point2D.Double p1 = new Point2D.Double(e.x,e.y);
			posTrans.transform(p0, p0);
			posTrans.transform(p1, p1);
			
			g2.setXORMode(Color.BLACK);
			g2.setColor(Color.WHITE);
			
			Stroke os = g2.getStroke();
			g2.setStroke( new BasicStroke( 3f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 3f, 5f }, 0f ) );
			g2.draw( new Line2D.Double(p0, p1) );
			g2.setStroke( os );
			
			g2.draw( new Ellipse2D.Double( p0.x - 5, p0.y - 5, 10, 10 ) );
			g2.draw( new Line2D.Double( p1.x - 4, p1.y - 4, p1.x + 4, p1.y + 4 ) );
			g2.draw( new Line2D.Double( p1.x + 4, p1.y - 4, p1.x - 4, p1.y + 4 ) );
			g2.setPaintMode();
		}
	}
	
	/**
	 * Called during the painting to paint a polyline being drawn
	 * 
	 * @param comp JComponent being painted
	 * @param g2 Graphics context
	 * @param posTrans AffineTransform for the normal geographic to local coordinates
	 * @param invPosTrans AffineTransform 
	 */
	public void paintEnded( JComponent comp, Graphics2D g2, AffineTransform posTrans, AffineTransform invPosTrans ) {
		// Paints on a copy of the graphics context, so the transform and stroke changes do not
		// leak to later paint listeners. Both move bands are drawn first in screen space, then the
		// line being drawn in map space.
		g2 = (Graphics2D) g2.create();
		paintDragString( start, end, g2, posTrans );
		paintDragString( start2, end2, g2, posTrans );
		if( currentString != null ) {
			DrawPane pane = getDrawPane();
			g2.setRenderingHints(pane.getRenderingHints() );
			g2.transform(posTrans);
			// A closed line is filled with the fill colour under its outline.
			if( currentString.isClosedLoop() ){
				g2.setColor( fillColor );
				g2.fill(currentString);
			}
			// The stroke is scaled by units per pixel so it stays outlineWidth pixels wide after
			// the map transform. Example: width 3 at 2 units per pixel gives 6 map units.
			g2.setStroke( new BasicStroke( (float)(outlineWidth * pane.getScaleInUPP()) ) );
			g2.setColor( outlineColor );
			g2.draw(currentString);
			// The band from the last vertex to the cursor completes the preview.
			if( start != null && end != null && start.x != Double.MAX_VALUE && end.x != Double.MAX_VALUE )
				g2.draw( new Line2D.Double(start.x, start.y, end.x, end.y) );
		}
		g2.dispose();
	}
	
	/**
	 * Method not used by this implementation
	 */
	public void paintStarted( JComponent comp, Graphics2D g2, AffineTransform posTrans, AffineTransform invPosTrans ) {
	}

	/**
	 * Pushes an edit shape's geometry change to the layer's editor, along with the bounds from
	 * before the change. The stored original bounds are then reset to the current ones so the next
	 * change is reported from here, and the whole pane is marked dirty.
	 */
	private void updateGFInLayer( MutablePointSequenceEditShape es ) {
		if( es != null ) {
			GeographicFeature gf = (GeographicFeature) es.getPointSequence();
			Rectangle2D r = es.getOriginalBounds();
			GeographicFeatureEditor editor = pane.getEditorForLayer( gf.getLayer() );
			if( editor != null ) {
				if( hgf instanceof RefGeographicFeature )
					((RefGeographicFeature) hgf).resolve(pane.getRegion(),true);
				editor.geographicFeatureGeometryReformed( gf.getLayer(), gf, r.getMinX(), r.getMinY(), r.getMaxX(), r.getMaxY(), null );
			}
			es.setOriginalBounds( gf.getBounds2D() );
			getDrawPane().addAllDirtyRegion();
		}		
	}
	
	public void setLayerEdited( Layer l ) {		
		if( tbf == null )
			createToolbarFrame();
		// Selects the layer in the palette combo, or the "-" placeholder at index 0 when the layer
		// is not listed. The combo's action listener then updates the active user layer, the
		// editing state and the mode buttons.
		int i = ((DefaultComboBoxModel)tbf.cmxLayers.getModel()).getIndexOf(l);
		if( i != -1 )
			tbf.cmxLayers.setSelectedIndex(i);
		else
			tbf.cmxLayers.setSelectedIndex(0);
		// A layer that is not user-defined also clears the pane's active user layer.
		if( l != null && !l.isUserDefinedLayer() && getDrawPane().getActiveUserLayer() != null )
			getDrawPane().setActiveUserLayer(null);
	}
	
	/**
	 * Gets the current outline color. You are advised to use this
	 * method every time you need to know the outline color instead
	 * of enforcing this property. Changes in the interface are instantly
	 * reflected in this property.
	 * 
	 * @return The current outline color. Value should never be null
	 */
	public Color getOutlineColor() {
		return this.outlineColor;
	}
	
	/**
	 * Sets the current outline color
	 * Useful to override the user input on each invocation of this tool
	 *
	 * @param c New color. If <code>c</code> is null, this method does nothing
	 */
	public void setOutlineColor( Color c ) {
		// Requires the palette to exist, because the colour button is repainted to show the new
		// colour in its strip.
		if( c != null ) {
			outlineColor = c;
			tbf.btnOutlineColor.repaint();
		}
	}
	
	/**
	 * Sets the current outline width
	 * In case <code>w</code> is not positive, this method does nothing
	 * 
	 * @param w line width
	 */
	public void setOutlineWidth( int w ) {
		// Zero and negative widths are ignored; the width combo is not changed.
		if( w > 0 )
			outlineWidth = w;
	}
	
	/**
	 * Gets the current outline width. You are advised to use this
	 * method every time you need to know the outline width of reformed
	 * features instead of enforcing this property. Changes made in the
	 * interface are instantly reflected in this property.
	 * 
	 * @return the current outline width
	 */
	public int getOutlineWidth() {
		return this.outlineWidth;
	}
	
	/**
	 * Sets the current fill color
	 * Useful to override user input on each invocation of this tool
	 *
	 * @param c Color to use as a fill color. Method does nothing if <code>c</code> is null
	 */
	public void setFillColor( Color c ) {
		if( c != null ) {
			fillColor = c;
			tbf.btnFillColor.repaint();
		}
	}
	
	/**
	 * Gets the current fill color. You are advised to use this
	 * method every time you need to know the fill color instead
	 * of enforcing this property. Changes in the interface are instantly
	 * reflected in this property.
	 * 
	 * @return the current fill color
	 */
	public Color getFillColor() {
		return this.fillColor;
	}
	
	/**
	 * Sets whether the tool palette will be visible when this
	 * tool is chosen. Useful in embedded applications. Set it to false
	 * if you don't need the tool palette to appear. Default is true.
	 *
	 * @param b Tool palette visibility
	 */
	public void setToolBoxVisible( boolean b ) {
		// The palette is shown only when the flag is set and the tool is selected.
		toolBoxVisible = b;
		if( tbf != null )
			tbf.setVisible( toolBoxVisible & isSelected() );
	}
	
	/**
	 * Returns whether the tool palette will be visible when this
	 * tool is chosen.
	 *
	 * @return Tool palette visibility. Default is true.
	 */
	public boolean setToolBoxVisible() {
		return toolBoxVisible;
	}
	
	/**
	 * Sets the "visible" property to the tools pane of the tool palette.
	 * Useful in embedded applications. Set it to false if you do not
	 * want the user to fiddle with the tool parameters. Default is true.
	 * 
	 * @param b
	 */
	public void setToolBoxToolsVisible( boolean b ) {
		// Hides or shows the panel that holds both toolbars; pack resizes the palette to fit.
		toolBoxToolsVisible = b;
		if( tbf != null ) {
			tbf.panel.setVisible(toolBoxToolsVisible);
			tbf.invalidate();
			tbf.pack();
			tbf.repaint();
		}
	}
	
	public boolean isToolBoxToolsVisible() {
		return toolBoxToolsVisible;
	}
	
	/**
	 * Returns whether the addition of shape points will be enabled (mouse-clicking or dragging).
	 * Default is true.
	 * 
	 * 
	 * @return true, if additions of points will be allowed
	 */
	public boolean getEnableAdditions() {
		return enableAdditions;
	}
	
	/**
	 * Sets whether the addition of shape points will be enabled (mouse-clicking or dragging).
	 * Default is true. Set it to false to avoid adding points during drawing.
	 * 
	 * @param enableAdditions whether shape point additions will be enabled
	 */
	public void setEnableAdditions( boolean enableAdditions ) {
		this.enableAdditions = enableAdditions;
	}
	
	/**
	 * Gets whether editing of database operations will be allowed
	 * 
	 * @return true if editing to the database file is allowed. Default is true
	 */
	public boolean getEnableDBEditing() {
		return enableDBEditing;
	}
	
	/**
	 * Sets whether editing of database operations will be allowed
	 * Set to false only when you want to prohibit any modifications of the database file
	 * 
	 * @param enableDBEditing whether modifications to the database are allowed
	 */
	public void setEnableDBEditing( boolean enableDBEditing ) {
		this.enableDBEditing = enableDBEditing;
	}
	
	/**
	 * The floating tool palette: an AWT dialog owned by the enclosing frame. The first toolbar
	 * holds the mode, icon, colour and width controls, the second holds the layer combo, and the
	 * route activity panel sits below. Closing it selects the pan tool and disposes the dialog.
	 */
	class ToolBarFrame extends Dialog {
		ToolBarFrame() { 
			super( (Frame) SwingUtilities.getAncestorOfClass( Frame.class, ToolEditGeographicFeature.this ) );
			setLayout( new BorderLayout() );
			setTitle(BundleMessages.getMessage("editgf"));
			toolBar1 = new JToolBar();
			toolBar1.setVisible(toolBoxToolsVisible);
			toolBar1.setFloatable(false);
			toolBar2 = new JToolBar();
			toolBar2.setVisible(toolBoxToolsVisible);
			toolBar2.setFloatable(false);
			toolBar2.setPreferredSize( new Dimension( 100, 30 ) );
			userActPanel = new UserActivitySequencePanel(this);
			userActPanel.setLocale(ToolEditGeographicFeature.this.getLocale());
			panel.add(toolBar1,BorderLayout.NORTH);
			panel.add(toolBar2,BorderLayout.SOUTH);
			add(panel,BorderLayout.NORTH);
			add(userActPanel,BorderLayout.SOUTH);
			setResizable(false);
			addWindowListener( new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					((AbstractButton)getDrawPane().getMapBoard().getToolBar().getToolOfClass(ToolPan.class)).doClick();
					dispose();					
				}
			});
			init();
			pack();
		}
		/**
		 * Builds the palette controls. The mode buttons must exist before the layer combo's
		 * listener, which enables them according to the layer.
		 */
		private void init() {
			LocalizedAction actPointMode = new LocalizedAction( "pointMode", new ImageIcon( ToolEditGeographicFeature.class.getResource("point.png") ) ) {
				public void actionPerformed(ActionEvent e) {
					setMode(MODE_POINT);
				}
			};
			btnPointMode = new ActionToggleButton( actPointMode );
			toolBar1.add(btnPointMode);

			LocalizedAction actPolyLineMode = new LocalizedAction( "polyLineMode", new ImageIcon( ToolEditGeographicFeature.class.getResource("polyline.png") ) ) {
				public void actionPerformed(ActionEvent e) {
					setMode(MODE_POLYLINE);
				}
			};
			btnPolyLineMode = new ActionToggleButton( actPolyLineMode );
			toolBar1.add(btnPolyLineMode);

			LocalizedAction actPolygonMode = new LocalizedAction( "polygonMode", new ImageIcon( ToolEditGeographicFeature.class.getResource("polygon.png") ) ) {
				public void actionPerformed(ActionEvent e) {
					setMode(MODE_POLYGON);
				}
			};
			btnPolygonMode = new ActionToggleButton( actPolygonMode );
			toolBar1.add(btnPolygonMode);
			
			LocalizedAction actRouteMode = new LocalizedAction( "routeMode", new ImageIcon( ToolEditGeographicFeature.class.getResource("route.png") ) ) {
				public void actionPerformed(ActionEvent e) {
					setMode(MODE_ROUTE);
				}
			};
			btnRouteMode = new ActionToggleButton( actRouteMode );
			toolBar1.add(btnRouteMode);

			// The button group keeps one mode button selected at a time.
			ButtonGroup bg = new ButtonGroup();
			bg.add(btnPointMode);
			bg.add(btnPolyLineMode);
			bg.add(btnPolygonMode);
			bg.add(btnRouteMode);
			
			btnPointMode.setSelected(true);
						
			LocalizedAction actIcon = new LocalizedAction( "icon", new ImageIcon( ToolEditGeographicFeature.class.getResource("icon.png") ) ) {
				public void actionPerformed(ActionEvent e) {
					// Opens the system icon library in a modal dialog centred on the frame.
					// setVisible blocks until the dialog closes; any selected icon then becomes
					// the palette icon passed with new features.
					IconLibraryComponent ilc = new IconLibraryComponent( IconLibraryPool.get("#SYSTEM_DEFAULT#") );
					ilc.setLocale(ToolBarFrame.this.getLocale());
					Frame f = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, ToolEditGeographicFeature.this);
					JPanel p = new JPanel(new BorderLayout() );
					final JDialog dlg = new JDialog( f, true );
					dlg.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
					JButton close = new JButton( BundleMessages.getMessage("close") );
					close.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							dlg.dispose();
						}
					});
					p.add( ilc, BorderLayout.CENTER );
					p.add( close, BorderLayout.SOUTH );
					dlg.setContentPane(p);
					dlg.pack();
					dlg.setLocation( f.getX() + (f.getWidth() - dlg.getWidth() ) / 2, f.getY() + (f.getHeight() - dlg.getHeight() ) / 2 );
					dlg.setVisible(true);
					if( ilc.getSelectedIcon() != null ) {
						ToolBarFrame.this.icon = ilc.getSelectedIcon();						
						btnIcon.setIcon(ToolBarFrame.this.icon.getIcon());
						ToolBarFrame.this.repaint();
					}
				}
			};
			// Scales icons larger than 16 pixels down to 16 on the longer side, using the pane's
			// high-quality hints. Example: a 32 by 24 icon gets scale 0.5 and becomes 16 by 12.
			btnIcon = new ActionButton( actIcon ) {
				public void setIcon(Icon icon) {
					if( icon != null && (icon.getIconWidth() > 16 || icon.getIconHeight() > 16 ) ){
						float scale = 16f / Math.max( icon.getIconWidth(), icon.getIconHeight() );
						BufferedImage bim = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage( Math.round( icon.getIconWidth() * scale ), Math.round( icon.getIconHeight() * scale ), Transparency.TRANSLUCENT );
						Graphics2D g2 = bim.createGraphics();
						g2.setRenderingHints( getDrawPane().getHighQualityRenderingHints() );
						g2.scale( scale, scale );
						icon.paintIcon( ToolEditGeographicFeature.this, g2, 0, 0 );
						icon = new ImageIcon(bim);
					}
					super.setIcon(icon);
				}
			};
			// Uses the same scaling as the icon button; a single left click on this label presses
			// the icon button.
			lblIcon = new JLabel() {
				public void setIcon(Icon icon) {
					if( icon != null && (icon.getIconWidth() > 16 || icon.getIconHeight() > 16 ) ){
						float scale = 16f / Math.max( icon.getIconWidth(), icon.getIconHeight() );
						BufferedImage bim = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage( Math.round( icon.getIconWidth() * scale ), Math.round( icon.getIconHeight() * scale ), Transparency.TRANSLUCENT );
						Graphics2D g2 = bim.createGraphics();
						g2.setRenderingHints( getDrawPane().getHighQualityRenderingHints() );
						g2.scale( scale, scale );
						icon.paintIcon( ToolEditGeographicFeature.this, g2, 0, 0 );
						icon = new ImageIcon(bim);
					}
					super.setIcon(icon);
				}
			};
			lblIcon.addMouseListener( new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if( SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1 ) {
						btnIcon.doClick();
					}
				}
			});
			lblIcon.setPreferredSize( new Dimension( 16, 16 ) );
			// The initial icon is the library's last retrieved icon, unless it is no longer in the
			// library. In that case the first library icon is used, or no icon when the library is
			// empty.
			IconLibrary ilib = IconLibraryPool.get("#SYSTEM_DEFAULT#");
			icon = ilib.getLastIconRetrieved();
			if( icon == null || ilib.getIcon(icon.getName()) == null ) {
				ArrayList<LibraryIcon> l = ilib.getIcons();
				if( l != null && l.size() > 0 )
					icon = l.get(0);
			}
			if( icon != null )
				btnIcon.setIcon( icon.getIcon() );
			else
				btnIcon.setIcon(null);
			toolBar1.addSeparator();
			toolBar1.add(btnIcon);

			LocalizedAction actFillColor = new LocalizedAction( "fillColor", new ImageIcon( ToolEditGeographicFeature.class.getResource("fill.png") ) ) {
				public void actionPerformed(ActionEvent e) {
					// A cancelled colour chooser returns null and changes nothing.
					Color c = JColorChooser.showDialog(ToolBarFrame.this, BundleMessages.getMessage("fillColor"), fillColor);
					if( c != null ) {
						fillColor = c;
						btnFillColor.repaint();
						getDrawPane().repaint();
					}
				}
			};
			// Returns the base icon with a strip of the current fill colour painted at x 1 to 17,
			// y 17 to 19. The composed icon is cached and rebuilt only when the colour differs
			// from the last one used.
			btnFillColor = new ActionButton( actFillColor ) {
				public Icon getIcon() {
					Icon ic = super.getIcon();
					if( ic != null ) {
						if( overlayed == null || !fillColor.equals(lastColor) ) {
							BufferedImage bim = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage( ic.getIconWidth(), ic.getIconHeight(), Transparency.TRANSLUCENT );
							Graphics2D g2 = bim.createGraphics();						
							ic.paintIcon(btnFillColor, g2, 0, 0);
							g2.setPaint(fillColor);
							g2.fillRect(1,17,17,3);
							g2.dispose();
							overlayed = new ImageIcon(bim);
							ic = overlayed;
							lastColor = fillColor;
						} else {
							ic = overlayed;
						}
					}
					return ic;
				}
				private Icon overlayed;
				private Color lastColor = null;
			};
			toolBar1.add(btnFillColor);
	
			LocalizedAction actOutlineColor = new LocalizedAction( "outlineColor", new ImageIcon( ToolEditGeographicFeature.class.getResource("outline.png") ) ) {
				public void actionPerformed(ActionEvent e) {
					Color c = JColorChooser.showDialog(ToolBarFrame.this, BundleMessages.getMessage("outlineColor"), outlineColor);
					if( c != null ) {
						outlineColor = c;
						btnOutlineColor.repaint();
						getDrawPane().repaint();
					}
				}
			};
			// Uses the same cached colour strip as the fill button, with the outline colour.
			btnOutlineColor = new ActionButton( actOutlineColor ) {
				public Icon getIcon() {
					Icon ic = super.getIcon();
					if( ic != null ) {
						if( overlayed == null || !outlineColor.equals(lastColor) ) {
							BufferedImage bim = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage( ic.getIconWidth(), ic.getIconHeight(), Transparency.TRANSLUCENT );
							Graphics2D g2 = bim.createGraphics();						
							ic.paintIcon(btnOutlineColor, g2, 0, 0);
							g2.setPaint(outlineColor);
							g2.fillRect(1,17,17,3);
							g2.dispose();
							overlayed = new ImageIcon(bim);
							ic = overlayed;
							lastColor = outlineColor;
						} else {
							ic = overlayed;
						}
					}
					return ic;
				}
				private Icon overlayed;
				private Color lastColor = null;
			};
			toolBar1.add(btnOutlineColor);
	
			// Seven stroke samples. The listener maps indexes 0 to 5 to widths 1 to 6, and index 6
			// to width 8.
			DefaultComboBoxModel ocm = new DefaultComboBoxModel();
			ocm.addElement( new ImageIcon( ToolEditGeographicFeature.class.getResource("stroke1.gif") ) );
			ocm.addElement( new ImageIcon( ToolEditGeographicFeature.class.getResource("stroke2.gif") ) );
			ocm.addElement( new ImageIcon( ToolEditGeographicFeature.class.getResource("stroke3.gif") ) );
			ocm.addElement( new ImageIcon( ToolEditGeographicFeature.class.getResource("stroke4.gif") ) );
			ocm.addElement( new ImageIcon( ToolEditGeographicFeature.class.getResource("stroke5.gif") ) );
			ocm.addElement( new ImageIcon( ToolEditGeographicFeature.class.getResource("stroke6.gif") ) );
			ocm.addElement( new ImageIcon( ToolEditGeographicFeature.class.getResource("stroke8.gif") ) );
			cmxOutlineWidth = new JComboBox(ocm);
			cmxOutlineWidth.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int i = cmxOutlineWidth.getSelectedIndex();
					if( i < 6 )
						outlineWidth = i + 1;
					else
						outlineWidth = 8;
					getDrawPane().repaint();
				}
			});
			toolBar1.add(cmxOutlineWidth);
	
			lblLayers = new JLabel( new ImageIcon( ToolEditGeographicFeature.class.getResource("layerlabel.gif") ) );
			lblLayers.setBorder( new EmptyBorder( 0, 2, 0, 3 ) );
			
			// The combo always shows the same tooltip text. The renderer shows layer names for
			// layers and the plain text for the placeholder.
			cmxLayers = new JComboBox() {
				public String getToolTipText() {
					return BundleMessages.getMessage("layerstip");
				}
			};
			ToolTipManager.sharedInstance().registerComponent(cmxLayers);
			cmxLayers.setRenderer( new DefaultListCellRenderer() {
				public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
					JLabel l = (JLabel) super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
					if( value != null ) {
						if( value instanceof Layer )
							l.setText( ((Layer) value).getName() );
						else
							l.setText( value.toString() );
					}
					return l;
				}
			});
			repopulateLayers();
			
			// The preferred width fits 16 "W" characters in the combo's font.
			cmxLayers.setPreferredSize( new Dimension( cmxLayers.getFontMetrics( cmxLayers.getFont() ).stringWidth("WWWWWWWWWWWWWWWW"), cmxLayers.getPreferredSize().height ) );
			// Opens the user layer properties dialog for the selected layer, then marks the whole
			// pane dirty.
			btnLayerProperties = new ActionButton( new LocalizedAction( "layerproperties", new ImageIcon( ToolEditGeographicFeature.class.getResource("properties.png") ) ) {
				public void actionPerformed(ActionEvent e) {
					Layer layer = cmxLayers.getSelectedItem() instanceof Layer ? (Layer) cmxLayers.getSelectedItem() : null;
					if( layer != null ) {
						DrawPane pane = getDrawPane();
						DialogUserLayerProperties dlg = new DialogUserLayerProperties( (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, pane), btnLayerProperties, layer, pane.getWidth(), pane.getHeight() );
						dlg.setLocale(pane.getLocale());
						dlg.setVisible(true);
						pane.addAllDirtyRegion();
					}
				}
			});
			// At start, properties are enabled only when the pane has an active user layer.
			btnLayerProperties.setEnabled( getDrawPane().getActiveUserLayer() != null );
			
			// Reacts to each layer selection. The placeholder clears the active user layer. A real
			// layer becomes the active user layer only if it is a UserLayer; it is switched into
			// editing state and enables only the modes it supports. An editor is created on first
			// use: DefaultGeographicFeatureEditor for user-defined layers,
			// EditableLayerGeographicFeatureEditor for others.
			cmxLayers.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnPointMode.setEnabled(true);
					btnPolyLineMode.setEnabled(true);
					btnRouteMode.setEnabled(true);
					btnPolygonMode.setEnabled(true);
					DrawPane pane = getDrawPane();
					if( cmxLayers.getSelectedIndex() == 0 ) {
						pane.setActiveUserLayer(null);
						btnLayerProperties.setEnabled(false);
						return;
					}
					Layer layer = (Layer) cmxLayers.getSelectedItem();
					if( layer != null ) {
						if( layer instanceof UserLayer )
							pane.setActiveUserLayer(layer);
						else
							pane.setActiveUserLayer(null);
						layer.setEditing(true);
						btnPointMode.setEnabled(layer.supportsPoints());
						btnPolyLineMode.setEnabled(layer.supportsPolyLines());
						btnRouteMode.setEnabled(layer.supportsPolyLines());
						btnPolygonMode.setEnabled(layer.supportsPolygons());
						// switch to a supported mode if the current one is not supported by the layer
						if( !( mode == MODE_POINT && layer.supportsPoints() ) && !( ( mode == MODE_POLYLINE || mode == MODE_ROUTE ) && layer.supportsPolyLines() ) && !( mode == MODE_POLYGON && layer.supportsPolygons() ) ) {
							// The preference order is point, polyline, polygon. Example: in
							// polyline mode, a layer that supports only polygons switches the tool
							// to polygon mode.
							if( layer.supportsPoints() )
								setMode( MODE_POINT );
							else if( layer.supportsPolyLines() )
								setMode( MODE_POLYLINE );
							else
								setMode( MODE_POLYGON );
						}
						btnIcon.setEnabled(layer.isUserDefinedLayer());
						GeographicFeatureEditor editor = pane.getEditorForLayer(layer);
						if( editor == null ) {
							if( layer.isUserDefinedLayer() )
								editor = new DefaultGeographicFeatureEditor(ToolEditGeographicFeature.this);
							else
								editor = new EditableLayerGeographicFeatureEditor(ToolEditGeographicFeature.this);
							pane.putEditorForLayer(layer,editor);
						}
					}
					btnLayerProperties.setEnabled(layer != null && layer.isUserDefinedLayer() );
				}
			});
			
			// Deferred so it runs after the constructor returns and tbf is assigned, since
			// setLayerEdited and setMode go through tbf. It selects the active user layer, or else
			// the first listed layer already in editing state, or else the placeholder.
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					if( getDrawPane().getActiveUserLayer() == null ) {
						DefaultComboBoxModel m = (DefaultComboBoxModel) cmxLayers.getModel();
						setLayerEdited(null);
						int s = m.getSize();
						for( int i = 1 ; i < s ; i++ ) {
							if( ((Layer)m.getElementAt(i)).isEditing() ) {
								setLayerEdited( (Layer) m.getElementAt(i) );
								break;
							}
						}
					} else {
						setLayerEdited( getDrawPane().getActiveUserLayer() );
					}
				}
			});
			
			toolBar2.add(lblLayers);
			toolBar2.add(cmxLayers);
			toolBar2.add(btnLayerProperties);
		}
		
		/**
		 * Rebuilds the combo from the region's editable layers, sorted by name ignoring case with
		 * unnamed layers last, behind the "-" placeholder at index 0. A previous real selection is
		 * restored if that layer is still listed. Without a region the combo is left unchanged.
		 */
		private void repopulateLayers() {
			DrawPane pane = getDrawPane();
			ArrayList<Layer> al = new ArrayList<Layer>();
			if( pane.getRegion() != null ) {
				Layer[] layers = pane.getRegion().getLayers();
				if( layers != null ) {
					for( int i = 0 ; i < layers.length ; i++ ) {
						if( layers[i].isEditable() )
							al.add(layers[i]);
					}
				}
				Collections.sort( al, new Comparator<Layer>() {
					public int compare(Layer o1, Layer o2) {
						String s1 = o1 != null ? o1.getName() : null;
						String s2 = o2 != null ? o2.getName() : null;
						if( s1 == null )
							return 1;
						if( s2 == null )
							return -1;
						return  s1.compareToIgnoreCase(s2);
					}
				});
				Object oldSelection = null;
				if( cmxLayers.getSelectedIndex() > 0 )
					oldSelection = cmxLayers.getSelectedItem();
				DefaultComboBoxModel lm = new DefaultComboBoxModel();
				lm.addElement("-");
				for( int i = 0 ; i < al.size() ; i++ ) {
					lm.addElement(al.get(i));
				}			
				cmxLayers.setModel(lm);
				if( oldSelection != null && lm.getIndexOf(oldSelection) != -1 )
					cmxLayers.setSelectedItem(oldSelection);
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
						cmxLayers.repaint();						
					}
				});
			}
		}
		
		public void setLocale( Locale l ) {
			super.setLocale(l);
			setTitle(BundleMessages.getMessage("editgf"));
		}
		
		/**
		 * Holds both toolbars, so setToolBoxToolsVisible can hide them together.
		 */
		private JPanel panel = new JPanel( new BorderLayout() );
		private JToolBar toolBar1;
		private JToolBar toolBar2;
		private UserActivitySequencePanel userActPanel;
		private ActionToggleButton btnPointMode;
		private ActionToggleButton btnPolyLineMode;
		private ActionToggleButton btnPolygonMode;
		private ActionToggleButton btnRouteMode;
		private ActionButton btnIcon;
		private JLabel lblIcon;
		private ActionButton btnOutlineColor;
		private ActionButton btnFillColor;
		private JComboBox cmxOutlineWidth;
		private JLabel lblLayers;
		private JComboBox cmxLayers;
		private ActionButton btnLayerProperties;
		/**
		 * Icon passed with each new feature; null when the library has none.
		 */
		private LibraryIcon icon;
	}
	
	/**
	 * Starts at 0, so the first switch to point mode is not skipped.
	 */
	private int mode = 0;
	/**
	 * Line being drawn, in map units; null when nothing is being drawn.
	 */
	private LineString currentString;
	/**
	 * Screen position of the last freehand vertex, used for partial repaints.
	 */
	private Point lastPointAppended;
	private Point2D.Double p2d;
	/**
	 * Feature under the cursor, highlighted in its layer, or null.
	 */
	private GeographicFeature hgf;
	/**
	 * Vertex handles of the hovered line or polygon; added to the pane here and removed through
	 * clearEditShape.
	 */
	private MutablePointSequenceEditShape editShape;
	private Color outlineColor = Color.BLACK;
	private Color fillColor = Color.WHITE;
	private int outlineWidth = 1;
	private Cursor crsFlag;
	private Cursor crsPencil;
	private Cursor crsEdit;
	/**
	 * Rubber-band endpoints in map units; an x of Double.MAX_VALUE marks an unset point. start and
	 * end serve the line being drawn and point moves; start2 and end2 serve moves in line and
	 * polygon modes.
	 */
	private Point2D.Double start, start2;
	private Point2D.Double end, end2;
	/**
	 * Repopulates the layer combo on map board events with id 4 or 5. On id 5 it also registers
	 * the region listener and adds layer listeners to the region's layers: ll on editable layers
	 * and editability on all of them.
	 */
	private MapBoardActionListener mbal = new MapBoardActionListener() {
		public void mapBoardActionPerformed(MapBoardActionEvent e) {
			if( e.getID() == 4 ) {
				if( tbf != null )
					tbf.repopulateLayers();
			} else if( e.getID() == 5 ) {
				if( tbf != null )
					tbf.repopulateLayers();
				DrawPane dp = getDrawPane();
				Region r = dp.getRegion();
				if( dp != null && r != null ) {
					r.addRegionListener(rl);
					Layer[] layers = r.getLayers();
					for( int i = 0 ; i < layers.length ; i++ ) {
						if( layers[i].isEditable() )
							layers[i].addLayerListener(ll);
						layers[i].addLayerListener(editability);						
					}
				}
			}
		}
	};
	/**
	 * When an editable layer is added to or removed from the region, adds or drops its layer
	 * listeners and refreshes the combo.
	 */
	private RegionListener rl = new RegionAdapter() {
		public void regionLayerAdded(RegionEvent e) {
			Layer l = (Layer)e.getNewValue();
			if( l.isEditable() ) {
				if( tbf != null ) {
					tbf.repopulateLayers();
					tbf.cmxLayers.repaint();
				}
				l.addLayerListener(ll);
				l.addLayerListener(editability);
			}
		}
		public void regionLayerRemoved(RegionEvent e) {
			Layer l = (Layer) e.getOldValue();
			if( l.isEditable() ) {
				if( tbf != null ) {
					tbf.repopulateLayers();
					tbf.cmxLayers.repaint();
				}
				((Layer)e.getOldValue()).removeLayerListener(ll);
				((Layer)e.getOldValue()).removeLayerListener(editability);
			}
		}
	};
	/**
	 * Keeps the combo in step with the layers. A rename refreshes the list while the tool is
	 * selected. When the selected layer leaves editing state the placeholder is selected, and
	 * another layer entering editing state becomes the selected one.
	 */
	private LayerListener ll = new LayerAdapter() {
		public void layerRenamed(LayerEvent e) {
			if( isSelected() && tbf != null )
				tbf.repopulateLayers();
		}
		
		public void layerEditingChanged(LayerEvent e) {
			Layer so = (Layer) e.getSource();
			if( tbf != null ) {
				Object o = tbf.cmxLayers.getSelectedItem();
				if( so == o ) {
					if( !so.isEditing() )
						setLayerEdited( null );
				} else if( so.isEditing() )
					setLayerEdited( so );
			}
		}
	};
	/**
	 * Refreshes the combo when a layer's editable flag changes, since only editable layers are
	 * listed.
	 */
	private LayerListener editability = new LayerAdapter() {
		public void layerEditableChanged(LayerEvent e) {
			if( tbf != null )
				tbf.repopulateLayers();
		}
	};
	/**
	 * Pushes geometry to the layer only once the edit shape reports that editing has ended, not on
	 * each intermediate change.
	 */
	private ShapeListener shapeListener = new ShapeAdapter() {
		public void shapeChanged(ShapeEvent e) {
			if( !e.isEditing() )
				updateGFInLayer(editShape);
		}
	};
	
	private DrawPane pane;

	/**
	 * Inserts a vertex at the clicked position into the nearest part of a line or polygon, then
	 * rebuilds the vertex handles so the new point gets one.
	 */
	private class AddPointAction extends AbstractAction {
		AddPointAction( AbstractMutableMultipartPointSequence gf, double x, double y, MutablePointSequenceEditShape editShape ) {
			super(BundleMessages.getMessage("addpoint"));
			this.gf = gf;
			this.x = x;
			this.y = y;
			this.es = editShape;
		}
		public void actionPerformed(ActionEvent e) {
			// Finds the segment of the nearest part with the smallest squared distance to the
			// click and inserts the point after that segment's first point. Example: with points
			// A, B, C and the click nearest segment B to C (index 1), the point goes in at index
			// 2, between B and C.
			LineString closest = calculateMinimumDistanceIndex(x, y);
			if( closest != null ) {
				int idx = 0;
				double minDist = Double.MAX_VALUE;
				int s = closest.getNumberOfPoints()-1;
				for( int i = 0 ; i < s ; i++ ) {
					double d = Line2D.ptSegDistSq( closest.getPointX(i), closest.getPointY(i), closest.getPointX(i+1), closest.getPointY(i+1), x, y );
					if( d < minDist ) {
						minDist = d;
						idx = i;
					}
				}
				if( idx == closest.getNumberOfPoints() )
					closest.appendPoint( new double[] { x, y } );
				else
					closest.insertPoint( idx+1, new double[] { x, y } );
				gf.refreshBounds();
			}
			// If the handles were replaced after the menu opened, hgf is cleared. The change is
			// then pushed to the layer, and fresh handles are attached for the feature.
			if( es != editShape )
				hgf = null;
			updateGFInLayer(es);
			clearEditShape();
			editShape = new MutablePointSequenceEditShape( (AbstractMutableMultipartPointSequence) gf );
			editShape.addShapeListener(shapeListener);
			getDrawPane().addEditShape(editShape);
		}
		private AbstractMutableMultipartPointSequence gf;
		private double x, y;
		private MutablePointSequenceEditShape es;
		
		/**
		 * Returns the part whose minimum distance to the point is smallest. Polygons are scanned
		 * by their simple parts and other features by their parts. Returns null when there are no
		 * parts.
		 */
		private LineString calculateMinimumDistanceIndex( double x, double y ) {
			LineString closest = null; 
			double minDist = Double.MAX_VALUE;
			if( gf instanceof Polygon ) {
				int s = ((Polygon)gf).getNumberOfSimpleParts();
				for( int i = 0 ; i < s ; i++ ) {
					double d = ((LineString)((Polygon)gf).getSimplePart(i)).calculateMinimumDistance(x, y);
					if( d < minDist ) {
						minDist = d;
						closest = (LineString) ((Polygon)gf).getSimplePart(i);
					}
				}
			} else {
				int s = gf.getNumberOfParts();
				for( int i = 0 ; i < s ; i++ ) {
					double d = ((LineString)gf.getPart(i)).calculateMinimumDistance(x, y);
					if( d < minDist ) {
						minDist = d;
						closest = (LineString) gf.getPart(i);
					}
				}
			}

			return closest;
		}
	}

	/**
	 * Removes the chosen vertex through the edit shape and pushes the result to the layer. The
	 * menu disables this action when no vertex was near the click.
	 */
	private class RemovePointAction extends AbstractAction {
		RemovePointAction( MutablePointSequenceEditShape shape, ControlPoint point ) {
			super(BundleMessages.getMessage("rempoint"));
			this.shape = shape;
			this.point = point;
		}
		public void actionPerformed(ActionEvent e) {
			shape.pointRemoved( point, false );
			updateGFInLayer(shape);
		}
		private MutablePointSequenceEditShape shape;
		private ControlPoint point;
	}
	
	/**
	 * Modal chooser among several GPX entities. selected stays null if the dialog closes without a
	 * choice, for example through Escape.
	 */
	private class SelectGPXEntityDialog extends JDialog {
		
		public SelectGPXEntityDialog( ArrayList<GPXEntity> gpx ) {
			super( (Frame) SwingUtilities.getAncestorOfClass( Frame.class, ToolEditGeographicFeature.this ), true );
			DefaultListModel model = new DefaultListModel();
			for( int i = 0, s = gpx.size() ; i < s ; i++ )
				model.addElement( gpx.get(i) );
			final JList list = new JList( model );
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.setCellRenderer( new DefaultListCellRenderer() {
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					// Each row shows the entity name, when present, followed by the geometry as
					// WKT.
					GPXEntity e = (GPXEntity) value;
					StringBuilder sb = new StringBuilder();
					if( e.getName() != null ) {
						sb.append(e.getName());
						sb.append(' ');
					}
					sb.append( ((VectorGeographicFeature)e.getGeographicFeature()).getWKTRepresentation() );
					return super.getListCellRendererComponent(list,sb.toString(),index,isSelected,cellHasFocus);
				}
			});
			JLabel lbl = new JLabel( BundleMessages.getMessage("selectgpxentity") );
			final JButton btnOK = new JButton( BundleMessages.getMessage("ok") );
			btnOK.setEnabled(false);
			JScrollPane scr = new JScrollPane(list);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			Container p = getContentPane();
			p.setLayout( new BorderLayout() );
			p.add( lbl, BorderLayout.NORTH );
			p.add( btnOK, BorderLayout.SOUTH );
			p.add( scr, BorderLayout.CENTER );
			
			btnOK.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selected = (GPXEntity) list.getSelectedValue();
					dispose();
				}
			});
			
			list.addListSelectionListener( new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// OK is enabled only while a row is selected; a double click on a selected row
					// also confirms.
					btnOK.setEnabled( list.getSelectedValue() != null );
				}
			});
			list.addMouseListener( new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if( e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && list.getSelectedValue() != null ) {
						selected = (GPXEntity) list.getSelectedValue();
						dispose();
					}
				}
			});

			getRootPane().registerKeyboardAction( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			}, KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
			
			pack();
			// Caps the dialog at half the screen in each direction, then centres it. Example: on a
			// 1920 by 1080 screen, a 1200 pixel wide dialog shrinks to 960.
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			if( getWidth() > d.width / 2 ) 
				setSize( d.width / 2, getHeight() );
			if( getHeight() > d.height / 2 )
				setSize( getWidth(), d.height / 2 );
			setLocation( (d.width - getWidth()) / 2, (d.height - getHeight()) / 2 );		
		}
		
		// Revalidates the tool and repaints the dialog shortly after it is shown
		public void setVisible( boolean b ) {
			// The one-shot 150 ms timer starts before the modal setVisible blocks, so it fires
			// while the dialog is open.
			Timer t = new Timer( 150, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ToolEditGeographicFeature.this.revalidate();
					repaint();
				}
			});
			t.setRepeats(false);
			t.start();
			super.setVisible(b);
		}
		private GPXEntity selected;
	}
	
	/**
	 * Palette and editing switches, all true by default. enableAdditions controls new points and
	 * vertices; enableDBEditing controls attribute editing and geometry import.
	 */
	private boolean toolBoxVisible = true;
	private boolean toolBoxToolsVisible = true;
	private boolean enableAdditions = true;
	private boolean enableDBEditing = true;
	/**
	 * Start folder for the GPX chooser, updated to the folder of each chosen file.
	 */
	private String gpsDir = System.getProperty("user.dir");

	/**
	 * Defines the Point mode for defining or editing geographic features (points)
	 */
	public static final int MODE_POINT = 1;
	/**
	 * Defines the polyline mode for defining or editing geographic features (lines)
	 */
	public static final int MODE_POLYLINE = 2;
	/**
	 * Defines the polygon mode for defining or editing geographic features (polygons)
	 */
	public static final int MODE_POLYGON = 3;
	/**
	 * Defines the route mode for defining or editing geographic features (routes)
	 */
	public static final int MODE_ROUTE = 4;
	/**
	 * Palette dialog; null until it is first needed, and package-private.
	 */
	ToolBarFrame tbf;
}
