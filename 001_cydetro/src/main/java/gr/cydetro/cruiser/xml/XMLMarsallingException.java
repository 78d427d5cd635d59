package gr.cydetro.cruiser.xml;

/**
 * Thrown when an object cannot be written as XML.
 */
public class XMLMarsallingException extends Exception {
    static final long serialVersionUID = 1L;

    /**
     * Only wraps the cause; the message becomes the cause's toString().
     */
    public XMLMarsallingException(Throwable cause) {
        super(cause);
    }
}
