/*
 * Toggle-button map tool for drawing rectangle or circle edit shapes on the draw pane and dragging
 * existing ones. Its texts and icon come from a resource bundle or from built-in Greek or English
 * fallbacks, and they are reloaded whenever the locale is set. The pane passes mouse events to
 * mouseEvent, which first lets the existing edit shapes handle them. It then handles clicks,
 * cursor changes and dragging whole shapes, and it starts a new shape once a left drag has moved
 * more than 5 pixels. Selecting the tool or changing the mode fires an action event that names the
 * current shape kind.
 */
package gr.cydetro.mapBoard.tools.shape;

import gr.cydetro.map.model.View;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.ToggleButtonTool;
import gr.cydetro.mapBoard.editing.CircleShape;
import gr.cydetro.mapBoard.editing.EditShape;
import gr.cydetro.mapBoard.editing.RectangleShape;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.panes.auxiliary.AuxiliaryShapes;

import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ToolShape extends ToggleButtonTool
{
    /**
     * These are the values for mode; any value other than MODE_CIRCLE is treated as a rectangle,
     * both in the event text and in shape creation.
     */
    public static final int MODE_CIRCLE = 0;
    public static final int MODE_RECT = 1;
    
    /**
     * Public field, so direct writes skip setMode and fire no event.
     */
    public int mode = MODE_RECT;
    
    public ToolShape()
    {
        // Setting the locale runs localize, which calls initialize with the icon and texts; no
        // other constructor step does this.
        setLocale(Locale.getDefault());
        
        addChangeListener(new ChangeListener()
        {
            // Fires on every state change, but only sends the event while the button is selected,
            // so deselecting stays silent.
            public void stateChanged( ChangeEvent e ) {
                if ( isSelected() ) {
                    getDrawPane().fireMapBoardActionEvent(new MapBoardActionEvent(
                        getDrawPane().getMapBoard(),
                        7, (mode == MODE_CIRCLE)? "selectcircle" : "selectrect"));
                }
            }
        });
    }
    
    public void setLocale(Locale l) {
        super.setLocale(l);
        localize(l);
    }
    
    /**
     * Looks up help and tip texts for the given locale, falling back to built-in texts when the
     * bundle or a key is missing; the Greek fallback is used only when the language is "el".
     */
    private void localize(Locale l)
    {
        String help, tip;
        
        ResourceBundle bundle = null;
        try {
            bundle
                    = ResourceBundle.getBundle(
                            "gr.cydetro.mapBoard.tools.shape.Bundle", l);
            
            help = bundle.getString("help");
            tip = bundle.getString("tip");
        } catch ( MissingResourceException e ) {
            if ( l.getLanguage().equals("el") ) {
                help = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Εργαλείο ορισμού χωρικών φίλτρων</b></font><br><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">Έχοντας επιλεγμένο το εργαλείο μπορούμε να ορίσουμε μία ή περισσότερες περιοχές στο χάρτη (παραλληλόγραμμα σχήματα ή κύκλους) έτσι ώστε να περιορίσουμε την εμβέλεια αναζήτησης αντικειμένων στις περιοχές αυτές. Όταν ένα ή περισσότερα χωρικά φίλτρα είναι ενεργά, στη <font color=\"#3366FF\">λίστα αντικειμένων του Εξερευνητή</font> εμφανίζονται μόνο τα αντικείμενα των επιλεγμένων κατηγοριών αντικειμένων τα οποία εμπίπτουν στις περιοχές που ορίζονται από τα φίλτρα. Όσο δεν έχει οριστεί κανένα χωρικό φίλτρο, στη <font color=\"#3366FF\">λίστα αντικειμένων</font> εμφανίζονται τα αντικείμενα που εμπίπτουν στην ορατή περιοχή πλοήγησης.<br>Το εργαλείο παραμένει απενεργοποιημένο κατά την τρισδιάστατη πλοήγηση.</font></body></html>";
                tip = "Ορισμός σχήματος";
            } else {
                help = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Spatial filter tool</b></font><br><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">By using the spatial filter tool we can define one or more areas on the map (parallelogram or circle shapes) so that constraint the spatial range of object searches within the specified areas. When one or more spatial filters are in effect, only the objects falling within the area(s) specified by the filter shape(s) are displayed in the <font color=\"#3366FF\">Explorer's object list</font>. As long as no spatial filter is defined, all objects contained in the current viewing area are displayed in the object list.<br>The tool is deactivated during 3D navigation.</font></body></html>";
                tip = "Define a shape";
            }
        }
        
        // Any failure while loading the icon leaves it null, and initialize still receives the
        // texts.
        ImageIcon icon = null;
        try {
            icon = new ImageIcon(ToolShape.class.getResource("icon.gif"));
        } catch ( Throwable e ) {
            // icon stays null
        }
        
        initialize(icon, help, tip);
    }
    
    public boolean isMutualExclusive() {
        return true;
    }

    public int getMode() {
        return mode;
    }
    
    /**
     * The event fires only when the stored mode actually changes, so setting the same mode twice
     * sends it once.
     */
    public void setMode(int mode) {
        int om = this.mode;
        this.mode = mode;
        if ( om != mode ) {
            getDrawPane().fireMapBoardActionEvent(new MapBoardActionEvent(
                getDrawPane().getMapBoard(),
                7, (mode == MODE_CIRCLE)? "selectcircle" : "selectrect"));
        }
    }
    
    /**
     * Set once a left drag has created a new shape, and cleared on left release or when an
     * existing shape handles the event, so each drag gesture creates at most one shape.
     */
    private boolean shapeInitiation = false;
    /**
     * The whole shape being moved by the current left drag; while it is set, the edit shapes are
     * not offered the events.
     */
    private EditShape draggingShape;
    /**
     * Left-press position in screen pixels, used for the 5-pixel drag threshold; a drag event that
     * arrives before any left press would find it null.
     */
    private Point mousePressedPoint;
    /**
     * The last drag position in map coordinates; it is updated after each offset so shapes move by
     * increments.
     */
    private Point2D.Double mousePressedPointRL;
    
    /**
     * Handles one mouse event for the pane, doing nothing during animation or while the tool is
     * unselected.
     */
    public void mouseEvent( MouseEvent ev, DrawPane pane )
    {
        if (pane.isAnimating())
            return;
        if (!isSelected())
            return;
        
        ArrayList<EditShape> editShapes = pane.getEditShapes();
        // Shapes are tried from the last in the list to the first, and the loop stops at the first
        // one that reports it handled the event.
        if (draggingShape == null && editShapes != null) {
            for(int i=editShapes.size()-1; i>-1 && !ev.isConsumed(); i--)
                if (editShapes.get(i).mouseEvent(ev, pane.getPositionTransform())) {
                    ev.consume();
                    shapeInitiation = false;
                }
        }
        
        Point2D.Double p = new Point2D.Double(ev.getX(), ev.getY());
        // Converts the screen point to map coordinates in place.
        pane.getInversePositionTransform().transform(p, p);
        
        // The press is recorded even if a shape consumed it, so later drags have a start point.
        if (ev.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(ev)) {
            mousePressedPoint = ev.getPoint(); // screen coordinates
            mousePressedPointRL = new Point2D.Double(p.x, p.y);
        }
        
        // Clicks, releases, moves and drags reach this block only if no edit shape consumed them,
        // and only when the auxiliary shapes pane exists.
        if (!ev.isConsumed()) {
            AuxiliaryShapes aux = pane.getAuxiliaryShapesPane();
            if (aux != null) {
                switch( ev.getID() ) {
                    case MouseEvent.MOUSE_CLICKED:
                        if (SwingUtilities.isLeftMouseButton(ev)) {
                            // A Ctrl-click toggles the view's selection, while a plain left click
                            // always selects it; the modifiers are passed on in both cases.
                            if (ev.isControlDown()) {
                                // invert selection state
                                pane.setViewSelected(!pane.isViewSelected(), ev.getModifiers());
                            } else {
                                pane.setViewSelected(true, ev.getModifiers());
                            }
                            ev.consume();
                        }
                        break;
                    case MouseEvent.MOUSE_RELEASED:
                        if (SwingUtilities.isLeftMouseButton(ev)) {
                            shapeInitiation = false;
                            if (draggingShape != null) {
                                draggingShape = null; // no dragging operation progress, only mouse released
                                // The cursor returns to the hand only when a shape drag has ended;
                                // a release without a drag leaves the cursor unchanged.
                                pane.setCursor(DrawPane.CURSOR_HAND);
                            }
                            ev.consume();
                        }
                        break;
                    case MouseEvent.MOUSE_MOVED:
                        pane.setCursor(DrawPane.CURSOR_CROSS);
                        ev.consume();
                        break;
                    case MouseEvent.MOUSE_DRAGGED:
                        if (SwingUtilities.isLeftMouseButton(ev)) {
                            
                            // The grabbed shape is the last one in the list whose outline contains
                            // the map point; each EditShape is cast to Shape for the test.
                            if (draggingShape == null && editShapes != null) { // user hasn't started dragging yet
                                for(int i=editShapes.size()-1; i>-1 && draggingShape == null; i--) {
                                    if (((Shape)editShapes.get(i)).contains(p)) {
                                        draggingShape = editShapes.get(i);
                                            // this will be the one dragging
                                    }
                                }
                            }

                            if (draggingShape != null) {
                                // Moves the shape by the map-space change since the previous
                                // event: pressing at (10,10) and dragging to (12,15) offsets it by
                                // (2,5), and a next drag to (13,15) offsets it by (1,0).
                                draggingShape.offset(p.x-mousePressedPointRL.x, p.y-mousePressedPointRL.y);
                                mousePressedPointRL.setLocation(p);
                                ev.consume();

                                if ( draggingShape instanceof Shape ) {
                                    Rectangle2D b = ((Shape)draggingShape).getBounds2D();
                                    pane.transformRect(
                                        pane.getPositionTransform(),
                                        b);
                                }
                            }
                            // The distance is measured in squared pixels against the press point:
                            // a drag of (3,4) gives 25 and does not start a shape, while a drag of
                            // (4,4) gives 32 and does.
                            if (draggingShape == null && 
                                mousePressedPoint.distanceSq(ev.getX(), ev.getY()) > 25.0 && // 5 pixels radius around mouse-pressed position
                                !shapeInitiation) { // user hasn't started defining shape yet
                                
                                shapeInitiation = true;
                                
                                EditShape es;
                                // New shapes start with a tiny extent rather than zero size; a
                                // rectangle also takes the pane's current rotation.
                                if (mode == MODE_RECT)
                                    es =
                                        new RectangleShape(p.x, p.y, p.x
                                                +.00001, p.y
                                                +.00001, pane
                                                        .getRotation());
                                else
                                    es = new CircleShape(p.x, p.y, 0.00001);
                                ((View)es).setOwner(pane.getMapBoard());
                                // The shape is put in editing mode, added to the pane and
                                // selected, so later drag events in this gesture reach it through
                                // the edit shape loop above.
                                es.setEditingMode();
                                pane.addEditShape(es);
                                es.setSelected(true, ev.getModifiers());
                                aux.repaint(10);
                                ev.consume();
                            }
                        }
                        break;
                }
            }
        }
    }
    
    /**
     * Fixed ordering value for this tool; the print tool returns 900.
     */
    public int getOrder() {
        return 400;
    }

    public static final String SRC_VERSION_INFO =
                                   "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/shape/ToolShape.java,v 1.5 2009/01/24 12:33:17 jdoe Exp $";
}
