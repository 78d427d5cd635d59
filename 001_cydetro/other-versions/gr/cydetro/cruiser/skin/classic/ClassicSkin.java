/*
 * Builds the classic Cruiser window as one Swing panel holding the map viewer, overview map,
 * sliders, tool buttons, tabbed pane and a border drawn from image patches and fillers. The
 * constructor only sets the look and feel and registers the internet and joystick settings. Every
 * child is created later by layoutSkinVariation, which runs createComponents, then
 * layoutComponents, then addListeners. Most positions come from a few shared ExplicitLayout
 * expressions: the map's left, top, width and height and a centre line. Because of this, moving
 * the side panel through setMapWidth reflows the map, buttons and border together. Components
 * added through addComponent become tabs tracked by name in componentsByName, while window bounds
 * and map width are read from user preferences in layoutComponents and written back in dispose.
 */
package gr.cydetro.cruiser.skin.classic;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;
import com.zookitec.layout.Expression;
import com.zookitec.layout.MathEF;

import gr.cydetro.cruiser.event.InternetActivityListener;
import gr.cydetro.cruiser.skin.BundleMessages;
import gr.cydetro.cruiser.skin.CanDisplayMessagePopups;
import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.cruiser.skin.Filler;
import gr.cydetro.cruiser.skin.Patch;
import gr.cydetro.cruiser.skin.SkinEventHandler;
import gr.cydetro.cruiser.skin.TextScroller;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Classic skin of the Cruiser application. Lays out the map viewer, the overview map, the tool
 * buttons, a tabbed pane for added components and the window border in a single panel.
 */
public class ClassicSkin extends JPanel implements CruiserSkin, CanDisplayMessagePopups {
  private static final long serialVersionUID = 1L;

  /**
   * Created in createComponents; its readout becomes leftReadout, and layoutComponents places it
   * with its right edge on midPanel's left edge.
   */
  LeftSlider leftSlider = null;

  /**
   * Created in createComponents; its readout becomes rightReadout, and it is placed with its left
   * edge on midPanel's right edge, top-aligned with leftSlider.
   */
  RightSlider rightSlider = null;

  /**
   * Sits at the top-left of layoutPanel; its width, together with the height indicator's, limits
   * the width left for the text scroller.
   */
  TopBar topBar = null;

  /**
   * Viewing height indicator
   */
  IndicatorHeight heightIndicator = null;

  /**
   * Scrolling text
   */
  TextScroller textScroller;

  /**
   * Channel banner
   */
  JLabel bannerLabel = null;

  /**
   * Pane for tab components
   */
  JTabbedPane tabbedPane = null;

  /**
   * Favorites panel
   */
  private PanelFavorites favoritesPanel = null;

  /**
   * Panel for the available locales of the active channel
   */
  LocalePanel localePanel = null;

  /**
   * Panel at the right of the map viewer
   */
  private SidePanel sidePanel = null;

  /**
   * Help button
   */
  private ButtonHelp helpButton = null;

  /**
   * Info button
   */
  ButtonInfo infoButton = null;

  /**
   * Print button
   */
  private ButtonPrint printButton = null;

  /**
   * Photo button
   */
  private ButtonPhoto photoButton = null;

  /**
   * Properties button
   */
  private ButtonProperties propertiesButton = null;

  /**
   * Flag button
   */
  ButtonFlag flagButton = null;

  /**
   * Arrow button
   */
  ButtonArrow arrowButton = null;

  /**
   * Pan button
   */
  ButtonPan panButton = null;

  /**
   * Zoom button
   */
  ButtonZoom zoomButton = null;

  /**
   * Meter button
   */
  ButtonMeter meterButton = null;

  /**
   * Rectangle or circle button
   */
  ButtonRectangleCircle rectangleCircleButton = null;

  /**
   * Panel below the map holding the readouts, the top bar and the text scroller
   */
  private JPanel layoutPanel = null;

  /**
   * Panel between the sliders
   */
  MidPanel midPanel = null;

  /**
   * Icon label over the logo
   */
  JLabel iconLabel = null;

  /**
   * Overlay label
   */
  private JLabel overlayLabel = null;

  /**
   * Placed with its right edge on iconLabel's left edge, so it sits left of the icon, which itself
   * sits left of the logo.
   */
  private JLabel indicatorLabel = null;

  /**
   * Logo label
   */
  private JLabel logoLabel = null;

  /**
   * Skin's map viewer component
   */
  MapViewer mapViewer = null;

  /**
   * Overview map board
   */
  private MapBoard overviewBoard = null;

  /**
   * Left readout
   */
  ReadoutPanel leftReadout = null;

  /**
   * Right readout
   */
  private ReadoutPanel rightReadout = null;

  /**
   * Icon next to the left readout
   */
  private JLabel leftIconLabel = null;

  /**
   * Icon next to the right readout
   */
  private JLabel rightIconLabel = null;

  /**
   * Close window button
   */
  private ButtonWindowClose closeButton = null;

  /**
   * Maximize window button
   */
  private ButtonWindowMaximize maximizeButton = null;

  /**
   * Minimize window button
   */
  private ButtonWindowMinimize minimizeButton = null;

  /**
   * Decorator of the left slider
   */
  private JLabel topLeftLabel = null;

  /**
   * Decorator of the right slider
   */
  private JLabel topRightLabel = null;

  /**
   * Help label
   */
  private JLabel helpLabel = null;

  /**
   * Label over the info button
   */
  private JLabel photoLabel = null;

  /**
   * Print label
   */
  private JLabel printLabel = null;

  /**
   * Photo label
   */
  private JLabel photoSideLabel = null;

  /**
   * Properties label
   */
  private JLabel propertiesLabel = null;

  /**
   * Window button block label
   */
  private JLabel windowLabel = null;

  /**
   * Label left of the window buttons
   */
  private JLabel closeSideLabel = null;

  /**
   * Six labels laid out in a row under the tool buttons, 48 pixels apart; the first and last use
   * their own images and the four in between share one.
   */
  private JLabel[] tabLabels = null;

  /**
   * Footer label
   */
  private JLabel footerLabel = null;

  // Window border patches
  private Patch leftEdgePatch = null;

  /**
   * Drawn directly below leftEdgePatch and passed no shapes or cursors, unlike the corner patches.
   */
  private Patch bottomLeftPatch = null;

  /**
   * Right-aligned to the left edge of topMidFiller, so it moves with the centre line of the map.
   */
  private Patch topPatch = null;

  /**
   * Placed against the right edge of topMidFiller, mirroring topPatch on the other side of the
   * centre.
   */
  private Patch topRightPatch = null;

  private Patch rightEdgePatch = null;

  private Patch bottomRightPatch = null;

  /**
   * Stacked above leftMidPatch on the left window edge; its 8-pixel strip is paired with the west
   * resize cursor.
   */
  private Patch leftBottomPatch = null;

  private Patch rightBottomPatch = null;

  /**
   * Stacked directly above bottomLeftCornerPatch, and used as the anchor for leftBottomPatch,
   * rightBottomPatch and innerLeftBottomPatch.
   */
  private Patch leftMidPatch = null;

  private Patch bottomLeftCornerPatch = null;

  /**
   * Centred on the map's centre line at the window bottom; midPanel hangs 24 pixels below its top,
   * and the bottom fillers stretch out from both of its edges.
   */
  private Patch bottomPatch = null;

  /**
   * Bottom-aligned with the top of bottomRightCornerPatch at the right window edge;
   * bottomFiller2's width ends at its left edge.
   */
  private Patch rightTopPatch = null;

  private Patch bottomRightCornerPatch = null;

  // Window border fillers
  private Filler topFiller1 = null;

  private Filler topFiller2 = null;

  /**
   * Package-visible because addListeners attaches a mouse listener to it; it is 300 pixels wide
   * and centred on the map's centre line.
   */
  Filler topMidFiller = null;

  private Filler topFiller3 = null;

  private Filler topFiller4 = null;

  private Filler topRightFiller = null;

  private Filler topFiller5 = null;

  private Filler leftFiller = null;

  private Filler rightFiller = null;

  /**
   * Laid over bottomFiller with the same left edge, top and width.
   */
  private Filler topBarFiller = null;

  private Filler bottomFiller = null;

  /**
   * The favorites panel is positioned from this filler's left edge, bottom and width in
   * layoutFavorites.
   */
  private Filler bottomFiller2 = null;

  private Filler bottomRightFiller = null;

  // Inner border patches and fillers
  private Patch innerBottomLeftPatch = null;

  private Patch innerLeftPatch = null;

  private Patch innerLeftBottomPatch = null;

  private Patch innerLeftTopPatch = null;

  private Filler innerTopFiller = null;

  private Filler innerTopRightFiller = null;

  private Filler innerLeftFiller = null;

  private Filler innerRightFiller = null;

  private Patch innerRightPatch = null;

  private Patch innerLowerPatch = null;

  private Patch innerMidPatch = null;

  private Patch innerUpperPatch = null;

  private Filler innerFiller1 = null;

  private Filler innerFiller2 = null;

  private Filler innerFiller3 = null;

  private Filler innerFiller4 = null;

  /**
   * Assigned once in the static block after the string table, from the same encodeChars and
   * decodeString pipeline.
   */
  static String skinTitle;

  /**
   * The Cruiser that owns this skin
   */
  Cruiser cruiser = null;

  /**
   * Window that displays messages
   */
  IMessageWindow messageWindow;

  /**
   * This and the next two message fields are cleared together whenever setLocale switches to a
   * different locale.
   */
  Message pendingMessage = null;

  Message lastMessage = null;

  Message cachedMessage = null;

  /**
   * Message window visibility flag
   */
  private boolean messageWindowVisible = false;

  /**
   * Skin preferences node
   */
  private Preferences preferencesNode = null;

  /**
   * Current width of map display
   */
  int mapWidth;

  /**
   * Overlay label visibility
   */
  private boolean overlayVisible = false;

  /**
   * Internet activity listener
   */
  private InternetActivityListener internetListener = null;

  /**
   * Timer for overlay label
   */
  Timer hideTimer = null;

  /**
   * Its startTime is compared with the current time in showOverlay to decide whether an overlay
   * change must wait for a recent popup.
   */
  OverlayTask lastPopup = null;

  /**
   * Current active locale
   */
  private Locale locale = Locale.getDefault();

  /**
   * Pressed state for 'all-channels' button
   */
  private boolean allChannelsPressed = false;

  /**
   * Set once the Cruiser has started
   */
  boolean started = false;

  /**
   * 'Favorites' panel button label
   */
  public static final String BUTTON_FAVORITES_ALL_CHANNELS = decodeString(encodeChars(""));

  /**
   * 'Favorites' panel scroller buttons
   */
  public static final String BUTTON_FAVORITES_LEFT = decodeString(encodeChars(""));

  /**
   * 'Favorites' panel scroller buttons
   */
  public static final String BUTTON_FAVORITES_RIGHT = decodeString(encodeChars(""));

  /**
   * 'Favorites' panel list open close button
   */
  public static final String BUTTON_FAVORITES_OPEN_CLOSE = decodeString(encodeChars(""));

  /**
   * Windows decorator buttons
   */
  public static final String BUTTON_WINDOW_CLOSE = decodeString(encodeChars(""));

  /**
   * Windows decorator buttons
   */
  public static final String BUTTON_WINDOW_MAX = decodeString(encodeChars(""));

  /**
   * Windows decorator buttons
   */
  public static final String BUTTON_WINDOW_MIN = decodeString(encodeChars(""));

  /**
   * Components added to the skin, by name
   */
  private HashMap<String, Object> componentsByName = new HashMap<>();

  /**
   * The SkinEventHandler
   */
  SkinEventHandler skinEventHandler = new SkinEventHandler();

  /**
   * Built with a reference to this skin when the skin object is constructed, before any child
   * component exists.
   */
  PropertyChangeListener propertyChangeListener = new SkinPropertyChangeListener(this);

  /**
   * When true, applyJoystickPreference stops after reading the joystick preference, and
   * layoutSkinVariation skips rebuilding components. getPreferences and getInternetListener then
   * return their cached fields without creating them, setMessageWindowVisible skips the
   * help-button sync and the null check, and dispose returns right after writing the four
   * window-bound preferences.
   */
  public static boolean skipFlag = false;

  // -- strings
  private final static String[] stringTable = new String[134];

