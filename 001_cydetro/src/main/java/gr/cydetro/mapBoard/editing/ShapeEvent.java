/*
 * Shape event carrying its source, an editing flag and input modifiers. The two-argument
 * constructor sets modifiers to zero, and both constructors only store the values.
 */
package gr.cydetro.mapBoard.editing;

import java.util.EventObject;

public class ShapeEvent extends EventObject {

    private boolean editing;
    private int modifiers;
    
    public ShapeEvent(Object source, boolean editing) {
        super(source);
        this.editing = editing;
        modifiers = 0;
    }

    public ShapeEvent(Object source, boolean editing, int modifiers) {
        super(source);
        this.editing = editing;
        this.modifiers = modifiers;
    }

    public boolean isEditing() {
        return editing;
    }

    public int getModifiers() {
        return modifiers;
    }
    
    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/editing/ShapeEvent.java,v 1.1 2006/05/26 11:31:51 devuser Exp $";

}
