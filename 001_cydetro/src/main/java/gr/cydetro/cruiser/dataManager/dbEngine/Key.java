package gr.cydetro.cruiser.dataManager.dbEngine;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class Key implements Externalizable {

    int a, b ;

    private static final long        serialVersionUID = 18052003L ;

    public Key() {}

    Key( int a, int b ) {
        this.a = a ;
        this.b = b ;
    }

    public boolean equals( Object obj ) {
        int a1 = a, a2 = (( Key ) obj).a ;
        if ( a1 != a2 ) return false ;
        int b1 = b, b2 = (( Key ) obj).b ;
        if ( b1 == b2 ) return true ;
        return false ;
    }

    public int hashCode() {
        return ( a * 100000 + b ) ;
    }


    public void writeExternal( ObjectOutput out ) throws IOException {
        out.writeInt( a ) ;
        out.writeInt( b ) ;
    }

    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
        a = in.readInt() ;
        b = in.readInt() ;
    }
}
