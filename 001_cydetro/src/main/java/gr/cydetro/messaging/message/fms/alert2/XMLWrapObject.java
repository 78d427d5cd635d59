package gr.cydetro.messaging.message.fms.alert2;

/**
 * Holder of the switch that the alert2 message marshallers read.
 */
public class XMLWrapObject {

	public static boolean b;
}
