/*
 * Each skin callback that makes a sound passes one theme-sound id to the SoundManager. Press,
 * release, exit, drag, move, wheel and skin messages are left empty, so they stay silent.
 */
package gr.cydetro.cruiser.system.sound;

import gr.cydetro.cruiser.skin.SkinEvent;
import gr.cydetro.cruiser.skin.SkinListener;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Plays the sounds of the skin's controls: an action (1), a click (2), the mouse
 * entering a control (3), the compass (4), a channel button (5) and the
 * favourites bar starting to move (6).
 */
class SkinEventListener implements SkinListener {
    private final SoundManager soundManager;

    SkinEventListener(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    public void skinMessage(String skinName, Object... args) {
    }

    public void actionPerformed(String skinName, ActionEvent e) {
        soundManager.playThemeSound(1);
    }

    public void mouseClicked(String skinName, MouseEvent e) {
        soundManager.playThemeSound(2);
    }

    /**
     * Left silent, so a click plays a sound only through mouseClicked.
     */
    public void mousePressed(String skinName, MouseEvent e) {
    }

    public void mouseReleased(String skinName, MouseEvent e) {
    }

    /**
     * This runs on every entry into a control, so sweeping the pointer across three controls plays
     * sound 3 three times.
     */
    public void mouseEntered(String skinName, MouseEvent e) {
        soundManager.playThemeSound(3);
    }

    public void mouseExited(String skinName, MouseEvent e) {
    }

    public void mouseDragged(String skinName, MouseEvent e) {
    }

    public void mouseMoved(String skinName, MouseEvent e) {
    }

    public void mouseWheelMoved(String skinName, MouseWheelEvent e) {
    }

    public void compassClicked(SkinEvent event) {
        soundManager.playThemeSound(4);
    }

    public void channelClicked(SkinEvent event) {
        soundManager.playThemeSound(5);
    }

    public void favoritesMoveStarted(SkinEvent event) {
        soundManager.playThemeSound(6);
    }
}
