package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.Layer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws a node of the tree: its check box (for nodes with a check control)
 * and its icon and name. The name of a layer that is not shown at the
 * current scale is dimmed; the whole cell is translucent while browsing is
 * disabled.
 */
class CheckBoxHolder implements TreeCellRenderer {

    final TBTree tree;
    final JCheckBox checkBox;
    /** The name is drawn faded. */
    boolean dimmed;
    /** The whole cell is drawn translucent. */
    boolean translucent;

    private final JLabel label;
    private final JLabel plainLabel;
    private final JPanel panel;

    CheckBoxHolder(TBTree t) {
        tree = t;
        checkBox = new HighlightCheckBox(this);
        checkBox.setOpaque(false);
        label = new FadingLabel(this);
        plainLabel = new AntialiasedLabel(this);
        panel = new TranslucentPanel(this, new BorderLayout());
        panel.setOpaque(false);
    }

    public Component getTreeCellRendererComponent(JTree t, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // The cast assumes every node of the tree is a TBTreeNode.
        TBTreeNode node = (TBTreeNode) value;
        // One renderer draws every row, so both flags are set again on each call; a value left
        // from the previous row would otherwise carry over.
        translucent = !tree.browser.browsingEnabled;
        dimmed = false;
        if (node instanceof ThematicLayer) {
            Layer layer = ((ThematicLayer) node).getLayer();
            // Only a thematic layer with no layer is dimmed; every other node is drawn normally.
            dimmed = layer == null;
        }
        // Only nodes with the check-control property get the check box; all other nodes use the
        // plain label.
        JLabel text = node.getProperty(TBTreeNode.PROPERTY_HAS_CHECK_CONTROL) != null ? label : plainLabel;
        text.setText(node.getName());
        text.setIcon(node.getIcon());
        text.setOpaque(selected);
        text.setBackground(UIManager.getColor("Tree.selectionBackground"));
        text.setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
        // The same panel is returned for every row, so it is emptied before this row's parts are
        // added.
        panel.removeAll();
        if (text == label) {
            checkBox.setSelected(node.isChecked());
            // The check box follows the enabled state of the tree passed in, not of the node.
            checkBox.setEnabled(t.isEnabled());
            panel.add(checkBox, BorderLayout.WEST);
        }
        panel.add(text, BorderLayout.CENTER);
        return panel;
    }
}
