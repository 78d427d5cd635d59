/*
 * Base for layers that add, remove and reform features, keeping an in-memory R-tree up to date
 * when the loader is a MemoryRTreeDataLoader. Each change first checks the layer state, then
 * updates the tree if one exists, then notifies listeners and fires a collection-changed event.
 * Removal also reads the feature's database record and, for an editable link, deletes that record.
 * Subclasses supply repositioning.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.database.EditableLayerDatabaseLink;
import gr.cydetro.map.model.event.LayerEvent;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;
import gr.cydetro.map.model.loader.MemoryRTreeDataLoader;
import gr.cydetro.map.model.rtree.RTree;

public abstract class RTreeLayer extends Layer
{
    public static final String SRC_VERSION_INFO = "";

    /**
     * Indexes the feature under its own bounds and passes false as the event flag.
     */
    public boolean addGeographicFeature(final GeographicFeature g)
    {
        return addGeographicFeature(g.getBoundsMinX(), g.getBoundsMinY(), g.getBoundsMaxX(), g.getBoundsMaxY(), g, false);
    }

    public boolean addGeographicFeature(final GeographicFeature g, final boolean fireEvent)
    {
        return addGeographicFeature(g.getBoundsMinX(), g.getBoundsMinY(), g.getBoundsMaxX(), g.getBoundsMaxY(), g, fireEvent);
    }
    
    /**
     * Returns false without changes when the layer is not editable; otherwise returns true, even
     * when there is no in-memory tree to insert into. The tree indexes the feature under the given
     * box, which need not equal the feature's own bounds.
     */
    public boolean addGeographicFeature(final double bbox_minx, final double bbox_miny, final double bbox_maxx, final double bbox_maxy, final GeographicFeature g, final boolean fireEvent)
    {
        if (isEditable() == false)
        {
            return false;
        }
        else
        {
            // The feature is tied to this layer before it is indexed or announced.
            g.setLayer(this);

            if (getGeographicDataLoader() instanceof MemoryRTreeDataLoader)
            {
                MemoryRTreeDataLoader loader = (MemoryRTreeDataLoader) getGeographicDataLoader();

                loader.tree.insert(bbox_minx, bbox_miny, bbox_maxx, bbox_maxy, g);
            }

            // Listeners are called only when at least one is registered, but the
            // collection-changed event fires in every case.
            if ((this.layerListeners != null) && (this.layerListeners.size() != 0))
            {
                LayerEvent lcFired = new LayerEvent(this, 2007, null, g, fireEvent);
                this.layerListeners.layerGeographicFeatureAdded(lcFired);
            }

            fireCollectionChangedEvent();
            return true;
        }
    }
    
    /**
     * Returns false when the layer is not editable or the tree cannot delete the feature; with
     * another loader the removal is only announced and true is returned.
     */
    public boolean removeGeographicFeature(final GeographicFeature g)
    {
        if (!isEditable())
        {
            return false;
        }
        else
        {
            Object[] record = null;
            // The record is read before deletion so the removed event can carry it.
            if (getDatabaseLink() != null)
            {
                record = getDatabaseLink().getRecord(g.getID());
            }
            boolean removed = false;
            if ((getGeographicDataLoader() instanceof MemoryRTreeDataLoader))
            {
                MemoryRTreeDataLoader loader = (MemoryRTreeDataLoader) getGeographicDataLoader();

                removed = loader.tree.delete(g);
                if (removed)
                {
                    // The record is dropped from an editable link only after the tree delete
                    // succeeds.
                    if (getDatabaseLink() instanceof EditableLayerDatabaseLink)
                    {
                        record = getDatabaseLink().getRecord(g.getID());
                        ((EditableLayerDatabaseLink) getDatabaseLink()).removeRecordFor(g.getID());
                    }
                }
                // The removed event fires even when the delete failed; the collection-changed
                // event fires only on success.
                fireGeographicFeatureRemoved(g, record);
            } else
            {
                fireGeographicFeatureRemoved(g, record);
                removed = true;
            }
            if (removed)
            {
                fireCollectionChangedEvent();
            }
            return removed;
        }
    }
    
    public abstract boolean repositionGeographicFeature(final GeographicFeature g, final double dx, final double dy);

    /**
     * The four coordinates locate the existing tree entry, while reinsertion uses the bounds the
     * feature reports at that moment. Non-vector features give false.
     */
    public boolean reformGeographicFeature(final GeographicFeature g, final double minx, final double miny, final double maxx, final double maxy)
    {
        if ((g instanceof VectorGeographicFeature) == false)
        {
            return false;
        }
        else
        {
            if ((getGeographicDataLoader() instanceof MemoryRTreeDataLoader))
            {
                MemoryRTreeDataLoader loader = (MemoryRTreeDataLoader) getGeographicDataLoader();

                RTree tree = loader.tree;

                boolean r = tree.delete(minx, miny, maxx, maxy, g);
                // An entry not found under that box gives false, and no event fires.
                if (!r)
                {
                    return false;
                }

                tree.insert((VectorGeographicFeature) g);
            }
            // With no in-memory tree, only the events fire.
            boolean ev = fireGeographicFeatureReformed(g);
            fireCollectionChangedEvent();

            return ev;
        }
    }
    
    @Override
    protected void freeUpResources()
    {
    }
}
