/*
 * Runs a find expression as a background job against several cached tables. It builds one query
 * per table, each sorted by that table's auto key. When the job runs, the queries are passed to a
 * server fetch if the channel is online. When it is offline, records are filled from the local
 * library. The query array is built lazily and only once, whether getFindQueries or the job
 * creates it first.
 */
package gr.cydetro.cruiser.dataManager;

import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.library.LocalTableLibrary;
import gr.cydetro.database.engine.QueryParams;
import gr.cydetro.database.engine.exception.InvalidLogicalExpressionException;
import gr.cydetro.tableModel.IRecordSet;
import gr.cydetro.utils.Job;

public class FindOperation extends Job {
    
    
    String expression = null;
    QueryParams params = null;
    TableCachedRT[] tables = null;
    FindQuery[] queries = null;
    Cruiser cruiser = null;
    AbstractChannel channel = null;
    /**
     * Set once in the constructor, so a change in connectivity after construction does not switch
     * the path the job takes.
     */
    boolean online = false;
    
    // strings are stored XOR-masked and unmasked once at class load
    private static final String[] strings = {
        unmask(""),
        unmask("")
    };
    
    private static String unmask(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Needs a non-null cruiser and channel, because online status is read from both here.
     */
    FindOperation(String expression, TableCachedRT[] tables, Cruiser cruiser, AbstractChannel channel, QueryParams params) {
        this.expression = expression;
        this.params = params;
        this.tables = tables;
        this.cruiser = cruiser;
        this.channel = channel;
        this.online = (cruiser.isOnline() && channel.getChannelServerProxy().isDefined(false));
    }
    
    /**
     * A null table list becomes an empty array, which leaves an empty query array. A table whose
     * query cannot be built keeps a null slot, and its title and stack trace are printed, so later
     * loops must skip nulls.
     */
    private void createQueries() {
        if (tables == null) {
            tables = new TableCachedRT[0];
        }
        queries = new FindQuery[tables.length];
        for (int i = 0; i < queries.length; i++) {
            String keyName = tables[i].metadata.getAutoKey().name;
            StringBaseArray orderBy = new StringBaseArray();
            orderBy.add(keyName);
            try {
                queries[i] = new FindQuery(tables[i], expression, orderBy, params, online);
            } catch (InvalidLogicalExpressionException ex) {
                System.out.println(strings[1]+tables[i].getTitle());
                ex.printStackTrace();
            } catch (Throwable thr) {
                System.out.println(strings[0]+tables[i].getTitle());
                thr.printStackTrace();
            }
        }
    }
    
    public FindQuery[] getFindQueries() {
        if (queries == null) {
            createQueries();
        }
        return queries;
    }

    /**
     * Returns before building queries when there are no tables. When online, all work goes to
     * FetchHelper.fetch, with this job passed so progress and interruption can be tracked. When
     * offline, each non-null query with a non-empty remote record set fetches its records from the
     * local library and then fills the result cells. Interruption is checked before and after the
     * local fetch, so a stopped job never fills cells from a fetch it abandoned.
     */
    private void executeQueries() {
        if (tables == null || tables.length == 0) {
            return;
        }
        if (queries == null) {
            createQueries();
        }
        if (online) {
            FetchHelper.fetch(this, "", channel, cruiser);
            return;
        }
        for (int i = 0; i < queries.length; i++) {
            if (queries[i] == null) {
                continue;
            }
            IRecordSet records = queries[i].getCachedRTQuery().getRemoteRecordSet();
            if (records != null && records.size() > 0) {
                LocalTableLibrary localLibrary = (LocalTableLibrary) queries[i].params.getLibrary().getLocalLibrary();
                if (isInterrupted()) {
                    return;
                }
                FetchHelper.localGetRecord(queries[i].params, records.toArray(), localLibrary, queries[i].params.getCacheBase().getLocale(), this);
                if (isInterrupted()) {
                    return;
                }
                queries[i].fillResultRecordCells(records, queries[i].params.getCacheBase());
                
            }
        }
    }

    @Override
    public Object execute() {
        executeQueries();
        return null;
    }


    @Override
    protected void cancel() {
    }
    
    @Override
    protected void interrupt() {
    }

}
