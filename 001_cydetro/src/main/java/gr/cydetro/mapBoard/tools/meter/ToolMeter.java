/*
 * Measures distances and enclosed areas on a map drawing pane as a toggle tool, and reports them
 * in a small dialog with mode buttons, a clear button, an area checkbox and a read-only total.
 * Mouse events from the pane are routed by mode: free-hand vertex chains, picking of existing
 * point-sequence features through the asynchronous feature fetcher, or a route activity sequence
 * held by the dialog's panel. All handlers share field state: the accumulated PolyLine, the banked
 * distance dist plus the live segment segdist, and start/end in map units, where Double.MAX_VALUE
 * marks "no chain open". paintEnded draws the line, vertex dots and a rotated pixel ruler on the
 * auxiliary shapes pane, and fills pixel[] for a view listener to read back. The dialog must exist
 * before setMode or the mouse handlers run, because both dereference tbf without a null check.
 */
package gr.cydetro.mapBoard.tools.meter;

import gr.cydetro.baseArray.DblBaseArray;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.ViewEvent;
import gr.cydetro.map.model.ViewListener;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.MultipartPointSequence;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.painters.layer.InvisibleLayerPainter;
import gr.cydetro.mapBoard.AsynchronousGFFetch;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.MapBoard;
import gr.cydetro.mapBoard.PaintListener;
import gr.cydetro.mapBoard.ToggleButtonTool;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.panes.auxiliary.AuxiliaryShapes;
import gr.cydetro.mapBoard.tools.ActionButton;
import gr.cydetro.mapBoard.tools.ActionToggleButton;
import gr.cydetro.mapBoard.tools.LocalizedAction;
import gr.cydetro.mapBoard.tools.UserActivitySequencePanel;
import gr.cydetro.mapBoard.tools.pan.ToolPan;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tool to measure length and area.
 */
@SuppressWarnings("serial")
public class ToolMeter extends ToggleButtonTool implements PaintListener  {
	
