package gr.cydetro.map.model;

import java.util.EventObject;

/**
 * Event used to encapsulate the change of an {@link  View} object.
 * 
 * @see java.util.EventObject
 * @see ViewListener
 */
public class ViewEvent
    extends EventObject {
    public static final String SRC_VERSION_INFO = "".intern();

    public ViewEvent(View view) {
        super(view);
    }

    public View getView() {
        return (View) getSource();
    }
}
