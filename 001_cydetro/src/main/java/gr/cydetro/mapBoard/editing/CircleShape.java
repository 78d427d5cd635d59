/*
 * Circle the user edits on the map: a circular view paired with a DelegateEditShape that holds its
 * selection, listeners and edit points. The constructor builds an anchor at the centre and four
 * control points a quarter turn apart, and chains the anchor to the controls. Dragging a control
 * reaches pointEdited, which spreads the other three around the circle and sets the radius; moving
 * the anchor resets the centre. Mouse input, offsets and listener calls pass to the delegate, and
 * paint sizes the ring by the screen distance from the centre to control 1.
 */
package gr.cydetro.mapBoard.editing;

import gr.cydetro.map.model.CircularView;
import gr.cydetro.mapBoard.BundleMessages;
import gr.cydetro.mapBoard.MapBoard;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public class CircleShape extends CircularView implements EditShape {


    
    /**
     * Holds selection, enabled state, listeners, edit points and showPoints; most EditShape calls
     * forward to it, and its events name this circle as their source.
     */
    private DelegateEditShape delegate;
    private Color inner;
    private Color outer;
    private Color innerSel;
    private Color outerSel;
    private Color fill;
    private Color fillSel;
    
    /**
     * Controls sit at (x, y-radius), (x+radius, y), (x, y+radius), (x-radius, y) in that order;
     * pointEdited relies on this order and paint reads index 1 for the radius.
     */
    public CircleShape(double x, double y, double radius) {
        super();
        delegate = new DelegateEditShape(this);
        ControlPoint[] controls = {
            new ControlPoint(x,y-radius, this),
            new ControlPoint(x+radius,y, this),
            new ControlPoint(x,y+radius, this),
            new ControlPoint(x-radius,y, this)
               };
        delegate.center = new AnchorPoint(x,y, this);
        delegate.destroyer = new DestroyerPoint(x,y,this);
        ArrayList<ControlPoint> c = new ArrayList<ControlPoint>();
        c.add(controls[0]);c.add(controls[1]);c.add(controls[2]);c.add(controls[3]);        
        delegate.controls = c;
        // Links the anchor to the four controls; controls[3] is given no successor here, so the
        // chain is not closed into a ring by this code.
        delegate.center.setNext(controls[0]);
        controls[0].setNext(controls[1]);
        controls[1].setNext(controls[2]);
        controls[2].setNext(controls[3]);
        
        // Roots are the anchor and the destroyer, the starting points getRoots hands out for chain
        // walks.
        delegate.roots = new ArrayList<EditPoint>();
        delegate.roots.add(delegate.center);
        delegate.roots.add(delegate.destroyer);
        
        
        setInner(INNER_DEFAULT);
        setOuter(OUTER_DEFAULT);
        setFill(FILL_DEFAULT);
        setSelectedInner(SELECTED_INNER_DEFAULT);
        setSelectedOuter(SELECTED_OUTER_DEFAULT);
        setSelectedFill(SELECTED_FILL_DEFAULT);
        outerStroke = new BasicStroke(4);
        innerStroke = new BasicStroke(2);
        // Points start hidden, unlike the delegate's default of true.
        delegate.showPoints = false;
        // setSelected(false) fires nothing because the delegate starts unselected and skips
        // unchanged values; setEnabled(true) does change state, but no listener is registered yet.
        setSelected(false);
        setEnabled(true);

        setCenter(x,y);
        setRadius(radius);
    }

    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#getActions()
     */
    public Action[] getActions() {
        // Five actions in fixed order: front, back and zoom act only when getOwner() is a
        // MapBoard; remove discards this shape, and remove-all fires a discard with removeAll
        // true.
        Action[] actions=new Action[5];
        // Icons are loaded with getClass().getResource, resolved relative to this class's package.
        actions[0] = new AbstractAction(BundleMessages.getMessage("bringtofront"), new ImageIcon(getClass().getResource("tofront.gif"))) {
            public void actionPerformed(ActionEvent e) {
                Object owner = getOwner();
                if(owner != null && owner instanceof MapBoard) {
                    ((MapBoard)owner).getDrawPane().bringToFront(CircleShape.this);
                }
            }
        };
        actions[1] = new AbstractAction(BundleMessages.getMessage("sendtoback"), new ImageIcon(getClass().getResource("toback.gif"))) {
            public void actionPerformed(ActionEvent e) {
                Object owner = getOwner();
                if(owner != null && owner instanceof MapBoard) {
                    ((MapBoard)owner).getDrawPane().sendToBack(CircleShape.this);
                }
            }
        };
        actions[2] = new AbstractAction(BundleMessages.getMessage("zoomtoshape"), new ImageIcon(getClass().getResource("zoomshape.gif"))) {
            public void actionPerformed(ActionEvent e) {
                Object owner = getOwner();
                if(owner != null && owner instanceof MapBoard) {
                    ((MapBoard)owner).getDrawPane().zoomToRect(getBounds2D(), true);
                }
            }
        };
        actions[3] = new AbstractAction(BundleMessages.getMessage("remove"), new ImageIcon(getClass().getResource("remove.png"))) {
            public void actionPerformed(ActionEvent e) {
                discard();
            }
        };
        
        actions[4] = new AbstractAction(BundleMessages.getMessage("removeall"), new ImageIcon(getClass().getResource("remove.png"))) {
            public void actionPerformed(ActionEvent e) {
                delegate.discard(true);
            }
        };
        // Remove-all is enabled only if the circle is selected at the moment the actions are
        // built; later selection changes do not update it.
        actions[4].setEnabled(isSelected());
        return actions;
    }



    
    /**
     * @return Returns the inner.
     */
    public Color getInner() {
        return inner;
    }
    /**
     * @param inner The inner to set.
     */
    public void setInner(Color inner) {
        this.inner = inner;
    }
    /**
     * @return Returns the outer.
     */
    public Color getOuter() {
        return outer;
    }
    /**
     * @param outer The outer to set.
     */
    public void setOuter(Color outer) {
        this.outer = outer;
    }
    /**
     * @return Returns the innerSel.
     */
    public Color getSelectedInner() {
        return innerSel;
    }
    /**
     * @param innerSel The innerSel to set.
     */
    public void setSelectedInner(Color innerSel) {
        this.innerSel = innerSel;
    }
    /**
     * @return Returns the outerSel.
     */
    public Color getSelectedOuter() {
        return outerSel;
    }
    /**
     * @param outerSel The outerSel to set.
     */
    public void setSelectedOuter(Color outerSel) {
        this.outerSel = outerSel;
    }
    /**
     * @return Returns the fill.
     */
    public Color getFill() {
        return fill;
    }
    /**
     * @param fill The fill to set.
     */
    public void setFill(Color fill) {
        this.fill = fill;
    }
    /**
     * @return Returns the fillSel.
     */
    public Color getSelectedFill() {
        return fillSel;
    }
    /**
     * @param fillSel The fillSel to set.
     */
    public void setSelectedFill(Color fillSel) {
        this.fillSel = fillSel;
    }






    
	public EditPoint[] getRoots() {
		// Copies the delegate's roots into a new array on each call.
		return (EditPoint[])delegate.roots.toArray(new EditPoint[delegate.roots.size()]);
	}
	
    public void pointEdited(EditPoint point, boolean isEditing) {
        if(point instanceof ControlPoint) {
            ArrayList<ControlPoint> controls = delegate.controls;
            int idx = controls.indexOf(point);
            int s = controls.size();
            // A ControlPoint missing from this circle's list skips the reshape but still fires
            // shapeChanged.
            if(idx != -1) {
              // keep the other control points on the circle, a quarter turn apart
              double r = Point2D.distance(center.x, center.y, point.x, point.y);
              double t = Math.atan2(point.y - center.y, point.x - center.x);
              controls.get((idx + 1) % s).x = center.x + r * Math.cos(t + Math.PI / 2.0);
              controls.get((idx + 1) % s).y = center.y + r * Math.sin(t + Math.PI / 2.0);
              controls.get((idx + 2) % s).x = center.x + r * Math.cos(t + Math.PI);
              controls.get((idx + 2) % s).y = center.y + r * Math.sin(t + Math.PI);
              controls.get((idx + 3) % s).x = center.x + r * Math.cos(t + Math.PI + Math.PI / 2.0);
              controls.get((idx + 3) % s).y = center.y + r * Math.sin(t + Math.PI + Math.PI / 2.0);
              // The radius is the model-space distance from the view's centre, so it follows the
              // dragged point exactly.
              setRadius(r);
            }
            delegate.fireShapeChanged(isEditing);
        } else if(point == delegate.center) {
            // Moving the anchor only recentres the view here; this method does not move the
            // control points.
            setCenter(delegate.center.x, delegate.center.y);
            delegate.fireShapeMoved(isEditing);
        }
    }
    public void pointRemoved(EditPoint point, boolean isEditing) {
        new Throwable("Not implemented").fillInStackTrace().printStackTrace();
    }
    /**
     * Hit testing, cursor changes, selection and popup menus all happen in the delegate's
     * mouseEvent.
     */
    public boolean mouseEvent(MouseEvent e, AffineTransform at) {
        return delegate.mouseEvent(e, at);
    }
    
    /**
     * The delegate adds (x, y) to the view, anchor, rotation point and controls, then fires
     * shapeMoved.
     */
    public void offset(double x, double y) {
        delegate.offset(x, y);
    }
    /**
     * Flags control 1 as mid-edit so the delegate's mouseEvent sends every event, drags included,
     * to that point; showPoints is left unchanged.
     */
    public void setEditingMode() {
        delegate.controls.get(1).isEditing = true;
    }
	 /* (non-Javadoc)
	 * @see gr.cydetro.mapBoard.editing.EditShape#clearEditingMode()
	 */
	public void clearEditingMode() {
	    // Clears the flag set by setEditingMode, then hides the edit points.
	    delegate.controls.get(1).isEditing = false;
	    delegate.clearEditingMode();
	}

    
    
    public void paint(Graphics g, AffineTransform at, double scale, double rotation) {
        p.setLocation(center.x, center.y);
        if(at != null) 
            at.transform(p, p);
        int cx = (int)Math.round(p.x), cy = (int)Math.round(p.y);
        p.setLocation(delegate.controls.get(1).x, delegate.controls.get(1).y);
        if(at != null)
            at.transform(p, p);
        int rx = (int)Math.round(p.x), ry = (int)Math.round(p.y);
        // The drawn radius is the screen distance from the transformed centre to control 1, not
        // getRadius(); for example a centre at (100,100) and control 1 at (130,140) give 50
        // pixels.
        int radius = (int)Math.round(Point2D.distance(cx,cy,rx,ry));
        Graphics2D g2 = (Graphics2D)g;
        // Disabled circles draw at half opacity; the composite stays set on g after paint returns.
        if(isEnabled())
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        else
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            
        boolean selected = isSelected();
            
        if(selected) {
            g2.setPaint(fillSel);
        } else {
            g2.setPaint(fill);
        }
        
        // The fill is drawn before antialiasing is switched on, so it uses whatever hint g already
        // had.
        g2.fillOval(cx-radius, cy-radius, 2*radius, 2*radius);
        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        
        Stroke old = g2.getStroke();
        g2.setStroke(outerStroke);
        if(selected) {
            g2.setPaint(outerSel);
        } else {
            g2.setPaint(outer);
        }
        // The 4-pixel outer ring goes down first and the 2-pixel inner ring is drawn over it,
        // giving a two-tone border.
        g2.drawOval(cx-radius, cy-radius, 2*radius, 2*radius);
        g2.setStroke(innerStroke);
        if(selected) {
            g2.setPaint(innerSel);
        } else {
            g2.setPaint(inner);
        }
        
        g2.drawOval(cx-radius, cy-radius, 2*radius, 2*radius);
        
        // Restores the caller's stroke; the antialias hint and the font set below stay on g.
        g2.setStroke(old);
        
        if(delegate.showPoints) {
            if(selected) {
                g2.setPaint(outerSel);
            } else {
                g2.setPaint(outer);
            }
            g2.setStroke(innerStroke);
            // XOR against white keeps the radius line visible over any map colour; setPaintMode
            // must run before the points are painted normally.
            g2.setXORMode(Color.WHITE);
            g2.drawLine(cx, cy, rx, ry);
            g2.setStroke(old);
            
            g2.setPaintMode();
            
            delegate.center.paint(g, at);
            int s = delegate.controls.size();
            // Controls are painted after the anchor, so they sit on top where the two overlap.
            for(int i=0; i<s; i++) delegate.controls.get(i).paint(g,at);
            
            
            g2.setFont(g2.getFont().deriveFont(Font.BOLD));
            g2.setPaint(Color.WHITE);
            String sdis;
    		NumberFormat nf = NumberFormat.getNumberInstance();
    			nf.setMinimumFractionDigits(0);
    			nf.setMaximumFractionDigits(2);
    		double dis = getRadius();
    		
    			// Radii above 1000 show in km and others in m, with up to two fraction digits:
    			// 1534.567 gives 1.53km and 850 gives 850m; exactly 1000 stays in metres.
    			if(dis > 1000) {
    				sdis = nf.format(dis/1000)+"km";
    			} else {
    				sdis = nf.format(dis)+"m";
    			}
            // The label sits at the screen midpoint of the radius line.
            g2.drawString(""+sdis, (cx+rx)/2, (cy+ry)/2);
        }
    }

    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#addShapeListener(gr.cydetro.mapBoard.editing.ShapeListener)
     */
    public void addShapeListener(ShapeListener lis) {
        delegate.addShapeListener(lis);
    }

    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#removeShapeListener(gr.cydetro.mapBoard.editing.ShapeListener)
     */
    public void removeShapeListener(ShapeListener lis) {
        delegate.removeShapeListener(lis);
    }

    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#isEnabled()
     */
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#setEnabled(boolean)
     */
    public void setEnabled(boolean en) {
        delegate.setEnabled(en);
    }

    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#setSelected(boolean, int)
     */
    public void setSelected(boolean sel, int modifiers) {
        // This form always fires a selection event; the one-argument form fires only when the
        // value changes.
        delegate.setSelected(sel, modifiers);
    }
    public void setSelected(boolean sel) {
        delegate.setSelected(sel);
    }

    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#isSelected()
     */
    public boolean isSelected() {
        return delegate.isSelected();
    }

    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#discard()
     */
    public void discard() {
        // Fires shapeDiscarded with removeAll false; any removal that follows is done by the
        // listeners.
        delegate.discard();
    }
    
    /**
     * Scratch point reused by paint; its contents are overwritten on every call.
     */
    private Point2D.Double p = new Point2D.Double();
    private Stroke innerStroke, outerStroke;
    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/editing/CircleShape.java,v 1.2 2007/05/15 15:16:17 jdoe Exp $";
}
