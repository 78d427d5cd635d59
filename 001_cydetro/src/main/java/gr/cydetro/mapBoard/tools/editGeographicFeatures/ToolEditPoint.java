/*
 * A toggle map tool that places, highlights, drags, edits and deletes point features on editable
 * user layers of a DrawPane. Every mouse event enters through mouseEvent: a move hit-tests the
 * layers and stores the point under the cursor in hgf, and the click, right-click and drag
 * branches then act on that stored feature, so a move must come before them for them to target
 * anything. Each layer gets a PointEditor kept in the editors map, created on demand as a
 * DefaultPointEditor. A left click either hands a new Point to that editor or opens the
 * highlighted one through edit. Cursors and localized texts are built lazily or on locale change
 * and cached in fields.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.VectorLayer;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.map.painters.layer.KnowsPixelSize;
import gr.cydetro.map.painters.layer.LayerPainter;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.ToggleButtonTool;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ToolEditPoint extends ToggleButtonTool {
    /**
     * Scratch point reused for every event: it holds the mouse position after conversion from pane
     * pixels to map units by the inverse position transform, and all branches of mouseEvent read
     * it.
     */
    private Point2D.Double p2d = new Point2D.Double();
    /**
     * Point under the cursor. Only the MOUSE_MOVED hit test sets it, and it clears it first on
     * each move, so clicks, the popup menu and drags always act on the result of the latest move.
     */
    private GeographicFeature hgf;
    private Cursor crsFlag;
    private Cursor crsEdit;
    /**
     * Editor per layer. The map stays null until the first put, so every reader checks for null
     * before using it.
     */
    private HashMap<Layer,PointEditor> editors;
    /**
     * Drag anchors in map units. start is set on left press and advanced after each drag step, so
     * each reposition moves the feature only by the change since the previous event.
     */
    private Point2D.Double start, end;

    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/editGeographicFeatures/ToolEditPoint.java,v 1.8 2009/01/24 12:33:17 jdoe Exp $";

    /**
     * The superclass, the shared message bundle and this tool's help text all take the new locale,
     * and the icon is initialized again.
     */
    public void setLocale(Locale l){
        super.setLocale(l);
        BundleMessages.setLocale(l);
        localize(l);
    }

    /**
     * Reads help and tip from the resource bundle. If the bundle or either key is missing, the
     * catch replaces both values with built-in text: Greek when the language code is "el", English
     * otherwise.
     */
    private void localize(Locale l){
        String help=null, tip=null;
        ResourceBundle bundle = null;
        try{
            bundle = ResourceBundle.getBundle("gr.cydetro.mapBoard.tools.editPoint.Bundle", l);
            help=bundle.getString("help");
            tip=bundle.getString("tip");
        }catch(MissingResourceException e){
            if (l.getLanguage().equals("el")){
                help = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>\u0395\u03c1\u03b3\u03b1\u03bb\u03b5\u03af\u03bf \u03c0\u03c1\u03bf\u03c3\u03b8\u03ae\u03ba\u03b7\u03c2 \u03b1\u03bd\u03c4\u03b9\u03ba\u03b5\u03b9\u03bc\u03ad\u03bd\u03c9\u03bd</b></font><br><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">\u0395\u03c0\u03b9\u03bb\u03ad\u03b3\u03bf\u03bd\u03c4\u03b1\u03c2 \u03c4\u03bf \u03b5\u03c1\u03b3\u03b1\u03bb\u03b5\u03af\u03bf, \u03bc\u03c0\u03bf\u03c1\u03bf\u03cd\u03bc\u03b5 \u03bd\u03b1 '\u03ba\u03b1\u03c1\u03c6\u03b9\u03c4\u03c3\u03ce\u03c3\u03bf\u03c5\u03bc\u03b5' \u03b1\u03bd\u03c4\u03b9\u03ba\u03b5\u03af\u03bc\u03b5\u03bd\u03b1 (\u03c3\u03b7\u03bc\u03b5\u03af\u03b1) \u03c3\u03c4\u03bf \u03c7\u03ac\u03c1\u03c4\u03b7. \u0393\u03b9\u03b1 \u03ba\u03ac\u03b8\u03b5 \u03c3\u03b7\u03bc\u03b5\u03af\u03bf-\u03b1\u03bd\u03c4\u03b9\u03ba\u03b5\u03af\u03bc\u03b5\u03bd\u03bf \u03bc\u03c0\u03bf\u03c1\u03bf\u03cd\u03bc\u03b5 \u03bd\u03b1 \u03bf\u03c1\u03af\u03c3\u03bf\u03c5\u03bc\u03b5 \u03c4\u03bf \u03c3\u03cd\u03bc\u03b2\u03bf\u03bb\u03bf \u03bc\u03b5 \u03c4\u03bf \u03bf\u03c0\u03bf\u03af\u03bf \u03b8\u03b1 \u03b5\u03bc\u03c6\u03b1\u03bd\u03af\u03b6\u03b5\u03c4\u03b1\u03b9 \u03c3\u03c4\u03bf \u03c7\u03ac\u03c1\u03c4\u03b7, \u03c4\u03bf\u03bd \u03c4\u03af\u03c4\u03bb\u03bf \u03c4\u03bf\u03c5, \u03bc\u03b9\u03b1 \u03bc\u03b9\u03ba\u03c1\u03ae \u03c0\u03b5\u03c1\u03b9\u03b3\u03c1\u03b1\u03c6\u03ae, \u03ba\u03b1\u03b8\u03ce\u03c2 \u03ba\u03b1\u03b9 \u03bf\u03c0\u03bf\u03b9\u03bf\u03b4\u03ae\u03c0\u03bf\u03c4\u03b5 \u03c3\u03c5\u03bd\u03bf\u03b4\u03b5\u03c5\u03c4\u03b9\u03ba\u03cc \u03b1\u03c1\u03c7\u03b5\u03af\u03bf \u03c3\u03c4\u03b7 \u03bc\u03bf\u03c1\u03c6\u03ae \u03c3\u03c5\u03bd\u03b7\u03bc\u03bc\u03ad\u03bd\u03bf\u03c5 (attachment). \u03a4\u03b1 \u03bd\u03b5\u03bf-\u03b4\u03b7\u03bc\u03b9\u03bf\u03c5\u03c1\u03b3\u03bf\u03cd\u03bc\u03b5\u03bd\u03b1 \u03b1\u03bd\u03c4\u03b9\u03ba\u03b5\u03af\u03bc\u03b5\u03bd\u03b1 \u03c0\u03c1\u03bf\u03c3\u03c4\u03af\u03b8\u03b5\u03bd\u03c4\u03b1\u03b9 \u03c3\u03c4\u03b7\u03bd \u03b5\u03c0\u03b9\u03bb\u03b5\u03b3\u03bc\u03ad\u03bd\u03b7 \u03bf\u03bc\u03ac\u03b4\u03b1 \u03b1\u03bd\u03c4\u03b9\u03ba\u03b5\u03b9\u03bc\u03ad\u03bd\u03c9\u03bd \u03ba\u03ac\u03c4\u03c9 \u03b1\u03c0\u03cc \u03c4\u03b7\u03bd \u03ba\u03b1\u03c4\u03b7\u03b3\u03bf\u03c1\u03af\u03b1  <font color=\"#3366FF\">'\u0391\u03bd\u03c4\u03b9\u03ba\u03b5\u03af\u03bc\u03b5\u03bd\u03b1'</font> \u03c3\u03c4\u03bf\u03bd <font color=\"#3366FF\">\u0395\u03be\u03b5\u03c1\u03b5\u03c5\u03bd\u03b7\u03c4\u03ae</font>.<br>\u03a4\u03bf \u03b5\u03c1\u03b3\u03b1\u03bb\u03b5\u03af\u03bf \u03c0\u03b1\u03c1\u03b1\u03bc\u03ad\u03bd\u03b5\u03b9 \u03b1\u03c0\u03b5\u03bd\u03b5\u03c1\u03b3\u03bf\u03c0\u03bf\u03b9\u03b7\u03bc\u03ad\u03bd\u03bf \u03ba\u03b1\u03c4\u03ac \u03c4\u03b7\u03bd \u03c4\u03c1\u03b9\u03c3\u03b4\u03b9\u03ac\u03c3\u03c4\u03b1\u03c4\u03b7 \u03c0\u03bb\u03bf\u03ae\u03b3\u03b7\u03c3\u03b7.</font></body></html>";
                tip = "\u039c\u03b5\u03c4\u03b1\u03ba\u03af\u03bd\u03b7\u03c3\u03b7 \u03c0\u03b1\u03c1\u03b1\u03b8\u03cd\u03c1\u03bf\u03c5 \u03c0\u03c1\u03bf\u03b2\u03bf\u03bb\u03ae\u03c2";
            }else{
                help = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Add object tool</b></font><br><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">By using the tool we can stick point objects on the map. For each object we can define a map symbol, a title, a short description and any accompanying information in the form of attachments. A newly created object is added in the selected object category under <font color=\"#3366FF\">'Objects'</font> in the <font color=\"#3366FF\">Explorer</font> area.<br>The add object tool is deactivated during 3D navigation.</font></body></html>";
                tip = "Pan map area";
            }
        }
        // Runs on every locale change, always with the 16-pixel flag icon and whichever texts were
        // resolved above.
        initialize(new ImageIcon(ToolEditPoint.class.getResource("crs_flag_16.gif")), help, tip);
    }

    public boolean isMutualExclusive(){
        return true;
    }

    /**
     * Returns null both when no editor was ever registered and when none exists for this layer.
     */
    public PointEditor getEditorForLayer(Layer layer){
        if (editors!=null)
            return editors.get(layer);
        else
            return null;
    }

    /**
     * Synchronized so that the lazy creation of the map and the put cannot interleave between
     * callers of this method. A registered editor is later cast to Component, so it must also be a
     * Component.
     */
    public synchronized void putEditorForLayer(Layer layer, PointEditor editor){
        if (editors==null)
            editors = new HashMap<Layer,PointEditor>();
        editors.put(layer, editor);
    }

    /**
     * Does nothing if the map was never created.
     */
    public void removeEditorForLayer(Layer layer){
        if (editors!=null)
            editors.remove(layer);
    }

    /**
     * Ignores events while the pane animates or the tool is not selected. It converts the pixel
     * position to map units once, then dispatches on the event ID.
     */
    public void mouseEvent(MouseEvent ev, DrawPane pane){
        if (pane.isAnimating())
            return;
        if (!isSelected())
            return;
        if(pane == null) return;
        p2d.setLocation(ev.getX(), ev.getY());
        pane.getInversePositionTransform().transform(p2d, p2d);
        switch (ev.getID()){
            case MouseEvent.MOUSE_CLICKED :
                // A single left click fires a cancellable action event at the map position, and a
                // true result from the pane stops all further handling.
                if (ev.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(ev)){
                    //For single left click with tool enabled...
                    //Fire map board action event - cancellable
                    MapBoardActionEvent mbae = new MapBoardActionEvent(pane,
                            31,
                            p2d.x, p2d.y);
                    boolean cancel = pane.fireMapBoardActionEvent(mbae);
                    if (!cancel){
                        Region r = pane.getRegion();
                        int lc = r.getLayerCount();
                        // When a feature is highlighted, the click opens it for editing instead of
                        // adding a new point.
                        if (hgf != null){
                            edit(hgf);
                        }else{
                            // With nothing highlighted, the new point goes to the pane's active
                            // user layer, and a missing layer only beeps.
                            Layer layer = pane.getActiveUserLayer();
                            if (layer!=null){
                                PointEditor editor = null;
                                if (editors!=null)
                                    editor = editors.get(layer);
                                // Creates and registers a default editor the first time this layer
                                // is used. The cast below requires every editor to be a Component.
                                if (editor==null){
                                    editor = new DefaultPointEditor(this);
                                    putEditorForLayer(layer, editor);
                                }
                                ((Component)editor).setLocale(getLocale());
                                LayerViewingParameters lvp = pane.getClipViewHandler().getDefaultClipView().getViewingParameters(layer);
                                // Same five conditions as the hover hit test: user-defined, not a
                                // presentation layer, editable, visible in the default clip view
                                // and visible at the current scale.
                                if (layer.isUserDefinedLayer() &&
                                        !layer.isPresentationLayer() &&
                                        layer.isEditable() &&
                                        lvp.isVisible() &&
                                        layer.isVisibleInScale(pane.getScaleInUPP())){
                                    // The new ID is one above the layer database's current
                                    // maximum. For example, a maximum of 41 gives ID 42 at the
                                    // clicked map position.
                                    gr.cydetro.map.model.geofeature.Point p = new gr.cydetro.map.model.geofeature.Point(layer.getDatabaseLink().getMaximumID()+1, p2d.x, p2d.y);
                                    editor.pointAdded(layer, p);
                                }else{
                                    Toolkit.getDefaultToolkit().beep();
                                }
                            }else{
                                Toolkit.getDefaultToolkit().beep();
                            }
                        }
                    }//if not cancelled
                }else if (ev.getClickCount() == 1 && SwingUtilities.isRightMouseButton(ev)){
                    //For single right click with tool enabled...
                    if(hgf != null){
                        // Copied into a final local because the anonymous actions need it, and
                        // because hgf may change with later mouse moves before a menu item is
                        // chosen.
                        final GeographicFeature fhgf = hgf;
                        //Display popup menu to edit or delete this object
                        JPopupMenu pop = new JPopupMenu();
                        // Disabling lightweight popups makes Swing show the menu in its own
                        // heavyweight window.
                        pop.setLightWeightPopupEnabled(false);
                        pop.setInvoker(this);
                        pop.add(new AbstractAction(BundleMessages.getMessage("edit")){
                            public void actionPerformed(ActionEvent e) {
                                edit(fhgf);
                            }
                        });
                        pop.add(new AbstractAction(BundleMessages.getMessage("delete")){
                            public void actionPerformed(ActionEvent e) {
                                // Confirmation dialog with localized yes/no buttons and "no"
                                // preselected. YES_OPTION is index 0, which is the first option,
                                // the localized "yes".
                                int op = JOptionPane.showOptionDialog(
                                        pane, //Component parentComponent,
                                        BundleMessages.getMessage("confirmdelete"), //Object message,
                                        fhgf.getName(),//String title,
                                        JOptionPane.YES_NO_OPTION,//int optionType,
                                        JOptionPane.QUESTION_MESSAGE,//int messageType,
                                        null, //Icon icon,
                                        new Object[]{BundleMessages.getMessage("yes"), BundleMessages.getMessage("no")}, //Object[] options,
                                        BundleMessages.getMessage("no")); //Object initialValue);
                                // Deletion casts the feature's layer to VectorLayer, so the layer
                                // must be one.
                                if (op==JOptionPane.YES_OPTION){
                                    ((VectorLayer)(fhgf.getLayer())).removeGeographicFeature(fhgf);
                                }
                            }
                        });
                        // The click point is in the source component's coordinates and is
                        // converted to screen coordinates so the popup appears under the pointer.
                        java.awt.Point mp = ev.getPoint();
                        SwingUtilities.convertPointToScreen(mp, (Component)(ev.getSource()));
                        pop.setLocation(mp.x, mp.y);
                        pop.setVisible(true);
                    }
                }
                break;
            case MouseEvent.MOUSE_PRESSED :
                // Records the left-press position in map units as the drag anchor, reusing one
                // object across presses.
                if (SwingUtilities.isLeftMouseButton(ev)){
                    if (start==null)
                        start=new Point2D.Double();
                    start.setLocation(ev.getX(), ev.getY());
                    pane.getInversePositionTransform().transform(start, start);
                }
                break;
            case MouseEvent.MOUSE_DRAGGED :
                // A drag moves only the feature highlighted by the last move. A start.x equal to
                // Double.MAX_VALUE counts as having no anchor.
                if (SwingUtilities.isLeftMouseButton(ev) && hgf!=null && start.x!=Double.MAX_VALUE){
                    if (end==null)
                        end=new Point2D.Double();
                    end.setLocation(ev.getPoint());
                    pane.getInversePositionTransform().transform(end, end);
                    // Moves by the difference since the previous step, then advances the anchor.
                    // For example, start (100,200) and end (103,198) move the feature by (3,-2),
                    // and the next step measures from (103,198).
                    if (!start.equals(end)){
                        pane.setCursor(DrawPane.CURSOR_GRAB);
                        ((VectorLayer)(hgf.getLayer())).repositionGeographicFeature(hgf, end.x-start.x, end.y-start.y);
                        pane.repaintAll();
                        start.setLocation(end);
                    }
                }
                break;
            case MouseEvent.MOUSE_ENTERED :
                pane.setCursor(getToolCursor());
                break;
            case MouseEvent.MOUSE_MOVED :
                // The previous highlight is kept in old so it can be removed after the new hit
                // test if it changed.
                GeographicFeature old = hgf;
                hgf = null;
                double scale = pane.getScaleInUPP();
                Region r = pane.getRegion();
                int lc = r.getLayerCount();
                Layer[] layers = r.getLayersOrdered();
                // Walks from the highest index in the ordered array down to zero, so the layer at
                // the highest index wins. The break on a hit leaves this loop, not the switch.
                for (int i=lc-1;i>-1;i--){
                    Layer layer = layers[i];
                    // A multi-representation layer is replaced by its representation for the
                    // current scale and projection before any checks.
                    if (layer instanceof MultipleRepresentationLayer){
                        layer = ((MultipleRepresentationLayer)layer).getRepresentationByScale(pane.getScaleInUPP(), pane.getProjection());
                    }
                    PointEditor editor = null;
                    if (editors!=null)
                        editor = editors.get(layer);
                    // Every visited layer gets an editor, so edit later finds one for a feature
                    // found here.
                    if (editor==null){
                        editor = new DefaultPointEditor(this);
                        putEditorForLayer(layer, editor);
                    }
                    if (layer != null){
                        LayerViewingParameters lvp = pane.getClipViewHandler().getDefaultClipView().getViewingParameters(layer);
                        if (layer.isUserDefinedLayer() &&
                                !layer.isPresentationLayer() &&
                                layer.isEditable() &&
                                lvp.isVisible() &&
                                layer.isVisibleInScale(pane.getScaleInUPP()) &&
                                editor!=null){
                            LayerPainter lp = lvp.getLayerPainter();
                            //Hit tolerance in map units, taken from the painter's symbol size when available
                            double tolerance1 = -1, tolerance2 = -1;
                            // When neither zoom axis is locked, each tolerance is half the
                            // painter's symbol size plus one pixel, times map units per pixel. For
                            // example, a 16x12 symbol at scale 2 gives (8+1)*2=18 and (6+1)*2=14.
                            // Without a size, the tolerance is 5 pixels horizontally and
                            // tolerance2 stays -1.
                            if (!pane.getMapBoard().isZoomXAxisLocked() && !pane.getMapBoard().isZoomYAxisLocked()){
                                if (lp!=null && lp instanceof KnowsPixelSize){
                                    Dimension d1 = ((KnowsPixelSize)lp).getPixelSize(layer, hgf, false, false, 0, scale);
                                    if (d1!=null){
                                        tolerance1 = ((d1.width>>1)+1 ) * scale;
                                        tolerance2 = ((d1.height>>1)+1 ) * scale;
                                    }
                                }
                                if (tolerance1==-1){
                                    tolerance1 = 5*scale;
                                    tolerance2 = -1;
                                }
                            }else{
                                // When an axis is locked, the origin and the corner (getWidth(),
                                // getHeight()) are mapped through the forward transform, and their
                                // difference gives a per-pixel ratio used for that axis.
                                AffineTransform transform=pane.getPositionTransform();
                                Point2D.Double p=new Point2D.Double(0.0,0.0);
                                transform.transform(p,p);
                                double x0=p.x;
                                double y0=p.y;
                                p.setLocation(getWidth(),getHeight());
                                transform.transform(p,p);
                                if (pane.getMapBoard().isZoomXAxisLocked()){
                                    if (lp!=null && lp instanceof KnowsPixelSize){
                                        Dimension d3 = ((KnowsPixelSize)lp).getPixelSize(layer, hgf, false, false, 0, scale);
                                        if (d3!=null){
                                            // X axis locked: the horizontal tolerance is the ratio
                                            // times the symbol width, and the vertical tolerance
                                            // is half the symbol height in map units.
                                            tolerance1 = Math.abs((p.x-x0)/getWidth())*d3.width;
                                            tolerance2 = (d3.height>>1) * scale;
                                        }
                                    }
                                    if (tolerance1==-1){
                                        // Fallback with no symbol size: 3*5 times the horizontal
                                        // ratio, and 15 pixels vertically.
                                        tolerance1 = (3 * Math.abs((p.x-x0) / getWidth())) * 5;
                                        tolerance2 = 15 * scale;
                                    }
                                }else{
                                    if (lp!=null && lp instanceof KnowsPixelSize){
                                        Dimension d3 = ((KnowsPixelSize)lp).getPixelSize(layer, hgf, false, false, 0, scale);
                                        if (d3!=null){
                                            // Y axis locked mirrors the x case: half the width in
                                            // map units horizontally, and the ratio times the
                                            // symbol height vertically.
                                            tolerance1 = (d3.width>>1) * scale;
                                            tolerance2 = Math.abs(getHeight()/(p.y-y0))*d3.height;
                                        }
                                    }
                                    if (tolerance1==-1){
                                        tolerance1 = 15 * scale;
                                        tolerance2 = (3 * Math.abs(getHeight() / (p.y-y0))) * 5;
                                    }
                                }
                            }

                            // Looks for a Point within the tolerances at the mouse position. A hit
                            // becomes hgf, is selected in the layer's highlight model, and
                            // switches the cursor to the edit cursor.
                            gr.cydetro.map.model.geofeature.Point p = (gr.cydetro.map.model.geofeature.Point)layer.getGeographicFeatureAt(gr.cydetro.map.model.geofeature.Point.class, p2d.x, p2d.y, tolerance1, tolerance2, null);
                            if (p!=null){
                                hgf = p;
                                layer.getHighlightModel().setSelection(p);
                                pane.setCursor(getEditCursor());
                                break;
                            }else{
                                // With no hit in this layer, the auxiliary shapes pane is asked to
                                // repaint within 10 ms.
                                pane.getAuxiliaryShapesPane().repaint(10L);
                            }
                        }//if editing...
                    }//if layer not null
                }
                // Removes the highlight from the previous feature only if a different feature, or
                // none, is now under the cursor, and only if that feature still has a layer.
                if (old!=null && hgf!=old && old.getLayer()!=null){
                    old.getLayer().getHighlightModel().removeFromSelection(old);
                }
                // With nothing under the pointer, the flag cursor is restored.
                if (hgf==null){
                    pane.setCursor(getToolCursor());
                }
                break;
        }
    }

    /**
     * The parameter shadows the field. It looks up the editor by the feature's layer, which needs
     * editors to be non-null; hover creates it before any hgf is set. Listeners are notified only
     * when the editor reports success.
     */
    private void edit(GeographicFeature hgf){
        PointEditor editor = editors.get(hgf.getLayer());
        if (editor!=null){
            ((Component)editor).setLocale(getLocale());
            boolean ok = editor.pointEdited(hgf.getLayer(), (gr.cydetro.map.model.geofeature.Point)hgf);
            if (ok)
                hgf.getLayer().fireLayerGeographicFeaturePropertiesChange(hgf);
        }else{
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * A cursor set here replaces the lazily created flag cursor.
     */
    public void setToolCursor(Cursor cursor){
        this.crsFlag = cursor;
    }

    /**
     * Creates the flag cursor once. It asks the toolkit for its best size near 32x32, forces 16x16
     * when os.name starts with "Mac OS", and uses the 32-pixel image only for an exact width of
     * 32. Both sizes use the hotspot (14,20).
     */
    public Cursor getToolCursor(){
        if (crsFlag==null){
            Dimension bestCursorSize = Toolkit.getDefaultToolkit().getBestCursorSize(32, 32);
            if (System.getProperty("os.name").startsWith("Mac OS"))
                bestCursorSize.setSize(16, 16);
            if (bestCursorSize.width==32)
                crsFlag = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(ToolEditPoint.class.getResource("crs_flag_32.gif"))
                   .getImage(), new java.awt.Point(14, 20), "crs_flag_32");
            else
                crsFlag = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(ToolEditPoint.class.getResource("crs_flag_16.gif"))
                   .getImage(), new java.awt.Point(14, 20), "crs_flag_16");
            p2d = new Point2D.Double();
        }
        return crsFlag;
    }

    public void setEditCursor(Cursor cursor){
        this.crsEdit = cursor;
    }

    /**
     * Falls back to DrawPane's point-hand cursor when none has been set.
     */
    public Cursor getEditCursor(){
        if (crsEdit==null){
            crsEdit = DrawPane.CURSOR_POINT_HAND;
        }
        return crsEdit;
    }

    public int getOrder() {
        return 850;
    }
}
