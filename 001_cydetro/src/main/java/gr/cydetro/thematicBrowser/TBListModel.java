/*
 * Swing list model that reads from its own copy, contents, of the items in a CollectionModel
 * rather than from the model itself. The copy is refreshed when a collection model is set and when
 * suspended updates resume. While updates are suspended, every fire method drops its event, and
 * change events also ask the owning ContentsList to repaint its view.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.collection.CollectionModel;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

public class TBListModel extends AbstractListModel
{
	/**
	 * A CollectionItemArray is sorted in place before copying, so the list shows sorted order; a
	 * null model leaves contents null and fires a change with both indices at -1.
	 */
	public void setCollectionModel(CollectionModel collectionModel)
	{
		this.collectionModel = collectionModel;
		if (this.collectionModel instanceof CollectionItemArray)
			((CollectionItemArray)this.collectionModel).sort();
		copyContentsFromDelegate();
		if (contents != null)
			fireContentsChanged(this, 0, contents.size());
		else
			fireContentsChanged(this, -1, -1);
	}
	
	public CollectionModel getCollectionModel()
	{
		return collectionModel;
	}
	
	public int getSize()
	{
		if (contents == null)
			return 0;
		else
			return contents.size();
	}
	public Object getElementAt(int i)
	{
		if (contents == null)
			return null;
		else
			return contents.get(i);			
	}
	
	/**
	 * Returns null only when there is no model; with an empty copy, get(0) throws
	 * IndexOutOfBoundsException, so callers check getSize first.
	 */
	public Object firstElement()
	{
		Object o;
		
		if (contents == null)
			o = null;
		else
			o = contents.get(0);
		
		return o;
	}
	
	public Object lastElement()
	{
		Object o;
		
		if (contents == null)
			o = null;
		else
			o = contents.get(contents.size() - 1);
		
		return o;
	}
	
	
	void setUpdatesSuspended(boolean updatesSuspended)
	{
		// On resuming, the copy is refreshed and one change covering all rows is fired; the flag
		// is cleared before firing so the fireContentsChanged override does not drop that event.
		if (this.updatesSuspended && ! updatesSuspended)
		{
			copyContentsFromDelegate();
			this.updatesSuspended = false;
			if (contents != null)
				fireContentsChanged(this, 0, contents.size());
		}
		this.updatesSuspended = updatesSuspended;
	}
	
	protected void fireContentsChanged(Object source, int index0, int index1)
	{		
		if (updatesSuspended)
			return;
		
		super.fireContentsChanged(source, index0, index1);
		
		list.repaintView();		
	}
	
	protected void fireIntervalAdded(Object source, int index0, int index1)
	{
		if (updatesSuspended)
			return;
		
		super.fireIntervalAdded(source, index0, index1);		
	}
	
	protected void fireIntervalRemoved(Object source, int index0, int index1)
	{
		if (updatesSuspended)
			return;
		
		super.fireIntervalRemoved(source, index0, index1);
	}
	
	boolean containsItem(CollectionItem item)
	{
		return (contents != null) && contents.contains(item);
	}
	
	/**
	 * Scans from the end, so the highest index whose element equals item is returned, or -1 for
	 * null or absent items.
	 */
	int indexOfItem(CollectionItem item)
	{
		if ((item != null) && containsItem(item))
		{
				int i = contents.size();
				while (--i >= 0)
					if (item.equals(contents.get(i)))
						return i;
		}
		return -1;
	}
			
	/**
	 * Reuses the existing list when there is one; an index that get rejects is skipped, so
	 * contents can end up with fewer than n items.
	 */
	protected void copyContentsFromDelegate()
	{
		if (collectionModel == null)
			contents = null;
		else
		{
			if (contents != null)
				contents.clear();
			else
				contents = new ArrayList<CollectionItem>();
			int n = collectionModel.size();
			for (int i = 0; i < n; i++)
			{
				try
				{
					CollectionItem item = (CollectionItem)collectionModel.get(i);
					contents.add(item);
				}
				catch (IndexOutOfBoundsException e)
				{
				}
			}	
		}
	} //protected void copyContentsFromDelegate()
	
	TBListModel(ContentsList list)
	{
		super();
		this.list = list;
	}
	
	private CollectionModel collectionModel;
	private ContentsList list;
	private boolean updatesSuspended = false;
	private ArrayList<CollectionItem> contents;
}
