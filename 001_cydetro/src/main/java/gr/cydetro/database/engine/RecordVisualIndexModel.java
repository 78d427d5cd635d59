package gr.cydetro.database.engine;

import gr.cydetro.baseArray.IntBaseArray;

/**
 * Maps the visual rows of a grid to the records of a table (e.g. after sorting). It follows the
 * records added to and removed from the table through a {@link RecordVisualIndexModelListener}.
 */
public class RecordVisualIndexModel
{
	/** visual row to record */
	IntBaseArray order = new IntBaseArray();
	Table table;

	public RecordVisualIndexModel(Table table)
	{
		this.table = table;
		reset();
		// The listener registered here keeps the order in step with later table changes.
		table.addTableModelListener(new RecordVisualIndexModelListener(this));
	}

	/** Back to the natural order of the records */
	public void reset()
	{
		order.clear();
		for(int i = 0; i < table.getRecordCount(); i++) order.add(i);
	}

	/** Takes the given order (visual row to record) */
	public void setOrder(IntBaseArray newOrder) { order = (IntBaseArray) newOrder.clone(); }

	public int getRecIndex(int visualRow) { return order.get(visualRow); }

	public int getVisualRecIndex(int record) { return order.indexOf(record); }

	public int size() { return order.size(); }

	/** A new record shows as the last row */
	void onRecordAdded(int record)
	{
		// Records at or after the new index move up by one, and the new record is shown last. With
		// [2,0,1], adding record 1 gives [3,0,2,1].
		for(int i = 0; i < order.size(); i++)
			if(order.get(i) >= record) order.set(i, order.get(i) + 1);
		order.add(record);
	}

	/** The row of a removed record goes, and the records after it move down by one */
	void onRecordRemoved(int record)
	{
		int at = order.indexOf(record);
		if(at >= 0) order.remove(at);
		// Removing record 1 from [3,0,2,1] drops its row, then lowers the larger indices, giving
		// [2,0,1].
		for(int i = 0; i < order.size(); i++)
			if(order.get(i) > record) order.set(i, order.get(i) - 1);
	}
}
