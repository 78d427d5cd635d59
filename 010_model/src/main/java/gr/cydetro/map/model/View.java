package gr.cydetro.map.model;

import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.collection.ShapedSpatialCollectionItem;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.io.Externalizable;

/**
 * This class describes the user's view of a map model.
 * <p>The view should be defined in the coordinate space of the map.
 * <p>Subclasses must implement a few of methods:
 * <p>- getWidth()
 * <p>- getHeight()
 * <p>- getCenterX()
 * <p>- getCenterY()
 * <p>- intersects(Shape)
 * <p>- transform(AffineTransform)
 * <p>- getCloneView()
 * <p>- getMinimumX/Y() and getMaximumX/Y()
 */
public abstract class View implements Shape, Cloneable, Externalizable {

// MEMBERS................................................................................................

    private float[] coords = new float[6];
    private ViewListener[] listeners;
    protected boolean hasVetoableListeners = false;
    protected double z;
    private int listenerCount = 0;
    private Object owner;
    /** for line's and stroke's */
    protected BasicStroke lineToAreaStroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

// METHODS.................................................................................................

    /**
     * For convenience: cloneable implementation: returns a copy of this View
     */
    @Override
    public final Object clone()
    {
        return getCloneView();
    }

    /**
     * Abstract cloning implementation
     */
    protected abstract View getCloneView();

    /**
     * Add a ViewListener
     */
    public synchronized void addViewListener(ViewListener l) {
        // ignore null and already registered listeners
        if (l == null) return;	// invalid listener
        if (listeners == null)  // this is the first listener
        	listeners = new ViewListener[6];
        for (int i=0; i<listenerCount; i++)
        	if (listeners[i] == l)
        	{
        		// this listener is already present!
        		return;
        	}
            
        if (listenerCount == listeners.length) {
            ViewListener[] newArray = new ViewListener[listenerCount+6];
            System.arraycopy(listeners, 0, newArray, 0, listeners.length);
            listeners = newArray;
            }
        listeners[listenerCount++] = l;
        if ( l instanceof VetoableViewListener )    {
            hasVetoableListeners = true;
        }
        return;
    }

    /**
     * Remove a ViewListener
     */
    public synchronized void removeViewListener(ViewListener l)    {
        if(listeners == null) return;
        for(int i = listenerCount-1; i >= 0; i--)   {
            if(listeners[i] == l)   {
                if (i != listenerCount-1) {
                    System.arraycopy(listeners, i+1, listeners, i, listenerCount - (i+1));
                    }
                listenerCount--;
                listeners[listenerCount] = null;
                if ( l instanceof VetoableViewListener ) {
                    for ( i = 0; i < listenerCount; i++ ) {
                        if ( listeners[i] instanceof VetoableViewListener ) {
                            return;
                        }
                    }
                    hasVetoableListeners = false;
                }

                return;
            }
        }
    }

    /**
     * Remove all ViewListeners
     */
    public synchronized void removeAllViewListeners() {
        this.listeners = null;
        this.listenerCount = 0;
    }


    /**
     * Fire a ViewWillChangeEvent
     */
    public boolean fireViewWillChangeEvent(View v)  {
        if ( hasVetoableListeners && listenerCount > 0 )    {
            boolean vetoed = true;
            for ( int i = 0; i < listenerCount; i++ )   {
                if ( listeners[i] instanceof VetoableViewListener ) {
                    // every vetoable listener is asked, even after a veto
                    vetoed &= ((VetoableViewListener) listeners[i]).viewWillChange(v);
                }
            }
            return vetoed;
        } else   {
            return true;
        }
    }

    /**
     * This method should be called to notify listeners after the View has changed.
     */
    public void fireViewChangedEvent() {

        if(listenerCount>0) {
            ViewEvent ve = new ViewEvent(this);
            for(int i=0; i<listenerCount; i++) {
                listeners[i].viewChanged(ve);
                }
            }
            return;
    }

    public Object getOwner()   {
        return owner;
    }

    public void setOwner(Object o) {
        this.owner = o;
    }

    abstract public double getWidth();

    abstract public double getHeight();

    abstract public double getMinimumX();

    abstract public double getMinimumY();

    abstract public double getMaximumX();

    abstract public double getMaximumY();

    abstract public double getCenterX();
 
    abstract public double getCenterY();

    abstract public boolean intersects( Shape shape );

    /**
     * Checks if a shape is contained in this view
     * <p>This extension of the shape interface only returns true only if ALL elements of the
     * shape are contained in this view, and false otherwise.
     * <p>@param s The shape to check
     * <p>@return <code>true</code> if this shape is contained in this view;
     * <code>false</code> otherwise.
     */
    public boolean contains( Shape shape )    {
        PathIterator pi = shape.getPathIterator( null ); /* no greedy approximations */
        float c[] = new float[6];
        while ( ! pi.isDone() ) {
            pi.currentSegment( c );
            if ( ! contains( c[0], c[1] ) ) {
                return false;
                }
            pi.next();
            }
        return true;
    }

    abstract public View transform(AffineTransform t);

    abstract public View transform(AffineTransform t, double distance);

    public boolean isRectangle() {
        return false;
    }

    /**
     * Given a collection: check each coordinate and remove it from the collection if
     * it does not lie within this view.
     */
    public void filter( CollectionItemArray c ) {
        if (c != null)   {
            CollectionItem ci;
            int i;

            for ( i = c.size() - 1; i >= 0; i-- ) {
                ci = c.get(i);
                if ( ci instanceof ShapedSpatialCollectionItem )   {
                    if ( ! intersects( (ShapedSpatialCollectionItem) ci ) ) {
                        c.remove(i);
                    }
                }

            }
        }
    }

    /**
     * Accesor for the depth of the view
     */
    public double getZ()    {
        return z;
    }

    /**
     * Accesor for the depth of the view
     */
    public void setZ(double z)    {
        if ( hasVetoableListeners ) {
            View nv = getCloneView();
            nv.setZ(z);
            if ( ! fireViewWillChangeEvent(nv) ) {
                throw new ViewChangeVetoException(this);
            }
        }

        this.z = z;
        fireViewChangedEvent();
    }

    public static final String SRC_VERSION_INFO;

    static {
        // decode the obfuscated string
        char[] cc = "".toCharArray();
        for (int i = 0; i < cc.length; i++) {
            switch (i % 5) {
                case 0:
                    cc[i] = (char) (cc[i] ^ 113);
                    break;
                case 1:
                    cc[i] = (char) (cc[i] ^ 116);
                    break;
                case 2:
                    cc[i] = (char) (cc[i] ^ 32);
                    break;
                case 3:
                    cc[i] = (char) (cc[i] ^ 41);
                    break;
                default:
                    cc[i] = (char) (cc[i] ^ 124);
                    break;
            }
        }
        SRC_VERSION_INFO = new String(cc).intern();
    }
    
}
