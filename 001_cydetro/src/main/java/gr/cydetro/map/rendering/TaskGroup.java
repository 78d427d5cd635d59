/*
 * Builds one TileRequest per layer and shape, starts them together and fans every loader event out
 * to all of them. With one layer each shape's request reports straight to its own listener; with
 * several layers an AreaAggregateListener per shape gathers the per-layer results first. Each
 * request filters events itself, so the group forwards them without checking which layer they
 * concern.
 */
package gr.cydetro.map.rendering;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.loader.event.GeographicDataListener2;

import java.awt.Shape;
import java.awt.geom.Area;
import java.util.ArrayList;

/**
 * Ομαδοποιεί τα αιτήματα {@link TileRequest} πολλών επιπέδων και σχημάτων κάτω από ένα αναγνωριστικό
 * ομάδας και τους προωθεί τα γεγονότα του loader.
 */
class TaskGroup implements GeographicDataListener2 {
    /** Nothing to do when the loader has finished a request. */
    public void actionFinished() {
    }


    public TaskGroup(
            Requester requester,
            long id,
            ArrayList<Layer> ls,
            double scale,
            ArrayList<Shape> shapeList,
            ArrayList<RequestNotifyListener> notifyList,
            Area snapshot,
            Object groupIdentifier) {
        this.requester = requester;
        this.groupIdentifier = groupIdentifier;
        tasks = new ArrayList<TileRequest>();

        int s = ls.size();
        int index;

        // notifyList is indexed in step with shapeList, so it needs at least as many entries; one
        // layer and two shapes make two requests, each with its own listener.
        if (s == 1) {
            Layer l = ls.get(0);
            index = 0;

            int n = shapeList.size();
            for (; index < n; index++) {
                TileRequest job = new TileRequest(requester, id, l, scale, shapeList.get(index), notifyList.get(index), groupIdentifier);
                tasks.add(job);
            }
            return;
        }

        // Με πολλά επίπεδα κάθε σχήμα ενημερώνει μία φορά, όταν απαντήσουν όλα τα επίπεδα
        int n = shapeList.size();
        for (int shapeIndex = 0; shapeIndex < n; shapeIndex++) {
            // Each aggregate waits for s answers: three layers and two shapes give six requests
            // and two aggregates, each notifying once after its three layers respond. An empty
            // layer list yields no requests.
            AreaAggregateListener aggregate = new AreaAggregateListener(requester, s, notifyList.get(shapeIndex));
            for (int layerIndex = 0; layerIndex < s; layerIndex++) {
                TileRequest job = new TileRequest(requester, id, ls.get(layerIndex), scale, shapeList.get(shapeIndex), aggregate, groupIdentifier);
                tasks.add(job);
            }
        }

    } // end constructor
    final Requester requester;
    private ArrayList<TileRequest> tasks;
    private Object groupIdentifier;

    public void execute() {
        int i = 0, s = tasks.size();
        for (; i < s; i++) {
            tasks.get(i).execute();
        }
    }

    public Object getGroupIdentifier() {
        return groupIdentifier;
    }

    public void dataDonotExist(Object icharge, int icc, double index, int kls, Shape noexist) {
        for (int i = tasks.size() - 1; i >= 0; i--) {
            tasks.get(i).dataDonotExist(icharge, icc, index, kls, noexist);
        }
    }

    public void dataIncomplete(Object icharge, int icc, double index, int kls, Shape incomplete) {
    }

    /**
     * Request type and scale are replaced by 0 and 0.0; TileRequest.dataReady does not read them.
     */
    public void dataReady(Object icharge, int icc, double index, CollectionItemArray arr, Shape ready) {
        for (int i = tasks.size() - 1; i >= 0; i--) {
            tasks.get(i).dataReady(icharge, 0, 0.0, arr, ready);
        }
    }
} // end TaskGroup
