/*
 * Stand-in for the outside serial-device API javax.comm (served by no package registry): a small
 * replacement written from the program's callers. Receives the events of a serial port.
 */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

    void serialEvent(SerialPortEvent ev);
}
