/*
 * Holds a two-integer key with value equality, written and read as two ints through
 * `Externalizable`.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class Key implements Externalizable {

    int major, minor ;

    private static final long        serialVersionUID = 18052003L ;

    /**
     * Deserialization needs this public no-argument constructor; `readExternal` then fills the
     * fields.
     */
    public Key() {}

    Key( int major, int minor ) {
        this.major = major ;
        this.minor = minor ;
    }

    public boolean equals( Object obj ) {
        int major1 = major, major2 = (( Key ) obj).major ;
        if ( major1 != major2 ) return false ;
        int minor1 = minor, minor2 = (( Key ) obj).minor ;
        if ( minor1 == minor2 ) return true ;
        return false ;
    }

    public int hashCode() {
        // For example, Key(2, 5) hashes to 200005.
        return ( major * 100000 + minor ) ;
    }


    public void writeExternal( ObjectOutput out ) throws IOException {
        // The write order, major then minor, must match `readExternal`.
        out.writeInt( major ) ;
        out.writeInt( minor ) ;
    }

    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
        major = in.readInt() ;
        minor = in.readInt() ;
    }
}
