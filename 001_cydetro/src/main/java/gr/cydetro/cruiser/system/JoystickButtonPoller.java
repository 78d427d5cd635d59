package gr.cydetro.cruiser.system;

import gr.cydetro.mapViewer.MapViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.java.games.input.Component;
import net.java.games.input.Controller;

/**
 * Polls one joystick button. While button 0 (1) is held the map zooms in (out);
 * a press of any other button turns the map north up. A value above the trigger
 * threshold counts as pressed.
 */
class JoystickButtonPoller implements ActionListener {
    private final JoystickManager manager;
    private final Controller controller;
    private final Component button;
    private boolean pressed = false;

    JoystickButtonPoller(JoystickManager manager, Controller controller, Component button) {
        this.manager = manager;
        this.controller = controller;
        this.button = button;
    }

    public void actionPerformed(ActionEvent e) {
        if (!controller.poll()) {
            return;
        }
        boolean down = button.getPollData() > manager.triggerThreshold;
        // Acts only on a change of state, not on every tick while the button is held.
        if (down == pressed) {
            return;
        }
        pressed = down;
        MapViewer mapViewer = manager.cruiser.getCaptain().getMapViewer();
        Component.Identifier id = button.getIdentifier();
        if (id == Component.Identifier.Button._0) {
            // On release the factor 1 is sent, which stops the zoom.
            mapViewer.zoomAnimated(down ? ZOOM_IN : 1f);
        } else if (id == Component.Identifier.Button._1) {
            mapViewer.zoomAnimated(down ? ZOOM_OUT : 1f);
        } else if (down) {
            mapViewer.rotateSmoothlyTo(0, null);
        }
    }

    private static final float ZOOM_IN = 1.05f;
    /**
     * The reciprocal makes one step in and one step out cancel: 1.05 × (1 / 1.05) = 1.
     */
    private static final float ZOOM_OUT = 1 / 1.05f;
}
