package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.collection.CollectionListener;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.collection.DynamicCollection;

import javax.swing.AbstractListModel;

/**
 * The content list model class that shows a collection list on the display list.
 * Every time the collection changes it fires new events, as if the content
 * physically changed.
 *
 * @see gr.cydetro.map.model.collection.CollectionItem
 * @see gr.cydetro.map.model.collection.CollectionModel
 * @see CollectionListener
 */
class CollectionContentsListModel extends AbstractListModel implements CollectionListener {
   /**
    * Creates a content list model.
    *
    * @param l the containing list.
    */
   CollectionContentsListModel(ContentsList l) {
      contentsList = l;
   }

   /**
    * Sets the model for this content list model.
    *
    * @param m the collection model.
    */
   public void setCollectionModel(CollectionModel m) {
      synchronized (contentsList.lock) {
         if (collectionModel != null) {
            collectionModel.removeCollectionListener(this);
         }

         if ((collectionModel = m) instanceof CollectionItemArray) {
            ((CollectionItemArray) m).sort();
         }

         if (collectionModel != null) {
            fireContentsChanged(this, 0, collectionModel.size());
            collectionModel.addCollectionListener(this);
         } else {
            fireContentsChanged(this, -1, -1);
         }
      }
   }

   /**
    * Returns the collection model.
    *
    * @return the collection model.
    */
   public CollectionModel getCollectionModel() {
      synchronized (contentsList.lock) {
         return (collectionModel);
      }
   }

   /**
    * Returns the size of this model.
    *
    * @return the size of this model.
    */
   public int getSize() {
      synchronized (contentsList.lock) {
         if (collectionModel != null) {
            if (collectionModel instanceof DynamicCollection) {
               if (((DynamicCollection) collectionModel).isDirty()) {
                  return (0);
               }
            }

            return (collectionModel.size());
         }

         return (0);
      }
   }

   /**
    * Returns the element at the given index.
    *
    * @param index the index to access the object.
    *
    * @return the retrieved object or <code>null</code> if there is no collection model.
    */
   public Object getElementAt(int index) {
      synchronized (contentsList.lock) {
         if (collectionModel != null) {
            return (collectionModel.get(index));
         }

         return (null);
      }
   }

   /**
    * Returns the first object in this collection model.
    *
    * @return the first object of this collection model. Returns
    *         <code>null</code> if there is no collection model.
    */
   public Object firstElement() {
      synchronized (contentsList.lock) {
         if (collectionModel != null) {
            return (collectionModel.get(0));
         }

         return (null);
      }
   }

   /**
    * Returns the last object in this collection model.
    *
    * @return the last object of this collection model. Returns
    *         <code>null</code> if there is no collection model.
    */
   public Object lastElement() {
      synchronized (contentsList.lock) {
         if (collectionModel != null) {
            return (collectionModel.get(collectionModel.size() - 1));
         }

         return (null);
      }
   }

   /**
    * Called if a change occurs on the data model.
    *
    * This method is not synchronized on the content list.
    *
    * @param model the collection model.
    */
   public void collectionChanged(CollectionModel model) {
      if (!suppressEvents) {
         contentsList.getUpdater().update(model, null);
      }
   }

   /**
    * Suppresses the events from the contents changes handler.
    *
    * @param b if <code>true</code> changes are effectively suppressed.
    */
   void setSuppressed(boolean b) {
      if (suppressEvents && !b) {
         suppressEvents = false;

         if (collectionModel != null) {
            fireContentsChanged(this, 0, collectionModel.size());
         }
      } else {
         suppressEvents = b;
      }
   }

   /**
    * Fires the event only while events aren't suppressed, then repaints the list.
    *
    * @param source the source.
    * @param index0 the first changed index.
    * @param index1 the last changed index.
    */
   @Override
   protected void fireContentsChanged(Object source, int index0, int index1) {
      if (!suppressEvents) {
         super.fireContentsChanged(source, index0, index1);
         contentsList.repaintView();
      }
   }

   /**
    * Fires the event only while events aren't suppressed.
    *
    * @param source the source.
    * @param index0 the first changed index.
    * @param index1 the last changed index.
    */
   @Override
   protected void fireIntervalAdded(Object source, int index0, int index1) {
      if (!suppressEvents) {
         super.fireIntervalAdded(source, index0, index1);
      }
   }

   /**
    * Fires the event only while events aren't suppressed.
    *
    * @param source the source.
    * @param index0 the first changed index.
    * @param index1 the last changed index.
    */
   @Override
   protected void fireIntervalRemoved(Object source, int index0, int index1) {
      if (!suppressEvents) {
         super.fireIntervalRemoved(source, index0, index1);
      }
   }

   /**
    * Indicates if an item belongs to the collection list.
    *
    * @param item the item to check.
    *
    * @return <code>true</code> if the item belongs to the collection list.
    */
   boolean containsItem(CollectionItem item) {
      if ((collectionModel != null) && collectionModel.contains(item)) {
         return (true);
      }

      return (false);
   }

   /**
    * Returns the index position of an item belonging to the collection list.
    *
    * @param item the item to check.
    *
    * @return the index position of the object.
    */
   int indexOfItem(CollectionItem item) {
      int pos = -1;

      if (item != null && containsItem(item)) {
         for (int index = collectionModel.size() - 1; index >= 0; index--) {
            if (item.equals(collectionModel.get(index))) {
               pos = index;

               break;
            }
         }
      }

      return (pos);
   }

   private boolean suppressEvents = false;
   private ContentsList contentsList;
   private CollectionModel collectionModel;
}
