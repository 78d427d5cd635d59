/*
 * Runs a RemoteTableQuery over a server table whose owner's proxy answers every message with a
 * result page counting two records, then asks for a later page. The query reaches the server
 * through the table's TableLibrary, whose owner supplies the proxy, so the owner is added to the
 * library before the query is built.
 */
package gr.cydetro.cruiser.dataManager;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.ChannelServerProxy;
import gr.cydetro.cruiser.system.library.LibraryOwner;
import gr.cydetro.cruiser.system.library.TableLibrary;
import gr.cydetro.messaging.message.dbms.ResultSubSetResponse;

import org.junit.jupiter.api.Test;

/**
 * A query on a server table fetches its result page by page.
 */
class RemoteTableQueryTest {

	@Test
	void aLaterPageIsFetched() {
		// isDefined returns true for either argument, so the server counts as defined; sendMessage
		// ignores what it is sent and always answers a page with recordCount 2.
		final ChannelServerProxy server = new ChannelServerProxy(null, null) {
			public boolean isDefined(boolean secure) {
				return true;
			}

			public Object sendMessage(Object msg) {
				ResultSubSetResponse page = new ResultSubSetResponse();
				page.recordCount = 2;
				return page;
			}
		};
		TableLibrary library = new TableLibrary();
		// All constructor arguments are null; only getOwnerServerProxy is overridden, and that is
		// how the library reaches the server above.
		library.addOwner(new LibraryOwner(null, null, null, null, null) {
			public ChannelServerProxy getOwnerServerProxy() {
				return server;
			}
		});
		RemoteTableMetadata metadata = new RemoteTableMetadata("POI",
				new RemoteFieldMetadata[] { new RemoteFieldMetadata(7, "ID", "int") }, "ID", null, null);
		RemoteTableQuery query = new RemoteTableQuery(new TableCachedRT(metadata, library, null, null), null, null, null, null);
		// execute(2) runs the query for the first two records, and fetchResultSubset(2, 1) then
		// asks for the page after them, which must not be null.
		query.execute(2);
		assertNotNull(query.fetchResultSubset(2, 1), "the page after the first two records");
	}
}
