/*
 * Sets up a table column for float fields and renders its values. The constructor installs a
 * right-aligned renderer in the grid's float colour and a text-field editor on the given
 * TableColumn, then applies the field's currency. For each cell the renderer picks one of three
 * formats: a currency-converted amount, a percentage, or the grid's plain number format. Saving
 * and restoring the column's state is left to the superclass.
 */
package gr.cydetro.dataGrid;

import gr.cydetro.database.engine.CurrencyField;
import gr.cydetro.database.engine.FloatTableField;
import gr.cydetro.database.engine.TableNumberFormat;
import gr.cydetro.utils.currency.CurrencyManager;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class FloatColumn extends NumericColumn
{
  //--------------------------------------------------------------------------------
  public final static int FORMAT_VERSION = 1;
  //--------------------------------------------------------------------------------
  public FloatColumn(DataGrid dbTable, TableColumn tableColumn, FloatTableField tableField)
  {
    this.dbTable = dbTable;
    this.tableColumn = tableColumn;
    this.tableField = tableField;
    // The renderer is an inner class, so at paint time it reads this column's currency, format
    // flags, digit limit and tableField.
    renderer = new FloatColumnRenderer(dbTable);
    renderer.setHorizontalAlignment(SwingConstants.RIGHT);
    renderer.setForegroundColor(dbTable.floatColor);
    tableColumn.setCellRenderer(renderer);
    JTextField tf = new TextCellEditor();
    editorComponent = tf;
    editor = new FloatColumnEditor(tf, dbTable);
    tableColumn.setCellEditor(editor);

    setCurrency(tableField.getCurrency());
  }
  //--------------------------------------------------------------------------------
  @Override
  public PrimitiveHashMap recordState()
  {
    // The superclass fills the map; this class adds no entries of its own.
    PrimitiveHashMap fieldMap = new PrimitiveHashMap(1);
    super.recordState(fieldMap);
    return fieldMap;
  }
  //--------------------------------------------------------------------------------
  @Override
  public void applyState(StorageStructure state)
  {
    super.applyState(state);
  }
  //--------------------------------------------------------------------------------
  class FloatColumnRenderer extends DBCellRenderer
  {
    public FloatColumnRenderer(DataGrid dbTable)
    {
      super(dbTable);
    }
    //--------------------------------------------------------------------------------
    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean cellHasFocus,
        int row, int column)
    {
      // A null value gives an empty cell with no icon instead of going through a format.
      if(value != null)
      {
        // -1 means no currency is set for the column
        if (currency != -1)
        {
          // Convert from the field's currency to the column's currency
          float val = (Float) value;
          // The cast requires tableField to be a CurrencyField, and the double returned by the
          // conversion is narrowed back to float.
          val = (float) CurrencyManager.getCurrencyManager().convert(val,((CurrencyField)tableField).getCurrency(),currency);
          
          // The format object is shared through table, so its fraction-digit limit is saved,
          // replaced by this column's maximumFractionDigits for a single format call, then
          // restored for other cells.
          TableNumberFormat numberFormat = table.getNumberFormat();
          int maxFranctionDigits = numberFormat.getMaximumFractionDigits();
          numberFormat.setMaximumFractionDigits(maximumFractionDigits);         
          StringBuffer valBuff = new StringBuffer(numberFormat.format(val));
          numberFormat.setMaximumFractionDigits(maxFranctionDigits);
          
          // Mode 1 shows the amount, a space and the symbol, for example 12.5 followed by " " and
          // the symbol; any other mode shows the number alone.
          if (currencyDisplayMode == 1)
            valBuff.append(' ').append(currencySymbol);
          
          value = valBuff.toString();
        }
        else
          if(percentageFormatUsed)
          {
            float val = (Float) value;
            // A stored fraction is shown scaled: 0.125 becomes 12.5, is formatted with the
            // column's digit limit, and ends as "12.5%" when that limit is at least 1.
            val *= 100;
            TableNumberFormat numberFormat = table.getNumberFormat();
            int maxFranctionDigits = numberFormat.getMaximumFractionDigits();
            numberFormat.setMaximumFractionDigits(maximumFractionDigits);         
            value = numberFormat.format(val);
            numberFormat.setMaximumFractionDigits(maxFranctionDigits);
            value = value + "%";
          }
          else
            value = table.getNumberFormat().format(value);
        setText((String) value);
      }
      else
      {
        setText("");
        setIcon(null);
      }

      // Both the null and the non-null branch reach this call, so configureCell runs for every
      // cell, empty ones included.
      super.configureCell(jTable, row, column, isSelected);
      return this;
    }
  }
}
