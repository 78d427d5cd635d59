package gr.cydetro.thematicBrowser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The column of filter buttons beside the tree, one row per visible row of
 * the tree; rows of nodes that cannot be filtered stay empty. It opens with
 * a short animation.
 */
class ContentPanel extends JPanel {

    /** Time between two steps of the opening, in ms. */
    static final int EXPAND_STEP = 15;

    final ThematicBrowser browser;
    /** The panel whose width grows while it opens. */
    final JComponent panel;
    /** The nodes of the rows. */
    List items;
    /** The panel of the buttons. */
    final Container itemPanel;

    ContentPanel(ThematicBrowser b) {
        super(new BorderLayout());
        browser = b;
        itemPanel = new JPanel();
        ((JPanel) itemPanel).setLayout(new ScaledHeightLayout(this));
        panel = new JPanel(new BorderLayout());
        panel.add(itemPanel, BorderLayout.NORTH);
        // The panel starts at zero width; the opening timer widens it.
        panel.setPreferredSize(new Dimension(0, 0));
        add(panel, BorderLayout.CENTER);
        b.tree.addTreeExpansionListener(new TreeExpansionRefresher(this));
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .addPropertyChangeListener("focusOwner", new FocusRepaintListener(this));
        // The rows are built once, before the opening animation starts.
        refresh();
        // Fires every EXPAND_STEP ms (15); each tick is one step of the opening.
        Timer t = new Timer(EXPAND_STEP, null);
        t.addActionListener(new HorizontalExpandListener(this, t));
        t.start();
    }

    /** Builds the rows again after the tree changed. */
    void refresh() {
        ArrayList rows = new ArrayList();
        itemPanel.removeAll();
        // getRowCount counts only visible rows, so collapsing a branch shortens the column.
        for (int r = 0, n = browser.tree.getRowCount(); r < n; r++) {
            Object node = browser.tree.getPathForRow(r).getLastPathComponent();
            // Each row takes the y and height of its tree row, so a button lines up with its node.
            java.awt.Rectangle bounds = browser.tree.getRowBounds(r);
            rows.add(node);
            JComponent row;
            if (node instanceof FilterHolder) {
                row = ((FilterHolder) node).getFilterButton();
            } else {
                // A node without a filter still gets an empty, transparent row, so the rows keep
                // the tree's order.
                row = new JPanel();
                row.setOpaque(false);
            }
            itemPanel.add(row, new com.zookitec.layout.ExplicitConstraints(row,
                    com.zookitec.layout.MathEF.constant(0), com.zookitec.layout.MathEF.constant(bounds.y),
                    com.zookitec.layout.MathEF.constant(bounds.height), com.zookitec.layout.MathEF.constant(bounds.height),
                    0, 0, true, true));
        }
        // Holds the nodes in row order, one for each component of itemPanel.
        items = rows;
        // the width opens with the animation; the height follows the rows
        panel.setPreferredSize(new Dimension(panel.getPreferredSize().width,
                itemPanel.getLayout().preferredLayoutSize(itemPanel).height));
        revalidate();
        repaint();
    }
}
