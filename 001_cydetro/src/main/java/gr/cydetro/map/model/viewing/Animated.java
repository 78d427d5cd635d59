package gr.cydetro.map.model.viewing;

/**
 * Marks the view whose gestures a {@link GestureManager} follows; it is the source of the gesture
 * events.
 */
public interface Animated {
}
