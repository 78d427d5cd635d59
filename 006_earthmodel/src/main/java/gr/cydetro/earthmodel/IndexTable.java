/*
 * Holds a lookup table of 256 × 256 = 65,536 ints, all zero at creation.
 */
package gr.cydetro.earthmodel;

class IndexTable {
	int[] lookup = new int[256 * 256];
}
