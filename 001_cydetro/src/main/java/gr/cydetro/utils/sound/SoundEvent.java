/*
 * Event whose source is a Sound, handed to SoundListener.soundStopped callbacks.
 */
package gr.cydetro.utils.sound;

import java.util.EventObject;

public class SoundEvent extends EventObject {
    static final long serialVersionUID = 1L;
    public SoundEvent(Sound source) {
        super(source);
    }
}
