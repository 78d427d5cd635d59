/*
 * Holds an empty main entry point and one shared static counter.
 */
package test;

public class ClientSecurityTest {

	
	public static void main(String[] test) {
}

	/**
	 * Starts at zero and is one value for the whole class, not per instance.
	 */
	public static int count;
}
