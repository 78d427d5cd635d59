/*
 * An empty class with no fields or methods.
 */
package gr.cydetro.ftp;

public class MultiFile {

}
