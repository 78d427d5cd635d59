/*
 * Refreshes a contents pane and, if that pane is an item of the browser's contents list, fires a
 * change over the whole list.
 */
package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ContentsRefreshListener implements ActionListener {
   /**
    * Creates an instance.
    *
    * @param p the contents panel.
    */
   ContentsRefreshListener(ContentsPane p) {
      contents = p;
   }

   public void actionPerformed(ActionEvent e) {
      contents.refreshContents();

      ContentsList olist = contents.browser.getContentsList();
      CollectionContentsListModel listModel = olist.getListModel();

      if (listModel.containsItem(contents)) {
         listModel = olist.getListModel();
         // The overridden fire method skips the event while the model suppresses events, and
         // otherwise also repaints the list view.
         listModel.fireContentsChanged(olist, 0, olist.getModel().getSize());
      }
   }

   final ContentsPane contents;
}
