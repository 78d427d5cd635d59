/*
 * Swing layered pane that owns the map view (a world-space rectangle, a scale in map units per
 * screen point and a rotation), turns it into world-to-screen transforms, and turns mouse, wheel,
 * keyboard, gesture and drop input into pans, zooms, rotations and new features. Navigation
 * methods take viewChangeLock, clamp the result against clip-view scale and pan limits, set the
 * view and record dirty world rectangles through addDirtyRegion. A background RenderingThread2D
 * then calls paintDirtyRegions, which snapshots the view under the lock, narrows the dirty list
 * using the last rendered view, hands it to each LayeredComponent and repaints. The view listener
 * clears the cached forward and inverse transforms on every view change, and the last rendered
 * view, transform, scale and rotation are kept so a pan can redraw only the exposed strips.
 * Animations and flight mode run through the rendering thread, while a separate daemon thread
 * answers feature-at-point queries for its listeners.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.infoService.Message;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.ViewEvent;
import gr.cydetro.map.model.ViewListener;
import gr.cydetro.map.model.Viewmark;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.collection.CollectionListener;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;
import gr.cydetro.map.model.event.LayerListener;
import gr.cydetro.map.model.event.RegionAdapter;
import gr.cydetro.map.model.event.RegionEvent;
import gr.cydetro.map.model.event.RegionListener;
import gr.cydetro.map.model.event.ViewSelectionListener;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.IPolyLine;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.SinglePolygon;
import gr.cydetro.map.model.loader.event.GeographicDataAdapter;
import gr.cydetro.map.model.viewing.GestureAdapter;
import gr.cydetro.map.model.viewing.GestureEvent;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.map.painters.layer.InvisibleLayerPainter;
import gr.cydetro.map.rendering.Animation;
import gr.cydetro.map.rendering.AreaChangeListener;
import gr.cydetro.map.rendering.ClipView;
import gr.cydetro.map.rendering.ClipViewHandler;
import gr.cydetro.map.rendering.Renderer2D;
import gr.cydetro.map.rendering.RenderingThread;
import gr.cydetro.mapBoard.animations.AnchoredZoomAnimation;
import gr.cydetro.mapBoard.animations.FlightAnimation;
import gr.cydetro.mapBoard.animations.FlyToAnimation;
import gr.cydetro.mapBoard.animations.LeapToAnimation;
import gr.cydetro.mapBoard.animations.PanAnimation;
import gr.cydetro.mapBoard.animations.RotateToAnimation;
import gr.cydetro.mapBoard.editing.EditShape;
import gr.cydetro.mapBoard.editing.ShapeAdapter;
import gr.cydetro.mapBoard.editing.ShapeEvent;
import gr.cydetro.mapBoard.editing.ShapeListener;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.event.MapBoardActionListener;
import gr.cydetro.mapBoard.event.MapBoardMouseEvent;
import gr.cydetro.mapBoard.event.MapBoardMouseListener;
import gr.cydetro.mapBoard.event.MapBoardSelectionShapeEvent;
import gr.cydetro.mapBoard.event.MapBoardSelectionShapeListener;
import gr.cydetro.mapBoard.panes.auxiliary.AuxiliaryShapes;
import gr.cydetro.mapBoard.panes.info.InfoPanel;
import gr.cydetro.mapBoard.panes.labels.MapLabels;
import gr.cydetro.mapBoard.panes.layers.MapLayers;
import gr.cydetro.mapBoard.tools.editGeographicFeatures.DefaultGeographicFeatureEditor;
import gr.cydetro.mapBoard.tools.editGeographicFeatures.GeographicFeatureEditor;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.utils.ScreenSize;
import gr.cydetro.utils.iconLibrary.LibraryIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;

/**
 * This is the pane of the {@link MapBoard} where all rendering takes place. It also is a source of the current view,
 * handles events like zooming and panning and has built-in mechanism for human computer interaction like Flight mode.
 * <br>
 * Another task that is handled here is that of the layered panes - layers, auxiliary shapes, information and
 * labels.
 */
public class DrawPane extends JLayeredPane implements ViewSource, Printable, PaintPropagator {

