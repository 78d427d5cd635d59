package gr.cydetro.dataGrid;

import gr.cydetro.map.model.uri.StringToObjectParser;

import java.awt.Component;

import javax.swing.JTable;

class ParsableStringColumnRenderer extends DBCellRenderer{

    private static final long serialVersionUID = 1234L;

    public ParsableStringColumnRenderer(DataGrid dbTable) {
        super(dbTable);
    }
        /**
         * Shows the first object parsed from the cell's string value,
         * or the value itself if nothing could be parsed.
         */
        public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean cellHasFocus,
                                                       int row, int column) {

           if (value != null) {
              // If there are no parsable objects in the String an empty array
              // is returned and the given cellValue is shown as is.
              Object[] o = StringToObjectParser.getObjects(value.toString());
              // An empty parse result means nothing parsable, so the raw text is shown.
              if (o.length == 0) {
                  setText(value.toString());
              } else {
                  // Only the first parsed object is shown; any further ones are ignored.
                  setText(o[0].toString());
              }
           } else {
               setText("");
               // The icon is cleared only for null values; non-null values keep whatever icon the
               // component already has.
               setIcon(null);
           }

            // Runs after the text is set so the shared selection and focus styling applies to
            // every cell.
            super.configureCell(jTable, row, column, isSelected);
            return this;
        }
}
