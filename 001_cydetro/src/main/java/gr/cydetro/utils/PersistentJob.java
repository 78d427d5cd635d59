package gr.cydetro.utils;

import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Used to create persistent Job objects whose priority and progress can be
 * stored and restored, so that they can be resumed later.
 *
 */
public abstract class PersistentJob extends Job implements Externalizable {
	private static final int STORAGE_VERSION = 1;
    static final long serialVersionUID = 1234L;

	boolean autoResume = true;
		
	public boolean isAutoResume() {
		return autoResume;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

    public void writeExternal(ObjectOutput out) throws IOException {
		// Only priority and progress are stored, not status. A restored job therefore has whatever
		// status its construction gave it.
		PrimitiveHashMap state = new PrimitiveHashMap(1/*version*/);
		state.put("priority", this.priority);
		state.put("progress", this.progressMonitor.getCompletionPercentage());
		out.writeObject(state);
	}
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    	StorageStructure state = (StorageStructure)in.readObject();
		//restore priority and progress
		this.priority = state.get("priority", this.priority);
		// If the progress key is missing, progress restarts at 0.
		this.progressMonitor.setCompletionPercentage(state.get("progress", 0), null);
	}
}
