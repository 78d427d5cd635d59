package gr.cydetro.dataGrid;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer of a grid column header: the field name, wrapped over as many lines as the column width
 * needs, highlighted when the column is selected.
 */
public class HeaderRenderer implements TableCellRenderer {

    DataGrid grid;
    JLabel label = new JLabel();
    /** Width of the column the header height was last computed for */
    int lastWidth = -1;

    public HeaderRenderer(DataGrid grid) {
        this.grid = grid;
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setOpaque(true);
        label.setBorder(BorderFactory.createEtchedBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        String text = value == null ? "" : value.toString();
        // Escapes the name so it shows literally inside the HTML. "&" is replaced first so the
        // "&lt;" entities it creates are not escaped again.
        label.setText("<html><center>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</center></html>");
        // colSelectionStatus is indexed by model column, and the view order can differ once
        // columns are moved. The bounds check covers columns that have no entry.
        int model = table.convertColumnIndexToModel(column);
        boolean selected = model >= 0 && model < grid.colSelectionStatus.size()
                && ((Boolean) grid.colSelectionStatus.get(model)).booleanValue();
        label.setBackground(selected ? table.getSelectionBackground() : UIManager.getColor("TableHeader.background"));
        label.setForeground(selected ? table.getSelectionForeground() : UIManager.getColor("TableHeader.foreground"));
        return label;
    }

    /**
     * While a column is resized, grows or shrinks the header to the height its wrapped text needs
     * (when the grid allows the header to change height).
     */
    public void adjustHeaderHeightWhileResizing() {
        if (!grid.tableHeaderExpansionChangeAllowed) {
            return;
        }
        JTableHeader header = grid.jTable.getTableHeader();
        int height = 0;
        for (int i = 0; i < grid.jTable.getColumnCount(); i++) {
            javax.swing.table.TableColumn c = grid.jTable.getColumnModel().getColumn(i);
            // Row -1 because this is the header. Rendering unselected is enough to measure the
            // text.
            Component comp = getTableCellRendererComponent(grid.jTable, c.getHeaderValue(), false, false, -1, i);
            comp.setSize(c.getWidth(), Short.MAX_VALUE);
            // The line count is the text width divided by the column width, rounded up. For
            // example, a 250 px text in a 100 px column gives (250 + 99) / 100 = 3 lines. Math.max
            // guards against a zero-width column.
            int lines = Math.max(1, (comp.getPreferredSize().width + c.getWidth() - 1) / Math.max(1, c.getWidth()));
            // Adds 6 px for the border. For example, 3 lines at a 15 px line height give 51 px.
            // The tallest header sets the height.
            height = Math.max(height, lines * comp.getFontMetrics(comp.getFont()).getHeight() + 6);
        }
        Dimension d = header.getPreferredSize();
        // The header is revalidated only when its height actually changes.
        if (d.height != height) {
            header.setPreferredSize(new Dimension(d.width, height));
            header.revalidate();
        }
    }
}
