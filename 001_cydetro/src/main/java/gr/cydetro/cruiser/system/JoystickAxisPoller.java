package gr.cydetro.cruiser.system;

import gr.cydetro.mapViewer.MapViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.java.games.input.Component;
import net.java.games.input.Controller;

/**
 * Polls the X and Y axes of a joystick and moves the map camera with them: the
 * stick's deflection is the speed along the screen axes. Values inside the dead
 * zones count as zero; a change of direction below the angle threshold (with
 * about the same deflection) is ignored, so the camera is not restarted for noise.
 */
class JoystickAxisPoller implements ActionListener {
    private final JoystickManager manager;
    private final Controller controller;
    private Component xAxis = null;
    private Component yAxis = null;
    private float lastX = 0;
    private float lastY = 0;
    private boolean moving = false;

    JoystickAxisPoller(JoystickManager manager, Controller controller) {
        this.manager = manager;
        this.controller = controller;
        Component[] components = controller.getComponents();
        for (int i = 0; i < components.length; i++) {
            // If the controller reports several X or Y axes, the last one found is used; a missing
            // axis reads as 0 in every poll.
            if (components[i].getIdentifier() == Component.Identifier.Axis.X) {
                xAxis = components[i];
            } else if (components[i].getIdentifier() == Component.Identifier.Axis.Y) {
                yAxis = components[i];
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        // When the poll fails nothing is sent, so the camera keeps its last motion.
        if (!controller.poll()) {
            return;
        }
        float x = xAxis == null ? 0 : xAxis.getPollData();
        float y = yAxis == null ? 0 : yAxis.getPollData();
        if (Math.abs(x) < manager.xDeadZone) {
            x = 0;
        }
        if (Math.abs(y) < manager.yDeadZone) {
            y = 0;
        }
        MapViewer mapViewer = manager.cruiser.getCaptain().getMapViewer();
        // The stop is sent only once, when the stick comes back into the dead zones.
        if (x == 0 && y == 0) {
            if (moving) {
                mapViewer.moveCameraAnimated(0, 0);
                moving = false;
            }
            return;
        }
        if (moving) {
            // The difference of two atan2 values lies in 0..2π; folding gives the smaller angle,
            // e.g. 170° and -170° differ by 20°, not 340°.
            double turn = Math.abs(Math.atan2(y, x) - Math.atan2(lastY, lastX));
            if (turn > Math.PI) {
                turn = 2 * Math.PI - turn;
            }
            double push = Math.abs(Math.hypot(x, y) - Math.hypot(lastX, lastY));
            // Skipped only when both the turn and the change of deflection are small. lastX and
            // lastY hold the last values sent, not the last polled, so a slow drift adds up until
            // it passes a threshold.
            if (turn < manager.angleThreshold && push < Math.max(manager.xDeadZone, manager.yDeadZone)) {
                return;
            }
        }
        mapViewer.moveCameraAnimated(x, y);
        lastX = x;
        lastY = y;
        moving = true;
    }
}
