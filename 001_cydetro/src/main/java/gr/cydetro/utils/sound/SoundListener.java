/*
 * Callback interface that receives a SoundEvent through soundStopped, identifying the sound.
 */
package gr.cydetro.utils.sound;

import java.util.EventListener;

public interface SoundListener extends EventListener {
    void soundStopped(SoundEvent event);
}