    /**
     * Creates a new <code>DrawPane</code>
     *
     * @param mb the MapBoard that will own this DrawPane
     */
    protected DrawPane(MapBoard mb) {
        // The flavor matches data dragged as a serialized java.lang.String. dragOver and drop test
        // it after the file-list flavor and before the plain string flavor. If the class lookup
        // fails, the stack trace is printed and the field stays null.
        try {
            urlFlavor = new DataFlavor("application/x-java-serialized-object; class=java.lang.String");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        mapBoard = mb;
        // initParams has to run before the view listener is attached, because it creates the view
        // object and resets scale, rotation, dirty list and cached transforms.
        initParams();
        view.addViewListener(new ViewListener() {
            public void viewChanged(ViewEvent event) {
                // Any view change invalidates both cached transforms, so the next
                // getPositionTransform or getInversePositionTransform call rebuilds them from the
                // new view and rotation.
                invPosTransform = posTransform = null;
                // The locate effect is drawn at a fixed pixel position, so it is stopped as soon
                // as the view moves under it.
                if (locateTimer != null && locateTimer.isRunning()) {
                    locateTimer.stop();
                }
                // Pending data requests are cancelled through the renderer's requester. The
                // current view and projection, plus the current scale and five times that scale,
                // are passed as the ones to exclude from cancellation.
                if (renderer != null && renderer.getMap() != null) {
                    renderer.getRequester().cancelExcluding(view, 65535, projection
                        , scale, null);
                    renderer.getRequester().cancelExcluding(view, 65535, projection, scale * 5
                        , null);
                }
            }
        });
        // Opaque, with the look-and-feel "control" colour as background. setBackground also
        // forwards the colour to the renderer once one exists.
        setOpaque(true);
        setBackground(UIManager.getColor("control"));
        setDoubleBuffered(true);
        // A 32x32 cursor is requested, and the toolkit reports the size it can actually use. The
        // reported width then chooses between the 32 and 16 pixel image sets.
        Dimension bestCursorSize = Toolkit.getDefaultToolkit().getBestCursorSize(32, 32);
        // Use the 16 pixel cursors on Mac
        if (System.getProperty("os.name").startsWith("Mac OS")) {
            // Forcing 16x16 on Mac makes the width test below pick the 16 pixel image set.
            bestCursorSize.setSize(16, 16);
        }
        // The cursors are static fields, but each DrawPane constructor reassigns them. If the
        // toolkit reports a width other than 32 or 16, neither branch runs and the fields keep
        // whatever they held before (null for the first instance).
        if (bestCursorSize.width == 32) {
            // Each Point passed to createCustomCursor is the hotspot inside the image, i.e. the
            // pixel that marks the pointer position.
            CURSOR_HAND = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                MapBoard.class.getResource("images/crs_hand_32.gif")).getImage()
                , new Point(10, 9), "mb_crs_hand_32");
            CURSOR_GRAB = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                MapBoard.class.getResource("images/crs_grab_32.gif")).getImage()
                , new Point(12, 8), "mb_crs_grab_32");
            CURSOR_MOVE_ALL_DIRECTIONS = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                MapBoard.class.getResource("images/crs_moveall_32.gif")).getImage()
                , new Point(15, 15), "mb_crs_grab_32");
            CURSOR_POINT_HAND = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                getClass().getResource("images/crs_point_32.gif")).getImage()
                , new Point(2, 1), "mb_crs_point_32");
            CURSOR_CROSS = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                getClass().getResource("images/crs_cross_32.gif")).getImage()
                , new Point(9, 9), "mb_crs_cross_32");
            CURSOR_CROSS_EDIT = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                getClass().getResource("images/crs_crossedit_32.gif")).getImage()
                , new Point(1, 1), "mb_crs_crossedit_32");
            CURSOR_DEFAULT = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                getClass().getResource("images/crs_arrow_32.gif")).getImage()
                , new Point(0, 0), "mb_crs_default_32");
        } else if (bestCursorSize.width == 16) {
            CURSOR_HAND = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                MapBoard.class.getResource("images/crs_hand_16.gif")).getImage()
                , new Point(3, 2), "mb_crs_hand_16");
            CURSOR_GRAB = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                MapBoard.class.getResource("images/crs_grab_16.gif")).getImage()
                , new Point(3, 4), "mb_crs_grab_16");
            CURSOR_MOVE_ALL_DIRECTIONS = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                MapBoard.class.getResource("images/crs_moveall_16.gif")).getImage()
                , new Point(8, 8), "mb_crs_grab_16");
            CURSOR_POINT_HAND = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                getClass().getResource("images/crs_point_16.gif")).getImage()
                , new Point(4, 1), "mb_crs_point_16");
            CURSOR_CROSS = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                getClass().getResource("images/crs_cross_16.gif")).getImage()
                , new Point(7, 7), "mb_crs_cross_16");
            CURSOR_CROSS_EDIT = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                getClass().getResource("images/crs_crossedit_16.gif")).getImage()
                , new Point(1, 1), "mb_crs_crossdit_16");
            CURSOR_DEFAULT = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(
                getClass().getResource("images/crs_arrow_16.gif")).getImage()
                , new Point(0, 0), "mb_crs_default_16");
        }
        // One listener serves both mouse and mouse-motion events. While flight mode is on, most
        // events steer the flight and are not passed to propagate; otherwise every event goes to
        // propagate.
        MouseInputListener mil = new MouseInputListener() {
            public void mouseClicked(MouseEvent e) {
                // Clicks are swallowed during flight, so tools never see a click that was meant to
                // steer.
                if (!flightAnimation.flight) {
                    propagate(e);
                }
            }

            public void mousePressed(MouseEvent e) {
                // Every press takes keyboard focus, before the press is examined.
                requestFocus();
                // A middle press, or an Alt/AltGr left press without Shift, flips flight mode. The
                // new flight centres on the pane centre, not on the press point.
                if (isToggleFlight(e)) {
                    setFlightMode(!flightAnimation.flight, new Point(getWidth() / 2, getHeight() / 2));
                    if (!flightAnimation.flight) {
                        // After leaving flight mode, a synthetic MOUSE_MOVED at the press location
                        // is dispatched. Normal mouse handling (tools, hover, cursor) then sees
                        // the current pointer position without waiting for real motion.
                        MouseEvent ne = new MouseEvent((Component) e.getSource(), MouseEvent.MOUSE_MOVED,
                            System.currentTimeMillis(), e.getModifiers(), e.getX(), e.getY(), e.getClickCount(),
                            e.isPopupTrigger(), e.getButton());
                        dispatchEvent(ne);
                    }
                } else if (flightAnimation.flight) {
                    // A right press without Alt/AltGr sets a zoom factor of 1/1.015, and a left
                    // press without Alt/AltGr/Shift sets 1.015. Both are anchored at the press
                    // point. The factor stays until mouseReleased resets it to 1.
                    if (SwingUtilities.isRightMouseButton(e) && !e.isAltDown() && !e.isAltGraphDown()) {
                        flightAnimation.flightzoom = 1 / 1.015;
                        flightAnimation.flightzoomx = e.getX();
                        flightAnimation.flightzoomy = e.getY();
                    } else if (SwingUtilities.isLeftMouseButton(e)
                        && !e.isAltDown() && !e.isAltGraphDown() && !e.isShiftDown()) {
                        flightAnimation.flightzoom = 1.015;
                        flightAnimation.flightzoomx = e.getX();
                        flightAnimation.flightzoomy = e.getY();

                    }
                } else {
                    propagate(e);
                }
            }

            // Releasing the toggle button keeps the flight parameters. Any other release stops the
            // flight zoom by restoring the neutral factor 1 and a zero anchor.
            public void mouseReleased(MouseEvent e) {
                if (flightAnimation.flight) {
                    if (isToggleFlight(e)) {
                        // Nothing
                    } else {
                        flightAnimation.flightzoom = 1;
                        flightAnimation.flightzoomx = flightAnimation.flightzoomy = 0;
                    }
                } else {
                    propagate(e);
                }
            }

            public void mouseEntered(MouseEvent e) {
                if (!flightAnimation.flight) {
                    propagate(e);
                }
            }

            public void mouseExited(MouseEvent e) {
                if (!flightAnimation.flight) {
                    propagate(e);
                }
            }

            // During flight, Shift-drag rotates the map around the flight click point and a plain
            // drag steers the pan. Both pass the event to the examine tool if the toolbar has one.
            public void mouseDragged(MouseEvent e) {
                if (flightAnimation.flight) {
                    if (isToggleFlight(e)) {
                        // Nothing
                    } else {
                        if (e.isShiftDown()) {
                            // The first Shift event records an anchor point and the rotation at
                            // that moment. Later events set rotation = start + slope(anchor,
                            // click) - slope(pointer, click). Example: with the anchor straight
                            // right of the click point (slope π) and the pointer moved straight
                            // below it (slope 3π/2), the rotation changes by -π/2, which
                            // setRotation normalises to 3π/2 from a start of 0.
                            if (flightAnimation.flightRotatePoint == null) {
                                flightAnimation.flightRotatePoint = e.getPoint();
                                flightAnimation.flightRotationAtPress = getRotation();
                            }
                            setRotation(flightAnimation.flightRotationAtPress +
                                slope(flightAnimation.flightRotatePoint, flightAnimation.flightClickPoint) -
                                slope(e.getPoint(), flightAnimation.flightClickPoint));
                        } else {
                            // Releasing Shift clears the anchor, so the next Shift gesture starts
                            // from the rotation current at that time instead of jumping.
                            flightAnimation.flightRotatePoint = null;
                            calculateFlightPan(e);
                            // While dragging, the zoom anchor follows the pointer, so a held
                            // button zooms toward wherever the pointer is now.
                            flightAnimation.flightzoomx = e.getX();
                            flightAnimation.flightzoomy = e.getY();
                        }
                        if (mapBoard.getToolBar().toolExamine != null) {
                            mapBoard.getToolBar().toolExamine.mouseEvent(e, DrawPane.this);
                        }
                    }
                } else {
                    propagate(e);
                }
            }

            // Plain motion during flight behaves like a drag, except that it does not move the
            // zoom anchor.
            public void mouseMoved(MouseEvent e) {
                if (flightAnimation.flight) {
                    if (e.isShiftDown()) {
                        if (flightAnimation.flightRotatePoint == null) {
                            flightAnimation.flightRotatePoint = e.getPoint();
                            flightAnimation.flightRotationAtPress = getRotation();
                        }
                        setRotation(flightAnimation.flightRotationAtPress +
                            slope(flightAnimation.flightRotatePoint, flightAnimation.flightClickPoint) -
                            slope(e.getPoint(), flightAnimation.flightClickPoint));
                    } else {
                        flightAnimation.flightRotatePoint = null;
                        calculateFlightPan(e);
                    }
                    if (mapBoard.getToolBar().toolExamine != null) {
                        mapBoard.getToolBar().toolExamine.mouseEvent(e, DrawPane.this);
                    }
                } else {
                    propagate(e);
                }
            }
        };
        addMouseListener(mil);
        addMouseMotionListener(mil);
        // A wheel notch becomes an anchored zoom about the world point under the pointer, or a
        // speed change while a flight animation runs.
        addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                // The wheel does nothing without a transform or region, or while
                // setWheelDisabled(true) is in effect.
                if (getPositionTransform() == null || region == null || disableWheel) {
                    return;
                }
                // If the auxiliary shapes pane is bound to an external view source, it receives
                // the wheel event instead of the map.
                if (auxiliary != null && auxiliary.getExternalViewSource() != null) {
                    auxiliary.mouseEvent(e, DrawPane.this);
                } else {
                    // The pointer is converted to world coordinates, so the zoom keeps that world
                    // point under the pointer.
                    Point2D.Double lptt = new Point2D.Double(e.getX(), e.getY());
                    AffineTransform inv = getInversePositionTransform();
                    if (inv != null) {
                        inv.transform(lptt, lptt);
                        // Clamping to ±2 stops a single fast spin from producing a large jump: the
                        // factor is at most 1.2 one way and 9/11 the other.
                        int rotation = e.getWheelRotation();
                        // Clamp the wheel rotation
                        if (rotation > 2) {
                            rotation = 2;
                        }
                        if (rotation < -2) {
                            rotation = -2;
                        }
                        // Positive rotation gives factor 1 + 0.1·rotation (1.1 or 1.2), which
                        // zooms in because zoom factors above 1 shrink the units-per-point scale.
                        // A running AnchoredZoomAnimation is reinitialised with the new anchor and
                        // factor rather than replaced, and a FlightAnimation is slowed instead of
                        // zoomed.
                        if (rotation > 0) {
                            Animation animation = renderingThread.getAnimation();
                            if (animation instanceof FlightAnimation) {
                                ((FlightAnimation) animation).decreaseSpeed();
                            } else if (animation instanceof AnchoredZoomAnimation) {
                                ((AnchoredZoomAnimation) animation).reinit(lptt.x, lptt.y, 1.0 + (0.1) * rotation);
                            } else {
                                AnchoredZoomAnimation aza = new AnchoredZoomAnimation(DrawPane.this, lptt.x, lptt.y,
                                    1.0 + (0.1) * rotation);
                                renderingThread.setAnimation(aza);
                            }
                        } else {
                            // Negative rotation gives factor 1 + rotation/11: 10/11 for one notch
                            // and 9/11 for two. 10/11 is exactly the inverse of 1.1, so one notch
                            // each way returns to the starting scale. During flight it speeds the
                            // flight up instead.
                            Animation animation = renderingThread.getAnimation();
                            if (animation instanceof FlightAnimation) {
                                ((FlightAnimation) animation).increaseSpeed();
                            } else if (animation instanceof AnchoredZoomAnimation) {
                                ((AnchoredZoomAnimation) animation).reinit(lptt.x, lptt.y,
                                    1.0 + ((1.0 / 11.0) * rotation));
                            } else {
                                AnchoredZoomAnimation aza = new AnchoredZoomAnimation(DrawPane.this, lptt.x, lptt.y,
                                    1.0 + ((1.0 / 11.0) * rotation));
                                renderingThread.setAnimation(aza);
                            }
                        }
                    }
                }
            }
        });
        // Keyboard actions are registered by name here and bound to keystrokes in the input map
        // below. setRespondsToKeyActions can enable or disable all of them at once.
        ActionMap amap = getActionMap();
        amap.put("delete", new AbstractAction("delete") {
            public void actionPerformed(ActionEvent e) {
                // Scanning from the end finds the highest-indexed selected shape. Only one
                // confirmation dialog is shown, and the loop stops after it whatever the answer.
                if (selectionShapes == null || selectionShapes.size() <= 0) {
                    return;
                }
                for (int i = selectionShapes.size() - 1; i >= 0; i--) {
                    if (selectionShapes.get(i).isSelected()) {
                        int answer = JOptionPane.showConfirmDialog(DrawPane.this, BundleMessages.getMessage
                            ("deleteselshapes"), BundleMessages.getMessage("confirmdelete"), JOptionPane.YES_NO_OPTION);
                        if (answer == JOptionPane.YES_OPTION) {
                            // After a yes, every selected shape from that index down to 0 is
                            // discarded. Walking downward keeps the remaining indices valid while
                            // discard removes shapes from the list.
                            for (int j = i; j >= 0; j--) {
                                if (selectionShapes.get(j).isSelected()) {
                                    selectionShapes.get(j).discard();
                                }
                            }
                        }
                        break;
                    }
                }
            }
        });
        amap.put("pgup", new AbstractAction("pgup") {
            public void actionPerformed(ActionEvent e) {
                // zoom(10/11) zooms out by the inverse of PgDn's 1.1 factor, so PgUp followed by
                // PgDn restores the scale.
                zoom(10.0 / 11.0);
            }
        });
        amap.put("pgdn", new AbstractAction("pgdn") {
            public void actionPerformed(ActionEvent e) {
                zoom(1.1);
            }
        });
        amap.put("arrowup", new AbstractAction("arrowup") {
            public void actionPerformed(ActionEvent e) {
                // The step is 10 screen points converted to world units. sinRotation and
                // cosRotation project the screen-vertical step onto world x and y, so the arrow
                // keys move along the screen axes at any rotation. At rotation 0, arrow up calls
                // pan(0, -10·UPP), which shifts the view 10 points toward larger world y.
                double amount = -10 * getScaleInUPP();
                pan(amount * sinRotation, amount * cosRotation);
            }
        });
        amap.put("arrowdn", new AbstractAction("arrowdn") {
            public void actionPerformed(ActionEvent e) {
                double amount = 10 * getScaleInUPP();
                pan(amount * sinRotation, amount * cosRotation);
            }
        });
        amap.put("arrowlt", new AbstractAction("arrowlt") {
            public void actionPerformed(ActionEvent e) {
                // Horizontal steps use the perpendicular projection (-cos, sin) of the same
                // 10-point amount.
                double amount = -10 * getScaleInUPP();
                pan(-amount * cosRotation, amount * sinRotation);
            }
        });
        amap.put("arrowrt", new AbstractAction("arrowrt") {
            public void actionPerformed(ActionEvent e) {
                double amount = 10 * getScaleInUPP();
                pan(-amount * cosRotation, amount * sinRotation);
            }
        });
        amap.put("screenup", new AbstractAction("screenup") {
            public void actionPerformed(ActionEvent e) {
                // view.getHeight() is already in world units, so Alt+Up pans by one full screen
                // height.
                double amount = -(view.getHeight());
                pan(amount * sinRotation, amount * cosRotation);
            }
        });
        amap.put("screendn", new AbstractAction("screendn") {
            public void actionPerformed(ActionEvent e) {
                double amount = view.getHeight();
                pan(amount * sinRotation, amount * cosRotation);
            }
        });
        amap.put("screenlt", new AbstractAction("screenlt") {
            public void actionPerformed(ActionEvent e) {
                // Alt+Left/Right pan by one full view width, projected onto world axes the same
                // way as the arrow keys.
                double amount = -view.getWidth();
                pan(-amount * cosRotation, amount * sinRotation);
            }
        });
        amap.put("screenrt", new AbstractAction("screenrt") {
            public void actionPerformed(ActionEvent e) {
                double amount = view.getWidth();
                pan(-amount * cosRotation, amount * sinRotation);
            }
        });
        amap.put("rotateclock", new AbstractAction("rotateclock") {
            public void actionPerformed(ActionEvent e) {
                // Each Ctrl+arrow press rotates by π/30 radians, i.e. 6 degrees, through rotate,
                // which clamps at the 0/2π boundary.
                rotate(-Math.PI / 30);
            }
        });
        amap.put("rotateanticlock", new AbstractAction("rotateanticlock") {
            public void actionPerformed(ActionEvent e) {
                rotate(Math.PI / 30);
            }
        });
        // Ctrl+Alt+F7 starts a background loop that keeps jumping the view to random positions,
        // scales and rotations. A small frame shows the iteration count and lets the delay be
        // edited.
        amap.put("ddebug", new AbstractAction("ddebug") {
            public void actionPerformed(ActionEvent e) {
                System.out.println("Start debug, random fly mode");
                // The loop is started only when the pane is wider than 200 pixels.
                if (getWidth() > 200) {
                    Thread t = new Thread() {
                        private int count = 0;
                        private int delay = 1200;

                        public void run() {
                            // A print stream is opened on a fixed file and flushed every fifth
                            // iteration. If the file cannot be opened, out stays null.
                            File file = new File("C:\\exc.txt");
                            PrintStream out = null;
                            try {
                                out = new PrintStream(new BufferedOutputStream(new FileOutputStream(file)));
                            } catch (FileNotFoundException e2) {
                                e2.printStackTrace();
                            }
                            final JPanel p = new JPanel();
                            final JFrame f = new JFrame();
                            final JLabel l = new JLabel();
                            final JTextField tf = new JTextField(String.valueOf(delay));
                            tf.addKeyListener(new KeyAdapter() {
                                @Override
                                public void keyPressed(KeyEvent e) {
                                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                                        // Pressing Enter in the text field sets the sleep between
                                        // jumps in milliseconds, starting from 1200.
                                        delay = Integer.parseInt(tf.getText());
                                    }
                                }
                            });
                            p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
                            p.add(tf);
                            p.add(l);
                            f.setContentPane(p);
                            f.setSize(160, 80);
                            f.setVisible(true);
                            // The random centre is drawn from the visible bounds, with the x range
                            // narrowed by fixed amounts on both sides.
                            Rectangle2D r = getVisibleBounds();
                            double bx = r.getX() + 80000;
                            double by = r.getY();
                            double bw = r.getWidth() - 240000;
                            double bh = r.getHeight();
                            try {
                                // Ten seconds pass before the first jump.
                                sleep(10000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            System.out.println("Start looping...");
                            while (true) {
                                try {
                                    double x = bx + (bw * Math.random());
                                    double y = by + (bh * Math.random());
                                    // The scale is drawn from 14 to 22 UPP. Roughly one jump in
                                    // ten adds up to 1000 more, to also exercise far-out views.
                                    double scale = 14 + (8 * Math.random());
                                    if (Math.random() < 0.1) {
                                        scale += (1000 * Math.random());
                                    }
                                    double rotation = 2 * Math.PI * Math.random();
                                    setViewTo(x, y, scale, rotation);
                                    count++;
                                    if (count % 5 == 0) {
                                        out.flush();
                                    }
                                    l.setText("Loop " + count);
                                    sleep(delay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    // As a daemon thread, the endless loop does not keep the JVM alive after the
                    // application closes.
                    t.setDaemon(true);
                    t.start();
                }
            }
        });
        amap.put("togPrsntAUL", new AbstractAction("togPrsntAUL") {
            public void actionPerformed(ActionEvent e) {
                // This toggles the presentation flag on the active user layer. If none is active,
                // it uses the first user-defined layer in region order; if there is none, it
                // beeps.
                Layer layer = activeUserLayer;
                if (layer == null) {
                    for (int i = 0; i < region.getLayerCount() && layer == null; i++) {
                        if (region.getLayer(i).isUserDefinedLayer()) {
                            layer = region.getLayer(i);
                        }
                    }
                }
                if (layer != null) {
                    layer.setPresentationLayer(!layer.isPresentationLayer());
                    System.out.println("Set " + layer.getName() + " set presentation " + layer.isPresentationLayer());
                    // Presentation status changes how layers are drawn, so the whole view is
                    // marked dirty.
                    addAllDirtyRegion();
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        });
        // WHEN_IN_FOCUSED_WINDOW makes the bindings work whenever the window has focus, even if
        // another component inside it owns keyboard focus.
        InputMap imap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "pgup");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "pgdn");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "arrowup");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "arrowdn");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "arrowlt");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "arrowrt");
        // Alt and AltGr are bound alike, so keyboards that report the right Alt key as AltGr still
        // get full-screen pans.
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.ALT_DOWN_MASK), "screenup");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.ALT_GRAPH_DOWN_MASK), "screenup");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_DOWN_MASK), "screendn");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_GRAPH_DOWN_MASK), "screendn");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_DOWN_MASK), "screenlt");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_GRAPH_DOWN_MASK), "screenlt");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_DOWN_MASK), "screenrt");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_GRAPH_DOWN_MASK), "screenrt");
        // Ctrl+Up and Ctrl+Right rotate one way, Ctrl+Down and Ctrl+Left the other.
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_DOWN_MASK), "rotateclock");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_DOWN_MASK), "rotateanticlock");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_DOWN_MASK), "rotateanticlock");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_DOWN_MASK), "rotateclock");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, KeyEvent.ALT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK), "ddebug");
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK), "togPrsntAUL");
        // While a zoom or rotate gesture is active, rendering drops to low quality. High quality
        // comes back only when both gestures have ended, which is why each end handler checks the
        // other flag.
        mapBoard.getGestureManager().addGestureListener(new GestureAdapter() {
            public void zoomGestureStarted(GestureEvent event) {
                zoomGesture2D = true;
                setHighQualityRendering(false);
            }

            public void zoomGestureEnded(GestureEvent event) {
                zoomGesture2D = false;
                setHighQualityRendering(!rotateGesture2D);
            }

            public void panGestureEnded(GestureEvent event) {
                // Pans keep their rendering quality, but their end triggers a full repaint.
                addAllDirtyRegion();
            }

            public void rotateGestureStarted(GestureEvent event) {
                rotateGesture2D = true;
                setHighQualityRendering(false);
            }

            public void rotateGestureEnded(GestureEvent event) {
                rotateGesture2D = false;
                setHighQualityRendering(!zoomGesture2D);
            }
        });
        // Prepare rendering hints
        highQRenderingHints = new RenderingHints(null);
        highQRenderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        highQRenderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        highQRenderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        highQRenderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        highQRenderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        highQRenderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        highQRenderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        highQRenderingHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        highQRenderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The low-quality set differs by turning antialiasing off and using nearest-neighbour
        // interpolation.
        lowQRenderingHints = new RenderingHints(null);
        lowQRenderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        lowQRenderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        lowQRenderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        lowQRenderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        lowQRenderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        lowQRenderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        lowQRenderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        lowQRenderingHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        lowQRenderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        // An empty hint set, returned by getEmptyRenderingHints for callers that want the
        // defaults.
        noRenderingHints = new RenderingHints(null);
        // Both flags start true. getRenderingHints returns the high-quality set only while both
        // are true.
        highQualityRenderingEnabled = highQualityRendering = true;
        // Prepare rendering thread
        createRenderingThread();
        setDropTarget(new DropTarget(this, new DropTargetAdapter() {
            @Override
            public void dragOver(DropTargetDragEvent dtde) {
                // While isDnDExporting is set, drags over the pane are rejected and drops are
                // ignored.
                if (isDnDExporting) {
                    dtde.rejectDrag();
                    return;
                }
                // Copy is accepted whenever the source offers it; otherwise the source's own
                // actions are accepted as they are.
                int acceptMode = (DnDConstants.ACTION_COPY & dtde.getSourceActions()) != 0 ?
                    DnDConstants.ACTION_COPY : dtde.getSourceActions();
                // Flavors are checked in priority order: file list, serialized string, plain
                // string. The first match accepts the drag, and no match rejects it.
                DataFlavor[] flavors = dtde.getCurrentDataFlavors();
                if (flavors != null) {
                    for (int i = 0; i < flavors.length; i++) {
                        if ((DataFlavor.javaFileListFlavor).equals(flavors[i])) {
                            dtde.acceptDrag(acceptMode);
                            return;
                        }
                    }
                    for (int i = 0; i < flavors.length; i++) {
                        if ((urlFlavor).equals(flavors[i])) {
                            dtde.acceptDrag(acceptMode);
                            return;
                        }
                    }
                    for (int i = 0; i < flavors.length; i++) {
                        if ((DataFlavor.stringFlavor).equals(flavors[i])) {
                            dtde.acceptDrag(acceptMode);
                            return;
                        }
                    }
                }
                dtde.rejectDrag();
            }

            public void drop(DropTargetDropEvent e) {
                if (isDnDExporting) {
                    return;
                }
                // A wait cursor is shown during the drop and restored in the finally block on
                // every exit path.
                Cursor prev = getCursor();
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The drop is accepted as a copy before any transfer data is read.
                e.acceptDrop(DnDConstants.ACTION_COPY);
                try {
                    // Try to add file list
                    try {
                        // Only the first file of a dropped list is used. Action event 31 is fired
                        // with the drop point in world coordinates, and the file is loaded only if
                        // no listener cancels it.
                        List<File> l = (List<File>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                        if (l != null && l.size() > 0) {
                            e.dropComplete(true);
                            Point2D.Double p2d = new Point2D.Double();
                            p2d.setLocation(e.getLocation());
                            // getInversePositionTransform turns the drop pixel into world
                            // coordinates, which is where the new point feature is placed.
                            getInversePositionTransform().transform(p2d, p2d);
                            File f = l.get(0);
                            MapBoardActionEvent mbae = new MapBoardActionEvent(DrawPane.this
                                , 31, p2d.x, p2d.y);
                            boolean cancel = fireMapBoardActionEvent(mbae);
                            if (!cancel) {
                                // Image decoding can be slow and may have to wait for the file, so
                                // it runs on its own thread and the drop handler returns at once.
                                new ImageLoadThread(p2d, f).start();
                            }
                            return;
                        }
                    } catch (UnsupportedFlavorException ufe) {
                    } catch (IOException ioe) {
                    }
                    // Try to add the dragged URL as text point
                    try {
                        String s = null;
                        // The serialized-string payload is turned into text with toString and
                        // trimmed. Blank text falls through to the plain string flavor.
                        Object o = e.getTransferable().getTransferData(urlFlavor);
                        if (o != null) {
                            s = o.toString();
                        }
                        if (s != null) {
                            s = s.trim();
                        }
                        if (s != null && s.length() > 0) {
                            insertTextPoint(e, s);
                            return;
                        }
                    } catch (UnsupportedFlavorException ufe) {
                    } catch (IOException ioe) {
                    }
                    // Try to add the dragged text as text point
                    try {
                        // Plain dragged text, trimmed, becomes the label of a new point. Empty
                        // text ends the drop without adding anything.
                        String s = (String) e.getTransferable().getTransferData(DataFlavor.stringFlavor);
                        if (s != null) {
                            s = s.trim();
                        }
                        if (s != null && s.length() > 0) {
                            insertTextPoint(e, s);
                            return;
                        }
                    } catch (UnsupportedFlavorException ufe) {
                    } catch (IOException ioe) {
                    }
                } finally {
                    setCursor(prev);
                }
            }

            /**
             * Inserts the given string as a point geographic feature.
             */
            private void insertTextPoint(DropTargetDropEvent e, String s) {
                // The drop is completed first, then event 31 is fired with the world drop point.
                // If no listener cancels it, a point is added to the active user layer through its
                // editor, and the layer gets a default editor if it has none.
                e.dropComplete(true);
                Point2D.Double p2d = new Point2D.Double();
                p2d.setLocation(e.getLocation());
                getInversePositionTransform().transform(p2d, p2d);
                MapBoardActionEvent mbae = new MapBoardActionEvent(DrawPane.this
                    , 31, p2d.x, p2d.y);
                boolean cancel = fireMapBoardActionEvent(mbae);
                if (!cancel) {
                    Layer layer = getActiveUserLayer();
                    if (layer != null) {
                        GeographicFeatureEditor editor = getEditorForLayer(layer);
                        if (editor == null) {
                            editor = new DefaultGeographicFeatureEditor(DrawPane.this);
                            putEditorForLayer(layer, editor);
                        }
                        LayerViewingParameters lvp = getClipViewHandler().getDefaultClipView().
                            getViewingParameters(layer);
                        // The point is refused with a beep if the layer is a presentation layer,
                        // not editable, hidden in the default clip view, or not visible at the
                        // current scale.
                        if (layer.isPresentationLayer() || !layer.isEditable() || !lvp.isVisible() ||
                            !layer.isVisibleInScale(getScaleInUPP())) {
                            Toolkit.getDefaultToolkit().beep();
                        } else {
                            gr.cydetro.map.model.geofeature.Point p = new gr
                                .cydetro.map.model.geofeature.Point(
                                layer.getDatabaseLink().getMaximumID() + 1, p2d.x, p2d.y);
                            editor.geographicFeatureAdded(layer, p, null, true, s, null, s);
                        }
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }
            }

            // Loads a dropped image file on a separate thread and adds it as a point feature
            // carrying the image as its icon.
            class ImageLoadThread extends Thread {
                Point2D.Double p2d;
                File f;

                ImageLoadThread(Point2D.Double p2d, File f) {
                    // The thread keeps its own copy of the drop point, independent of the object
                    // passed in.
                    this.p2d = new Point2D.Double(p2d.x, p2d.y);
                    this.f = f;
                }

                public void run() {
                    // Load the image, retrying while the file may not be ready yet
                    Image image = null;
                    // Up to 40 attempts 125 ms apart give a file that is still being written about
                    // 5 seconds to become readable. image stays null if every attempt fails.
                    int retry = 40;
                    while (retry > 0 && image == null) {
                        try {
                            image = ImageIO.read(f);
                        } catch (IOException e) {
                        }
                        if (image == null) {
                            try {
                                sleep(125);
                            } catch (InterruptedException e) {
                            }
                        }
                        retry--;
                    }
                    // Add to layer as an image
                    Layer layer = getActiveUserLayer();
                    if (layer != null) {
                        GeographicFeatureEditor editor = getEditorForLayer(layer);
                        if (editor == null) {
                            editor = new DefaultGeographicFeatureEditor(DrawPane.this);
                            putEditorForLayer(layer, editor);
                        }
                        LayerViewingParameters lvp = getClipViewHandler().getDefaultClipView().
                            getViewingParameters(layer);
                        if (layer.isPresentationLayer() || !layer.isEditable() || !lvp.isVisible() ||
                            !layer.isVisibleInScale(getScaleInUPP())) {
                            Toolkit.getDefaultToolkit().beep();
                        } else {
                            gr.cydetro.map.model.geofeature.Point p = new gr.cydetro.map.model.geofeature.Point
                                (layer.getDatabaseLink().getMaximumID() + 1, p2d.x, p2d.y);
                            LibraryIcon lic = null;
                            File attach = null;
                            // If the image never loaded, the point is still added with the file
                            // attached but without an icon.
                            if (image != null) {
                                int w = image.getWidth(null);
                                int h = image.getHeight(null);
                                // The longer side is reduced to maxDropImageSize while keeping the
                                // aspect ratio. Example with the default 100: a 400x200 image
                                // gives a scale of 0.25 and becomes 100x50. Smaller images are
                                // left alone.
                                if (w > maxDropImageSize || h > maxDropImageSize) {
                                    double scale = (double) maxDropImageSize / Math.max(w, h);
                                    image = image.getScaledInstance((int) Math.round(w * scale)
                                        , (int) Math.round(h * scale), Image.SCALE_SMOOTH);
                                }
                                lic = new LibraryIcon(new ImageIcon(image));
                                lic.setName(f.getName());
                            }
                            // The original file is attached in every case, including when the icon
                            // was scaled down or could not be decoded.
                            attach = f;
                            editor.geographicFeatureAdded(layer, p, null, true, lic, "", attach);
                        }
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }
            }
        }));
        // The feature-at-point thread starts waiting at construction, and getAsynchronousGFFetcher
        // exposes it.
        fetcher = new AsynchronousGetGFThread();
        fetcher.start();
    }

    /**
     * Sets the maximum dimension to which scale images that will be added with a drag'n'drop operation. If an image
     * file is dragged onto the MapBoard, it is scaled down to that dimension and added as a new point Geographic
     * Feature. This is the maximum dimension for any side of the image, the other side is scaled down proportionately.
     * Default is 100.
     *
     * @param size the size in pixel
     */
    public void setMaxDropImageSize(int size) {
        // The value is read when a dropped image is loaded, so a change affects later drops only.
        maxDropImageSize = size;
    }

    /**
     * Returns the maximum size to which to scale images that will be dropped onto this MapBoard. This is the maximum
     * dimension for any side of the image, the other side is scaled down proportionately. Default is 100.
     */
    public int getMaxDropImageSize() {
        return maxDropImageSize;
    }

    /**
     * Longest side, in pixels, of an icon made from a dropped image.
     */
    private int maxDropImageSize = 100;
    /**
     * While true, drag-over is rejected and drops are ignored.
     */
    boolean isDnDExporting = false;
    DataFlavor urlFlavor;

    /**
     * Adds a component to this drawpane. Layered components are added at their z-order and sized to the pane.
     */
    public Component add(Component comp) {
        // Layered components are sized to the whole pane and added at the JLayeredPane layer given
        // by their z-order. Other components go through the default add. Both routes reach
        // addImpl, which refreshes the components snapshot.
        if (comp instanceof LayeredComponent) {
            comp.setBounds(0, 0, getWidth(), getHeight());
            add(comp, new Integer(((LayeredComponent) comp).getZOrder()));
            comp.setVisible(true);
            return comp;
        } else {
            Component c = super.add(comp);
            return c;
        }
    }

    /**
     * Adds a {@link MapBoardActionListener} to this class. Null values are ignored.
     */
    public synchronized void addMapBoardActionListener(MapBoardActionListener l) {
        // Check and add happen under the instance lock, so concurrent adds cannot insert the same
        // listener twice. Removal needs no lock because the lists are copy-on-write.
        if (l != null && !mapBoardActionListeners.contains(l)) {
            mapBoardActionListeners.add(l);
        }
    }

    /**
     * Removes a {@link MapBoardActionListener} from this class.
     */
    public void removeMapBoardActionListener(MapBoardActionListener l) {
        mapBoardActionListeners.remove(l);
    }

    /**
     * Fires a MapBoardActionEvent to all registered listeners.
     *
     * @param e the event to be fired
     * @return true if some listener has cancelled the event
     */
    public boolean fireMapBoardActionEvent(MapBoardActionEvent e) {
        // Every listener is called even after a cancel. The result ORs the shared event's cancel
        // flag after each call, so once any listener has cancelled, the method returns true.
        boolean cancel = false;
        for (MapBoardActionListener mbal : mapBoardActionListeners) {
            mbal.mapBoardActionPerformed(e);
            cancel = cancel || e.getCancel();
        }
        return cancel;
    }

    /**
     * Adds a {@link MapBoardMouseListener} to this class. Null values are ignored.
     */
    public synchronized void addMapBoardMouseListener(MapBoardMouseListener l) {
        if (l != null && !mapBoardMouseListeners.contains(l)) {
            mapBoardMouseListeners.add(l);
        }
    }

    /**
     * Removes a {@link MapBoardMouseListener} from this class.
     */
    public void removeMapBoardMouseListener(MapBoardMouseListener l) {
        mapBoardMouseListeners.remove(l);
    }

    /**
     * Fires the MapBoardMouseEvent to all registered listeners.
     */
    public void fireMapBoardMouseEvent(MapBoardMouseEvent e) {
        // Dispatches on the wrapped AWT event id to the matching listener method. Ids not listed
        // are silently dropped.
        switch (e.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                for (MapBoardMouseListener mbml : mapBoardMouseListeners) {
                    mbml.mouseClicked(e);
                }
                break;
            case MouseEvent.MOUSE_PRESSED:
                for (MapBoardMouseListener mbml : mapBoardMouseListeners) {
                    mbml.mousePressed(e);
                }
                break;
            case MouseEvent.MOUSE_RELEASED:
                for (MapBoardMouseListener mbml : mapBoardMouseListeners) {
                    mbml.mouseReleased(e);
                }
                break;
            case MouseEvent.MOUSE_MOVED:
                for (MapBoardMouseListener mbml : mapBoardMouseListeners) {
                    mbml.mouseMoved(e);
                }
                break;
            case MouseEvent.MOUSE_ENTERED:
                for (MapBoardMouseListener mbml : mapBoardMouseListeners) {
                    mbml.mouseEntered(e);
                }
                break;
            case MouseEvent.MOUSE_EXITED:
                for (MapBoardMouseListener mbml : mapBoardMouseListeners) {
                    mbml.mouseExited(e);
                }
                break;
            case MouseEvent.MOUSE_DRAGGED:
                for (MapBoardMouseListener mbml : mapBoardMouseListeners) {
                    mbml.mouseDragged(e);
                }
                break;
            case MouseEvent.MOUSE_WHEEL:
                for (MapBoardMouseListener mbml : mapBoardMouseListeners) {
                    mbml.mouseWheelMoved(e);
                }
                break;

        }
    }

    /**
     * Adds a {@link MapBoardSelectionShapeListener} to this class. Null values are ignored.
     */
    public synchronized void addMapBoardSelectionShapeListener(MapBoardSelectionShapeListener l) {
        if (l != null && !mapBoardSelectionShapeListeners.contains(l)) {
            mapBoardSelectionShapeListeners.add(l);
        }
    }

    /**
     * Removes a {@link MapBoardSelectionShapeListener} from this class.
     */
    public void removeMapBoardSelectionShapeListener(MapBoardSelectionShapeListener l) {
        mapBoardSelectionShapeListeners.remove(l);
    }

    /**
     * Adds a {@link ViewSelectionListener} to this class. Null values are ignored.
     */
    public synchronized void addViewSelectionListener(ViewSelectionListener l) {
        if (l != null && !mapBoardViewSelectionListeners.contains(l)) {
            mapBoardViewSelectionListeners.add(l);
        }
    }

    /**
     * Removes a {@link ViewSelectionListener} from this class.
     */
    public void removeViewSelectionListener(ViewSelectionListener l) {
        mapBoardViewSelectionListeners.remove(l);
    }

    /**
     * Fires the selection shape added event to all registered listeners.
     *
     * @param shape the added shape
     */
    public void fireMapBoardSelectionShapeAddedEvent(EditShape shape) {
        // A single event object is created and shared by all listeners.
        MapBoardSelectionShapeEvent mbse = new MapBoardSelectionShapeEvent(this, shape);
        for (MapBoardSelectionShapeListener mbssl : mapBoardSelectionShapeListeners) {
            mbssl.selectionShapeAdded(mbse);
        }
    }

    /**
     * Fires the selection shape removed event to all registered listeners.
     *
     * @param shape the removed shape
     */
    public void fireMapBoardSelectionShapeRemovedEvent(EditShape shape) {
        MapBoardSelectionShapeEvent mbse = new MapBoardSelectionShapeEvent(this, shape);
        for (MapBoardSelectionShapeListener mbssl : mapBoardSelectionShapeListeners) {
            mbssl.selectionShapeRemoved(mbse);
        }
    }

    /**
     * Fires the view selected event to all registered listeners.
     */
    void fireMapBoardViewSelected() {
        // Fired by setViewSelected only when the selected state actually changes.
        EventObject eo = new EventObject(this);
        for (ViewSelectionListener vsl : mapBoardViewSelectionListeners) {
            vsl.viewSelected(eo);
        }
    }

    /**
     * Fires the view deselected event to all registered listeners.
     */
    void fireMapBoardViewDeselected() {
        EventObject eo = new EventObject(this);
        for (ViewSelectionListener vsl : mapBoardViewSelectionListeners) {
            vsl.viewDeselected(eo);
        }
    }

    /**
     * Fires the view enabled event to all registered listeners.
     */
    void fireMapBoardViewEnabled() {
        // Fired by setViewEnabled only when the enabled state actually changes.
        EventObject eo = new EventObject(this);
        for (ViewSelectionListener vsl : mapBoardViewSelectionListeners) {
            vsl.viewEnabled(eo);
        }
    }

    /**
     * Fires the view disabled event to all registered listeners.
     */
    void fireMapBoardViewDisabled() {
        EventObject eo = new EventObject(this);
        for (ViewSelectionListener vsl : mapBoardViewSelectionListeners) {
            vsl.viewDisabled(eo);
        }
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        // components is a snapshot array read by setBounds, paintDirtyRegions, propagate and
        // disposeResources, so it is refreshed whenever a child is added.
        components = getComponents();
    }

    public void remove(int index) {
        super.remove(index);
        // The snapshot is refreshed after removal by index as well.
        components = getComponents();
    }

    /**
     * Puts the view state into its "nothing loaded" form. The values are used as sentinels
     * elsewhere in the class.
     */
    private void initParams() {
        view = new RectangularView();
        viewSelected = viewEnabled = true;
        firstRendering = true;
        paintCalled = false;
        firstRenderNotify = true;
        dirtyRegions = new ArrayList<View>();
        showCoordinates = true;
        // Double.MAX_VALUE marks "never zoomed"; validateView returns early while the scale still
        // holds it.
        scale = Double.MAX_VALUE;
        rotation = Math.PI / 2;
        invPosTransform = posTransform = null;
        spareTransform = new AffineTransform();
        // scaleFrom MAX_VALUE and scaleTo MIN_VALUE mean no user limits. findScaleLimits takes the
        // min and max against the clip view's own limits, so these never narrow the result.
        scaleFrom = Double.MAX_VALUE;
        scaleTo = Double.MIN_VALUE;
        restrictToRegion = true;
        // lastScale -1 and lastRotation MAX_VALUE mean nothing has been rendered yet. getLastScale
        // and getLastRotation then fall back to the current values.
        lastScale = -1;
        lastRotation = Double.MAX_VALUE;
    }

    /**
     * Returns the <code>MapBoard</code> to which this <code>DrawPane</code> is associated.
     */
    public MapBoard getMapBoard() {
        return mapBoard;
    }

    /**
     * Sets whether or not the <code>DrawPane</code> responds to standard key actions like keyboard navigation.
     *
     * @see <code>javax.swing.Action</code>
     */
    public void setRespondsToKeyActions(boolean value) {
        // Every action registered in this pane's own action map is enabled or disabled together,
        // including delete and the two Ctrl+Alt actions.
        ActionMap amap = getActionMap();
        Object[] keys = amap.keys();
        for (int i = 0; i < keys.length; i++) {
            amap.get(keys[i]).setEnabled(value);
        }
    }

    private MapBoard mapBoard;
    private Region region;
    /**
     * Snapshot of the children, refreshed by addImpl and remove(int).
     */
    private Component[] components;
    private MapLayers layers;
    private MapLabels labels;
    private AuxiliaryShapes auxiliary;
    private InfoPanel info;
    private boolean firstRendering; // true until the first rendering has completed
    /**
     * World rectangles still waiting to be rendered. Access is guarded by the list's own monitor,
     * and the rendering thread takes the contents and clears them in paintDirtyRegions.
     */
    private ArrayList<View> dirtyRegions;
    /**
     * A sentinel meaning "the view was panned", compared only by identity. addDirtyRegion accepts
     * it despite its zero size, and paintDirtyRegions swaps it for the strips a pan exposed.
     */
    private static final View PAN_MARK =
        new RectangularView(Double.MAX_VALUE, Double.MAX_VALUE, 0, 0);
    /**
     * Scratch point shared by transformRect, transformRectToNew and
     * calculatePositionTransformation, so those calls must not overlap across threads.
     */
    private Point2D.Double ptt = new Point2D.Double();
    /**
     * scale is in world units per screen point; rotation is in radians, normalised to [0, 2π) by
     * setRotation.
     */
    private double scale, rotation;
    /**
     * Cached cosine and sine of the rotation, used by the keyboard pans. They are updated only in
     * setRotation.
     */
    private double cosRotation = 1;
    private double sinRotation = 0;
    /**
     * Screen size in millimetres and in pixels, worked out once on the first getScale call.
     */
    private Dimension screenSizeMM, screenSizePXL;
    private boolean showCoordinates;
    /**
     * Caches built lazily from view and rotation, and cleared by the view listener on every
     * change.
     */
    private AffineTransform posTransform, invPosTransform;
    /**
     * Reusable transform used as scratch by zoomImpl, panImpl and setRotation while the view lock
     * is held.
     */
    private AffineTransform spareTransform;
    private RectangularView view;
    private boolean viewSelected;
    private boolean viewEnabled;
    /**
     * State of the last completed paintDirtyRegions pass. Pans are compared against it to find
     * exposed strips, and getPositionTransform returns lastPosTransform when the view lock is
     * busy.
     */
    private RectangularView lastRenderedView;
    private AffineTransform lastPosTransform;
    private double lastScale, lastRotation;
    /**
     * scaleFrom is the coarser user limit (more units per point) and scaleTo the finer one;
     * setScaleLimits requires from ≥ to.
     */
    private double scaleTo, scaleFrom;
    /**
     * When true, pans and zooms are kept inside the visible bounds and the valid clip views.
     */
    private boolean restrictToRegion;

    /**
     * Overridden for laying out the contents.
     */
    public void setBounds(int x, int y, int width, int height) {
        Rectangle2D r = getBounds();
        // Nothing happens unless position or size actually changed, because the refit below alters
        // the view.
        if (r.getX() != x || r.getY() != y || r.getWidth() != width || r.getHeight() != height) {
            Insets in = getInsets();
            if (components != null) {
                for (int i = 0; i < components.length; i++) {
                    // Every child is stretched to the pane's interior, so all layered panes share
                    // the same screen coordinates.
                    components[i].setBounds(in.left, in.top, width - in.left - in.right,
                        height - in.top - in.bottom);
                }
            }
            int oldPW = getWidth();
            int oldPH = getHeight();
            super.setBounds(x, y, width, height);
            if (region != null) { // only if a region is set
                // If either the old or the new size is zero there is nothing to scale from, so the
                // view is refitted to the full extent instead.
                if (oldPW == 0 || oldPH == 0 || width == 0 || height == 0) {
                    zoomToFullExtend();
                } else {  // adapt the view to the new size
                    if (mapBoard.lock_ZOOM_X_AXIS) {
                        // With the x axis locked, only the height ratio drives the zoom.
                        zoomImpl((double) height / oldPH, view.getCenterX(), view.getCenterY());
                    } else if (mapBoard.lock_ZOOM_Y_AXIS) {
                        zoomImpl((double) width / oldPW, view.getCenterX(), view.getCenterY());
                    } else {
                        // Without axis locks, a rectangle of the new size is centred on the old
                        // pane's centre and mapped to world coordinates. zoomImpl then scales by
                        // the ratio of the dimension that changed. Example: width 800→1600 gives a
                        // rectangle twice the old world width, and zoomImpl(2.0) halves it, so the
                        // same world width fills the wider pane at half the units per point.
                        RectangularView testView = new RectangularView((oldPW - width) / 2f
                            , (oldPH - height) / 2f, width, height);
                        view.setView((RectangularView) testView.transform(getInversePositionTransform()));
                        if (oldPW != width) {
                            zoomImpl((double) width / oldPW, view.getCenterX(), view.getCenterY());
                        } else {
                            zoomImpl((double) height / oldPH, view.getCenterX(), view.getCenterY());
                        }
                    }
                }
                // A size change invalidates every rendered pixel, so the whole view is marked
                // dirty.
                addDirtyRegion(ALL_DIRTY);
            }
        }
    }

    /**
     * Sets the cursor only if it differs from the current one.
     */
    public void setCursor(Cursor cursor) {
        // Compares by identity, so setting the cursor already in use does not reach
        // Component.setCursor.
        if (cursor != getCursor()) {
            super.setCursor(cursor);
        }
    }

    /**
     * Overrides this method to notify the renderer of background change.
     */
    public void setBackground(Color bg) {
        super.setBackground(bg);
        // The renderer may still be null during construction, because setBackground runs before
        // any renderer is set.
        if (renderer != null) {
            renderer.setBackground(bg);
        }
    }

    public boolean isDirty() {
        if (dirtyRegions == null || dirtyRegions.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reentrant, so navigation methods that call one another (zoom → zoomImpl → panImpl) can each
     * lock on the same thread without deadlocking.
     */
    private ReentrantLock viewChangeLock = new ReentrantLock();

    /**
     * Returns the lock to be obtained in order to be able to work with a view. Every call to the <em>lock</em> method
     * must be followed by a call to the <em>unlock</em> method in a <em>finally</em> clause. This ensures the lock will
     * be released immediately after the work with the view terminates.
     */
    public ReentrantLock getRenderLock() {
        return viewChangeLock;
    }

    /**
     * Overridden to mark the whole view dirty after the visibility changes.
     */
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        // Showing or hiding marks everything dirty, so the first frame after becoming visible is
        // rendered in full.
        addAllDirtyRegion();
    }

    /**
     * Returns whether the fly distance indication may be drawn.
     *
     * @see #setFlightDistanceIndication(boolean)
     */
    public boolean getFlightDistanceIndication() {
        return flightDistanceIndication;
    }

    /**
     * Sets whether the fly distance indication may be drawn. If false, the fly distance indication is never shown.
     * Default is true.
     *
     * @param flightDistanceIndication true or false
     */
    public void setFlightDistanceIndication(boolean flightDistanceIndication) {
        this.flightDistanceIndication = flightDistanceIndication;
    }

    /**
     * When false, popString returns without showing anything and without calling its listener.
     */
    private boolean flightDistanceIndication = true;

    /**
     * Adds a specified area (parameter <code>dr</code>) to the list of areas that have changed and need to be
     * rendered (dirty). If the area is already covered by the repaint list, nothing is done. This method should be
     * called by external threads in order to mark the areas that need to be repainted.
     */
    public void addDirtyRegion(View dr) {
        // Only PAN_MARK or a rectangle with positive width and height is recorded. Non-PAN_MARK
        // regions are cast to RectangularView, so callers must pass that type. Once ALL_DIRTY is
        // queued, every other request is ignored until the next paint pass takes the list.
        if (dr == PAN_MARK || (dr != null && dr.getWidth() > 0 && dr.getHeight() > 0)) {
            synchronized (dirtyRegions) {
                if (!dirtyRegions.contains(ALL_DIRTY)) {
                    if (dr == PAN_MARK) {
                        // Several PAN_MARK entries may pile up. paintDirtyRegions removes all of
                        // them and works out the exposed strips from the total movement once.
                        dirtyRegions.add(PAN_MARK);         // Mark intention to pan and delay processing
                    } else if (dr != ALL_DIRTY) {
                        boolean addRegion = true;
                        RectangularView cview;
                        // The new region absorbs queued regions it contains, and is dropped if a
                        // queued region already contains or equals it. Example: with (0,0,10,10)
                        // queued, adding (0,0,20,20) replaces it, while adding (2,2,5,5) adds
                        // nothing.
                        for (int i = dirtyRegions.size() - 1; i > -1; i--) {
                            cview = (RectangularView) dirtyRegions.get(i);
                            if (((RectangularView) dr).contains(cview)) {
                                dirtyRegions.remove(i);
                            } else if (cview.contains((RectangularView) dr) || cview.equals(dr)) {
                                addRegion = false;
                                break;
                            }
                        }
                        if (addRegion) {
                            dirtyRegions.add(dr);
                        }
                    } else {
                        // ALL_DIRTY replaces the whole list, because partial regions add nothing
                        // once everything is dirty.
                        dirtyRegions.clear();
                        dirtyRegions.add(ALL_DIRTY);
                    }
                }
            }
        }
        // The rendering thread is woken even when the region was rejected. The wake-up is skipped
        // while the pane is hidden or not displayable, or while an animation or an active flight
        // is running.
        if (renderingThread != null) {
            if (isDisplayable() && isVisible() && !isAnimating() && !isInFlightMode()) {
                synchronized (renderingThread) {
                    renderingThread.notify();
                }
            }
        }
    }

    public void addAllDirtyRegion() {
        addDirtyRegion(ALL_DIRTY);
    }

    /**
     * Maps only the corners (x, y) and (x+w, y+h) and stores their span back into r. This equals
     * the bounds of the transformed rectangle only when the transform has no rotation or shear.
     */
    public Rectangle2D transformRect(AffineTransform trans, Rectangle2D r) {
        double x, y;
        ptt.setLocation(r.getX(), r.getY());
        trans.transform(ptt, ptt);
        x = ptt.getX();
        y = ptt.getY();
        ptt.setLocation(r.getX() + r.getWidth(), r.getY() + r.getHeight());
        trans.transform(ptt, ptt);
        r.setRect(Math.min(x, ptt.getX()), Math.min(y, ptt.getY()), Math.abs(ptt.getX() - x)
            , Math.abs(ptt.getY() - y));
        return r;
    }

    /**
     * Same corner mapping as transformRect, but returns a new rectangle and leaves r unchanged.
     */
    public Rectangle2D transformRectToNew(AffineTransform trans, Rectangle2D r) {
        double x, y;
        ptt.setLocation(r.getX(), r.getY());
        trans.transform(ptt, ptt);
        x = ptt.getX();
        y = ptt.getY();
        ptt.setLocation(r.getX() + r.getWidth(), r.getY() + r.getHeight());
        trans.transform(ptt, ptt);
        return new Rectangle2D.Double(Math.min(x, ptt.getX()), Math.min(y, ptt.getY())
            , Math.abs(ptt.getX() - x), Math.abs(ptt.getY() - y));
    }

    private AffineTransform calculatePositionTransformation(View view, double rotation) {
        int width = getWidth();
        int height = getHeight();
        // A zero-sized pane has no transform, and callers treat null as "not ready".
        if (width == 0 || height == 0) {
            return null;
        } else {
            AffineTransform trans = new AffineTransform();
            double cx, cy;
            if (mapBoard.lock_ZOOM_X_AXIS) {
                // The x axis is fitted to the visible bounds
                Rectangle2D r = getVisibleBounds();
                cx = r.getCenterX();
                cy = view.getCenterY();
                // Locked x axis: the visible bounds' width fills the pane's width, and the view's
                // height sets the y scale. The y factor is negated because world y grows upward
                // and screen y grows downward.
                trans.setToScale((double) width / r.getWidth(), -(double) height / view.getHeight());
                trans.translate(-cx, -cy);
            } else if (mapBoard.lock_ZOOM_Y_AXIS) {
                // The y axis is fitted to the visible bounds
                Rectangle2D r = getVisibleBounds();
                cx = view.getCenterX();
                cy = r.getCenterY();
                trans.setToScale((double) width / view.getWidth(), -(double) height / r.getHeight());
                trans.translate(-cx, -cy);
            } else {
                cx = view.getCenterX();
                cy = view.getCenterY();
                // Calculate a scale without rotation
                double zoomFactor = ((double) width / view.getWidth() + (double) height / view.getHeight()) / 2;
                trans.setToScale(zoomFactor, -zoomFactor);
                trans.translate(-view.getCenterX(), -view.getCenterY());
            }
            if (!mapBoard.lock_ZOOM_X_AXIS && !mapBoard.lock_ZOOM_Y_AXIS) {
                // Rotation is applied only without axis locks, because a locked axis must stay
                // aligned with the screen.
                trans.rotate(rotation);
            }
            // The pane centre is mapped back through the partial transform into world point ptt.
            // Translating by ptt − c then sends the view centre c to the pane centre: trans'(c) =
            // trans(ptt) = pane centre.
            ptt.setLocation(width / 2.0, height / 2.0);
            try {
                trans.inverseTransform(ptt, ptt);
            } catch (NoninvertibleTransformException e) {
                return null;
            }
            // Move the view center to the center of the pane
            trans.translate(-cx + ptt.x, -cy + ptt.y);
            return trans;
        }
    }

    private AffineTransform calculateInversePositionTransformation(View view, double rotation) {
        // Returns null when the forward transform is missing or cannot be inverted.
        AffineTransform at = calculatePositionTransformation(view, rotation);
        if (at != null) {
            try {
                return at.createInverse();
            } catch (NoninvertibleTransformException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the position transform which can transform the world to the present screen coordinates.
     *
     * @return an instance of <code>AffineTransform</code>
     */
    public AffineTransform getPositionTransform() {
        // tryLock keeps painting from blocking while another thread changes the view. If the lock
        // is busy, the transform of the last rendering is returned, which may be null before the
        // first render.
        if (viewChangeLock.tryLock()) {
            try {
                // Without a region or with a zero-sized pane or view, no transform exists.
                if (region == null || getWidth() == 0 || getHeight() == 0 || view.getWidth() == 0
                    || view.getHeight() == 0) {
                    return null;
                }
                // Rebuilt only after the view listener has cleared it, so repeated calls during a
                // paint reuse the same object.
                if (posTransform == null) {
                    posTransform = calculatePositionTransformation(view, rotation);
                }
                return posTransform;
            } finally {
                viewChangeLock.unlock();
            }
        } else {
            return lastPosTransform;
        }
    }

    /**
     * Returns the position transform which can transform the screen coordinates to the world.
     *
     * @return an instance of <code>AffineTransform</code>
     */
    public AffineTransform getInversePositionTransform() {
        if (viewChangeLock.tryLock()) {
            try {
                // The cached forward transform is inverted when there is one; otherwise the
                // forward transform is computed fresh and inverted without being cached.
                if (invPosTransform == null) {
                    try {
                        if (posTransform != null) {
                            invPosTransform = posTransform.createInverse();
                        } else {
                            invPosTransform = calculatePositionTransformation(view, rotation).createInverse();
                        }
                    } catch (Throwable e) { // e.g. NullPointerException or NoninvertibleTransformException
                        // Any failure, including a null from calculatePositionTransformation,
                        // clears both caches and makes this call return null.
                        invPosTransform = posTransform = null;
                    }
                }
                return invPosTransform;
            } finally {
                viewChangeLock.unlock();
            }
        } else {
            try {
                // With the lock busy, the inverse of the last rendered transform is returned, or
                // null if nothing has been rendered.
                return lastPosTransform.createInverse();
            } catch (NullPointerException ex) {
                return null;
            } catch (NoninvertibleTransformException ex) {
                return null;
            }
        }
    }

    /**
     * Zooms and pans the map to fit the specified view.
     */
    public void setViewTo(double centerx, double centery, double scale, double rotation) {
        viewChangeLock.lock();
        try {
            // Exact comparisons: only values that differ trigger rotation and zoom, and the pan
            // runs in every case.
            boolean brotation = rotation != getRotation();
            boolean bzoom = getScaleInUPP() != scale;
            // Rotate
            if (brotation) {
                // Rotation comes first, so the zoom and pan below work on the already rotated
                // view.
                setRotation(rotation);
            }
            // Zoom / Pan
            if (bzoom) {
                if (brotation) {
                    // The factor is current/target. Example: going from 10 UPP to 5 UPP gives
                    // factor 2, which zooms in. zoomImpl may clamp it to the scale limits.
                    zoomImpl(getScaleInUPP() / scale, centerx, centery);
                } else {
                    // setRotation has already announced a rotate gesture, so a zoom gesture is
                    // announced only when the rotation did not change.
                    mapBoard.getGestureManager().zoomGestureHappened();
                    zoomImpl(getScaleInUPP() / scale, centerx, centery);
                }
                // panImpl moves the view by minus its offset, so an offset of current centre −
                // target centre puts the centre on (centerx, centery).
                panImpl(view.getCenterX() - centerx, view.getCenterY() - centery);
            } else {
                mapBoard.getGestureManager().panGestureHappened();
                panImpl(view.getCenterX() - centerx, view.getCenterY() - centery);
            }
        } finally {
            viewChangeLock.unlock();
        }
    }

    /**
     * Zooms and pans the view of this <code>DrawPane</code> to show the entire extend of the loaded region.
     * The rotation is left as is. This method does nothing if there is no region set to the <code>MapBoard</code>
     * associated with this <code>DrawPane</code>.
     */
    public void zoomToFullExtend() {
        viewChangeLock.lock();
        try {
            if (region != null) {
                // Fits the visible bounds, i.e. the default clip view if one exists, or else the
                // region's bounds.
                zoomToRect(getVisibleBounds());
            }
        } finally {
            viewChangeLock.unlock();
        }
    }

    /**
     * Zooms and pans the view to the specified rectangle of the real world. The resulting rectangle will contain as
     * much of the original as it could while keeping the same aspect as this <code>DrawPane</code>'s one.
     *
     * @param r a rectangle
     */
    public void zoomToRect(Rectangle2D r) {
        zoomToRect(r.getX(), r.getY(), r.getWidth(), r.getHeight(), false);
    }

    /**
     * Zooms and pans the view to the specified rectangle of the real world. The resulting rectangle will contain as
     * much of the original as it could while keeping the same aspect as this <code>DrawPane</code>'s one.
     *
     * @param r               a rectangle
     * @param containAllTheRect if set to true, the resulting rectangle contains the rectangle specified by the r,
     *                        otherwise, it is contained by it
     */
    public void zoomToRect(Rectangle2D r, boolean containAllTheRect) {
        zoomToRect(r.getX(), r.getY(), r.getWidth(), r.getHeight(), containAllTheRect);
    }

    /**
     * Zooms the view to the specified zoom factor.
     *
     * @param factor the zoom factor
     */
    public void zoom(double factor) {
        // Ignored without a region or while blockMotion is set. The zoom is centred on the view
        // centre.
        if (region == null || blockMotion) {
            return;
        }
        zoomImpl(factor, view.getCenterX(), view.getCenterY());
    }

    /**
     * Zooms the view to the specified zoom factor and centered at the given location in geographic coordinates.
     *
     * @param factor the zoom factor
     * @param x      the x coordinate
     * @param y      the y coordinate
     */
    public void zoom(double factor, double x, double y) {
        viewChangeLock.lock();
        // Records where the world point (x, y) currently sits on screen, so the same pixel can be
        // checked after zooming about the centre.
        AffineTransform pt = getPositionTransform();
        try {
            if (pt == null) {
                return;
            }
            Point2D.Double lptt = new Point2D.Double(x, y);
            pt.transform(lptt, lptt);
            // Zoom
            zoom(factor);
            // Pan
            getInversePositionTransform().transform(lptt, lptt);
            panImpl(lptt.x - x, lptt.y - y);
        } finally {
            viewChangeLock.unlock();
        }
    }

    /**
     * Zooms implementation.
     */
    protected void zoomImpl(double factor, double centerx, double centery) {
        viewChangeLock.lock();
        try {
            // findScaleLimits returns x = coarsest allowed scale (from) and y = finest allowed
            // scale (to).
            Point2D.Double scaleLimits = findScaleLimits(centerx, centery);
            // If the zoom would go finer than the limit, the factor is reduced to land exactly on
            // it, and a factor within 1% of 1 is treated as no zoom. Example: scale 10, factor 2,
            // finest limit 8 → factor 10/8 = 1.25 and a new scale of 8.
            if (scale / factor < scaleLimits.y) {
                factor = scale / scaleLimits.y;
                if (Math.abs(factor - 1) < 0.01) {
                    factor = 1;
                }
            }
            // A neutral factor is a no-op unless region restriction is on. In that case the method
            // carries on, although the view is only changed if the scale itself differs.
            if (factor == 1 && !restrictToRegion) {
                return;
            }
            if (factor != 1) {
                // Make sure the factor does not go over the maximum scale
                double maxScale = getMaxScale();
                if (scale / factor > maxScale) {
                    factor = scale / maxScale;
                    if (Math.abs(factor - 1) < 0.000000001) {
                        factor = 1;
                    }
                }
            }
            double targetScale = scale;
            RectangularView testView = new RectangularView(view);
            if (factor != 1) {
                // Calculate the new view with its recalculated scale
                if (mapBoard.lock_ZOOM_X_AXIS) {
                    // The candidate view is shrunk by 1/factor about the world origin, on one axis
                    // when an axis is locked. Its scale is then measured from the transform it
                    // would produce.
                    spareTransform.setToScale(1, 1 / factor);
                } else if (mapBoard.lock_ZOOM_Y_AXIS) {
                    spareTransform.setToScale(1 / factor, 1);
                } else {
                    spareTransform.setToScale(1 / factor, 1 / factor);
                }
                testView.transform(spareTransform);
                targetScale = calculateScaleForTransform(
                    calculateInversePositionTransformation(testView, rotation));
            }
            double goScale = targetScale;
            if (goScale != scale) {
                // Clamp the scale to the scale limits
                if (scaleLimits.x < goScale) {
                    goScale = scaleLimits.x;
                } else if (goScale < scaleLimits.y) {
                    goScale = scaleLimits.y;
                }
                if (goScale != targetScale) {
                    double cx = testView.getCenterX();
                    double cy = testView.getCenterY();
                    spareTransform.setToTranslation(-cx, -cy);
                    testView.transform(spareTransform);
                    if (mapBoard.lock_ZOOM_X_AXIS) {
                        spareTransform.setToScale(1, goScale / targetScale);
                    } else if (mapBoard.lock_ZOOM_Y_AXIS) {
                        spareTransform.setToScale(goScale / targetScale, 1);
                    } else {
                        spareTransform.setToScale(goScale / targetScale, goScale / targetScale);
                    }
                    testView.transform(spareTransform);
                    spareTransform.setToTranslation(cx, cy);
                    testView.transform(spareTransform);
                }
                // A gesture is reported only for a real zoom, not for a clamp-only adjustment.
                if (factor != 1 && mapBoard.gestureManager != null) {
                    mapBoard.gestureManager.zoomGestureHappened();
                }
                // The candidate is recentred on the current view centre. The zoom is therefore
                // centred on the view centre; centerx and centery only pick the point where the
                // scale limits are read.
                spareTransform.setToTranslation(view.getCenterX() - testView.getCenterX()
                    , view.getCenterY() - testView.getCenterY());
                testView.transform(spareTransform);
                updateScale(goScale);
                // regulate shifts the candidate inside the pan limits, but only when the rotation
                // is exactly 0.
                regulate(testView, goScale);
                view.setView(testView);

                if (restrictToRegion) {
                    // With restriction on, a zero pan re-applies the pan limits and the pixel
                    // snapping to the new view.
                    panImpl(0, 0);
                }
                addDirtyRegion(ALL_DIRTY);
            }
        } finally {
            viewChangeLock.unlock();
        }
    }

    private void regulate(RectangularView testView, double goScale) {
        // Only axis-aligned views are shifted; rotated views are left to panImpl.
        if (rotation != 0) {
            return;
        }
        Rectangle2D lim = findPanLimits(testView.getMinimumX(), testView.getMinimumY(), goScale);
        // The view is shifted, not resized. The min-side checks run first, and the max-side checks
        // can then move it back. Example: limits 0..100 and view 90..110 exceed the max by 10, so
        // the view moves to 80..100.
        if (testView.getMinimumX() < lim.getMinX()) {
            testView.setView(lim.getMinX(), testView.getMinimumY(), testView.getWidth(), testView.getHeight());
        }
        if (testView.getMinimumY() < lim.getMinY()) {
            testView.setView(testView.getMinimumX(), lim.getMinY(), testView.getWidth(), testView.getHeight());
        }
        if (testView.getMaximumX() > lim.getMaxX()) {
            testView.setView(testView.getMinimumX() - (testView.getMaximumX() - lim.getMaxX())
                , testView.getMinimumY(), testView.getWidth(), testView.getHeight());
        }
        if (testView.getMaximumY() > lim.getMaxY()) {
            testView.setView(testView.getMinimumX(), testView.getMinimumY() - (testView.getMaximumY() - lim.getMaxY())
                , testView.getWidth(), testView.getHeight());
        }
    }

    /**
     * Returns the maximum scale at which the visible bounds still cover the pane at the current rotation. Also
     * supports locking to X or Y axis.
     */
    private double getMaxScale() {
        Rectangle2D rb = getVisibleBounds();
        // Components side lengths
        double w = getWidth();
        double h = getHeight();
        // Map's side lengths
        double bw = rb.getWidth();
        double bh = rb.getHeight();
        // Support axis locking
        if (mapBoard.lock_ZOOM_X_AXIS) {
            // With an axis locked, the map side along the other axis fills the pane side. Example:
            // bh = 5000 units over h = 500 px gives 10 UPP.
            return bh / h;
        } else if (mapBoard.lock_ZOOM_Y_AXIS) {
            return bw / w;
        }
        // Calculate a scale that does not go over visible bounds
        double A = Math.min(bw, bh); // maps's short side
        double B = Math.max(bw, bh); // maps's long side
        double a = Math.min(w, h); // components's short side
        double b = Math.max(w, h); // components's long side
        // q is the angle between the pane diagonal and its long side. r folds the rotation into
        // [0, π/2] by symmetry, so the same formula covers every quadrant.
        double q = Math.atan2(a, b);
        double r = rotation;  // normalize rotation to [0, 90]
        if (rotation > Math.PI) {
            r = 2 * Math.PI - r;
        }
        if (r > Math.PI / 2) {
            r = Math.PI / 2 - (r % (Math.PI / 2));
        }
        double denom1 = Math.sin(r + q);
        double denom2 = Math.sin(Math.PI / 2 - r + q);
        // Match the sides according to the orientation of the screen and the map
        double scrRatio = w / h;
        double mapRatio = bw / bh;
        double k, l;
        // A portrait pane over a landscape map (or the reverse) pairs the short sides the other
        // way round.
        if ((scrRatio < 1 && mapRatio > 1) || (scrRatio > 1 && mapRatio < 1)) {
            k = A / denom2;
            l = B / denom1;
        } else {
            k = A / denom1;
            l = B / denom2;
        }
        // At r = 0 this reduces to min(A/a, B/b) for matching orientations. Example: a 1000x600
        // map in an 800x400 pane gives min(600/400, 1000/800) = 1.25 UPP, so the pane shows
        // 1000x500 and stays inside the map.
        return (Math.min(k, l) / Math.sqrt(w * w + h * h));
    }

    /**
     * Returns the bounds of the default clip view, or the bounds of the region if there is no such view. If no region
     * is set to this <code>DrawPane</code> it returns null.
     */
    public Rectangle2D getVisibleBounds() {
        if (region == null) {
            return null;
        }
        ClipViewHandler cvh = getClipViewHandler();
        // The default clip view's bounds win once a renderer and clip handler exist. Before that
        // the region's bounds are used, and without a region the result is null.
        if (renderer == null || cvh == null || cvh.getDefaultClipView() == null ||
            cvh.getDefaultClipView().getView() == null) {
            return region.getBounds();
        } else {
            return cvh.getDefaultClipView().getView().getBounds2D();
        }
    }

    /**
     * Finds the allowed pan limits according to the current configuration at the point given by pointx and pointy
     * and the given scale.
     */
    private Rectangle2D findPanLimits(double pointx, double pointy, double scal) {
        if (renderer == null || renderer.getClipViewHandler(region) == null ||
            renderer.getClipViewHandler(region).getDefaultClipView() == null) {
            // Without clip views the limits are effectively unbounded. Half of MAX_VALUE is used
            // as the origin, so the width can be MAX_VALUE without overflowing to infinity.
            return new Rectangle2D.Double(-Double.MAX_VALUE / 2, -Double.MAX_VALUE / 2, Double
                .MAX_VALUE, Double.MAX_VALUE);
        }
        Point2D.Double p;
        p = findScaleLimits(pointx, pointy);
        // The scale is clamped into the scale limits at the point before clip views are tested
        // against it.
        if (scal < p.y) {
            scal = p.y;
        }
        if (scal > p.x) {
            scal = p.x;
        }
        Rectangle2D b;
        if (restrictToRegion) {
            b = getVisibleBounds();
        } else {
            // No limits for the view, use the biggest possible area
            b = new Rectangle2D.Double(-Double.MAX_VALUE / 2, -Double.MAX_VALUE / 2,
                Double.MAX_VALUE, Double.MAX_VALUE);
        }
        ClipView cv;
        // Go through all individual clip views and extend the limits by the ones valid here
        for (int i = renderer.getClipViewHandler(region).getNumberOfClipViews() - 1; i >= 0; i--) {
            cv = renderer.getClipViewHandler(region).getClipView(i);
            if (cv.getValidFromScale() <= scal && scal > cv.getValidToScale() &&
                cv.getView().contains(pointx, pointy)) {
                // getVisibleBounds can return null, in which case the first matching clip view's
                // bounds become the limits.
                if (b == null) {
                    b = cv.getView().getBounds2D();
                } else {
                    Rectangle2D r = cv.getView().getBounds2D();
                    double x1 = Math.min(b.getX(), r.getX());
                    double y1 = Math.min(b.getY(), r.getY());
                    double x2 = Math.max(b.getMaxX(), r.getMaxX());
                    double y2 = Math.max(b.getMaxY(), r.getMaxY());
                    if (y2 - y1 >= 0 && x2 - x1 >= 0) {
                        b.setRect(x1, y1, x2 - x1, y2 - y1);
                    }
                }
            }
        }
        return b;
    }

    /**
     * Finds the allowed zoom limits according to the current configuration. The parameters pointx and pointy give the
     * point to find the zoom limits at. It returns a Point2D.Double (x-&gt;from, y-&gt;to).
     */
    private Point2D.Double findScaleLimits(double pointx, double pointy) {
        ClipViewHandler cvh = getClipViewHandler();
        double scaleFrom, scaleTo;
        // Starts from the narrower of the user limits and the default clip view's limits.
        scaleFrom = Math.min(this.scaleFrom, cvh.getDefaultClipView().getValidFromScale());
        scaleTo = Math.max(this.scaleTo, cvh.getDefaultClipView().getValidToScale());
        ClipView cv;
        Point2D.Double p = new Point2D.Double(scaleFrom, scaleTo);
        // Go through all individual clip views containing the point
        for (int i = cvh.getNumberOfClipViews() - 1; i >= 0; i--) {
            cv = cvh.getClipView(i);
            // Each clip view containing the point and overlapping the current view widens the
            // range: from takes the larger value and to the smaller.
            if (cv.getView().contains(pointx, pointy) && cv.getView().intersects(view)) {
                p.x = Math.max(p.x, cv.getValidFromScale());
                p.y = Math.min(p.y, cv.getValidToScale());
            }
        }
        // Then apply the maximum scale
        double maxScale = getMaxScale();
        // Finally to is lowered to at most getMaxScale() and from is raised to at least it.
        if (p.y > maxScale) {
            p.y = maxScale;
        }
        if (p.x < maxScale) {
            p.x = maxScale;
        }
        return p;
    }

    /**
     * A single flight animation object is reused. The mouse handlers write its public fields and
     * setFlightMode installs it on the rendering thread.
     */
    private FlightAnimation flightAnimation = new FlightAnimation(this);

    /**
     * Zooms and pans to the specified location in real world. The argument scale
     * is the new scale in UPP and the rotation is left unaltered. (x, y) is the position of
     * the CENTER of the screen in real world coordinates.
     */
    public void flyTo(double x, double y, double scale, ActionListener listener) {
        // Keeps the current rotation and delegates to the five-argument flyTo.
        flyTo(x, y, scale, getRotation(), listener);
    }

    /**
     * Zooms, pans and rotates to the specified location in real world.
     * The x, y, scale and angle you define here describe the view where
     * the flight ends. scale is the new scale in UPP and angle is the
     * rotation in radians. (x, y) is the position of the CENTER of
     * the screen in real world coordinates.
     */
    public void flyTo(double x, double y, double scale, double angle, ActionListener listener) {
        FlyToAnimation fta = new FlyToAnimation(this, x, y, scale, angle);
        fta.addActionListener(listener);
        // The rendering thread drives the animation, and the listener is attached before the
        // animation is handed over.
        renderingThread.setAnimation(fta);
    }

    /**
     * Zooms and pans to the specified location in real world through a 'leap to' animation.
     * The argument scale is the new scale in UPP and the rotation is left unaltered.
     * (x, y) is the position of the CENTER of the screen in real world coordinates.
     */
    public void leapTo(double x, double y, double scale, ActionListener listener) {
        leapTo(x, y, scale, getRotation(), listener);
    }

    /**
     * Zooms, pans and rotates to the specified location in real world
     * through a 'leap to' animation.
     * The x, y, scale and angle you define here describe the view where
     * the leap ends. scale is the new scale in UPP and angle is the
     * rotation in radians. (x, y) is the position of the CENTER of
     * the screen in real world coordinates.
     */
    public void leapTo(double x, double y, double scale, double angle, ActionListener listener) {
        if (region == null) {
            // Without a region nothing happens, and the listener is not called.
            return;
        }
        LeapToAnimation lta = new LeapToAnimation(this, x, y, scale, angle);
        lta.addActionListener(listener);
        renderingThread.setAnimation(lta);
    }

    /**
     * The GFLink that is waiting its feature to be loaded and geographically located.
     */
    private GeographicFeatureLink pendingActionGFL;

    /**
     * Loads the given GeographicFeature Link and performs a leap to its location and zoom level, optionally followed
     * by a location effect.
     *
     * @param gfl               the geographic feature link
     * @param performLocationEffect true to perform a location effect
     */
    public void leapToGeographicFeature(final GeographicFeatureLink gfl, final boolean
        performLocationEffect, final ActionListener al) {
        // Records the most recent request. Callbacks for an older link fail the identity check and
        // do nothing, so only the latest request leaps or beeps.
        pendingActionGFL = gfl;
        GeographicFeature gf = gfl.getGeographicFeature(mapBoard.getMap(), new GeographicDataAdapter() {
            public void dataDonotExist(Object source, int layerType, double scale, int status, Shape area) {
                if (pendingActionGFL == gfl) {
                    Toolkit.getDefaultToolkit().beep();
                }
            }

            public void dataReady(Object source, int layerType, double scale, CollectionItemArray gfa, Shape area) {
                if (pendingActionGFL == gfl) {
                    GeographicFeature gf = gfl.getGeographicFeature(mapBoard.getMap());
                    if (gf != null) {
                        leapToGeographicFeature(gf, performLocationEffect, al);
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }
            }
        });
        // A non-null result means the feature is already loaded and the leap starts at once.
        // Otherwise the dataReady callback starts it later.
        if (gf != null) {
            leapToGeographicFeature(gf, performLocationEffect, al);
        }
    }

    /**
     * Performs a leap to the location and zoom level appropriate for the given Geographic Feature, optionally
     * followed by a location effect.
     *
     * @param gf                  the Geographic Feature to leap to
     * @param performLocationEffect true to perform a location effect
     */
    public void leapToGeographicFeature(final GeographicFeature gf, final boolean
        performLocationEffect, final ActionListener al) {
        Rectangle2D bounds = gf.getBounds2D();
        double scale = getScaleInUPP();
        final Layer layer = gf.getLayer();
        // Point features keep the current scale. Other features are fitted into 70% of the pane.
        // Example: bounds 7000x3500 in a 1000x700 pane (700x490 usable) give max(10, 7.14) = 10
        // UPP.
        if (!(gf instanceof gr.cydetro.map.model.geofeature.Point)) {
            // Fit the bounds into 70% of the pane
            int width = (int) (getWidth() * 0.7);
            int height = (int) (getHeight() * 0.7);
            scale = Math.max((bounds.getWidth() / width), (bounds.getHeight() / height));
        }
        double targetScale;
        // If the layer is hidden at that scale, the target lies 20% of the way from its
        // visible-from to its visible-to scale. Example: from 100 to 0 gives 80.
        if (!layer.isVisibleInScale(scale)) {
            targetScale = layer.getVisibleFromScale() + (layer.getVisibleToScale() -
                layer.getVisibleFromScale()) * 0.2;
        } else {
            targetScale = scale;
        }
        double fx, fy;
        fx = bounds.getCenterX();
        fy = bounds.getCenterY();
        // For a polyline, the target is the line point closest to the view centre if that point is
        // on screen, otherwise the point closest to the bounds centre. The leap then ends on the
        // line rather than on an empty bounds centre.
        if (gf instanceof PolyLine) {
            Point2D.Double p = new Point2D.Double();
            ((PolyLine) gf).getClosestPoint(view.getCenterX(), view.getCenterY(), p);
            if (!getView().contains(p)) {
                ((PolyLine) gf).getClosestPoint(fx, fy, p);
            }
            fx = p.x;
            fy = p.y;
        }
        if (performLocationEffect) {
            // The location effect runs after the leap finishes. The caller's listener is invoked
            // from locate's callback, which fires as soon as the effect starts.
            leapTo(fx, fy, targetScale, getRotation(), new ActionListener() {
                public void actionPerformed(ActionEvent e) {  // Location effect
                    locateGeographicFeature(gf, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            if (al != null) {
                                al.actionPerformed(e);
                            }
                        }
                    });
                }
            });
        } else {
            leapTo(fx, fy, targetScale, getRotation(), new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (al != null) {
                        al.actionPerformed(e);
                    }
                }
            });
        }
    }

    /**
     * Rotates to the specified angle through a 'rotate to' animation. The rotation angle is in radians.
     */
    public void rotateTo(double angle, ActionListener listener) {
        RotateToAnimation ra = new RotateToAnimation(this, angle);
        ra.addActionListener(listener);
        // Hands the rotation animation to the rendering thread with the listener already attached.
        renderingThread.setAnimation(ra);
    }

    /**
     * Zooms to a relative factor by anchoring to the given point in real world
     * coordinates through an anchored zoom animation.
     */
    public void anchoredZoom(double x, double y, double zoomFactor, ActionListener listener) {
        AnchoredZoomAnimation aza = new AnchoredZoomAnimation(this, x, y, zoomFactor);
        aza.addActionListener(listener);
        // (x, y) is in world coordinates and is the point that stays fixed while the scale
        // changes.
        renderingThread.setAnimation(aza);
    }

    /**
     * Zooms and pans the view to the specified rectangle of the real world. The resulting rectangle will contain as
     * much of the original as it could while keeping the same aspect as this <code>DrawPane</code>'s one.
     */
    public void zoomToRect(double x, double y, double width, double height) {
        zoomToRect(x, y, width, height, false);
    }

    /**
     * Zooms and pans the view to the specified rectangle of the real world. The resulting rectangle will contain as
     * much of the original as it could while keeping the same aspect as this <code>DrawPane</code>'s one.
     *
     * @param containAllTheRect if set to true, the resulting rectangle contains the rectangle formed by arguments x,
     *                        y, width, height, otherwise, it is contained by it
     */
    public void zoomToRect(double x, double y, double width, double height, boolean containAllTheRect) {
        zoomToRect(new RectangularView(x, y, width, height), containAllTheRect);
    }

    /**
     * Zooms and pans the view to the specified rectangle of the real world. The resulting rectangle will contain as
     * much of the original as it could while keeping the same aspect as this <code>DrawPane</code>'s one.
     *
     * @param containAllTheRect if set to true, the resulting rectangle contains the rectangle specified by the rv, otherwise,
     *                        it is contained by it
     */
    public void zoomToRect(final RectangularView rv, final boolean containAllTheRect) {
        // Before the first layout the pane has zero width, so the request is replayed on the first
        // resize that gives a positive width. The listener removes itself before replaying.
        if (getWidth() == 0) {
            addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    if (getWidth() > 0) {
                        removeComponentListener(this);
                        zoomToRect(rv, containAllTheRect);
                    }
                }
            });
            return;
        }
        viewChangeLock.lock();
        try {
            // Normal path: the scale f is chosen so the whole rectangle fits, and
            // containAllTheRect is not consulted. Example: a 800x600 pane and a 4000x1000 rect
            // give 0.2 < 0.6, so f = 4000/800 = 5 UPP and the pane shows 4000x3000.
            AffineTransform posTrans = getPositionTransform();
            if (posTrans != null && !Double.isInfinite(posTrans.getScaleX()) && getWidth() >
                0 && getHeight() > 0) {
                double cx = rv.getCenterX();
                double cy = rv.getCenterY();
                double f;
                if (getWidth() / rv.getWidth() >= getHeight() / rv.getHeight()) {
                    f = rv.getHeight() / getHeight();
                } else {
                    f = rv.getWidth() / getWidth();
                }
                // Keeps the current rotation and delegates the zoom and pan to setViewTo.
                setViewTo(cx, cy, f, rotation);
            } else {
                // Fallback path used when no usable transform exists yet: the view is built
                // directly from the rectangle.
                double x = rv.getMinimumX();
                double y = rv.getMinimumY();
                double width = rv.getWidth();
                double height = rv.getHeight();
                Insets in = getInsets();
                int compWidth = getWidth() - in.left - in.right;
                int compHeight = getHeight() - in.top - in.bottom;
                RectangularView testView = new RectangularView();
                // The rectangle is first cut down to the visible bounds, so the resulting view
                // cannot start outside them.
                if (restrictToRegion) {
                    // Cut down the size of the new view to contain only the allowed rectangle
                    Rectangle2D r = getVisibleBounds();
                    if (x < r.getX()) {
                        width -= r.getX() - x;
                        x = r.getX();
                    }
                    if (x + width > r.getMaxX()) {
                        width = r.getMaxX() - x;
                    }
                    if (y < r.getY()) {
                        height -= r.getY() - y;
                        y = r.getY();
                    }
                    if (y + height > r.getMaxY()) {
                        height = r.getMaxY() - y;
                    }
                }
                // Set into testView a view matching the aspect ratio of the component
                // and contain all the rect specified
                if (!mapBoard.lock_ZOOM_X_AXIS && !mapBoard.lock_ZOOM_Y_AXIS) {
                    if (!containAllTheRect) {
                        // Without containAllTheRect the view lies inside the rectangle; with it
                        // the view contains the rectangle. Example with a 800x600 pane and a
                        // 400x600 rect: inside gives 400x300 centred vertically, containing gives
                        // 800x600 centred horizontally.
                        if (compWidth / width >= compHeight / height) {
                            double rh = width * compHeight / compWidth;
                            double vy = y + height / 2 - rh / 2;
                            testView.setView(x, vy, width, rh);
                        } else {
                            double rw = height * compWidth / compHeight;
                            double vx = x + width / 2 - rw / 2;
                            testView.setView(vx, y, rw, height);
                        }
                    } else {   // Contained... like the original as possible (one dimension sticks)
                        if (compWidth / width >= compHeight / height) {
                            double rw = height * compWidth / compHeight;
                            double vx = x + width / 2 - rw / 2;
                            testView.setView(vx, y, rw, height);
                        } else {
                            double rh = width * compHeight / compWidth;
                            double vy = y + height / 2 - rh / 2;
                            testView.setView(x, vy, width, rh);
                        }
                    }
                } else {
                    // With an axis locked, the rectangle is used as is, because the transform fits
                    // each axis separately.
                    testView.setView(x, y, width, height);
                }
                // The rotation is assigned directly from the negated rectangle rotation rather
                // than through setRotation.
                rotation = -rv.getRotation();
                // Recalculate the scale
                double goScale = calculateScaleForTransform(calculateInversePositionTransformation(testView, 0));
                double targetScale = goScale;
                // Cut down the scale to fit into the scale limits
                Point2D.Double scaleLimits = findScaleLimits(x + width / 2, y + height / 2);
                if (goScale > scaleLimits.x) {
                    targetScale = scaleLimits.x;
                } else if (goScale < scaleLimits.y) {
                    targetScale = scaleLimits.y;
                }
                double cx = testView.getCenterX();
                double cy = testView.getCenterY();
                AffineTransform at = new AffineTransform();
                if (goScale != targetScale) {
                    at.setToTranslation(-cx, -cy);
                    testView.transform(at);
                    if (mapBoard.lock_ZOOM_X_AXIS) {
                        at.setToScale(1, targetScale / goScale);
                    } else if (mapBoard.lock_ZOOM_Y_AXIS) {
                        at.setToScale(targetScale / goScale, 1);
                    } else {
                        at.setToScale(targetScale / goScale, targetScale / goScale);
                    }
                    testView.transform(at);
                    at.setToTranslation(cx, cy);
                    testView.transform(at);
                    goScale = targetScale;
                }
                updateScale(targetScale);
                view.setView(testView);
                // Be sure to respect the region bounds
                pan(0, 0);
            }
        } finally {
            viewChangeLock.unlock();
        }
        // Marks everything dirty after releasing the lock, so the rendering thread can take the
        // lock straight away.
        addDirtyRegion(ALL_DIRTY);
    }

    /**
     * Seeks to the specified rectangle of the real world with a 'leap to' animation. The resulting rectangle will
     * contain as much of the original as it could while keeping the same aspect as this <code>DrawPane</code>'s one.
     *
     * @param r               a rectangle
     * @param containAllTheRect if set to true, the resulting rectangle contains the rectangle specified by the r,
     *                        otherwise, it is contained by it
     */
    public void leapToRect(Rectangle2D r, boolean containAllTheRect) {
        if (r != null) {
            leapToRect(r.getX(), r.getY(), r.getWidth(), r.getHeight(), containAllTheRect);
        }
    }

    /**
     * Seeks to the specified rectangle of the real world with a 'leap to' animation. The resulting rectangle will
     * contain as much of the original as it could while keeping the same aspect as this <code>DrawPane</code>'s one.
     * Note: the DrawPane has to be validated
     *
     * @param containAllTheRect if set to true, the resulting rectangle contains the rectangle specified by the x, y,
     *                        width, height, otherwise, it is contained by it
     */
    public void leapToRect(double x, double y, double width, double height, boolean containAllTheRect) {
        // Builds the target view the same way as the fallback path of zoomToRect, but ignores axis
        // locks. It then hands the centre and scale to leapTo instead of setting the view.
        Insets in = getInsets();
        int compWidth = getWidth() - in.left - in.right;
        int compHeight = getHeight() - in.top - in.bottom;
        RectangularView testView = new RectangularView();
        if (restrictToRegion) {
            // Cut down the size of the new view to contain only the allowed rectangle
            Rectangle2D r = getVisibleBounds();
            if (x < r.getX()) {
                width -= r.getX() - x;
                x = r.getX();
            }
            if (x + width > r.getMaxX()) {
                width = r.getMaxX() - x;
            }
            if (y < r.getY()) {
                height -= r.getY() - y;
                y = r.getY();
            }
            if (y + height > r.getMaxY()) {
                height = r.getMaxY() - y;
            }
        }
        // Set into testView a view matching the aspect ratio of the component
        // and contain all the rect specified
        if (!containAllTheRect) {
            if (compWidth / width >= compHeight / height) {
                double rh = width * compHeight / compWidth;
                double vy = y + height / 2 - rh / 2;
                testView.setView(x, vy, width, rh);
            } else {
                double rw = height * compWidth / compHeight;
                double vx = x + width / 2 - rw / 2;
                testView.setView(vx, y, rw, height);
            }
        } else {   // Contained... like the original as possible (one dimension sticks)
            if (compWidth / width >= compHeight / height) {
                double rw = height * compWidth / compHeight;
                double vx = x + width / 2 - rw / 2;
                testView.setView(vx, y, rw, height);
            } else {
                double rh = width * compHeight / compWidth;
                double vy = y + height / 2 - rh / 2;
                testView.setView(x, vy, width, rh);
            }
        }
        // Recalculate the scale
        double goScale = calculateScaleForTransform(calculateInversePositionTransformation(testView, 0));
        double targetScale = goScale;
        // Cut down the scale to fit into the scale limits
        Point2D.Double scaleLimits = findScaleLimits(x + width / 2, y + height / 2);
        if (goScale > scaleLimits.x) {
            targetScale = scaleLimits.x;
        } else if (goScale < scaleLimits.y) {
            targetScale = scaleLimits.y;
        }
        if (goScale != targetScale) {
            double cx = testView.getCenterX();
            double cy = testView.getCenterY();
            AffineTransform at = AffineTransform.getTranslateInstance(-cx, -cy);
            testView.transform(at);
            at = AffineTransform.getScaleInstance(targetScale / goScale, targetScale / goScale);
            testView.transform(at);
            at = AffineTransform.getTranslateInstance(cx, cy);
            testView.transform(at);
            goScale = targetScale;
        }
        int duration = (int) region.measureDistance(view.getCenterX(), view.getCenterY(), testView.getCenterX()
            , testView.getCenterY()) / 100;
        if (duration < 800) {
            duration = 800;
        }
        if (duration > 4000) {
            duration = 4000;
        }
        // Only the centre and the clamped scale are passed on; leapTo uses the current rotation.
        leapTo(testView.getCenterX(), testView.getCenterY(), goScale, null);
    }

    /**
     * Zooms to show the largest area possible while displaying the entire area contained by the specified rectangle
     * of the real world. Contrary to the zoomToRect() this method will display the entire area of the rectangle
     * specified, plus possibly some more stuff since that is the case when drawing into non-rectangular areas.
     */
    public void zoomOutByRect(Rectangle2D r) {
        zoomOutByRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * Zooms to show the largest area possible while displaying the entire area contained by the specified rectangle
     * of the real world. Contrary to the zoomToRect() this method will display the entire area of the rectangle
     * specified, plus possibly some more stuff since that is the case when drawing into non-rectangular areas.
     */
    public void zoomOutByRect(double x, double y, double width, double height) {
        zoomOutByRect(new RectangularView(x, y, width, height));
    }

    /**
     * Zooms to show the largest area possible while displaying the entire area contained by the specified view of the
     * real world. Contrary to the zoomToRect() this method will display the entire area of the rectangle specified,
     * plus possibly some more stuff since that is the case when drawing into non-rectangular areas.
     */
    public void zoomOutByRect(RectangularView rv) {
        viewChangeLock.lock();
        try {
            double cx, cy, f;
            // The new view is centred on the rectangle and keeps the current rotation.
            cx = rv.getCenterX();
            cy = rv.getCenterY();
            // This uses the same fit test as zoomToRect. f is the ratio of the pane to the
            // rectangle in current pixels, so f times the current scale is the new scale.
            if (getWidth() / rv.getWidth() >= getHeight() / rv.getHeight()) {
                f = getHeight() / (rv.getHeight() / getScaleInUPP());
            } else {
                f = getWidth() / (rv.getWidth() / getScaleInUPP());
            }
            setViewTo(cx, cy, f * getScaleInUPP(), rotation);
        } finally {
            viewChangeLock.unlock();
        }
    }

    /**
     * Pans the map one way or another so as to set the view center to the supplied x,y coordinates.
     */
    public void setViewCenter(double x, double y) {
        // The offset is current centre − target, and pan moves the view by minus the offset.
        // Example: centre (100, 100) and target (130, 90) give pan(-30, 10), and the view moves by
        // (+30, -10).
        pan(view.getCenterX() - x, view.getCenterY() - y);
    }

    /**
     * Pans the view by the specified distance which is given in world coordinates.
     *
     * @param offsetX the horizontal offset
     * @param offsetY the vertical offset
     */
    public void pan(double offsetX, double offsetY) {
        // Ignored without a region or while blockMotion is set. This public entry point announces
        // a pan gesture only for a nonzero offset.
        if (region == null || blockMotion) {
            return;
        }
        viewChangeLock.lock();
        try {
            if ((offsetX != 0 || offsetY != 0) && mapBoard.gestureManager != null) {
                mapBoard.gestureManager.panGestureHappened();
            }
            panImpl(offsetX, offsetY);
        } finally {
            viewChangeLock.unlock();
        }
    }

    /**
     * Pan implementation taking into account the pan limits and the valid scales at the new view center.
     */
    protected void panImpl(double offsetX, double offsetY) {
        viewChangeLock.lock();
        try {
            if (view == null) {
                return;
            }
            if (restrictToRegion) {
                // The offset is clamped so no view edge crosses the pan limits. Example: limit
                // minX 0, view minX 10, offset 30 would give -20, so the offset becomes 10.
                Rectangle2D bounds = findPanLimits(view.getCenterX(), view.getCenterY(), scale);
                if (view.getMinimumX() - offsetX < bounds.getX()) {
                    offsetX = view.getMinimumX() - bounds.getX();
                } else if (view.getMaximumX() - offsetX > bounds.getMaxX()) {
                    offsetX = view.getMaximumX() - bounds.getMaxX();
                }
                if (view.getMinimumY() - offsetY < bounds.getY()) {
                    offsetY = view.getMinimumY() - bounds.getY();
                } else if (view.getMaximumY() - offsetY > bounds.getMaxY()) {
                    offsetY = view.getMaximumY() - bounds.getMaxY();
                }
            }
            // Offsets are rounded to whole screen points. Example: scale 2.5 and offset 7 → 2.8
            // points → 3 → 7.5 units. An offset under half a point rounds to zero and nothing
            // moves.
            offsetX = Math.round(offsetX / scale) * scale;
            offsetY = Math.round(offsetY / scale) * scale;
            if (offsetX != 0 || offsetY != 0) {
                RectangularView testView = new RectangularView(view);
                spareTransform.setToTranslation(-offsetX, -offsetY);
                testView.transform(spareTransform);
                // Check if new view is valid
                Point2D.Double sl = findScaleLimits(testView.getCenterX(), testView.getCenterY());
                // If the scale is finer than allowed at the new centre, the method flies out to
                // 1.05 times that limit around the current centre instead of panning.
                if (scale < sl.y) {
                    flyTo(view.getCenterX(), view.getCenterY(), sl.y * 1.05, rotation, null);
                } else {
                    // Finally, modify the view
                    AffineTransform oldPosT = getPositionTransform();
                    // A round trip through screen space snaps the view to whole pixels.
                    // paintDirtyRegions relies on this when it turns pans into exposed pixel
                    // strips.
                    testView.transform(oldPosT);
                    testView.round();
                    testView.transform(getInversePositionTransform());
                    regulate(testView, scale);

                    view.setView(testView);
                    // PAN_MARK lets the next render redraw only the strips the pan exposed instead
                    // of the whole view.
                    addDirtyRegion(PAN_MARK);
                }
            }
        } finally {
            viewChangeLock.unlock();
        }
    }

    /**
     * Pans the view continuously by the given offsets through a pan animation. Passing zero for both offsets stops
     * the continuous panning.
     *
     * @param offsetx   horizontal panning offset
     * @param offsety   vertical panning offset
     */
    public void panContinously(double offsetx, double offsety) {
        if (offsetx == 0 && offsety == 0) {
            // Zero offsets stop the pan by clearing the current animation, whatever kind it is.
            setAnimation(null);
        } else {
            setAnimation(new PanAnimation(this, offsetx, offsety));
        }
    }

    /**
     * Checks whether the view is in accordance with its limits and corrects it if needed.
     */
    public void validateView() {
        // Skipped until the first zoom has set a real scale.
        if (scale == Double.MAX_VALUE) {
            return;
        }
        viewChangeLock.lock();
        try {
            // Pan limits are re-applied first, then the scale is pushed back into the limits at
            // the new centre: too fine zooms out to "to" and too coarse zooms in to "from".
            panImpl(0, 0);
            Point2D.Double p = findScaleLimits(view.getCenterX(), view.getCenterY());
            if (scale < p.y) {
                zoomImpl(scale / p.y, view.getCenterX(), view.getCenterY());
            } else if (!Double.isInfinite(p.x) && scale > p.x) {
                zoomImpl(scale / p.x, view.getCenterX(), view.getCenterY());
            }
        } finally {
            viewChangeLock.unlock();
        }
    }

    /**
     * Returns the View from this ViewSource.
     */
    public View getView() {
        return view;
    }

    /**
     * Returns whether the view is enabled.
     */
    public boolean isViewEnabled() {
        return viewEnabled;
    }

    /**
     * Enables or disables the view.
     *
     * @param enabled true to enable this view, false to disable
     */
    public void setViewEnabled(boolean enabled) {
        // Listeners are notified only when the enabled state actually changes.
        if (viewEnabled != enabled) {
            viewEnabled = enabled;
            if (viewEnabled) {
                fireMapBoardViewEnabled();
            } else {
                fireMapBoardViewDisabled();
            }
        }
    }

    /**
     * Check if the view is selected.
     */
    public boolean isViewSelected() {
        return viewSelected;
    }

    /**
     * Selects the DrawPane. This method calls <code>setViewSelected(selected, 0)</code>.
     *
     * @param selected true to select this view, false to deselect it
     */
    public void setViewSelected(boolean selected) {
        setViewSelected(selected, 0);
    }

    /**
     * Selects or deselects the DrawPane. When the view gets selected and parameter modifiers don't contain the
     * control modifier, all selected edit shapes are deselected.
     *
     * @param selected  true to select this view, false to deselect it
     * @param modifiers the modifiers
     */
    public void setViewSelected(boolean selected, int modifiers) {
        if (viewSelected != selected) {
            viewSelected = selected;
            if (viewSelected) {
                fireMapBoardViewSelected();
            } else {
                fireMapBoardViewDeselected();
            }
            if (selected && selectionShapes != null) {
                // Without Ctrl, selecting the view deselects every selected edit shape.
                // MouseEvent.CTRL_MASK is the old-style modifier bit, so callers pass old-style
                // modifiers.
                if ((modifiers & MouseEvent.CTRL_MASK) == 0) {
                    for (int i = selectionShapes.size() - 1; i > -1; i--) {
                        EditShape es = selectionShapes.get(i);
                        if (es.isSelected()) {
                            es.setSelected(false);
                        }
                    }
                }
            }
            repaint();
        }
    }

    /**
     * Returns true if current view is rectangular, else if map is rotated then false.
     */
    public boolean isViewRectangular() {
        // Exactly 0 counts as rectangular. 2π cannot occur after normalisation, but any tiny
        // nonzero rotation counts as rotated.
        if (rotation == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if the mouse wheel has been disabled.
     */
    public boolean isWheelDisabled() {
        // While true, the wheel listener returns at once, and no zoom or flight-speed change
        // happens.
        return disableWheel;
    }

    /**
     * Sets whether to disable wheel zooming. Useful when implementing mouse wheel zooming using own code.
     */
    public void setWheelDisabled(boolean disableWheel) {
        this.disableWheel = disableWheel;
    }

    private boolean disableWheel = false;

    private double calculateScaleForTransform(AffineTransform transform) {
        // A missing transform yields 0, which callers compare against limits as a very fine scale.
        if (transform == null) {
            return 0;
        }
        double daDiag, reDiag, x, y;
        Point2D.Double p = new Point2D.Double();
        if (mapBoard.lock_ZOOM_X_AXIS || mapBoard.lock_ZOOM_Y_AXIS) {
            if (mapBoard.lock_ZOOM_X_AXIS) {
                // With an axis locked, the scale is the world span of the locked axis divided by
                // the pane size on that axis.
                p.setLocation(0, 0);
                transform.transform(p, p);
                y = p.y;
                p.setLocation(getWidth(), getHeight());
                transform.transform(p, p);
                return (p.y - y) / getHeight();
            } else if (mapBoard.lock_ZOOM_Y_AXIS) {
                p.setLocation(0, 0);
                transform.transform(p, p);
                x = p.x;
                p.setLocation(getWidth(), getHeight());
                transform.transform(p, p);
                return (p.x - x) / getWidth();
            } else {
                return -1;
            }
        } else {
            // Ratio of the world distance between the points under the pane corners (0,0) and
            // (w,h) to the pane diagonal in pixels. Example: a 800x600 pane has a 1000 px
            // diagonal, and 2000 world units gives 2 UPP. This holds at any rotation.
            daDiag = getWidth() * getWidth() + getHeight() * getHeight();
            // x, y world coordinates
            p.setLocation(0, 0);
            transform.transform(p, p);
            x = p.x;
            y = p.y;
            // x, y world coordinates
            p.setLocation(getWidth(), getHeight());
            transform.transform(p, p);
            reDiag = (p.x - x) * (p.x - x) + (p.y - y) * (p.y - y);
            return Math.sqrt(reDiag / daDiag);
        }
    }

    private void updateScale(double scale) {
        this.scale = scale;
    }

    /**
     * Sets both minimum scale and maximum scale to this <code>DrawPane</code>. If the current scale violates the new
     * limits, the view is zoomed into them.
     *
     * @param from the minimum scale
     * @param to   the maximum scale
     */
    public void setScaleLimits(double from, double to) {
        // from is the coarser limit (more units per point) and must be at least to: (1000, 10) is
        // accepted and (10, 1000) throws.
        if (from < to) {
            throw new IllegalArgumentException("The scale limit must have a greater \"from\" than \"to\"");
        }
        this.scaleFrom = from;
        this.scaleTo = to;
        // The current scale is adjusted only once a transform exists, i.e. with a region and a
        // non-empty pane.
        if (getPositionTransform() != null) {
            if (scaleFrom < getScaleInUPP()) {
                zoom(scaleFrom / getScaleInUPP());
            } else if (scaleTo > getScaleInUPP()) {
                zoom(scaleTo / getScaleInUPP());
            }
        }
    }

    /**
     * Sets both minimum scale and maximum scale to this <code>DrawPane</code>.
     *
     * @param from the minimum scale
     * @param to   the maximum scale
     */
    public void setScaleLimits(int from, int to) {
        if (from < to) {
            throw new IllegalArgumentException("The scale limit must have a greater \"from\" than \"to\"");
        }
        double scale = getScale();
        // 1:N values are converted to UPP in proportion to the current pair. Example: currently
        // 1:5000 at 2 UPP, from = 10000 gives 2 · 2 = 4 UPP.
        double uppFromFraction = from / scale;
        double uppToFraction = to / scale;
        setScaleLimits(uppFromFraction * getScaleInUPP(), uppToFraction * getScaleInUPP());
    }

    /**
     * Sets or unsets the <code>restrict to region bounds</code> flag for this <code>DrawPane</code>.
     */
    public void setRestrictViewToRegionBounds(boolean b) {
        restrictToRegion = b;
    }

    /**
     * Gets the <code>restrict to region bounds</code> flag for this <code>DrawPane</code>.
     */
    public boolean getRestrictViewToRegionBounds() {
        return restrictToRegion;
    }

    /**
     * Returns the scale limits to this DrawPane. The returned Point2D's x and y are from and to respectively.
     */
    public Point2D.Double getScaleLimits() {
        return new Point2D.Double(scaleFrom, scaleTo);
    }

    /**
     * Sets this <code>DrawPane</code>'s scale in map units per point to the specified value.
     *
     * @param scale the scale
     */
    public void setScaleInUPP(double scale) {
        // The factor is current/target. Example: 4 → 2 UPP gives zoom(2). The usual limits and
        // blockMotion checks apply.
        zoom(getScaleInUPP() / scale);
    }

    /**
     * Returns this <code>DrawPane</code>'s current scale in map units per point (UPP).
     *
     * @return the scale in map units per point
     * @see #getScale()
     */
    public double getScaleInUPP() {
        return scale;
    }

    /**
     * Sets this <code>DrawPane</code>'s scale using 1:&lt;scale&gt; notation.
     *
     * @param scale the scale using 1:&lt;scale&gt; notation
     */
    public void setScale(double scale) {
        // Same ratio in 1:N terms. Example: 1:10000 → 1:5000 gives zoom(2).
        zoom(getScale() / scale);
    }

    /**
     * Returns this <code>DrawPane</code>'s current scale using 1:&lt;scale&gt; notation.
     *
     * @return the scale using 1:&lt;scale&gt; notation
     * @see #getScaleInUPP()
     */
    public double getScale() {
        if (region == null || getInversePositionTransform() == null) {
            // Returns 1 as a neutral value when no region or inverse transform exists.
            return 1;
        }
        if (screenSizeMM == null) {
            // The physical screen size in millimetres comes from ScreenSize if available,
            // otherwise from pixels · 25.4 / dpi. It is cached together with the pixel size for
            // the life of the pane.
            int[] ss = ScreenSize.getScreenSize();
            if (ss == null) {
                screenSizeMM = new Dimension((int) Math.round(
                    Toolkit.getDefaultToolkit().getScreenSize().width * 25.4 / (double) Toolkit
                    .getDefaultToolkit().getScreenResolution()),
                    (int) Math.round(Toolkit.getDefaultToolkit().getScreenSize().height * 25.4
                        / (double) Toolkit.getDefaultToolkit().getScreenResolution()));
            } else {
                screenSizeMM = new Dimension(ss[0], ss[1]);
            }
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            screenSizePXL = new Dimension(d.width, d.height);
        }
        double sizeXMM = (double) getWidth() * (double) screenSizeMM.width / (double) screenSizePXL.width;
        double sizeYMM = (double) getHeight() * (double) screenSizeMM.height / (double) screenSizePXL.height;
        // The pane's physical diagonal in millimetres is divided by 1000, and the measured world
        // distance between the corners is divided by it. Example: a 250 mm diagonal (0.25) with a
        // measured distance of 2500 gives 10000.
        double daDiag = Math.sqrt(sizeXMM * sizeXMM + sizeYMM * sizeYMM) / 1000d;
        double x, y, reDiag;
        Point2D.Double p = new Point2D.Double();
        p.setLocation(0, 0);
        getInversePositionTransform().transform(p, p);
        x = p.x;
        y = p.y;
        p.setLocation(getWidth(), getHeight());
        getInversePositionTransform().transform(p, p);
        reDiag = region.measureDistance(x, y, p.x, p.y);
        return reDiag / daDiag;
    }

    /**
     * Gets the scale in the height of the view. The scale is the factor in ZPP instead of UPP (!) and does not
     * affect width like normal scale does.
     */
    public double scaleToHeight(double scale) {
        // fov/2 · ar always equals π/6, so heightFactor is tan(π/6) ≈ 0.577 whatever the aspect
        // ratio. Example: width 1000 and scale 2 give 2000 / 1.155 ≈ 1732.
        double ar = (double) getWidth() / (double) getHeight();
        double fov = Math.PI / 3.0 / ar;
        double heightFactor = Math.tan(fov / 2.0 * ar);
        return getWidth() * scale / (heightFactor * 2);
    }

    /**
     * Gets the scale that will produce the given height in Z axis. The scale is the factor in ZPP instead of UPP (!) and does not
     * affect width like normal scale does.
     */
    public double heightToScale(double height) {
        // Inverse of scaleToHeight with the same constant factor, so
        // heightToScale(scaleToHeight(s)) returns s.
        double ar = (double) getWidth() / (double) getHeight();
        double fov = Math.PI / 3.0 / ar;
        double heightFactor = Math.tan(fov / 2.0 * ar);
        return height * heightFactor * 2 / getWidth();
    }

    /**
     * Returns this <code>DrawPane</code>'s current rotation in radians.
     *
     * @return the rotation in radians
     */
    public double getRotation() {
        return rotation;
    }

    /**
     * Sets this <code>DrawPane</code>'s rotation to the specified value in radians. The value is normalized to
     * [0, 2*PI).
     *
     * @param rotation the rotation in radians
     */
    public void setRotation(double rotation) {
        // Rotation is refused under axis locks and before a transform exists. Both return
        // silently.
        if (mapBoard.lock_ZOOM_X_AXIS || mapBoard.lock_ZOOM_Y_AXIS) {
            return;
        }
        if (getPositionTransform() == null) {
            return;
        }
        viewChangeLock.lock();
        try {
            // Normalised to [0, 2π). Example: -π/2 → 3π/2 and 7 → 7 - 2π ≈ 0.717. An unchanged
            // value returns before any gesture or repaint.
            while (rotation < 0) {
                rotation += TwoTimesPI;
            }
            while (rotation >= TwoTimesPI) {
                rotation -= TwoTimesPI;
            }
            if (this.rotation == rotation) {
                return;
            }
            if (mapBoard.gestureManager != null) {
                mapBoard.gestureManager.rotateGestureHappened();
            }
            AffineTransform newPos = new AffineTransform(getPositionTransform());
            newPos.rotate(rotation - this.rotation, view.getCenterX(), view.getCenterY());
            // The inverse transform is rotated by the delta about the pane centre, and the full
            // pane rectangle is mapped through it. The result is the world rectangle shown after
            // rotation.
            AffineTransform newInverse = new AffineTransform(getInversePositionTransform());
            newInverse.rotate(-this.rotation + rotation, getWidth() / 2, getHeight() / 2);
            RectangularView testView = new RectangularView(0, 0, getWidth(), getHeight());
            testView.transform(newInverse);
            // The field and its cached cosine and sine are updated before the scale is measured,
            // because calculateInversePositionTransformation reads the passed rotation.
            this.rotation = rotation;
            cosRotation = Math.cos(rotation);
            sinRotation = Math.sin(rotation);
            if (restrictToRegion) {
                double targetScale = calculateScaleForTransform(
                    calculateInversePositionTransformation(testView, rotation));
                double maxScale = getMaxScale();
                // If the rotated pane would show more than getMaxScale allows, the view is shrunk
                // by maxScale/targetScale and recentred on the old centre.
                if (targetScale > maxScale) {
                    double nz = maxScale / targetScale;
                    if (mapBoard.lock_ZOOM_X_AXIS) {
                        spareTransform.setToScale(1, nz);
                    } else if (mapBoard.lock_ZOOM_Y_AXIS) {
                        spareTransform.setToScale(nz, 1);
                    } else {
                        spareTransform.setToScale(nz, nz);
                    }
                    testView.transform(spareTransform);
                    spareTransform.setToTranslation(this.view.getCenterX() - testView.getCenterX()
                        , this.view.getCenterY() - testView.getCenterY());
                    testView.transform(spareTransform);
                }
                this.view.setView(testView);
                // Re-applies the pan limits to the rotated view.
                panImpl(0, 0);
            } else {
                this.view.setView(testView);
            }
            addDirtyRegion(ALL_DIRTY);
            // Setting the view cleared the cached transforms, so the scale is recomputed from a
            // freshly built inverse.
            updateScale(calculateScaleForTransform(getInversePositionTransform()));
        } finally {
            viewChangeLock.unlock();
        }
    }

    public void rotate(double rotation) {
        if (region == null || blockMotion) {
            return;
        }
        viewChangeLock.lock();
        try {
            // Clamps the step so one call never crosses 0 or 2π. Example: at 6.2 with a step of
            // +0.2, the step becomes about 0.083, landing on 2π, which setRotation stores as 0;
            // the next press continues from 0.
            if (this.rotation < TwoTimesPI && this.rotation + rotation > TwoTimesPI) {
                rotation = TwoTimesPI - this.rotation;
            } else if (this.rotation > 0 && this.rotation + rotation < 0) {
                rotation = -this.rotation;
            }
            setRotation(this.rotation + rotation);
        } finally {
            viewChangeLock.unlock();
        }
    }

    public View getLastRenderedView() {
        return lastRenderedView;
    }

    /**
     * Returns the position transform of the last rendering, or the current one if nothing has been rendered yet.
     */
    public AffineTransform getLastPositionTransform() {
        // Before the first render, the current transform is returned instead of null.
        if (lastPosTransform == null) {
            return getPositionTransform();
        }
        return lastPosTransform;
    }

    /**
     * Returns the scale of the last rendering, or the current one if nothing has been rendered yet.
     */
    public double getLastScale() {
        // -1 is the "never rendered" sentinel set by initParams.
        if (lastScale == -1) {
            return scale;
        }
        return lastScale;
    }

    /**
     * Returns the rotation of the last rendering, or the current one if nothing has been rendered yet.
     */
    public double getLastRotation() {
        // MAX_VALUE is the "never rendered" sentinel set by initParams.
        if (lastRotation == Double.MAX_VALUE) {
            return rotation;
        }
        return lastRotation;
    }

    /**
     * Returns this <code>DrawPane</code>'s current <code>Region</code>.
     *
     * @return the current region
     */
    public Region getRegion() {
        return region;
    }

    /**
     * Sets whether to show coordinates or not.
     */
    public void setShowCoordinates(boolean b) {
        showCoordinates = b;
    }

    /**
     * Gets whether coordinates are shown.
     */
    public boolean getShowCoordinates() {
        return showCoordinates;
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        return 0;
    }

    /**
     * Instructs the <code>DrawPane</code> to repaint all its contents as soon as possible. This method returns
     * immediately. Repainting happens asynchronously by the rendering thread. Use <code>
     * repaintAllImmediately()</code> in order to be repainted immediately.
     *
     * @see #repaintAllImmediately()
     */
    public void repaintAll() {
        // Returns at once; the rendering thread does the work.
        addDirtyRegion(ALL_DIRTY);
    }

    /**
     * Instructs the <code>DrawPane</code> to repaint all its contents. This method returns when the contents have been
     * repainted and displayed.
     *
     * @see #repaintAll()
     */
    public void repaintAllImmediately() {
        // The list is replaced directly, so even a pane that addDirtyRegion would not wake is
        // rendered. The render runs on the calling thread under the view lock.
        synchronized (dirtyRegions) {
            dirtyRegions.clear();
            dirtyRegions.add(ALL_DIRTY);
        }
        viewChangeLock.lock();
        try {
            paintDirtyRegions();
        } finally {
            viewChangeLock.unlock();
        }
        // On the event thread the pane is painted in place. Other threads block on invokeAndWait
        // until the paint has run.
        if (SwingUtilities.isEventDispatchThread()) {
            paintImmediately(0, 0, getWidth(), getHeight());
        } else {
            try {
                SwingUtilities.invokeAndWait(repainter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void takeSnapshotToClipboard() {
        viewChangeLock.lock();
        try {
            // The clipboard receives the snapshot image plus a viewmark text made from the region
            // GUID and the current view centre.
            Image im = takeSnapshot();
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                new ImageSelection(im, new Viewmark("viewmark", region.getGUID(), view.getCenterX()
                    , view.getCenterY()).toString()), null);
            im.getGraphics().dispose();
            im.flush();
        } finally {
            viewChangeLock.unlock();
        }
    }

    public Image takeSnapshot() {
        viewChangeLock.lock();
        try {
            // The image has the pane's size and the default screen's compatible format. Painting
            // under the view lock stops the view from changing halfway through.
            BufferedImage bi = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration().createCompatibleImage(getWidth(), getHeight());
            Graphics2D g2 = bi.createGraphics();
            paint(g2);
            g2.dispose();
            return bi;
        } finally {
            viewChangeLock.unlock();
        }
    }

    private void paintDirtyRegions() {
        // Nothing to do when nothing is dirty or no region is set.
        if (!isDirty() || region == null) {
            return;
        }
        ArrayList<View> rdirtyRegions;
        AffineTransform rposTrans, rinvPosTrans;
        RectangularView rview;
        double rrotation, rscale;
        viewChangeLock.lock();
        try {
            // The dirty list is taken and cleared atomically. Regions added from now on go into
            // the next pass.
            synchronized (dirtyRegions) {
                rdirtyRegions = (ArrayList) dirtyRegions.clone();
                dirtyRegions.clear();
            }
            AffineTransform pos = getPositionTransform();
            AffineTransform inv = null;
            try {
                if (pos != null) {
                    inv = pos.createInverse();
                }
            } catch (NoninvertibleTransformException e) {
                e.printStackTrace();
            }
            // Without a usable transform this pass ends; the regions it took have already been
            // removed from the list.
            if (pos == null || inv == null) {
                return;
            }
            // Copies of the transforms, view, rotation and scale give the rest of the pass a
            // consistent picture while other threads keep changing the view after the lock is
            // released.
            rposTrans = new AffineTransform(getPositionTransform());
            rinvPosTrans = new AffineTransform(getInversePositionTransform());
            rview = new RectangularView(view);
            rrotation = getRotation();
            rscale = getScaleInUPP();
        } finally {
            viewChangeLock.unlock();
        }
        // Check PAN_MARK, ALL_DIRTY, supplied view-transform-rotation with dirty regions
        RectangularView clean = null;
        RectangularView r1 = null, r2 = null;
        // Partial rendering is possible only when ALL_DIRTY is absent and something has been
        // rendered before.
        if (!rdirtyRegions.contains(ALL_DIRTY) && lastRenderedView != null) {
            // Check PAN_MARK regions
            if (rdirtyRegions.contains(PAN_MARK)) {
                while (rdirtyRegions.remove(PAN_MARK)) ; // Remove all pans from the list
                RectangularView testView = new RectangularView(rview);
                // Maps the new view through the last rendered transform. Its minimum corner,
                // rounded away from zero, is the pixel shift (x1, y1) of the content.
                testView.transform(lastPosTransform);
                testView.round();
                int x1, y1;
                if (testView.getMinimumX() >= 0) {
                    x1 = (int) Math.ceil(testView.getMinimumX());
                } else {
                    x1 = (int) Math.floor(testView.getMinimumX());
                }
                if (testView.getMinimumY() >= 0) {
                    y1 = (int) Math.ceil(testView.getMinimumY());
                } else {
                    y1 = (int) Math.floor(testView.getMinimumY());
                }
                // Each exposed strip gets 8 extra pixels. Example: x1 = -20 gives a strip at the
                // left edge 28 px wide and full height; x1 = +20 gives the same width at the right
                // edge.
                int expand = 8;
                if (x1 < 0) {
                    r1 = new RectangularView(0, 0, -x1 + expand, getHeight());
                } else if (x1 > 0) {
                    r1 = new RectangularView(getWidth() - x1 - expand, 0, x1 + expand, getHeight());
                }
                if (y1 < 0) {
                    r2 = new RectangularView(0, 0, getWidth(), -y1 + expand);
                } else if (y1 > 0) {
                    r2 = new RectangularView(0, getHeight() - y1 - expand, getWidth(), y1 + expand);
                }
                if (r1 != null) {
                    // The strips are turned back into world rectangles and queued with the other
                    // dirty regions.
                    r1.transform(rinvPosTrans);
                    rdirtyRegions.add(r1);
                }
                if (r2 != null) {
                    r2.transform(rinvPosTrans);
                    rdirtyRegions.add(r2);
                }
            }
            // Calculate the clean area if the scale is unchanged
            if (lastRenderedView != null && lastScale == rscale) {
                clean = lastRenderedView;
                RectangularView dirty;
                for (int i = 0; i < rdirtyRegions.size() && clean != null; i++) {
                    dirty = (RectangularView) rdirtyRegions.get(i);
                    if (dirty.contains(clean) || dirty.contains(rview)) {
                        clean = null;
                    }
                }
            }
            if (clean != null) {
                double rminX = rview.getMinimumX();
                double rminY = rview.getMinimumY();
                double rmaxX = rview.getMaximumX();
                double rmaxY = rview.getMaximumY();
                for (int i = rdirtyRegions.size() - 1; i >= 0; i--) {
                    RectangularView rv = (RectangularView) rdirtyRegions.get(i);
                    // The pan strips pass unchanged. Regions outside the view are dropped, regions
                    // inside are kept, and regions that cross the edge are cut to the
                    // intersection.
                    if (r1 == rv || r2 == rv) { // pans, do nothing
                        continue;
                    } else if (!rview.intersects(rv)) { // completely out
                        rdirtyRegions.remove(i);
                        continue;
                    } else if (rview.contains(rv)) {    // completely contained
                        continue;
                    }
                    View intsect;
                    if (rotation == 0) {
                        double minX = Math.max(rminX, rv.getMinimumX());
                        double minY = Math.max(rminY, rv.getMinimumY());
                        intsect = new RectangularView(
                            minX
                            , minY
                            , Math.min(rmaxX, rv.getMaximumX()) - minX
                            , Math.min(rmaxY, rv.getMaximumY()) - minY);
                    } else {
                        // With a rotated view the intersection is taken through Area, and its
                        // bounding box is used.
                        Area a = new Area(rview);
                        a.intersect(new Area(rv));
                        intsect = new RectangularView(a.getBounds2D());
                    }
                    // Intersections thinner than half a screen point (scale/2 world units) are
                    // dropped.
                    if (intsect.getWidth() <= scale / 2 || intsect.getHeight() <= scale / 2) {
                        rdirtyRegions.remove(i);
                        continue;
                    }
                    rdirtyRegions.set(i, intsect);
                }
            } else {
                clean = null;
                // If nothing can be reused, the whole current view is the only dirty region.
                rdirtyRegions.clear();
                rdirtyRegions.add(rview);
            }
        } else {
            clean = null;
            rdirtyRegions.clear();
            rdirtyRegions.add(rview);
        }
        if (rdirtyRegions.size() > 0) {
            if (components != null) {
                // Every layered component gets the same snapshot. The loop runs from the last
                // child to the first.
                for (int i = components.length - 1; i >= 0; i--) {
                    Component c = components[i];
                    if (c instanceof LayeredComponent) {
                        ((LayeredComponent) c).dirtyMapRepainting(rdirtyRegions, clean, rposTrans, rinvPosTrans, rview, rrotation, rscale);
                    }
                }
            }
            // These become the baseline for the next pass's pan and clean-area checks.
            lastRenderedView = rview;
            lastPosTransform = rposTrans;
            lastScale = rscale;
            lastRotation = rrotation;
            // A view-changed event fires once after the first real render, so view listeners hear
            // about a view that is actually on screen.
            if (firstRendering) {
                firstRendering = false;
                view.fireViewChangedEvent();
            }
            // On the event thread the pane paints now; from the rendering thread a repaint is only
            // queued.
            if (SwingUtilities.isEventDispatchThread()) {
                paintImmediately(0, 0, getWidth(), getHeight());
            } else {
                repaint();
            }
        }
    }

    /**
     * Paints the whole pane synchronously; repaintAllImmediately runs it through invokeAndWait.
     */
    private Runnable repainter = new Runnable() {
        public void run() {
            paintImmediately(0, 0, getWidth(), getHeight());
        }
    };

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // SHAPE FUNCTIONS
    // ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Add a shape to the list of shapes drawn on this view.
     *
     * @param shape the shape to be added
     */
    public void addEditShape(EditShape shape) {
        // The list is created on first use. Adding a shape already in the list does nothing, with
        // no event and no repaint.
        if (selectionShapes == null) {
            selectionShapes = new ArrayList<EditShape>();
        }
        if (!selectionShapes.contains(shape)) {
            selectionShapes.add(shape);
            // The shared listener keeps selection and editing exclusive across shapes and repaints
            // on change.
            shape.addShapeListener(selectionShapeListener);
            fireMapBoardSelectionShapeAddedEvent(shape);
            repaint();
        }
    }

    /**
     * Add a shape to the list of shapes drawn on this view.
     *
     * @param shape the shape to be added
     */
    public void addSelectionShape(EditShape shape) {
        addEditShape(shape);
    }

    /**
     * Removes a shape from the list of shapes drawn on this view (if it currently exists).
     *
     * @param shape the shape to be removed
     */
    public void removeEditShape(EditShape shape) {
        // The removed event and the repaint happen whether or not the shape was in the list.
        if (selectionShapes != null) {
            selectionShapes.remove(shape);
        }
        fireMapBoardSelectionShapeRemovedEvent(shape);
        repaint();
    }

    /**
     * Removes a shape from the list of shapes drawn on this view (if it currently exists).
     *
     * @param shape the shape to be removed
     */
    public void removeSelectionShape(EditShape shape) {
        removeEditShape(shape);
    }

    /**
     * Removes all shapes drawn on this view.
     */
    public void removeEditShapes() {
        if (selectionShapes != null) {
            // Walks backward because each removal shrinks the list.
            for (int i = selectionShapes.size() - 1; i >= 0; i--) {
                removeEditShape(selectionShapes.get(i));
            }
        }
    }

    /**
     * Removes all view shapes drawn on this view.
     */
    public void removeSelectionShapes() {
        removeEditShapes();
    }

    /**
     * Returns the list of shapes drawn on this view. May be null.
     */
    public ArrayList<EditShape> getEditShapes() {
        // Returns a shallow copy, so callers can iterate while shapes are added or removed. The
        // shapes themselves are shared.
        if (selectionShapes == null) {
            return null;
        } else {
            return (ArrayList<EditShape>) selectionShapes.clone();
        }
    }

    /**
     * Returns the list of shapes drawn on this view. May be null.
     */
    public ArrayList<EditShape> getSelectionShapes() {
        return getEditShapes();
    }

    public void clearEditShapeSelection() {
        if (selectionShapes != null) {
            for (EditShape v : selectionShapes) {
                if (v.isSelected()) {
                    v.setSelected(false);
                }
            }
        }
    }

    public void clearSelectionShapeSelection() {
        clearEditShapeSelection();
    }

    public void bringToFront(EditShape shape) {
        if (selectionShapes != null) {
            // The end of the list is the front, so the shape is moved there. A shape that is not
            // in the list is ignored.
            if (selectionShapes.remove(shape)) {
                selectionShapes.add(shape);
                repaint();
            }
        }
    }

    public void sendToBack(EditShape shape) {
        if (selectionShapes != null) {
            if (selectionShapes.remove(shape)) {
                // Index 0 is the back of the drawing order.
                selectionShapes.add(0, shape);
                repaint();
            }
        }
    }

    private ArrayList<EditShape> selectionShapes;
    /**
     * Keeps one shape selected and one shape editing at a time, and repaints within 10 ms of any
     * shape change.
     */
    private ShapeListener selectionShapeListener = new ShapeAdapter() {

        // Reentry guards: deselecting or un-editing the other shapes fires this same listener
        // again.
        private boolean selectionLock = false, editLock = false;

        public void shapeMoved(ShapeEvent e) {
            repaint(10);
        }

        public void shapeChanged(ShapeEvent e) {
            repaint(10);
        }

        public void shapeDiscarded(ShapeEvent e, boolean removeAll) {
            // Removes the discarded shape, and with removeAll also discards every other selected
            // one.
            removeEditShape((EditShape) e.getSource());
            if (removeAll && selectionShapes.size() > 0) {
                // Starts at size and bounds-checks each index, because each discard fires this
                // handler again and shrinks the list.
                for (int i = selectionShapes.size(); i >= 0; i--) {
                    if (i < selectionShapes.size()) {
                        if (selectionShapes.get(i).isSelected()) {
                            selectionShapes.get(i).discard();
                        }
                    }
                }
            }
            repaint(10);
        }

        public void shapeEnabledChanged(ShapeEvent e) {
            repaint(10);
        }

        public void shapeSelectionChanged(ShapeEvent e) {
            if (selectionLock) {
                return;
            }
            if (selectionShapes != null) {
                EditShape changedShape = (EditShape) e.getSource();
                // Without Ctrl, every other shape is deselected. If the changed shape is itself
                // now selected, the view is deselected as well.
                if ((e.getModifiers() & MouseEvent.CTRL_MASK) == 0) {
                    selectionLock = true;
                    EditShape es;
                    for (int i = selectionShapes.size() - 1; i > -1; i--) {
                        es = selectionShapes.get(i);
                        if (es != changedShape) {
                            es.setSelected(false);
                        } else if (es.isSelected()) {
                            setViewSelected(false);
                        }
                    }
                }
                // A newly selected shape moves to the end of the list, i.e. to the front.
                if (changedShape.isSelected()) {
                    selectionShapes.remove(e.getSource());
                    selectionShapes.add((EditShape) e.getSource());
                }
                selectionLock = false;
            }
            repaint(10);
        }

        public void shapeEditingChanged(ShapeEvent e) {
            if (editLock) {
                return;
            }
            if (selectionShapes != null) {
                editLock = true;
                EditShape es;
                // Every shape other than the source leaves editing mode, so only one shape is
                // edited at a time.
                for (int i = selectionShapes.size() - 1; i > -1; i--) {
                    es = selectionShapes.get(i);
                    if (es != e.getSource()) {
                        es.clearEditingMode();
                    }
                }
                editLock = false;
            }
            repaint(10);
        }
    };

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // END SHAPE FUNCTIONS
    // ///////////////////////////////////////////////////////////////////////////////////////////

    public void update(Graphics g) {
        // Do nothing
    }

    /**
     * The rendering thread waits until paint has run at least once.
     */
    private boolean paintCalled;
    private boolean firstRenderNotify;
    /**
     * Growable array; plCount is the number of used slots.
     */
    private PaintListener[] paintListeners;
    private int plCount = 0;

    public void paint(Graphics g) {
        if (!paintCalled) {
            paintCalled = true;
        }
        // If any, start paint listeners
        if (plCount > 0) {
            for (int i = 0; i < plCount; i++) {
                paintListeners[i].paintStarted(this, (Graphics2D) g, getPositionTransform()
                    , getInversePositionTransform());
            }
        }
        // A rendering thread that died is replaced here, during painting.
        if (renderingThread == null || !renderingThread.isAlive()) {
            if (renderingThread != null && !renderingThread.isAlive()) {
                System.err.println(renderingThread.getName() + " is NOT alive! "
                    + "Recreating rendering thread.");
            }
            createRenderingThread();
        }
        // Paints the layered children, i.e. the map layers, labels, auxiliary shapes and info
        // panes.
        super.paint(g);
        // Paint locate timer if it is running
        if (locateTimer != null && locateTimer.isRunning()) {
            locateTimer.paintCurrentStep(g);
        }
        // Paint fly distance timer if it is running
        if (flightDistanceIndication && flyDistanceTimer != null && flyDistanceTimer.isRunning()) {
            flyDistanceTimer.paintCurrentStep(g);
        }
        if (flightAnimation.flight && flightAnimation.flightClickPoint != null) {
            // The flight icon is drawn with its corner 18 pixels up and left of the click point.
            FlightAnimation.flightIcon.paintIcon(this, g, flightAnimation.flightClickPoint.x - 18,
                flightAnimation.flightClickPoint.y - 18);
        }
        // If any, notify paint listeners that painting ended
        if (plCount > 0) {
            Graphics2D lg2;
            for (int i = 0; i < plCount; i++) {
                lg2 = (Graphics2D) g.create();
                paintListeners[i].paintEnded(this, lg2, getPositionTransform(), getInversePositionTransform());
                lg2.dispose();
            }
        }
        // Indicate to the rendering thread that it may continue rendering
        if (renderingThread.renderCondition() && firstRenderNotify) {
            firstRenderNotify = false;
            synchronized (renderingThread) {
                renderingThread.notify();
            }
        }
    }

    /**
     * Adds a {@link PaintListener}. Listeners already added are ignored.
     */
    public synchronized void addPaintListener(PaintListener pl) {
        if (paintListeners == null) {
            paintListeners = new PaintListener[10];
        }
        // Duplicates are detected by identity over the whole array.
        for (int i = paintListeners.length - 1; i > -1; i--) {
            if (paintListeners[i] == pl) {
                return;
            }
        }
        // Full arrays grow by 10 slots.
        if (plCount == paintListeners.length) {
            PaintListener[] tmp = new PaintListener[paintListeners.length + 10];
            System.arraycopy(paintListeners, 0, tmp, 0, paintListeners.length);
            paintListeners = tmp;
        }
        paintListeners[plCount++] = pl;
    }

    /**
     * Removes a {@link PaintListener}.
     */
    public synchronized void removePaintListener(PaintListener pl) {
        if (paintListeners == null) {
            return;
        }
        for (int i = paintListeners.length - 1; i > -1; i--) {
            if (paintListeners[i] == pl) {
                // Shifts the rest of the array left over the removed slot.
                System.arraycopy(paintListeners, i + 1, paintListeners, i, paintListeners.length - i - 1);
                plCount--;
            }
        }
    }

    /**
     * Disposes the resources used by the layered components of this drawing pane.
     */
    public void disposeResources() {
        int c = components == null ? 0 : components.length;
        LayeredComponent lc;
        // Only LayeredComponent children have resources to release.
        for (int i = c - 1; i > -1; i--) {
            if (components[i] instanceof LayeredComponent) {
                lc = (LayeredComponent) components[i];
                lc.disposeResources();
            }
        }
    }

    public void locateGeographicFeature(GeographicFeature gf, ActionListener al) {
        // getPointInScreen returns world coordinates despite its name; locate turns them into
        // pixels.
        Point2D p = getPointInScreen(gf);
        locate(p.getX(), p.getY(), al);
    }

    /**
     * Indicates the given geographic coordinates on the map by displaying a visual effect. The view will keep the
     * same scale.
     */
    public void locate(double x, double y, ActionListener al) {
        Point2D.Double p = new Point2D.Double(x, y);
        // The world point is mapped to a pixel, and the effect is started there with the pane
        // size.
        getPositionTransform().transform(p, p);
        if (locateTimer == null) {
            locateTimer = new LocateTimer(this);
        }
        locateTimer.start((int) p.x, (int) p.y, getWidth(), getHeight());
        // The listener is called as soon as the effect starts, not when it ends.
        if (al != null) {
            al.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "actionPerformed"));
        }
    }

    public void popString(String m, ActionListener al) {
        // When the indication is turned off, nothing is shown and the listener is not called.
        if (!flightDistanceIndication) {
            return;
        }
        if (flyDistanceTimer == null) {
            flyDistanceTimer = new PopStringTimer(this);
        }
        flyDistanceTimer.setString(m);
        flyDistanceTimer.start(getWidth(), getHeight(), al);
    }

    private LocateTimer locateTimer;
    private PopStringTimer flyDistanceTimer;
    /**
     * When set, zoom, pan and rotate return at once. zoomImpl, panImpl and setRotation are not
     * gated.
     */
    boolean blockMotion = false;

    public Point2D getPointInScreen(GeographicFeature gf) {
        // Double.MAX_VALUE in both coordinates is returned for a feature with no points, or of a
        // type not handled below.
        Point2D.Double p = new Point2D.Double(Double.MAX_VALUE, Double.MAX_VALUE);
        if (gf instanceof gr.cydetro.map.model.geofeature.Point) {
            // For a point feature, the centre of its bounds.
            p.setLocation(gf.getBoundsMinX() + gf.getBoundsWidth() / 2, gf.getBoundsMinY()
                + gf.getBoundsHeight() / 2);
        } else if (gf instanceof IPolyLine) {
            double cx = view.getCenterX();
            double cy = view.getCenterY();
            IPolyLine pl = (IPolyLine) gf;
            double dist = Double.MAX_VALUE;
            int idx = -1;
            double d;
            // Samples every third vertex from the last one backwards and keeps the visible vertex
            // nearest the view centre. Lines of fewer than 3 points test every vertex.
            int step = 3;
            if (pl.getNumberOfPoints() < 3) {
                step = 1; // Check every point of short lines
            }
            for (int i = pl.getNumberOfPoints() - 1; i >= 0; i -= step) {
                if (view.contains(pl.getPointX(i), pl.getPointY(i))) {
                    d = Point2D.distanceSq(cx, cy, pl.getPointX(i), pl.getPointY(i));
                    if (d < dist) {
                        dist = d;
                        idx = i;
                    }
                }
            }
            if (idx != -1) {
                p.setLocation(pl.getPointX(idx), pl.getPointY(idx));
            } else if (pl.getNumberOfPoints() > 0) {
                p.setLocation(pl.getPointX(0), pl.getPointY(0));
            } else {
                p.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
            }
        } else if (gf instanceof Polygon) {
            Polygon pn = (Polygon) gf;
            ArrayList<SinglePolygon> parts = new ArrayList<SinglePolygon>();
            for (int i = 0; i < pn.getNumberOfParts(); i++) {
                parts.add((SinglePolygon) pn.getPart(i));
            }
            if (parts.size() > 1) {
                // Parts are sorted by bounding-box area, and the loop below visits them from the
                // largest.
                Collections.sort(parts, new Comparator<GeographicFeature>() {
                    public int compare(GeographicFeature o1, GeographicFeature o2) {
                        double a1 = o1.getBoundsWidth() * o1.getBoundsHeight();
                        double a2 = o2.getBoundsWidth() * o2.getBoundsHeight();
                        if (a1 < a2) {
                            return -1;
                        } else if (a1 > a2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
            double cx = view.getCenterX();
            double cy = view.getCenterY();
            // Find a visible point inside a part, starting with the largest parts:
            // mean center, then center of the visible bounds, then center of the bounds
            Point2D.Double mc = new Point2D.Double();
            for (int i = parts.size() - 1; i >= 0 && p.x == Double.MAX_VALUE; i--) {
                SinglePolygon sp = parts.get(i);
                // For each part, three candidates are tried in turn: its mean centre, the centre
                // of its bounds clipped to the view, and the centre of its bounds. A candidate
                // counts only if it is visible and inside the part.
                sp.getMeanCenter(sp.getNumberOfPoints() / 6, mc);     // skip more points
                if (view.contains(mc) && sp.contains(mc)) {
                    p.x = mc.x;
                    p.y = mc.y;
                    break;
                }
                Area a = new Area(sp.getBounds2D());
                a.intersect(new Area(view.getBounds2D()));
                Rectangle2D r = a.getBounds2D();
                double spcx = r.getCenterX(), spcy = r.getCenterY();
                if (view.contains(spcx, spcy) && sp.contains(spcx, spcy)) {
                    p.x = spcx;
                    p.y = spcy;
                    break;
                }
                spcx = sp.getBoundsMinX() + sp.getBoundsWidth() / 2;
                spcy = sp.getBoundsMinY() + sp.getBoundsHeight() / 2;
                if (view.contains(spcx, spcy) && sp.contains(spcx, spcy)) {
                    p.x = spcx;
                    p.y = spcy;
                    break;
                }
            }
            // Fallback: the visible vertex nearest the view centre, sampling every third vertex of
            // each part.
            if (p.x == Double.MAX_VALUE) {    // grab closest point to screen's center
                for (int i = parts.size() - 1; i >= 0 && p.x == Double.MAX_VALUE; i--) {
                    SinglePolygon sp = parts.get(i);
                    double dist = Double.MAX_VALUE;
                    double d;
                    int idx = -1;
                    for (int j = sp.getNumberOfPoints() - 1; j >= 0; j -= 3) {
                        if (view.contains(sp.getPointX(j), sp.getPointY(j))) {
                            d = Point2D.distanceSq(cx, cy, sp.getPointX(j), sp.getPointY(j));
                            if (d < dist) {
                                dist = d;
                                idx = j;
                            }
                        }
                    }
                    if (idx != -1) {
                        p.setLocation(sp.getPointX(idx), sp.getPointY(idx));
                        break;
                    }
                }
            }
            // Last resort: the polygon's first vertex, or the sentinel if it has no points.
            if (p.x == Double.MAX_VALUE) {
                if (pn.getNumberOfPoints() > 0) {
                    p.setLocation(pn.getPointX(0), pn.getPointY(0));
                } else {
                    p.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
                }
            }
        }
        return p;
    }

    /**
     * Synchronized, so two callers cannot start two threads at once. The previous thread is told
     * to finish before its replacement starts.
     */
    private synchronized void createRenderingThread() {
        if (renderingThread != null) {
            renderingThread.finish();
        }
        renderingThread = new RenderingThread2D();
        renderingThread.start();
    }

    /**
     * An uncaught error in a rendering thread replaces the thread, so rendering keeps going.
     */
    private ThreadGroup renderingThreadGroup = new ThreadGroup("MapBoard Rendering Thread Group") {
        public void uncaughtException(Thread t, Throwable e) {
            // For OutOfMemoryError, the memory in use is logged, MapBoard's out-of-memory
            // listeners are fired and everything is marked dirty for a full redraw.
            if (e instanceof OutOfMemoryError) {
                Throwable thr = new Throwable(
                    "OutOfMemoryError caught by MapBoard and caused listener firing. Used mem is "
                        + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()), e);
                thr.fillInStackTrace().printStackTrace();
                try {
                    mapBoard.fireOutOfMemoryListeners();
                } catch (Exception ex) {
                    System.err.println(
                        getName() + " handled an uncaught exception. A new rendering thread has been created."
                            + " Stack trace cannot be printed.");
                }
                createRenderingThread();
                addAllDirtyRegion();
            } else {
                try {
                    System.err.println(
                        getName() + " handled an uncaught by thread " + t.getName() + " exception. "
                            + "A new rendering thread has been created. Exception is:");
                    e.printStackTrace();
                } catch (Exception ex) {
                    System.err.println(
                        getName() + " handled an uncaught exception. A new rendering thread has been created."
                            + " Stack trace cannot be printed.");
                }
                createRenderingThread();
            }
        }
    };

    public RenderingThread2D renderingThread;

    private class RenderingThread2D extends RenderingThread {

        private RenderingThread2D() {
            // R_ID is static, so thread names are numbered across every DrawPane.
            super(renderingThreadGroup, "MapBoard Rendering " + R_ID++);
        }

        public int render() {
            // Each pass renders the dirty regions and then announces that rendering finished.
            paintDirtyRegions();
            fireRenderFinished();
            return -1;
        }

        public boolean waitCondition() {
            // The thread waits until paint has run, a transform exists and something is dirty;
            // renderCondition is the exact opposite.
            if (paintCalled && getPositionTransform() != null && isDirty()) {
                return false;
            } else {
                return true;
            }
        }

        public boolean renderCondition() {
            if (paintCalled && getPositionTransform() != null && isDirty()) {
                return true;
            } else {
                return false;
            }
        }

        public int getIdealTime() {
            return 20;
        }
    }

    private static int R_ID = 0;

    public boolean isAnimating() {
        if (renderingThread == null) {
            return false;
        }
        Animation an = renderingThread.getAnimation();
        // Flight mode and finished animations are not counted, so addDirtyRegion still wakes the
        // thread for them.
        if (an == flightAnimation || an == null || !an.hasNextStep()) {
            return false;
        } else {
            return true;
        }
    }

    public void setAnimation(Animation animation) {
        renderingThread.setAnimation(animation);
    }

    public Animation getAnimation() {
        return renderingThread.getAnimation();
    }

    public ClipViewHandler getClipViewHandler() {
        // Delegates to the renderer for the current region, so a renderer must be set first.
        return renderer.getClipViewHandler(region);
    }

    public Renderer2D getRenderer() {
        return renderer;
    }

    public RenderingThread getRenderingThread() {
        return renderingThread;
    }

    public void setRenderer(Renderer2D renderer) {
        if (renderer == null) {
            throw new IllegalArgumentException("The 2D renderer cannot be set to null");
        }
        // The area-change listener moves from the old renderer to the new one, so changes are
        // reported by one renderer only.
        if (this.renderer != null) {
            this.renderer.removeAreaChangeListener(areaChangeListener);
        }
        this.renderer = renderer;
        this.renderer.setBackground(getBackground());
        this.renderer.addAreaChangeListener(areaChangeListener);
        repaintAll();
    }

    public boolean isHighQualityRendering() {
        return highQualityRendering;
    }

    public void setHighQualityRendering(boolean highQualityRendering) {
        // Triggers a full redraw only when the value actually changes.
        if (highQualityRendering != this.highQualityRendering) {
            this.highQualityRendering = highQualityRendering;
            addAllDirtyRegion();
        }
    }

    public RenderingHints getRenderingHints() {
        // The high-quality hints are used only when both highQualityRendering and
        // highQualityRenderingEnabled are true.
        return highQualityRendering ? getHighQualityRenderingHints() : lowQRenderingHints;
    }

    public RenderingHints getHighQualityRenderingHints() {
        return highQualityRenderingEnabled ?
            highQRenderingHints : lowQRenderingHints;
    }

    public void setHighQualityRenderingEnabled(boolean enable) {
        if (enable != this.highQualityRenderingEnabled) {
            this.highQualityRenderingEnabled = enable;
            // A redraw is needed only if high quality was in use.
            if (highQualityRendering) {
                addAllDirtyRegion();
            }
        }
    }

    public boolean isHighQualityRenderingEnabled() {
        return highQualityRenderingEnabled;
    }

    public RenderingHints getLowQualityRenderingHints() {
        return lowQRenderingHints;
    }

    protected RenderingHints getEmptyRenderingHints() {
        return noRenderingHints;
    }

    private Renderer2D renderer;
    /**
     * Features are looked up only in layers whose projection matches this one, or in layers
     * without a projection when this is null.
     */
    private Projection projection;
    private boolean highQualityRendering, highQualityRenderingEnabled;
    private RenderingHints highQRenderingHints, lowQRenderingHints, noRenderingHints;
    private boolean zoomGesture2D, rotateGesture2D;
    private Layer activeUserLayer;

    public Layer getActiveUserLayer() {
        return activeUserLayer;
    }

    public void setActiveUserLayer(Layer activeUserLayer) {
        // Only user-defined layers are accepted; null clears the active layer.
        if (activeUserLayer != null && !activeUserLayer.isUserDefinedLayer()) {
            throw new IllegalArgumentException("Only a user defined layer can be set as active user layer, not "
                + activeUserLayer);
        }
        if (this.activeUserLayer != activeUserLayer) {
            // The old layer leaves editing mode and the new one enters it. Action event 4 is fired
            // only on an actual change.
            if (this.activeUserLayer != null) {
                this.activeUserLayer.setEditing(false);
            }
            this.activeUserLayer = activeUserLayer;
            if (activeUserLayer != null) {
                activeUserLayer.setEditing(true);
            }
            fireMapBoardActionEvent(new MapBoardActionEvent(mapBoard, 4, -1, -1));
        }
    }

    public void displayMessage(Message message) {
        mapBoard.displayMessage(message);
    }

    public void invalidateMessage(Message message) {
        mapBoard.invalidateMessage(message);
    }

    protected void setRegion(Region region) {
        // The last-render state is cleared, so the first render of the new region is a full one.
        lastRenderedView = null;
        lastPosTransform = null;
        activeUserLayer = null;
        if (this.region != null) {
            // Listeners are removed from every layer of the old region. Animation, timers and
            // flight mode are stopped before the switch.
            for (int i = this.region.getLayerCount() - 1; i > -1; i--) {
                this.region.getLayer(i).getSelectionModel().removeCollectionListener(layerSelectionListener);
                this.region.getLayer(i).getHighlightModel().removeCollectionListener(layerHighlightListener);
                this.region.getLayer(i).removeLayerListener(layerListener);
            }
            this.region.removeRegionListener(regionListener);
            renderingThread.setAnimation(null);
            if (flyDistanceTimer != null) {
                flyDistanceTimer.stop();
            }
            if (locateTimer != null) {
                locateTimer.stop();
            }
            setFlightMode(false, null);
        }
        // The layer and label panes are emptied. The other two getters ensure the auxiliary and
        // info panes exist, since they are created lazily.
        getLayersPane().clearAll();
        getLabelsPane().clearAll();
        getAuxiliaryShapesPane();
        getInfoPane();
        this.region = region;
        if (region != null) {
            // Selection, highlight and layer listeners are attached to every layer of the new
            // region.
            for (int i = region.getLayerCount() - 1; i > -1; i--) {
                region.getLayer(i).getSelectionModel().addCollectionListener(layerSelectionListener);
                region.getLayer(i).getHighlightModel().addCollectionListener(layerHighlightListener);
                region.getLayer(i).addLayerListener(layerListener);
            }
            region.addRegionListener(regionListener);
        }
        if (region == null) {
            setActiveUserLayer(null);
            // Without a region, the view collapses to an empty rectangle.
            view.setView(0, 0, 0, 0);
        } else if (activeUserLayer != null) {
            if (region.getLayer(activeUserLayer.getGUID()) != activeUserLayer) {
                setActiveUserLayer(null);
            }
            Rectangle2D r = region.getBounds();
            view.setView(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        }
        // The first region creates the renderer through setRenderer, which also attaches the
        // area-change listener. Later regions only update the renderer's map and region.
        if (renderer == null) {
            setRenderer(new Renderer2D(mapBoard.getMap()));
            if (region != null) {
                renderer.setRegion(region.getGUID());
            }
        } else {
            renderer.setMap(mapBoard.getMap());
            if (region != null) {
                renderer.setRegion(region.getGUID());
            }
        }
        // The new region is shown in full, then action event 5 is fired.
        zoomToFullExtend();
        fireMapBoardActionEvent(new MapBoardActionEvent(mapBoard, 5, -1, -1));
        repaint();
    }

    public AuxiliaryShapes getAuxiliaryShapesPane() {
        // Created on first request, added at its z-order layer and sized to the pane. The other
        // pane getters follow the same pattern.
        if (auxiliary == null) {
            auxiliary = new AuxiliaryShapes(this);
            add(auxiliary, new Integer(auxiliary.getZOrder()));
            auxiliary.setBounds(0, 0, getWidth(), getHeight());
        }
        return auxiliary;
    }

    public MapLayers getLayersPane() {
        if (layers == null) {
            layers = new MapLayers(this);
            add(layers, new Integer(layers.getZOrder()));
            layers.setBounds(0, 0, getWidth(), getHeight());
        }
        return layers;
    }

    public MapLabels getLabelsPane() {
        if (labels == null) {
            labels = new MapLabels(this);
            add(labels, new Integer(labels.getZOrder()));
            labels.setBounds(0, 0, getWidth(), getHeight());
        }
        return labels;
    }

    public InfoPanel getInfoPane() {
        if (info == null) {
            info = new InfoPanel(this);
            add(info, new Integer(info.getZOrder()));
            info.setBounds(0, 0, getWidth(), getHeight());
        }
        return info;
    }

    public void addLayeredComponent(LayeredComponent lc) {
        // Same layering and full-size bounds as add uses for layered components.
        add((Component) lc, new Integer(lc.getZOrder()));
        ((Component) lc).setBounds(0, 0, getWidth(), getHeight());
    }

    public GeographicFeature[] getGeographicFeaturesAt(double x, double y) {
        // Returns at most one feature per layer.
        return getGeographicFeaturesAt(x, y, false, false);
    }

    public GeographicFeature[] getAllGeographicFeaturesAt(double x, double y) {
        // Returns every feature inside the tolerance box of each layer.
        return getGeographicFeaturesAt(x, y, false, true);
    }

    public GeographicFeature[] getGeographicFeaturesAt(double x, double y, boolean onlyWithLabel) {
        return getGeographicFeaturesAt(x, y, onlyWithLabel, false);
    }

    public GeographicFeature[] getAllGeographicFeaturesAt(double x, double y, boolean onlyWithLabel) {
        return getGeographicFeaturesAt(x, y, onlyWithLabel, true);
    }

    private GeographicFeature[] getGeographicFeaturesAt(double x, double y, boolean onlyWithLabel, boolean all) {
        // Returns null without a region.
        if (region == null) {
            return null;
        }
        double toleranceX, toleranceY;
        if (mapBoard.lock_ZOOM_X_AXIS || mapBoard.lock_ZOOM_Y_AXIS) {
            AffineTransform transform = getPositionTransform();
            Point2D.Double p = new Point2D.Double(0, 0);
            transform.transform(p, p);
            p.setLocation(getWidth(), getHeight());
            transform.transform(p, p);
            if (mapBoard.lock_ZOOM_X_AXIS) {
                // With the x axis locked, the x tolerance is 5 pixels' worth of the region width,
                // because the x scale then comes from the region's extent and not from scale.
                toleranceX = 5 * region.getBounds().getWidth() / getWidth();
                toleranceY = 5 * scale;
            } else {
                toleranceX = 5 * scale;
                toleranceY = 5 * region.getBounds().getHeight() / getHeight();
            }
        } else {
            // The tolerance is 5 screen points in world units. Example: at 2 UPP, 10 units.
            toleranceX = 5 * scale;
            toleranceY = -1;
        }
        Layer[] layers = region.getLayersOrdered();
        ArrayList<GeographicFeature> a = new ArrayList<GeographicFeature>();
        ClipView clipView = getClipViewHandler().getDefaultClipView();
        Layer layer, l1;
        // For every layer
        for (int i = layers.length - 1; i > -1; i--) {
            layer = layers[i];
            // Get the DB link, it should not be null in case we want labels
            if ((projection == null && layer.getProjection() == null) || (projection != null
                && projection.equals(layer.getProjection()))) {
                LayerDatabaseLink dblink = layer.getDatabaseLink();
                // Layers must be visible at this scale and in the default clip view. With
                // onlyWithLabel, they also need a label field, or a tip field on a layer whose
                // type has bit 0 set.
                if ((!onlyWithLabel || (dblink != null && (dblink.getLabelField() != null ||
                    ((layer.getType() & 1) != 0 && dblink.getTipField() != null))))
                    && layer.isVisibleInScale(scale) && clipView.getViewingParameters(layer).isVisible()) {
                    if (layer instanceof MultipleRepresentationLayer) {
                        // Picks the representation for this scale. The lookup scale is capped at
                        // the layer's visible-from scale. Layers with no representation, or with a
                        // hidden one, are skipped.
                        double reqScale = scale;
                        l1 = ((MultipleRepresentationLayer) layer).getRepresentationByScale(scale, projection);
                        if (l1 == null) {
                            continue;   // Don't bother!
                        }
                        renderer.getRequester().getRequestPolicy(l1.getType(), projection).getRequestScale(scale);
                        if (reqScale > layer.getVisibleFromScale()) {
                            reqScale = layer.getVisibleFromScale();
                        }
                        layer = ((MultipleRepresentationLayer) layer).getRepresentationByScale(reqScale, projection);
                        if (layer == null) {
                            continue;
                        }
                        if (!clipView.getViewingParameters(layer).isVisible()) {
                            continue;
                        }
                    }
                    if (all) {
                        GeographicFeatureArray r = layer.getGeographicFeatures(
                            new RectangularView(x - toleranceX, y - toleranceY, 2 * toleranceX, 2 * toleranceY),
                            null);
                        if (r != null) {
                            for (int s = r.size(), j = 0; j < s; j++) {
                                a.add(r.getGeographicFeature(j));
                            }
                        }
                    } else {
                        GeographicFeature gf = layer.getGeographicFeatureAt(x, y, toleranceX, toleranceY);
                        if (gf != null) {
                            a.add(gf);
                        }
                    }
                }
            }
        }
        // Copies into an array, keeping the layer order.
        GeographicFeature[] ret = new GeographicFeature[a.size()];
        for (int i = 0; i < a.size(); i++) {
            ret[i] = a.get(i);
        }
        return ret;
    }

    private void propagate(MouseEvent e) {
        try {
            // Nothing is dispatched before a transform and a region exist.
            if (getPositionTransform() == null || region == null) {
                return;
            }
            int c = components == null ? 0 : components.length;
            MapBoardMouseEvent nme;

            boolean consumed = false;

            // MapBoard mouse listeners see the event first, in world coordinates. If any of them
            // consumes it, layered panes and tools never see it.
            if (mapBoardMouseListeners != null && mapBoardMouseListeners.size() > 0) {
                mreu.setLocation(e.getX(), e.getY());
                getInversePositionTransform().transform(mreu, mreu);
                nme = new MapBoardMouseEvent(e, mreu.getX(), mreu.getY(), 0);
                fireMapBoardMouseEvent(nme);
                consumed |= nme.isConsumed();
            }

            if (!consumed) {
                // Layered components are asked from last to first; the first one that returns true
                // ends the dispatch.
                for (int i = c - 1; i > -1; i--) {
                    if (components[i] instanceof LayeredComponent) {
                        if (((LayeredComponent) components[i]).mouseEvent(e, this)) {
                            return;
                        }
                    }
                }
                // Only events no one handled reach the toolbar's active tool.
                mapBoard.getToolBar().propagateMouseEvent(e);
            }
        } catch (Exception ex) {
            // Exceptions are printed with context and stop here, instead of propagating into the
            // AWT event thread.
            try {
                new Throwable("Draw pane caught and handled the following exception:", ex).printStackTrace();
            } catch (Exception ex1) {
                System.err.println("Draw pane caught and handled an exception but cannot print the stack trace.");
            }
        }
    }

    public void setTransferableString(String str) {
        transferableString = str;
    }

    public String getTransferableString() {
        return transferableString;
    }

    private String transferableString;
    /**
     * Copy-on-write lists: each fire loop iterates a snapshot, so listeners can add or remove
     * listeners while being notified.
     */
    private CopyOnWriteArrayList<MapBoardActionListener> mapBoardActionListeners =
        new CopyOnWriteArrayList<MapBoardActionListener>();
    private CopyOnWriteArrayList<MapBoardMouseListener> mapBoardMouseListeners =
        new CopyOnWriteArrayList<MapBoardMouseListener>();
    private CopyOnWriteArrayList<MapBoardSelectionShapeListener> mapBoardSelectionShapeListeners =
        new CopyOnWriteArrayList<MapBoardSelectionShapeListener>();
    private CopyOnWriteArrayList<ViewSelectionListener> mapBoardViewSelectionListeners =
        new CopyOnWriteArrayList<ViewSelectionListener>();

    // Region's listener
    private RegionListener regionListener = new RegionAdapter() {
        // Each new layer gets the same three listeners as the layers present when the region was
        // set.
        public void regionLayerAdded(RegionEvent event) {
            ((Layer) event.getNewValue()).getSelectionModel().addCollectionListener(layerSelectionListener);
            ((Layer) event.getNewValue()).getHighlightModel().addCollectionListener(layerHighlightListener);
            ((Layer) event.getNewValue()).addLayerListener(layerListener);
            repaintAll();
        }

        public void regionLayerRemoved(RegionEvent event) {
            // A removed active layer is cleared directly, without ending its editing mode or
            // firing the change event.
            if (activeUserLayer == event.getOldValue()) {
                activeUserLayer = null;
            }
            ((Layer) event.getOldValue()).getSelectionModel().removeCollectionListener(layerSelectionListener);
            ((Layer) event.getOldValue()).getHighlightModel().removeCollectionListener(layerHighlightListener);
            ((Layer) event.getOldValue()).removeLayerListener(layerListener);
            repaintAll();
        }
    };
    // Layers's local listeners
    private LayerListener layerListener = new LayerAdapter() {
        public void layerGeographicFeaturePropertiesChanged(LayerEvent event) {
            Object o = event.getNewValue();
            if (o != null && o instanceof GeographicFeature) {
                GeographicFeature gf = (GeographicFeature) o;
                // A feature change triggers a full redraw only when its bounds meet the view and
                // its layer is visible.
                if (view.intersects(gf.getBoundsMinX(), gf.getBoundsMinY()
                    , gf.getBoundsWidth(), gf.getBoundsHeight()) && getClipViewHandler().getDefaultClipView().getViewingParameters(gf.getLayer()).isVisible()) {
                    addAllDirtyRegion();
                    repaint();
                }
            }
        }

        public boolean layerGeographicFeatureRemoved(LayerEvent event) {
            Object o = event.getOldValue();
            if (o != null && o instanceof GeographicFeature) {
                GeographicFeature gf = (GeographicFeature) o;
                if (view.intersects(gf.getBoundsMinX(), gf.getBoundsMinY()
                    , gf.getBoundsWidth(), gf.getBoundsHeight()) && getClipViewHandler().getDefaultClipView().getViewingParameters(gf.getLayer()).isVisible()) {
                    addAllDirtyRegion();
                    repaint();
                }
            }
            return true;
        }

        public boolean layerGeographicFeatureReformed(GeographicFeature gf, Rectangle2D oldBounds, Rectangle2D newBounds) {
            if (getClipViewHandler().getDefaultClipView().getViewingParameters(
                gf.getLayer()).isVisible()) {
                // Bounds with no real extent (e.g. a point) get a 100-point square centred on
                // their origin. Example: at scale 2, a 200x200 unit square. Only the old and new
                // areas are marked, not the whole view.
                if (oldBounds.getWidth() < 1e-100 || oldBounds.getHeight() < 1e-100) {
                    addDirtyRegion(new RectangularView(oldBounds.getX() - scale * 50
                        , oldBounds.getY() - scale * 50, scale * 100, scale * 100));
                } else {
                    addDirtyRegion(new RectangularView(oldBounds));
                }
                if (newBounds.getWidth() < 1e-100 || newBounds.getHeight() < 1e-100) {
                    addDirtyRegion(new RectangularView(newBounds.getX() - scale * 50
                        , newBounds.getY() - scale * 50, scale * 100, scale * 100));
                } else {
                    addDirtyRegion(new RectangularView(newBounds));
                }
                repaint();
            }
            return true;
        }

        public void layerGeographicFeatureAdded(LayerEvent event) {
            Object o = event.getNewValue();
            if (o != null && o instanceof GeographicFeature) {
                GeographicFeature gf = (GeographicFeature) o;
                if (view.intersects(gf.getBoundsMinX(), gf.getBoundsMinY()
                    , gf.getBoundsWidth(), gf.getBoundsHeight()) && getClipViewHandler().getDefaultClipView().getViewingParameters(gf.getLayer()).isVisible()) {
                    addAllDirtyRegion();
                    repaint();
                }
            }
        }

        public boolean layerGeographicFeatureRepositioned(GeographicFeature gf, Rectangle2D oldBounds, Rectangle2D newBounds) {
            if (getClipViewHandler().getDefaultClipView().getViewingParameters(gf.getLayer()).isVisible()) {
                if (oldBounds.getWidth() < 1e-100 || oldBounds.getHeight() < 1e-100) {
                    addDirtyRegion(new RectangularView(oldBounds.getX() - scale * 50
                        , oldBounds.getY() - scale * 50, scale * 100, scale * 100));
                } else {
                    addDirtyRegion(new RectangularView(oldBounds));
                }
                if (newBounds.getWidth() < 1e-100 || newBounds.getHeight() < 1e-100) {
                    addDirtyRegion(new RectangularView(newBounds.getX() - scale * 50
                        , newBounds.getY() - scale * 50, scale * 100, scale * 100));
                } else {
                    addDirtyRegion(new RectangularView(newBounds));
                }
                repaint();
            }
            return true;
        }

        public void layerDatabaseLinkChanged(LayerEvent e) {
            addAllDirtyRegion();
        }

        public void layerEditingChanged(LayerEvent e) {
            // Forwards layer editing changes as action event 6, with the layer as the event's
            // object.
            fireMapBoardActionEvent(new MapBoardActionEvent(mapBoard
                , 6, e.getSource()));
        }

        public void layerDataUpdated(LayerEvent e) {
            // Batched updates are redrawn once, when the last part of the batch arrives.
            if (!e.hasMore()) {
                Layer l = (Layer) e.getSource();
                if (getClipViewHandler().getDefaultClipView().getViewingParameters(l).isVisible()) {
                    addAllDirtyRegion();
                    repaint();
                }
            }
        }
    };
    // Account for layers selection
    private CollectionListener layerSelectionListener = new CollectionListener() {
        public void collectionChanged(CollectionModel model) {
            addAllDirtyRegion();
            // The last item in the layer's selection model is taken as the latest selection.
            // Action event 1 is fired with that item's world location.
            CollectionModel sm = ((Layer) model).getSelectionModel();
            if (sm.size() > 0) {
                GeographicFeature gf = (GeographicFeature) sm.get(sm.size() - 1);
                if (gf != null) {
                    Point2D loc = getPointInScreen(gf);
                    fireMapBoardActionEvent(new MapBoardActionEvent(mapBoard
                        , 1, loc.getX(), loc.getY(), gf));
                }
            }
        }
    };
    // Account for highlights
    private CollectionListener layerHighlightListener = new CollectionListener() {
        public void collectionChanged(CollectionModel model) {
            if (!(model instanceof Layer)) {
                return;
            }
            // Highlight changes on a layer drawn by an invisible painter do not cause a redraw.
            if (!(renderer.getClipViewHandler(region).getDefaultClipView()
                .getViewingParameters((Layer) model).getLayerPainter() instanceof InvisibleLayerPainter)) {
                repaintAll();
            }
        }
    };
    // Collects the areas changed by the renderer and marks them dirty, merging bursts of changes
    private AreaChangeListener areaChangeListener = new AreaChangeListener() {

        // Areas reported since the last flush; a null entry means "everything".
        private ArrayList<RectangularView> dirty = new ArrayList<RectangularView>();
        private long lastFire = System.currentTimeMillis();
        private TimerTask theLastOneRuns;
        private Timer timer = new Timer("DrawPane area changed timer");

        public void areaChanged(int changeType, Shape shape, int layerType, double scaleFrom, double scaleTo) {
            // Nothing is collected while the pane is hidden, undisplayable or detached.
            if (!isVisible() || !isDisplayable() || getParent() == null) {
                return;
            }
            // Changes whose layer type has bit 0x10 set are ignored.
            if ((layerType & 0x10) != 0) {
                return;
            }
            synchronized (dirty) {
                if (shape == null) {
                    dirty.add(null);
                } else {
                    dirty.add(new RectangularView(shape.getBounds2D()));
                }
            }
            // Postpone if the last firing was recent; only the latest scheduled task does the work
            if (System.currentTimeMillis() - lastFire < 130) {
                theLastOneRuns = new MyTimerTask();
                timer.schedule(theLastOneRuns, 65);
            } else {
                // Outside the throttle window, the flush runs at once on the calling thread.
                if (theLastOneRuns == null) {
                    theLastOneRuns = new MyTimerTask();
                }
                theLastOneRuns.run();
            }
            // Change type 1 also clears the label cache.
            if (changeType == 1) {
                getLabelsPane().clearLabelCache();
            }
        }

        class MyTimerTask extends TimerTask {
            public void run() {
                try {
                    if (theLastOneRuns != this) {
                        return;
                    }
                    synchronized (dirty) {
                        lastFire = System.currentTimeMillis();
                        // A null area or too many areas make everything dirty
                        if (!dirty.contains(null) && dirty.size() <= 3) {
                            for (int s = dirty.size(), i = 0; i < s; i++) {
                                addDirtyRegion(dirty.get(i));
                            }
                        } else {
                            addDirtyRegion(ALL_DIRTY);
                        }
                        dirty.clear();
                    }
                } finally {
                    // The task cancels itself after one run, whichever path it took.
                    cancel();
                }
            }
        }
    };
    /**
     * Scratch point for propagate's screen-to-world conversion; it is reused on every mouse event.
     */
    private Point2D.Double mreu = new Point2D.Double();

    // Some useful constants
    protected static final View ALL_DIRTY =
        new RectangularView(-5E10, -5E10
            , 1E11, 1E11);

    //
    // Multi-thread code - begin
    //

    public class AsynchronousGetGFThread extends Thread {

        /**
         * Holds only the newest request. update overwrites any request not yet taken, so fast
         * pointer motion produces just one query for the latest position.
         */
        private Point2D.Double current;
        private boolean onlyWithLabel;

        public AsynchronousGetGFThread() {
            // Daemon, with priority just above normal so answers keep up with pointer movement.
            setDaemon(true);
            setName("Map2D asynchronous get GF thread");
            setPriority(Thread.NORM_PRIORITY + 1);
        }

        public synchronized void update(double x, double y, boolean onlyWithLabel) {
            this.current = new Point2D.Double(x, y);
            this.onlyWithLabel = onlyWithLabel;
            // Wakes the worker if it is waiting for a request.
            notify();
        }

        public synchronized void addListener(AsynchronousGFFetch l) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }

        public synchronized void removeListener(AsynchronousGFFetch l) {
            listeners.remove(l);
        }

        public void run() {
            Point2D.Double p;
            boolean pOnlyWithLabel;
            while (true) {
                try {
                    p = null;
                    pOnlyWithLabel = false;
                    // Takes the pending request and clears it under the monitor, then queries
                    // without holding the lock.
                    synchronized (this) {
                        if (current == null) {
                            try {
                                wait();
                            } catch (InterruptedException e) {
                                continue;
                            }
                        }
                        p = current;
                        pOnlyWithLabel = onlyWithLabel;
                        current = null;
                    }
                    // The 60 ms pause comes after the request is taken. Requests arriving during
                    // it wait for the next loop.
                    sleep(60);
                    GeographicFeature[] gfa;
                    gfa = DrawPane.this.getGeographicFeaturesAt(p.x, p.y, pOnlyWithLabel);
                    // Each listener receives the same array, starting from the last one added.
                    for (int i = listeners.size() - 1; i >= 0; i--) {
                        listeners.get(i).gfReady(gfa);
                    }
                } catch (ThreadDeath td) {
                    // ThreadDeath is rethrown, so the thread can still be stopped. Other
                    // exceptions are printed and the loop goes on.
                    throw new ThreadDeath();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        private ArrayList<AsynchronousGFFetch> listeners = new ArrayList<AsynchronousGFFetch>();
    }

    private AsynchronousGetGFThread fetcher;

    //
    // Multi-thread code - end
    //

    public AsynchronousGetGFThread getAsynchronousGFFetcher() {
        return fetcher;
    }

    private static final double TwoTimesPI = 2 * Math.PI;

    /**
     * Custom cursors created by the constructor from images for the size the platform supports.
     */
    public static Cursor CURSOR_HAND;
    public static Cursor CURSOR_POINT_HAND;
    public static Cursor CURSOR_GRAB;
    public static Cursor CURSOR_CROSS;
    public static Cursor CURSOR_CROSS_EDIT;
    public static Cursor CURSOR_MOVE_ALL_DIRECTIONS;
    public static Cursor CURSOR_DEFAULT;

    private void setFlightMode(boolean flight, Point point) {
        // Entering flight mode needs a centre point.
        if (flight && point == null) {
            throw new IllegalArgumentException("If set to flight mode, you have to specify a point.");
        }
        if (flight != flightAnimation.flight && flight) {
            flightAnimation.flighty = 0;
            flightAnimation.flightx = 0;
        }
        // Every switch, on or off, resets zoom and pan to neutral, so flight starts still until
        // the mouse moves.
        flightAnimation.flight = flight;
        flightAnimation.flightzoom = 1;
        flightAnimation.flightzoomx = flightAnimation.flightzoomy = 0;
        flightAnimation.flightx = flightAnimation.flighty = 0;
        if (flight) {
            // Clearing this pane's own cursor makes it use its parent's cursor.
            setCursor(null);
            flightAnimation.flightClickPoint = new Point(point);
            if (flightAnimation.flightClickPoint != null && FlightAnimation.flightIcon != null) {
                repaint(flightAnimation.flightClickPoint.x - FlightAnimation.flightIcon.getIconWidth()
                    / 2, flightAnimation.flightClickPoint.y - FlightAnimation.flightIcon.getIconHeight()
                    / 2, FlightAnimation.flightIcon.getIconWidth(), FlightAnimation.flightIcon.getIconHeight());
            } else {
                repaint();
            }
            // The flight animation is installed on the rendering thread only if it is not already
            // the current animation.
            if (renderingThread.getAnimation() != flightAnimation) {
                renderingThread.setAnimation(flightAnimation);
            }
        } else {
            // Leaving flight mode clears the thread's animation only if it is still the flight
            // animation, so a different animation is left running.
            if (renderingThread.getAnimation() == flightAnimation) {
                renderingThread.setAnimation(null);
            }
            if (flightAnimation.flightClickPoint != null && FlightAnimation.flightIcon != null) {
                repaint(flightAnimation.flightClickPoint.x - FlightAnimation.flightIcon.getIconWidth()
                    / 2, flightAnimation.flightClickPoint.y - FlightAnimation.flightIcon.getIconHeight()
                    / 2, FlightAnimation.flightIcon.getIconWidth(), FlightAnimation.flightIcon.getIconHeight());
            }
            flightAnimation.flightClickPoint = null;
        }
    }

    private void calculateFlightPan(MouseEvent e) {
        int ex = e.getX();
        int ey = e.getY();
        double dist = flightAnimation.flightClickPoint.distance(ex, ey);
        int iconRadius = 18;
        // Within 18 pixels of the click point, which matches the flight icon radius, there is no
        // movement.
        if (dist > iconRadius) {
            double ox, oy;
            if (flightAnimation.flightClickPoint.x > ex) {
                ox = Math.max(flightAnimation.flightClickPoint.x - ex, 0);
            } else if (flightAnimation.flightClickPoint.x < ex) {
                ox = Math.min(flightAnimation.flightClickPoint.x - ex, 0);
            } else {
                ox = 0;
            }
            if (flightAnimation.flightClickPoint.y > ey) {
                oy = Math.min(ey - flightAnimation.flightClickPoint.y, 0);
            } else if (flightAnimation.flightClickPoint.y < ey) {
                oy = Math.max(ey - flightAnimation.flightClickPoint.y, 0);
            } else {
                oy = 0;
            }
            // The further from the click point, the faster the flight
            int factor = Math.max(1, 80 / ((
                int) (dist - iconRadius) / 100 * 2 + 1));
            ox = -ox / factor;
            oy = oy / factor;
            double cosRotation = Math.cos(rotation);
            double sinRotation = Math.sin(rotation);
            // The screen offsets are rotated into world x/y with the current rotation. Example:
            // 318 px to the right at rotation 0 gives flightx ≈ -28.9 and flighty = 0.
            flightAnimation.flightx = -ox * cosRotation + oy * sinRotation;
            flightAnimation.flighty = ox * sinRotation + oy * cosRotation;
        } else {
            flightAnimation.flightx = flightAnimation.flighty = 0;
        }
    }

    /**
     * Returns whether this DrawPane is in flight mode and any value has been set to the flight parameters to result
     * in something actually taking place.
     */
    public boolean isInFlightMode() {
        // True only when flight mode is on and some pan or zoom is actually set.
        if (flightAnimation.flight && (flightAnimation.flightx != 0 || flightAnimation.flighty != 0 ||
            flightAnimation.flightzoom != 1)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isToggleFlight(MouseEvent e) {
        // Middle button, or left button with Alt or AltGr and without Shift, toggles flight.
        if (!SwingUtilities.isMiddleMouseButton(e) && (!SwingUtilities.isLeftMouseButton(e)
            || (!e.isAltDown() && !e.isAltGraphDown()) || e.isShiftDown())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the direction from a to b, i.e. atan2(b.y − a.y, b.x − a.x) in screen coordinates,
     * within (−π/2, 3π/2]. Example: a straight right of b gives π, a straight below b gives 3π/2.
     */
    private double slope(Point a, Point b) {
        if (a.x == b.x) {
            if (a.y <= b.y) {
                return Math.PI / 2;
            } else {
                return Math.PI * 3 / 2;
            }
        } else if (a.y == b.y) {
            if (a.x >= b.x) {
                return Math.PI;
            } else {
                return 0;
            }
        } else {
            double w = Math.atan((float) (a.y - b.y) / (a.x - b.x));
            if (a.x > b.x) {
                w += Math.PI;
            }
            return w;
        }
    }

    /**
     * Feature editors per layer, created lazily. Drop handling creates and stores a default editor
     * for layers that have none.
     */
    private HashMap<Layer, GeographicFeatureEditor> editors;

    public void putEditorForLayer(Layer layer, GeographicFeatureEditor editor) {
        if (editors == null) {
            editors = new HashMap<Layer, GeographicFeatureEditor>();
        }
        editors.put(layer, editor);
    }

    public void removeEditorForLayer(Layer layer) {
        if (editors != null) {
            editors.remove(layer);
        }
    }

    public GeographicFeatureEditor getEditorForLayer(Layer layer) {
        if (editors != null) {
            return editors.get(layer);
        }
        return null;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        // Changes, including a change to null, trigger a full redraw; setting the same projection
        // again does nothing.
        if ((projection != null && !projection.equals(this.projection))
            || (projection == null && this.projection != null)) {
            this.projection = projection;
            addAllDirtyRegion();
        }
    }
}
