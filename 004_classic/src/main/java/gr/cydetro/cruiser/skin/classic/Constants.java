/*
 * An empty public class with no fields or methods.
 */
package gr.cydetro.cruiser.skin.classic;

public class Constants {
}
