/*
 * Stand-in for the outside serial-device API javax.comm (served by no package registry): a small
 * replacement written from the program's callers. An event of a serial port; type 1
 * (DATA_AVAILABLE) means bytes are ready to be read.
 */
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public static final int DATA_AVAILABLE = 1;

    private final int eventType;

    public SerialPortEvent(Object source, int eventType) {
        super(source);
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
