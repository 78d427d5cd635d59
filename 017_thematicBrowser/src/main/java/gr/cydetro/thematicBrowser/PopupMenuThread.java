/*
 * Builds a context menu on its own thread for the tree node under a point. run finds the node at
 * the stored coordinates, takes its actions and separator positions, puts a title label with the
 * node's name and icon first, and adds one item per action, with move actions enabled by the
 * node's place among its siblings. The finished menu goes to a PopupTitleTask on the event queue,
 * and the browser cursor is reset whether or not a menu was built.
 */
package gr.cydetro.thematicBrowser;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Point;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

/**
 * This Thread shows a PopupMenu for a node
 * 
 */
final class PopupMenuThread extends Thread {
   /**
    * Filled once at class load; by their use in run they are the label foreground key, the layout
    * position of the label, the label background key and the menu name.
    */
   private final static String[] strings = new String[4];
   static {
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      strings[3] = decode("");
   }

   /**
    * Coordinates are in the tree's own space; run converts them to screen coordinates to place the
    * menu.
    */
   private final int x;
   private final int y;
   final TBTree tree;

   PopupMenuThread(final TBTree tr, final int x, final int y) {
      this.tree = tr;
      this.x = x;
      this.y = y;
   }

   /**
    * Decodes a string stored in masked form.
    */
   private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 123;
               break;
            case 1:
               key = 29;
               break;
            case 2:
               key = 43;
               break;
            case 3:
               key = 83;
               break;
            default:
               key = 11;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   @Override
   public void run() {
      final TreePath path = this.tree.getPathForLocation(this.x, this.y);
      // A point over empty space gives no path, so no menu is built, but the cursor is still
      // reset.
      if (path != null) {
         final TBTreeNode node = (TBTreeNode) path.getLastPathComponent();

         Action[] actions = node.getActions();
         final int[] separatorIndices = node.getActionSeparatorIndices();

         // A node with a null or empty action array gets no menu.
         if ((actions != null) && (actions.length > 0)) {
            final JPopupMenu menu = new JPopupMenu();
            menu.setName(strings[3]);
            final JLabel label = new JLabel(node.getName(), node.getIcon(), SwingConstants.LEADING);
            label.setOpaque(true);
            label.setBackground(UIManager.getColor(strings[2]));
            label.setForeground(UIManager.getColor(strings[0]));
            label.setBorder(new EmptyBorder(5, 5, 5, 5));
            final JPanel panel = new JPanel(new BorderLayout());
            panel.add(label, strings[1]);
            menu.add(panel);

            // Sorting lets the loop take separator indices in one forward pass: index i puts a
            // separator before action i, so with five actions and indices {3, 1} separators go
            // before actions 1 and 3.
            Arrays.sort(separatorIndices);

            // add a popup menu item for every action
            int i = 0, itemCount = 0;
            for (int n = actions.length; i < n; i++) {
               if ((itemCount < separatorIndices.length) && (separatorIndices[itemCount] == i)) {
                  menu.addSeparator();
                  itemCount++;
               }
               // Move up needs a sibling before the node and move down one after it; at index 0 of
               // 3 children move up is disabled, and at index 2 of 3 move down is.
               if (actions[i] instanceof MoveUpAction) {
                  final TBTreeNode parent = (TBTreeNode) node.getParent();
                  actions[i].setEnabled((parent.getChildCount() > 1) && (parent.getIndex(node) > 0));
               } else if (actions[i] instanceof MoveDownAction) {
                  final TBTreeNode parent = (TBTreeNode) node.getParent();
                  actions[i].setEnabled((parent.getChildCount() > 1) && (parent.getIndex(node) < (parent.getChildCount() - 1)));
               }
               menu.add(new JMenuItem(actions[i]));
            }
            // Records the chosen node on the tree and lets it refresh its actions before the menu
            // is shown.
            tree.selectedNode = node;
            node.updateActions();
            menu.setInvoker(this.tree);
            final Point p = new Point(this.x, this.y);
            SwingUtilities.convertPointToScreen(p, this.tree);
            // Places the menu 5 pixels above and to the left of the screen point.
            menu.setLocation((p.x - 5), (p.y - 5));

            // Swing components belong to the event thread, so this thread only builds the menu and
            // hands it there.
            EventQueue.invokeLater(new PopupTitleTask(this, menu, label));
         }
      }
      this.tree.browser.setCursor(null);
   }
}
