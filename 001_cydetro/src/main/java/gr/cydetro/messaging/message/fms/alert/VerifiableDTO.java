package gr.cydetro.messaging.message.fms.alert;

/**
 * Base of the alert DTOs that the server verifies before storing them
 * (abstract mapping 116 of the binding): conditions and monitors.
 */
public abstract class VerifiableDTO {

	public static boolean d;
	/**
	 * Static, so one value is shared by all instances and threads.
	 */
	public static boolean verifying;

	public VerifiableDTO() {
		super();
	}
}
