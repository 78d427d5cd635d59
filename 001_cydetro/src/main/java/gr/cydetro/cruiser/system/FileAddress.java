/*
 * A value object wrapping one relative path string. Equality and hash depend only on that path,
 * and null is allowed. Externalizable writes and reads the path as a single object.
 */
package gr.cydetro.cruiser.system;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * An address locating a file stored in a FileRepository
 */
public class FileAddress implements Externalizable {

    String path = null;

    private static final int VERSION = 1;

    static final long serialVersionUID = 1234L;

    /**
     * Externalizable needs this public no-argument constructor so readExternal can fill in the
     * path after construction.
     */
    public FileAddress() {
    }

    public FileAddress(String relativePath) {
        this.path = relativePath;
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public int hashCode() {
        int n = 17;
        // A null path hashes to 17 * 37 = 629.
        n = 37 * n + (this.path == null ? 0 : this.path.hashCode());
        return n;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof FileAddress)) {
            return false;
        }
        FileAddress fa = (FileAddress) o;
        return (this.path == null ? fa.path == null : this.path.equals(fa.path));
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.path = (String) in.readObject();
    }

    public void writeExternal(ObjectOutput o) throws IOException {
        o.writeObject(this.path);
    }

    @Override
    public String toString() {
        // The path must be non-null here, because new StringBuffer(null) throws
        // NullPointerException.
        return new StringBuffer(this.getPath()).toString();
    }
}