  static {
    // The 134 slots, indices 0 to 133, are all filled here; callers refer to entries only by
    // index, for preference keys, resource paths, button arguments and messages. Moving an entry
    // therefore means updating every use. The array is declared above this block, so it exists
    // before the block writes into it.
    stringTable[0] = decodeString(
        encodeChars(""));
    stringTable[1] = decodeString(
        encodeChars(""));
    stringTable[2] = decodeString(
        encodeChars(""));
    stringTable[3] = decodeString(
        encodeChars(""));
    stringTable[4] = decodeString(
        encodeChars(""));
    stringTable[5] = decodeString(
        encodeChars(""));
    stringTable[6] = decodeString(
        encodeChars(""));
    stringTable[7] = decodeString(
        encodeChars(""));
    stringTable[8] = decodeString(
        encodeChars(""));
    stringTable[9] = decodeString(
        encodeChars(""));
    stringTable[10] = decodeString(
        encodeChars(""));
    stringTable[11] = decodeString(
        encodeChars(""));
    stringTable[12] = decodeString(
        encodeChars(""));
    stringTable[13] = decodeString(
        encodeChars(""));
    stringTable[14] = decodeString(
        encodeChars(""));
    stringTable[15] = decodeString(
        encodeChars(""));
    stringTable[16] = decodeString(
        encodeChars(""));
    stringTable[17] = decodeString(
        encodeChars(""));
    stringTable[18] = decodeString(
        encodeChars(""));
    stringTable[19] = decodeString(
        encodeChars(""));
    stringTable[20] = decodeString(
        encodeChars(""));
    stringTable[21] = decodeString(
        encodeChars(""));
    stringTable[22] = decodeString(
        encodeChars(""));
    stringTable[23] = decodeString(
        encodeChars(""));
    stringTable[24] = decodeString(
        encodeChars(""));
    stringTable[25] = decodeString(
        encodeChars(""));
    stringTable[26] = decodeString(
        encodeChars(""));
    stringTable[27] = decodeString(
        encodeChars(""));
    stringTable[28] = decodeString(
        encodeChars(""));
    stringTable[29] = decodeString(
        encodeChars(""));
    stringTable[30] = decodeString(
        encodeChars(""));
    stringTable[31] = decodeString(
        encodeChars(""));
    stringTable[32] = decodeString(
        encodeChars(""));
    stringTable[33] = decodeString(
        encodeChars(""));
    stringTable[34] = decodeString(
        encodeChars(""));
    stringTable[35] = decodeString(
        encodeChars(""));
    stringTable[36] = decodeString(
        encodeChars(""));
    stringTable[37] = decodeString(
        encodeChars(""));
    stringTable[38] = decodeString(
        encodeChars(""));
    stringTable[39] = decodeString(
        encodeChars(""));
    stringTable[40] = decodeString(
        encodeChars(""));
    stringTable[41] = decodeString(
        encodeChars(""));
    stringTable[42] = decodeString(
        encodeChars(""));
    stringTable[43] = decodeString(
        encodeChars(""));
    stringTable[44] = decodeString(
        encodeChars(""));
    stringTable[45] = decodeString(
        encodeChars(""));
    stringTable[46] = decodeString(
        encodeChars(""));
    stringTable[47] = decodeString(
        encodeChars(""));
    stringTable[48] = decodeString(
        encodeChars(""));
    stringTable[49] = decodeString(
        encodeChars(""));
    stringTable[50] = decodeString(
        encodeChars(""));
    stringTable[51] = decodeString(
        encodeChars(""));
    stringTable[52] = decodeString(
        encodeChars(""));
    stringTable[53] = decodeString(
        encodeChars(""));
    stringTable[54] = decodeString(
        encodeChars(""));
    stringTable[55] = decodeString(
        encodeChars(""));
    stringTable[56] = decodeString(
        encodeChars(""));
    stringTable[57] = decodeString(
        encodeChars(""));
    stringTable[58] = decodeString(
        encodeChars(""));
    stringTable[59] = decodeString(
        encodeChars(""));
    stringTable[60] = decodeString(
        encodeChars(""));
    stringTable[61] = decodeString(
        encodeChars(""));
    stringTable[62] = decodeString(
        encodeChars(""));
    stringTable[63] = decodeString(
        encodeChars(""));
    stringTable[64] = decodeString(
        encodeChars(""));
    stringTable[65] = decodeString(
        encodeChars(""));
    stringTable[66] = decodeString(
        encodeChars(""));
    stringTable[67] = decodeString(
        encodeChars(""));
    stringTable[68] = decodeString(
        encodeChars(""));
    stringTable[69] = decodeString(
        encodeChars(""));
    stringTable[70] = decodeString(
        encodeChars(""));
    stringTable[71] = decodeString(
        encodeChars(""));
    stringTable[72] = decodeString(
        encodeChars(""));
    stringTable[73] = decodeString(
        encodeChars(""));
    stringTable[74] = decodeString(
        encodeChars(""));
    stringTable[75] = decodeString(
        encodeChars(""));
    stringTable[76] = decodeString(
        encodeChars(""));
    stringTable[77] = decodeString(
        encodeChars(""));
    stringTable[78] = decodeString(
        encodeChars(""));
    stringTable[79] = decodeString(
        encodeChars(""));
    stringTable[80] = decodeString(
        encodeChars(""));
    stringTable[81] = decodeString(
        encodeChars(""));
    stringTable[82] = decodeString(
        encodeChars(""));
    stringTable[83] = decodeString(
        encodeChars(""));
    stringTable[84] = decodeString(
        encodeChars(""));
    stringTable[85] = decodeString(
        encodeChars(""));
    stringTable[86] = decodeString(
        encodeChars(""));
    stringTable[87] = decodeString(
        encodeChars(""));
    stringTable[88] = decodeString(
        encodeChars(""));
    stringTable[89] = decodeString(
        encodeChars(""));
    stringTable[90] = decodeString(
        encodeChars(""));
    stringTable[91] = decodeString(
        encodeChars(""));
    stringTable[92] = decodeString(
        encodeChars(""));
    stringTable[93] = decodeString(
        encodeChars(""));
    stringTable[94] = decodeString(
        encodeChars(""));
    stringTable[95] = decodeString(
        encodeChars(""));
    stringTable[96] = decodeString(
        encodeChars(""));
    stringTable[97] = decodeString(
        encodeChars(""));
    stringTable[98] = decodeString(
        encodeChars(""));
    stringTable[99] = decodeString(
        encodeChars(""));
    stringTable[100] = decodeString(
        encodeChars(""));
    stringTable[101] = decodeString(
        encodeChars(""));
    stringTable[102] = decodeString(
        encodeChars(""));
    stringTable[103] = decodeString(
        encodeChars(""));
    stringTable[104] = decodeString(
        encodeChars(""));
    stringTable[105] = decodeString(
        encodeChars(""));
    stringTable[106] = decodeString(
        encodeChars(""));
    stringTable[107] = decodeString(
        encodeChars(""));
    stringTable[108] = decodeString(
        encodeChars(""));
    stringTable[109] = decodeString(
        encodeChars(""));
    stringTable[110] = decodeString(
        encodeChars(""));
    stringTable[111] = decodeString(
        encodeChars(""));
    stringTable[112] = decodeString(
        encodeChars(""));
    stringTable[113] = decodeString(
        encodeChars(""));
    stringTable[114] = decodeString(
        encodeChars(""));
    stringTable[115] = decodeString(
        encodeChars(""));
    stringTable[116] = decodeString(
        encodeChars(""));
    stringTable[117] = decodeString(
        encodeChars(""));
    stringTable[118] = decodeString(
        encodeChars(""));
    stringTable[119] = decodeString(
        encodeChars(""));
    stringTable[120] = decodeString(
        encodeChars(""));
    stringTable[121] = decodeString(
        encodeChars(""));
    stringTable[122] = decodeString(
        encodeChars(""));
    stringTable[123] = decodeString(
        encodeChars(""));
    stringTable[124] = decodeString(
        encodeChars(""));
    stringTable[125] = decodeString(
        encodeChars(""));
    stringTable[126] = decodeString(
        encodeChars(""));
    stringTable[127] = decodeString(
        encodeChars(""));
    stringTable[128] = decodeString(
        encodeChars(""));
    stringTable[129] = decodeString(
        encodeChars(""));
    stringTable[130] = decodeString(
        encodeChars(""));
    stringTable[131] = decodeString(
        encodeChars(""));
    stringTable[132] = decodeString(
        encodeChars(""));
    stringTable[133] = decodeString(
        encodeChars(""));
    // Runs last in the block, after every table entry has been assigned.
    skinTitle = decodeString(encodeChars(""));
  }

  /**
   * Default number of milliseconds to keep a message active
   */
  public static final int MESSAGE_DISPOSE_DELAY = 1500;

  /**
   * Static and set in layoutComponents to 73 + 161 = 234 pixels, the vertical space not given to
   * the map area; setMapWidth reuses it for the side panel's height.
   */
  private static Expression bottomSpace = null;

  // ===== constructors ==========================================================

