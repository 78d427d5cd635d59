/*
 * Shows a floating info window on the map that lists the geographic features under the mouse, with
 * the location and any elevation, while this toggle tool is selected. Mouse moves reach
 * TipsUpdateOnMoveThread, which keeps only the newest point and calls check to build a plain-text
 * summary. A map-board action with ID 1 goes to TipsUpdateOnActivateThread instead, which builds
 * expandable rows for the clicked feature and pins the window by setting inactive. While the
 * window is pinned, hover updates stop, and CombinedLayerListener closes the window when a shown
 * layer changes. Closing the window fires properties that clearAll uses to reset the buttons and
 * unpin. The fields tips, lastPoint, lastHeight and inactive are shared by the Swing thread and
 * both worker threads, and the window is created lazily on first use.
 */
package gr.cydetro.mapBoard.tools.examine;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ExplicitConstraints;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.map.model.ElevationLayer;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MathUtils;
import gr.cydetro.map.model.ViewEvent;
import gr.cydetro.map.model.ViewListener;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.ImageGeographicFeature;
import gr.cydetro.map.model.geofeature.Route;
import gr.cydetro.map.model.geofeature.RoutePoint;
import gr.cydetro.map.model.uri.HREF;
import gr.cydetro.map.model.uri.StringToObjectParser;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.ToggleButtonTool;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.event.MapBoardActionListener;
import gr.cydetro.mapBoard.panes.info.InfoMessage;
import gr.cydetro.mapBoard.panes.info.InfoPanel;
import gr.cydetro.mapBoard.panes.info.InfoRow;
import gr.cydetro.math.geog.GeographicUtils;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.math.linalg.Vec3i;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Shows floating message windows, when the mouse enters into areas on the map 
 * that cover geographic features 
 */
public class ToolExamine extends ToggleButtonTool
{
	/**
	 * Layers whose events layerListener is registered for while rows are pinned; the activate
	 * thread removes the listener from every entry before registering it for the new rows.
	 */
	private ArrayList<Layer> addedToLayers = new ArrayList<Layer>();
	/**
	 * One shared listener instance, so the same object passed to add is later passed to remove.
	 */
	private CombinedLayerListener layerListener = new CombinedLayerListener();
	/**
	 * Created lazily by createTipsWindow, or replaced through setInfoComponent; null until then,
	 * so most users test it first.
	 */
	private InfoMessage tips;
	private TipsUpdateOnMoveThread tipsUpdateOnMoveThread;
	private TipsUpdateOnActivateThread tipsUpdateOnActivateThread;
	/**
	 * Screen point of the last hover check; repaints a 30x30 area around it, is replayed on view
	 * changes in flight mode, and is set to null when the message is hidden.
	 */
	private Point lastPoint;
	/**
	 * Elevation from the last check or pinned build; -Float.MAX_VALUE means no elevation layer was
	 * found at the point.
	 */
	private float lastHeight;
	/**
	 * Map x, map y and scale of the last check, used to skip checks whose point and scale barely
	 * changed.
	 */
	private double[] lastCheck;
	private NumberFormat nf;
	private boolean debug;
	/**
	 * One of the COORD_* constants below; setShowCoordinatesMode ignores values outside 0..3.
	 */
	private int showCoordinates;
	/**
	 * True while the pinned window from the activate thread is shown; hover updates and
	 * view-driven updates skip while it is set.
	 */
	private boolean inactive;
	private String locationStr;
	private String heightStr;
	private String mStr;
	private String nStr;
	private String sStr;
	private String eStr;
	private String wStr;
	private String longString;
	private String latString;
	/**
	 * Prefix of the print footer; " {0}" is appended as the page number slot of a MessageFormat.
	 */
	private String printpage;
	
	private DrawPane pane;
	private JButton btnPrint;

	public static final int COORD_DONTSHOW = 0, COORD_LATLONG = 1, COORD_MAP = 2, COORD_LATLONG_DECIMAL = 3;
	
