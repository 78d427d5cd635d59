package gr.cydetro.cruiser.exception;

/**
 * 
 * This exception is thrown whenever the maximum disk capacity that the Cruiser can use is exceeded.
 */
public class MaximumCapacityExceededException extends RuntimeException {
	public static int capacityLimit;

	public MaximumCapacityExceededException() {
		super();
	}

	public MaximumCapacityExceededException(String message) {
		super(message);
	}

}
