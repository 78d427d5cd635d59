package gr.cydetro.cruiser.dataManager.action;

import static org.junit.jupiter.api.Assertions.assertSame;

import gr.cydetro.cruiser.dataManager.XMLResultSet;

import org.junit.jupiter.api.Test;

/**
 * A query action keeps the result sets it is given.
 */
class QueryActionTest {

	@Test
	void theLocalResultSetIsReadBack() {
		QueryAction action = new QueryAction("find");
		XMLResultSet local = new XMLResultSet();
		action.setResultSet(local, 1);
		assertSame(local, action.getResultSet(1));
	}
}
