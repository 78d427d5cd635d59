/*
 * Opens PanelTableDefinition for a layer whose link holds fields a and b, adds a new row at the
 * top with the file-attachment type, and applies it with ok(). The new field must come first, and
 * its name gets the prefix "ATTACHMENTS_DFLT".
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.database.TalentTableDatabaseLink;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

class PanelTableDefinitionTest {

    @Test
    void newFileFieldKeepsItsRowPosition() {
        TalentTableDatabaseLink link = new TalentTableDatabaseLink();
        link.addField("a", LayerDatabaseLink.TYPE_STRING);
        link.addField("b", LayerDatabaseLink.TYPE_STRING);
        PointLayer layer = new PointLayer(new MemoryBasedRTree());
        layer.setDatabaseLink(link);
        PanelTableDefinition panel = new PanelTableDefinition(layer);
        JPanel rows = null;
        // The rows panel is the view inside the panel's JScrollPane, found by scanning the panel's
        // children.
        for (Component c : panel.getComponents())
            if (c instanceof JScrollPane)
                rows = (JPanel) ((JScrollPane) c).getViewport().getView();
        TableFieldRow row = new TableFieldRow(panel);
        row.txtFieldName.setText("Docs");
        // The type is chosen by its localized label, as shown in the combo box.
        row.cbxType.setSelectedItem(BundleMessages.getMessage("td.fileattach"));
        // Inserting the row at index 0 makes it the first row, and it becomes the first field.
        rows.add(row, 0);

        assertTrue(panel.ok());
        assertArrayEquals(new String[] { "ATTACHMENTS_DFLTDocs", "a", "b" }, link.getFieldNames());
    }
}
