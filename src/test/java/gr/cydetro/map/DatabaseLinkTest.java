/*
 * Uses TalentTableDatabaseLink as an attribute table whose records are keyed by feature id, and
 * shows how PointLayer names features from it. The second test renames, retypes and reorders
 * fields, removes a record, and then rolls everything back to a snapshot.
 */
package gr.cydetro.map;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.database.TalentTableDatabaseLink;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;

import org.junit.jupiter.api.Test;

class DatabaseLinkTest {

    @Test
    void userTableKeepsRecordsByFeatureIdAndNamesTheFeatures() {
        TalentTableDatabaseLink link = new TalentTableDatabaseLink();
        // Here "name" gets the alias "Name" and a true flag, while "depth" gets no alias and
        // false; only "name" is later listed as inspectable, and "depth" reports its own name as
        // its alias.
        link.addField("name", LayerDatabaseLink.TYPE_STRING, "Name", true);
        link.addField("depth", LayerDatabaseLink.TYPE_INTEGER, null, false);
        // This overload names the fields for its values; the next calls give the values in field
        // order.
        assertTrue(link.addRecord(7, new String[] { "name", "depth" }, new Object[] { "Pier", 12 }));
        // A second record for id 7 is refused, and the first one's values stay.
        assertFalse(link.addRecord(7, new Object[] { "again", 1 }));
        assertTrue(link.addRecord(3, new Object[] { "Cape", 40 }));
        assertEquals("Pier", link.getValueAt("name", 7));
        assertEquals(40, link.getValueAt("depth", 3));
        // The maximum is 7 even though id 3 was added later.
        assertEquals(7, link.getMaximumID());
        assertArrayEquals(new String[] { "name" }, link.getInspectableFieldNamesOrdered());
        assertEquals("Name", link.getFieldNameAlias("name"));
        assertEquals("depth", link.getFieldNameAlias("depth"));

        PointLayer layer = new PointLayer(new MemoryBasedRTree());
        Point p = new Point(7, 0, 0);
        Point q = new Point(8, 1, 1);
        layer.addGeographicFeature(p);
        layer.setDatabaseLink(link);
        link.setLabelField("name");
        // With "name" as the label field, the layer names p by its record's value.
        assertEquals("Pier", layer.getName(p));
        // Feature q, id 8, has no record, so its name falls back to the id as text; with the extra
        // true argument it gives null instead.
        assertEquals("8", layer.getName(q));
        assertNull(layer.getName(q, true));
    }

    @Test
    void fieldsCanBeRenamedRetypedReorderedAndRolledBack() {
        TalentTableDatabaseLink link = new TalentTableDatabaseLink();
        link.addField("a", LayerDatabaseLink.TYPE_STRING);
        link.addField("b", LayerDatabaseLink.TYPE_STRING);
        link.addRecord(1, new Object[] { "42", "x" });
        link.setLabelField("a");

        link.createRollBackSnapshot();
        link.setFieldName("a", "count");
        // Renaming the label field also renames the label field setting.
        assertEquals("count", link.getLabelField());
        assertEquals("42", link.getValueAt("count", 1));
        // Retyping with true converts the stored "42" into the integer 42.
        link.setFieldType("count", LayerDatabaseLink.TYPE_INTEGER, true);
        assertEquals(LayerDatabaseLink.TYPE_INTEGER, link.getFieldType("count"));
        assertEquals(42, link.getValueAt("count", 1));
        // Field b moves to position 0, ahead of count.
        link.setFieldOrder("b", 0);
        assertArrayEquals(new String[] { "b", "count" }, link.getFieldNames());
        link.removeRecordFor(1);
        assertNull(link.getRecord(1));

        // The rollback restores the field names, the label field, the string value, and the
        // removed record.
        link.rollBackToSnapshot();
        assertArrayEquals(new String[] { "a", "b" }, link.getFieldNames());
        assertEquals("a", link.getLabelField());
        assertEquals("42", link.getValueAt("a", 1));
    }
}