    /**
     * Wires the tool into the pane: a one-shot paint registration, two selection listeners, a view
     * listener that keeps the ruler end under the pointer, and a listener for asynchronously
     * fetched features used by the point-sequence mode.
     */
    public ToolMeter(final DrawPane pane) {
        this.pane = pane;
        exited = false;
        setLocale(Locale.getDefault());
        // The auxiliary shapes pane may not exist yet when the tool is built, so registration
        // waits for a hierarchy change that finds it, then removes this listener so the tool is
        // added as a paint listener only once.
        addHierarchyListener(new HierarchyListener(){
            public void hierarchyChanged(HierarchyEvent e){
                AuxiliaryShapes aux=getDrawPane().getAuxiliaryShapesPane();
                if(aux!=null){
                    aux.addPaintListener(ToolMeter.this);
                    removeHierarchyListener(this);
                }
            }
        });
        addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent evt){
                // Inside this branch the tool is selected; the else below covers being selected
                // while not displayable, where the dialog is hidden and any highlighted feature is
                // released instead of showing the dialog.
                if(isSelected()){ // just turned on
                    if(isDisplayable()){
                        if(tbf==null){
                            createToolbarFrame();
                        }
                        
                        // Clamps the dialog into the screen before showing it; for example on a
                        // 1920-pixel-wide screen a 300-pixel dialog at x=1800 is moved to x=1620,
                        // and one at x=-40 to x=0.
                        Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
                        if(tbf.getX()<0)  tbf.setLocation(0,tbf.getY());
                        else if(tbf.getX()+tbf.getWidth()>d.width)  tbf.setLocation(d.width-tbf.getWidth(),tbf.getY());
                        if(tbf.getY()<0)  tbf.setLocation(tbf.getX(),0);
                        else if(tbf.getY()+tbf.getHeight()>d.height)  tbf.setLocation(tbf.getX(),d.height-tbf.getHeight());
                        
                        tbf.updateMeasurements();
                        tbf.setVisible(true);
                    }else{
                        if(tbf!=null){
                            tbf.setVisible(false);
                        }
                        if(topgf!=null){
                            topgf.getLayer().getHighlightModel().removeFromSelection(topgf);
                        }
                        topgf=null;
                        getDrawPane().repaint();
                    }
                                        
                    // Fired on every transition to selected, whether or not the dialog could be
                    // shown.
                    pane.fireMapBoardActionEvent(new MapBoardActionEvent(pane.getMapBoard(),
                            7,"meter"));
                }
                // On deselection the dialog is hidden and the route activity sequence, if any, is
                // disposed, so route mode starts over with a fresh sequence next time setMode
                // enters it.
                if(!isSelected() && tbf!=null){
                    tbf.setVisible(false);
                    if(tbf.userActPanel!=null && tbf.userActPanel.getCurrentActivitySequence()!=null){
                        tbf.userActPanel.getCurrentActivitySequence().dispose();
                    }
                }
            }
        });
        addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                if(isSelected() && isDisplayable()){
                    final DrawPane dp = getDrawPane();
                    // The view listener is created once and cached in viewListener, so later
                    // selections reuse the same instance.
                    if(viewListener==null && dp!=null){
                        viewListener=new ViewListener(){
                            public void viewChanged(ViewEvent event){
                                // When the pane has no region, distances cannot be measured, so
                                // the open chain is abandoned by resetting start and end to the
                                // Double.MAX_VALUE sentinel and zeroing the live segment.
                                if(dp==null || dp.getRegion()==null){
                                    if(start!=null) start.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
                                    if(end!=null) end.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
                                    segdist=0.0;
                                    dragging=false;
                                    
                                    if(tbf!=null && tbf.txtTotal!=null){
                                        tbf.updateMeasurements();
                                    }
                                    
                                    if(dp!=null) dp.repaint();
                                }
                                
                                // Recomputes the live segment only when a chain is open and a
                                // region exists, since calculateSegDist asks the region for the
                                // distance.
                                if(isSelected() && dp!=null && start!=null && start.x!=Double.MAX_VALUE &&
                                        dp.getRegion()!=null){
                                    calculateSegDist(dp);
                                    if(tbf!=null && tbf.txtTotal!=null){
                                        tbf.updateMeasurements();
                                    }
                                }
                            }
                        };
                    }
                    
                    if(dp!=null){
                        if (isSelected()){
                            dp.getView().addViewListener(viewListener);
                            
                            if(tbf!=null && tbf.txtTotal!=null){
                                tbf.updateMeasurements();
                            }
                        }else{
                            dp.getView().removeViewListener(viewListener);
                            clearAll();
                            if(tbf!=null) tbf.setVisible(false);
                            dp.repaint();
                        }
                    }
                }
            }
        });
        
        // Keeps the ruler's end fixed on screen while the view pans or zooms: pixel[] holds the
        // ruler endpoints in screen pixels from the last paint, and paintEnded stored end first
        // when start.x > end.x, so the matching pair is chosen and mapped back into map units.
        pane.getView().addViewListener(new ViewListener(){
            public void viewChanged(ViewEvent e){
                if(isSelected() && start!=null){
                    Point2D.Double p=new Point2D.Double();
                    // Relies on end and pixel having been created together with start by
                    // mouseEventFree.
                    if(start.x>end.x) p.setLocation(pixel[0],pixel[1]);
                    else p.setLocation(pixel[2],pixel[3]);
                    DrawPane dp=getDrawPane();
                    dp.getInversePositionTransform().transform(p,p);
                    end.setLocation(p);
                    // Movements no longer than pane.getScaleInUPP() in map units are ignored,
                    // which avoids recomputing for a segment of under one pixel.
                    if(start.x!=Double.MAX_VALUE &&
                            start.distance(end)>dp.getScaleInUPP()){
                        calculateSegDist(dp);
                        tbf.updateMeasurements();
                        dp.getAuxiliaryShapesPane().repaint();
                    }
                }
            }
        });
        
        // Highlights the feature under the pointer in point-sequence mode; results come back from
        // the update request made in mouseEventPS, and nothing happens while the tool is off or
        // the pointer has left the pane.
        pane.getAsynchronousGFFetcher().addListener(new AsynchronousGFFetch(){
            public void gfReady(GeographicFeature[] lgf){
                if(isSelected() && !exited){
                    int firstValid=-1;
                    // Picks the first fetched feature that is a PointSequence whose layer is
                    // enabled in the default clip view and is not drawn by an
                    // InvisibleLayerPainter, so hidden layers cannot be picked.
                    for(int i=0;i<lgf.length && firstValid==-1;i++)
                        if(lgf[i] instanceof PointSequence &&
                                pane.getClipViewHandler().getDefaultClipView().getViewingParameters(
                                        lgf[i].getLayer()).isEnabled() &&
                                        !(pane.getClipViewHandler().getDefaultClipView().getViewingParameters(
                                                lgf[i].getLayer()).getLayerPainter() instanceof
                                                InvisibleLayerPainter))
                            firstValid=i;
                    // With no valid feature the previous highlight is cleared and the cursor
                    // reset.
                    if(firstValid==-1){
                        pane.setCursor(DrawPane.CURSOR_DEFAULT);
                        if(topgf!=null){
                            topgf.getLayer().getHighlightModel().clearSelection();
                            topgf=null;
                        }
                    }else if(topgf==null || !topgf.equals(lgf[firstValid])){
                        if(topgf!=null) topgf.getLayer().getHighlightModel().clearSelection();
                        topgf=(PointSequence)lgf[firstValid];
                        topgf.getLayer().getHighlightModel().setSelection(topgf);
                        pane.setCursor(DrawPane.CURSOR_POINT_HAND);
                    }
                }
            }
        });
    }
    
    /**
     * Places the dialog at the top-left corner of the enclosing MapBoard in screen coordinates, so
     * the tool must sit inside a MapBoard. tbf is assigned before setMode because setMode selects
     * a button on it, and since mode starts at -1 the MODE_FREE call is never skipped.
     */
    private void createToolbarFrame(){
        tbf=new ToolBarFrame();
        JComponent c=(JComponent)SwingUtilities.getAncestorOfClass(MapBoard.class,this);
        Point p=new Point(c.getX(), c.getY());
        SwingUtilities.convertPointToScreen(p,c);
        tbf.setLocation(p);
        setMode(MODE_FREE);
    }
    
    /**
     * Reloads every localized string and re-initializes the toggle button's icon, help and tip for
     * the new locale; an already open dialog gets its title, checkbox label and total text
     * refreshed.
     */
    public void setLocale(Locale l){
        BundleMessages.setLocale(l);
        super.setLocale(l);
        
        ResourceBundle bundle=null;
        bundle = ResourceBundle.getBundle("gr.cydetro.mapBoard.tools.meter.BundleMessages",l);
        String help=bundle.getString("help");
        String tip=bundle.getString("tip");
        resSegment=bundle.getString("segment");
        resSegments=bundle.getString("segments");
        resKm=bundle.getString("km");
        resm=bundle.getString("m");
        resSqKm=bundle.getString("sqkm");
        resSqm=bundle.getString("sqm");
        perimeter=bundle.getString("perimeter");
        area=bundle.getString("area");
        initialize(new ImageIcon(ToolMeter.class.getResource("icon.gif")),help,tip);
        
        if(tbf!=null){
            tbf.setTitle(BundleMessages.getMessage("meter"));
            if(isSelected()) tbf.updateMeasurements();
            
            if(tbf.chxArea!=null) tbf.chxArea.setText(gr.cydetro.mapBoard.BundleMessages.getMessage("tm.area"));
        }
    }
    
    /**
     * Resets the measurement but not the mode or the dialog; line is dropped to null so the next
     * free-mode event builds a new PolyLine.
     */
    private void clearAll(){
        segments=0;
        dist=segdist=0;
        exited = false;
        dragging=false;
        line=null;
        if(start!=null) start.setLocation(Double.MAX_VALUE,Double.MAX_VALUE);
    }
    
    @Override
    public boolean isMutualExclusive(){
        return true;
    }
    
    /**
     * Dispatches pane mouse events by mode. The dialog is built lazily here for the case where the
     * tool was selected while not displayable. Route mode forwards to the activity sequence that
     * setMode(MODE_DEFINE_ROUTE) installed, while the other modes clear it after each event.
     */
    public void mouseEvent(MouseEvent ev, DrawPane pane){
        if(!isSelected()) return;
        if(pane==null) return;
        
        if(tbf==null){
            createToolbarFrame();
            tbf.setVisible(true);
        }
        
        if(mode==MODE_FREE){
            mouseEventFree(ev,pane);
            tbf.userActPanel.setCurrentActivitySequence(null);
        }else if(mode==MODE_POINT_SEQUENCE){
            mouseEventPS(ev,pane);
            tbf.userActPanel.setCurrentActivitySequence(null);
        }else if(mode==MODE_DEFINE_ROUTE){
            tbf.userActPanel.getCurrentActivitySequence().mouseEvent(ev,pane,null);
        }
    }
    
    /**
     * Builds a chain of clicked vertices. start and end are in map units, with start.x ==
     * Double.MAX_VALUE meaning no chain is open; segments rises by one per appended vertex and
     * falls by one when a chain ends, leaving the count of segments.
     */
    private void mouseEventFree(MouseEvent ev,DrawPane pane){                   
        // start, end and pixel are created together on the first free-mode event; the view
        // listener and paintEnded assume all three exist once start does.
        if(start==null){
            start=new Point2D.Double(Double.MAX_VALUE,Double.MAX_VALUE);
            end=new Point2D.Double();
            pixel=new double[4];
        }
        // A new line starts with one empty LineString part to receive the first chain's vertices.
        if(line==null){
            line=new PolyLine(new PointSequence[]{
                new LineString()});
        }
        AuxiliaryShapes aux=pane.getAuxiliaryShapesPane();
        
        switch(ev.getID()){
            case MouseEvent.MOUSE_CLICKED:
                // Only middle-button clicks continue into the press/release handling below, where
                // they end the chain; other clicks are ignored because the press already did the
                // work.
                if(!SwingUtilities.isMiddleMouseButton(ev)) break;
            case MouseEvent.MOUSE_PRESSED:
            case MouseEvent.MOUSE_RELEASED:
                // Right or middle button, Ctrl, or a second click of a double click ends the
                // current chain rather than adding a vertex.
                if(SwingUtilities.isRightMouseButton(ev) ||
                        SwingUtilities.isMiddleMouseButton(ev) || ev.isControlDown() ||
                        ev.getClickCount()>1){ // double click = end editing
                    // Ending happens once, on the press. The extra segment count is taken back, a
                    // last part with fewer than 2 points is dropped because it cannot form a line,
                    // and an empty part is added so the next chain is not joined to this one.
                    if(ev.getID()==MouseEvent.MOUSE_PRESSED &&
                            start.x!=Double.MAX_VALUE){
                        segments--;
                        if(line.getPart(line.getNumberOfParts()-1).
                                getNumberOfPoints()<2)
                            line.removePart(line.getNumberOfParts()-1);
                        line.addPart(new LineString());
                    }
                    start.setLocation(Double.MAX_VALUE,Double.MAX_VALUE);
                    end.setLocation(Double.MAX_VALUE,Double.MAX_VALUE);
                }else if(SwingUtilities.isLeftMouseButton(ev)){
                    // With a chain open, the live segment is banked into dist and the pointer
                    // position already held in end becomes the new start. Otherwise the chain
                    // starts at the pointer, converted to map units.
                    if(start.x!=Double.MAX_VALUE){
                        dist+=segdist;
                        start.setLocation(end);
                    }else{
                        start.setLocation(ev.getX(),ev.getY());
                        pane.getInversePositionTransform().transform(start,start);
                        end.setLocation(start);
                    }
                    // A vertex is appended on a press, or on a release ending a drag, so a plain
                    // click adds one vertex and a press-drag-release adds two. For example, press
                    // at A, move to B, press at B: dist gains |AB|, start becomes B, and segments
                    // is 2.
                    if(dragging || ev.getID()==MouseEvent.MOUSE_PRESSED){
                        segments++;
                        ((LineString)(line.getPart(line.getNumberOfParts()-1))).appendPoint(new double[]{start.x,start.y});
                    }
                }
                // segdist is now part of dist, so it is zeroed to avoid counting it twice.
                dragging=false;
                segdist=0.0;
                tbf.updateMeasurements();
                pane.repaint();
                break;
            case MouseEvent.MOUSE_DRAGGED:
                // Dragging falls through to the move handling, and the flag makes the following
                // release append a vertex.
                dragging=true;
            case MouseEvent.MOUSE_MOVED:
                int px=ev.getX(), py=ev.getY();
                exited=false;
                pane.setCursor(DrawPane.CURSOR_CROSS);
                
                // The ruler follows the pointer only while a chain is open.
                if(start.x!=Double.MAX_VALUE){
                    end.setLocation(px,py);
                    pane.getInversePositionTransform().transform(end,end);
                    if(start.distance(end)>pane.getScaleInUPP()){
                        calculateSegDist(pane);
                        tbf.updateMeasurements();
                        aux.repaint();
                        
                        // Auto-pans when the pointer is within SCROLL_MARGIN (50) pixels of an
                        // edge, by six pixels' worth of map units per step; each corner pans
                        // diagonally, and the pointer in the interior yields zero offsets.
                        final double amount=pane.getScaleInUPP()*6;
                        final double cos=Math.cos(pane.getRotation()),
                                sin=Math.sin(pane.getRotation());
                        
                        final int w=pane.getWidth()-SCROLL_MARGIN,
                                h=pane.getHeight()-SCROLL_MARGIN;
                        
                        double offsetx, offsety;
                        if(px<SCROLL_MARGIN && py<SCROLL_MARGIN){
                            offsetx=-amount;offsety=-amount;
                        }else if(px>w && py>h){
                            offsetx=amount;offsety=amount;
                        }else if(px>w && py<SCROLL_MARGIN){
                            offsetx=amount;offsety=-amount;
                        }else if(px<SCROLL_MARGIN && py>h){
                            offsetx=-amount;offsety=amount;
                        }else if(px<SCROLL_MARGIN){
                            offsetx=-amount;offsety=0;
                        }else if(py<SCROLL_MARGIN){
                            offsetx=0;offsety=-amount;
                        }else if(px>w){
                            offsetx=amount;offsety=0;
                        }else if(py>h){
                            offsetx=0;offsety=amount;
                        }else{
                            offsetx=0;offsety=0;
                        }
                        // The screen-space offset is rotated by the pane rotation before panning.
                        // With rotation 0 (cos=1, sin=0) and the pointer at the left edge,
                        // offsetx=-amount gives panContinously(amount, 0).
                        pane.panContinously(-offsetx*cos+offsety*sin,offsety*cos+offsetx*sin);
                    }
                }
                break;
            case MouseEvent.MOUSE_ENTERED:
                // Re-entering after an exit restores the segment count removed at exit and
                // recomputes the live segment from the current start and end.
                if(exited){
                    exited=false;
                    if(start.x!=Double.MAX_VALUE){
                        segments++;
                        calculateSegDist(pane);
                    }
                    tbf.updateMeasurements();
                    pane.repaint();
                }
                break;
            case MouseEvent.MOUSE_EXITED:
                // A drag may leave the pane without losing the live segment. Otherwise the live
                // segment is hidden and uncounted, and exited stops paintEnded from drawing the
                // ruler. Auto-panning is always stopped here.
                if(!dragging){
                    segdist=0.0;
                    exited=true;
                    if(start.x!=Double.MAX_VALUE) segments--;
                    tbf.updateMeasurements();
                    pane.repaint();
                }
                pane.panContinously(0.0,0.0);
                break;
            default: break;
        }
   }
    
    /**
     * Picks whole existing features. The pointer is converted to map units for the feature fetch,
     * and the picked feature topgf is maintained by gfReady in the constructor.
     */
    private void mouseEventPS(MouseEvent ev,DrawPane pane){
        final int mx=ev.getX(),my=ev.getY();
        Point2D.Double p2d=new Point2D.Double(mx,my);
        pane.getInversePositionTransform().transform(p2d,p2d);
        
        switch(ev.getID()){
            case MouseEvent.MOUSE_CLICKED:
                // A single left click appends the highlighted feature to the measured line and
                // adds its segment count and length to the running totals.
                if(topgf!=null && ev.getClickCount()==1){
                    if(SwingUtilities.isLeftMouseButton(ev)){
                        // Unlike free mode, this PolyLine starts with no parts, because each
                        // picked feature adds its own parts.
                        if(line==null) line=new PolyLine();
                        if(topgf instanceof MultipartPointSequence){
                            MultipartPointSequence mps=(MultipartPointSequence)topgf;
                            int s=mps.getNumberOfParts();
                            for(int i=0;i<s;i++){
                                // Each part of a multipart feature is given the feature's layer
                                // before being added, which makes paintEnded draw sparse vertex
                                // dots for it and makes measureArea keep its signed area.
                                mps.getPart(i).setLayer(mps.getLayer());
                                line.addPart(mps.getPart(i));
                            }
                        }else{
                            // A single-part feature is copied point by point into a new LineString
                            // with no layer, so it is drawn and measured like a free-hand chain.
                            DblBaseArray pts=new DblBaseArray();
                            for(int j=0,m=topgf.getNumberOfPoints();j<m;j++){
                                pts.add(topgf.getPointX(j));
                                pts.add(topgf.getPointY(j));
                            }
                            line.addPart(new LineString(pts.toArray()));
                        }
                        
                        segments+=topgf.getNumberOfSegments();
                        dist+=measureLength(topgf);
                        tbf.updateMeasurements();
                        pane.repaint();
                    }else if(SwingUtilities.isRightMouseButton(ev)){
                        JPopupMenu pop=new JPopupMenu();
                        pop.setLightWeightPopupEnabled(false);
                        pop.setInvoker(this);
                        final int x=ev.getX();
                        final int y=ev.getY();
                        Point2D.Double clickPoint=new Point2D.Double(x,y);
                        pane.getInversePositionTransform().transform(clickPoint,clickPoint);

                        // The feature is captured in gf because topgf can change or become null
                        // before a menu action runs.
                        final PointSequence gf=topgf;
                        pop.add(new AbstractAction(topgf.isClosedLoop()?BundleMessages.getMessage("perimlength"):BundleMessages.getMessage("linelength")){
                            public void actionPerformed(ActionEvent e){
                                // rf is created on first use and reused for every later report.
                                if(rf==null) rf=new ReportFrame(gf.isClosedLoop()?1:0);
                                rf.setValue(getLengthString(measureLength(gf),gf.getNumberOfSegments()));
                                rf.setVisible(true);
                            }
                        });
                        
                        pop.add(new AbstractAction(BundleMessages.getMessage("enclosedarea")){
                            public void actionPerformed(ActionEvent e){
                                if(rf==null) rf=new ReportFrame(2);
                                rf.setValue(getAreaString(measureArea(gf)));
                                rf.setVisible(true);
                            }
                        });
                        
                        Point mp=ev.getPoint();
                        SwingUtilities.convertPointToScreen(mp,(Component)ev.getSource());
                        pop.setLocation(mp.x,mp.y);
                        pop.setVisible(true);
                    }
            }
                break;
            case MouseEvent.MOUSE_DRAGGED:
            case MouseEvent.MOUSE_MOVED:
                exited=false;
                // Asks the fetcher for features at the pointer; the answer arrives later in
                // gfReady.
                pane.getAsynchronousGFFetcher().update(p2d.x,p2d.y,false);
                break;
            case MouseEvent.MOUSE_ENTERED:
                pane.setCursor(DrawPane.CURSOR_DEFAULT);
                break;
            case MouseEvent.MOUSE_EXITED:
                // exited makes gfReady ignore late results, and the highlight is cleared so
                // nothing stays selected after the pointer leaves.
                exited=true;
                if(end!=null) end.setLocation(Double.MAX_VALUE,Double.MAX_VALUE);
                if(topgf!=null){
                    topgf.getLayer().getHighlightModel().clearSelection();
                    topgf=null;
                }
                pane.repaint();
                break;
            default: break;
        }
    }
    
    /**
     * Sums, through the pane's Region, the distance of each SEG_LINETO from the previous pen
     * position; any other segment type only moves the pen, so separate parts are not joined. For
     * points (0,0),(3,4) this is one call, r.measureDistance(0,0,3,4). The pane must have a
     * region.
     */
    double measureLength(PointSequence ps){
        double m=0;
        Region r=pane.getRegion();
        PathIterator pi=ps.getPathIterator(null);
        double[] d=new double[2];
        double lx=0,ly=0;
        while(!pi.isDone()){
            if(pi.currentSegment(d)==PathIterator.SEG_LINETO)
                m+=r.measureDistance(lx,ly,d[0],d[1]);
            lx=d[0];
            ly=d[1];
            pi.next();
        }
        return m;
    }
    
    /**
     * Computes area with the shoelace formula directly from the coordinates, not through the
     * Region; the modulo adds the closing edge from the last point to the first. For the square
     * (0,0),(2,0),(2,2),(0,2), a1=8 and a2=0, giving 4. Parts with no points contribute 0, and
     * null input returns 0.
     */
    double measureArea(PointSequence gf){
        double area=0,a1,a2;int s;
        if(gf instanceof MultipartPointSequence){
            PointSequence ps;
            for(int p=0;p<((MultipartPointSequence)gf).getNumberOfParts();p++){
                ps=((MultipartPointSequence)gf).getPart(p);
                a1=a2=0;
                s=ps.getNumberOfPoints();
                for(int i=0;i<s;i++){
                    a1+=ps.getPointX(i)*ps.getPointY((i+1)%s);
                    a2+=ps.getPointX((i+1)%s)*ps.getPointY(i);
                }
                // Parts that carry a layer keep their sign, so oppositely wound parts of a feature
                // cancel each other. Layer-less parts, which are the user-drawn chains, always add
                // their absolute area.
                if(ps.getLayer()!=null) area+=-(a1-a2)/2;
                else area+=Math.abs((a1-a2)/2);
            }
        }else if(gf!=null){
            a1=a2=0;
            s=gf.getNumberOfPoints();
            for(int i=0;i<s;i++){
                a1+=gf.getPointX(i)*gf.getPointY((i+1)%s);
                a2+=gf.getPointX((i+1)%s)*gf.getPointY(i);
            }
            area=Math.abs((a1-a2)/2);
        }
        return area;
    }
    
    /**
     * Switching mode abandons any open chain and drops the topgf reference without clearing its
     * highlight; calling with the current mode does nothing. The matching dialog button is
     * selected so that the mode and the button group stay in sync.
     */
    public void setMode(int mode){
        if(this.mode==mode) return;
        topgf=null;
        this.mode=mode;
        if(start!=null) start.x=start.y=Double.MAX_VALUE;
        dragging=false;
        if(mode==MODE_FREE){
            // Ensures the line ends in an empty part, so free-mode clicks start a new chain rather
            // than extend the last picked feature; nothing is added when the last part is already
            // empty.
            if(line!=null && (line.getNumberOfParts()==0 || line.getNumberOfParts()>0 &&
                    line.getPart(line.getNumberOfParts()-1).getNumberOfPoints()>0))
                line.addPart(new LineString());
            tbf.btnModeFree.setSelected(true);
            tbf.userActPanel.setCurrentActivitySequence(null);
        }else if(mode==MODE_POINT_SEQUENCE){
            tbf.btnModePointSequences.setSelected(true);
            tbf.userActPanel.setCurrentActivitySequence(null);
        }else if(mode==MODE_DEFINE_ROUTE){
            tbf.btnModeDefineRoute.setSelected(true);
            // A new route activity sequence is created every time route mode is entered.
            tbf.userActPanel.setCurrentActivitySequence(new MeasureRouteActivitySequence(pane,this));
        }
        // The dialog is re-packed because the activity panel's contents change with the mode.
        tbf.pack();
        getDrawPane().repaint();
    }
    
    public int getMode(){
        return mode;
    }
    
    public Color getRulerFillColor(){
        // A null colour means the default, a translucent black with alpha 96 of 255.
        if(rulerFillColor==null) return defRulerFill;
        else return rulerFillColor;
    }
    
    public void setRulerFillColor(Color rulerFillColor){
        this.rulerFillColor=rulerFillColor;
    }
    
    public Color getRulerOutlineColor(){
        // A null colour means the default, white.
        if(rulerOutlineColor==null) return defRulerOutline;
        else return rulerOutlineColor;
    }
    
    public void setRulerOutlineColor(Color rulerOutlineColor){
        this.rulerOutlineColor=rulerOutlineColor;
    }
    
    public void paintStarted(JComponent comp,Graphics2D g2,AffineTransform posTrans,AffineTransform invPosTrans){
        
    }
        
    /**
     * Draws over the auxiliary shapes pane after it paints, only while the tool is selected. The
     * line is drawn in map units; the ruler is drawn in pixels.
     */
    public void paintEnded(JComponent comp,Graphics2D g2,AffineTransform posTrans,AffineTransform invPosTrans){
        if(isSelected()){
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            
            if(line!=null && line.getNumberOfPoints()>0){
                // Switches to map units so line coordinates can be drawn directly; lw is therefore
                // 3 pixels expressed in map units, keeping the stroke 3 pixels wide at any zoom.
                g2.transform(posTrans);
                float lw=(float)(3*((AuxiliaryShapes)comp).getDrawPane().getScaleInUPP());
                
                g2.setColor(getRulerFillColor());
                // With area enabled, the polygon is filled including the live pointer position; a
                // clone receives that point so line itself is not changed.
                if(tbf.chxArea.isSelected()){
                    PolyLine aline;
                    if(!exited && start!=null && start.x!=Double.MAX_VALUE){
                        aline=(PolyLine)line.clone();
                        aline.appendPoint(new double[]{end.x,end.y});
                    }else aline=line;
                    g2.fill(aline);
                }                
                g2.setStroke(new BasicStroke(lw));
                g2.draw(line);
                g2.setColor(getRulerOutlineColor());
                Ellipse2D.Double el=new Ellipse2D.Double();
                
                // Vertex dots are 1.5*lw across, which is 4.5 pixels.
                if(line instanceof MultipartPointSequence){
                    for(int j=((MultipartPointSequence)line).getNumberOfParts()-1;j>-1;j--){
                        PointSequence ps=((MultipartPointSequence)line).getPart(j);
                        if(ps.getLayer()==null){
                            for(int i=ps.getNumberOfPoints()-1;i>-1;i--){
                                el.setFrame(ps.getPointX(i)-3*lw/4,ps.getPointY(i)-3*lw/4,
                                        3*lw/2,3*lw/2);
                                g2.fill(el);
                            }
                        }else{
                            // Parts with a layer come from picked features and get about 20 dots.
                            // For example, with 105 points the step is 5, giving dots at 104, 99,
                            // ..., 4 and then point 0. Under 20 points the step becomes the point
                            // count, so only the last point and point 0 are marked.
                            int step=ps.getNumberOfPoints()/20;
                            if(step==0) step=ps.getNumberOfPoints();
                            for(int i=ps.getNumberOfPoints()-1;i>0;i-=step){
                                el.setFrame(ps.getPointX(i)-3*lw/4,ps.getPointY(i)-3*lw/4,
                                        3*lw/2,3*lw/2);
                                g2.fill(el);
                            }
                            el.setFrame(ps.getPointX(0)-3*lw/4,ps.getPointY(0)-3*lw/4,
                                    3*lw/2,3*lw/2);
                            g2.fill(el);
                        }
                    }
                }else{
                    for(int i=line.getNumberOfPoints()-1;i>-1;i--){
                        el.setFrame(line.getPointX(i)-3*lw/4,line.getPointY(i)-3*lw/4,
                                3*lw/2,3*lw/2);
                        g2.fill(el);
                    }
                }
                
                // Undoes posTrans, returning to pixel space for the ruler.
                g2.transform(invPosTrans);
            }
            
            // The ruler is drawn only while a chain is open and the pointer is inside the pane.
            if(!exited && start!=null && start.x!=Double.MAX_VALUE){
                // get coordinates
                if(start.x>end.x){
                    pixel[0]=end.x;
                    pixel[1]=end.y;
                    pixel[2]=start.x;
                    pixel[3]=start.y;
                }else{
                    pixel[0]=start.x;
                    pixel[1]=start.y;
                    pixel[2]=end.x;
                    pixel[3]=end.y;
                }
                posTrans.transform(pixel,0,pixel,0,2);
                final double x1=pixel[0],y1=pixel[1],x2=pixel[2],y2=pixel[3];
                
                // find angle
                g2.translate(x1,y1);
                // A vertical ruler is rotated by ±90°. Otherwise atan gives an angle in (-90°,
                // 90°), and π is added when the pixel x order is reversed, which the map-unit
                // ordering above does not prevent under a rotated posTrans.
                if(x1==x2){
                    if(y2>y1) g2.rotate(Math.PI/2);
                    else g2.rotate(-Math.PI/2);
                }else{
                    double angle=Math.atan(1.*(y2-y1)/(x2-x1));
                    if(x2<x1) angle+=Math.PI;
                    g2.rotate(angle);
                }
                
                // Ruler length in whole pixels; the rectangle below is RULER_HEIGHT (26) pixels
                // high.
                int endx=(int)Point2D.distance(x1, y1, x2, y2);
                // draw ruler
                g2.setStroke(new BasicStroke());
                g2.setColor(getRulerFillColor());
                g2.fillRect(0,0,endx,RULER_HEIGHT);
                g2.setColor(getRulerOutlineColor());
                g2.drawLine(0,0,endx,0);
                g2.drawLine(endx,0,endx,RULER_HEIGHT);
                g2.drawLine(endx,RULER_HEIGHT,0,RULER_HEIGHT);
                g2.drawLine(0,RULER_HEIGHT,0,0);
                // Short ticks every 6 pixels, with a longer tick every 18 pixels.
                for(int i=0;i<endx;i+=6){
                    if(i%18==0)
                        g2.drawLine(i,1,i,10);
                    else
                        g2.drawLine(i,1,i,6);
                }
                
                // draw text
                FontMetrics fm=g2.getFontMetrics();
                NumberFormat nf=NumberFormat.getNumberInstance();
                nf.setMinimumFractionDigits(0);
                nf.setMaximumFractionDigits(2);
                // The label uses the region distance, in km above 1000 with at most two decimals:
                // 1500 becomes 1.5km and 850.456 becomes 850.46m.
                double dis=((AuxiliaryShapes)comp).getDrawPane().getRegion().measureDistance(start.x,start.y,end.x,end.y);
                String sdis;
                if(dis>1000){
                    sdis=nf.format(dis/1000)+"km";
                }else{
                    sdis=nf.format(dis)+"m";
                }
                fm.stringWidth(sdis);
                // The text is centred along the ruler, with its baseline one descent above the
                // ruler's bottom edge.
                g2.drawString(sdis,(endx-fm.stringWidth(sdis))/2,RULER_HEIGHT-fm.getDescent());
            }
        }
    }
    
    public int getOrder(){
        return 800;
    }
    
    /**
     * The running total includes the live segment under the pointer.
     */
    String getLengthString(){
        return getLengthString(dist+segdist,segments);
    }
    
    /**
     * Lengths over 1000 split into whole kilometres plus metres rounded to the centimetre:
     * 2345.678 gives "~ 2 km, 345.68 m". Shorter lengths are truncated to whole metres, "~ " marks
     * a positive value, and the perimeter label is prefixed while area is shown. nf is cached with
     * the default locale at first use.
     */
    String getLengthString(double d, int noOfSegments){
        if(nf==null) nf=NumberFormat.getInstance();
        StringBuilder sb=new StringBuilder();
        if(tbf.chxArea.isSelected()) sb.append(perimeter);
        if(d>0) sb.append("~ ");
        if(d>1000){
            sb.append(nf.format(((int)d)/1000));
            sb.append(' ');
            sb.append(resKm);
            sb.append(", ");
            sb.append(nf.format(Math.round(d%1000*100)/100f));
            sb.append(' ');
            sb.append(resm);
        }else{
            sb.append((int)d);
            sb.append(' ');
            sb.append(resm);
        }
        return sb.toString();
    }
    
    /**
     * Areas over one million switch to square kilometres rounded to two decimals, so 2,345,678
     * gives 2.35; smaller areas are truncated to whole square metres.
     */
    String getAreaString(double d){
        if(nf==null) nf=NumberFormat.getInstance();
        StringBuilder sb=new StringBuilder();
        sb.append(area);
        if(d>0) sb.append("~ ");
        if(d>1000*1000){
            sb.append(nf.format(Math.round(d/(1000*1000)*100)/100.));
            sb.append(' ');
            sb.append(resSqKm);
        }else{
            sb.append((long)d);
            sb.append(' ');
            sb.append(resSqm);
        }
        return sb.toString();
    }
    
    /**
     * Needs start, end and a pane region to be present.
     */
    private void calculateSegDist(DrawPane pane){
        segdist=pane.getRegion().measureDistance(start.x, start.y, end.x, end.y);
    }
    
    /**
     * AWT dialog owned by the nearest Frame ancestor of the tool, holding the mode toolbar, the
     * total text and the route activity panel.
     */
    class ToolBarFrame extends Dialog {
        
        ToolBarFrame(){
            super((Frame)SwingUtilities.getAncestorOfClass(Frame.class, ToolMeter.this));
            setTitle(BundleMessages.getMessage("meter"));
            
            JPanel panel = new JPanel(new BorderLayout());
            
            toolBar1 = new JToolBar();
            toolBar1.setFloatable(false);
            
            // Its preferred size follows txtTotal, so the dialog grows when area adds a second
            // line.
            toolBar2=new JPanel(){
                public Dimension getPreferredSize(){
                    return txtTotal.getPreferredSize();
                }
            };
            toolBar2.setLayout(new BorderLayout());
            toolBar2.setPreferredSize(new Dimension(100,30));
            
            userActPanel=new UserActivitySequencePanel(this);
            
            panel.add(toolBar1, BorderLayout.NORTH);
            panel.add(toolBar2, BorderLayout.CENTER);
            panel.add(userActPanel, BorderLayout.SOUTH);
            add(panel);
            setResizable(false);
            
            // Closing the dialog clicks the pan tool in the board's toolbar, then disposes the
            // dialog.
            addWindowListener(new WindowAdapter(){
                public void windowClosing(WindowEvent e){
                ((AbstractButton)(getDrawPane().getMapBoard().getToolBar().getToolOfClass(ToolPan.class))).doClick();
                    ToolBarFrame.this.dispose();
                }
            });
            
            init();
            pack();
        }
        
        private void init(){
            LocalizedAction actModeFree=new LocalizedAction("tm.modefree", new ImageIcon(
                    ToolMeter.class.getResource("free.png"))){
                public void actionPerformed(ActionEvent e){
                    setMode(MODE_FREE);
                }
            };
            btnModeFree=new ActionToggleButton(actModeFree);
            toolBar1.add(btnModeFree);
            
            LocalizedAction actModePointSequences=new LocalizedAction("tm.modeps", new ImageIcon(
                    ToolMeter.class.getResource("select.png"))){
                public void actionPerformed(ActionEvent e){
                    setMode(MODE_POINT_SEQUENCE);
                }
            };
            btnModePointSequences=new ActionToggleButton(actModePointSequences);
            toolBar1.add(btnModePointSequences);
            
            LocalizedAction actModeDefineRoute=new LocalizedAction("tm.modedefroute", new ImageIcon(
                    ToolMeter.class.getResource("route.png"))){
                public void actionPerformed(ActionEvent e){
                    setMode(MODE_DEFINE_ROUTE);
                }
            };
            btnModeDefineRoute=new ActionToggleButton(actModeDefineRoute);
            toolBar1.add(btnModeDefineRoute);
            
            toolBar1.addSeparator();
            
            LocalizedAction actClear=new LocalizedAction("tm.clear", new ImageIcon(
                    ToolMeter.class.getResource("clear.png"))){
                // Clears the measurement while keeping the current mode.
                public void actionPerformed(ActionEvent e){
                    clearAll();
                    tbf.updateMeasurements();
                    pane.getAuxiliaryShapesPane().repaint();
                }
            };
            btnClear=new ActionButton(actClear);
            toolBar1.add(btnClear);
            
            toolBar1.addSeparator();
            
            chxArea=new JCheckBox(gr.cydetro.mapBoard.BundleMessages.getMessage("tm.area"));
            chxArea.setRequestFocusEnabled(false);
            // Toggling area changes txtTotal between one and two lines, so the dialog is re-packed
            // before the text is refreshed.
            chxArea.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    tbf.pack();
                    updateMeasurements();
                    pane.repaint();
                }
            });
            
            toolBar1.add(chxArea);
            
            // The group makes the three mode buttons mutually exclusive.
            ButtonGroup bg=new ButtonGroup();
            bg.add(btnModeFree);bg.add(btnModePointSequences);bg.add(btnModeDefineRoute);
            
            // Sized to 26 'W' characters wide, and one or two text lines high plus the top and
            // bottom border insets.
            txtTotal=new JTextArea(){
                public Dimension getPreferredSize(){
                    FontMetrics fm=txtTotal.getFontMetrics(txtTotal.getFont());
                    return new Dimension(
                            fm.stringWidth("WWWWWWWWWWWWWWWWWWWWWWWWWW"),
                            fm.getHeight()*(chxArea.isSelected()?2:1)+
                            txtTotal.getBorder().getBorderInsets(txtTotal).top+
                            txtTotal.getBorder().getBorderInsets(txtTotal).bottom);
                }
            };
            
            txtTotal.setFont(UIManager.getFont("TextField.font"));
            txtTotal.setEditable(false);
            txtTotal.setBackground(UIManager.getColor("TextField.background"));
            // Adds a 1-pixel empty margin outside the text area's existing border;
            // getPreferredSize reads this compound border's insets.
            txtTotal.setBorder(new CompoundBorder(new EmptyBorder(1,1,1,1),txtTotal.getBorder()));
            toolBar2.add(txtTotal);
        }
        
        /**
         * Writes the totals into txtTotal, doing nothing until init has created the checkbox. With
         * area on, the area line uses a clone of line that includes the live pointer position,
         * matching what paintEnded fills.
         */
        private void updateMeasurements(){
            if(chxArea==null) return;
            if(chxArea.isSelected()){
                StringBuilder sb=new StringBuilder();
                sb.append(getLengthString());
                sb.append('\n');
                PolyLine aline;
                if(!exited && start!=null && start.x!=Double.MAX_VALUE){
                    aline=(PolyLine)line.clone();
                    aline.appendPoint(new double[]{end.x,end.y});
                }else aline=line;
                sb.append(getAreaString(measureArea(aline)));
                txtTotal.setText(sb.toString());
            }
            else{
                txtTotal.setText(getLengthString());
            }
        }
        
        private JToolBar toolBar1;
        private JPanel toolBar2;
        private UserActivitySequencePanel userActPanel;
        /**
         * Package visible because the outer listeners check it before refreshing.
         */
        JTextArea txtTotal;
        private ActionToggleButton btnModeFree, btnModePointSequences, btnModeDefineRoute;
        private ActionButton btnClear;
        private JCheckBox chxArea;
    }
    
    /**
     * Shows one value, a line length, a perimeter or an area, for a feature chosen from the
     * right-click menu.
     */
    private class ReportFrame extends JDialog {
        
        ReportFrame(int type){
            super((Frame)SwingUtilities.getAncestorOfClass(Frame.class, ToolMeter.this));
            // The dialog's top-left corner starts at the pane's centre in screen coordinates and
            // is then pulled inside the screen; for example on a 1080-pixel-high screen a
            // 200-pixel dialog at y=1000 moves to y=880.
            Point p=new Point(pane.getWidth()>>1, pane.getHeight()>>1);
            SwingUtilities.convertPointToScreen(p, pane);
            init(type);
            pack();
            
            /* Keep the dialog on screen */
            Dimension scr=Toolkit.getDefaultToolkit().getScreenSize();
            if(p.x<0) p.x=0;
            if(p.y<0) p.y=0;
            if(p.x+getWidth()>scr.width) p.x=scr.width-getWidth();
            if(p.y+getHeight()>scr.height) p.y=scr.height-getHeight();
            
            setLocation(p);
            // Hiding instead of disposing lets rf be reused for later reports.
            setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        }
        
        private void init(int type){
            // 0: line length, 1: perimeter length, 2: area
            if(type==0){
                lblLabel=new JLabel(BundleMessages.getMessage("reportlinelength"));
            }else if(type==1){
                lblLabel=new JLabel(BundleMessages.getMessage("reportperimlength"));
            }else if(type==2){
                lblLabel=new JLabel(BundleMessages.getMessage("reportarea"));
            }
            
            txtValue=new JTextField();
            txtValue.setEditable(false);
            txtValue.setHorizontalAlignment(JTextField.RIGHT);
            
            setLayout(new BorderLayout());
            add(lblLabel,BorderLayout.NORTH);
            add(txtValue,BorderLayout.SOUTH);
        }
        
        private void setValue(String s){
            txtValue.setText(s);
            ToolMeter.this.revalidate();
        }
        
        private JLabel lblLabel;
        private JTextField txtValue;
    }
    
    private DrawPane pane;
    /**
     * Starts at -1 so the first setMode call is never skipped as a no-op.
     */
    private int mode=-1;
    /**
     * Feature currently highlighted under the pointer in point-sequence mode, or null.
     */
    private PointSequence topgf;
    /**
     * Everything measured so far: free-hand chains and picked features, each stored as a separate
     * part.
     */
    PolyLine line;
    ToolBarFrame tbf;
    private ReportFrame rf;
    private ViewListener viewListener;
    private static final int RULER_HEIGHT=26;

    private static final Color defRulerFill=new Color(0,0,0,96);
    
    private static final Color defRulerOutline=Color.WHITE;
    
    private Color rulerFillColor, rulerOutlineColor;
    /**
     * Banked length of finished segments; segdist holds the live segment, and the displayed length
     * is their sum.
     */
    double dist;
    private double segdist;
    /**
     * Vertex-based segment count, adjusted when chains end and when the pointer leaves or
     * re-enters.
     */
    int segments;
    /**
     * exited is set while the pointer is outside the pane and suppresses the ruler, the live fill
     * and gfReady highlighting.
     */
    private boolean dragging, exited;
    /**
     * In map units; start.x == Double.MAX_VALUE marks no open chain.
     */
    private Point2D.Double start,end;
    /**
     * Ruler endpoints in screen pixels from the last paint, as x1, y1, x2, y2.
     */
    private double[] pixel;
    
    private String resSegment,resSegments,resKm,resm,resSqKm,resSqm,perimeter,area;
    private NumberFormat nf;
    
    /**
     * Width in pixels of the edge band that triggers auto-panning while measuring.
     */
    private static final int SCROLL_MARGIN=50;

    public static final int
            MODE_FREE=0,
            MODE_POINT_SEQUENCE=1,
            MODE_DEFINE_ROUTE=2;
}
