/*
 * Declares a named cache from keys to values with Map-style lookup, storage, removal and clearing.
 */
package gr.cydetro.utils;

public interface IMemoryCache
{
	public Object get(Object key);
	public void put(Object key, Object value);
	public Object remove(Object key);
	public boolean containsKey(Object key);
	public void clear();
	public String getName();
}
