package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.system.ChannelRepository;
import gr.cydetro.cruiser.xml.ChannelHeader;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A mouse listener/selector for the channel list.
 */
class ChannelListSelector extends MouseAdapter implements ListSelectionListener {

    /**
     * The channel list.
     */
    JList list;

    /**
     * Maintains added/removed selections.
     */
    private ListSelectionModel selectionModel = new DefaultListSelectionModel();

    /**
     * Notified when a row gets selected or deselected.
     */
    private ChannelListController controller;

    private ChannelRepository channelRepository;

    /**
     * Constructor.
     * 
     * @param list
     *                The channel list component.
     */
    ChannelListSelector(JList list, ChannelListController controller, ChannelRepository channelRepository) {
        this.list = list;
        this.controller = controller;
        this.channelRepository = channelRepository;

        list.setCellRenderer(new ChannelCellRenderer(list, channelRepository));
        KeyStroke SPACE = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
        SpaceKeyAction action = new SpaceKeyAction(this);
        list.getInputMap().put(SPACE, SPACE_KEY);
        list.getActionMap().put(SPACE_KEY, action);
        list.addMouseListener(this);
        selectionModel.addListSelectionListener(this);
    }

    /**
     * Toggles selection of a given list item.
     * 
     * @param selIndex
     *                The index of the list item.
     */
    final void toggleRow(final int selIndex) {
        if (selIndex < 0) {
            return;
        }
        ChannelHeader header = (ChannelHeader) list.getModel().getElementAt(selIndex);
        if (channelRepository.getInstalledChannel(header.getGuid()) == null) {
            return;
        }

        // toggle checkbox selection of list item
        if (selectionModel.isSelectedIndex(selIndex)) {
            selectionModel.removeSelectionInterval(selIndex, selIndex);
            controller.onRowDeselected();
        } else {
            selectionModel.addSelectionInterval(selIndex, selIndex);
            controller.onRowSelected();
        }
    }

    /**
     * The input/action map key of the space key toggle.
     */
    private static String SPACE_KEY;

    static {
        SPACE_KEY = decode("");
    }

    /**
     * Reverses the character masking of a stored string.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 126;
                break;
            case 1:
                mask = 57;
                break;
            case 2:
                mask = 43;
                break;
            case 3:
                mask = 24;
                break;
            default:
                mask = 73;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * JCheckBox preferred width used by the list renderer.
     */
    private int checkBoxWidth = new JCheckBox().getPreferredSize().width;

    /**
     * Handles mouse selection in the channel list.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            // operate only with left mouse button
            return;
        }

        int index = list.locationToIndex(e.getPoint());
        if (index < 0) {
            return;
        }
        Rectangle cellBounds = list.getCellBounds(index, index);
        if (e.getX() > cellBounds.x + checkBoxWidth) {
            // if cursor is not in the check box area, disregard
            return;
        }
        toggleRow(index);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent e) {
        list.repaint(list.getCellBounds(e.getFirstIndex(), e.getLastIndex()));

    }
}
