package gr.cydetro.cruiser.system.sound;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Plays the sound of a click on the 3-D view.
 */
class Viewer3DMouseListener extends MouseAdapter {
    private final SoundManager soundManager;

    Viewer3DMouseListener(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    /**
     * Only a completed click plays a sound; presses, releases and drags use MouseAdapter's empty
     * handlers.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        soundManager.playThemeSound(13);
    }
}
