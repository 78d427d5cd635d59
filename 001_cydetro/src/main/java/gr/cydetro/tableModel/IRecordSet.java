package gr.cydetro.tableModel;

/**
 * A list of record indices, e.g. the result of a query.
 */
public interface IRecordSet {

    public int size();

    /**
     * Returns the record index at position i, for 0 <= i < size().
     */
    public int getRec(int i);

    public int[] toArray();
}
