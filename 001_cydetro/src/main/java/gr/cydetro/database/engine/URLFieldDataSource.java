/*
 * Lays down the storage contract for a URL-valued column: get, add and set by row index, and a
 * search over a range of rows.
 */
package gr.cydetro.database.engine;

import java.net.URL;

abstract class URLFieldDataSource extends FieldDataSource
{
	static final long serialVersionUID = 12;

	public abstract URL get(int rowIndex);

	public abstract void add(URL data);

	public abstract void set(int rowIndex, URL data);

	public abstract int indexOf(int rowStart, int rowEnd, URL data);
}
