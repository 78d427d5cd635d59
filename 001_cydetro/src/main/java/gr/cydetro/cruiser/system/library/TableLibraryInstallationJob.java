/*
 * Serializes a table-library installation job, while the job's own work methods do nothing:
 * execute returns null and cancel and interrupt are empty. writeExternal writes the superclass
 * state, then a storage version, the string array, the list and the descriptor converted to XML.
 * readExternal reads those values back in the same order and rebuilds the descriptor from the XML.
 */
package gr.cydetro.cruiser.system.library;

import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.cruiser.utils.CruiserUtils;
import gr.cydetro.cruiser.xml.TableLibraryDescriptor;
import gr.cydetro.cruiser.xml.XMLMarsallingException;
import gr.cydetro.cruiser.xml.XMLUnmarsallingException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

class TableLibraryInstallationJob extends LibraryInstallationJob implements Externalizable {

    final static long serialVersionUID = 1234;

    /**
     * Written after the superclass data; readExternal reads this value and discards it without
     * checking it.
     */
    private static final int STORAGE_VERSION = 1;
    StringBaseArray stringList = new StringBaseArray();
    ArrayList list = new ArrayList();
    TableLibraryDescriptor descriptor = null;

    /**
     * Externalizable deserialization needs this public no-argument constructor; it creates the
     * object, and readExternal then fills the fields.
     */
    public TableLibraryInstallationJob() {
    }

    TableLibraryInstallationJob(TableLibrary library, TableLibraryDescriptor descriptor, LibraryOwner owner) {
        super(library, owner);
        this.descriptor = descriptor;
    }

    public Object execute() {
        return null;
    }

    protected void cancel() {
    }

    protected void interrupt() {
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeInt(STORAGE_VERSION);
        out.writeObject(stringList);
        out.writeObject(list);
        // If marshalling fails, the stack trace is printed and a null string is written.
        // readExternal then leaves the descriptor null.
        String xml = null;
        try {
            xml = CruiserUtils.toXML(descriptor);
        } catch (XMLMarsallingException e) {
            e.printStackTrace();
        }
        out.writeObject(xml);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // Consumes the version so that the reads that follow stay aligned with the write order.
        in.readInt();
        stringList = (StringBaseArray) in.readObject();
        list = (ArrayList) in.readObject();
        String xml = (String) in.readObject();
        try {
            if (xml != null) {
                descriptor = (TableLibraryDescriptor) CruiserUtils.fromXML(xml, TableLibraryDescriptor.class);

            }
        } catch (XMLUnmarsallingException e) {
            e.printStackTrace();
        }
    }
}
