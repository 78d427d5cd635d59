/*
 * Event that carries its source and a Trove int list of removed record IDs; the getter returns
 * that same list reference, not a copy.
 */
package gr.cydetro.dataGrid;

import gnu.trove.TIntArrayList;

import java.util.EventObject;

public class SelectedRecordsRemovedEvent extends EventObject{

    private static final long serialVersionUID = 1234L;

    private TIntArrayList recordID;

    public SelectedRecordsRemovedEvent(Object source, TIntArrayList id){
        super(source);
        recordID=id;
    }

    public TIntArrayList getRecordIDs(){
        return recordID;
    }

}
