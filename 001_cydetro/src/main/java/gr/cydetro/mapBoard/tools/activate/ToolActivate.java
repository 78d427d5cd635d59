/*
 * A toggle map tool that, while selected and the pointer is on the map, highlights the first
 * eligible feature under it and lets the user click or drag that feature. Mouse moves convert the
 * pointer to map coordinates and ask the pane's asynchronous fetcher for features. The fetcher's
 * gfReady callback picks a feature, highlights it, sets the hand cursor, and installs a transfer
 * handler with the feature's link string. A single left click fires an action event with the
 * feature, and a left drag exports the string. Exit and deselection clear the highlight.
 */
package gr.cydetro.mapBoard.tools.activate;

import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.painters.layer.InvisibleLayerPainter;
import gr.cydetro.mapBoard.AsynchronousGFFetch;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.MapBoardTransferHandler;
import gr.cydetro.mapBoard.ToggleButtonTool;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ToolActivate extends ToggleButtonTool {

    /**
     * Set when the pointer leaves the pane and cleared on the next move. While it is set, fetch
     * results are ignored, so nothing is highlighted after the pointer has left.
     */
    private boolean exited;
    /**
     * Created lazily on the first mouse move and then kept. gfReady installs it on the pane
     * whenever a new feature is picked.
     */
    private MapBoardTransferHandler transferHandler;
    /**
     * Highlighted feature, or null. Its layer's highlight model holds the selection, so each path
     * that replaces or drops it clears that selection first.
     */
    private GeographicFeature topgf;
	/**
	 * Set false by a left press and true by a left release; drags export only while it is false.
	 */
	private boolean copiedToClip;
	/**
	 * Static, so it is built once on the first mouse move of any instance and shared by all.
	 */
	private static Cursor CURSOR_DRAGDROP;	
    public static final String SRC_VERSION_INFO="$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/activate/ToolActivate.java,v 1.9 2008/03/22 10:36:30 jdoe Exp $";

    public ToolActivate(final DrawPane pane) {

        // Goes through localize, so the icon, help and tip are set during construction.
        setLocale(Locale.getDefault());

        exited = false;

        pane.getAsynchronousGFFetcher().addListener(new AsynchronousGFFetch() {

            /** @AsynchronousGFFetch */
            public void gfReady(GeographicFeature[] lgf) {
                // Results are dropped when the tool is off or the pointer has left, since they may
                // answer a request made before that.
                if (!isSelected() || exited) {
                    return;
                }
                // Takes the first feature, in the fetcher's order, that is on neither an image nor
                // an elevation layer and whose layer is enabled in the default clip view with a
                // painter other than InvisibleLayerPainter. For [image-layer feature,
                // invisible-painter feature, eligible feature], firstValid ends at 2; an empty
                // array leaves it at -1.
                int firstValid = -1;
                for (int i = 0; i < lgf.length && firstValid == -1; i++) {
                    Layer layer = lgf[i].getLayer();
                    if (!layer.isImageLayer() && !layer.isElevationLayer() && pane.getClipViewHandler().getDefaultClipView().getViewingParameters(lgf[i].getLayer()).isEnabled()) {
                    	if( !(pane.getClipViewHandler().getDefaultClipView().getViewingParameters(lgf[i].getLayer()).getLayerPainter() instanceof InvisibleLayerPainter)){
                    		firstValid = i;
                    	}
                    }
                }
                // When no feature qualifies, lgf is nulled so the block below resets the cursor
                // and drops any highlight.
                if (firstValid == -1) {
                    lgf = null;
                } else {
                    // Only a change of feature does work; repeated results for the same feature
                    // leave highlight, handler and cursor as they are.
                    if (topgf == null || !topgf.equals(lgf[firstValid])) {
                        if (topgf != null) {
                            topgf.getLayer().getHighlightModel().clearSelection();
                        }
                        topgf = lgf[firstValid];

                        GeographicFeature wtopgf = topgf;

                        // The pane's handler and string set here are what a later MOUSE_DRAGGED
                        // exports.
                        pane.setTransferHandler(transferHandler);
                        pane.setTransferableString(GeographicFeatureLink.toString(wtopgf));

                        wtopgf.getLayer().getHighlightModel().setSelection(wtopgf);
                        pane.setCursor(DrawPane.CURSOR_POINT_HAND);
                    }

                }
                // The cursor returns to default on every empty result, but the handler and string
                // are removed only when a feature was highlighted.
                if (lgf == null) {
                    pane.setCursor(DrawPane.CURSOR_DEFAULT);
                    if (topgf != null) {
                        topgf.getLayer().getHighlightModel().clearSelection();
                        topgf = null;
                        pane.setTransferHandler(null);
                        pane.setTransferableString(null);
                    }
                }
            }
        });
        addChangeListener(new ChangeListener() {

            /** @ChangeListener */
            public void stateChanged(ChangeEvent e) {
                if (isSelected()) {
                    pane.fireMapBoardActionEvent(new MapBoardActionEvent(pane.getMapBoard(), 7, "activate"));
                } else {
                    // A deselected tool gets no more fetch results or mouse events, so what it
                    // left on the pane is cleared here.
                    if (topgf != null) {
                        topgf.getLayer().getHighlightModel().clearSelection();
                        topgf = null;
                    }
                    // The handler is removed only while the pane still holds this tool's own
                    // handler, so a handler set by someone else is left in place.
                    if (transferHandler != null && pane.getTransferHandler() == transferHandler) {
                        pane.setTransferHandler(null);
                        pane.setTransferableString(null);
                    }
                }
            }
        });

    }

    /** @Override */
    public void setLocale(Locale l) {
        super.setLocale(l);
        localize(l);
    }

    /**
     * Reads help and tip from the Bundle resource for the locale. If the bundle or either key is
     * missing, the built-in HTML strings are used instead: one set for language "el" and the
     * English set for any other language. Either way the icon and texts go to initialize, and this
     * repeats on each setLocale.
     */
    private void localize(Locale l) {
        String help, tip;
        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle("gr.cydetro.mapBoard.tools.activate.Bundle", l);
            help = bundle.getString("help");
            tip = bundle.getString("tip");
        } catch (MissingResourceException e) {
            if (l.getLanguage().equals("el")) {
                help = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>\u0395\u03c1\u03b3\u03b1\u03bb\u03b5\u03af\u03bf \u03b5\u03c0\u03b9\u03bb\u03bf\u03b3\u03ae\u03c2 \u03ba\u03b1\u03b9 \u03b4\u03b9\u03b1\u03c7\u03b5\u03af\u03c1\u03b9\u03c3\u03b7\u03c2 \u03b1\u03bd\u03c4\u03b9\u03ba\u03b5\u03b9\u03bc\u03ad\u03bd\u03c9\u03bd</b></font><br></font><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">\u0388\u03c7\u03bf\u03bd\u03c4\u03b1\u03c2 \u03b5\u03c0\u03b9\u03bb\u03b5\u03b3\u03bc\u03ad\u03bd\u03bf \u03c4\u03bf \u03b5\u03c1\u03b3\u03b1\u03bb\u03b5\u03af\u03bf, \u03bc\u03c0\u03bf\u03c1\u03bf\u03cd\u03bc\u03b5:<br>- \u039d\u03b1 \u03c0\u03ac\u03c1\u03bf\u03c5\u03bc\u03b5 \u03b1\u03bd\u03b1\u03bb\u03c5\u03c4\u03b9\u03ba\u03ae \u03c0\u03bb\u03b7\u03c1\u03bf\u03c6\u03cc\u03c1\u03b7\u03c3\u03b7 (\u03b5\u03c6\u03cc\u03c3\u03bf\u03bd \u03c5\u03c0\u03ac\u03c1\u03c7\u03b5\u03b9) \u03b3\u03b9\u03b1 \u03ba\u03ac\u03c0\u03bf\u03b9\u03bf \u03b1\u03bd\u03c4\u03b9\u03ba\u03b5\u03af\u03bc\u03b5\u03bd\u03bf \u03c3\u03c4\u03bf \u03c7\u03ac\u03c1\u03c4\u03b7 \u03ba\u03ac\u03bd\u03bf\u03bd\u03c4\u03b1\u03c2 \u03ba\u03bb\u03b9\u03ba \u03c0\u03ac\u03bd\u03c9 \u03c4\u03bf\u03c5. (\u03a0\u03c1\u03bf\u03cb\u03c0\u03cc\u03b8\u03b5\u03c3\u03b7: \u03bd\u03b1 \u03b5\u03af\u03bd\u03b1\u03b9 \u03b5\u03bd\u03b5\u03c1\u03b3\u03bf\u03c0\u03bf\u03b9\u03b7\u03bc\u03ad\u03bd\u03bf \u03c4\u03bf <font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\">E\u03c1\u03b3\u03b1\u03bb\u03b5\u03af\u03bf \u03c0\u03c1\u03bf\u03b2\u03bf\u03bb\u03ae\u03c2 \u03c3\u03cd\u03bd\u03c4\u03bf\u03bc\u03b7\u03c2 \u03c0\u03bb\u03b7\u03c1\u03bf\u03c6\u03cc\u03c1\u03b7\u03c3\u03b7\u03c2</font>)<br>-\u039d\u03b1 \u03c3\u03cd\u03c1\u03bf\u03c5\u03bc\u03b5 \u03ad\u03bd\u03b1 \u03b1\u03bd\u03c4\u03b9\u03ba\u03b5\u03af\u03bc\u03b5\u03bd\u03bf \u03c4\u03bf\u03c5 \u03c7\u03ac\u03c1\u03c4\u03b7 \u03c3\u03b5 \u03ba\u03ac\u03c0\u03bf\u03b9\u03b1 <font color=\"#3366FF\">\u03a3\u03c5\u03bb\u03bb\u03bf\u03b3\u03ae</font> \u03c3\u03c4\u03bf \u03c7\u03ce\u03c1\u03bf \u03c4\u03bf\u03c5 <font color=\"#3366FF\">\u0395\u03be\u03b5\u03c1\u03b5\u03c5\u03bd\u03b7\u03c4\u03ae</font> \u03b3\u03b9\u03b1 \u03bd\u03b1 \u03c4\u03bf \u03c0\u03c1\u03bf\u03c3\u03b8\u03ad\u03c3\u03bf\u03c5\u03bc\u03b5 \u03c3\u03c4\u03b7 \u03c3\u03c5\u03bb\u03bb\u03bf\u03b3\u03ae \u03b1\u03c5\u03c4\u03ae.<br>\u03a4\u03bf \u03b5\u03c1\u03b3\u03b1\u03bb\u03b5\u03af\u03bf \u03c0\u03b1\u03c1\u03b1\u03bc\u03ad\u03bd\u03b5\u03b9 \u03b1\u03c0\u03b5\u03bd\u03b5\u03c1\u03b3\u03bf\u03c0\u03bf\u03b9\u03b7\u03bc\u03ad\u03bd\u03bf \u03ba\u03b1\u03c4\u03ac \u03c4\u03b7\u03bd \u03c4\u03c1\u03b9\u03c3\u03b4\u03b9\u03ac\u03c3\u03c4\u03b1\u03c4\u03b7 \u03c0\u03bb\u03bf\u03ae\u03b3\u03b7\u03c3\u03b7.</font></body></html>";
                tip = "<html><b>\u0395\u03bd\u03b5\u03c1\u03b3\u03bf\u03c0\u03bf\u03af\u03b7\u03c3\u03b7 \u03b1\u03bd\u03c4\u03b9\u03ba\u03b5\u03b9\u03bc\u03ad\u03bd\u03c9\u03bd</b><br>\u0395\u03c1\u03b3\u03b1\u03bb\u03b5\u03af\u03bf</html>";
            } else {
                help = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Selection and inspection tool</b></font><br></font><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">By using the selection and inspection tool we can:<br>- get information for a map object by clicking on it (the <font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\">Info tool</font> must also be selected) <br>- click-drag an object from the map area to a <font color=\"#3366FF\">Collection</font> in the <font color=\"#3366FF\">Explorer</font> area to add that object to the collection.<br>The tool is deactivated during 3D navigation.";
                tip = "<html><b>Activate geographic feature</b><br>Tool</html>";
            }
        }
        initialize(new ImageIcon(ToolActivate.class.getResource("icon.gif")), help, tip);
    }

    /** @Override */
    public boolean isMutualExclusive() {
        return true;
    }

    /** @Override */
    public void mouseEvent(final MouseEvent ev, final DrawPane pane) {
        // Events are ignored while the tool is off or the pane is animating, so neither fetches
        // nor drags start then.
        if (!isSelected()) {
            return;
        }
        if (pane.isAnimating()) {
            return;
        }

        switch (ev.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                // Only a single left click with a highlighted feature fires an event. The pixel
                // point is converted in place through the inverse position transform to map
                // coordinates, and the event is sourced from the pane's parent.
                if (ev.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(ev) && topgf != null) {
                    Point2D.Double p2d = new Point2D.Double(ev.getX(), ev.getY());
                    pane.getInversePositionTransform().transform(p2d, p2d);
                    pane.fireMapBoardActionEvent(new MapBoardActionEvent(pane.getParent(), 1, p2d.x, p2d.y, topgf));
                }
                break;
            case MouseEvent.MOUSE_PRESSED:
            	// Only the left button changes the flag, so presses and releases of other buttons
            	// leave the drag state as it was.
            	if(SwingUtilities.isLeftMouseButton(ev))
            		copiedToClip=false;
            	break;
            case MouseEvent.MOUSE_RELEASED:
            	if(SwingUtilities.isLeftMouseButton(ev))
            		copiedToClip=true;
            	break;	
            case MouseEvent.MOUSE_MOVED:
                // A move means the pointer is back on the pane, so results are accepted again.
                exited = false;
                if (transferHandler == null) {
                    transferHandler = new MapBoardTransferHandler();
                }
            	// Asks the toolkit for its best size near 32x32 and forces 16x16 on Mac OS. The
            	// 32-pixel image with hot spot (12,7) is used only when the width comes back as
            	// exactly 32; otherwise the 16-pixel image with hot spot (0,0) is used, so a 24x24
            	// answer also gets the 16-pixel one.
            	if (CURSOR_DRAGDROP == null) {
            		Dimension bestCursorSize = Toolkit.getDefaultToolkit().
                    getBestCursorSize(32, 32);
            		String os = System.getProperty("os.name");
            		if (os.startsWith("Mac OS")) {
            			bestCursorSize.setSize(16, 16);
            		}
            		if (bestCursorSize.width == 32) {
            			CURSOR_DRAGDROP = Toolkit.getDefaultToolkit().createCustomCursor((new ImageIcon(this.getClass().getResource(   "crs_dragdrop_32.gif")).getImage()), new Point(12, 7),
            					"mb_csr_dragdrop_32");
            		} else {
            			CURSOR_DRAGDROP = Toolkit.getDefaultToolkit().createCustomCursor((new ImageIcon(this.getClass().getResource(   "crs_dragdrop_16.gif")).getImage()), new Point(0, 0),
            					"mb_csr_dragdrop_16");
            		}
            	}

            	// The map coordinates go to the fetcher, and the answer arrives later through
            	// gfReady.
            	Point2D.Double p2d = new Point2D.Double(ev.getX(), ev.getY());
                pane.getInversePositionTransform().transform(p2d, p2d);
                pane.getAsynchronousGFFetcher().update(p2d.x, p2d.y, false);
                break;
            case MouseEvent.MOUSE_EXITED:
                // Exit clears the highlight, but the cursor, transfer handler and string stay set
                // until a later result or deselection.
                exited = true;
                if (topgf != null) {
                    topgf.getLayer().getHighlightModel().clearSelection();
                    topgf = null;
                }
                break;
            case MouseEvent.MOUSE_DRAGGED:
                // Layer state is checked again at drag time because the layer may have been
                // disabled or hidden since the feature was highlighted.
                if (topgf != null && pane.getClipViewHandler().getDefaultClipView().getViewingParameters(topgf.getLayer()).isEnabled()) {
                	if( !(pane.getClipViewHandler().getDefaultClipView().getViewingParameters(topgf.getLayer()).getLayerPainter() instanceof InvisibleLayerPainter)){
                	
                		// A COPY drag is started only between a left press and its release, and
                		// only while the pane has a transfer handler.
                		if (!copiedToClip && pane.getTransferHandler() != null ) {
                            pane.getTransferHandler().exportAsDrag(pane, ev, TransferHandler.COPY);

                        }
                	}
                }
                break;
        }
    }

    public int getOrder() {
        return 90;
    }

    /**
     * Returns null when nothing is highlighted.
     */
    public GeographicFeature getLastHighlightedFeature() {
        return topgf;
    }

}