  /**
   * Creates a new skin for the given Cruiser.
   * 
   * @param cruiser
   *          A reference to the main Cruiser object
   * @exception IllegalArgumentException
   *              If the given Cruiser is null
   */
  public ClassicSkin(Cruiser cruiser) {
    // -- set default or platform look and feel
    try {
      // Runs before any child component exists, so every component created later in
      // createComponents picks up the platform look and feel; a failure is only printed and the
      // default stays in effect.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // -- validate and set parent reference
    if (cruiser == null) {
      // The message comes from the string table entry at index 133.
      throw new IllegalArgumentException(stringTable[133]);
    } else {
      // The reference must be set before applyJoystickPreference runs, because that method reaches
      // the Captain and the user preferences through getCruiser.
      this.cruiser = cruiser;
    }

    // -- add internet listener and joystick manager if needed
    applyJoystickPreference();
  }

  /**
   * Paints the skin and notifies the Cruiser that painting has finished.
   */
  @Override
  public void paint(Graphics graphics) {
    // Children are painted first, so the Cruiser's callback receives the same Graphics after the
    // whole skin has been drawn and can paint over it.
    super.paint(graphics);
    cruiser.skinPaintFinished(graphics);
  }

  /**
   * Children of this skin overlap, so optimized drawing is disabled.
   * 
   * @return boolean Always {@code false}.
   */
  @Override
  public boolean isOptimizedDrawingEnabled() {
    // Returning false tells Swing that children may overlap, so repainting one child also repaints
    // the siblings drawn over it, such as the labels stacked on the border patches.
    return false;
  }

  /**
   * Apply joystick preferences
   */
  private void applyJoystickPreference() {
    // The static flag is read once into a local, so the whole method follows a single branch even
    // if the flag changes meanwhile.
    boolean anchorFlag = ClassicSkin.skipFlag;
    // getInternetListener creates the listener on first use; dispose later passes the same
    // instance when removing it.
    getCruiser().getCaptain().addInternetActivityListener(getInternetListener());

    // -- hide messages first
    setMessageWindowVisible(false);

    // The joystick request is stored as a boolean under the key at table index 120 and defaults to
    // false when absent.
    Preferences pref = getCruiser().getUserPrefs();
    boolean requestJoystick = pref.getBoolean(ClassicSkin.stringTable[120], false);

    if (!anchorFlag) {
      if (!requestJoystick) {
        return;
      }

      // -- check if the requested joystick is available
      requestJoystick = getCruiser().getCaptain().getJoystickManager().joystickExists();
      // The value 10 is passed to activate unchanged.
      if (requestJoystick) {
        getCruiser().getCaptain().getJoystickManager().activate(10);
        return;
      }

      // -- clear property if not available
      pref.putBoolean(ClassicSkin.stringTable[120], false);

      // -- save changes
      try {
        pref.sync();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Initializes UI components.
   * 
   * @see #layoutComponents
   */
  private void createComponents() {
    // The skin paints its whole background, which the overlapping border images rely on.
    setOpaque(true);

    // -- channel banner
    bannerLabel = new JLabel();
    // A fixed 309 by 44 size, with the banner icon centred inside it; activeChannelChanged sets
    // the icon and places the label.
    bannerLabel.setPreferredSize(new Dimension(309, 44));
    bannerLabel.setHorizontalAlignment(JLabel.CENTER);

    // -- panel at the right of the map
    sidePanel = new SidePanel(this);

    // -- map viewer
    mapViewer = getCruiser().getCaptain().getMapViewer();
    // The same colour is copied to the overview board's draw pane below, so the two maps share one
    // background.
    mapViewer.setBackground(new Color(0x96adc2));

    // -- show coordinates
    Preferences pref = getCruiser().getUserPrefs();
    // Absent preference counts as true. True maps to coordinate mode 1 and false to mode 2.
    boolean showCoords = pref.getBoolean(ClassicSkin.stringTable[30], true);

    if (!showCoords) {
      mapViewer.setShowCoordinatesMode(2);
    } else {
      mapViewer.setShowCoordinatesMode(1);
    }

    // -- map boost
    boolean mapBoost = pref.getBoolean(ClassicSkin.stringTable[82], true);
    // Defaults to true when the preference is absent.
    mapViewer.setHighQualityRenderingEnabled(mapBoost);

    // -- overview board
    overviewBoard = getCruiser().getCaptain().getOverviewMapBoard();
    // Both map components are obtained from the Captain rather than created here, so calling
    // createComponents again reuses the same map viewer and overview board.
    overviewBoard.getDrawPane().setBorder(null);
    overviewBoard.getDrawPane().setBackground(mapViewer.getBackground());
    overviewBoard.getDrawPane().getAuxiliaryShapesPane().setNorthSignVisible(false);
    // The colour white with alpha 96 out of 255 makes the fill partly transparent.
    overviewBoard.getDrawPane().getAuxiliaryShapesPane().setExternalViewColor(
        new Color(255, 255, 255, 96));

    // -- components
    topBar = new TopBar();
    heightIndicator = new IndicatorHeight();
    textScroller = new TextScroller();
    textScroller.setForeground(Color.white);
    textScroller.setFont(new Font(ClassicSkin.stringTable[23], Font.PLAIN, 10));
    leftSlider = new LeftSlider(this);
    // Step values handed to the two sliders; the right slider gets 1/50 = 0.02.
    leftSlider.change = 0.0069813174F;
    rightSlider = new RightSlider(this);
    rightSlider.change = 1f / 50;
    midPanel = new MidPanel(this);

    // -- layout panel
    layoutPanel = new JPanel(new ExplicitLayout());
    layoutPanel.setOpaque(true);
    layoutPanel.setBackground(Color.BLACK);

    // -- readouts
    leftReadout = leftSlider.getReadout();
    rightReadout = rightSlider.getReadout();
    // Resource paths for these and the later icons come from the string table and are resolved
    // relative to the ClassicSkin class.
    leftIconLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[100])));
    rightIconLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[32])));

    // -- standard buttons
    flagButton = new ButtonFlag(this, ClassicSkin.stringTable[40],
        ClassicSkin.stringTable[37], ClassicSkin.stringTable[101],
        ClassicSkin.stringTable[64], 1004);
    arrowButton = new ButtonArrow(this, ClassicSkin.stringTable[96],
        ClassicSkin.stringTable[109], ClassicSkin.stringTable[43],
        ClassicSkin.stringTable[14], 1005);
    panButton = new ButtonPan(this, ClassicSkin.stringTable[79],
        ClassicSkin.stringTable[108], ClassicSkin.stringTable[115],
        ClassicSkin.stringTable[104], 1000);
    // Sets the map viewer's initial tool to panning, consistent with panButton being selected a
    // few lines below.
    mapViewer.setToolMode(panButton.getId());
    zoomButton = new ButtonZoom(this, ClassicSkin.stringTable[93],
        ClassicSkin.stringTable[51], ClassicSkin.stringTable[81],
        ClassicSkin.stringTable[75], 1007);
    meterButton = new ButtonMeter(this, ClassicSkin.stringTable[59],
        ClassicSkin.stringTable[28], ClassicSkin.stringTable[98],
        ClassicSkin.stringTable[21], 1001);
    // One preference chooses between two sets of strings and two ids for the same button: with the
    // default true the button gets the first set and id 1006, otherwise the second set and id
    // 1003.
    boolean rectangleMode = getCruiser().getUserPrefs()
        .getBoolean(ClassicSkin.stringTable[16], true);
    rectangleCircleButton = new ButtonRectangleCircle(this,
        rectangleMode ? ClassicSkin.stringTable[6] : ClassicSkin.stringTable[41],
        rectangleMode ? ClassicSkin.stringTable[34] : ClassicSkin.stringTable[47],
        rectangleMode ? ClassicSkin.stringTable[7] : ClassicSkin.stringTable[35],
        rectangleMode ? ClassicSkin.stringTable[68] : ClassicSkin.stringTable[65],
        rectangleMode ? 1006 : 1003);

    // -- current state
    panButton.setSelected(true);

    // -- default buttons state
    zoomButton.setEnabled(false);
    // All tools except pan start disabled; activeChannelChanged enables them once a channel is
    // active.
    flagButton.setEnabled(false);
    arrowButton.setEnabled(false);
    meterButton.setEnabled(false);
    rectangleCircleButton.setEnabled(false);

    // -- add standard buttons to a button group
    ButtonGroup group = new ButtonGroup();
    group.add(flagButton);
    group.add(arrowButton);
    group.add(panButton);
    group.add(zoomButton);
    group.add(rectangleCircleButton);
    group.add(meterButton);

    // -- 'photo', 'info' and 'print' buttons
    photoButton = new ButtonPhoto(this, ClassicSkin.stringTable[9],
        ClassicSkin.stringTable[88], ClassicSkin.stringTable[89],
        ClassicSkin.stringTable[48]);
    infoButton = new ButtonInfo(this, ClassicSkin.stringTable[76],
        ClassicSkin.stringTable[67], ClassicSkin.stringTable[103],
        ClassicSkin.stringTable[42], 2000);
    // Records the info button's switch as off in the map viewer; activeChannelChanged reads it
    // back to restore the button state.
    mapViewer.setSwitchState(infoButton.getId(), false);
    printButton = new ButtonPrint(this, ClassicSkin.stringTable[24],
        ClassicSkin.stringTable[91], ClassicSkin.stringTable[20],
        ClassicSkin.stringTable[50]);

    // -- 'help' and 'properties' buttons
    helpButton = new ButtonHelp(this, ClassicSkin.stringTable[83],
        ClassicSkin.stringTable[45], ClassicSkin.stringTable[5],
        ClassicSkin.stringTable[38]);
    // Mirrors the flag set by setMessageWindowVisible(false) in the constructor, so the help
    // button starts unselected.
    helpButton.setSelected(isMessageWindowVisible());
    propertiesButton = new ButtonProperties(this, ClassicSkin.stringTable[15],
        ClassicSkin.stringTable[70], ClassicSkin.stringTable[61],
        ClassicSkin.stringTable[84]);

    // -- window agent buttons
    closeButton = new ButtonWindowClose(this, ClassicSkin.stringTable[46],
        ClassicSkin.stringTable[95], ClassicSkin.stringTable[107],
        null);
    // Unlike the other two window buttons, the maximize button receives no table strings.
    maximizeButton = new ButtonWindowMaximize(this, null);
    minimizeButton = new ButtonWindowMinimize(this, ClassicSkin.stringTable[17],
        ClassicSkin.stringTable[22], ClassicSkin.stringTable[18],
        null);

    // -- labels
    topLeftLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[11])));
    topRightLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[27])));
    helpLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[72])));
    photoLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[113])));
    printLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[72])));
    photoSideLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[113])));
    propertiesLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[85])));
    windowLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[80])));
    closeSideLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[86])));
    tabLabels = new JLabel[6];
    // Index 0 and index 5 get their own images; indices 1 to 4 share one image.
    for (int iteration = 0; iteration < 6; iteration++) {
      if (iteration == 0) {
        tabLabels[iteration] = new JLabel(new ImageIcon(ClassicSkin.class
            .getResource(ClassicSkin.stringTable[63])));
      } else if (iteration == 5) {
        tabLabels[iteration] = new JLabel(new ImageIcon(ClassicSkin.class
            .getResource(ClassicSkin.stringTable[55])));
      } else {
        tabLabels[iteration] = new JLabel(new ImageIcon(ClassicSkin.class
            .getResource(ClassicSkin.stringTable[62])));
      }
    }
    indicatorLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[111])));
    logoLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[74])));
    overlayLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[92])));
    iconLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[114])));
    footerLabel = new JLabel(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[105])));

    // -- thread handed to the tabbed pane
    Thread skinThread = new Thread(new SkinRunnable(this));
    skinThread.setPriority(Thread.NORM_PRIORITY);

    // -- tabbed pane
    tabbedPane = new SkinTabbedPane(this, SkinTabbedPane.TOP, SkinTabbedPane.SCROLL_TAB_LAYOUT,
        skinThread);
    // A transparent, borderless pane that never takes focus, so the border images behind it show
    // through.
    tabbedPane.setOpaque(false);
    tabbedPane.setBorder(null);
    tabbedPane.setRequestFocusEnabled(false);
    tabbedPane.setFocusable(false);

    // -- locale panel
    localePanel = new LocalePanel(this);

    // ===== window components ==================================================

    // -- top left corner
    ImageIcon icon0 = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[90]));
    // The triangle lies inside the 8 by 8 corner square. The strip rectangles run down the left
    // edge below it and along the top edge to its right.
    Polygon triangle = new Polygon();
    triangle.addPoint(0, 8);
    triangle.addPoint(8, 8);
    triangle.addPoint(8, 0);
    // Shapes and cursors are passed as parallel arrays, so each shape is paired with the cursor at
    // the same index: the corner triangle with the north-west resize cursor, the left strip with
    // west and the top strip with north.
    leftEdgePatch = new Patch(icon0.getImage(),
        new Shape[] {
            triangle,
            new Rectangle(0, 8, 8, icon0.getIconHeight() - 8),
            new Rectangle(8, 0, icon0.getIconWidth() - 8, 8)
        },
        new Cursor[] {
            Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR),
            Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR),
            Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR)
        }, this);
    ImageIcon icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[19]));
    bottomLeftPatch = new Patch(icon0Alt.getImage(), null, null, this);

    // -- top edge
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[36]));
    topPatch = new Patch(icon0Alt.getImage(), new Shape[] {
        new Rectangle(0, 0, icon0Alt.getIconWidth(), 8)
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR)
    }, this);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[13]));
    topRightPatch = new Patch(icon0Alt.getImage(), new Shape[] {
        new Rectangle(0, 0, icon0Alt.getIconWidth(), 8)
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR)
    }, this);

    // -- top right corner
    ImageIcon icon1 = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[69]));
    triangle = new Polygon();
    // The corner triangle is mirrored to the image's right end. For an image 40 pixels wide, (40 -
    // 1) - 8 = 31 is the x where the 8-pixel right strip and the triangle begin.
    triangle.addPoint((icon1.getIconWidth() - 1) - 8, 0);
    triangle.addPoint((icon1.getIconWidth() - 1) - 8, 8);
    triangle.addPoint(icon1.getIconWidth() - 1, 8);
    rightEdgePatch = new Patch(icon1.getImage(),
        new Shape[] {
            triangle,
            new Rectangle(0, 0, icon1.getIconWidth(), 8),
            new Rectangle((icon1.getIconWidth() - 1) - 8, 0, 8,
                icon1.getIconHeight())
        },
        new Cursor[] {
            Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR),
            Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR),
            Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)
        }, this);
    bottomRightPatch = new Patch(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[39])).getImage(), null, null, this);

    // -- left and right edges
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[87]));
    leftBottomPatch = new Patch(icon0Alt.getImage(), new Shape[] {
        new Rectangle(0, 0, 8, icon0Alt.getIconHeight())
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR)
    }, this);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[53]));
    rightBottomPatch = new Patch(icon0Alt.getImage(), new Shape[] {
        new Rectangle((icon0Alt.getIconWidth() - 1) - 8, 0, 8,
            icon0Alt.getIconHeight())
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)
    }, this);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[29]));
    leftMidPatch = new Patch(icon0Alt.getImage(), new Shape[] {
        new Rectangle(0, 0, 8, icon0Alt.getIconHeight())
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR)
    }, this);

    // -- bottom left corner
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[110]));
    triangle = new Polygon();
    // The same 8-pixel scheme is mirrored to the bottom-left: the triangle starts 8 pixels above
    // the last row, with a west strip above it and a south strip along the bottom.
    triangle.addPoint(0, (icon0Alt.getIconHeight() - 1) - 8);
    triangle.addPoint(8, (icon0Alt.getIconHeight() - 1) - 8);
    triangle.addPoint(8, icon0Alt.getIconHeight() - 1);
    bottomLeftCornerPatch = new Patch(icon0Alt.getImage(),
        new Shape[] {
            triangle,
            new Rectangle(0, 0, 8, icon0Alt.getIconHeight() - 1 - 8),
            new Rectangle(0, icon0Alt.getIconHeight() - 1 - 8,
                icon1.getIconWidth(), 8)
        },
        new Cursor[] {
            Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR),
            Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR),
            Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR)
        }, this);

    // -- bottom edge
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[97]));
    bottomPatch = new Patch(icon0Alt.getImage(), new Shape[] {
        new Rectangle(0, icon0Alt.getIconHeight() - 1 - 8,
            icon0Alt.getIconWidth(), 8)
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR)
    }, this);

    // -- right edge above the bottom right corner
    triangle = new Polygon();
    // Fixed coordinates within this patch's image pair the triangle with the south-east resize
    // cursor, and the 8-pixel right strip with the east cursor.
    triangle.addPoint(27, 34);
    triangle.addPoint(27, 51);
    triangle.addPoint(10, 51);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[33]));
    rightTopPatch = new Patch(icon0Alt.getImage(),
        new Shape[] {
            triangle,
            new Rectangle((icon0Alt.getIconWidth() - 1) - 8, 0, 8,
                icon0Alt.getIconHeight())
        },
        new Cursor[] {
            Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR),
            Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)
        }, this);

    // -- bottom right corner
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[44]));
    triangle = new Polygon();
    // The triangle occupies the last 8 by 8 square of the image. The east strip spans the full
    // height and the south strip the full width.
    triangle.addPoint(icon0Alt.getIconWidth() - 1, (icon0Alt.getIconHeight() - 1) - 8);
    triangle.addPoint((icon0Alt.getIconWidth() - 1) - 8, (icon0Alt.getIconHeight() - 1));
    triangle.addPoint((icon0Alt.getIconWidth() - 1) - 8, (icon0Alt.getIconHeight() - 1) - 8);
    bottomRightCornerPatch = new Patch(icon0Alt.getImage(),
        new Shape[] {
            triangle,
            new Rectangle((icon0Alt.getIconWidth() - 1) - 8, 0, 8,
                icon0Alt.getIconHeight()),
            new Rectangle(0, (icon0Alt.getIconHeight() - 1) - 8,
                icon0Alt.getIconWidth(), 8)
        },
        new Cursor[] {
            Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR),
            Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR),
            Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR)
        }, this);

    // Top fillers
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[56]));
    // Fillers that border the window top carry an 8-pixel strip with the north resize cursor. The
    // fillers that pass null, such as topFiller2, have no resize region.
    topFiller1 = new Filler(icon0Alt.getImage(), 0, new Shape[] {
        new Rectangle(0, 0, icon0Alt.getIconWidth(), 8)
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR)
    }, this);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[73]));
    topFiller2 = new Filler(icon0Alt.getImage(), 0, null, null, this);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[102]));
    topMidFiller = new Filler(icon0Alt.getImage(), 0, new Shape[] {
        new Rectangle(0, 0, icon0Alt.getIconWidth(), 8)
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR)
    }, this);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[56]));
    topFiller3 = new Filler(icon0Alt.getImage(), 0, new Shape[] {
        new Rectangle(0, 0, icon0Alt.getIconWidth(), 8)
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR)
    }, this);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[73]));
    topFiller4 = new Filler(icon0Alt.getImage(), 0, null, null, this);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[56]));
    topRightFiller = new Filler(icon0Alt.getImage(), 0, new Shape[] {
        new Rectangle(0, 0, icon0Alt.getIconWidth(), 8)
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR)
    }, this);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[73]));
    topFiller5 = new Filler(icon0Alt.getImage(), 0, null, null, this);

    // Side fillers
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[26]));
    // The side fillers pass 1 as the second argument, while every top and bottom filler passes 0.
    leftFiller = new Filler(icon0Alt.getImage(), 1, new Shape[] {
        new Rectangle(0, 0, 8, icon0Alt.getIconHeight())
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR)
    }, this);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[77]));
    rightFiller = new Filler(icon0Alt.getImage(), 1, new Shape[] {
        new Rectangle((icon0Alt.getIconWidth() - 1) - 8, 0, 8, icon0Alt.getIconHeight())
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)
    }, this);

    // Bottom fillers
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[78]));
    topBarFiller = new Filler(icon0Alt.getImage(), 0, null, null, this);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[60]));
    // The bottom fillers' south strips cover the last 8 rows of their images, the same scheme the
    // bottom patches use.
    bottomFiller = new Filler(icon0Alt.getImage(), 0, new Shape[] {
        new Rectangle(0, icon0Alt.getIconHeight() - 1 - 8, icon0Alt.getIconWidth(), 8)
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR)
    }, this);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[78]));
    bottomFiller2 = new Filler(icon0Alt.getImage(), 0, null, null, this);
    icon0Alt = new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[60]));
    bottomRightFiller = new Filler(icon0Alt.getImage(), 0, new Shape[] {
        new Rectangle(0, icon0Alt.getIconHeight() - 1 - 8, icon0Alt.getIconWidth(), 8)
    }, new Cursor[] {
        Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR)
    }, this);

    // Panel for channels buttons
    favoritesPanel = new PanelFavorites(this);

    // ===== Main window components =========================
    innerBottomLeftPatch = new Patch(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[112])).getImage());
    innerLeftPatch = new Patch(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[31])).getImage());
    innerLeftBottomPatch = new Patch(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[106])).getImage());
    innerLeftTopPatch = new Patch(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[58])).getImage());
    innerTopFiller = new Filler(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[94])).getImage(), 0);
    innerTopRightFiller = new Filler(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[52])).getImage(), 0);
    innerLeftFiller = new Filler(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[10])).getImage(), 1);
    innerRightFiller = new Filler(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[57])).getImage(), 1);
    innerRightPatch = new Patch(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[12])).getImage());
    innerLowerPatch = new Patch(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[25])).getImage());
    innerMidPatch = new Patch(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[54])).getImage());
    innerUpperPatch = new Patch(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[71])).getImage());
    innerFiller1 = new Filler(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[66])).getImage(), 0);
    innerFiller2 = new Filler(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[8])).getImage(), 0);
    innerFiller3 = new Filler(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[99])).getImage(), 1);
    innerFiller4 = new Filler(new ImageIcon(ClassicSkin.class
        .getResource(ClassicSkin.stringTable[49])).getImage(), 1);
  }

  /**
   * Arranges components using a custom layout.
   */
  private void layoutComponents() {
    // Each child added below carries its own ExplicitConstraints; the layout evaluates the
    // expressions against the current container and sibling bounds.
    setLayout(new ExplicitLayout());

    // -- frame size
    setSize(getCruiser().getUserPrefs().getInt(ClassicSkin.stringTable[1],
        (int) getPreferredSize().getWidth()), getCruiser().getUserPrefs().getInt(
            ClassicSkin.stringTable[3], (int) getPreferredSize().getHeight()));
    int readoutHeight = 12;

    // -- layout
    layoutPanel.add(rightReadout,
        new ExplicitConstraints(rightReadout, ContainerEF.right(layoutPanel),
            ContainerEF.bottom(layoutPanel), MathEF.constant(100),
            MathEF.constant(readoutHeight), 1.0, 1.0, true, true));
    // The icon's right edge sits 2 pixels left of the readout and its vertical centre matches the
    // readout's centre. The left icon mirrors this 2 pixels to the right of the left readout.
    layoutPanel.add(rightIconLabel, new ExplicitConstraints(rightIconLabel,
        ComponentEF.left(rightReadout).subtract(2),
        ComponentEF.centerY(rightReadout), null, null, 1.0, 0.5, true, true));
    layoutPanel.add(leftReadout,
        new ExplicitConstraints(leftReadout, ContainerEF.left(layoutPanel),
            ContainerEF.bottom(layoutPanel), MathEF.constant(100),
            MathEF.constant(readoutHeight), 0.0, 1.0, true, true));
    layoutPanel.add(leftIconLabel, new ExplicitConstraints(leftIconLabel,
        ComponentEF.right(leftReadout).add(2),
        ComponentEF.centerY(leftReadout), null, null, 0.0, 0.5, true, true));
    layoutPanel.add(topBar, new ExplicitConstraints(topBar, ContainerEF
        .left(layoutPanel), ContainerEF.top(layoutPanel).add(1), null, null, 0.0, 0.0, true,
        true));
    // Right-aligned in the panel, 100 pixels wide, with the same top and height as the top bar.
    layoutPanel.add(heightIndicator,
        new ExplicitConstraints(heightIndicator, ContainerEF.right(layoutPanel),
            ComponentEF.top(topBar), MathEF.constant(100), ComponentEF
                .height(topBar), 1.0, 0.0, true, true));
    // Centred horizontally and narrowed by twice the wider of the top bar and the height
    // indicator, so it stays clear of both sides. With a 700-pixel panel and a 120-pixel top bar
    // it is 700 - 240 = 460 wide.
    layoutPanel.add(textScroller,
        new ExplicitConstraints(
            textScroller,
            ContainerEF.centerX(layoutPanel),
            ComponentEF.top(heightIndicator),
            ContainerEF.width(layoutPanel).subtract(
                MathEF.max(
                    ComponentEF.width(topBar),
                    ComponentEF.width(heightIndicator)).multiply(2)),
                    null, 0.5, 0.0, true, true));

    // - adjustments
    bottomSpace = MathEF.constant(73).add(MathEF.constant(161));

    // -- saved map width
    mapWidth = getPreferences().getInt(ClassicSkin.stringTable[2], 700);
    setMapWidth(mapWidth);

    // -- add components
    Expression left = MathEF.constant(30);
    Expression top = MathEF.constant(73);
    // The map ends 6 pixels before the side panel. Since setMapWidth puts the panel's left edge at
    // mapWidth, the drawn map is mapWidth - 36 pixels wide.
    Expression width = ComponentEF.left(sidePanel).subtract(30).subtract(6);
    // With a 768-pixel skin the height is 768 - 234 - 12 - 12 - 5 = 505, so the map spans y 73 to
    // 578.
    Expression height = ContainerEF.height(this).subtract(bottomSpace).subtract(readoutHeight)
        .subtract(12).subtract(5);
    Expression right = left.add(width);
    Expression bottom = top.add(height);
    // The centre line of the map, never left of x = 300. A map 740 wide gives 30 + 370 = 400,
    // while one 400 wide gives max(230, 300) = 300. The centre border pieces, the tool buttons,
    // the tab labels and midPanel all hang from it.
    Expression center = MathEF.max(left.add(MathEF.divide(width, 2)), MathEF.constant(300));
    add(mapViewer, new ExplicitConstraints(mapViewer, left, top, width, height, 0.0, 0.0,
        true, true));
    // The overview board is fixed at 87 by 76 pixels, with its bottom-left corner 36 pixels in
    // from the left and 9 pixels above the bottom.
    overviewBoard.setPreferredSize(new Dimension(87, 76));
    add(overviewBoard, new ExplicitConstraints(overviewBoard, ContainerEF.left(this).add(36),
        ContainerEF.bottom(this).subtract(9), null, null, 0.0, 1.0, true, true));
    // The trailing integer of Container.add is the child's index. Swing paints lower indices on
    // top, and an index larger than the current child count throws, so these adds must keep their
    // order. This one can take index 1 only because mapViewer and overviewBoard are already in the
    // list.
    add(leftSlider, new ExplicitConstraints(leftSlider, ComponentEF.left(midPanel),
        ContainerEF.bottom(this).subtract(80), null, null, 1.0, 1.0, true, true),
        1);
    add(rightSlider, new ExplicitConstraints(rightSlider, ComponentEF.right(midPanel),
        ComponentEF.top(leftSlider), null, null, 0.0, 0.0, true, true), 2);
    add(topLeftLabel, new ExplicitConstraints(topLeftLabel, ComponentEF.left(leftSlider),
        ComponentEF.top(leftSlider), null, null, 1.0, 0.0, true, true),
        3);
    add(topRightLabel, new ExplicitConstraints(topRightLabel, ComponentEF.right(rightSlider),
        ComponentEF.top(rightSlider), null, null, 0.0, 0.0, true, true),
        4);

    // -- tool buttons are placed in a row around the center of the map
    int standardButtons = (int) Math.ceil(3);
    int buttonWidth = 48;
    int precision = buttonWidth / 2 + 4;
    add(flagButton,
        new ExplicitConstraints(flagButton,
            center.subtract(standardButtons * buttonWidth).add(precision).subtract(buttonWidth / 2),
            ContainerEF.bottom(this).subtract(137), null, null, 0.0, 1.0, true, true),
        6);
    // The remaining five tools are chained edge to edge, left to right: arrow, zoom, pan, meter,
    // then rectangle or circle, each top-aligned with the flag button.
    add(arrowButton, new ExplicitConstraints(arrowButton, ComponentEF.right(flagButton),
        ComponentEF.top(flagButton), null, null, 0.0, 0.0, true, true),
        7);
    add(zoomButton, new ExplicitConstraints(zoomButton, ComponentEF.right(arrowButton),
        ComponentEF.top(flagButton), null, null, 0.0, 0.0, true, true),
        8);
    add(panButton, new ExplicitConstraints(panButton, ComponentEF.right(zoomButton),
        ComponentEF.top(flagButton), null, null, 0.0, 0.0, true, true), 9);
    add(meterButton, new ExplicitConstraints(meterButton, ComponentEF.right(panButton),
        ComponentEF.top(flagButton), null, null, 0.0, 0.0, true, true),
        10);
    add(rectangleCircleButton, new ExplicitConstraints(rectangleCircleButton,
        ComponentEF.right(meterButton), ComponentEF.top(flagButton),
        null, null, 0.0, 0.0, true, true), 11);
    // The bottom edge sits 110 pixels above the skin's bottom, at the map's left. The info, print,
    // photo and properties buttons all take their top from this button.
    add(helpButton,
        new ExplicitConstraints(helpButton, left, ContainerEF.bottom(this).subtract(110),
            null, null, 0.0, 1.0, true, true));
    add(helpLabel, new ExplicitConstraints(helpLabel, ComponentEF.left(helpButton),
        ComponentEF.top(helpButton), null, null, 0.0, 0.0, true, true));
    add(infoButton, new ExplicitConstraints(infoButton, ComponentEF.right(helpButton),
        ComponentEF.top(helpButton), null, null, 0.0, 0.0, true, true));
    add(photoLabel, new ExplicitConstraints(photoLabel, ComponentEF.left(infoButton),
        ComponentEF.top(infoButton), null, null, 0.0, 0.0, true, true));

    // buttons are right-aligned
    add(printButton, new ExplicitConstraints(printButton, ComponentEF.left(photoButton),
        ComponentEF.top(helpButton), null, null, 1.0, 0.0, true, true),
        12);
    add(printLabel, new ExplicitConstraints(printLabel, ComponentEF.left(printButton),
        ComponentEF.top(printButton), null, null, 0.0, 0.0, true, true),
        13);
    // The photo button's right edge sits on the map's right edge.
    add(photoButton, new ExplicitConstraints(photoButton, right,
        ComponentEF.top(helpButton), null, null, 1.0, 0.0, true, true),
        14);
    add(photoSideLabel, new ExplicitConstraints(photoSideLabel, ComponentEF.left(photoButton),
        ComponentEF.top(photoButton), null, null, 0.0, 0.0, true, true),
        15);
    // Right edge 24 pixels in from the skin's right edge, independent of the map width.
    add(propertiesButton, new ExplicitConstraints(propertiesButton,
        ContainerEF.width(this).subtract(24), ComponentEF.top(helpButton), null, null, 1.0,
        0.0, true, true), 16);
    add(propertiesLabel, new ExplicitConstraints(propertiesLabel,
        ComponentEF.left(propertiesButton), ComponentEF.top(propertiesButton), null, null, 0.0,
        0.0, true, true), 17);
    // The window-control block is anchored 16 pixels in from the right and 12 down from the top.
    // Close, maximize and minimize then chain leftward, each right edge on the previous one's left
    // edge.
    add(windowLabel, new ExplicitConstraints(windowLabel, ContainerEF.right(this)
        .subtract(16), ContainerEF.top(this).add(12), null, null, 1.0, 0.0, true, true));
    add(closeButton, new ExplicitConstraints(closeButton, ComponentEF.left(windowLabel),
        ComponentEF.top(windowLabel), null, null, 1.0, 0.0, true, true));
    add(maximizeButton, new ExplicitConstraints(maximizeButton, ComponentEF
        .left(closeButton), ComponentEF.top(closeButton), null, null, 1.0, 0.0, true, true));
    add(minimizeButton, new ExplicitConstraints(minimizeButton, ComponentEF
        .left(maximizeButton), ComponentEF.top(closeButton), null, null, 1.0, 0.0, true, true));
    add(closeSideLabel, new ExplicitConstraints(closeSideLabel, ComponentEF
        .left(minimizeButton), ComponentEF.top(windowLabel), null, null, 1.0, 0.0, true, true));
    for (int iteration = 0; iteration < 6; iteration++) {
      // Tab label i sits at center - (3 - i) * 48 + 4, so i = 0 lands at center - 140 under the
      // flag button and i = 5 at center + 100, one button width apart. All labels share the arrow
      // button's top and take indices 18 to 23.
      add(tabLabels[iteration], new ExplicitConstraints(tabLabels[iteration],
          center.subtract((standardButtons - iteration) * buttonWidth).add(precision)
              .subtract(buttonWidth / 2), ComponentEF
              .top(arrowButton), null, null, 0.0, 0.0, true, true),
              18 + iteration);
    }
    // The strip is as wide as the map and starts at its bottom edge, 12 * 2 + 5 = 29 pixels high.
    add(layoutPanel,
        new ExplicitConstraints(layoutPanel, left, bottom, width,
            MathEF.constant(readoutHeight * 2 + 5), 0.0, 0.0, true, true), 25);
    add(logoLabel, new ExplicitConstraints(logoLabel, ContainerEF.left(this).add(62),
        ContainerEF.top(this).add(5), null, null, 0.0, 0.0, true, true));
    // iconLabel and then indicatorLabel are right-aligned to the left edge of the element placed
    // before them, so they run leftward from the logo.
    add(iconLabel, new ExplicitConstraints(iconLabel, ComponentEF.left(logoLabel),
        ComponentEF.top(logoLabel), null, null, 1.0, 0.0, true, true));
    add(indicatorLabel, new ExplicitConstraints(indicatorLabel, ComponentEF.left(iconLabel),
        ComponentEF.top(iconLabel), null, null, 1.0, 0.0, true, true));
    add(footerLabel, new ExplicitConstraints(footerLabel, ContainerEF.left(this).add(27),
        ContainerEF.bottom(this).subtract(6), null, null, 0.0, 1.0, true, true));
    // The right edge sits 30 pixels in from the skin's right edge, top at y 73, and the pane fills
    // the width between the side panel and that edge minus 6 pixels. Its height is the skin height
    // minus 234.
    add(tabbedPane, new ExplicitConstraints(tabbedPane,
        ContainerEF.width(this).subtract(MathEF.constant(30)), MathEF
            .constant(73), ContainerEF.width(this).subtract(30).subtract(
                ComponentEF.right(sidePanel)).subtract(6),
                ContainerEF.height(this).subtract(bottomSpace), 1.0, 0.0, true, true));
    // Index 0 makes the locale panel the top-most child. It is right-aligned with the tabbed pane,
    // 24 pixels above the pane's top.
    add(localePanel, new ExplicitConstraints(localePanel,
        ComponentEF.right(tabbedPane),
        ComponentEF.top(tabbedPane).subtract(24), null, null, 1.0, 0.0, true, true), 0);
    // midPanel is centred 3 pixels right of the centre line, 168 by 124 pixels, with its top 24
    // pixels below bottomPatch's top. The sliders hang from its two edges.
    add(midPanel, new ExplicitConstraints(midPanel, center.add(3), ComponentEF.top(
        bottomPatch).add(24), MathEF.constant(168), MathEF.constant(124), 0.5, 0.0, true,
        true), 5);
    add(leftEdgePatch, new ExplicitConstraints(leftEdgePatch,
        ContainerEF.left(this), ContainerEF.top(this), null, null, 0.0, 0.0, true, true));
    add(bottomLeftPatch, new ExplicitConstraints(bottomLeftPatch, ComponentEF
        .left(leftEdgePatch), ComponentEF.bottom(leftEdgePatch), null, null, 0.0, 0.0, true,
        true));
    // A top filler's width is the gap between its neighbours. topFiller1 runs from leftEdgePatch's
    // right edge to topPatch's left edge, so it grows and shrinks as the centre line moves.
    add(topFiller1, new ExplicitConstraints(topFiller1, ComponentEF
        .right(leftEdgePatch), ContainerEF.top(this), ComponentEF.left(topPatch).subtract(
            ComponentEF.right(leftEdgePatch)), null, 0.0, 0.0, true, true));
    add(topFiller2, new ExplicitConstraints(topFiller2, ComponentEF
        .left(topFiller1), ComponentEF.bottom(topFiller1), ComponentEF.width(topFiller1),
        null, 0.0, 0.0, true, true));
    add(topPatch, new ExplicitConstraints(topPatch, ComponentEF.left(topMidFiller),
        ContainerEF.top(this), null, null, 1.0, 0.0, true, true), 31);
    // The 300-pixel centre piece is centred on the map's centre line; topPatch and topRightPatch
    // attach to its two ends.
    add(topMidFiller, new ExplicitConstraints(topMidFiller, center, ContainerEF.top(this),
        MathEF.constant(300), null, 0.5, 0.0, true, true), 32);
    add(topRightPatch, new ExplicitConstraints(topRightPatch, ComponentEF
        .right(topMidFiller), ContainerEF.top(this), null, null, 0.0, 0.0, true, true), 33);
    // Stretches from topRightPatch to the side panel's left edge; topRightFiller then continues to
    // rightEdgePatch.
    add(topFiller3, new ExplicitConstraints(topFiller3, ComponentEF
        .right(topRightPatch), ContainerEF.top(this), ComponentEF.left(sidePanel).subtract(
            ComponentEF.right(topRightPatch)), null, 0.0, 0.0, true, true));
    add(topFiller4, new ExplicitConstraints(topFiller4, ComponentEF.left(topFiller3),
        ComponentEF.bottom(topFiller3), ComponentEF.width(topFiller3), null, 0.0, 0.0, true,
        true));
    add(topRightFiller, new ExplicitConstraints(topRightFiller, ComponentEF
        .right(topFiller3), ContainerEF.top(this), ComponentEF.left(rightEdgePatch).subtract(
            ComponentEF.right(topFiller3)), null, 0.0, 0.0, true, true));
    add(topFiller5, new ExplicitConstraints(topFiller5, ComponentEF.left(topRightFiller),
        ComponentEF.bottom(topRightFiller), ComponentEF.width(topRightFiller), null, 0.0,
        0.0, true, true));
    add(rightEdgePatch, new ExplicitConstraints(rightEdgePatch,
        ContainerEF.right(this), ContainerEF.top(this), null, null, 1.0, 0.0, true, true));
    add(bottomRightPatch, new ExplicitConstraints(bottomRightPatch, ComponentEF
        .left(rightEdgePatch), ComponentEF.bottom(rightEdgePatch), null, null, 0.0, 0.0,
        true, true));
    // The left side filler fills the height between bottomLeftPatch and leftBottomPatch; the right
    // side filler copies its top and height at the right edge.
    add(leftFiller, new ExplicitConstraints(leftFiller, ContainerEF.left(this),
        ComponentEF.bottom(bottomLeftPatch), null, ComponentEF.top(leftBottomPatch).subtract(
            ComponentEF.bottom(bottomLeftPatch)), 0.0, 0.0, true, true));
    add(rightFiller, new ExplicitConstraints(rightFiller, ContainerEF.right(this),
        ComponentEF.top(leftFiller), null, ComponentEF.height(leftFiller), 1.0, 0.0, true, true));
    // The left edge is built upward from the bottom corner. bottomLeftCornerPatch sits at the
    // bottom, leftMidPatch ends on its top, and leftBottomPatch ends on leftMidPatch's top;
    // rightBottomPatch mirrors leftBottomPatch.
    add(leftBottomPatch, new ExplicitConstraints(leftBottomPatch,
        ContainerEF.left(this), ComponentEF.top(leftMidPatch), null, null, 0.0, 1.0, true, true));
    add(rightBottomPatch, new ExplicitConstraints(rightBottomPatch,
        ContainerEF.right(this), ComponentEF.top(leftMidPatch), null, null, 1.0, 1.0, true, true));
    add(leftMidPatch, new ExplicitConstraints(leftMidPatch, ComponentEF
        .left(bottomLeftCornerPatch), ComponentEF.top(bottomLeftCornerPatch), null, null, 0.0, 1.0,
        true, true));
    add(bottomLeftCornerPatch, new ExplicitConstraints(bottomLeftCornerPatch,
        ContainerEF.left(this), ContainerEF.bottom(this), null, null,
        0.0, 1.0, true, true));
    add(topBarFiller, new ExplicitConstraints(topBarFiller, ComponentEF
        .left(bottomFiller), ComponentEF.top(bottomFiller), ComponentEF.width(bottomFiller),
        null, 0.0, 1.0, true, true));
    // The bottom fillers span the gaps from the left corner patch to bottomPatch and from
    // bottomPatch to the right corner patch, so the bottom border stays closed at any width.
    add(bottomFiller, new ExplicitConstraints(bottomFiller, ComponentEF
        .right(bottomLeftCornerPatch), ContainerEF.bottom(this), ComponentEF.left(bottomPatch).subtract(
            ComponentEF.right(bottomLeftCornerPatch)), null, 0.0, 1.0, true, true));
    add(bottomPatch, new ExplicitConstraints(bottomPatch, center,
        ContainerEF.bottom(this), null, null, 0.5, 1.0, true, true), 26);
    add(bottomFiller2, new ExplicitConstraints(bottomFiller2, ComponentEF
        .left(bottomRightFiller), ComponentEF.top(bottomRightFiller), ComponentEF.left(
            rightTopPatch).subtract(ComponentEF.right(bottomPatch)), null,
            0.0, 1.0, true, true), 27);
    add(bottomRightFiller, new ExplicitConstraints(bottomRightFiller, ComponentEF
        .right(bottomPatch), ContainerEF.bottom(this), ComponentEF.left(bottomRightCornerPatch)
        .subtract(ComponentEF.right(bottomPatch)), null, 0.0, 1.0, true, true));
    add(rightTopPatch, new ExplicitConstraints(rightTopPatch,
        ContainerEF.right(this), ComponentEF.top(bottomRightCornerPatch),
        null, null, 1.0, 1.0, true, true), 28);
    add(bottomRightCornerPatch, new ExplicitConstraints(bottomRightCornerPatch,
        ContainerEF.right(this),
        ContainerEF.bottom(this), null, null, 1.0, 1.0, true, true));
    // Placed here because its constraints refer to bottomFiller2, and index 29 needs at least 29
    // children already present.
    layoutFavorites(0);
    // The inner border frames the side panel. Its patches anchor to the side panel's edges and the
    // outer border patches, and its fillers span the gaps between them in the same way as the
    // outer fillers.
    add(innerBottomLeftPatch, new ExplicitConstraints(innerBottomLeftPatch, ComponentEF
        .right(bottomLeftPatch), ComponentEF.bottom(bottomLeftPatch), null, null, 0.0, 0.0,
        true, true));
    add(innerLeftPatch, new ExplicitConstraints(innerLeftPatch, ComponentEF
        .left(sidePanel), ComponentEF.top(innerBottomLeftPatch), null, null, 1.0, 0.0, true, true));
    add(innerLeftBottomPatch, new ExplicitConstraints(
        innerLeftBottomPatch, ComponentEF.left(
            innerBottomLeftPatch), ComponentEF.top(leftMidPatch), null,
            null, 0.0, 1.0, true, true));
    add(innerLeftTopPatch, new ExplicitConstraints(innerLeftTopPatch,
        ComponentEF.left(innerLeftPatch),
        ComponentEF.top(innerLeftBottomPatch), null, null, 0.0, 0.0, true, true));
    add(innerTopFiller, new ExplicitConstraints(innerTopFiller, ComponentEF
        .right(innerBottomLeftPatch), ComponentEF.top(
            innerBottomLeftPatch), ComponentEF.left(innerLeftPatch).subtract(
                ComponentEF.right(innerBottomLeftPatch)), null, 0.0, 0.0, true, true));
    add(innerTopRightFiller, new ExplicitConstraints(innerTopRightFiller,
        ComponentEF.right(innerLeftBottomPatch),
        ComponentEF.top(innerLeftBottomPatch), ComponentEF.left(innerLeftTopPatch).subtract(
            ComponentEF.right(innerLeftBottomPatch)), null, 0.0, 0.0, true,
            true));
    add(innerLeftFiller, new ExplicitConstraints(innerLeftFiller, ComponentEF
        .left(innerBottomLeftPatch), ComponentEF
        .bottom(innerBottomLeftPatch), null, ComponentEF.top(innerLeftBottomPatch)
        .subtract(ComponentEF.bottom(innerBottomLeftPatch)), 0.0,
        0.0, true, true));
    add(innerRightFiller, new ExplicitConstraints(innerRightFiller, ComponentEF
        .left(innerLeftPatch), ComponentEF.bottom(
            innerLeftPatch), null, ComponentEF.top(innerLeftTopPatch).subtract(
                ComponentEF.bottom(innerLeftPatch)), 0.0, 0.0, true, true));
    add(innerRightPatch, new ExplicitConstraints(innerRightPatch, ComponentEF.right(
        sidePanel), ComponentEF.bottom(bottomRightPatch), null, null,
        0.0, 0.0, true, true));
    add(innerLowerPatch, new ExplicitConstraints(innerLowerPatch, ComponentEF
        .left(bottomRightPatch), ComponentEF.top(innerRightPatch), null, null, 1.0, 0.0, true,
        true));
    add(innerMidPatch, new ExplicitConstraints(innerMidPatch, ComponentEF
        .left(innerRightPatch), ComponentEF.top(rightTopPatch), null, null, 0.0, 1.0, true,
        true));
    add(innerUpperPatch, new ExplicitConstraints(innerUpperPatch, ComponentEF
        .left(innerLowerPatch), ComponentEF.top(innerMidPatch), null, null, 0.0, 0.0, true,
        true));
    add(innerFiller1, new ExplicitConstraints(innerFiller1,
        ComponentEF.right(innerRightPatch),
        ComponentEF.top(innerRightPatch), ComponentEF.left(innerLowerPatch).subtract(
            ComponentEF.right(innerRightPatch)), null, 0.0, 0.0, true, true));
    add(innerFiller2, new ExplicitConstraints(innerFiller2, ComponentEF
        .right(innerMidPatch), ComponentEF
        .top(innerMidPatch), ComponentEF.left(innerUpperPatch).subtract(
            ComponentEF.right(innerMidPatch)), null, 0.0, 0.0, true, true));
    add(innerFiller3, new ExplicitConstraints(innerFiller3, ComponentEF
        .left(innerRightPatch), ComponentEF.bottom(
            innerRightPatch), null, ComponentEF.top(innerMidPatch).subtract(
                ComponentEF.bottom(innerRightPatch)), 0.0, 0.0, true, true));
    add(innerFiller4, new ExplicitConstraints(innerFiller4, ComponentEF
        .left(innerLowerPatch), ComponentEF.bottom(
            innerLowerPatch), null, ComponentEF.top(innerUpperPatch).subtract(
                ComponentEF.bottom(innerLowerPatch)), 0.0, 0.0, true, true));
  }

  /**
   * Registers the skin's listeners.
   */
  private void addListeners() {
    // -- tabbed pane
    tabbedPane.addChangeListener(new TabChangeListener(this));

    // -- map viewer listeners
    mapViewer.addMapViewerListener(new MapMoveListener(this));
    // Each listener is constructed with this skin. Calling addListeners again attaches new
    // instances rather than replacing earlier ones.
    addComponentListener(new ComponentResizeListener(this));
    getCruiser().getCaptain().getChannelRepository().addChannelRepositoryListener(new ChannelListener(this));

    // -- overview map
    overviewBoard.getDrawPane().addMouseListener(new OverviewMouseListener(this));

    mapViewer.addMapViewerListener(new MapScaleListener(this));

    // -- label and filler listeners
    iconLabel.addMouseListener(new LabelMouseListener(this));
    topMidFiller.addMouseListener(new FillerMouseListener(this));
  }

  // ==== CruiserSkin ================================================

  /**
   * Returns an array of the copyright notices of the currently visible map layers.
   * 
   * @return String[] An array of the copyright notices, or {@code null} if there are none.
   */
  final String[] getCopyrightNotices() {
    // Visible layers are visited in the order the active region returns them. A notice is kept
    // only on its first occurrence, so the result keeps that order without duplicates.
    ArrayList<String> notices = new ArrayList<>();
    Map map = mapViewer.getMap();
    if (map != null) {
      Layer[] layers = map.getActiveRegion().getLayersOrdered();

      // -- check for map notices
      for (int iteration = 0; iteration < layers.length; iteration++) {
        // Hidden layers contribute no notice.
        boolean isVisible = mapViewer.getViewingParameters(layers[iteration]).isVisible();
        if (!isVisible) {
          continue;
        }
        String copyright = null;
        if (layers[iteration] instanceof MultipleRepresentationLayer) {
          MultipleRepresentationLayer multiLayer =
              (MultipleRepresentationLayer) layers[iteration];
          // For a layer with several representations, the one chosen for the viewer's current
          // scale supplies the notice. The layer's own notice is used when no representation
          // matches or the chosen one has none.
          Layer representation = multiLayer.getRepresentationByScale(mapViewer
              .getScaleInUPP());

          // use general layer if representation currently unavailable
          if (representation != null) {
            copyright = representation.getCopyrightNotice();
          }
          if (copyright == null) {
            copyright = layers[iteration].getCopyrightNotice();
          }
        } else {
          copyright = layers[iteration].getCopyrightNotice();
        }
        if (copyright == null) {
          continue;
        }
        // Null notices and notices made only of whitespace are skipped.
        int length = copyright.trim().length();
        if (length <= 0) {
          continue;
        }

        if (copyright.contains("")) {
          // split notices
          StringTokenizer tokUtil = new StringTokenizer(copyright, "", false);
          while (tokUtil.hasMoreTokens()) {
            String token = tokUtil.nextToken();
            if (!notices.contains(token)) {
              notices.add(token);
            }
          }
          continue;
        }
        if (!notices.contains(copyright)) {
          notices.add(copyright);
        }
      }
    }

    // -- return null if no notices found
    if (notices.size() <= 0) {
      // Callers receive null, not an empty array, when no visible layer has a notice.
      return null;
    }
    return (String[]) notices.toArray(new String[notices.size()]);
  }

  // ===== CruiserSkin =============================================

  /**
   * Sets the current skin variation and re-creates the skin components. An unknown variation
   * name is reported on the error stream.
   * 
   * @param captain
   *          The Captain that holds this skin.
   * @param name
   *          The CruiserSkin variation name.
   * @see #getSkinVariations()
   */
  public void layoutSkinVariation(Captain captain, String name) {
    // The static flag is read once so the validation, the rebuild and the listener step all follow
    // the same branch.
    boolean anchorFlag = ClassicSkin.skipFlag;
    boolean passFlag;
    if (anchorFlag) {
      passFlag = !name.equals(ClassicSkin.stringTable[121]);
    } else {

      // -- validate name
      if (name == null) {
        passFlag = true;
      } else {
        // The single variation returned by getSkinVariations is the only accepted name; null or
        // any other name is reported on standard error, but the rebuild still goes ahead.
        passFlag = name.equals(ClassicSkin.stringTable[121]) ? false : true;
      }
    }
    if (passFlag) {
      System.err.println(new StringBuilder(ClassicSkin.stringTable[123]).append(name)
          .append(ClassicSkin.stringTable[122]).append(ClassicSkin.class.getName())
          .toString());
    }

    // -- re-create components and re-layout
    if (!anchorFlag) {
      // A non-null leftSlider means components were already built. dispose then saves the window
      // bounds and map width before createComponents replaces the fields, and layoutComponents
      // reads the saved values back.
      if (leftSlider != null) {
        dispose();
      }
      createComponents();
      layoutComponents();
    }

    // -- refresh listeners
    addListeners();
  }

  /**
   * Returns the name of this skin.
   * 
   * @return String - The skin name.
   */
  public String getSkinName() {
    // The name is the string table entry at index 119.
    return ClassicSkin.stringTable[119];
  }

  /**
   * Returns available variations of this skin.
   * 
   * @return String[] An array of strings containing skin variation names.
   * @see #layoutSkinVariation
   */
  public String[] getSkinVariations() {
    // Returns a new one-element array on each call, holding the same entry that
    // layoutSkinVariation accepts.
    String[] skinVariations = {
      ClassicSkin.stringTable[121]
    };
    return skinVariations;
  }

  /**
   * Returns the minimum size of this component.
   * 
   * @return Dimension - The component minimum size.
   * @see #getMaximumSize
   * @see #getPreferredSize
   */
  @Override
  public Dimension getMinimumSize() {
    return new Dimension(800, 600);
  }

  /**
   * Returns the preferred size of this component.
   * 
   * @return Dimension - The component preferred size.
   * @see #getMaximumSize
   * @see #getMinimumSize
   */
  @Override
  public Dimension getPreferredSize() {
    // Also the default frame size in layoutComponents when no size has been saved.
    return new Dimension(1024, 768);
  }

  /**
   * Returns the maximum size of this component.
   * 
   * @return Dimension - The component maximum size.
   * @see #getMinimumSize
   * @see #getPreferredSize
   */
  @Override
  public Dimension getMaximumSize() {
    // No upper bound on the skin's size.
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  /**
   * Removes the internet listener and stores the window bounds and the map width in the user
   * preferences.
   */
  public void dispose() {
    // -- remove internet listener
    getCruiser().getCaptain().removeDataActivityListener(getInternetListener());

    // -- store window position and size
    JFrame mainWindow = (JFrame) getCruiser().getMainWindow();
    // The main window is cast to JFrame here, and again in getPointForMessage.
    Rectangle bounds = mainWindow.getBounds();
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    boolean maximized;
    // On macOS a window counts as maximized when its bounds equal the full screen size. On other
    // platforms the frame's extended state must be MAXIMIZED_BOTH.
    if (isMacOs()) {
      // -- on mac a maximized window covers the whole screen
      maximized = bounds.x == 0 && bounds.y == 0 && bounds.width == screen.width
          && bounds.height == screen.height;
    } else {
      maximized = mainWindow.getExtendedState() == JFrame.MAXIMIZED_BOTH;
    }

    // -- only the bounds of a window that is not maximized are kept
    if (!maximized) {
      Preferences pref = getCruiser().getUserPrefs();
      pref.putInt(ClassicSkin.stringTable[131], bounds.x);
      pref.putInt(ClassicSkin.stringTable[128], bounds.y);
      pref.putInt(ClassicSkin.stringTable[1], bounds.width);
      pref.putInt(ClassicSkin.stringTable[3], bounds.height);
      if (ClassicSkin.skipFlag) {
        return;
      }
      // On macOS the same bounds are also written into the skin's own preferences node under a
      // second set of keys.
      if (isMacOs()) {
        pref = getPreferences().node(ClassicSkin.stringTable[124]);
        pref.putInt(ClassicSkin.stringTable[127], bounds.x);
        pref.putInt(ClassicSkin.stringTable[130], bounds.y);
        pref.putInt(ClassicSkin.stringTable[132], bounds.width);
        pref.putInt(ClassicSkin.stringTable[129], bounds.height);
      }
    }
    // The map width is saved only when skipFlag is off; flush then writes the skin node to its
    // backing store, and a failure is only printed.
    getPreferences().putInt(ClassicSkin.stringTable[2], mapWidth);
    try {
      getPreferences().flush();
    } catch (BackingStoreException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Adds the specified component to the skin as a tab.
   * 
   * @param name
   *          The component name, used as a key to be referenced later.
   * @param component
   *          The component to be added to the skin.
   */
  public void addComponent(String name, Object component) {
    // -- just add it as a GUI tab
    tabbedPane.addTab(name, null, (Component) component, name);
    // Registering a second component under an existing name replaces the map entry, but the
    // earlier tab stays in the pane.
    componentsByName.put(name, component);
  }

  /**
   * Removes a particular component from this skin.
   * 
   * @param name
   *          The component name, as passed to <code>addComponent</code>
   * @see #addComponent
   */
  public void removeComponent(String name) {
    int componentIndex = -1;
    Object component = componentsByName.get(name);
    if (component == null) {
      return;
    }
    // A stored String is looked up as a tab title and anything else as a component; the same
    // branch appears in both component-property methods.
    boolean isMember = component instanceof String;
    if (isMember) {
      componentIndex = tabbedPane.indexOfTab((String) component);
    } else {
      componentIndex = tabbedPane.indexOfComponent((Component) component);
    }
    // The name is dropped from the map even when no matching tab is found.
    if (componentIndex >= 0) {
      tabbedPane.removeTabAt(componentIndex);
    }
    componentsByName.remove(name);
  }

  /**
   * Selects the named component. If it is already selected, a skin message is fired instead.
   * 
   * @param name
   *          The name of the component to be selected.
   * @see #getActiveComponent
   */
  public void setActiveComponent(String name) {
    Object component = componentsByName.get(name);
    if (component == null) {
      return;
    }
    try {
      // Selecting the tab that is already selected fires a skin message with the selected
      // component instead of re-selecting it. Exceptions here, such as a cast failure or a
      // component missing from the pane, are printed and ignored.
      if (tabbedPane.getSelectedIndex() == tabbedPane.indexOfComponent((Component) component)) {
        // already there
        skinEventHandler.fireSkinMessage(ClassicSkin.stringTable[4],
            new Object[] {
              tabbedPane.getSelectedComponent()
            });
        return;
      }
      tabbedPane.setSelectedComponent((Component) component);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns the name of the selected component.
   * 
   * @return String The name of the selected component, or {@code null}.
   * @see #setActiveComponent
   */
  public String getActiveComponent() {
    Component selectedComponent = tabbedPane.getSelectedComponent();
    // HashMap order is unspecified, so if one component is registered under several names, any of
    // them may be returned. Null comes back when no tab is selected or the selected tab was not
    // added through addComponent.
    Iterator<String> compIterator = componentsByName.keySet().iterator();
    while (compIterator.hasNext()) {
      String nextName = compIterator.next();
      Object taggedComponent = componentsByName.get(nextName);
      if (taggedComponent.equals(selectedComponent)) {
        return nextName;
      }
    }
    return null;
  }

  /**
   * Sets a property of a particular component.
   * 
   * @param name
   * @param attribute
   * @param value
   */
  public void setComponentProperty(String name, String attribute, Object value) {
    int tabIndex = -1;
    Object component = componentsByName.get(name);
    if (component == null) {
      return;
    }
    // Resolves the tab index the same way removeComponent does, and returns silently when the name
    // is unknown or no tab matches.
    boolean isMember = component instanceof String;
    if (isMember) {
      tabIndex = tabbedPane.indexOfTab((String) component);
    } else {
      tabIndex = tabbedPane.indexOfComponent((Component) component);
    }

    // -- sanity check
    if (tabIndex == -1) {
      return;
    }

    // -- based on property
    if (ClassicSkin.stringTable[117].equals(attribute)) {
      if (value != null) {
        tabbedPane.setTitleAt(tabIndex, value.toString());
      } else {
        tabbedPane.setTitleAt(tabIndex, "");
      }
      return;
    }
    if (ClassicSkin.stringTable[118].equals(attribute)) {
      if (value != null) {
        tabbedPane.setToolTipTextAt(tabIndex, value.toString());
      } else {
        tabbedPane.setToolTipTextAt(tabIndex, "");
      }
      return;
    }
    if (!ClassicSkin.stringTable[116].equals(attribute)) {
      return;
    }

    // -- the tab index is changed by removing and re-inserting the tab
    if (value instanceof Integer) {
      String title = tabbedPane.getTitleAt(tabIndex);
      String info = tabbedPane.getToolTipTextAt(tabIndex);

      // Keep the old icon
      Icon i = tabbedPane.getIconAt(tabIndex);
      tabbedPane.removeTabAt(tabIndex);
      tabbedPane.insertTab(title, i, (Component) component, info, ((Integer) value)
          .intValue());
    }
  }

  /**
   * Query the property of a particular component.
   * 
   * @param name
   * @param attribute
   * @return Object
   */
  public Object getComponentProperty(String name, String attribute) {
    int tabIndex = -1;
    Object component = componentsByName.get(name);
    if (component == null) {
      return null;
    }
    boolean isMember = component instanceof String;
    if (isMember) {
      tabIndex = tabbedPane.indexOfTab((String) component);
    } else {
      tabIndex = tabbedPane.indexOfComponent((Component) component);
    }

    // -- sanity check
    if (tabIndex == -1) {
      return null;
    }

    // -- based on property
    if (ClassicSkin.stringTable[117].equals(attribute)) {
      return tabbedPane.getTitleAt(tabIndex);
    }
    if (ClassicSkin.stringTable[118].equals(attribute)) {
      return tabbedPane.getToolTipTextAt(tabIndex);
    }
    if (ClassicSkin.stringTable[116].equals(attribute)) {
      // The position is returned boxed; the lookups mirror those in setComponentProperty.
      return new Integer(tabIndex);
    }
    return null;
  }

  /**
   * Returns the <code>Cruiser</code> instance that owns this skin.
   * 
   * @return Cruiser
   */
  public Cruiser getCruiser() {
    return cruiser;
  }

  /**
   * Signals that the underlying Cruiser object has completed initialization and is now running.
   */
  public void cruiserStarted() {
    // The flag is set before the favorites panel refreshes.
    started = true;
    refreshFavorites();
  }

  /**
   * Sets this skin's locale.
   * 
   * @param desiredLocale
   *          The new locale. Defaults to the System's default locale if a null value is passed
   *          here.
   */
  @Override
  public void setLocale(Locale desiredLocale) {
    // The field starts as the default locale, so a null or default request before any change
    // returns early.
    if (desiredLocale == null) {
      desiredLocale = Locale.getDefault();
    }
    // The rest of the method uses child components built in createComponents, so it must not run
    // before layoutSkinVariation.
    if (desiredLocale.equals(locale)) {
      return; // no change
    } else {
      locale = desiredLocale;
    }
    BundleMessages.setLocale(locale);

    // -- cleanup messages
    pendingMessage = null;
    lastMessage = null;
    cachedMessage = null;

    // -- add locale to all locale-sensitive children
    midPanel.setLocale(locale);
    leftReadout.setLocale(locale);
    rightReadout.setLocale(locale);
    topBar.setLocale(locale);
    heightIndicator.setLocale(locale);
    favoritesPanel.setLocale(locale);
    leftSlider.setLocale(locale);
    rightSlider.setLocale(locale);
    localePanel.setLocale(locale);
    photoButton.setLocale(locale);
    printButton.setLocale(locale);
    helpButton.setLocale(locale);
    propertiesButton.setLocale(locale);
    getCruiser().getCaptain().getMapViewer().setLocale(locale);
    flagButton.setLocale(locale);
    arrowButton.setLocale(locale);
    infoButton.setLocale(locale);
    panButton.setLocale(locale);
    zoomButton.setLocale(locale);
    meterButton.setLocale(locale);
    rectangleCircleButton.setLocale(locale);

    // -- reset active channel's banner image
    AbstractChannel channel = getCruiser().getCaptain().getActiveChannel();
    // Without an active channel the banner keeps its current icon.
    if (channel == null) {
      return;
    }
    channel = getCruiser().getCaptain().getActiveChannel();
    ImageIcon banner = channel.getBanner();
    bannerLabel.setIcon(banner);
  }

  // ==== others =================================================================

  /**
   * Returns this skin's locale.
   * 
   * @return Locale The current locale.
   */
  @Override
  public Locale getLocale() {
    return locale;
  }

  /**
   * Notifies the skin of an active channel change by the internal Cruiser engine.
   * 
   * @param channel
   *          The channel that was set as active.
   */
  public void activeChannelChanged(AbstractChannel channel) {
    // -- refresh favorites
    if (channel != null) {
      // The favorites and locale panels follow the new channel. The tools disabled in
      // createComponents are enabled, and doClick on the pan button makes panning the active tool
      // again.
      favoritesPanel.setActiveChannel(channel);
      localePanel.setAvailableLocales(channel.getAvailableLocales());

      // -- restore the info button state
      if (getCruiser().getCaptain().getMapViewer().getSwitchState(infoButton.getId())) {
        infoButton.setSelected(true);
      }

      // -- activate buttons
      flagButton.setEnabled(true);
      arrowButton.setEnabled(true);
      panButton.setEnabled(true);
      zoomButton.setEnabled(true);
      meterButton.setEnabled(true);
      rectangleCircleButton.setEnabled(true);
      panButton.doClick();
      bannerLabel.setIcon(channel.getBanner());
    }
    // Removing a label that is not yet a child does nothing, so the banner can always be re-added
    // here, at index 30: 5 pixels left of topPatch's right edge and 13 pixels below its top. This
    // also runs when the channel is null.
    remove(bannerLabel);
    add(bannerLabel,
        new ExplicitConstraints(bannerLabel, ComponentEF.right(topPatch).subtract(5),
            ComponentEF.top(topPatch).add(13), null, null, 0.0, 0.0, true, true),
            30);
    revalidate();
  }

  /**
   * @return SkinEventHandler
   */
  public SkinEventHandler getSkinEventHandler() {
    return skinEventHandler;
  }

  /**
   * Called when the window is closing.
   * 
   * @see #dispose()
   */
  public void windowClosing() {
  }

  // ===== others or package-based ===============================================

  /**
   * Refreshes the favorites panel once the Cruiser has started.
   */
  private void refreshFavorites() {
    // Called from cruiserStarted once the started flag is set.
    favoritesPanel.refresh();
  }

  /**
   * Returns the location, in glass pane coordinates, at which the given message is shown.
   * 
   * @param message
   *          The message key
   * @return Point The location where message overlays will appear.
   */
  public Point getPointForMessage(String message) {
    Point point = new Point();
    Component comp;
    // The key at table index 0 anchors the point 5 pixels right and 10 pixels down inside the
    // all-channels button, compared case-insensitively. Any other key anchors it to the icon
    // label.
    if (ClassicSkin.stringTable[0].equalsIgnoreCase(message)) {
      comp = favoritesPanel.getAllChannelsButton();
      point.setLocation(5, 10);
    } else {
      comp = iconLabel;
      // The x is the label's x plus the x centre of its bounds, and likewise for y, taken in the
      // label's coordinate space before conversion.
      point.setLocation(iconLabel.getX() + (int) iconLabel.getBounds().getCenterX(),
          iconLabel.getY() + (int) iconLabel.getBounds().getCenterY());
    }
    // Converts the point from the chosen component's coordinates into the main window's glass
    // pane.
    return SwingUtilities.convertPoint(comp, point,
        ((JFrame) getCruiser().getMainWindow()).getGlassPane());
  }

  static boolean isMacOs() {
    // Reads the system property named by table index 125 and tests it for the prefix at index 126;
    // dispose uses the result to choose how to detect a maximized window.
    return System.getProperty(ClassicSkin.stringTable[125]).startsWith(ClassicSkin.stringTable[126]);
  }

  /**
   * Returns whether the message window is currently visible.
   * 
   * @return boolean True if window is visible, otherwise false.
   */
  boolean isMessageWindowVisible() {
    return messageWindowVisible;
  }

  /**
   * Sets the message window's visibility state.
   * 
   * @param visible
   *          {@code true} The window is set to visible, otherwise it is hidden.
   */
  void setMessageWindowVisible(boolean visible) {
    boolean anchorFlag = ClassicSkin.skipFlag;
    // The flag is stored first, so isMessageWindowVisible reports the request even when no message
    // window exists yet, as during construction.
    messageWindowVisible = visible;
    if (!anchorFlag) {
      if (helpButton != null) {
        // The help button's selected state is kept in step with the window.
        helpButton.setSelected(visible);
      }
      if (messageWindow == null) {
        return;
      }
    }
    messageWindow.setVisible(visible);
  }

  /**
   * Returns the message window object.
   * 
   * @return IMessageWindow The message window for this skin.
   */
  IMessageWindow getMessageWindow() {
    return messageWindow;
  }

  /**
   * Moves the side panel so that the map gets the given width, bounded by the minimum width and
   * by the space available, and updates the height indicator.
   * 
   * @param width
   *          The requested map width.
   * @return int The applied map width.
   */
  int setMapWidth(int width) {
    if (sidePanel == null) {
      return 0;
    }
    // The width is clamped to at least 670 and then to the room left of the side panel. For
    // example, 500 on a 1024-wide skin with a 200-wide panel gives min(670, 1024 - 30 - 200 - 6 =
    // 788) = 670. Because the upper bound is applied last, a narrow skin can yield less than 670.
    int newWidth =
        Math.min(Math.max(width, 670), getWidth() - 30
            - sidePanel.getWidth() - 6);

    // -- nothing to do if the side panel is already in place
    if (newWidth == mapWidth && sidePanel.getParent() != null) {
      return newWidth;
    }
    mapWidth = newWidth;

    // -- remove and readd using constraints to force position
    remove(sidePanel);
    // The side panel's left edge goes at x = newWidth and y = 67, with height = skin height - 234
    // + 12. The map's width expression ends 6 pixels before it.
    add(sidePanel, new ExplicitConstraints(sidePanel,
        MathEF.constant(newWidth), MathEF.constant(67),
        null, ContainerEF.height(this).subtract(bottomSpace).add(12), 0,
        0, true, true));
    revalidate();
    repaint();
    // The height indicator is refreshed from the map viewer after each width change.
    heightIndicator.setViewingHeight(getCruiser().getCaptain().getMapViewer().getViewingHeight());

    return newWidth;
  }

  /**
   * Places the favorites panel below the bottom filler.
   * 
   * @param deltaLocation
   *          int The offset from the bottom of the filler.
   */
  void layoutFavorites(int deltaLocation) {
    // The panel starts 10 pixels left of bottomFiller2, 40 pixels wider, and deltaLocation pixels
    // below its bottom edge, at child index 29.
    add(
        favoritesPanel,
        new ExplicitConstraints(favoritesPanel,
            ComponentEF.left(bottomFiller2).subtract(10),
            ComponentEF.bottom(bottomFiller2).add(deltaLocation),
            ComponentEF.width(bottomFiller2).add(40), null, 0, 0, true, true),
            29);
  }

  /**
   * Rounds <code>val</code> with the given number of decimal places.
   * 
   * @param val
   *          The double to be rounded.
   * @param decimalPlaces
   *          The number of floating point decimals.
   * @return double The double rounded to the given number of decimal points.
   */
  static double roundTo(double val, int decimalPlaces) {
    // A zero or negative place count returns the value unchanged.
    if (decimalPlaces <= 0) {
      return val;
    }
    int tenToN = 1;
    for (int iteration = 0; iteration < decimalPlaces; iteration++) {
      tenToN *= 10;
    }

    // Scales, rounds to the nearest whole number and scales back: 3.14159 with 2 places gives
    // 314.159, then 314, then 3.14.
    val *= tenToN;
    val = Math.round(val);
    return val / tenToN;
  }

  /**
   * Retrieves skin-specific preferences.
   * 
   * @see java.util.prefs.Preferences
   * @return Preferences Skin's preferences node.
   */
  Preferences getPreferences() {
    // -- skin-specific preferences
    Preferences pref = preferencesNode;
    // The child node under the key at table index 124 is created on first use and cached. When
    // skipFlag is set the cached field is returned as is, which is null if the node was never
    // created.
    if (!ClassicSkin.skipFlag) {
      if (pref == null) {
        preferencesNode = getCruiser().getUserPrefs().node(ClassicSkin.stringTable[124]);
      }
      pref = preferencesNode;
    }
    return pref;
  }

  /**
   * Shows or hides the overlay label. If a message was shown less than
   * {@link #MESSAGE_DISPOSE_DELAY} milliseconds ago, the change is delayed.
   * 
   * @param show
   *          Whether the overlay is to be visible.
   */
  void showOverlay(boolean show) {
    // Repeated requests for the current state are ignored. overlayVisible holds the latest
    // requested state, which the deferred paths check again.
    if (overlayVisible == show) {
      return;
    }
    overlayVisible = show;

    // -- singleton timer
    if (hideTimer == null) {
      // One java.util.Timer per skin, created on first use and reused for every deferred change.
      hideTimer = new Timer();
    }

    // -- wait for a recent message
    if (lastPopup != null) {
      // Measures the time elapsed since the last popup started. If 1500 ms or less has passed, the
      // same request is rescheduled as an OverlayTask 500 ms later: a popup 1200 ms old delays the
      // change, one 1600 ms old does not.
      long timeLeft = System.currentTimeMillis() - lastPopup.startTime;
      if (timeLeft <= ClassicSkin.MESSAGE_DISPOSE_DELAY) {
        hideTimer.schedule(new OverlayTask(this, show), (long) 500);
        return;
      }
    }

    // else do not wait
    if (SwingUtilities.isEventDispatchThread()) {
      setOverlayVisible(show);
      return;
    }
    SwingUtilities.invokeLater(new OverlayRunnable(this, show));
  }

  /**
   * Adds or removes the overlay label.
   * 
   * @param visible
   *          <code>true</code> to add the overlay label or <code>false</code> to remove it.
   */
  final void setOverlayVisible(boolean visible) {
    // check if already handled by a later task
    if (visible != overlayVisible) {
      // A newer request has changed overlayVisible since this one was queued. For example, a
      // deferred show followed by a hide finds the field false and does nothing.
      return;
    }
    if (visible) {
      // At index 34 the overlay is stacked above most children, with its right edge on the logo's
      // left edge and its top on the logo's top.
      add(overlayLabel, new ExplicitConstraints(overlayLabel, ComponentEF.left(logoLabel),
          ComponentEF.top(logoLabel), null, null, 1.0, 0.0, true, true),
          34);
    } else {
      remove(overlayLabel);
    }

    revalidate();
    // Repaints only the fixed rectangle at x 34, y 4, 28 by 29 pixels.
    repaint(34, 4, 28, 29);
  }

  /**
   * Sets the pressed state of the 'all-channels' button.
   * 
   * @param pressed
   *          boolean
   */
  void setAllChannelsPressed(boolean pressed) {
    // -- check if button is already in this state
    if (pressed == allChannelsPressed) {
      // Repeated calls with the same state do nothing.
      return;
    }
    allChannelsPressed = pressed;
    ButtonFavoritesAllChannels allChannelsButton = favoritesPanel.getAllChannelsButton();

    // -- set button state
    if (!pressed) {
      allChannelsButton.restoreIcon();
      return;
    }
    // The pressed image is set as the button's normal icon; restoreIcon undoes this when the state
    // is cleared.
    allChannelsButton.setIcon(allChannelsButton.getPressedIcon());
  }

  /**
   * Returns the internet activity listener of this skin, creating it on first use.
   * 
   * @return {@code InternetActivityListener}
   */
  private InternetActivityListener getInternetListener() {
    // Created on first use and then returned each time, so dispose removes the same instance that
    // the constructor registered. When skipFlag is set, the cached field is returned even if it is
    // still null.
    InternetActivityListener aws = internetListener;
    if (!ClassicSkin.skipFlag) {
      if (aws == null) {
        internetListener = new InternetListener(this);
      }
      aws = internetListener;
    }
    return aws;
  }

  /**
   * Returns the text as a char array; for a text shorter than two characters, the first character
   * is XORed with 32 before decodeString runs.
   */
  private static char[] encodeChars(String text) {
    char[] chars = text.toCharArray();

    if (chars.length < 2) {
      chars[0] ^= (char) 32;
    }
    return chars;
  }

  /**
   * XORs each character in place with one of five keys chosen by its position modulo 5, so
   * positions 0 and 5 use the same key. It then returns the interned String, so equal results
   * share one instance. Since XOR undoes itself, running the same cycle twice restores the input.
   */
  private static String decodeString(char[] chars) {
    for (int iteration = 0, length = chars.length; iteration < length; iteration++) {
      int encodeKey;
      switch (iteration % 5) {
        case 0: {
          encodeKey = 84;
          break;
        }
        case 1: {
          encodeKey = 2;
          break;
        }
        case 2: {
          encodeKey = 105;
          break;
        }
        case 3: {
          encodeKey = 124;
          break;
        }
        default: {
          encodeKey = 32;
          break;
        }
      }
      chars[iteration] ^= (char) encodeKey;
    }
    return new String(chars).intern();
  }

}
