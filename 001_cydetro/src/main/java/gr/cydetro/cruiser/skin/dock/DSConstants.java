/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package gr.cydetro.cruiser.skin.dock;

public class DSConstants {
}
