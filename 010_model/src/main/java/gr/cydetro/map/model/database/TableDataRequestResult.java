package gr.cydetro.map.model.database;

import gr.cydetro.baseArray.StringBaseArray;

/**
 * Stores the status of a table data request and the names of the fields
 * whose cell data is still pending.
 */
public final class TableDataRequestResult
{
    public static final int STATUS_UNKNOWN = 0, STATUS_PENDING = -1, STATUS_NOT_EXISTING = -2, STATUS_COMPLETE = 1;

    private int status = STATUS_UNKNOWN;
    private StringBaseArray pendingCellFieldNames = new StringBaseArray();
    public static final String SRC_VERSION_INFO = "";
    private static String statusErrorPrefix = "";

    public TableDataRequestResult()
    {
    }

    public TableDataRequestResult(final int status)
    {
        this();
        this.status = status;
    }

    public void setStatus(final int status)
    {
        if (status < STATUS_NOT_EXISTING || status > STATUS_COMPLETE)
            throw new IllegalArgumentException(statusErrorPrefix + status);
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Adds the name of a field whose cell data is still pending.
     *
     * @param fieldName the name of the pending field
     */
    public void addPendingCellFieldName(final String fieldName)
    {
        pendingCellFieldNames.add(fieldName);
    }

    public String[] getPendingCellFieldNames()
    {
        return pendingCellFieldNames.toArray();
    }

    public void clear()
    {
        status = STATUS_UNKNOWN;
        if (pendingCellFieldNames != null) pendingCellFieldNames.clear();
    }
}