	/**
	 * The pane must not be null: its listener and action maps are used unconditionally.
	 */
	public ToolExamine(DrawPane pane)
	{
		super();
		this.pane = pane;
		debug = false;
		showCoordinates = COORD_LATLONG;
		inactive = false;
		
		// Both images are looked up next to this class; the button stays hidden until rows are
		// pinned.
		btnPrint = new JButton(new ImageIcon(getClass().getResource("print.gif")));
		btnPrint.setRolloverIcon(new ImageIcon(getClass().getResource("printover.gif")));
		btnPrint.setBorder(new EmptyBorder(1, 1, 1, 1));
		btnPrint.setMargin(new Insets(2, 2, 2, 2));
		btnPrint.setUI(new BasicButtonUI());
		btnPrint.setOpaque(false);
		btnPrint.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		btnPrint.addActionListener(new ActionListener()
			{
				// Prints the window contents as HTML, with the owning frame's title as page header
				// and printpage followed by the page number as footer; the wait cursor is always
				// restored in the finally block.
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					btnPrint.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
					try
					{
						JEditorPane txtPrint = new JEditorPane();
						txtPrint.setContentType("text/html");
						txtPrint.setText(tips.getContentsHTML());
						Frame f = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, ToolExamine.this);
						String h = null;
						if (f != null)
							h = f.getTitle();
						// No frame or a null title gives an empty header pattern instead of a null
						// one.
						if (h == null) h = "";
						MessageFormat header = new MessageFormat(h);
						MessageFormat footer = new MessageFormat(printpage + " {0}");
						
						try
						{
							PrinterMethods.print(txtPrint, header, footer, true, null, null, true);
						}
						catch (PrinterException ex)
						{
							ex.printStackTrace();
						}
					}
					finally
					{
						btnPrint.setCursor(Cursor.getDefaultCursor());
					}
				}
			});
		
		// Must run after btnPrint exists, because setLocale sets its tooltip.
		setLocale(Locale.getDefault());

		addChangeListener(new ChangeListener()
			{
				// Fires on selection changes; the window is created here if still missing, cleared
				// on selection, and fully hidden and unpinned on deselection.
				public void stateChanged(ChangeEvent e)
				{
					if (tips==null)
					{
						createTipsWindow(ToolExamine.this.pane);	

						if (isSelected())
							ToolExamine.this.pane.getInfoPane().repaint();
					}
					DrawPane dp = getDrawPane();
					if (dp!=null)
					{
						if (isSelected())
						{
							tips.setMessage("");
						}
						else
						{
							inactive = false;
							tips.setVisible(false);
							tips.getCloseButton().setVisible(false);
							btnPrint.setVisible(false);
							dp.repaint();
						}
					}
				}				
			});

		pane.addMapBoardActionListener(new MapBoardActionListener()
			{
				// ID 1 pins details for the feature carried by the event; the activate thread is
				// started once and then reused.
				public void mapBoardActionPerformed(MapBoardActionEvent e)
				{
					if (isSelected())
					{
						if (e.getID() == 1)
						{
							if (tipsUpdateOnActivateThread == null)
							{
								tipsUpdateOnActivateThread = new TipsUpdateOnActivateThread();
								tipsUpdateOnActivateThread.start();
							}
							tipsUpdateOnActivateThread.update(ToolExamine.this.pane, e.getGeographicFeature(), e.getX(), e.getY());
						}
					}
				}
			});

		if (pane != null)
		{
			pane.getView().addViewListener(new ViewListener()
				{
					// In flight mode the map moves under a resting cursor, so the last hover point
					// is checked again; this needs a message location to exist and the tool not to
					// be pinned.
					public void viewChanged(ViewEvent event)
					{
						Point2D.Double mesLoc = tips != null ? tips.getMessageLocation() : null; 
						if (!inactive && isSelected() && lastPoint != null 
							&& mesLoc != null && ToolExamine.this.pane.isInFlightMode())
						{
							if (tipsUpdateOnMoveThread == null)
							{
								tipsUpdateOnMoveThread = new TipsUpdateOnMoveThread();
								tipsUpdateOnMoveThread.start();
							}
							tipsUpdateOnMoveThread.update(lastPoint.x, lastPoint.y);
						}
					}				
				}
			);
		}	
		
		ActionMap amap = pane.getActionMap();
		amap.put("tedebug", new AbstractAction("tedebug")
			{ public void actionPerformed(ActionEvent e) { debug = !debug; } });
		// Ctrl+Alt+Shift+F starts or stops a daemon thread that jumps to random points inside the
		// visible bounds.
		amap.put("renderingdebug", new AbstractAction("renderingdebug")
			{ 
				public void actionPerformed(ActionEvent e) 
				{
					if (thread == null)
					{
						thread = new Thread()
							{
								public void run()
								{
									while (!exit)
									{
										Rectangle2D b = ToolExamine.this.pane.getVisibleBounds();
										double x = ((double) b.getWidth()) * Math.random();
										double y = ((double) b.getHeight()) * Math.random();
										double scale = 0;
										// Scale distribution: 85% of jumps in [0, 40), 10% in [40,
										// 210), 5% in [220, 520).
										double range = Math.random();
										if (range < 0.85)
											scale = 40.0 * Math.random();
										else if (range < 0.95)
											scale = 40.0 + 170.0 * Math.random();
										else
											scale = 220.0 + 300.0 * Math.random();
											
										// Each third picks flyTo, leapTo or setViewTo, sleeping
										// 2800, 2400 or 1200 ms so each move can play out.
										double c = Math.random();
										if (c <= 0.33)
										{
											ToolExamine.this.pane.flyTo(b.getX() + x, b.getY() + y, 
												scale, null);
											try
												{ sleep(2800); }
											catch (InterruptedException e)
												{ e.printStackTrace(); }		
										}
										else if (c <= 0.66)
										{
											ToolExamine.this.pane.leapTo(b.getX() + x, b.getY() + y, 
												scale, null);
											try
												{ sleep(2400); }
											catch (InterruptedException e)
												{ e.printStackTrace(); }		
										}	
										else
										{
											ToolExamine.this.pane.setViewTo(b.getX() + x, b.getY() + y, 
												scale, ToolExamine.this.pane.getRotation());
											try
												{ sleep(1200); }
											catch (InterruptedException e)
												{ e.printStackTrace(); }	
										}
									}
									// Resets the flag on exit so a later toggle can start a new
									// loop.
									exit = false;
								}
							};
						thread.setDaemon(true);
						thread.start();
					}
					else 
					{	exit = true;	thread = null; } 
				}
				private Thread thread;
				private boolean exit = false;
			});
		
		InputMap imap = pane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK), "tedebug");
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK), "renderingdebug");
	}
	
	/**
	 * Window creation is posted to the event thread so it happens after the selection change has
	 * been processed.
	 */
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);

		if (selected && tips == null)
		{
			SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						createTipsWindow(pane);
						ToolExamine.this.pane.getInfoPane().repaint();
					}
				});
		}
	}

	/**
	 * Loads every text and the icon from the bundle; a single missing key sends all of them to the
	 * built-in fallback, Greek for language "el" and English otherwise.
	 */
	public void setLocale(Locale locale)
	{
		super.setLocale(locale);
		
		ResourceBundle bundle = null;
		String help;				
		String tip;				
		String icon;
	
		try
		{
			bundle = ResourceBundle.getBundle("gr.cydetro.mapBoard.tools.examine.Bundle", 
				locale);
			
			help = bundle.getString("help");				
			tip = bundle.getString("tip");				
			icon = bundle.getString("icon");				
			locationStr = bundle.getString("location");	
			heightStr = bundle.getString("height");
			mStr = bundle.getString("m");
			nStr = bundle.getString("N");
			sStr = bundle.getString("S");
			eStr = bundle.getString("E");						
			wStr = bundle.getString("W");						
			longString = bundle.getString("longitude");	
			latString = bundle.getString("latitude");
			btnPrint.setToolTipText(bundle.getString("print"));
			printpage = bundle.getString("printpage");
		}
		catch (MissingResourceException e)
		{
			if (locale.getLanguage().equals("el"))
			{
				help = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; " + 
					"charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>" +
					"\u0395\u03c1\u03b3\u03b1\u03bb\u03b5\u03af\u03bf \u03c0\u03c1\u03bf" + 
					"\u03b2\u03bf\u03bb\u03ae\u03c2 \u03c3\u03cd\u03bd\u03c4\u03bf\u03bc\u03b7\u03c2 \u03c0\u03bb\u03b7\u03c1\u03bf\u03c6\u03cc\u03c1\u03b7\u03c3\u03b7\u03c2" + 
					"</b></font><br><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">" + 
					"\u0395\u03bd\u03cc\u03c3\u03c9 \u03c4\u03bf \u03c0\u03bb\u03ae\u03ba\u03c4\u03c1" + 
					"\u03bf \u03b5\u03af\u03bd\u03b1\u03b9 \u03b5\u03bd\u03b5\u03c1\u03b3\u03bf" + 
					"\u03c0\u03bf\u03b9\u03b7\u03bc\u03ad\u03bd\u03bf (\u03c0\u03b1\u03c4\u03b7\u03bc" + 
					"\u03ad\u03bd\u03bf), \u03c0\u03c1\u03bf\u03b2\u03ac\u03bb\u03bb\u03bf\u03bd\u03c4" + 
					"\u03b1\u03b9 \u03c3\u03cd\u03bd\u03c4\u03bf\u03bc\u03b5\u03c2  " + 
					"\u03c0\u03bb\u03b7\u03c1\u03bf\u03c6\u03bf\u03c1\u03af\u03b5\u03c2-" + 
					"\u03b1\u03bd\u03b1\u03c6\u03bf\u03c1\u03ad\u03c2 \u03b3\u03b9\u03b1 " + 
					"\u03cc\u03bb\u03b1 \u03c4\u03b1 \u03b1\u03bd\u03c4\u03b9\u03ba\u03b5" + 
					"\u03af\u03bc\u03b5\u03bd\u03b1 \u03c4\u03bf\u03c5 \u03c7\u03ac\u03c1" + 
					"\u03c4\u03b7 \u03c0\u03ac\u03bd\u03c9 \u03b1\u03c0\u03cc " + 
					"\u03c4\u03b1 \u03bf\u03c0\u03bf\u03af\u03b1 \u03c0\u03b5\u03c1\u03bd" + 
					"\u03ac \u03c4\u03bf \u03c0\u03bf\u03bd\u03c4\u03af\u03ba\u03b9. \u0393\u03b9" + 
					"\u03b1 \u03b1\u03bd\u03b1\u03bb\u03c5\u03c4\u03b9\u03ba\u03cc\u03c4\u03b5\u03c1" + 
					"\u03b7 \u03c0\u03bb\u03b7\u03c1\u03bf\u03c6\u03cc\u03c1\u03b7\u03c3\u03b7 " + 
					"\u03bc\u03c0\u03bf\u03c1\u03bf\u03cd\u03bc\u03b5 \u03bd\u03b1 " + 
					"\u03c7\u03c1\u03b7\u03c3\u03b9\u03bc\u03bf\u03c0\u03bf\u03b9\u03ae\u03c3" + 
					"\u03bf\u03c5\u03bc\u03b5 \u03c4\u03bf \u03b5\u03c1\u03b3\u03b1\u03bb\u03b5" + 
					"\u03af\u03bf <font color=\"#3366FF\">\u0395\u03c0\u03b9\u03bb\u03bf\u03b3" + 
					"\u03ae\u03c2 \u03ba\u03b1\u03b9 \u03b4\u03b9\u03b1\u03c7\u03b5\u03af\u03c1" + 
					"\u03b9\u03c3\u03b7\u03c2 \u03b1\u03bd\u03c4\u03b9\u03ba\u03b5\u03b9\u03bc" + 
					"\u03ad\u03bd\u03c9\u03bd</font>." + 
					"</font></body></html>";
					
				tip = "<html><b>\u03a0\u03c1\u03bf\u03b2\u03bf\u03bb\u03ae" + 
					" \u03c0\u03bb\u03b7\u03c1\u03bf\u03c6\u03bf\u03c1\u03b9" + 
					"\u03ce\u03bd \u03c3\u03c4\u03bf \u03c7\u03ac\u03c1\u03c4\u03b7" + 
					"</b><br>\u0394\u03b9\u03b1\u03ba\u03cc\u03c0\u03c4\u03b7" + 
					"\u03c2</html>";
					
				icon = "icon.gif";
				locationStr = "\u0398\u03ad\u03c3\u03b7: ";
				heightStr = "\u03a5\u03c8\u03cc\u03bc\u03b5\u03c4\u03c1\u03bf: ";	
				mStr = " \u03bc.";
				nStr = "\u0392";
				sStr = "\u039d";
				eStr = "\u0391";						
				wStr = "\u0394";
				longString = "\u0393\u03b5\u03c9\u03b3\u03c1\u03b1\u03c6\u03b9" + 
					"\u03ba\u03cc \u03bc\u03ae\u03ba\u03bf\u03c2";
				latString = "\u0393\u03b5\u03c9\u03b3\u03c1\u03b1\u03c6\u03b9" + 
					"\u03ba\u03cc \u03c0\u03bb\u03ac\u03c4\u03bf\u03c2";
				btnPrint.setToolTipText("\u0395\u03ba\u03c4\u03cd\u03c0\u03c9\u03c3\u03b7");
				printpage = "\u03a3\u03b5\u03bb\u03af\u03b4\u03b1";
			}
			else
			{
				help = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>" + 
					"Info tool</b></font><br><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">" + 
					"By using the info tool, and as long as it is activated (pressed), we get summary information for the various regions and map objects under the mouse cursor. To get more detailed information, we can use the <font color=\"#3366FF\">object selection and inspection tool</font>." + 
					"</font></body></html>";
					
				tip = "<html><b>Show information on the map</b><br>Switch</html>";
					
				icon = "icon_el_GR.gif";
				locationStr = "Location: ";
				heightStr = "Elevation: ";
				mStr = " m";
				nStr = "N";
				sStr = "S";
				eStr = "E";						
				wStr = "W";
				longString = "Longitude";
				latString = "Latitude";
				btnPrint.setToolTipText("Print");
				printpage = "Page";
			}
		}

		// initialize comes from ToggleButtonTool and receives the icon, help HTML and tooltip
		// chosen above.
		initialize(new ImageIcon(ToolExamine.class.getResource(icon)), help, tip);
		
		// A pinned window was filled with the previous texts, so it is closed through its close
		// button.
		if (tips!=null && tips.getCloseButton().isVisible())
			tips.getCloseButton().doClick();
	}
	
	public boolean isMutualExclusive()
	{
		return false;
	}
	
	/**
	 * Ignored while the window exists without a parent, while unselected or while pinned. Moves
	 * and drags post the point, and leaving the pane posts the hide request, unless the pointer
	 * went onto the window itself or the window is being dragged.
	 */
	public void mouseEvent(MouseEvent ev, DrawPane pane) 
	{
		if (tips != null && tips.getParent() == null)
			return;
		
		if (!isSelected()) return;

		if (!inactive)
		{
			if (tipsUpdateOnMoveThread == null)
			{
				tipsUpdateOnMoveThread = new TipsUpdateOnMoveThread();
				tipsUpdateOnMoveThread.start();
			}
			
			switch (ev.getID())
			{
				case MouseEvent.MOUSE_MOVED :
				case MouseEvent.MOUSE_DRAGGED :
					tipsUpdateOnMoveThread.update(ev.getX(), ev.getY());
					break;

				case MouseEvent.MOUSE_EXITED :
					if (!inactive && tips != null && !tips.isDragging && 
						!tips.contains(SwingUtilities.convertPoint((Component)ev.getSource(), ev.getX(), ev.getY(), tips)))
					{
						// Integer.MAX_VALUE in x is the hide request the move thread looks for.
						tipsUpdateOnMoveThread.update(Integer.MAX_VALUE, 0);
					}
					break;
			}
		}
	}

	public Point getInfoLocation()
	{
		if (tips != null)
			return tips.getLocation();
		return null;
	}
	
	/**
	 * Needs a window that has already been added to a parent; the message is cleared before the
	 * move.
	 */
	public void setInfoLocation(Point p)
	{
		if (tips != null)
		{
			tips.setMessage("");
			tips.setLocation(p);
			tips.getParent().invalidate();
			tips.getParent().repaint();
		}
	}
	
	public void setInfoDocking(int dock)
	{
		if (tips!=null)
		{
			tips.setDock(dock);
			tips.getParent().invalidate();
			tips.getParent().repaint();
		}
	}
	
	/**
	 * Returns 0 when no window exists yet.
	 */
	public int getInfoDocking()
	{
		if (tips!=null)
		{
			return tips.getDock();
		}
		return 0;
	}
	
	public InfoMessage getInfoComponent()
	{
		if (tips==null)
			createTipsWindow(pane);
		return tips;
	}
	
	/**
	 * Unlike createTipsWindow, this neither adds the component to the info panel nor places the
	 * print button in it.
	 */
	public void setInfoComponent(InfoMessage tips)
	{
		this.tips = tips;
		setupInfoComponent(tips);
	}
	
	/**
	 * Runs on the move thread. It converts the screen point to map units, gathers text for the
	 * features there plus coordinates and elevation, then updates the message and repaints small
	 * areas of the info pane.
	 */
	private void check(DrawPane pane, int x, int y)
	{
		if (!isSelected()) return;

		Point2D.Double mloc = new Point2D.Double(x, y);
		pane.getInversePositionTransform().transform(mloc, mloc);

		double scale = pane.getScaleInUPP();
				
		if (lastCheck!=null)
		{
			// Skips points within one scale unit of the last check at the same scale: with scale 2
			// and a last point (100,100), a point at (101,101) has distance squared 2 <= 4 and
			// returns without changes.
			if (mloc.distanceSq(lastCheck[0], lastCheck[1]) <= scale*scale && scale == lastCheck[2])
				return;
		}
		
		if (lastCheck==null)
			lastCheck = new double[3];

		lastCheck[0] = mloc.x;
		lastCheck[1] = mloc.y;
		lastCheck[2] = scale;
				
		StringBuilder sb = new StringBuilder();
		lastHeight = -Float.MAX_VALUE;

		GeographicFeature[] lgf = pane.getGeographicFeaturesAt(mloc.x, mloc.y);

		if (lgf!=null)
		{
			for (int i=0; i<lgf.length; i++)
			{
				Layer layer = lgf[i].getLayer();
				GeographicFeature gf = lgf[i];
			
				// Elevation features only provide the height, unless debug is on, in which case
				// they also get name and debug lines.
				if (!debug && layer instanceof ElevationLayer)
					lastHeight = getHeight(layer, (ImageGeographicFeature)gf, mloc.x, mloc.y);
				else
				{
					if (debug && layer instanceof ElevationLayer)
						lastHeight = getHeight(layer, (ImageGeographicFeature)gf, mloc.x, mloc.y);
					
					LayerDatabaseLink dblink = layer.getDatabaseLink();
					Object val = null;
					
					// Text comes only from layers with a database link whose name for the feature
					// is not null; val is assigned inside the condition.
					boolean dblinkOn = (dblink!=null && (val = layer.getName(gf, true)) != null);
			
					if (gf instanceof Route)
					{
						int minIdx = -1;
						double minDist = Double.MAX_VALUE;
						Route r = (Route)gf;
						
						// Finds the route point closest to the mouse, by squared distance so no
						// square root is needed.
						for (int j=r.getPOICount()-1; j>=0; j--)
						{
							RoutePoint rp = r.getPOI(j);
							double d1 = Point2D.distanceSq(mloc.x, mloc.y, (double)rp.getX(), (double)rp.getY());
							if (d1 < minDist)
							{
								minDist = d1;
								minIdx = j;
							}	
						}
						
						// Accepts it only within 5 scale units: at scale 2 that is 10 map units,
						// so a squared distance of 100 or less.
						if (minDist <= 5*pane.getScaleInUPP()*(5*pane.getScaleInUPP()))
						{
							RoutePoint rp = r.getPOI(minIdx);
							if (rp instanceof RoutePoint.WithValue)
							{
								StringBuilder sb1 = new StringBuilder(" (");
								String name = ((RoutePoint.WithValue)rp).getName();
								String value = ((RoutePoint.WithValue)rp).getValue();
								if (name!=null && name.length() > 0)
								{
									sb1.append(name);
									sb1.append(": ");
								}
								if (value!=null)
									sb1.append(value);
								// More than the two characters of " (" means a name or a value was
								// appended.
								if (sb1.length() > 2)
								{
									sb1.append(')');
									if (val==null)
										val = sb1.toString();									
									else
										val = val.toString() + sb1.toString();
								}
							}
						}
					}

					if (dblinkOn && val!=null)
					{
						// The name is parsed into objects; a link shows only its name, every
						// object is followed by a space, and a line ends once anything was added.
						Object[] o = StringToObjectParser.getObjects(val.toString());
						boolean added = false;
						for (int j=0; j<o.length; j++)
						{
							if (o[j] instanceof HREF)
								sb.append(((HREF)o[j]).name);
							else
								sb.append(o[j].toString());
							added = true;
							sb.append(' ');
						}
						if (added)
							sb.append('\n');
					}	
	
					if (debug)
					{
						sb.append(((Object)layer.getGUID()) + " id=" + gf.getID());
						sb.append(", tile=(row:");
						Point p = layer.getTileLocation(mloc.x, mloc.y);
						sb.append(p.x);
						sb.append(",col:");
						sb.append(p.y);
						sb.append(")\n");
					}
				}
			}
		}
					
		// Created once with exactly two fraction digits in the default locale; only debug output
		// uses it.
		if (nf==null)
		{
			nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);			
		}
		
		if (debug)
		{
			sb.append('\n');
			sb.append("x=");
			sb.append(nf.format(mloc.x));
			sb.append(" , y=");
			sb.append(nf.format(mloc.y));
			sb.append(" , scale=");
			sb.append(pane.getScaleInUPP());
			sb.append('\n');
			sb.append("view center");
			sb.append('\n');
			StringBuilder vc = new StringBuilder();
			// This local format shadows the field: English locale and no grouping, so the copied
			// view string has a fixed form.
			NumberFormat nf = NumberFormat.getInstance(new Locale("en"));
			nf.setGroupingUsed(false);
			nf.setMaximumFractionDigits(2);
			vc.append("x="); vc.append(nf.format(pane.getView().getCenterX()));
			vc.append(";y="); vc.append(nf.format(pane.getView().getCenterY()));
			vc.append(";height="); vc.append(nf.format(pane.scaleToHeight(pane.getScaleInUPP())));
			vc.append(";yaw="); vc.append(nf.format(Math.toDegrees(pane.getRotation())));
			vc.append(";pitch="); vc.append("0");
			sb.append(vc.toString());
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(vc.toString()), null);
		}

		if (showCoordinates!=COORD_DONTSHOW)
		{			
			// Separates feature text from the coordinates; the coordinates appear even when no
			// feature text exists.
			if (sb.length()!=0)
				sb.append(" \n");
			
			createPositionString(sb, mloc);

			if (lastHeight!=-Float.MAX_VALUE)
			{
				sb.append('\n');
				createHeightString(sb, lastHeight);
			}
		}
				
		// Saves the old anchor before it moves, so its old marker area can be repainted below.
		Point2D.Double oldMLOC = tips != null ? tips.getMessageLocation() : null;
		// The anchor is rebuilt from the screen point, giving the map location under the cursor.
		mloc.setLocation(x, y);
		pane.getInversePositionTransform().transform(mloc, mloc);

		if (tips==null)
			createTipsWindow(pane);
			
		String old = tips.getMessage();
		String ne = sb.toString();
		tips.setMessage(ne, mloc.x, mloc.y);
		// Fires the shown event only when the text really changed, with null treated as a distinct
		// value.
		if (old == null && ne != null || old != null && ne == null || old != null && !old.equals(ne))
			tips.fireMessageShown();
		
		// Repaints 30x30 squares centred on the previous point, on the old anchor converted back
		// to screen, and on the new point, each within 10 ms.
		if (lastPoint!=null)
			pane.getInfoPane().repaint(10, lastPoint.x-15, lastPoint.y-15, 30, 30);
		if (oldMLOC!=null)
		{
			pane.getPositionTransform().transform(oldMLOC, oldMLOC);
			pane.getInfoPane().repaint(10, ((int)oldMLOC.x)-15, ((int)oldMLOC.y)-15, 30, 30);
		}
		pane.getInfoPane().repaint(10, x-15, y-15, 30, 30);
	}

	/**
	 * Maps the map point to an image cell and averages band 0 over the in-bounds 3x3
	 * neighbourhood, weighting each cell by 1 - distance / (1.5 * sqrt 2 * cell width). Returns -1
	 * when the feature has no image.
	 */
	private float getHeight(Layer layer, ImageGeographicFeature gf, double xcoord, double ycoord)
	{
		BufferedImage image = gf.getImage();

		if (image != null)
		{
			int w = image.getWidth();
			int h = image.getHeight();

			// Rows grow downward while map y grows upward, so the fraction is flipped: with h =
			// 100 and a point a quarter of the height above min y, row = 100 - 25 = 75.
			int row = h - ((int)(Math.abs((gf.getBoundsMinY() - ycoord)) / gf.getBoundsHeight() * h));
			// Example: bounds width 1000, w = 100 and x 250 units past min x give column 25.
			int column = (int)(Math.abs((gf.getBoundsMinX() - xcoord)) / gf.getBoundsWidth() * w);

			IntBaseArray 
				indRow = new IntBaseArray(9), 
				indCol = new IntBaseArray(9);

			// Near an edge fewer than nine cells qualify; corner cell (0,0) keeps only four.
			for (int i=(row-1); i<=(row+1); i++)
				for (int j=(column-1); j<=(column+1); j++)
					if (i>=0 && i<=h-1 && j>=0 && j<=w-1)
					{
						indRow.add(i);
						indCol.add(j);
					}

			double 
				xcs = gf.getBoundsWidth()/w,
				ycs = gf.getBoundsHeight()/h,
				maxDist = 1.5 * Math.sqrt(2.0) * xcs,
				cx, cy, dist, weight, weights = 0.0;

			float height = 0;

			// weighted average of the neighbouring cells, by distance from the requested point
			for (int i=0; i<indRow.size(); i++)
			{
				cx = gf.getBoundsMinX() + indCol.get(i) * xcs + ycs / 2.0;
				cy = gf.getBoundsMaxY() - indRow.get(i) * ycs + ycs / 2.0;
				dist = Point2D.distance(cx, cy, xcoord, ycoord);
				weight = 1 - dist/maxDist;
				weights += weight;
					
				height += weight * image.getRaster().getSample(indCol.get(i), indRow.get(i), 
					0);
			}

			return (float)((double)height / weights);
		}
		return -1.0f;
	}

	/**
	 * Runs when the window reports windowClosed or nullifyMessage; it drops the rows, restores the
	 * size, hides both buttons and unpins so hovering resumes.
	 */
	private void clearAll()
	{
		tips.clearRows();
		tips.setPreferredSize(getPreferredSize());
		tips.getCloseButton().setVisible(false);
		btnPrint.setVisible(false);
		tips.revalidate();
		inactive = false;
	}
	
	/**
	 * Adds the print button 2 pixels left of the window's close button and aligned to its top,
	 * then adds the window to the pane's info panel.
	 */
	private void createTipsWindow(DrawPane pane)
	{
		InfoPanel info = pane.getInfoPane();

		tips = new InfoMessage(info);
		tips.add(btnPrint, new ExplicitConstraints(btnPrint, 
			ComponentEF.left(tips.getCloseButton()).subtract(2.0), 
			ComponentEF.top(tips.getCloseButton()),
			null, null, 1.0, 0.0, true , true));
		info.add(tips);
		
		setupInfoComponent(tips);
	}
	
	public boolean isActive() { return !inactive; }
	public void setActive(boolean active) { inactive = !active; }
	/**
	 * Registers new listeners on every call. The window starts hidden unless the tool is selected,
	 * with an empty message.
	 */
	private void setupInfoComponent(InfoMessage tips)
	{
		tips.setDock(20);
		tips.alphaFullView = 0.95f; 
		tips.alphaShadowView = 0.85f;
		tips.getCloseButton().setVisible(false);
		btnPrint.setVisible(false);

		tips.addPropertyChangeListener("windowClosed", new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					clearAll();
				}
			});

		tips.addPropertyChangeListener("nullifyMessage", new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					clearAll();
				}
			});
		
		tips.setVisible(isSelected());
		tips.setMessage("");
		
		tips.addMouseListener(new MouseAdapter()
			{
				public void mouseExited(MouseEvent e)
				{
					// Events whose source is the pane itself are not handled here.
					if (e.getSource() == pane) return;
					Point p = e.getPoint();
					p = SwingUtilities.convertPoint((Component)e.getSource(), p, pane);
					// Clears the message only when the pointer leaves the window to a point
					// outside the pane, and only while not pinned or dragging.
					if (!inactive && !ToolExamine.this.tips.isDragging && (p.x < 0 || p.y < 0 ||
						p.x >= pane.getWidth() || p.y >= pane.getHeight()))
					{
						ToolExamine.this.tips.setMessage("");
						pane.getInfoPane().repaint();
					}
				}
				public void mouseEntered(MouseEvent e)
				{
					if (!inactive && ToolExamine.this.tips != null)
					{
						// While the pointer is over the window, its anchor is moved far out of
						// range in both axes.
						ToolExamine.this.tips.setMessageLocation(Double.MAX_VALUE, Double.MAX_VALUE);
						pane.getInfoPane().repaint();
					}
				}
			});
	}

	/**
	 * Truncates toward zero: 123.7 is shown as "123" followed by the unit text.
	 */
	private void createHeightString(StringBuilder sb, float height)
	{
		sb.append(heightStr);
		sb.append((int)height);
		sb.append(mStr);			
	}
	
	/**
	 * Uses the pane's projection, else the map's. With one and a latitude/longitude mode it writes
	 * latitude and longitude as absolute values with hemisphere letters; otherwise it writes raw
	 * map x and y, up to three fraction digits in the map board's locale.
	 */
	private void createPositionString(StringBuilder sb, Point2D mloc)
	{
		Projection prj = pane.getProjection();
		if (prj == null && pane.getMapBoard().getMap() != null)
			prj = pane.getMapBoard().getMap().getProjection();

		NumberFormat nf = NumberFormat.getInstance(pane.getMapBoard().getLocale());
		nf.setMaximumFractionDigits(3);

		if (prj != null && 
			(showCoordinates == COORD_LATLONG || 
			showCoordinates == COORD_LATLONG_DECIMAL))
		{
			sb.append(latString);
			sb.append(": ");
			mloc = MathUtils.convertToLongLat(mloc, prj);
			if (showCoordinates == COORD_LATLONG)
			{
				// decimalTodms returns degrees, minutes and seconds; absolute values are shown
				// because the hemisphere letter carries the sign.
				Vec3i v = GeographicUtils.decimalTodms(mloc.getY());
				int i = v.get(0);
				int k = v.get(1);
				int m = v.get(2);
				sb.append(Math.abs(i));
				sb.append((char)(0x00b0));
				sb.append(' ');
				sb.append(Math.abs(k));
				sb.append("' ");
				sb.append(Math.abs(m));
				sb.append("'' ");
			}
			else
			{
				sb.append(nf.format(Math.abs(mloc.getY())));
				sb.append(' ');
			}
			// Only values above zero get N or E; zero and negatives get S or W, so -33.5 ends with
			// sStr.
			if (mloc.getY() > 0)
				sb.append(nStr);
			else
				sb.append(sStr);
			sb.append("  \n");
			sb.append(longString);
			sb.append(": ");
			if (showCoordinates == COORD_LATLONG)
			{
				Vec3i v = GeographicUtils.decimalTodms(mloc.getX());
				int i = v.get(0);
				int k = v.get(1);
				int m = v.get(2);
				sb.append(Math.abs(i));
				sb.append((char)(0x00b0));
				sb.append(' ');
				sb.append(Math.abs(k));
				sb.append("' ");
				sb.append(Math.abs(m));
				sb.append("'' ");
			}
			else
			{
				sb.append(nf.format(Math.abs(mloc.getX())));
				sb.append((char)(0x00b0));
				sb.append(' ');
			}
			if (mloc.getX()>0)
				sb.append(eStr);
			else
				sb.append(wStr);
		}
		else
		{
			sb.append(locationStr);
			sb.append(nf.format(mloc.getX()));
			sb.append(", ");
			sb.append(nf.format(mloc.getY()));
		}
	}
	
	/**
	 * Registered with each pinned row's layer and its viewing parameters. Any feature change,
	 * layer removal or viewing-property change closes the pinned window through its close button,
	 * while a data update rebuilds the rows for the last request instead.
	 */
	private class CombinedLayerListener extends LayerAdapter implements PropertyChangeListener
	{
		public void layerGeographicFeatureAdded(LayerEvent event)
		{
			method();
		}
			
		public boolean layerGeographicFeatureRemoved(LayerEvent event)
		{
			method();
			return true;
		}
			
		public boolean layerGeographicFeatureReformed(GeographicFeature gf, Rectangle2D oldBounds, Rectangle2D newBounds)
		{
			method();
			return true;
		}
		
		public boolean layerGeographicFeatureRepositioned(GeographicFeature gf, Rectangle2D oldBounds, Rectangle2D newBounds)
		{
			method();
			return true;
		}
		
		public void layerGeographicFeaturePropertiesChanged(LayerEvent event)
		{
			method();
		}
		
		public void layerRemovedFromParent(LayerEvent event)
		{
			method();
		}
		
		public void layerDataUpdated(LayerEvent e)
		{
			if (tips!=null && tips.getCloseButton().isVisible())
				tipsUpdateOnActivateThread.refresh(pane);
		}

		public void propertyChange(PropertyChangeEvent evt)
		{
			method();
		}
		
		/**
		 * Requires tips to exist, which holds once rows have been pinned.
		 */
		private void method()
		{
			tips.getCloseButton().doClick();
		}
	}

	/**
	 * Keeps only the newest point: update overwrites current and wakes the thread, so points sent
	 * while a check is running replace one another.
	 */
	private class TipsUpdateOnMoveThread extends Thread
	{
		private Point current;
		private long lastRunTime;
		
		public TipsUpdateOnMoveThread()
		{
			super();
			
			setDaemon(true);
			setName("Map2D tips update on move thread");
			setPriority(NORM_PRIORITY - 1);
		}
		
		synchronized void update(int x, int y)
		{
			current = new Point(x, y);

			// More than 200 ms since the last pass raises the priority to normal; rapid updates
			// keep it one below.
			if (System.currentTimeMillis() - lastRunTime > 200)
			{	
				setPriority(NORM_PRIORITY);
			}	
			else
			{	
				setPriority(NORM_PRIORITY - 1);
			}
			
			notify();			
		}
		
		public void run()
		{
			while(true)
				try
				{
					for (;;)
					{
						Point p = null;
						synchronized(this)
						{
							// Waits only when nothing is pending; an interrupt restarts the inner
							// loop.
							if (current == null)
								try { wait(); } catch (InterruptedException e) { continue; }

							p = current;
							current = null;
						}

						if (p != null)
						{
							// Integer.MAX_VALUE marks a request to hide the message
							if (p.x == Integer.MAX_VALUE)
							{
								Point2D.Double oldMLOC = tips.getMessageLocation();
								tips.setMessage("");
								if (lastPoint!=null)
									pane.getInfoPane().repaint(10, lastPoint.x-15, lastPoint.y-15, 30, 30);
								lastPoint = null;
								if (oldMLOC!=null)
								{
									pane.getPositionTransform().transform(oldMLOC, oldMLOC);
									pane.getInfoPane().repaint(10, ((int)oldMLOC.x)-15, ((int)oldMLOC.y)-15, 30, 30);
								}
							}
							else
							{
								if (tips!=null && tips.getMessageLocation()!=null)
								{
									Point2D.Double p2d = new Point2D.Double(p.x, p.y);
									pane.getInversePositionTransform().transform(p2d, p2d);
									tips.setMessageLocation(p2d.x, p2d.y);
								}
								// Checks only if no newer point came in meanwhile or the newer one
								// is equal; otherwise the next pass takes the newer point.
								if (current==null || p.equals(current))
								{
									check(pane, p.x, p.y);
									lastPoint = new Point(p);
								}
							}
						}
						lastRunTime = System.currentTimeMillis();
					}
				}
			 	catch (ThreadDeath td)
			 		{ throw new ThreadDeath(); }
				catch (Exception ex)
					{ ex.printStackTrace(); }
		}
		
	}

	/**
	 * Holds one request being processed (current) and one queued (waiting). A request that arrives
	 * while busy replaces the queued one, unless its point equals the current point and its
	 * feature is the one already queued.
	 */
	private class TipsUpdateOnActivateThread extends Thread
	{
		private DrawPane pane;
		private Point2D.Double current, waiting, last;
		private GeographicFeature currentGF, waitingGF, lastGF;
		
		public TipsUpdateOnActivateThread()
		{
			super();
			
			setDaemon(true);
			setName("Map2D tips update on activate thread");
			setPriority(NORM_PRIORITY - 1);
		}
		
		synchronized void update(DrawPane pane, GeographicFeature gf, double x, double y)
		{
			this.pane = pane;
			
			if (current != null)
			{
				Point2D.Double np = new Point2D.Double(x, y);
				
				if (!current.equals(np) || gf != waitingGF)
				{
					waiting = np;
					waitingGF = gf;
				}
			}
			else
			{
				current = new Point2D.Double(x, y);
				currentGF = gf;
				notify();
			}
		}
		
		/**
		 * Queues the last processed point and feature again so the rows are rebuilt from fresh
		 * layer data.
		 */
		synchronized void refresh(DrawPane pane)
		{
			if (last!=null && lastGF!=null)
			{
				update(pane, lastGF, last.x, last.y);
			}
		}
		
		public void run()
		{
			while(true)
				try
				{
					for (;;)
					{
						synchronized(this)
						{
							if (current == null)
								try { wait(); } catch (InterruptedException e) { continue; }
						}

						if (current != null)
						{
							try
							{
								// The clicked feature is put first in the list when the lookup at
								// its point does not return it.
								GeographicFeature[] lgf = pane.getGeographicFeaturesAt(current.x, current.y);
								boolean contained = false;
								if (lgf!=null)
								{
									for (int i=0; i<lgf.length && !contained; i++)
										contained = lgf[i].equals(currentGF);
									if (!contained)
									{
										GeographicFeature[] tmp = new GeographicFeature[lgf.length+1];
										tmp[0] = currentGF;
										System.arraycopy(lgf, 0, tmp, 1, lgf.length);
										lgf = tmp;
									}
								}
								if (lgf!=null && lgf.length>0)
								{
									InfoPanel ipanel = pane.getInfoPane();
						
									if (tips == null)
									{
										// The window is created on the event thread, and the
										// worker blocks until it exists.
										SwingUtilities.invokeAndWait(new Runnable()
											{
												public void run()
												{
													createTipsWindow(TipsUpdateOnActivateThread.this.pane);
												}
											});	
									}
			
									// Pins the window so hover checks stop until clearAll or
									// deselection.
									inactive = true;
									lastHeight = -Float.MAX_VALUE;
		
									boolean nextIsExpanded = false;
									ArrayList<Component> newRows = new ArrayList<Component>();
									// Detaches the shared listener from layers shown earlier
									// before attaching it for the new rows.
									for (int i=0; i<addedToLayers.size(); i++)
									{
										addedToLayers.get(i).removeLayerListener(layerListener);
										pane.getClipViewHandler().getDefaultClipView().getViewingParameters(
											addedToLayers.get(i)).removePropertyChangeListener(layerListener);
									}
		
									int rowToBeExpanded = -1;
									for (int i=0; i<lgf.length; i++)
									{
										if (lgf[i].getLayer() instanceof ElevationLayer)
										{
											lastHeight = getHeight(lgf[i].getLayer(), (ImageGeographicFeature)lgf[i], current.x, current.y);
										}
										else
										{
											InfoRow newRow = tips.createRow(lgf[i].getLayer(), lgf[i]);
											if (newRow!=null)
											{
												newRows.add(newRow);
												addedToLayers.add(lgf[i].getLayer());
												lgf[i].getLayer().addLayerListener(layerListener);
												pane.getClipViewHandler().getDefaultClipView().getViewingParameters(
													addedToLayers.get(addedToLayers.size()-1)).addPropertyChangeListener(layerListener);
												// The clicked feature's row is expanded if
												// expandable; if not, the wish passes to the next
												// created row, and so on.
												if (lgf[i] == currentGF || nextIsExpanded)
												{
													Component crow = newRow;
													if (crow instanceof InfoRow && crow != null)
													{
														InfoRow row = (InfoRow)crow;
														if (row.isExpandable())
														{
															rowToBeExpanded = newRows.size()-1;
															nextIsExpanded = false;
														}
														else
															nextIsExpanded = true;
													}
													else
														nextIsExpanded = true;
												}
											}
										}
									}
						
									// With no row chosen, the first expandable row is expanded.
									if (rowToBeExpanded == -1)
										for (int i=0, count = newRows.size(); i<count; i++)
										{
											Component crow = newRows.get(i);
											if (crow!=null && crow instanceof InfoRow)
											{
												InfoRow row = (InfoRow)crow;
												if (row.isExpandable())
												{
													rowToBeExpanded = i;
													break;
												}
											}
										}
		
									// After the feature rows come a blank spacer, the coordinate
									// row and an elevation row when one was found.
									StringBuilder sb = new StringBuilder();
									if (showCoordinates!=COORD_DONTSHOW)
										createPositionString(sb, (Point2D.Double)current.clone());
									Font fntForCoordinates = tips.getFont().deriveFont(Font.PLAIN);
									newRows.add(tips.createRow(" "));
									newRows.add(tips.createRow(sb.toString(), fntForCoordinates));
									if (lastHeight!=-Float.MAX_VALUE)
									{
										sb.delete(0, sb.length());
										createHeightString(sb, lastHeight);
										newRows.add(tips.createRow(sb.toString(), fntForCoordinates));
									}
									
									final int fRowToBeExpanded = rowToBeExpanded;
									// Rows are swapped on the event thread, and the worker waits
									// so current stays valid until the window is shown.
									SwingUtilities.invokeAndWait(new Runnable()
										{
											public void run()
											{
												tips.clearRows();
									
												for (int i=0; i<newRows.size(); i++)
												{
													tips.addRow(newRows.get(i));
													if (i == fRowToBeExpanded)
														( (InfoRow)newRows.get(i)).setExpanded(true);
												}
												
												tips.getCloseButton().setVisible(true);
												btnPrint.setVisible(true);
												tips.fireMessageToBeShown();
												tips.setMessageLocation(current.x, current.y);
												tips.revalidate();
												ipanel.repaint();
												tips.fireMessageShown();
											}
										});
								}
							}
							catch (Exception ex)
								{ ex.printStackTrace(); }
							
							// Records the finished request for refresh, then moves the queued
							// request to current or goes back to waiting.
							synchronized(this)
							{
								last = current;
								lastGF = currentGF;
								if (waiting!=null)
								{
									current = waiting;
									currentGF = waitingGF;
									waiting = null;
									waitingGF = null;
								}
								else
									current = null;
							}
						}
					}
				}
			 	catch (ThreadDeath td)
			 		{ throw new ThreadDeath(); }
				catch (Exception ex)
					{ ex.printStackTrace(); }
		}
		
	}
	
	public int getOrder()
	{
		return 800;
	}

	/**
	 * Collapses all display modes to a single flag.
	 */
	public boolean getShowCoordinates()
	{
		if (showCoordinates!=COORD_DONTSHOW) return true;
		return false;
	}
	
	/**
	 * true always selects degree-minute-second display, so an earlier decimal or map mode is
	 * replaced.
	 */
	public void setShowCoordinates(boolean showCoordinates)
	{
		this.showCoordinates = showCoordinates ? COORD_LATLONG : COORD_DONTSHOW;
	}
	
	public void setShowCoordinatesMode(int showCoordinates)
	{
		if (showCoordinates>=COORD_DONTSHOW && showCoordinates<=COORD_LATLONG_DECIMAL)
			this.showCoordinates = showCoordinates;
	}
	
	public int getShowCoordinatesMode()
	{
		return showCoordinates;
	}
}
