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
 * An abstract base class for any viewable shape.
 * <p/>
 * View informs interested objects about its changes by calling
 * {@link #fireViewWillChangeEvent(View)} and {@link #fireViewChangedEvent()}.
 * <p/>
 * A change may be vetoed by a {@link VetoableViewListener}. See
 * {@link VetoableViewListener#viewWillChange(View)}.
 * 
 * @see ViewListener
 * @see VetoableViewListener
 */
public abstract class View
    implements Shape, Cloneable, Externalizable {

    /** Unused buffer of six coordinates */
    private float[] matrix = new float[6];

    /** Contains all related <code>ViewListener</code> objects */
    private ViewListener[] listeners;

    /**
     * Set as soon as a <code>VetoableViewListener</code> is added; when no
     * vetoable listener is present, no veto round is run before a change
     */
    protected boolean hasVetoableListeners = false;

    /**
     * The optional third Z-coordinate of the view
     */
    protected double z;

    /**
     * The count of Listeners added to this
     * <code>View</code> object
     */
    private int listenerCount = 0;

    /**
     * The instance that owns this
     * <code>View</code>
     */
    private Object owner = null;

    /**
     * A {@link BasicStroke} object for converting line to area.
     */
    protected BasicStroke lineToAreaStroke =
        new BasicStroke(1.0f, // Line width
            BasicStroke.CAP_ROUND, // End cap
            BasicStroke.JOIN_ROUND); // Line join

    public static final String SRC_VERSION_INFO = "".intern();

    /**
     * Returns a copy of this <code>View</code> made by
     * {@link #getCloneView()}.
     * 
     * @return a copy of this <code>View</code>
     * 
     * @see #getCloneView()
     */
    @Override
    public final Object clone() {
        return getCloneView();
    }

    /**
     * Returns a clone copy of this object
     * 
     * @return a copy of this <code>View</code>
     */
    protected abstract View getCloneView();

    public synchronized void addViewListener(ViewListener l) {
        if (l == null)
            return;
        if (listeners == null)
            listeners = new ViewListener[6];
        for (int i = 0; i < listenerCount; i++)
            if (listeners[i] == l) return;

        if (listenerCount == listeners.length) {
            ViewListener[] oldListeners = listeners;
            listeners = new ViewListener[listenerCount + 6];
            System.arraycopy(
                oldListeners,
                0,
                listeners,
                0,
                oldListeners.length);
        }

        listeners[listenerCount++] = l;
        if (l instanceof VetoableViewListener) hasVetoableListeners = true;
    }

    /**
     * Removes the <code>ViewListener</code> from the list of listeners
     * 
     * @param l The <code>ViewListener</code> to remove
     */
    public synchronized void removeViewListener(ViewListener l) {
        if (listeners == null) return;

        for (int i = listenerCount - 1; i >= 0; i--) {
            if (listeners[i] == l) {
                if (i != listenerCount - 1) {
                    System.arraycopy(
                        listeners,
                        i + 1,
                        listeners,
                        i,
                        listenerCount - (i + 1));
                }

                listenerCount--;
                listeners[listenerCount] = null;

                boolean isVetoable = (l instanceof VetoableViewListener);
                if (!isVetoable) return;

                // recompute whether a vetoable listener remains
                hasVetoableListeners = false;
                for (int j = 0; j < listenerCount; j++) {
                    if (hasVetoableListeners) break;
                    hasVetoableListeners =
                        listeners[j] instanceof VetoableViewListener;
                }

                return;
            }
        }
    }

    /**
     * Removes all <code>ViewListener</code> objects attached to this
     * <code>View</code> object
     */
    public synchronized void removeAllViewListeners() {
        listeners = null;
        listenerCount = 0;
    }


    /**
     * Asks all attached vetoable listeners whether this <code>View</code> may
     * change to the given value.
     * 
     * @param newValue the <code>View</code> as it would be after the change
     * @return false if any vetoable listener vetoes the change, true otherwise
     * 
     * @see VetoableViewListener
     */
    public boolean fireViewWillChangeEvent(View newValue) {
        boolean result = true;

        if (!hasVetoableListeners)
            return true;
        if (listenerCount > 0) {
            for (int i = 0; i < listenerCount; i++) {
                // non-short-circuit so that every vetoable listener is asked
                if (listeners[i] instanceof VetoableViewListener)
                    result = result
                        & ((VetoableViewListener) listeners[i])
                            .viewWillChange(newValue);
            }
        }

        return result;
    }

    /**
     * Notifies all attached listeners that this object has changed, by using
     * a {@link ViewEvent} object.
     * 
     * @see ViewEvent
     */
    public void fireViewChangedEvent() {
        if (listenerCount > 0) {
            ViewEvent evt = new ViewEvent(this);
            for (int i = 0; i < listenerCount; i++) {
                listeners[i].viewChanged(evt);
            }
        }
    }

    /**
     * Returns the instance that owns this View.
     * 
     * @return the owner
     */
    public Object getOwner() {
        return owner;
    }

    /**
     * Use to set the owner of this view.
     * 
     * @param owner the owner of this view.
     */
    public void setOwner(Object owner) {
        this.owner = owner;
    }


    public abstract double getWidth();

    public abstract double getHeight();

    public abstract double getMinimumX();

    public abstract double getMinimumY();

    public abstract double getMaximumX();

    public abstract double getMaximumY();

    public abstract double getCenterX();

    public abstract double getCenterY();

    public abstract boolean intersects(Shape shape);

    /**
     * Returns true if the first point of every path segment of the shape lies
     * inside this view
     */
    public boolean contains(Shape shape) {
        PathIterator pit = shape.getPathIterator(null);
        float[] current = new float[6];
        for (; !pit.isDone(); pit.next()) {
            pit.currentSegment(current);
            if (!contains(current[0], current[1]))
                return false;
        }

        return true;
    }

    public abstract View transform(AffineTransform at);

    public abstract View transform(AffineTransform at, double scale);

    /**
     * @return true if this <code>View</code> object is a rectangular shape,
     *         false, otherwise
     */
    public boolean isRectangle() {
        return false;
    }

    /**
     * Removes the {@link ShapedSpatialCollectionItem}s that do not intersect
     * this view from the given collection
     */
    public void filter(CollectionItemArray collection) {
        if (collection != null) {
            int size = collection.size();
            for (int i = size - 1; i >= 0; i--) {
                CollectionItem item = collection.get(i);
                if (item instanceof ShapedSpatialCollectionItem)
                    if (!intersects((ShapedSpatialCollectionItem) item))
                        collection.remove(i);
            }

        }
    }

    /**
     * Return the Z coordinate of this 3D <code>View</code> object
     * 
     * @return the Z coordinate of this 3D <code>View</code> object
     */
    public double getZ() {
        return z;
    }

    /**
     * Set the Z coordinate of this 3D <code>View</code> object
     * 
     * @param z the Z coordinate of this 3D <code>View</code> object
     */
    public void setZ(double z) {
        if (hasVetoableListeners) {
            View old = getCloneView();
            old.setZ(z);
            if (!fireViewWillChangeEvent(old)) {
                throw new ViewChangeVetoException(this);
            }
        }
        this.z = z;
        fireViewChangedEvent();
    }
}
