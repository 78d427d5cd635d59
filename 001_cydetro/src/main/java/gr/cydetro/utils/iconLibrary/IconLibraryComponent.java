/*
 * Shows the icons of an IconLibrary as a grid of fixed-size cells in a JTable, with a header label
 * above it and add and remove buttons below it. The component listens to the library for changes
 * and to the table's row and column selection models. Each library change recomputes the grid size
 * and calls init, which rebuilds the table model, scroll pane, label and buttons but reuses the
 * same table. The add button loads image files into the library, which then triggers that rebuild.
 * The remove button deletes selected icons and is disabled while a system icon is selected.
 */
package gr.cydetro.utils.iconLibrary;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class IconLibraryComponent
  extends JPanel
  implements ChangeListener, ListSelectionListener
{

  /**
   * The library being displayed; this component registers itself on it as a ChangeListener so that
   * it can rebuild the grid.
   */
  private IconLibrary iconLibrary;
  private JLabel lblLibrary;
  private JTable table;
  /**
   * The locale used by the cell renderer to choose each icon's displayed name.
   */
  private Locale locale;
  /**
   * Both buttons are recreated on every call to init, so their enabled and visible state starts
   * fresh after each rebuild.
   */
  private JButton btnAdd, btnRemove;

  /**
   * Constructor
   *
   * @param iconLibrary The icon library to show.
   */
  public IconLibraryComponent(IconLibrary iconLibrary)
  {

    this.iconLibrary = iconLibrary;
    this.iconLibrary.addChangeListener(this);

    // The grid is at most three columns wide, with as many rows as needed; for example, 7 icons
    // give 3 columns and ceil(7/3) = 3 rows.
    int ic = iconLibrary.getIconCount();
    int columns = Math.min(ic, 3);
    int rows = (int) Math.ceil((float) ic / columns);

    locale = Locale.getDefault();

    // This constructor reads the default locale before init, because init passes the locale to
    // getIcons.
    init(rows, columns);
  }

  /**
   * Constructor
   *
   * @param iconLibrary The icon library to show.
   * @param locale A specific locale under which the icon names should appear.
   * @param rows The number of rows to display.
   * @param columns The number of columns to display.
   */
  public IconLibraryComponent(IconLibrary iconLibrary, Locale locale, int rows, int columns)
  {

    this.iconLibrary = iconLibrary;
    this.iconLibrary.addChangeListener(this);
    this.locale = locale;

    init(rows, columns);
  }

  /**
   * Initializes this component.
   */
  private void init(int rows, int columns)
  {

    // Icons are placed row by row; cell (i, j) holds icon number i*columns+j, and cells past the
    // icon count stay null, so 7 icons in a 3x3 grid leave (2,1) and (2,2) empty.
    ArrayList<LibraryIcon> icons = iconLibrary.getIcons(locale);

    // Table
    DefaultTableModel dtm = new DefaultTableModel(rows, columns);
    for (int i = 0; i < rows; i++)
      for (int j = 0; j < columns; j++)
        if (i * columns + j < icons.size())
          dtm.setValueAt(icons.get(i * columns + j), i, j);

    // The table and its two selection models are created only once, so listeners attached through
    // addListSelectionListener survive later rebuilds.
    if (table == null)
    {
      table = new JTable();
      // Both the row and the column models use TableSelectionModel, and this component listens to
      // both, because a cell selection is the pair of a selected row and a selected column.
      table.setSelectionModel(new TableSelectionModel());
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.getSelectionModel().addListSelectionListener(this);
      table.getColumnModel().setSelectionModel(new TableSelectionModel());
      table.getColumnModel().getSelectionModel()
        .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.getColumnModel().getSelectionModel().addListSelectionListener(this);
    }

    // The label, scroll pane and buttons are added again below, so the old children must be
    // removed first.
    removeAll();
    table.setModel(dtm);
    table.setOpaque(false);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setIntercellSpacing(new Dimension(TABLE_SPACING, TABLE_SPACING));
    table.setShowGrid(false);
    table.setRowHeight(VERT_CELL_SIZE);
    table.setTableHeader(null); // Disable table headers
    table.setCellSelectionEnabled(true);
    table.setDefaultRenderer(Object.class, tableRenderer);
    // A null default editor makes the icon cells not editable.
    table.setDefaultEditor(Object.class, null);
    // The preferred width is columns times (cell width plus spacing), which is 249 for 3 columns;
    // the height is whatever the table UI computes for the current rows.
    table.setPreferredSize(new Dimension(columns * (HORZ_CELL_SIZE + TABLE_SPACING),
                                         table.getUI()
                                         .getPreferredSize(table).height));

    // Create the scrollpane
    JScrollPane tableScroll = new JScrollPane(table,
                                              JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                              JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // Set the scrollpane to the appropriate size
    Dimension td = table.getPreferredSize();
    // The scroll pane's width adds its insets, spacing on both sides and the width of the
    // always-visible vertical scrollbar, so that all columns fit without horizontal scrolling.
    Insets scin = tableScroll.getInsets();
    tableScroll
      .setPreferredSize(new Dimension(td.width + scin.left + scin.right + 2 * TABLE_SPACING
                                      + tableScroll.getVerticalScrollBar()
                                      .getPreferredSize().width,
                                      td.height));

    // LAYOUT THE COMPONENTS
    ExplicitLayout layout = new ExplicitLayout();
    setLayout(layout);

    // Label panel
    lblLibrary = new JLabel(BundleMessages.getMessage("librarylabel"));
    lblLibrary.setIcon(SMALL_ICON);
    lblLibrary.setOpaque(true);
    lblLibrary.setBackground(UIManager.getColor("controlShadow"));
    lblLibrary.setForeground(UIManager.getColor("textHighlightText"));
    lblLibrary.setBorder(new EmptyBorder(3, 3, 3, 3));

    // Buttons
    btnAdd = new JButton(new ImageIcon(IconLibraryComponent.class.getResource("add.gif")));
    btnAdd.setToolTipText(BundleMessages.getMessage("add"));
    btnAdd.addActionListener(new ActionListener()
      {

      public void actionPerformed(final ActionEvent e)
      {
        // The file chooser and the image loading run on a separate thread started below; the wait
        // cursor set before start is cleared by setCursor(null) at the end of run.
        Thread t = new Thread()
        {

          public void run()
          {
            // The last directory used is kept in the user preferences node for this package, and
            // an empty string is the default when none is stored yet.
            String dir = Preferences.userNodeForPackage(IconLibraryComponent.class)
              .get("filechooser.dir", "");
            JFileChooser fc = new JFileChooser();
            fc.setCurrentDirectory(new File(dir));
            fc.setSelectedFile(new File(""));
            fc.setMultiSelectionEnabled(true);
            fc.resetChoosableFileFilters();
            fc.setFileFilter(filterIcons);
            int ret = fc.showOpenDialog(IconLibraryComponent.this);
            // Nothing is loaded on cancel or when no file is chosen; otherwise the parent
            // directory of the first file is saved for next time.
            if (ret != JFileChooser.CANCEL_OPTION && fc.getSelectedFiles().length > 0)
            {
              File[] files = fc.getSelectedFiles();
              Preferences.userNodeForPackage(IconLibraryComponent.class)
                .put("filechooser.dir", files[0].getParent() + File.separator);
              for (int i = 0; i < files.length; i++)
              {
                try
                {
                  Image im = ImageIO.read(files[i]);
                  // Get the file name without the extension
                  String name = files[i].getName();
                  // Only the last extension is removed, so "flag.v2.png" becomes the icon name
                  // "flag.v2".
                  if (name.indexOf('.') != -1)
                    name = name.substring(0, name.lastIndexOf('.'));
                  LibraryIcon li = new LibraryIcon(new ImageIcon(im), name, false);
                  // Each put changes the library, which calls stateChanged and rebuilds the grid
                  // while the loop continues.
                  iconLibrary.put(li);
                }
                catch (Throwable t)
                {
                  // A failure on one file shows an error dialog titled with that file's name, and
                  // the loop goes on to the remaining files.
                  JOptionPane
                    .showMessageDialog(fc,
                                       BundleMessages.getMessage("cannotloadicon"),
                                       files[i].getName(), JOptionPane.ERROR_MESSAGE);
                }
              }
            }
            setCursor(null);
          }
        }; // END THREAD

        IconLibraryComponent.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        t.setPriority(Thread.NORM_PRIORITY);
        t.start();
      }

      private final FileFilter filterIcons = new FileFilter()
      {
        public boolean accept(File f)
        {
          // Directories are accepted so that the user can navigate through them.
          if (f.isDirectory())
            return true;
          if (f.getName().length() < 4)
            return false;
          // The suffix starts at the last dot, so "map.PNG" yields ".PNG", which matches
          // case-insensitively; a name without a dot yields the whole name, which will not match
          // any extension.
          String suffix = f.getName().substring(Math.max(0, f.getName().lastIndexOf('.')));
          if (!".gif".equalsIgnoreCase(suffix)
              && !".png".equalsIgnoreCase(suffix)
              && !".jpg".equalsIgnoreCase(suffix))
            return false;
          return true;
        }

        public String getDescription()
        {
          return "*.png, *.gif, *.jpg";
        }
      };
    }
    );

    btnRemove = new JButton(new ImageIcon(IconLibraryComponent.class
      .getResource("remove.gif")));
    btnRemove.setToolTipText(BundleMessages.getMessage("remove"));
    btnRemove.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
      {
        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();
        for (int i = rows.length - 1; i >= 0; i--)
          for (int j = cols.length - 1; j >= 0; j--)
          {
            // Only cells that hold a LibraryIcon are removed, and each removal triggers a rebuild
            // through stateChanged.
            Object o = table.getValueAt(rows[i], cols[i]);
            if (o instanceof LibraryIcon)
              iconLibrary.remove((LibraryIcon) o);
          }
      }
    }
    );

    // Add the components
    add(lblLibrary, new ExplicitConstraints(lblLibrary,
                                            ContainerEF.left(this),
                                            ContainerEF.top(this).add(MARGIN),
                                            ContainerEF.width(this).subtract(MARGIN), null,
                                            0, 0, true, true));

    // The scroll pane fills the height that is left after the label, the add button and
    // 4*MARGIN+TABLE_SPACING (23 pixels) are subtracted.
    add(tableScroll, new ExplicitConstraints(tableScroll, ContainerEF.left(this),
                                             ComponentEF.bottom(lblLibrary).add(TABLE_SPACING),
                                             ContainerEF.width(this).subtract(MARGIN),
                                             ContainerEF.height(this)
                                             .subtract(ComponentEF.preferredHeight(lblLibrary))
                                             .subtract(ComponentEF.height(btnAdd))
                                             .subtract(4 * MARGIN + TABLE_SPACING), 0, 0,
                                             true, true));

    // The two buttons sit on either side of the horizontal center, MARGIN apart from it, along the
    // bottom edge.
    add(btnAdd, new ExplicitConstraints(btnAdd, ContainerEF.centerX(this)
                                        .subtract(MARGIN), ContainerEF.bottom(this)
                                        .subtract(MARGIN), null, null, 1, 1, true, true));

    add(btnRemove, new ExplicitConstraints(btnRemove, ContainerEF.centerX(this).add(MARGIN),
                                           ContainerEF.bottom(this).subtract(MARGIN), null,
                                           null, 0, 1, true, true));

    setPreferredSize(tableScroll.getPreferredSize());
    // This sets the initial enabled state of the newly created remove button from the current
    // selection.
    checkDeleteKeyEnabled();
  }

  /**
   * Overridden to refresh the names of the icons.
   */
  public void setLocale(Locale l)
  {
    super.setLocale(l);
    // The rebuild keeps the current grid size and runs only when the locale actually differs,
    // because each rebuild replaces the model.
    if (!l.equals(locale))
    {
      locale = l;
      init(table.getRowCount(), table.getColumnCount());
    }
  }

  /**
   * Returns the icon that is currently selected, or NULL if no icon is selected.
   */
  public LibraryIcon getSelectedIcon()
  {
    int row = table.getSelectedRow();
    int col = table.getSelectedColumn();
    if (row != -1 && col != -1)
    {
      LibraryIcon ic = (LibraryIcon) table.getValueAt(row, col);
      iconLibrary.getIcon(ic.getName());
      return ic;
    }
    else
      return null;
  }

  /**
   * @param iconName The name of an icon that belongs to the library.
   */
  public void setSelectedIcon(String iconName)
  {
    // If the lookup by name yields null, the overload below clears the selection.
    setSelectedIcon(iconLibrary.getIcon(iconName));
  }

  /**
   * Selects the specified icon.
   *
   * @param icon The library icon to select.
   */
  public void setSelectedIcon(LibraryIcon icon)
  {
    // Passing null clears the selection; otherwise the grid is searched from the bottom-right cell
    // backwards, and the first equal cell found gets both its row and its column selected.
    if (icon == null)
    { // Deselect all
      table.clearSelection();
    }
    else
    {
      // Find where the icon is in the table
      for (int r = table.getRowCount() - 1; r >= 0; r--)
        for (int c = table.getColumnCount() - 1; c >= 0; c--)
          if (icon.equals(table.getValueAt(r, c)))
          {
            table.getSelectionModel().setSelectionInterval(r, r);
            table.getColumnModel().getSelectionModel().setSelectionInterval(c, c);
            return;
          }
    }
  }

  /**
   * Adds a ListSelectionListener to monitor changes in the selected icon.
   *
   * @param x The ListSelectionListener to add
   */
  public void addListSelectionListener(final ListSelectionListener x)
  {
    // The listener is attached to both the row and the column selection models, so a single cell
    // change may notify it once per model.
    table.getSelectionModel().addListSelectionListener(x);
    table.getColumnModel().getSelectionModel().addListSelectionListener(x);
  }

  /**
   * Removes the specified ListSelectionListener from the class.
   *
   * @param x The ListSelectionListener to remove
   */
  public void removeListSelectionListener(final ListSelectionListener x)
  {
    table.getSelectionModel().removeListSelectionListener(x);
    table.getColumnModel().getSelectionModel().removeListSelectionListener(x);
  }

  public void setButtonsVisible(boolean b)
  {
    btnAdd.setVisible(b);
    btnRemove.setVisible(b);
  }

  /**
   * Only the add button is checked, because setButtonsVisible always sets both buttons together.
   */
  public boolean getButtonsVisible()
  {
    return btnAdd.isVisible();
  }

  /**
   * The grid is recomputed from the current icon count in the same way as the one-argument
   * constructor, and then the container is revalidated so that the new children are laid out.
   */
  public void stateChanged(ChangeEvent e)
  {
    int ic = iconLibrary.getIconCount();
    int columns = Math.min(ic, 3);
    int rows = (int) Math.ceil((float) ic / columns);
    init(rows, columns);
    revalidate();
    repaint();
  }

  public void valueChanged(ListSelectionEvent e)
  {
    checkDeleteKeyEnabled();
  }

  /**
   * btnRemove is null during the first init, when table events can arrive before the buttons
   * exist. Remove is disabled if any selected row/column combination holds a system icon, and
   * otherwise it is enabled only when both a row and a column are selected.
   */
  private void checkDeleteKeyEnabled()
  {
    if (btnRemove != null)
    {
      int rows[] = table.getSelectedRows();
      int cols[] = table.getSelectedColumns();
      for (int i = 0; i < rows.length; i++)
        for (int j = 0; j < cols.length; j++)
        {
          Object o = table.getValueAt(rows[i], cols[j]);
          if (o != null && o instanceof LibraryIcon && ((LibraryIcon) o).isSystemIcon())
          {
            btnRemove.setEnabled(false);
            return;
          }
        }
      btnRemove.setEnabled(rows.length > 0 && cols.length > 0);
    }
  }

  /**
   * Disables selection of empty cells.
   */
  private class TableSelectionModel
    extends DefaultListSelectionModel
  {

    /**
     * When the selection lands on an empty cell, the row selection is cleared instead of listeners
     * being notified, so empty cells cannot stay selected. The clearing fires again, and because
     * the row is then -1, that second event is passed on normally.
     */
    protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting)
    {
      int row = table.getSelectedRow();
      int col = table.getSelectedColumn();
      if (row != -1 && col != -1 && table.getValueAt(row, col) == null)
        table.getSelectionModel().clearSelection();
      else
        super.fireValueChanged(firstIndex, lastIndex, isAdjusting);
    }
  }

  /**
   * The renderer for the cells of the table.
   */
  private TableCellRenderer tableRenderer
    = new DefaultTableCellRenderer()
    {

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
      // The superclass reuses one label for all cells, so the icon and text are reset first;
      // otherwise an empty cell would show the previous cell's content.
      JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
                                                              hasFocus, row, column);
      l.setIcon(null);
      l.setText(null);
      Font f = UIManager.getFont("Label.font");
      // Cell text uses 80% of the Look and Feel's label font size.
      l.setFont(f.deriveFont(f.getSize() * 0.8f));
      l.setHorizontalAlignment(SwingConstants.CENTER);
      l.setHorizontalTextPosition(SwingConstants.CENTER);
      l.setVerticalTextPosition(SwingConstants.BOTTOM);
      if (value instanceof LibraryIcon)
      {
        l.setIcon(((LibraryIcon) value).getIcon());
        l.setText(((LibraryIcon) value).getName(locale));
      }
      l.setOpaque(true);
      // A selected cell takes the selection color; otherwise system icons get the controlShadow
      // background, which sets them apart from icons the user added.
      if (isSelected)
        l.setBackground(table.getSelectionBackground());
      else if (value instanceof LibraryIcon && ((LibraryIcon) value).isSystemIcon())
        l.setBackground(UIManager.getColor("controlShadow"));
      else
        l.setBackground(table.getBackground());
      return l;
    }
  };

  /**
   * Space between each two cells.
   */
  private final static int TABLE_SPACING = 3;

  /**
   * Vertical cell size.
   */
  private final static int VERT_CELL_SIZE = 80;

  /**
   * Horizontal cell size.
   */
  private final static int HORZ_CELL_SIZE = 80;

  /**
   * The margin to use in the beginning and the end of the component.
   */
  private final static int MARGIN = 5;

  /**
   * Loaded from a resource next to the IconLibrary class, and used as the header label's icon.
   */
  public final static ImageIcon SMALL_ICON
    = new ImageIcon(IconLibrary.class.getResource("library.gif"));

  public final static String SRC_VERSION_INFO
    = "$Header: /usr/local/cvsroot/Utilities/src/gr/cydetro/utils/iconLibrary/IconLibraryComponent.java,v 1.1 2005/11/15 13:26:12 developer1 Exp $";
}
