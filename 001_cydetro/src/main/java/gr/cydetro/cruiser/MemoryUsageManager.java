/*
 * Declares an empty class with no fields, methods or state.
 */
package gr.cydetro.cruiser;

public class MemoryUsageManager
{
}
