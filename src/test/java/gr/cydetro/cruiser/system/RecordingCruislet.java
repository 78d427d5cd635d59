/*
 * Each life-cycle call is appended to calls in order, so tests can compare the list's toString
 * with the sequence they expect. The other methods return an empty list or null, or do nothing.
 */
package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.Cruislet;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * A plug-in for the tests: it records its life cycle; a channel whose GUID starts
 * with "refuse" fails to activate.
 */
public class RecordingCruislet extends Cruislet {
    /**
     * Public and final, so tests can read it after casting the channel's plug-in.
     */
    public final ArrayList<String> calls = new ArrayList<String>();

    public RecordingCruislet(AbstractChannel channel) {
        super(channel);
    }

    public void initialize() {
        calls.add("initialize");
    }

    public boolean activate() {
        calls.add("activate");
        // The call is recorded before the check, so a refused activation still appears in the
        // list.
        return !getChannel().getGuid().startsWith("refuse");
    }

    public int deactivate() {
        calls.add("deactivate");
        // Deactivation succeeds every time.
        return DEACTIVATION_SUCCEEDED;
    }

    public ArrayList<String> getComponentIDs() {
        return new ArrayList<String>();
    }

    public ResourceBundle getBundle(String id) {
        return null;
    }

    public void writeExternal(ObjectOutput out) {
    }

    public void readExternal(ObjectInput in) {
    }
}
