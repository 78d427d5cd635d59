/*
 * Edits the field definitions of a layer's editable database link. Each field is a TableFieldRow
 * stacked vertically in pnlRows inside a scroll pane. Rows report selection and label choice back
 * through selectionChanged and labelFieldChanged, which drive the up/down buttons and keep only
 * one label radio selected. Building the panel for a layer takes a rollback snapshot first. The
 * owner must then call ok(), which validates the rows and applies additions, removals, renames,
 * type changes, order and label to the link before clearing the snapshot. The alternative is
 * cancel(), which rolls back to the snapshot.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;
import com.zookitec.layout.MathEF;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.EditableLayerDatabaseLink;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class PanelTableDefinition extends JPanel {

    Layer layer;

    /**
     * Ends with selectionChanged(null) because no row is selected yet, so up and down start
     * disabled.
     */
    private PanelTableDefinition() {
        initialize();
        localize();
        addListeners();
        layoutContents();
        selectionChanged(null);
    }

    /**
     * A null layer gives an empty panel, and ok() and cancel() then skip all database work. A
     * layer without a database link returns before the snapshot is taken, so no rows are added.
     */
    public PanelTableDefinition(Layer layer) throws HeadlessException {
        this();
        this.layer = layer;

        if (layer != null) {
            EditableLayerDatabaseLink dblink = (EditableLayerDatabaseLink) layer.getDatabaseLink();
            if (dblink == null) {
                return;
            }

            // The snapshot must exist before any edit so that cancel(), or a failed ok(), can be
            // undone. ok() clears it only on full success.
            dblink.createRollBackSnapshot();

            String[] flds = dblink.getInspectableFieldNamesOrdered();
            for (int i = 0; i < flds.length; i++) {
                // The last argument marks the row whose name equals the link's current label
                // field.
                TableFieldRow tfr = new TableFieldRow(this, flds[i], dblink.getFieldNameAlias(flds[i]),
                                                        dblink.getFieldType(flds[i]),
                                                        flds[i].equals(dblink.getLabelField()));
                tfr.cbxType.setEnabled(false); // gia na apotreptetai i allagi typou;
                pnlRows.add(tfr);
            }
        }
    }

    private void initialize() {
        pnlRows.setLayout(new BoxLayout(pnlRows, BoxLayout.Y_AXIS));
        pnlRows.setBackground(UIManager.getColor("controlLtHighlight"));
        // Horizontal scrolling is turned off, so rows are sized to the visible width and only
        // vertical scrolling appears.
        scrFields = new JScrollPane(pnlRows,
                                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        btnUp.setIcon(new ImageIcon(getClass().getResource("up.gif")));
        btnUp.setMargin(new Insets(1,1,1,1));
        btnDown.setIcon(new ImageIcon(getClass().getResource("down.gif")));
        btnDown.setMargin(new Insets(1,1,1,1));

        lblTitle1.setFont(lblTitle1.getFont().deriveFont(Font.BOLD));
        lblTitle2.setFont(lblTitle2.getFont().deriveFont(Font.BOLD));
        lblTitle3.setFont(lblTitle3.getFont().deriveFont(Font.BOLD));
        lblTitle4.setFont(lblTitle4.getFont().deriveFont(Font.BOLD));
    }

    private void localize() {
        btnMore.setText(BundleMessages.getMessage("td.more"));
        lblTitle1.setText(BundleMessages.getMessage("td.name"));
        lblTitle2.setText(BundleMessages.getMessage("td.type"));
        lblTitle3.setText(BundleMessages.getMessage("td.defvalue"));
        lblTitle4.setText(BundleMessages.getMessage("td.label"));
    }

    private void layoutContents() {
        this.setLayout(layout);
        int gap = 10;
        int tab = 25;
        add(lblTitle1, new ExplicitConstraints(lblTitle1,
                ContainerEF.left(this).add(gap).add(tab), ContainerEF.top(this).add(gap),
                null, null, 0, 0, true, true));
        // The x is measured leftward from the right edge: 3*gap-3 pixels, one radio button's
        // width, the up button's width and the type-combo width.
        add(lblTitle2, new ExplicitConstraints(lblTitle2,
                ContainerEF.right(this).subtract(3*gap-3)
                .subtract(new JRadioButton().getPreferredSize().getWidth())
                .subtract(ComponentEF.width(btnUp))
                .subtract(TableFieldRow.getCbxTypeWidth()), ContainerEF.top(this).add(gap),
                null, null, 0, 0, true, true));
        // The scroll pane's right edge is right-2*gap-btnUp width. This label is therefore centred
        // (x-alignment 0.5) three pixels plus half a radio width inside that edge, which is over
        // the label radio column.
        add(lblTitle4, new ExplicitConstraints(lblTitle4,
                ContainerEF.right(this).subtract(2*gap+3)
                .subtract(new JRadioButton().getPreferredSize().getWidth()/2)
                .subtract(ComponentEF.width(btnUp)),
                        ContainerEF.top(this).add(gap),
                null, null, 0.5, 0, true, true));
        // Fills the space from below the titles down to three gaps above btnMore. Its width leaves
        // one gap plus the up/down button column on the right.
        add(scrFields, new ExplicitConstraints(scrFields,
                ContainerEF.left(this).add(gap), ComponentEF.bottom(lblTitle1),
                ContainerEF.width(this).subtract(3*gap).subtract(ComponentEF.width(btnUp)),
                ContainerEF.height(this).subtract(ComponentEF.bottom(lblTitle1)).subtract(ComponentEF.preferredHeight(btnMore)).subtract(3*gap),
                0, 0, true, true));
        add(btnMore, new ExplicitConstraints(btnMore,
                ContainerEF.left(this).add(gap),
                ContainerEF.bottom(this).subtract(gap),
                null, null, 0, 1, true, true));
        // Up is bottom-aligned at the scroll pane's vertical centre minus gap/2, and down is
        // top-aligned at the centre plus gap/2. With gap = 10 that leaves 10 pixels between the
        // two buttons.
        add(btnUp, new ExplicitConstraints(btnUp,
                ComponentEF.right(scrFields).add(gap),
                ComponentEF.centerY(scrFields).subtract(gap/2),
                null, null, 0, 1, true, true));
        add(btnDown, new ExplicitConstraints(btnDown,
                ComponentEF.right(scrFields).add(gap),
                ComponentEF.centerY(scrFields).add(gap/2),
                null, null, 0, 0, true, true));
        // Preferred width is four type-combo widths plus two gaps. Preferred height leaves room
        // for two arrow buttons, btnMore, seven combo-box heights and three gaps.
        layout.setPreferredLayoutSize(MathEF.constant(TableFieldRow.getCbxTypeWidth()*4).add(gap*2),
                ComponentEF.preferredHeight(btnUp).multiply(2).add(ComponentEF.preferredHeight(btnMore)).add((new JComboBox()).getPreferredSize().height*7).add(gap*3));
    }

    private void addListeners() {
        btnMore.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A blank row is appended at the bottom. revalidate lets the BoxLayout make room
                // for it, and focus goes to its name field.
                TableFieldRow tfr = new TableFieldRow(PanelTableDefinition.this);
                pnlRows.add(tfr);
                pnlRows.revalidate();
                tfr.txtFieldName.requestFocus();
            }
        }); // btnMore
        btnUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (selectedRow != null) {
                    // The z-order index is the row's position in pnlRows, which BoxLayout uses as
                    // the top-to-bottom order. Moving the row and then calling selectionChanged
                    // again refreshes which arrows are enabled at the new position.
                    int zOrder = pnlRows.getComponentZOrder(selectedRow);
                    if (zOrder > 0) {
                        pnlRows.setComponentZOrder(selectedRow, zOrder-1);
                        pnlRows.revalidate();
                        selectionChanged(selectedRow);
                    }
                }
            }
        }); // btnUp
        btnDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (selectedRow != null) {
                    int zOrder = pnlRows.getComponentZOrder(selectedRow);
                    if (zOrder < pnlRows.getComponentCount()-1) {
                        pnlRows.setComponentZOrder(selectedRow, zOrder+1);
                        pnlRows.revalidate();
                        selectionChanged(selectedRow);
                    }
                }
            }
        }); // btnDown
    }
    
    /**
     * For a non-null row, pnlRows holds at least that row. Up is disabled for the first row and
     * down for the last, so a single row disables both.
     */
    void selectionChanged(TableFieldRow tfr) {
        this.selectedRow = tfr;
        if (tfr == null) {
            btnUp.setEnabled(false);
            btnDown.setEnabled(false);
        }
        else {
            btnUp.setEnabled(pnlRows.getComponent(0) != tfr);
            btnDown.setEnabled(pnlRows.getComponent(pnlRows.getComponentCount()-1) != tfr);
        }
    }
    
    /**
     * Makes the label radios exclusive by hand: only tfr's radio ends up selected. A null tfr
     * deselects all of them, and ok() then clears the link's label field.
     */
    void labelFieldChanged(TableFieldRow tfr) {
        this.labelRow = tfr;
        for (int i = pnlRows.getComponentCount()-1; i >= 0; i--) {
            if ((TableFieldRow) pnlRows.getComponent(i) != tfr)
                ((TableFieldRow)pnlRows.getComponent(i)).rbnLabel.setSelected(false);
            else
                ((TableFieldRow)pnlRows.getComponent(i)).rbnLabel.setSelected(true);
        }
    }

    /**
     * Validates every row first and touches the database only if all rows pass. It then applies
     * removals, per-row changes, order and label in that sequence. It returns false on the first
     * failure.
     */
    boolean ok() {
        boolean ok = true;
        Component[] components = pnlRows.getComponents();
        TableFieldRow[] rows = new TableFieldRow[components.length];
        System.arraycopy(components, 0, rows, 0, components.length);
        HashMap<String, TableFieldRow> names = new HashMap<>();
        for (int i = 0; i < rows.length; i++) {
            String newName = rows[i].getFieldName();
            // A row is invalid if an earlier row already claimed its new name or its initial name,
            // whether as that row's new or initial name. For example, if row A renames "X" to "Y"
            // and row B is new and named "X", then B collides with A's initial name.
            boolean valid = rows[i].isValidDefinition() && !names.containsKey(newName) && !names.containsKey(rows[i].initialName);
            TableFieldRow existing = names.get(newName);
            // A duplicate also flags the earlier row that holds the name, so both rows show an
            // error.
            if (existing != null)
                existing.error = true;
            ok &= valid;
            rows[i].error = !valid;
            names.put(newName, rows[i]);
            if (rows[i].initialName != null)
                names.put(rows[i].initialName, rows[i]);
        }
        if (!ok) {
            repaint();
            return false;
        }
        // Without a layer or a database link, passing validation alone decides the result.
        if (layer!= null && layer.getDatabaseLink() != null) {
            EditableLayerDatabaseLink dblink = (EditableLayerDatabaseLink) layer.getDatabaseLink();
            String[] fnames = dblink.getInspectableFieldNamesOrdered();
            Collection<String> nnames = names.keySet();
        
            // fields no longer present in the panel are removed
            for (int i = 0; i < fnames.length; i++) {
                if (!nnames.contains(fnames[i])) {
                    dblink.removeField(fnames[i]);
                }
            }
            ArrayList<String> order = new ArrayList<>();
            for (int i = 0; i < rows.length; i++) {
                try {
                    boolean error = false;
                    String newName, boriLabelNeo;
                    newName = rows[i].getFieldName();
                    int fType = rows[i].getFieldType();
                    // There are three cases. A new row adds a field. A row with an unchanged type
                    // only changes the alias, and the stored name stays initialName. A row with a
                    // changed type clears the alias, renames the field and sets the new type.
                    if (rows[i].initialName == null) {
                        if (fType == 999999) { // file fields are stored as prefixed type 0 fields with the entered name as alias
                            String faname = newName;
                            // The prefix is added only once, so an entered name that already
                            // starts with it is not doubled. For example, "photo" becomes the
                            // field "ATTACHMENTS_DFLTphoto" with the alias "photo".
                            if (!faname.startsWith("ATTACHMENTS_DFLT")) {
                                faname = "ATTACHMENTS_DFLT" + faname;
                            }
                            fType = 0;
                            dblink.addField(faname, fType);
                            dblink.setFieldNameAlias(faname, newName);
                            boriLabelNeo = faname;
                        }
                        else {
                            dblink.addField(newName, fType);
                            boriLabelNeo = newName;
                        }
                    }
                    else if (fType == rows[i].initialType) {
                        // same type: only the alias changes
                        dblink.setFieldNameAlias(rows[i].initialName, newName);
                        boriLabelNeo = rows[i].initialName;
                    }
                    else { // type change
                        // For a type change, a target type of 999999 is stored as type 0.
                        if (fType == 999999) {
                            fType = 0;
                        }
                        if (rows[i].initialType == 999999) {
                            dblink.setFieldNameAlias(rows[i].initialName, null);
                            try {
                                dblink.setFieldName(rows[i].initialName, newName);
                            }
                            catch (Exception ex) {
                                error = true;
                                ex.printStackTrace();
                            }
                            try {
                                dblink.setFieldType(newName, fType, true);
                            }
                            catch (Exception ex) {
                                error = true;
                                ex.printStackTrace();
                            }
                        }
                        else {
                            dblink.setFieldNameAlias(rows[i].initialName, null);
                            try {
                                dblink.setFieldName(rows[i].initialName, newName);
                            }
                            catch (Exception ex) {
                                error = true;
                                ex.printStackTrace();
                            }
                            try {
                                dblink.setFieldType(rows[i].initialName, fType, true);
                            }
                            catch (Exception ex) {
                                error = true;
                                ex.printStackTrace();
                            }
                        }
                        boriLabelNeo = newName;
                    }
                    // Changes already made to earlier rows stay on the link and the snapshot is
                    // not cleared, so cancel() can still restore the prior state.
                    if (error) {
                        rows[i].error = true;
                        repaint();
                        return false;
                    }
                    // boriLabelNeo is the stored field name the row now maps to. It feeds the
                    // ordering and, for labelRow, the label field.
                    order.add(boriLabelNeo);
                    if (labelRow == rows[i])
                        dblink.setLabelField(boriLabelNeo);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    rows[i].error = true;
                    repaint();
                    return false;
                }
            }
            // Field order follows the row positions in pnlRows, with index 0 for the top row.
            for (int i = 0; i < order.size(); i++) {
                dblink.setFieldOrder(order.get(i), i);
            }
            if (labelRow == null)
                dblink.setLabelField(null);
            // Cleared only after every step has succeeded. Earlier returns leave the snapshot in
            // place for rollback.
            dblink.clearRollBackSnapshot();
            return true;
        }
        return true;
    }

    /**
     * If the rollback throws IllegalStateException, the exception is printed and the snapshot is
     * cleared anyway.
     */
    void cancel() {
        if (layer != null && layer.getDatabaseLink() != null) {
            try {
                ((EditableLayerDatabaseLink) layer.getDatabaseLink()).rollBackToSnapshot();
            }
            catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
            ((EditableLayerDatabaseLink) layer.getDatabaseLink()).clearRollBackSnapshot();
        }
    }

    /**
     * The size comes from the preferred-size expressions set at the end of layoutContents.
     */
    public Dimension getPreferredSize() {
        return layout.preferredLayoutSize(getParent());
    }

    private ExplicitLayout layout = new ExplicitLayout();
    private JScrollPane scrFields;
    private JButton btnMore = new JButton();
    private JButton btnUp = new JButton();
    private JButton btnDown = new JButton();
    /**
     * The background is set again in updateUI, so a look-and-feel change does not reset the rows
     * area to the default panel color.
     */
    private JPanel pnlRows = new JPanel() {
        public void updateUI() {
            super.updateUI();
            setBackground(UIManager.getColor("controlLtHighlight"));
        }
    };
    private JLabel
            lblTitle1 = new JLabel(),
            lblTitle2 = new JLabel(),
            lblTitle3 = new JLabel(),
            lblTitle4 = new JLabel();
    /**
     * selectedRow drives the up and down buttons. ok() compares each row with labelRow to choose
     * the label field.
     */
    private TableFieldRow selectedRow, labelRow;
}
