/*
 * Unchecked exception built from a message or a cause, so callers need not declare it.
 */
package gr.cydetro.ftp;

public class UnavailableException extends RuntimeException {
    
    public UnavailableException(String message) {
        super(message);
    }
    
    public UnavailableException(Throwable cause) {
        super(cause);
    }
}
