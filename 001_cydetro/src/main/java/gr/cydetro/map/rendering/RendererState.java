package gr.cydetro.map.rendering;

/**
 * Σημαία κατάστασης ενός renderer, αρχικά ενεργή.
 */
class RendererState {

    final Renderer2D renderer;

    boolean enabled;

    /**
     * Every state starts enabled.
     */
    private RendererState(Renderer2D r) {
        renderer = r;
        enabled = true;
    }

    // Το δεύτερο όρισμα δεν χρησιμοποιείται
    RendererState(Renderer2D r, RendererState ignored) {
        this(r);
    }
} // end RendererState
