package gr.cydetro.tableModel;

/**
 * A query on one table, run on the records of a source record set (all records when null).
 */
public abstract class SingleTableQuery {

    protected IRecordSet source = null;

    /**
     * A null source runs the query over all records of the table.
     */
    public SingleTableQuery(IRecordSet source) {
        this.source = source;
    }

    public IRecordSet getSource() {
        return source;
    }
}
