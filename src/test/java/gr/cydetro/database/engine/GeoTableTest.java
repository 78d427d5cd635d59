/*
 * Checks that GeoTable keeps its R-tree in step with its records. Points added through addRecord
 * are found by rectangle search, and a removed record's point no longer is.
 */
package gr.cydetro.database.engine;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.map.model.geofeature.Point;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class GeoTableTest
{
	@Test
	void spatialIndexFollowsTheRecords()
	{
		GeoTable t = new GeoTable("layer", "id", "geom", new int[] { 0 });
		t.addField("id", IntegerTableField.DATA_TYPE);
		t.addField(t.getFieldName(0), PointTableField.DATA_TYPE);
		for(int i = 1; i <= 3; i++)
		{
			ArrayList row = new ArrayList();
			row.add(Integer.valueOf(i));
			// Record i sits at (10i, 20i), so record 2 is at (20, 40), inside the 15–25 by 35–45
			// rectangle searched below.
			row.add(new Point(i, 10 * i, 20 * i));
			t.addRecord(row, true);
		}
		assertTrue(t.getRTree().searchIDs(new Rectangle2D.Double(15, 35, 10, 10)).contains(2));
		assertEquals(0, t.getRTree().searchIDs(new Rectangle2D.Double(100, 100, 5, 5)).size());
		// After this the rectangle around (20, 40) is empty and (30, 60) is still found, so the
		// second added row is the one removed.
		t.removeRecord(1);
		assertEquals(0, t.getRTree().searchIDs(new Rectangle2D.Double(15, 35, 10, 10)).size());
		assertEquals(1, t.getRTree().searchIDs(new Rectangle2D.Double(25, 55, 10, 10)).size());
	}
}
