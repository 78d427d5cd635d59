/*
 * Checks field lookups in a remote table's schema by name, server ID and cache column, including
 * the auto key chosen when the table has no key field. It also checks how dotted versions compare,
 * test for equality, hash and print.
 */
package gr.cydetro.cruiser.dataManager.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The schema of a remote table: its fields are found by name, server ID and cache column.
 */
class MetadataTest {

	@Test
	void fieldsAreFoundByNameIdAndCacheColumn() {
		RemoteFieldMetadata id = new RemoteFieldMetadata(7, "ID", "int");
		RemoteFieldMetadata name = new RemoteFieldMetadata(9, "NAME", "string");
		RemoteTableMetadata table = new RemoteTableMetadata("POI", new RemoteFieldMetadata[] { id, name }, "ID", null,
				new TableVersion(0, new MultiLevelVersion("2.1")));
		assertSame(name, table.getFieldMetadata("NAME"));
		assertSame(name, table.getFieldMetadataByID(9));
		assertNull(table.getFieldMetadata(0), "no field is cached yet");
		// Setting the public index puts NAME at cache column 0; before that, no field maps to a
		// column.
		name.index = 0;
		assertSame(name, table.getFieldMetadata(0));
		assertSame(id, table.getRecIDFieldMetadata());
		assertSame(id, table.getAutoKey(), "without a key field the record ID is the key");
		assertEquals("2.1", table.version.toString());
		// An empty array argument still yields both fields.
		assertEquals(2, table.getFieldMetaData(new RemoteFieldMetadata[0]).length);
	}

	@Test
	void versionsCompareLevelByLevel() {
		// Levels compare as numbers, not as text: 10 > 9, so 1.10 is the later version.
		assertTrue(new MultiLevelVersion("1.10").compareTo(new MultiLevelVersion("1.9")) > 0);
		// A trailing zero level is ignored by both equals and hashCode, so 1.2 and 1.2.0 can stand
		// for each other as map keys.
		assertEquals(new MultiLevelVersion("1.2"), new MultiLevelVersion("1.2.0"));
		assertEquals(new MultiLevelVersion("1.2").hashCode(), new MultiLevelVersion("1.2.0").hashCode());
		assertEquals("3.0.0", new MultiLevelVersion("3.0.x").toString(), "a level that is no number counts as 0");
		// The table's number is printed as the last level after its multi-level version: 1.2 and 7
		// give 1.2.7.
		assertEquals("1.2.7", new TableVersion(7, new MultiLevelVersion("1.2")).toString());
	}
}
