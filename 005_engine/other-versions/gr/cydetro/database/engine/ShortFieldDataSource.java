/*
 * Declares the short-valued operations a field data source must provide: positional get and set,
 * append, and a bounded value search.
 */
package gr.cydetro.database.engine;

abstract class ShortFieldDataSource extends FieldDataSource
{
    static final long serialVersionUID = 12L;
    public static final int SHORT_BYTE_SIZE = 2;

    public abstract short get(int i);

    public abstract void add(short c);

    public abstract void set(int i, short c);

    public abstract int indexOf(int l, int u, short val);


}
