/*
 * Tree group node for thematic layers. It sets its name, replaces the inherited actions with its
 * own menu of expand, collapse, new group, icon, copy, paste, load, export, remove and move
 * actions, split by separators, and starts with a new item array. Its icon action starts disabled,
 * and updateActions enables it only when the group has an icon of its own. Its drag-and-drop
 * flavor is built from this class.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.CollectionItemArray;

import java.awt.datatransfer.DataFlavor;

import javax.swing.Action;

class ThematicLayerGroup extends FeaturemarkGroup {
   /**
    * Public constant set once at class load from decode.
    */
   public static final String SRC_VERSION_INFO;

   static {
      SRC_VERSION_INFO = decode("");
   }

   private Action iconAction;

   ThematicLayerGroup(final String n) {
      super();
      this.setName(n);
      // Clearing first drops any actions the superclass added, so the menu holds only the ones
      // below, in this order.
      this.clearActions();
      this.addAction(new ExpandAllAction(this));
      this.addAction(new CollapseAllAction(this));
      this.addActionSeparator();
      this.addAction(new NewGroupAction2(this));
      this.addAction(new LoadIconAction(this));
      // Kept in a field so updateActions can toggle it; it stays disabled until updateActions
      // finds an icon.
      iconAction = new IconAction(this);
      iconAction.setEnabled(false);
      this.addAction(iconAction);

      this.addActionSeparator();
      this.addAction(new CopyNodeAction(this));
      this.addAction(new PasteNodeAction(this));
      this.addAction(new LoadFileAction(this));
      this.addAction(new TreeExporter(this));
      this.addActionSeparator();
      this.addAction(new RemoveNodeAction(this));
      this.addActionSeparator();
      this.addAction(new NewGroupAction(this));
      this.addAction(new MoveDownAction(this));
      items = new CollectionItemArray(true);
   }

   /**
    * Decodes a string stored in masked form.
    */
   private static String decode(final String encoded) {
      // Each character is XORed with one of five keys picked by its index modulo 5, and the result
      // is interned.
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 16;
               break;
            case 1:
               key = 80;
               break;
            case 2:
               key = 64;
               break;
            case 3:
               key = 75;
               break;
            default:
               key = 121;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * {@inheritDoc}
    * 
    * @see gr.cydetro.thematicBrowser.FeaturemarkGroup#getDataFlavor()
    */
   @Override
   DataFlavor getDataFlavor() {
      // The class is both the representation class and the source of the name, so transfers can
      // tell this group type apart from other flavors.
      return new DataFlavor(ThematicLayerGroup.class, ThematicLayerGroup.class.getName());
   }

   /**
    * {@inheritDoc}
    * 
    * @see gr.cydetro.thematicBrowser.FeaturemarkGroup#updateActions()
    */
   @Override
   void updateActions() {
      super.updateActions();
      // Checks nonOverrideGetIcon, so only an icon set on this group enables the icon action.
      iconAction.setEnabled(nonOverrideGetIcon() != null);
   }
}
