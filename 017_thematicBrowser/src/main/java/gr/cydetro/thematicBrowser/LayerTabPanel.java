/*
 * Holds one node's filter conditions as LabelledList rows, kept both in rowsPanel for display and
 * in rows for reading. The constructor restores the rows and match-case state of an existing
 * AttributeFilter, or starts with one empty row. apply turns the rows that have a field and text
 * into a new AttributeFilter on the holder, or removes the filter when none qualify; ClearCommand
 * removes it outright. Both then repaint the dialog's tabs and, for a tree node with a browser,
 * recheck the tree's selections.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.database.LayerDatabaseLink;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The tab of one layer in the filter dialog: rows of (field, text)
 * conditions, an option to match case, and buttons to apply, clear, or add a
 * row.
 */
class LayerTabPanel extends JPanel {

    final SearchDialog dialog;
    final FilterHolder holder;
    final JPanel rowsPanel;
    final ArrayList<LabelledList> rows = new ArrayList<LabelledList>();
    final OptionCheckBox matchCase;
    private final ClearCommand clearCommand = new ClearCommand(this);

    LayerTabPanel(SearchDialog d, FilterHolder h) {
        super(new BorderLayout());
        dialog = d;
        holder = h;
        rowsPanel = new JPanel();
        rowsPanel.setLayout(new BoxLayout(rowsPanel, BoxLayout.Y_AXIS));
        add(rowsPanel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        // The action only supplies the box's label; its checked state is read when the filter is
        // applied.
        matchCase = new OptionCheckBox(this, new AbstractAction("Aa") {
            public void actionPerformed(ActionEvent e) {
            }
        });
        buttons.add(matchCase);
        JButton add = new JButton("+");
        add.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addRow(null, null);
            }
        });
        buttons.add(add);
        JButton apply = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
        apply.addActionListener(new ButtonActionListener(this));
        buttons.add(apply);
        JButton clear = new JButton(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
        clear.addActionListener(new ActionForwarder(this));
        buttons.add(clear);
        add(buttons, BorderLayout.SOUTH);
        // fields and texts are read pairwise by index, one row per condition.
        if (h.getFilter() instanceof AttributeFilter) {
            AttributeFilter f = (AttributeFilter) h.getFilter();
            for (int i = 0; i < f.fields.length; i++) {
                addRow(f.fields[i], f.texts[i]);
            }
            matchCase.setSelected(f.matchCase);
        } else {
            addRow(null, null);
        }
    }

    /** The fields of the layer's data. */
    String[] getFieldNames() {
        // An empty array comes back when the holder is not a CollectionSource, its source is not a
        // Layer, or the layer has no database link.
        CollectionModel source = holder instanceof CollectionSource ? ((CollectionSource) holder).getSource() : null;
        LayerDatabaseLink link = source instanceof Layer ? ((Layer) source).getDatabaseLink() : null;
        return link == null ? new String[0] : link.getFieldNames();
    }

    void addRow(String field, String text) {
        LabelledList row = new LabelledList(this, getFieldNames(), field, text);
        rows.add(row);
        rowsPanel.add(row);
        rowsPanel.revalidate();
        // The dialog is packed only while it is showing, so it grows to fit the new row.
        if (dialog.isShowing()) {
            dialog.pack();
        }
    }

    void removeList(LabelledList row) {
        rows.remove(row);
    }

    /**
     * Whether the node has a filter; with pending, also whether a condition is typed.
     */
    boolean isFilterActive(boolean pending) {
        // An existing filter counts at once; otherwise, when pending, any row with non-blank text
        // does, e.g. a row of spaces does not since getText trims.
        if (holder.getFilter() != null) {
            return true;
        }
        if (pending) {
            for (LabelledList row : rows) {
                if (row.getText().length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Sets the filter of the typed conditions; no condition removes the filter. */
    private void apply() {
        ArrayList<String> fields = new ArrayList<String>();
        ArrayList<String> texts = new ArrayList<String>();
        for (LabelledList row : rows) {
            // Rows with no field or blank text are skipped: (name, "ath") and (type, "") give one
            // condition on name.
            if (row.getField() != null && row.getText().length() > 0) {
                fields.add(row.getField());
                texts.add(row.getText());
            }
        }
        if (fields.isEmpty()) {
            holder.removeFilter();
        } else {
            // Reached only with at least one condition; the holder must then be a
            // CollectionSource.
            CollectionModel source = ((CollectionSource) holder).getSource();
            holder.setFilter(new AttributeFilter(source, fields.toArray(new String[0]),
                    texts.toArray(new String[0]), matchCase.isSelected()));
        }
        dialog.tabbedPane.repaint();
        if (holder instanceof TBTreeNode && ((TBTreeNode) holder).getBrowser() != null) {
            ((TBTreeNode) holder).getBrowser().checkSelectionsOnTree();
        }
    }

    /**
     * Static entry points let other classes of this package run apply and reach the clear command.
     */
    static void _access$0(LayerTabPanel panel) {
        panel.apply();
    }

    static ClearCommand _access$9(LayerTabPanel panel) {
        return panel.clearCommand;
    }

    /** Removes the filter of the node. */
    static final class ClearCommand {
        final LayerTabPanel panel;

        ClearCommand(LayerTabPanel p) {
            panel = p;
        }

        /**
         * Removes the filter regardless of the rows, which keep their text.
         */
        void execute() {
            panel.holder.removeFilter();
            panel.dialog.tabbedPane.repaint();
            if (panel.holder instanceof TBTreeNode && ((TBTreeNode) panel.holder).getBrowser() != null) {
                ((TBTreeNode) panel.holder).getBrowser().checkSelectionsOnTree();
            }
        }
    }
}
