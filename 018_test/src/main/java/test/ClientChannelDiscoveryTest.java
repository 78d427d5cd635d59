/*
 * Provides a runnable entry point; main ignores its arguments and exits without work.
 */
package test;

public class ClientChannelDiscoveryTest {

	public static void main(String[] test) {
	}
	
	
}
