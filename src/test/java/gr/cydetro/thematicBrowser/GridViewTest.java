/*
 * Builds a point layer of three points tied to a three-row table by the ID field, selects two of
 * the points and opens the layer's grid on the Swing event thread. The test checks that the
 * layer's selection becomes the grid's row selection. It also checks that cutting a row marks that
 * row as waiting for a paste until copeWithCutItems clears the mark.
 */
package gr.cydetro.thematicBrowser;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.dataGrid.DataGrid;
import gr.cydetro.database.engine.Table;
import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.database.TalentTableDatabaseLink;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The grid of a layer's table: the layer's selection becomes the grid's; a cut row waits for a paste. */
class GridViewTest {

    @Test
    void layerSelectionIsShownAndACutRowWaitsForThePaste() throws Exception {
        MemoryBasedRTree tree = new MemoryBasedRTree();
        for (int id = 1; id <= 3; id++) {
            tree.insert(id, id, id, id, new Point(id, id, id));
        }
        PointLayer layer = new PointLayer(tree);
        Table table = new Table("towns");
        table.addField(TalentTableDatabaseLink.ID_FIELD, Integer.class);
        for (int id = 1; id <= 3; id++) {
            // Each record holds only its ID, so table row i holds ID i + 1.
            table.addRecord(new ArrayList(List.of(id)), false);
        }
        layer.setDatabaseLink(new TalentTableDatabaseLink(table));
        layer.getSelectionModel().addToSelection(new int[] { 1, 3 });
        layer.getHighlightModel().addToSelection(3);
        // Building the grid and cutting run on the event thread, where table and selection changes
        // belong.
        SwingUtilities.invokeAndWait(() -> {
            DataGrid grid = new GridView(null, layer, null).getDataGrid();
            // IDs 1 and 3 show up as the zero-based rows 0 and 2.
            assertEquals("[0, 2]", grid.getTable().getSelectedSubset().toString());
            // the row cut in the grid waits for the paste that GridPasteObjectAction settles
            grid.setActiveRow(1);
            grid.getJTable().changeSelection(1, 0, false, false);
            grid.cutCellContents();
            assertEquals(1, grid.rowPastePending);
            grid.copeWithCutItems();
            // copeWithCutItems sets the pending row back to -1.
            assertEquals(-1, grid.rowPastePending);
        });
    }
}
