/*
 * A list cell renderer that keeps the combo box it serves, the colours for a selected cell, and
 * white and black default cell colours; it adds no painting of its own.
 */
package gr.cydetro.dataGrid;

import java.awt.Color;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;

class FontTypeCellRenderer extends DefaultListCellRenderer
{
  JComboBox combobox;
  Color selectedCellBackground;
  Color selectedCellForeground;

  static final Color defaultCellBackground = Color.white;
  static final Color defaultCellForeground = Color.black;

  public FontTypeCellRenderer(JComboBox x, Color selectionForeColor, Color selectionBackColor)
  {
    combobox = x;
    selectedCellBackground = selectionBackColor;
    selectedCellForeground = selectionForeColor;
    setOpaque(true);
  }
}
