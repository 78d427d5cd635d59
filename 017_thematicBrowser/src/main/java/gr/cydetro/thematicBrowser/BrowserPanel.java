package gr.cydetro.thematicBrowser;

import gr.cydetro.infoService.MessageConsumer;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The buttons that act on the layer selected in the tree: show it, show only
 * it, view and edit its data, filter the contents by it, and the options
 * that follow the tree's selection.
 */
class BrowserPanel extends JPanel {

    /** Time between two steps of the opening of the options, in ms. */
    static final int EXPAND_STEP = 15;

    final ThematicBrowser browser;
    /** The options follow the selection of the tree. */
    final JCheckBox syncBox;
    /** Check the selected layer; show only the selected layer. */
    final JCheckBox firstBox, secondBox;
    boolean saved, savedFirst, savedSecond;
    final JToggleButton filterToggle;
    final JToggleButton selectionToggle;
    /** The options, opened by a short animation. */
    final JComponent expandable;
    /** The source of the help messages of the panel. */
    final Object source;
    MessageConsumer messenger;

    private final JButton viewButton, editButton;

    BrowserPanel(ThematicBrowser b) {
        super();
        browser = b;
        source = this;
        messenger = b;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 2));
        viewButton = new JButton(new ViewLayerAction(this, "viewLayer", null));
        editButton = new JButton(new EditLayerAction(this, "editLayer", null));
        filterToggle = new JToggleButton(new FilterUpdateAction(this, "filter", null));
        selectionToggle = new JToggleButton(new SelectionToggleAction(this, "options", null));
        buttons.add(viewButton);
        buttons.add(editButton);
        buttons.add(filterToggle);
        buttons.add(selectionToggle);
        add(buttons);

        syncBox = new LocalizedCheckBox(this, "sync");
        firstBox = new JCheckBox(new LayerSelectAction(this, "selectLayer", null));
        secondBox = new JCheckBox(new SelectedLayerAction(this, "selectedLayerOnly", null));
        syncBox.addActionListener(new CheckBoxSyncListener(this));
        syncBox.addMouseListener(new MessageHoverListener2(this));
        expandable = new JPanel(new GridLayout(0, 1));
        expandable.add(syncBox);
        expandable.add(firstBox);
        expandable.add(secondBox);
        expandable.setVisible(false);
        add(expandable);

        // Closing collapses the options at once; only opening is animated.
        selectionToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setExpanded(selectionToggle.isSelected());
            }
        });
        // Registered after the tree exists, so the browser must have built its tree before this
        // panel.
        browser.tree.addTreeSelectionListener(new CheckBoxClickListener(this));
        browser.tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                updateButtons();
            }
        });
        // Sets the initial state for whatever is selected when the panel is built.
        updateButtons();
    }

    /** Opens the options with a short animation, or closes them. */
    void setExpanded(boolean state) {
        if (!state) {
            expandable.setVisible(false);
            revalidate();
            return;
        }
        // The options start at zero height with their full laid-out width, so the timer's steps
        // only change the height.
        expandable.setPreferredSize(new java.awt.Dimension(expandable.getLayout().preferredLayoutSize(expandable).width, 0));
        expandable.setVisible(true);
        // A new timer is made on each opening and given to its listener.
        Timer t = new Timer(EXPAND_STEP, null);
        t.addActionListener(new VerticalExpandListener(this, t));
        t.start();
    }

    /** The layer buttons act on a selected layer only. */
    void updateButtons() {
        boolean layer = browser.getSelectedNode() instanceof ThematicLayer;
        viewButton.setEnabled(layer);
        editButton.setEnabled(layer);
        firstBox.setEnabled(layer);
        secondBox.setEnabled(layer);
        // An active filter keeps its toggle enabled so it can still be switched off after the
        // selection moves away from a collection.
        filterToggle.setEnabled(browser.getSelectedNode() instanceof CollectionNode || filterToggle.isSelected());
    }

    void setControlsEnabled(boolean enabled) {
        viewButton.setEnabled(enabled);
        editButton.setEnabled(enabled);
        filterToggle.setEnabled(enabled);
        selectionToggle.setEnabled(enabled);
        syncBox.setEnabled(enabled);
        // After enabling, the selection rules are applied again, so the layer buttons end up
        // enabled only for a layer.
        if (enabled) {
            updateButtons();
        }
    }

    @Override
    public void setLocale(Locale l) {
        super.setLocale(l);
        // syncBox is null until the constructor assigns it. A call before that only sets the
        // panel's locale.
        if (syncBox != null) {
            syncBox.setLocale(l);
        }
    }
}
