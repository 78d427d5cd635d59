/*
 * Declares a public class that has no fields, constructors or methods.
 */
package gr.cydetro.messaging.message.util;

public class MessageDeserializer {
}
