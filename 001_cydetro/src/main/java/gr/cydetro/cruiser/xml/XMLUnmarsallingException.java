package gr.cydetro.cruiser.xml;

/**
 * Thrown when an object cannot be read from XML.
 */
public class XMLUnmarsallingException extends Exception {
    static final long serialVersionUID = 1L;

    /**
     * Only wraps the cause; the message becomes the cause's toString().
     */
    public XMLUnmarsallingException(Throwable cause) {
        super(cause);
    }
}
