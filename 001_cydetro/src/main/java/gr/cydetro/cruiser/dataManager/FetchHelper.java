package gr.cydetro.cruiser.dataManager;

import gnu.trove.TIntHashSet;

import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.ChannelServerProxy;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.library.LibraryOwner;
import gr.cydetro.cruiser.system.library.LocalTableLibrary;
import gr.cydetro.database.engine.AbstractTableField;
import gr.cydetro.messaging.message.ErrorMessage;
import gr.cydetro.messaging.message.SelectQueryMessage;
import gr.cydetro.messaging.message.dbms.ResultSubSetResponse;
import gr.cydetro.tableModel.AbstractBatchCellFetchJob;
import gr.cydetro.tableModel.IRecordSet;
import gr.cydetro.utils.Job;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers that fetch the data of remote tables: from the channel server, or from the
 * local copy of a library.
 */
public class FetchHelper {

	/**
	 * Only static methods, so there are no instances.
	 */
	private FetchHelper() {
	}

	/**
	 * Returns the proxy of the server of the library of <code>table</code>, null if none is defined.
	 */
	static ChannelServerProxy getProxy(AbstractRemoteTable table) {
		if (table == null || table.getLibrary() == null) {
			return null;
		}
		LibraryOwner owner = table.getLibrary().getCurrentOwner();
		ChannelServerProxy proxy = owner == null ? null : owner.getOwnerServerProxy();
		// A proxy that is not defined counts as no server.
		return proxy != null && proxy.isDefined(false) ? proxy : null;
	}

	/**
	 * Runs the query on the server and returns the first <code>size</code> records of its result,
	 * or null when there is no server or it failed.
	 */
	public static ResultSubSetResponse fetchSubset(AbstractRemoteTableQuery query, String tableName, String locale,
			int size) {
		// Starts at record 0.
		return fetchSubset(query, 0, size);
	}

	/**
	 * Returns <code>size</code> records of the result of the query from record <code>start</code>,
	 * or null when there is no server or it failed.
	 */
	public static ResultSubSetResponse fetchSubset(AbstractRemoteTableQuery query, int start, int size) {
		// Only a RemoteTableQuery carries its table. Any other query finds no server and gets
		// null.
		AbstractRemoteTable table = query instanceof RemoteTableQuery ? ((RemoteTableQuery) query).table : null;
		ChannelServerProxy proxy = getProxy(table);
		if (proxy == null) {
			return null;
		}
		try {
			Object reply = proxy.sendMessage(new SelectQueryMessage());
			if (reply instanceof ResultSubSetResponse) {
				return (ResultSubSetResponse) reply;
			}
			if (reply instanceof ErrorMessage) {
				// An error reply is printed and still gives null, like any other unexpected reply.
				System.out.println("Query on " + query.tableName + " failed: " + ((ErrorMessage) reply).getId());
			}
		} catch (RuntimeException e) {
			// Only runtime failures are caught. They also give null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs the queries of a find operation on the server and keeps the records they find.
	 */
	public static void fetch(FindOperation operation, String locale, AbstractChannel channel, Cruiser cruiser) {
		FindQuery[] queries = operation.getFindQueries();
		for (int i = 0; i < queries.length; i++) {
			// Once the operation is interrupted, the remaining queries are skipped, but the method
			// still returns normally.
			if (queries[i] == null || operation.isInterrupted()) {
				continue;
			}
			RemoteTableQuery remote = queries[i].getCachedRTQuery().getRemoteTableQuery();
			// A query with no server part keeps only what the cache found.
			if (remote == null) {
				continue;
			}
			remote.execute();
			IRecordSet found = remote.getResultRecordSet();
			if (found != null && found.size() > 0) {
				// Server records join those the cache found. fillResultRecordCells skips records
				// already in the result.
				queries[i].fillResultRecordCells(found, queries[i].params.getCacheBase());
			}
		}
	}

	/**
	 * Copies the records <code>recIDs</code> of <code>table</code> from the local copy of its
	 * library into its cache, in the language <code>locale</code>.
	 * 
	 * @param job stops the copy when it is interrupted (may be null)
	 */
	public static void localGetRecord(TableCachedRT table, int[] recIDs, LocalTableLibrary local, String locale, Job job) {
		RemoteTableMetadata metadata = table.getMetadata();
		RemoteFieldMetadata[] fields = metadata.getFieldMetaData(null);
		String idField = table.getRecordIDField();
		// Without a locale, the JVM default locale's string is used, such as "en_US".
		String language = locale == null ? Locale.getDefault().toString() : locale;
		for (int r = 0; r < recIDs.length; r++) {
			// Checked between records, so the records already copied stay cached.
			if (job != null && job.isInterrupted()) {
				return;
			}
			HashMap values = new HashMap();
			for (int f = 0; f < fields.length; f++) {
				values.put(fields[f].name, local.getValue(table.getTitle(), fields[f], idField, recIDs[r], language));
			}
			table.cacheRecord(recIDs[r], values);
		}
	}

	/**
	 * Copies the records of the cells of <code>fetch</code> from the local copy of the library
	 * into the cache; returns false if the table has no local copy.
	 */
	public static boolean localFetch(AbstractBatchCellFetchJob fetch) {
		TableCachedRT table = (TableCachedRT) fetch.getRemoteTable();
		// The local library must be a LocalTableLibrary.
		LocalTableLibrary local = table.getLibrary() == null ? null : (LocalTableLibrary) table.getLibrary().getLocalLibrary();
		if (local == null) {
			return false;
		}
		// The set drops duplicate IDs, so each record is copied once. toArray does not keep the
		// order of the request.
		TIntHashSet ids = new TIntHashSet(fetch.getRecordIDs());
		localGetRecord(table, ids.toArray(), local, table.getCacheBase().getLocale(), null);
		return true;
	}

	/**
	 * Returns the format in which the server reads the values of <code>field</code>: dates as
	 * ISO-8601 date-times, numbers without grouping and with a dot for decimals; null for text.
	 */
	public static Format getServerTextFormatForField(AbstractTableField field) {
		Class type = field.getDataType();
		if (type != null && java.util.Date.class.isAssignableFrom(type)) {
			// Milliseconds are included and no zone is written, so the JVM default zone applies.
			// SimpleDateFormat is not thread-safe, hence a new one per call.
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
		}
		if (type != null && Number.class.isAssignableFrom(type)) {
			// Up to 16 decimals, and ENGLISH symbols give a dot whatever the default locale. For
			// example, 1234567.25 gives "1234567.25" and 3.0 gives "3".
			DecimalFormat format = new DecimalFormat("0.################", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
			format.setGroupingUsed(false);
			return format;
		}
		return null;
	}
}
