/*
 * Broadcasts each layer event to all registered LayerListener instances in list order, and since
 * the list is itself a LayerListener, an owner can keep one instance and call it as if it were a
 * single listener. Each loop walks the snapshot that CopyOnWriteArrayList takes when iteration
 * starts, so a listener added or removed while an event is being delivered is affected only from
 * the next event on. The void methods only forward; the three boolean methods also fold the
 * listeners' answers into one result.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.event.LayerEvent;
import gr.cydetro.map.model.event.LayerListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Μια συλλογή διαχειριστών γεγονότων επιπέδων από την οποία γίνεται
 * η αποστολή των γεγονότων επιπέδου στους διαχειριστές γεγονότων.
 */
@SuppressWarnings("serial")
class LayerListenerList extends CopyOnWriteArrayList<LayerListener>
        implements LayerListener {

    public static final String SRC_VERSION_INFO =
        "".intern();

    /**
     * If a listener throws, the exception leaves the loop at once and listeners later in the list
     * do not receive the event; the same holds for every method below.
     */
    @Override
    public void layerProjectionChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerProjectionChanged(event);
        }
    }

    @Override
    public void layerRenamed(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerRenamed(event);
        }
    }

    @Override
    public void layerBoundsChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerBoundsChanged(event);
        }
    }

    @Override
    public void layerAddedToParent(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerAddedToParent(event);
        }
    }

    @Override
    public void layerRemovedFromParent(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerRemovedFromParent(event);
        }
    }

    @Override
    public void layerAlwaysVisibleChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerAlwaysVisibleChanged(event);
        }
    }

    @Override
    public void layerActiveChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerActiveChanged(event);
        }
    }

    @Override
    public void layerEditableChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerEditableChanged(event);
        }
    }

    @Override
    public void layerEditingChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerEditingChanged(event);
        }
    }

    @Override
    public void layerSelectionChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerSelectionChanged(event);
        }
    }

    @Override
    public void layerRespondingToSelectionChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerRespondingToSelectionChanged(event);
        }
    }

    @Override
    public void layerActiveGeographicFeatureChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerActiveGeographicFeatureChanged(event);
        }
    }

    @Override
    public void layerGeographicFeatureAdded(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerGeographicFeatureAdded(event);
        }
    }

    @Override
    public boolean layerGeographicFeatureRemoved(LayerEvent event) {
        // Starting at true makes an empty list answer true, since no listener has returned false.
        boolean vetoCalled = true;
        for (LayerListener listener: this) {
            // The compound &= does not short-circuit: the call on its right runs for each listener
            // even after one has returned false. With answers true, false, true the running value
            // goes true, false, false, all three listeners see the event, and the method returns
            // false.
            vetoCalled &= listener.layerGeographicFeatureRemoved(event);
        }
        return vetoCalled;
    }

    /**
     * Combines answers exactly as layerGeographicFeatureRemoved does: true only if every listener,
     * or no listener at all, returns true.
     */
    @Override
    public boolean layerGeographicFeatureRepositioned(LayerEvent event) {
        boolean vetoCalled = true;
        for (LayerListener listener: this) {
            vetoCalled &= listener.layerGeographicFeatureRepositioned(event);
        }
        return vetoCalled;
    }

    /**
     * Same all-listeners AND as the two methods above; a single false from any listener makes the
     * whole result false.
     */
    @Override
    public boolean layerGeographicFeatureReformed(LayerEvent event) {
        boolean vetoCalled = true;
        for (LayerListener listener: this) {
            vetoCalled &= listener.layerGeographicFeatureReformed(event);
        }
        return vetoCalled;
    }

    /**
     * Back to plain forwarding: no result is gathered, so listeners do not affect one another's
     * delivery except by throwing.
     */
    @Override
    public void layerTipFieldChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerTipFieldChanged(event);
        }
    }

    @Override
    public void layerLabelFieldChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerLabelFieldChanged(event);
        }
    }

    @Override
    public void layerDateFromFieldChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerDateFromFieldChanged(event);
        }
    }

    @Override
    public void layerDateToFieldChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerDateToFieldChanged(event);
        }
    }

    @Override
    public void layerDatabaseLinkChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerDatabaseLinkChanged(event);
        }
    }

    /**
     * Dispatch follows the order of the list, so a listener registered earlier sees the event
     * before one registered later.
     */
    @Override
    public void layerShowingSelectionOnlyChanged(
            LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerShowingSelectionOnlyChanged(event);
        }
    }

    @Override
    public void layerShowingNoDataGeographicFeaturesChanged(
            LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerShowingNoDataGeographicFeaturesChanged(event);
        }
    }

    @Override
    public void layerGeographicFeaturePropertiesChanged(
            LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerGeographicFeaturePropertiesChanged(event);
        }
    }

    @Override
    public void layerGeographicFeatureVisibilityChanged(
            LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerGeographicFeatureVisibilityChanged(event);
        }
    }

    @Override
    public void layerZOrderChanged(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerZOrderChanged(event);
        }
    }

    /**
     * As in every method here, the same event instance is handed to each listener in turn, so a
     * change one listener makes to it is visible to the listeners after it.
     */
    @Override
    public void layerDataUpdated(LayerEvent event) {
        for (LayerListener listener : this) {
            listener.layerDataUpdated(event);
        }
    }
}
