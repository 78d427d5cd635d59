/*
 * Builds the main window skin of the cruiser as a Swing panel. layoutSkinVariation creates the map
 * surround, dials, tool and window buttons, a tabbed pane and a frame of image patches and
 * fillers. It places each piece with ExplicitLayout expressions tied to container edges, the map
 * centre or neighbouring pieces. The constructor only checks the Cruiser, listens for data
 * transfer and restores the joystick, so no components exist until layoutSkinVariation runs. Map
 * width is shared state: setMapWidth moves the ScaleIndicator and the map, tabs and frame follow
 * it. Tabs are tracked by component or by string id, and dispose saves window bounds and map width
 * to preferences.
 */
package gr.cydetro.cruiser.skin.classic;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;
import com.zookitec.layout.Expression;
import com.zookitec.layout.MathEF;

import gr.cydetro.cruiser.event.InternetActivityListener;
import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.cruiser.skin.Filler;
import gr.cydetro.cruiser.skin.Patch;
import gr.cydetro.cruiser.skin.SkinEvent;
import gr.cydetro.cruiser.skin.SkinListener;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Captain;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.infoService.Message;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.mapBoard.MapBoard;
import gr.cydetro.mapViewer.MapViewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Its children overlap one another, so paint order is set by the index passed to add. Every
 * component field stays null until createComponents fills it. The package-private fields can be
 * reached by the classes in this package that receive the skin in their constructors.
 */
public class ClassicSkin extends JPanel implements CruiserSkin {

	private static final long serialVersionUID = 1L;

	CompassDial compassDial = null;
	SpeedDial speedDial = null;
	ScaleRuler scaleRuler = null;
	IndicatorHeight heightIndicator = null;
	TextScroller textScroller;
	
	JLabel banner = null;
	JTabbedPane tabbedPane = null;
	private PanelFavorites favoritesPanel = null;
	LocalePanel localeSelector = null;
	
	private ScaleIndicator bottomPanel = null;
	private ButtonHelp helpButton = null;
	ButtonInfo infoButton = null;
	private ButtonPrint printButton = null;
	private ButtonPhoto photoButton = null;
	private ButtonProperties propertiesButton = null;
	
	ButtonFlag flagButton = null;
	ButtonArrow arrowButton = null;
	ButtonPan panButton = null;
	ButtonMeter meterButton = null;
	ButtonRectangleCircle rectangleCircleButton = null;
	
	private JPanel layoutPanel = null;
	CompassPanel navigationPanel = null;
	JLabel messageAnchor = null;
	private JLabel transferIcon = null;	// Icon to show when data transfer is in progress.
	private JLabel signalIcon = null;
	private JLabel activityIcon = null;
	MapViewer mapViewer = null;
	private MapBoard overviewMapBoard = null;
	SliderBar leftDisplay = null;
	private SliderBar rightDisplay = null;
	private JLabel leftDecoration = null;
	private JLabel rightDecoration = null;

	private ButtonWindowClose closeButton = null;
	private ButtonWindowMaximize maximizeButton = null;
	private ButtonWindowMinimize minimizeButton = null;
	private JLabel northWestIcon = null;
	private JLabel northEastIcon = null;
	private JLabel leftButtonIcon = null;
	private JLabel leftButtonBorder = null;
	private JLabel rightButtonIcon = null;
	private JLabel rightButtonBorder = null;
	private JLabel propertiesIcon = null;
	private JLabel windowControlsIcon = null;
	private JLabel windowControlsEnd = null;
	private JLabel[] tickLabels = null;
	private JLabel bottomLeftIcon = null;
	
	private Patch northWestCorner = null;
	private Patch westEdge = null;
	private Patch northEdgeWest = null;
	private Patch northEdgeEast = null;
	private Patch northEastCorner = null;
	private Patch eastEdge = null;
	private Patch westEdgeLower = null;
	private Patch eastEdgeLower = null;
	private Patch southWestEdge = null;
	private Patch southWestCorner = null;
	private Patch southCenterEdge = null;
	private Patch southEastEdge = null;
	private Patch southEastCorner = null;

	private Filler northFillerWest = null;
	private Filler northFillerWestLower = null;
	Filler northFiller = null;
	private Filler northFillerEast = null;
	private Filler northFillerMidLower = null;
	private Filler northFillerMid = null;
	private Filler northFillerEastLower = null;
	private Filler westFiller = null;
	private Filler eastFiller = null;
	private Filler southFillerWestLower = null;
	private Filler southFillerWest = null;
	private Filler southFillerCenter = null;
	private Filler southFillerEast = null;
	
	private Patch innerNorthWest = null;
	private Patch innerNorthEast = null;
	private Patch innerSouthWest = null;
	private Patch innerSouthEast = null;
	private Filler innerNorthFillerWest = null;
	private Filler innerNorthFillerEast = null;
	private Filler innerWestFiller = null;
	private Filler innerEastFiller = null;

	private Patch lowerWest = null;
	private Patch lowerEast = null;
	private Patch lowerCenterWest = null;
	private Patch lowerCenterEast = null;
	private Filler lowerFillerWest = null;
	private Filler lowerFillerEast = null;
	private Filler lowerWestFiller = null;
	private Filler lowerEastFiller = null;

	static String baseName;
	/**
	 * Milliseconds. setTransferInProgress delays an icon change when the previous transfer state
	 * is no older than this, and then waits a third of it (500 ms) before retrying.
	 */
	public final static int MESSAGE_DISPOSE_DELAY = 1500;
	/**
	 * Static, so every instance shares it. layoutComponents sets it to 73 + 161 = 234 pixels
	 * before calling setMapWidth, which uses it for the ScaleIndicator's height. The map and tab
	 * heights subtract it from the container height.
	 */
	private static Expression bottomMargin;
	
	Cruiser cruiser = null;
	IMessageWindow messageWindow;
	Message pendingMessage = null;
	Message shownMessage = null;
	Message queuedMessage = null;
	Message hoverMessage = null, altTooltip = null, skinTooltip = null;	// Messages of the link and tooltip listeners.
	Object tooltipSource = null;
	final CruiserSkin cruiserSkin = this;
	private boolean helpVisible = false;
	private java.util.prefs.Preferences prefsNode = null;
	/**
	 * The last map width applied by setMapWidth. It starts from the preference read in
	 * layoutComponents and is written back to preferences in dispose. setMapWidth skips re-adding
	 * the ScaleIndicator when the clamped width equals this value and the indicator already has a
	 * parent.
	 */
	int savedMapWidth;
	
	private ImageIcon placeholderIcon = null;
	private boolean transferInProgress = false;
	private InternetActivityListener internetListener = null;	// Listen to data transfer activity state changes.
	/**
	 * Created lazily by the first state change in setTransferInProgress and used only to schedule
	 * delayed icon changes.
	 */
	java.util.Timer transferTimer = null;
	TransferTimerTask transferState = null;
	/**
	 * Compared in setLocale, so a repeated request for the same locale does nothing.
	 */
	private java.util.Locale currentLocale = java.util.Locale.getDefault();
	/**
	 * Guarded by its own monitor in the add and remove methods and while the fire methods copy it.
	 * addSkinListener refuses duplicates, so each listener appears at most once.
	 */
	private java.util.ArrayList<gr.cydetro.cruiser.skin.SkinListener> skinListeners = new java.util.ArrayList<gr.cydetro.cruiser.skin.SkinListener>();
	private boolean newChannelsFound = false;	// When true the "all-channels" button of this.favoritesPanel is highlighted.
	boolean cruiserStarted = false;	// Becomes true once the cruiser has started.
	gr.cydetro.infoService.MessageConsumer helpConsumer = null;	// Forwards help messages to the message window (set by ButtonHelp).
	private java.util.HashMap<String, Object> componentsByName = new java.util.HashMap<String, Object>();	// Components added to the skin, by id.
	gr.cydetro.cruiser.skin.SkinEventHandler skinEventHandler = new gr.cydetro.cruiser.skin.SkinEventHandler();
	PropertyChangeListener propertyChangeListener = new PropertyRefreshListener(this);
	public static boolean skinFlag;

	/**
	 * Each entry is produced at class initialization by passing a literal through toChars and then
	 * decode. The members below pick entries by index for preference keys, resource paths, button
	 * labels and messages, so the order of this array must not change.
	 */
	private static String[] strings = {
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars(""))
	};

	static {
		// Static initializers run in textual order, so the strings array above is already filled
		// when this block runs. bottomMargin stays null until layoutComponents sets it.
		baseName = decode(toChars(""));
		bottomMargin = null;
	}
	
	public ClassicSkin(Cruiser cruiser) {
		// The platform look and feel is set before any component of the skin is made. A failure is
		// only printed, and the skin keeps whatever look and feel was current.
		try {
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		    e.printStackTrace();
		}

		// A null Cruiser is rejected before it is stored, since every later step reaches the
		// captain, the preferences and the main window through it.
		if (cruiser == null) {
			throw new IllegalArgumentException(strings[0]);
		}
		this.cruiser = cruiser;
		// No components are built here. layoutSkinVariation must be called before the skin is
		// shown or before its tab, channel or locale methods are used.
		restoreJoystick();
	}
	
	/**
	 * Notifies the cruiser after this skin has been painted.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// The cruiser receives the same Graphics only after super.paint has painted all the
		// children.
		cruiser.skinPaintFinished(g);
	}
	
	/**
	 * Overridden to return false since components of this skin overlap.
	 */
	@Override
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}
	
	/**
	 * Registers the data transfer listener, hides help and re-activates the joystick if enabled in the user preferences.
	 */
	private void restoreJoystick() {
		// Listen for any data transfer activity after this point.
		cruiser.getCaptain().addInternetActivityListener(getInternetListener());
		// This runs while helpButton and messageWindow are still null, which setHelpVisible
		// tolerates, so at this point it only records that help starts hidden.
		this.setHelpVisible(false);
		// Restore any joystick setting.
		java.util.prefs.Preferences prefs = cruiser.getUserPrefs();
		// The joystick flag defaults to false when no value is stored.
		boolean enableJoystick = prefs.getBoolean(strings[5], false);
		if (enableJoystick) {
			// The joystick is activated only when one exists. Otherwise the stored flag is cleared
			// and synced, so the next start does not try again.
			if (cruiser.getCaptain().getJoystickManager().joystickExists()) {
				cruiser.getCaptain().getJoystickManager().activate(10);
			} else {
				prefs.putBoolean(strings[5], false);
				try {
					// A failing sync is printed and ignored; the in-memory preference is already
					// false.
					prefs.sync();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void createComponents() {
		// The run level is read once from ToggleButtonSkin. At 0 the outer frame, tabbed pane,
		// locale panel, favorites panel and inner frames are built below; at any other level those
		// fields stay null.
		int runLevel = ToggleButtonSkin.runLevel;
		this.setOpaque(true);
		
		banner = new JLabel();
		banner.setPreferredSize(new Dimension(309, 44));
		banner.setHorizontalAlignment(JLabel.CENTER);

		bottomPanel = new ScaleIndicator(this);
		
		mapViewer = cruiser.getCaptain().getMapViewer();
		mapViewer.setBackground(new java.awt.Color(150, 173, 194));
		java.util.prefs.Preferences prefs = cruiser.getUserPrefs();
		// Mode 1 is chosen only at run level 0 with the coordinates preference on (it defaults to
		// true). Every other combination gives mode 2.
		boolean showCoordinates = prefs.getBoolean(strings[21], true);
		if (runLevel == 0 && showCoordinates) {
			mapViewer.setShowCoordinatesMode(1);
		} else {
			mapViewer.setShowCoordinatesMode(2);
		}
		boolean highQualityRendering = prefs.getBoolean(strings[56], true);
		mapViewer.setHighQualityRenderingEnabled(highQualityRendering);

		// The overview board copies the map viewer's background colour, so the colour must be set
		// on mapViewer first.
		overviewMapBoard = cruiser.getCaptain().getOverviewMapBoard();
		overviewMapBoard.getDrawPane().setBorder(null);
		overviewMapBoard.getDrawPane().setBackground(mapViewer.getBackground());
		overviewMapBoard.getDrawPane().getAuxiliaryShapesPane().setNorthSignVisible(false);
		overviewMapBoard.getDrawPane().getAuxiliaryShapesPane().setExternalViewColor(new java.awt.Color(255, 255, 255, 96));
		
		scaleRuler = new ScaleRuler();
		heightIndicator = new IndicatorHeight();

		textScroller = new TextScroller();
		textScroller.setForeground(java.awt.Color.white);
		textScroller.setFont(new java.awt.Font(strings[119], Font.PLAIN, 10));
		
		compassDial = new CompassDial(this);
		compassDial.change = 0.0069813174F;
		speedDial = new SpeedDial(this);
		speedDial.change = 0.02F;

		navigationPanel = new CompassPanel(this);
		
		// This is the black strip under the map that holds the dial displays, their decorations,
		// the scale ruler, the height indicator and the text scroller. layoutComponents lays it
		// out with its own ExplicitLayout.
		layoutPanel = new JPanel(new ExplicitLayout());
		layoutPanel.setOpaque(true);
		layoutPanel.setBackground(java.awt.Color.BLACK);
		
		// The side displays are obtained from the dials and are later added to layoutPanel rather
		// than to the skin.
		leftDisplay = compassDial.getDisplay();
		rightDisplay = speedDial.getDisplay();
		leftDecoration = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[117])));
		rightDecoration = new JLabel(new ImageIcon(this.getClass().getResource(strings[22])));

		flagButton = new ButtonFlag(this, strings[65], strings[63], strings[67], strings[61], 1004);
		arrowButton = new ButtonArrow(this, strings[20], strings[79], strings[45], strings[69], 1005);
		panButton = new ButtonPan(this, strings[95], strings[48], strings[112], strings[26], 1000);
		// The map starts in the pan tool, matching panButton being selected below. Each tool
		// button's id doubles as the map viewer's tool mode.
		mapViewer.setToolMode(panButton.getId());
		meterButton = new ButtonMeter(this, strings[31], strings[47], strings[86], strings[90], 1001);
		// The rectangle tool preference (default true) decides which of two sets of four strings
		// the shape button gets, and whether its id is 1006 or 1003.
		boolean isRectToolActive = cruiser.getUserPrefs().getBoolean(strings[51], true);
		rectangleCircleButton = new ButtonRectangleCircle(this,
				isRectToolActive ? strings[77] : strings[30],
				isRectToolActive ? strings[105] : strings[100], isRectToolActive ? strings[107] : strings[101], isRectToolActive ? strings[50] : strings[87], 
				isRectToolActive ? 1006 : 1003);
		panButton.setSelected(true);
		// Disable here buttons for tools that work only if there is an active channel.
		flagButton.setEnabled(false);
		arrowButton.setEnabled(false);
		meterButton.setEnabled(false);
		rectangleCircleButton.setEnabled(false);
		
		// The ButtonGroup keeps at most one of the five tool buttons selected, so choosing a tool
		// deselects the previous one.
		javax.swing.ButtonGroup toolButtonGroup = new javax.swing.ButtonGroup();
		toolButtonGroup.add(flagButton);
		toolButtonGroup.add(arrowButton);
		toolButtonGroup.add(panButton);
		toolButtonGroup.add(rectangleCircleButton);
		toolButtonGroup.add(meterButton);
		
		photoButton = new ButtonPhoto(this, strings[91], strings[84], strings[125], strings[35]);
		infoButton = new ButtonInfo(this, strings[39], strings[83], strings[80], strings[123], 2000);
		// The info switch starts off in the map viewer. setActiveChannel later selects infoButton
		// only when this switch is on.
		mapViewer.setSwitchState(infoButton.getId(), false);
		printButton = new ButtonPrint(this, strings[73], strings[34], strings[96], strings[62]);
		helpButton = new ButtonHelp(this, strings[60], strings[120], strings[37], strings[36]);
		// The button mirrors helpVisible, which the constructor has already set to false through
		// restoreJoystick.
		helpButton.setSelected(isHelpVisible());
		propertiesButton = new ButtonProperties(this, strings[104], strings[49], strings[70], strings[97]);
		
		closeButton = new ButtonWindowClose(this, strings[115], strings[58], strings[57], null);
		maximizeButton = new ButtonWindowMaximize(this, null);
		minimizeButton = new ButtonWindowMinimize(this, strings[46], strings[52], strings[24], null);
		northWestIcon = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[118])));
		northEastIcon = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[78])));
		leftButtonIcon = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[110])));
		leftButtonBorder = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[114])));
		rightButtonIcon = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[110])));
		rightButtonBorder = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[114])));
		propertiesIcon = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[94])));
		windowControlsIcon = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[64])));
		windowControlsEnd = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[66])));
		// Five tick images are made, one per tool slot. At run level 0 the first and last use
		// their own end images and the middle three share one image; at any other level all five
		// share that middle image.
		tickLabels = new JLabel[5];
		for (int i=0; i<tickLabels.length; ++i) {
			if (runLevel == 0 && i == 0) {
				tickLabels[i] = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[121])));
			} else {
				if (runLevel == 0 && i == tickLabels.length - 1) {
					tickLabels[i] = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[25])));
				} else {
					tickLabels[i] = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[44])));
				}
			}
		}
		signalIcon = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[53])));
		activityIcon = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[74])));
		transferIcon = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[103])));
		
		messageAnchor = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[116])));
		// The message popup is created with the skin. From now on setHelpVisible shows or hides
		// it.
		messageWindow = new PopupWindow(this);
		bottomLeftIcon = new JLabel(new ImageIcon(ClassicSkin.class.getResource(strings[33])));
		
		if (runLevel == 0) {
			// The repaint thread is created and given a priority but is not started here; it is
			// handed to the tabbed pane.
			java.lang.Thread thread = new Thread(new RepaintRunnable(this));
			thread.setPriority(Thread.NORM_PRIORITY);
			tabbedPane = new RetryTabbedPane(this, javax.swing.JTabbedPane.TOP, javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT, thread);
			tabbedPane.setOpaque(false);
			tabbedPane.setBorder(null);
			tabbedPane.setRequestFocusEnabled(false);
			tabbedPane.setFocusable(false);
			tabbedPane.addChangeListener(new TabSelectionListener(this));
			localeSelector = new LocalePanel(this);
			
			// The corner's resize zones form an 8-pixel band. The triangle (0,8),(8,8),(8,0) gets
			// the diagonal cursor, an 8-wide strip below it the west cursor, and an 8-high strip
			// to its right the north cursor. The Shape and Cursor arrays are parallel by index.
			ImageIcon northWestCornerIcon = new ImageIcon(this.getClass().getResource(strings[59]));
			Polygon northWestCornerDiagonalShape = new Polygon();
			northWestCornerDiagonalShape.addPoint(0, 8);
			northWestCornerDiagonalShape.addPoint(8, 8);
			northWestCornerDiagonalShape.addPoint(8, 0);
			northWestCorner = new Patch(
				northWestCornerIcon.getImage(),
				new java.awt.Shape[] {
					northWestCornerDiagonalShape,
					new java.awt.Rectangle(0, 8, 8, northWestCornerIcon.getIconHeight() - 8),
					new java.awt.Rectangle(8, 0, northWestCornerIcon.getIconWidth() - 8, 8)
				},
				new java.awt.Cursor[] {
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.NW_RESIZE_CURSOR),
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.W_RESIZE_CURSOR),
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.N_RESIZE_CURSOR)
				},
				this
			);
			// Patches built with null shapes and null cursors have no resize zone.
			westEdge = new Patch(
				new ImageIcon(this.getClass().getResource(strings[55])).getImage(),
				null,
				null,
				this
			);
			ImageIcon northEdgeWestIcon = new ImageIcon(this.getClass().getResource(strings[109]));
			// Only the top 8 rows, across the full image width, resize northwards.
			northEdgeWest = new Patch(
				northEdgeWestIcon.getImage(),
				new java.awt.Shape[] { new java.awt.Rectangle(0, 0, northEdgeWestIcon.getIconWidth(), 8) },
				new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.N_RESIZE_CURSOR) },
				this
			);
			ImageIcon northEdgeEastIcon = new ImageIcon(this.getClass().getResource(strings[27]));
			northEdgeEast = new Patch(
				northEdgeEastIcon.getImage(),
				new java.awt.Shape[] { new java.awt.Rectangle(0, 0, northEdgeEastIcon.getIconWidth(), 8) },
				new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.N_RESIZE_CURSOR) },
				this
			);
			ImageIcon northEastCornerIcon = new ImageIcon(this.getClass().getResource(strings[108]));
			// This mirrors the north-west corner. Its triangle and east strip start 8 pixels
			// before the last column: with a 40-wide image that is 40 - 1 - 8 = 31.
			Polygon northEastCornerDiagonalShape = new Polygon();
			northEastCornerDiagonalShape.addPoint(northEastCornerIcon.getIconWidth() - 1 - 8, 0);
			northEastCornerDiagonalShape.addPoint(northEastCornerIcon.getIconWidth() - 1 - 8, 8);
			northEastCornerDiagonalShape.addPoint(northEastCornerIcon.getIconWidth() - 1, 8);
			northEastCorner = new Patch(
				northEastCornerIcon.getImage(),
				new java.awt.Shape[] {
					northEastCornerDiagonalShape,
					new java.awt.Rectangle(0, 0, northEastCornerIcon.getIconWidth(), 8),
					new java.awt.Rectangle(northEastCornerIcon.getIconWidth() - 1 - 8, 0, 8, northEastCornerIcon.getIconHeight())
				},
				new java.awt.Cursor[] {
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.NE_RESIZE_CURSOR),
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.N_RESIZE_CURSOR),
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.E_RESIZE_CURSOR)
				},
				this
			);
			eastEdge = new Patch(
				new ImageIcon(this.getClass().getResource(strings[42])).getImage(),
				null,
				null,
				this
			);
			ImageIcon westEdgeLowerIcon = new ImageIcon(this.getClass().getResource(strings[43]));
			// The lower side edges use an 8-wide strip. On the west it starts at x = 0; on the
			// east it starts at width - 1 - 8.
			westEdgeLower = new Patch(
				westEdgeLowerIcon.getImage(),
				new java.awt.Shape[] { new java.awt.Rectangle(0, 0, 8, westEdgeLowerIcon.getIconHeight()) },
				new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.W_RESIZE_CURSOR) },
				this
			);
			ImageIcon eastEdgeLowerIcon = new ImageIcon(this.getClass().getResource(strings[68]));
			eastEdgeLower = new Patch(
				eastEdgeLowerIcon.getImage(),
				new java.awt.Shape[] { new java.awt.Rectangle(eastEdgeLowerIcon.getIconWidth() - 1 - 8, 0, 8, eastEdgeLowerIcon.getIconHeight()) },
				new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.E_RESIZE_CURSOR) },
				this
			);
			ImageIcon southWestEdgeIcon = new ImageIcon(this.getClass().getResource(strings[85]));
			southWestEdge = new Patch(
				southWestEdgeIcon.getImage(),
				new java.awt.Shape[] { new java.awt.Rectangle(0, 0, 8, southWestEdgeIcon.getIconHeight()) },
				new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.W_RESIZE_CURSOR) },
				this
			);
			ImageIcon southWestCornerIcon = new ImageIcon(this.getClass().getResource(strings[113]));
			Polygon southWestCornerDiagonalShape = new Polygon();
			// Bottom zones are measured from the last row. With a 40-high image, the triangle and
			// the bottom strip start at y = 40 - 1 - 8 = 31, and the west strip covers the 31 rows
			// above.
			southWestCornerDiagonalShape.addPoint(0, southWestCornerIcon.getIconHeight() - 1 - 8);
			southWestCornerDiagonalShape.addPoint(8, southWestCornerIcon.getIconHeight() - 1 - 8);
			southWestCornerDiagonalShape.addPoint(8, southWestCornerIcon.getIconHeight() - 1);
			southWestCorner = new Patch(
				southWestCornerIcon.getImage(),
				new java.awt.Shape[] {
					southWestCornerDiagonalShape,
					new java.awt.Rectangle(0, 0, 8, southWestCornerIcon.getIconHeight() - 1 - 8),
					new java.awt.Rectangle(0, southWestCornerIcon.getIconHeight() - 1 - 8, northEastCornerIcon.getIconWidth(), 8)
				},
				new java.awt.Cursor[] {
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.SW_RESIZE_CURSOR),
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.W_RESIZE_CURSOR),
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.S_RESIZE_CURSOR)
				},
				this
			);
			ImageIcon southCenterEdgeIcon = new ImageIcon(this.getClass().getResource(strings[82]));
			southCenterEdge = new Patch(
				southCenterEdgeIcon.getImage(),
				new java.awt.Shape[] { new java.awt.Rectangle(0, southCenterEdgeIcon.getIconHeight() - 1 - 8, southCenterEdgeIcon.getIconWidth(), 8) },
				new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.S_RESIZE_CURSOR) },
				this
			);
			// Unlike the other diagonals, this triangle uses fixed image coordinates, from (27,34)
			// down to (10,51), rather than offsets from the icon size.
			Polygon southEastEdgeDiagonalShape = new Polygon();
			southEastEdgeDiagonalShape.addPoint(27, 34);
			southEastEdgeDiagonalShape.addPoint(27, 51);
			southEastEdgeDiagonalShape.addPoint(10, 51);
			ImageIcon southEastEdgeIcon = new ImageIcon(this.getClass().getResource(strings[92]));
			southEastEdge = new Patch(
				southEastEdgeIcon.getImage(),
				new java.awt.Shape[] {
				    southEastEdgeDiagonalShape,
					new java.awt.Rectangle(southEastEdgeIcon.getIconWidth() - 1 - 8, 0, 8, southEastEdgeIcon.getIconHeight())
				},
				new java.awt.Cursor[] {
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.SE_RESIZE_CURSOR),
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.E_RESIZE_CURSOR)
				},
				this
			);
			ImageIcon southEastCornerIcon = new ImageIcon(this.getClass().getResource(strings[106]));
			Polygon southEastCornerDiagonalShape = new Polygon();
			// This triangle's corners are the last column and last row minus 8, so it covers the
			// bottom-right 8 by 8 pixels.
			southEastCornerDiagonalShape.addPoint(southEastCornerIcon.getIconWidth() - 1, southEastCornerIcon.getIconHeight() - 1 - 8);
			southEastCornerDiagonalShape.addPoint(southEastCornerIcon.getIconWidth() - 1 - 8, southEastCornerIcon.getIconHeight() - 1);
			southEastCornerDiagonalShape.addPoint(southEastCornerIcon.getIconWidth() - 1 - 8, southEastCornerIcon.getIconHeight() - 1 - 8);
			southEastCorner = new Patch(
				southEastCornerIcon.getImage(),
				new java.awt.Shape[] {
					southEastCornerDiagonalShape,
					new java.awt.Rectangle(southEastCornerIcon.getIconWidth() - 1 - 8, 0, 8, southEastCornerIcon.getIconHeight()),
					new java.awt.Rectangle(0, southEastCornerIcon.getIconHeight() - 1 - 8, southEastCornerIcon.getIconWidth(), 8)
				},
				new java.awt.Cursor[] {
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.SE_RESIZE_CURSOR),
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.E_RESIZE_CURSOR),
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.S_RESIZE_CURSOR)
				},
				this
			);
			
			// Each Filler takes an image and an orientation. The top ones give the north cursor on
			// their first 8 rows, the bottom ones give the south cursor on their last 8 rows, and
			// the side ones use 8-pixel columns. The west, east and mid north fillers load the
			// same resource.
			ImageIcon northFillerWestIcon = new ImageIcon(this.getClass().getResource(strings[40]));
			northFillerWest = new Filler(northFillerWestIcon.getImage(), SwingConstants.HORIZONTAL, new java.awt.Shape[] { new java.awt.Rectangle(0, 0, northFillerWestIcon.getIconWidth(), 8) }, new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.N_RESIZE_CURSOR) }, this);
			northFillerWestLower = new Filler(new ImageIcon(this.getClass().getResource(strings[71])).getImage(), SwingConstants.HORIZONTAL, null, null, this);
			ImageIcon northFillerIcon = new ImageIcon(this.getClass().getResource(strings[93]));
			northFiller = new Filler(northFillerIcon.getImage(), SwingConstants.HORIZONTAL, new java.awt.Shape[] { new java.awt.Rectangle(0, 0, northFillerIcon.getIconWidth(), 8) }, new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.N_RESIZE_CURSOR) }, this);
			ImageIcon northFillerEastIcon = new ImageIcon(this.getClass().getResource(strings[40]));
			northFillerEast = new Filler(northFillerEastIcon.getImage(), SwingConstants.HORIZONTAL, new java.awt.Shape[] { new java.awt.Rectangle(0, 0, northFillerEastIcon.getIconWidth(), 8) }, new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.N_RESIZE_CURSOR) }, this);
			northFillerMidLower = new Filler(new ImageIcon(this.getClass().getResource(strings[71])).getImage(), SwingConstants.HORIZONTAL, null, null, this);
			ImageIcon northFillerMidIcon = new ImageIcon(this.getClass().getResource(strings[40]));
			northFillerMid = new Filler(northFillerMidIcon.getImage(), SwingConstants.HORIZONTAL, new java.awt.Shape[] { new java.awt.Rectangle(0, 0, northFillerMidIcon.getIconWidth(), 8) }, new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.N_RESIZE_CURSOR) }, this);
			northFillerEastLower = new Filler(new ImageIcon(this.getClass().getResource(strings[71])).getImage(), SwingConstants.HORIZONTAL, null, null, this);
			ImageIcon westFillerIcon = new ImageIcon(this.getClass().getResource(strings[122]));
			westFiller = new Filler(westFillerIcon.getImage(), SwingConstants.VERTICAL, new java.awt.Shape[] { new java.awt.Rectangle(0, 0, 8, westFillerIcon.getIconHeight()) }, new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.W_RESIZE_CURSOR) }, this);
			ImageIcon eastFillerIcon = new ImageIcon(this.getClass().getResource(strings[111]));
			eastFiller = new Filler(eastFillerIcon.getImage(), SwingConstants.VERTICAL, new java.awt.Shape[] { new java.awt.Rectangle(eastFillerIcon.getIconWidth() - 1 - 8, 0, 8, eastFillerIcon.getIconHeight()) }, new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.E_RESIZE_CURSOR) }, this);
			southFillerWestLower = new Filler(new ImageIcon(this.getClass().getResource(strings[89])).getImage(), SwingConstants.HORIZONTAL, null, null, this);
			ImageIcon southFillerWestIcon = new ImageIcon(this.getClass().getResource(strings[102]));
			southFillerWest = new Filler(southFillerWestIcon.getImage(), SwingConstants.HORIZONTAL, new java.awt.Shape[] { new java.awt.Rectangle(0, southFillerWestIcon.getIconHeight() - 1 - 8, southFillerWestIcon.getIconWidth(), 8) }, new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.S_RESIZE_CURSOR) }, this);
			southFillerCenter = new Filler(new ImageIcon(this.getClass().getResource(strings[89])).getImage(), SwingConstants.HORIZONTAL, null, null, this);
			ImageIcon southFillerEastIcon = new ImageIcon(this.getClass().getResource(strings[102]));
			southFillerEast = new Filler(southFillerEastIcon.getImage(), SwingConstants.HORIZONTAL, new java.awt.Shape[] { new java.awt.Rectangle(0, southFillerEastIcon.getIconHeight() - 1 - 8, southFillerEastIcon.getIconWidth(), 8) }, new java.awt.Cursor[] { java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.S_RESIZE_CURSOR) }, this);

			favoritesPanel = new PanelFavorites(this);			

			// The inner and lower patches and fillers use the short constructors with no shapes or
			// cursors, so they have no resize zones.
			innerNorthWest = new Patch(new ImageIcon(this.getClass().getResource(strings[23])).getImage());
			innerNorthEast = new Patch(new ImageIcon(this.getClass().getResource(strings[124])).getImage());
			innerSouthWest = new Patch(new ImageIcon(this.getClass().getResource(strings[29])).getImage());
			innerSouthEast = new Patch(new ImageIcon(this.getClass().getResource(strings[19])).getImage());
			innerNorthFillerWest = new Filler(new ImageIcon(this.getClass().getResource(strings[99])).getImage(), SwingConstants.HORIZONTAL);
			innerNorthFillerEast = new Filler(new ImageIcon(this.getClass().getResource(strings[32])).getImage(), SwingConstants.HORIZONTAL);
			innerWestFiller = new Filler(new ImageIcon(this.getClass().getResource(strings[81])).getImage(), SwingConstants.VERTICAL);
			innerEastFiller = new Filler(new ImageIcon(this.getClass().getResource(strings[75])).getImage(), SwingConstants.VERTICAL);

			lowerWest = new Patch(new ImageIcon(this.getClass().getResource(strings[88])).getImage());
			lowerEast = new Patch(new ImageIcon(this.getClass().getResource(strings[28])).getImage());
			lowerCenterWest = new Patch(new ImageIcon(this.getClass().getResource(strings[54])).getImage());
			lowerCenterEast = new Patch(new ImageIcon(this.getClass().getResource(strings[41])).getImage());
			lowerFillerWest = new Filler(new ImageIcon(this.getClass().getResource(strings[98])).getImage(), SwingConstants.HORIZONTAL);
			lowerFillerEast = new Filler(new ImageIcon(this.getClass().getResource(strings[76])).getImage(), SwingConstants.HORIZONTAL);
			lowerWestFiller = new Filler(new ImageIcon(this.getClass().getResource(strings[38])).getImage(), SwingConstants.VERTICAL);
			lowerEastFiller = new Filler(new ImageIcon(this.getClass().getResource(strings[72])).getImage(), SwingConstants.VERTICAL);
		}
	}
	
	private void layoutComponents() {
		// Each layout pass replaces the skin's layout manager with a fresh ExplicitLayout.
		ExplicitLayout layoutManager = new ExplicitLayout();
		this.setLayout(layoutManager);

		java.util.prefs.Preferences prefs = cruiser.getUserPrefs();
		// The skin starts at the saved width and height, falling back to the preferred 1024 x 768.
		// This size must be set before setMapWidth, which clamps against getWidth().
		this.setSize(
			prefs.getInt(strings[11], this.getPreferredSize().width),
			prefs.getInt(strings[10], this.getPreferredSize().height)
		);
		
		// This is the height of the dial displays. Twice it plus 5 (29 pixels) is the height of
		// layoutPanel under the map.
		int margin = 12;

		// Each ExplicitConstraints gives x, y, width, height and two alignment fractions: 1 places
		// the given x or y at the right or bottom edge, and 0.5 at the centre. Here the right
		// display's bottom-right corner sits at the panel's bottom-right, 100 wide and 12 high.
		layoutPanel.add(rightDisplay, new ExplicitConstraints(rightDisplay, ContainerEF.right(layoutPanel), ContainerEF.bottom(layoutPanel), MathEF.constant(100), MathEF.constant(margin), 1, 1, true, true));
		// Each decoration sits 2 pixels outside its display and is centred on it vertically.
		layoutPanel.add(rightDecoration, new ExplicitConstraints(rightDecoration, ComponentEF.left(rightDisplay).subtract(2), ComponentEF.centerY(rightDisplay), null, null, 1, 0.5f, true, true));
		layoutPanel.add(leftDisplay, new ExplicitConstraints(leftDisplay, ContainerEF.left(layoutPanel), ContainerEF.bottom(layoutPanel), MathEF.constant(100), MathEF.constant(margin), 0, 1, true, true));
		layoutPanel.add(leftDecoration, new ExplicitConstraints(leftDecoration, ComponentEF.right(leftDisplay).add(2), ComponentEF.centerY(leftDisplay), null, null, 0, 0.5f, true, true));
		layoutPanel.add(scaleRuler, new ExplicitConstraints(scaleRuler, ContainerEF.left(layoutPanel), ContainerEF.top(layoutPanel).add(1), null, null, 0, 0, true, true));
		layoutPanel.add(heightIndicator, new ExplicitConstraints(heightIndicator, ContainerEF.right(layoutPanel), ComponentEF.top(scaleRuler), MathEF.constant(100), ComponentEF.height(scaleRuler), 1, 0, true, true));
		// The scroller is centred and as wide as the panel minus twice the wider of the ruler and
		// the height indicator, so it never runs under either. For example, a 664-wide panel with
		// widths 120 and 100 leaves 664 - 240 = 424.
		layoutPanel.add(textScroller, new ExplicitConstraints(textScroller, ContainerEF.centerX(layoutPanel), ComponentEF.top(heightIndicator), ContainerEF.width(layoutPanel).subtract(MathEF.max(ComponentEF.width(scaleRuler), ComponentEF.width(heightIndicator)).multiply(2)), null, 0.5f, 0, true, true));

		bottomMargin = MathEF.constant(73).add(MathEF.constant(161));
		// The map width defaults to 700 when no value is stored.
		this.savedMapWidth = this.getPrefs().getInt(strings[15], 700);
		this.setMapWidth(savedMapWidth);	// Updates the bottomPanel's position as well.
		// The map sits at x = 30, y = 73. Its width ends 6 pixels before the ScaleIndicator, whose
		// left edge setMapWidth puts at the map width. Its height is the skin height minus 234 +
		// 12 + 12 + 5. At 700 and a 768-high skin the map is 700 - 36 = 664 by 768 - 263 = 505.
		Expression mapX = MathEF.constant(30);
		Expression mapY = MathEF.constant(67 + 6);
		Expression mapWidthExpr = ComponentEF.left(bottomPanel).subtract(30).subtract(6);
		Expression mapHeightExpr = ContainerEF.height(this).subtract(bottomMargin).subtract(margin).subtract(12).subtract(5);
		Expression mapRight = mapX.add(mapWidthExpr);
		Expression mapBottom = mapY.add(mapHeightExpr);
		// This is the map's centre, but never left of x = 300. With a 664-wide map it is 30 + 332
		// = 362. The north filler, south centre edge, navigation panel and tool buttons are all
		// placed from it.
		Expression mapCenterX = MathEF.max(mapX.add(MathEF.divide(mapWidthExpr, 2)), MathEF.constant(300));
		add(this.mapViewer, new ExplicitConstraints(this.mapViewer, mapX, mapY, mapWidthExpr, mapHeightExpr, 0, 0, true, true));
		overviewMapBoard.setPreferredSize(new Dimension(87, 76));
		add(overviewMapBoard, new ExplicitConstraints(overviewMapBoard, ContainerEF.left(this).add(36), ContainerEF.bottom(this).subtract(9), null, null, 0, 1, true, true));
		// An index passed to add sets paint order: a lower index is painted over a higher one.
		// Each index must not exceed the number of components already added, so these add calls
		// must keep their order. Expressions may name components that are added later, because
		// they are evaluated when the layout runs.
		add(compassDial, new ExplicitConstraints(compassDial, ComponentEF.left(navigationPanel), ContainerEF.bottom(this).subtract(80), null, null, 1, 1, true, true), 1);
		add(speedDial, new ExplicitConstraints(speedDial, ComponentEF.right(navigationPanel), ComponentEF.top(compassDial), null, null, 0, 0, true, true), 2);
		// The corner icons align with the dials' outer top corners: northWestIcon's left with
		// compassDial's left, and northEastIcon's right with speedDial's right.
		add(northWestIcon, new ExplicitConstraints(northWestIcon, ComponentEF.left(compassDial), ComponentEF.top(compassDial), null, null, 1, 0, true, true), 3);
		add(northEastIcon, new ExplicitConstraints(northEastIcon, ComponentEF.right(speedDial), ComponentEF.top(speedDial), null, null, 0, 0, true, true), 4);
	
		// iMax is ceil(2.5) = 3 slots left of centre. With 48-pixel slots and a 28-pixel offset,
		// the flag button starts at mapCenterX - 144 + 28 = mapCenterX - 116. The other four tools
		// chain to its right on the same top edge.
		int iMax = (int)Math.ceil(2.5);
		final int buttonSize = 48;
		int toolButtonLeftMargin = buttonSize / 2 + 4;
		add(flagButton, new ExplicitConstraints(flagButton, mapCenterX.subtract(iMax * buttonSize).add(toolButtonLeftMargin), ContainerEF.bottom(this).subtract(137), null, null, 0, 1, true, true), 6);
		add(arrowButton, new ExplicitConstraints(arrowButton, ComponentEF.right(flagButton), ComponentEF.top(flagButton), null, null, 0, 0, true, true), 7);
		add(panButton, new ExplicitConstraints(panButton, ComponentEF.right(arrowButton), ComponentEF.top(flagButton), null, null, 0, 0, true, true), 8);
		add(meterButton, new ExplicitConstraints(meterButton, ComponentEF.right(panButton), ComponentEF.top(flagButton), null, null, 0, 0, true, true), 9);
		add(rectangleCircleButton, new ExplicitConstraints(rectangleCircleButton, ComponentEF.right(meterButton), ComponentEF.top(flagButton), null, null, 0, 0, true, true), 10);
		// Help and info start at the map's left edge, with their bottom 110 pixels above the skin
		// bottom. Photo is right-aligned to the map's right edge, and print ends where photo
		// starts.
		add(helpButton, new ExplicitConstraints(helpButton, mapX, ContainerEF.bottom(this).subtract(50 + 60), null, null, 0, 1, true, true));
		add(leftButtonIcon, new ExplicitConstraints(leftButtonIcon, ComponentEF.left(helpButton), ComponentEF.top(helpButton), null, null, 0, 0, true, true));
		add(infoButton, new ExplicitConstraints(infoButton, ComponentEF.right(helpButton), ComponentEF.top(helpButton), null, null, 0, 0, true, true));
		add(leftButtonBorder, new ExplicitConstraints(leftButtonBorder, ComponentEF.left(infoButton), ComponentEF.top(infoButton), null, null, 0, 0, true, true));
		add(printButton, new ExplicitConstraints(printButton, ComponentEF.left(photoButton), ComponentEF.top(helpButton), null, null, 1, 0, true, true), 11);
		add(rightButtonIcon, new ExplicitConstraints(rightButtonIcon, ComponentEF.left(printButton), ComponentEF.top(printButton), null, null, 0, 0, true, true), 12);
		add(photoButton, new ExplicitConstraints(photoButton, mapRight, ComponentEF.top(helpButton), null, null, 1, 0, true, true), 13);
		add(rightButtonBorder, new ExplicitConstraints(rightButtonBorder, ComponentEF.left(photoButton), ComponentEF.top(photoButton), null, null, 0, 0, true, true), 14);
		// The properties button's right edge is 24 pixels in from the skin's right edge.
		add(propertiesButton, new ExplicitConstraints(propertiesButton, ContainerEF.width(this).subtract(24), ComponentEF.top(helpButton), null, null, 1, 0, true, true), 15);
		add(propertiesIcon, new ExplicitConstraints(propertiesIcon, ComponentEF.left(propertiesButton), ComponentEF.top(propertiesButton), null, null, 0, 0, true, true), 16);
		// The window controls chain right to left. The control strip ends 16 pixels in from the
		// right; close, maximize, minimize and the strip's end cap each end where the previous one
		// starts.
		add(windowControlsIcon, new ExplicitConstraints(windowControlsIcon, ContainerEF.right(this).subtract(16), ContainerEF.top(this).add(12), null, null, 1, 0, true, true));
		add(closeButton, new ExplicitConstraints(closeButton, ComponentEF.left(windowControlsIcon), ComponentEF.top(windowControlsIcon), null, null, 1, 0, true, true));
		add(maximizeButton, new ExplicitConstraints(maximizeButton, ComponentEF.left(closeButton), ComponentEF.top(closeButton), null, null, 1, 0, true, true));
		add(minimizeButton, new ExplicitConstraints(minimizeButton, ComponentEF.left(maximizeButton), ComponentEF.top(closeButton), null, null, 1, 0, true, true));
		add(windowControlsEnd, new ExplicitConstraints(windowControlsEnd, ComponentEF.left(minimizeButton), ComponentEF.top(windowControlsIcon), null, null, 1, 0, true, true));
		
		// Tick i sits at mapCenterX - (3 - i) * 48 + 28, level with the tool buttons' top. That
		// runs from mapCenterX - 116 for i = 0 to mapCenterX + 76 for i = 4, at indices 17 to 21.
		for (int i=0; i<tickLabels.length; ++i) {
			add(tickLabels[i], new ExplicitConstraints(tickLabels[i], mapCenterX.subtract((iMax - i) * buttonSize).add(toolButtonLeftMargin), ComponentEF.top(arrowButton), null, null, 0, 0, true, true), 17 + i);
		}
		
		// layoutPanel runs under the map at mapBottom, as wide as the map and 29 pixels high.
		add(layoutPanel, new ExplicitConstraints(layoutPanel, mapX, mapBottom, mapWidthExpr, MathEF.constant(margin * 2 + 5), 0, 0, true, true), 23);
		// The activity icon sits 62 pixels from the left and 5 from the top. The message anchor
		// ends where it starts, and the signal icon ends where the anchor starts.
		add(activityIcon, new ExplicitConstraints(activityIcon, ContainerEF.left(this).add(64-2), ContainerEF.top(this).add(5), null, null, 0, 0, true, true));
		add(messageAnchor, new ExplicitConstraints(messageAnchor, ComponentEF.left(activityIcon), ComponentEF.top(activityIcon), null, null, 1, 0, true, true));
		add(signalIcon, new ExplicitConstraints(signalIcon, ComponentEF.left(messageAnchor), ComponentEF.top(messageAnchor), null, null, 1, 0, true, true));
		add(bottomLeftIcon, new ExplicitConstraints(bottomLeftIcon, ContainerEF.left(this).add(27), ContainerEF.bottom(this).subtract(6), null, null, 0, 1, true, true));
		// The tab pane's right edge is 30 pixels in from the right, and its left edge is 6 pixels
		// past the ScaleIndicator's right edge, so widening the map narrows the tabs. Its height
		// is the skin height minus 234.
		add(tabbedPane, new ExplicitConstraints(tabbedPane, ContainerEF.width(this).subtract(MathEF.constant(30)), MathEF.constant(67+6), ContainerEF.width(this).subtract(30).subtract(ComponentEF.right(bottomPanel)).subtract(6), ContainerEF.height(this).subtract(bottomMargin), 1, 0, true, true));
		// The locale panel ends at the tabs' right edge, 24 pixels above their top. Index 0 puts
		// it above every other child.
		add(localeSelector, new ExplicitConstraints(localeSelector, ComponentEF.right(tabbedPane), ComponentEF.top(tabbedPane).subtract(24), null, null, 1, 0, true, true), 0);
		// The navigation panel is 168 by 124, centred on mapCenterX + 3 and 24 pixels below the
		// top of the south centre edge. The dials are placed beside it.
		add(navigationPanel, new ExplicitConstraints(navigationPanel, mapCenterX.add(3), ComponentEF.top(southCenterEdge).add(24), MathEF.constant(168), MathEF.constant(124), 0.5f, 0f, true, true), 5);
		// The outer frame puts corners at the container corners and edges beside them. Each
		// filler's width or height is the gap between its neighbours (left of the next minus right
		// of the previous), so the frame stretches with the skin.
		add(northWestCorner, new ExplicitConstraints(northWestCorner, ContainerEF.left(this), ContainerEF.top(this), null, null, 0, 0, true, true));
		add(westEdge, new ExplicitConstraints(westEdge, ComponentEF.left(northWestCorner), ComponentEF.bottom(northWestCorner), null, null, 0, 0, true, true));
		add(northFillerWest, new ExplicitConstraints(northFillerWest, ComponentEF.right(northWestCorner), ContainerEF.top(this), ComponentEF.left(northEdgeWest).subtract(ComponentEF.right(northWestCorner)), null, 0, 0, true, true));
		add(northFillerWestLower, new ExplicitConstraints(northFillerWestLower, ComponentEF.left(northFillerWest), ComponentEF.bottom(northFillerWest), ComponentEF.width(northFillerWest), null, 0, 0, true, true));
		// The north edge pieces flank northFiller, which is 300 wide and centred on mapCenterX:
		// northEdgeWest ends where it starts, and northEdgeEast begins where it ends.
		add(northEdgeWest, new ExplicitConstraints(northEdgeWest, ComponentEF.left(northFiller), ContainerEF.top(this), null, null, 1, 0, true, true), 29);
		add(northFiller, new ExplicitConstraints(northFiller, mapCenterX, ContainerEF.top(this), MathEF.constant(300), null, 0.5f, 0, true, true), 30);
		add(northEdgeEast, new ExplicitConstraints(northEdgeEast, ComponentEF.right(northFiller), ContainerEF.top(this), null, null, 0, 0, true, true), 31);
		// northFillerEast reaches only to the ScaleIndicator's left edge, and northFillerMid
		// covers the rest up to the north-east corner. Each one has a lower filler of the same
		// width directly beneath it.
		add(northFillerEast, new ExplicitConstraints(northFillerEast, ComponentEF.right(northEdgeEast), ContainerEF.top(this), ComponentEF.left(bottomPanel).subtract(ComponentEF.right(northEdgeEast)), null, 0, 0, true, true));
		add(northFillerMidLower, new ExplicitConstraints(northFillerMidLower, ComponentEF.left(northFillerEast), ComponentEF.bottom(northFillerEast), ComponentEF.width(northFillerEast), null, 0, 0, true, true));
		add(northFillerMid, new ExplicitConstraints(northFillerMid, ComponentEF.right(northFillerEast), ContainerEF.top(this), ComponentEF.left(northEastCorner).subtract(ComponentEF.right(northFillerEast)), null, 0, 0, true, true));
		add(northFillerEastLower, new ExplicitConstraints(northFillerEastLower, ComponentEF.left(northFillerMid), ComponentEF.bottom(northFillerMid), ComponentEF.width(northFillerMid), null, 0, 0, true, true));
		add(northEastCorner, new ExplicitConstraints(northEastCorner, ContainerEF.right(this), ContainerEF.top(this), null, null, 1, 0, true, true));
		add(eastEdge, new ExplicitConstraints(eastEdge, ComponentEF.left(northEastCorner), ComponentEF.bottom(northEastCorner), null, null, 0, 0, true, true));
		// The west filler spans from the bottom of the west edge to the top of the lower west
		// edge. The east filler copies its top and height so both sides match.
		add(westFiller, new ExplicitConstraints(westFiller, ContainerEF.left(this), ComponentEF.bottom(westEdge), null, ComponentEF.top(westEdgeLower).subtract(ComponentEF.bottom(westEdge)), 0, 0, true, true));
		add(eastFiller, new ExplicitConstraints(eastFiller, ContainerEF.right(this), ComponentEF.top(westFiller), null, ComponentEF.height(westFiller), 1, 0, true, true));
		// The lower side edges end where the south-west edge begins, both bottom-aligned to its
		// top.
		add(westEdgeLower, new ExplicitConstraints(westEdgeLower, ContainerEF.left(this), ComponentEF.top(southWestEdge), null, null, 0, 1, true, true));
		add(eastEdgeLower, new ExplicitConstraints(eastEdgeLower, ContainerEF.right(this), ComponentEF.top(southWestEdge), null, null, 1, 1, true, true));
		add(southWestEdge, new ExplicitConstraints(southWestEdge, ComponentEF.left(southWestCorner), ComponentEF.top(southWestCorner), null, null, 0, 1, true, true));
		add(southWestCorner, new ExplicitConstraints(southWestCorner, ContainerEF.left(this), ContainerEF.bottom(this), null, null, 0, 1, true, true));
		add(southFillerWestLower, new ExplicitConstraints(southFillerWestLower, ComponentEF.left(southFillerWest), ComponentEF.top(southFillerWest), ComponentEF.width(southFillerWest), null, 0, 1, true, true));
		add(southFillerWest, new ExplicitConstraints(southFillerWest, ComponentEF.right(southWestCorner), ContainerEF.bottom(this), ComponentEF.left(southCenterEdge).subtract(ComponentEF.right(southWestCorner)), null, 0, 1, true, true));
		// The south centre edge is centred on mapCenterX at the bottom, and the south fillers
		// stretch from it to the corners.
		add(southCenterEdge, new ExplicitConstraints(southCenterEdge, mapCenterX, ContainerEF.bottom(this), null, null, 0.5f, 1, true, true), 24);
		// This filler takes southFillerEast's left and top, but its width is the gap from the
		// south centre edge to the south-east edge. The favorites bar is placed relative to it.
		add(southFillerCenter, new ExplicitConstraints(southFillerCenter, ComponentEF.left(southFillerEast), ComponentEF.top(southFillerEast), ComponentEF.left(southEastEdge).subtract(ComponentEF.right(southCenterEdge)), null, 0, 1, true, true), 25);
		add(southFillerEast, new ExplicitConstraints(southFillerEast, ComponentEF.right(southCenterEdge), ContainerEF.bottom(this), ComponentEF.left(southEastCorner).subtract(ComponentEF.right(southCenterEdge)), null, 0, 1, true, true));
		add(southEastEdge, new ExplicitConstraints(southEastEdge, ContainerEF.right(this), ComponentEF.top(southEastCorner), null, null, 1, 1, true, true), 26);
		add(southEastCorner, new ExplicitConstraints(southEastCorner, ContainerEF.right(this), ContainerEF.bottom(this), null, null, 1, 1, true, true));

		// This adds the favorites bar at index 27, which is only valid once at least 27 components
		// have been added, so it must follow the frame pieces above.
		this.layoutFavoritesBar(0);

		// The inner frame outlines the map column, from the west edge's right to the
		// ScaleIndicator's left and down to the top of the south-west edge. Its fillers span
		// between the four inner corners.
		add(innerNorthWest, new ExplicitConstraints(innerNorthWest, ComponentEF.right(westEdge), ComponentEF.bottom(westEdge), null, null, 0f, 0f, true, true));
		add(innerNorthEast, new ExplicitConstraints(innerNorthEast, ComponentEF.left(bottomPanel), ComponentEF.top(innerNorthWest), null, null, 1f, 0f, true, true));
		add(innerSouthWest, new ExplicitConstraints(innerSouthWest, ComponentEF.left(innerNorthWest), ComponentEF.top(southWestEdge), null, null, 0f, 1f, true, true));
		add(innerSouthEast, new ExplicitConstraints(innerSouthEast, ComponentEF.left(innerNorthEast), ComponentEF.top(innerSouthWest), null, null, 0f, 0f, true, true));
		add(innerNorthFillerWest, new ExplicitConstraints(innerNorthFillerWest, ComponentEF.right(innerNorthWest), ComponentEF.top(innerNorthWest), ComponentEF.left(innerNorthEast).subtract(ComponentEF.right(innerNorthWest)), null, 0f, 0f, true, true));
		add(innerNorthFillerEast, new ExplicitConstraints(innerNorthFillerEast, ComponentEF.right(innerSouthWest), ComponentEF.top(innerSouthWest), ComponentEF.left(innerSouthEast).subtract(ComponentEF.right(innerSouthWest)), null, 0f, 0f, true, true));
		add(innerWestFiller, new ExplicitConstraints(innerWestFiller, ComponentEF.left(innerNorthWest), ComponentEF.bottom(innerNorthWest), null, ComponentEF.top(innerSouthWest).subtract(ComponentEF.bottom(innerNorthWest)), 0f, 0f, true, true));
		add(innerEastFiller, new ExplicitConstraints(innerEastFiller, ComponentEF.left(innerNorthEast), ComponentEF.bottom(innerNorthEast), null, ComponentEF.top(innerSouthEast).subtract(ComponentEF.bottom(innerNorthEast)), 0f, 0f, true, true));
		
		// The lower frame outlines the column from the ScaleIndicator's right edge to the east
		// edge, from below the north-east edge down to the south-east edge.
		add(lowerWest, new ExplicitConstraints(lowerWest, ComponentEF.right(bottomPanel), ComponentEF.bottom(eastEdge), null, null, 0f, 0f, true, true));
		add(lowerEast, new ExplicitConstraints(lowerEast, ComponentEF.left(eastEdge), ComponentEF.top(lowerWest), null, null, 1f, 0f, true, true));
		add(lowerCenterWest, new ExplicitConstraints(lowerCenterWest, ComponentEF.left(lowerWest), ComponentEF.top(southEastEdge), null, null, 0f, 1f, true, true));
		add(lowerCenterEast, new ExplicitConstraints(lowerCenterEast, ComponentEF.left(lowerEast), ComponentEF.top(lowerCenterWest), null, null, 0f, 0f, true, true));
		add(lowerFillerWest, new ExplicitConstraints(lowerFillerWest, ComponentEF.right(lowerWest), ComponentEF.top(lowerWest), ComponentEF.left(lowerEast).subtract(ComponentEF.right(lowerWest)), null, 0f, 0f, true, true));
		add(lowerFillerEast, new ExplicitConstraints(lowerFillerEast, ComponentEF.right(lowerCenterWest), ComponentEF.top(lowerCenterWest), ComponentEF.left(lowerCenterEast).subtract(ComponentEF.right(lowerCenterWest)), null, 0f, 0f, true, true));
		add(lowerWestFiller, new ExplicitConstraints(lowerWestFiller, ComponentEF.left(lowerWest), ComponentEF.bottom(lowerWest), null, ComponentEF.top(lowerCenterWest).subtract(ComponentEF.bottom(lowerWest)), 0f, 0f, true, true));
		add(lowerEastFiller, new ExplicitConstraints(lowerEastFiller, ComponentEF.left(lowerEast), ComponentEF.bottom(lowerEast), null, ComponentEF.top(lowerCenterEast).subtract(ComponentEF.bottom(lowerEast)), 0f, 0f, true, true));
	}
	
	private void addListeners() {
		// This must run after createComponents and layoutComponents, since it reaches mapViewer,
		// overviewMapBoard, messageAnchor and northFiller. Each listener is given the skin.
		mapViewer.addMapViewerListener(new MapViewerListener(this));
		mapViewer.getMapBoard().getDrawPane().addMapBoardActionListener(new MapBoardClickListener(this));
		this.addComponentListener(new ComponentResizeListener(this));
		cruiser.getCaptain().getChannelRepository().addChannelRepositoryListener(new ChannelRepositoryListener(this));
		overviewMapBoard.getDrawPane().addMouseListener(new DrawPaneMouseListener(this));
		mapViewer.addMapViewerListener(new MapViewerRefreshListener(this));
		messageAnchor.addMouseListener(new MessageAnchorMouseListener(this));
		
		northFiller.addMouseListener(new FillerMouseListener(this));
	}

	final String[] getCopyrightNotices() {
		// Collects the notices of the visible layers of the active region, in layer order and
		// without duplicates, keeping the order in which they were first seen. It returns null
		// rather than an empty array when no map is loaded or no notice is found.
		java.util.ArrayList<String> copyrightNotices = new java.util.ArrayList<String>();
		Map map = mapViewer.getMap();
		if (map != null) {
			Layer[] layers = map.getActiveRegion().getLayersOrdered();
			for (int i=0; i<layers.length; ++i) {
				String copyrightNotice = null;
				if (mapViewer.getViewingParameters(layers[i]).isVisible()) {
					// For a multi-representation layer, the representation chosen for the current
					// scale supplies the notice. When there is no such representation, or it has
					// no notice, the layer's own notice is used.
					if (layers[i] instanceof MultipleRepresentationLayer) {
						Layer layerReps = ((MultipleRepresentationLayer)layers[i]).getRepresentationByScale(mapViewer.getScaleInUPP());
						if (layerReps != null) {
							copyrightNotice = layerReps.getCopyrightNotice();
						}
						if (copyrightNotice == null) {
							copyrightNotice = layers[i].getCopyrightNotice();
						}
					} else {
						copyrightNotice = layers[i].getCopyrightNotice();
					}
					// Blank notices are skipped. A notice that contains the delimiter string is
					// split on that delimiter, and each token is added once.
					if (copyrightNotice != null && copyrightNotice.trim().length() > 0) {
						if (copyrightNotice.contains("")) {
							StringTokenizer tokens = new StringTokenizer(copyrightNotice, "", false);
							String token = null;
							while (tokens.hasMoreTokens()) {
								token = tokens.nextToken();
								if (!copyrightNotices.contains(token)) {
									copyrightNotices.add(token);
								}
							}
						} else if (!copyrightNotices.contains(copyrightNotice)) {
							copyrightNotices.add(copyrightNotice);
						}
					}
				}
			}
		}
		if (copyrightNotices.size() > 0) {
			return copyrightNotices.toArray(new String[copyrightNotices.size()]);
		} else {
			return null;
		}
	}
	
	public void layoutSkinVariation(Captain captain, String variation) {
		// A null or unknown variation is only reported on standard error; the single known layout
		// is built anyway.
		if (variation == null || !variation.equals(strings[6])) {
			System.err.println(strings[18] + variation + strings[17] + this.getClass().getName());
		}

		// compassDial is non-null only after an earlier build, so a rebuild first runs dispose,
		// which saves the bounds and the map width.
		if (compassDial != null) {
			this.dispose();
		}
		// The order matters: layout needs the created components, the listeners need the laid-out
		// viewer and boards, and postLayout runs last.
		this.createComponents();
		this.layoutComponents();
		this.addListeners();
		this.postLayout();
	}

	private void postLayout() {
	}

	public String getSkinName() {
		return strings[7];
	}

	@Override
	public Dimension getMinimumSize() {
		// 800 x 600 is the smallest size; the preferred 1024 x 768 is also the fallback size in
		// layoutComponents when no size is stored.
		return new Dimension(800, 600);
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(1024, 768);
	}

	@Override
	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public String[] getSkinVariations() {
		// Only one variation is offered, and layoutSkinVariation compares against this same entry.
		return new String[] { strings[6] };
	}

	public void dispose() {
		// Stops listening for transfer activity. It then saves the frame's bounds unless the frame
		// is maximized, and always saves the map width and flushes the skin's preference node.
		cruiser.getCaptain().removeDataActivityListener(this.getInternetListener());
		// The main window is cast to JFrame; any other window type makes this throw
		// ClassCastException.
		javax.swing.JFrame frame = (javax.swing.JFrame)cruiser.getMainWindow();
		java.awt.Rectangle bounds = frame.getBounds();

		java.awt.Dimension max = Toolkit.getDefaultToolkit().getScreenSize();
		boolean frameMaximized;
		// Outside Mac the extended state decides. On Mac a frame at (0,0) exactly the screen size
		// counts as maximized, for example bounds 0, 0, 1440, 900 on a 1440 x 900 screen.
		if (!isMac()) {
			frameMaximized = (frame.getExtendedState() == javax.swing.JFrame.MAXIMIZED_BOTH);
		} else {
			frameMaximized = bounds.x == 0 && bounds.y == 0 && bounds.width == max.width && bounds.height == max.height; 
		}
		if (!frameMaximized) {
			java.util.prefs.Preferences prefs = cruiser.getUserPrefs();
			prefs.putInt(strings[13], bounds.x);
			prefs.putInt(strings[8], bounds.y);
			prefs.putInt(strings[11], bounds.width);
			prefs.putInt(strings[10], bounds.height);
			// On Mac the same bounds are also written under the skin's own node, with separate
			// keys.
			if (isMac()) {
				java.util.prefs.Preferences nodePrefs = getPrefs().node(strings[2]);
				nodePrefs.putInt(strings[9], bounds.x);
				nodePrefs.putInt(strings[12], bounds.y);
				nodePrefs.putInt(strings[16], bounds.width);
				nodePrefs.putInt(strings[14], bounds.height);
			}
		}
		// Save panel width.
		getPrefs().putInt(strings[15], savedMapWidth);
		try {
			// A backing store failure is printed and not rethrown.
			getPrefs().flush();
		} catch (java.util.prefs.BackingStoreException e) {
			e.printStackTrace();
		}
	}

	public synchronized void addComponent(String treeNodeLabel, String metadata, Object component) {
		// Tabs added here are not recorded in componentsByName, so the id-based methods cannot
		// find them. The component must be a Component, or the cast fails.
		tabbedPane.addTab(treeNodeLabel, null, (Component)component, metadata);
	}

	public synchronized void addComponent(String treeNodeLabel, String metadata, Object component, int index) {
		// insertTab needs an index between 0 and the current tab count; otherwise JTabbedPane
		// throws IndexOutOfBoundsException.
		tabbedPane.insertTab(treeNodeLabel, null, (Component)component, metadata, index);
	}

	public synchronized void removeComponent(Object component) {
		// A String argument is taken as a tab title, and anything else must be a Component; a tab
		// that is not found is ignored. A call whose argument has static type String resolves to
		// removeComponent(String) instead.
		int index = -1;
		if (component instanceof String) {
			index = tabbedPane.indexOfTab((String)component);
		} else {
			index = tabbedPane.indexOfComponent((Component)component);
		}
		if (index >= 0) {
			tabbedPane.removeTabAt(index);
		}
	}
	
	public void addComponent(String name, Object component) {
		// Just add it as a tab.
		tabbedPane.addTab(name, null, (Component)component, name);
		componentsByName.put(name, component);
	}

	/**
	 * Removes the component added under the given id.
	 */
	public void removeComponent(String name) {
		// An unknown id returns at once. The map entry is dropped even if its tab was already
		// gone.
		int componentIndex = -1;
		Object component = componentsByName.get(name);
		if (component == null) {
			return;
		}
		if (component instanceof String) {
			componentIndex = tabbedPane.indexOfTab((String)component);
		} else {
			componentIndex = tabbedPane.indexOfComponent((Component)component);
		}
		if (componentIndex >= 0) {
			tabbedPane.removeTabAt(componentIndex);
		}
		componentsByName.remove(name);
	}

	/**
	 * Selects the component added under the given id. If it is already selected, the skin message
	 * ACTIVE_COMPONENT_CHANGED is fired instead.
	 */
	public void setActiveComponent(String name) {
		Object component = componentsByName.get(name);
		if (component == null) {
			return;
		}
		try {
			// Selecting the tab that is already selected does not change the selection, so no
			// change event would follow; the skin message is fired instead so listeners still hear
			// of it. A non-Component value makes the cast fail, and the exception is printed.
			if (tabbedPane.getSelectedIndex() == tabbedPane.indexOfComponent((Component)component)) {
				// Already there.
				skinEventHandler.fireSkinMessage("ACTIVE_COMPONENT_CHANGED", new Object[] { tabbedPane.getSelectedComponent() });
				return;
			}
			tabbedPane.setSelectedComponent((Component)component);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @return The id of the selected component, or null.
	 */
	public String getActiveComponent() {
		// A linear search of the id map. It returns null when nothing is selected or when the
		// selected tab was added without an id.
		Component selectedComponent = tabbedPane.getSelectedComponent();
		for (java.util.Map.Entry<String, Object> entry : componentsByName.entrySet()) {
			if (entry.getValue().equals(selectedComponent)) {
				return entry.getKey();
			}
		}
		return null;
	}

	private int indexOfComponentNamed(String name) {
		// Returns -1 for an unknown id, or when its tab can no longer be found.
		Object component = componentsByName.get(name);
		if (component == null) {
			return -1;
		}
		if (component instanceof String) {
			return tabbedPane.indexOfTab((String)component);
		}
		return tabbedPane.indexOfComponent((Component)component);
	}

	/**
	 * Sets a property of the component added under the given id: "P_TITLE" (tab title), "P_HELP" (tool-tip) or
	 * "P_ICON" (tab icon).
	 */
	public void setComponentProperty(String name, String attribute, Object value) {
		int tabIndex = indexOfComponentNamed(name);
		if (tabIndex == -1) {
			return;
		}
		// A null title or tool-tip is stored as an empty string. A null icon is passed straight
		// through, and an unknown attribute is ignored.
		if ("P_TITLE".equals(attribute)) {
			tabbedPane.setTitleAt(tabIndex, value != null ? value.toString() : "");
		} else if ("P_HELP".equals(attribute)) {
			tabbedPane.setToolTipTextAt(tabIndex, value != null ? value.toString() : "");
		} else if ("P_ICON".equals(attribute)) {
			tabbedPane.setIconAt(tabIndex, (javax.swing.Icon)value);
		}
	}

	/**
	 * Queries a property of the component added under the given id (see setComponentProperty).
	 */
	public Object getComponentProperty(String name, String attribute) {
		int tabIndex = indexOfComponentNamed(name);
		if (tabIndex == -1) {
			return null;
		}
		// Unknown attributes and unknown ids both return null, so a null result does not tell the
		// two cases apart.
		if ("P_TITLE".equals(attribute)) {
			return tabbedPane.getTitleAt(tabIndex);
		}
		if ("P_HELP".equals(attribute)) {
			return tabbedPane.getToolTipTextAt(tabIndex);
		}
		if ("P_ICON".equals(attribute)) {
			return tabbedPane.getIconAt(tabIndex);
		}
		return null;
	}

	public gr.cydetro.cruiser.skin.SkinEventHandler getSkinEventHandler() {
		return skinEventHandler;
	}

	public void setActiveComponent(Object component) {
		// Unlike the id version, this does nothing special when the tab is already selected. A
		// non-Component argument makes the cast fail, and the exception is printed.
		try {
			tabbedPane.setSelectedComponent((Component)component);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void renameComponent(String treeNodeLabel, String metadata, Object component) {
		// The tab is looked up by title for a String argument, or by component otherwise. Its
		// title and tool-tip are then replaced; an unknown tab is ignored.
		int index = -1;
		if (component instanceof String) {
			index = tabbedPane.indexOfTab((String)component);
		} else {
			index = tabbedPane.indexOfComponent((Component)component);
		}
		if (index >= 0) {
			tabbedPane.setTitleAt(index, treeNodeLabel);
			tabbedPane.setToolTipTextAt(index, metadata);
		}
	}

	public void setActiveChannel(AbstractChannel channel) {
		// A non-null channel switches the favorites and locale panels to it and re-selects info
		// when the map's info switch is on. It then enables the five tools, clicks pan so the map
		// returns to the pan tool, and shows the channel's banner.
		if (channel != null) {
			favoritesPanel.setActiveChannel(channel);
			localeSelector.setLocales(channel.getAvailableLocales());
			if (cruiser.getCaptain().getMapViewer().getSwitchState(infoButton.getId())) {
				infoButton.setSelected(true);
			}
			// Enable buttons for the active channel's tools.
			flagButton.setEnabled(true);
			arrowButton.setEnabled(true);
			panButton.setEnabled(true);
			meterButton.setEnabled(true);
			rectangleCircleButton.setEnabled(true);
			panButton.doClick();

			banner.setIcon(channel.getBanner());
		}
		// The banner is re-added for a null channel as well. It goes at index 28, with its left
		// edge 5 pixels inside the right of northEdgeWest and 13 pixels below its top.
		remove(banner);
		
		add(banner, new ExplicitConstraints(banner, ComponentEF.right(northEdgeWest).subtract(5), ComponentEF.top(northEdgeWest).add(13), null, null, 0, 0, true, true), 28);
		revalidate();
	}

	/**
	 * Null until createComponents runs, and it stays null when the run level is not 0.
	 */
	public javax.swing.JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	public void loadFavoriteChannels() {
		// Delegates to the favorites panel, which exists only after createComponents at run level
		// 0.
		favoritesPanel.loadFavoriteChannels();
	}

	public Cruiser getCruiser() {
		return cruiser;
	}

	public java.awt.Point getPointForMessage(String message) {
		java.awt.Point point = new java.awt.Point();
		JComponent component;
		// One message name, matched ignoring case, points at (5,10) inside the all-channels
		// button; any other message points from the message anchor. The point is converted into
		// the main frame's glass pane coordinates, so the main window must be a JFrame.
		if (strings[1].equalsIgnoreCase(message)) {
			component = favoritesPanel.getButtonAllChannels();
			point.setLocation(5, 10);
		} else {
			component = messageAnchor;
			point.setLocation(messageAnchor.getX() + (int)messageAnchor.getBounds().getCenterX(), messageAnchor.getY() + (int)messageAnchor.getBounds().getCenterY());
		}
		point = SwingUtilities.convertPoint(component, point, ((javax.swing.JFrame)cruiser.getMainWindow()).getGlassPane());
		return point;
	}
	
	@Override
	public void setLocale(java.util.Locale locale) {
		// A null locale means the default locale. An equal locale returns early without touching
		// any component.
		if (locale == null) {
			locale = java.util.Locale.getDefault();
		}
		if (locale.equals(this.currentLocale)) {
			return;
		}
		this.currentLocale = locale;
		BundleMessages.setLocale(locale);
		// Pending, shown and queued messages are dropped when the locale changes.
		pendingMessage = null;
		shownMessage = null;
		queuedMessage = null;
		// Every localized part, including the map viewer, gets the new locale. These fields are
		// null before createComponents, so a locale change must wait until the skin is built.
		navigationPanel.setLocale(locale);
		leftDisplay.setLocale(locale);
		rightDisplay.setLocale(locale);
		scaleRuler.setLocale(locale);
		heightIndicator.setLocale(locale);
		favoritesPanel.setLocale(locale);
		compassDial.setLocale(locale);
		speedDial.setLocale(locale);
		localeSelector.setLocale(locale);
		photoButton.setLocale(locale);
		printButton.setLocale(locale);
		helpButton.setLocale(locale);
		propertiesButton.setLocale(locale);
		this.cruiser.getCaptain().getMapViewer().setLocale(locale);
		flagButton.setLocale(locale);
		arrowButton.setLocale(locale);
		infoButton.setLocale(locale);
		panButton.setLocale(locale);
		meterButton.setLocale(locale);
		rectangleCircleButton.setLocale(locale);

		// The banner is reloaded from the active channel, if there is one, after the locale
		// changes.
		if (this.getCruiser().getCaptain().getActiveChannel() != null) {
			ImageIcon image = this.getCruiser().getCaptain().getActiveChannel().getBanner();
			banner.setIcon(image);
		}
	}

	@Override
	public java.util.Locale getLocale() {
		return currentLocale;
	}

	public void cruiserStarted() {
		cruiserStarted = true;
	}

	public javax.swing.JToggleButton getButtonArrow() {
		return arrowButton;
	}

	public javax.swing.JToggleButton getButtonFlag() {
		return flagButton;
	}

	public javax.swing.JToggleButton getButtonHelp() {
		return helpButton;
	}

	public javax.swing.JToggleButton getButtonInfo() {
		return infoButton;
	}

	public javax.swing.JToggleButton getButtonMeter() {
		return meterButton;
	}

	public javax.swing.JToggleButton getButtonPan() {
		return panButton;
	}

	public javax.swing.JButton getButtonPhoto() {
		return photoButton;
	}

	public javax.swing.JButton getButtonPrint() {
		return printButton;
	}

	public javax.swing.JButton getButtonProperties() {
		return propertiesButton;
	}

	public javax.swing.JToggleButton getButtonRectangleCircle() {
		return rectangleCircleButton;
	}
	
	/**
	 * Register a listener for events generated on the controls of this skin.
	 * @param listener The SkinListener to add.
	 */
	public void addSkinListener(gr.cydetro.cruiser.skin.SkinListener listener) {
		synchronized (skinListeners) {
			// A listener that is already registered is not added twice.
			if (!skinListeners.contains(listener)) {
				skinListeners.add(listener);
			}
		}
	}
	
	/**
	 * Remove the specified SkinListener from the list of registered listeners.
	 * @param listener The SkinListener to remove.
	 */
	public void removeSkinListener(gr.cydetro.cruiser.skin.SkinListener listener) {
		synchronized (skinListeners) {
			// indexOf matches with equals; a listener that is not registered is ignored.
			int index = skinListeners.indexOf(listener);
			if (index >= 0) {
				skinListeners.remove(index);
			}
		}
	}

	/**
	 * Invoke the compassClicked method of all registered SkinListeners.
	 */
	public void fireCompassClicked() {
		// A quick size check skips the work when nobody listens. The list is copied under its lock
		// so listeners can add or remove themselves during dispatch. One SkinEvent, with this skin
		// as its source, is shared by all listeners in registration order.
		if (skinListeners.size() == 0) {
			return;
		}
		java.util.ArrayList<gr.cydetro.cruiser.skin.SkinListener> listenersList = null;
		synchronized (skinListeners) {
			listenersList = (java.util.ArrayList<gr.cydetro.cruiser.skin.SkinListener>)skinListeners.clone();
		}
		gr.cydetro.cruiser.skin.SkinEvent event = new gr.cydetro.cruiser.skin.SkinEvent(this);
		int size = listenersList.size();
		for (int i=0; i<size; ++i) {
			listenersList.get(i).compassClicked(event);
		}
	}
	
	/**
	 * Invoke the channelClicked method of all registered SkinListeners.
	 */
	public void fireChannelClicked() {
		// Uses the same copy-then-dispatch steps as fireCompassClicked, calling channelClicked.
		if (skinListeners.size() == 0) {
			return;
		}
		java.util.ArrayList<gr.cydetro.cruiser.skin.SkinListener> listenersList = null;
		synchronized (skinListeners) {
			listenersList = (java.util.ArrayList<gr.cydetro.cruiser.skin.SkinListener>)skinListeners.clone();
		}
		gr.cydetro.cruiser.skin.SkinEvent event = new gr.cydetro.cruiser.skin.SkinEvent(this);
		int size = listenersList.size();
		for (int i=0; i<size; ++i) {
			listenersList.get(i).channelClicked(event);
		}
	}

	/**
	 * Invoke the favoritesMoveStarted method of all registered SkinListeners.
	 */
	public void fireFavoritesMoveStarted() {
		// Uses the same copy-then-dispatch steps as fireCompassClicked, calling
		// favoritesMoveStarted.
		if (skinListeners.size() == 0) {
			return;
		}
		java.util.ArrayList<gr.cydetro.cruiser.skin.SkinListener> listenersList = null;
		synchronized (skinListeners) {
			listenersList = (java.util.ArrayList<gr.cydetro.cruiser.skin.SkinListener>)skinListeners.clone();
		}
		gr.cydetro.cruiser.skin.SkinEvent event = new gr.cydetro.cruiser.skin.SkinEvent(this);
		int size = listenersList.size();
		for (int i=0; i<size; ++i) {
			listenersList.get(i).favoritesMoveStarted(event);
		}
	}

	public static boolean isMac() {
		// True only when the key string is non-empty and the named system property starts with the
		// prefix string. dispose uses it to choose how to detect a maximized frame and whether to
		// save bounds twice.
		return strings[3].length() > 0 && System.getProperty(strings[3]).startsWith(strings[4]);
	}

	boolean isHelpVisible() {
		return helpVisible;
	}

	void setHelpVisible(boolean helpVisible) {
		// Stores the flag, then syncs the help button's selection and the message window's
		// visibility when they exist. Before createComponents both are null, and only the flag
		// changes.
		this.helpVisible = helpVisible;
		if (helpButton != null) {
			helpButton.setSelected(helpVisible);
		}
		if (messageWindow != null) {
			messageWindow.setVisible(helpVisible);
		}
	}
	
	public IMessageWindow getMessageWindow() {
		return this.messageWindow;
	}

	/**
	 * Move the ScaleIndicator so that the map gets the desired width, kept between a minimum of 670 and the room
	 * left beside the ScaleIndicator.
	 * @param mapWidth The desired width of the map.
	 * @return The width actually set, or 0 if the ScaleIndicator has not been created yet.
	 */
	int setMapWidth(int mapWidth) {
		// Returns 0 before createComponents, when there is no ScaleIndicator to move.
		if (this.bottomPanel == null) {
			return 0;
		}
		int minMapWidth = 670;
		// The lower bound is applied first and the room beside the indicator last, so when the
		// room is under 670 the room wins. With a 1024-wide skin and a 200-wide indicator the room
		// is 1024 - 36 - 200 = 788: a request of 600 gives 670, and 900 gives 788.
		mapWidth = Math.min(Math.max(mapWidth, minMapWidth), getWidth() - 30 - this.bottomPanel.getWidth() - 6);
		
		// The indicator is re-added when the width has changed, or when it has no parent yet, as
		// on the first call from layoutComponents. Its left edge goes at x = mapWidth with its top
		// at 67, and its height is the skin height - 234 + 12.
		if (mapWidth != this.savedMapWidth || this.bottomPanel.getParent() == null) {
			this.savedMapWidth = mapWidth;
			remove(this.bottomPanel);
			this.add(this.bottomPanel, new ExplicitConstraints(
				this.bottomPanel, MathEF.constant(mapWidth),
				MathEF.constant(67), null, ContainerEF.height(this).subtract(bottomMargin).add(12),
				0, 0, true, true
			));
			this.revalidate();
			this.repaint();
			// After the move, the height indicator is refreshed with the map's current viewing
			// height.
			double viewingHeight = this.cruiser.getCaptain().getMapViewer().getViewingHeight();
			this.heightIndicator.setHeight(viewingHeight);
		}
		return mapWidth;
	}

	void layoutFavoritesBar(int topMargin) {
		// Places the favorites bar 10 pixels left of southFillerCenter, 40 pixels wider than it
		// and topMargin below its bottom, at index 27. Calling again with another margin moves the
		// bar.
		add(this.favoritesPanel, new ExplicitConstraints(
			this.favoritesPanel, ComponentEF.left(southFillerCenter).subtract(10),
			ComponentEF.bottom(this.southFillerCenter).add(topMargin),
			ComponentEF.width(southFillerCenter).add(40), null,
			0, 0, true, true
		), 27);
	}
	
	/**
	 * Rounds a real number to a certain number of decimal places.
	 * @param value Real number to round.
	 * @param precision The number of decimal places to round to; values not above 0 return the number unchanged.
	 * @return The number rounded to the specified decimal place precision.
	 */
	public static double round(double value, int precision) {
		// A precision of zero or less returns the value unchanged.
		if (precision <= 0) {
			return value;
		}
		// Builds 10 to the power precision as an int, so precision must stay at 9 or below for it
		// to fit. round(3.14159, 2) uses 100, rounds 314.159 to 314 and returns 3.14; round(0.125,
		// 2) rounds 12.5 up to 13 and returns 0.13.
		int multiplier = 1;
		for (int i=0; i<precision; ++i) {
			multiplier *= 10;
		}
		value = Math.round(value * multiplier);
		value /= (double)multiplier;
		return value;
	}

	static String mapWidthKey() {
		// Exposes the map width key that layoutComponents reads and dispose writes.
		return strings[15];
	}

	PanelFavorites getFavoritesPanel() {
		return favoritesPanel;
	}

	java.util.prefs.Preferences getPrefs() {
		// The child node is looked up once and cached for later calls.
		if (prefsNode == null) {
			prefsNode = cruiser.getUserPrefs().node(strings[2]);
		}
		return prefsNode;
	}

	public boolean isTransferInProgress() {
		return transferInProgress;
	}

	public void setTransferInProgress(boolean value) {
		// Only a real change of state does anything, and the timer is created on the first change.
		// The method may be called from any thread.
		if (transferInProgress != value) {
			transferInProgress = value;
			if (transferTimer == null) {
				transferTimer = new java.util.Timer();
			}
			// When the recorded state is no more than 1500 ms old, the change is scheduled on the
			// timer 1500 / 3 = 500 ms later. Otherwise it is applied now on the event thread, or
			// handed to that thread with invokeLater.
			if (transferState != null && System.currentTimeMillis() - transferState.creationTime <= MESSAGE_DISPOSE_DELAY) {
				// Delay the icon change if the previous one is less than MESSAGE_DISPOSE_DELAY milliseconds old.
				transferTimer.schedule(new TransferTimerTask(this, value), MESSAGE_DISPOSE_DELAY / 3);
			} else {
				if (SwingUtilities.isEventDispatchThread()) {
					showTransferIcon(value);
				} else {
					SwingUtilities.invokeLater(new TransferRunnable(this, value));
				}
			}
		}
	}

	void showTransferIcon(boolean transferInProgress) {
		// A request that no longer matches the current state is ignored, so a delayed or queued
		// change that a newer one has overtaken does nothing.
		if (transferInProgress != this.transferInProgress) {
			return;
		}
		if (transferInProgress) {
			// The transfer icon ends where the activity icon starts, at index 32. Only a fixed 28
			// x 29 rectangle at (34,4) is repainted, not the whole skin.
			add(transferIcon, new ExplicitConstraints(transferIcon, ComponentEF.left(activityIcon), ComponentEF.top(activityIcon), null, null, 1f, 0f, true, true), 32);
		} else {
			remove(transferIcon);
		}
		revalidate();
		repaint(34, 4, 28, 29);
	}

	/**
	 * Highlight or restore the "all-channels" button of the favorites panel depending on whether new channels were found.
	 * @param value Whether new channels were found.
	 */
	public void setNewChannelsFound(boolean value) {
		// Setting the same value again does nothing. A true value shows the button's pressed icon
		// as its normal icon, and false restores the original icon.
		if (this.newChannelsFound == value) {
			return;
		}
		this.newChannelsFound = value;
		ButtonFavoritesAllChannels buttonFavoritesAllChannels = favoritesPanel.getButtonAllChannels();
		if (value) {
			buttonFavoritesAllChannels.setIcon(buttonFavoritesAllChannels.getPressedIcon());
		} else {
			buttonFavoritesAllChannels.restoreIcon();
		}
	}

	public boolean isNewChannelsFound() {
		return newChannelsFound;
	}

	/**
	 * Get internetListener, creating it on first use.
	 * @return The listener of data transfer activity of this skin.
	 */
	private InternetActivityListener getInternetListener() {
		// Created once and reused, so the instance registered in restoreJoystick is the same one
		// passed to removeDataActivityListener in dispose.
		if (internetListener == null) {
			internetListener = new TransferActivityListener(this);
		}
		return internetListener;
	}

	// The string constants are stored XOR-masked; these two helpers unmask them.
	private static char[] toChars(String text) {
		// Arrays of length 0, or of 2 or more, are returned unchanged. Only a one-character array
		// has its character XORed with 0x6a.
		char[] chars = text.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2 || length == 0) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x6a;
		return chars;
	}

	private static String decode(char[] chars) {
		// XORs each character in place with a key chosen by its position modulo 5, cycling through
		// 89, 69, 50, 10 and 106; index 7, for example, uses 50. The result is interned, so equal
		// results share one String instance.
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 106;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
