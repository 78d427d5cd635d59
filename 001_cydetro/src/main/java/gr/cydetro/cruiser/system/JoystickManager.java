/*
 * Polls one joystick or gamepad through JInput on Swing timers. activate picks the first GAMEPAD
 * or STICK controller that has at least one component. It then starts a single timer for that
 * controller's X and Y axes, plus one timer for each of buttons 0 to 5, each with a poller given
 * this manager and the controller. All started timers sit in one list, which marks the manager as
 * active and lets deactivate stop them.
 */
package gr.cydetro.cruiser.system;

import java.util.ArrayList;

import javax.swing.Timer;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

/**
 * <p>Title: JoystickManager class</p>
 *
 * <p>Description: JoystickManager class is responsible for monitoring a joystick connected to the machine by
 * polling its axes and buttons with timers.
 * </p>
 */
public class JoystickManager {

    Cruiser cruiser = null;

    /**
     * Holds every running Timer; an empty list means inactive, which is what the guard in activate
     * checks.
     */
    private ArrayList timers = null;
    /**
     * The dead zone of the x-axis component.
     */
    float xDeadZone = 0.035f;
    /**
     * The dead zone of the y-axis component.
     */
    float yDeadZone = 0.035f;
    /**
     * The trigger threshold.
     */
    float triggerThreshold = 0.16f;

    /**
     * The angle threshold, in radians.
     */
    float angleThreshold = 0.034906585f;

    JoystickManager(Cruiser cruiser) {
        this.cruiser = cruiser;
        timers = new ArrayList();

    }

    /**
     * Activate the joystick. Values of the joystick components are polled every timerDelay milliseconds
     */
    public void activate(int timerDelay) {
        // Already active: a second call, even with another delay, starts nothing until deactivate
        // empties the list.
        if(!timers.isEmpty()){
            return;
        }
        Controller[] cs = getControllers2();
        Controller ct = null;

        // The inner loop only tests the controller's type, so a controller with no components is
        // never picked; the first matching controller wins.
        for (int i = 0; i < cs.length; ++i) {
            Controller c = cs[i];
            Component[] components = c.getComponents();

            for (int j = 0; j < components.length; j++) {
                Component component = components[j];
                if (c.getType() == Controller.Type.GAMEPAD || c.getType() == Controller.Type.STICK) {

                     ct = c;
                     break;
                }
            }
            if (ct != null) {
                break;
            }
        }
        // No joystick: no timers start, the list stays empty and a later activate call may try
        // again.
        if(ct == null){
            return;
        }
               Component[] components = ct.getComponents();
               // One poller serves both axes.
               boolean axisTimerStarted = false;
               // Example: a stick exposing X, Y, Button 0 and Button 1 gets three timers, one axis
               // poller and two button pollers; other components get none.
               for (int j = 0; j < components.length; j++) {

            Component component = components[j];
            if (component.getIdentifier() == Component.Identifier.Axis.X || component.getIdentifier() == Component.Identifier.Axis.Y) {
                if (!axisTimerStarted) {
                    startAxisTimer(ct, timerDelay);
                    axisTimerStarted = true;
                }
            }
            else if (component.getIdentifier() == Component.Identifier.Button._0) {
                startButtonTimer(ct, component, timerDelay);

            }
            else if (component.getIdentifier() == Component.Identifier.Button._1) {
                startButtonTimer(ct, component, timerDelay);

            }
            else if (component.getIdentifier() == Component.Identifier.Button._2) {
                startButtonTimer(ct, component, timerDelay);

            }
            else if (component.getIdentifier() == Component.Identifier.Button._3) {
                startButtonTimer(ct, component, timerDelay);

            }
            else if (component.getIdentifier() == Component.Identifier.Button._4) {
                startButtonTimer(ct, component, timerDelay);

            }
            else if (component.getIdentifier() == Component.Identifier.Button._5) {
                startButtonTimer(ct, component, timerDelay);

            }
        }
    }

    /**
     * Stops each timer before clearing the list, so no poller fires afterwards and activate can
     * run again; calling it while inactive does nothing.
     */
    public void deactivate() {
        Timer timer;
        for (int i = 0; i < timers.size(); i++) {
            timer = (Timer) timers.get(i);
            timer.stop();
        }
        timers.clear();

    }

    private Controller[] getControllers2() {
        ControllerEnvironment ce = ControllerEnvironment.getDefaultEnvironment();
        Controller[] controllers = ce.getControllers();
        return controllers;
    }


    /**
     * Swing timers fire on the event dispatch thread every timerDelay milliseconds, so the poller
     * runs there; the timer is recorded so deactivate can stop it.
     */
    private void startButtonTimer(final Controller c, final Component b, int timerDelay) {
        Timer timer = new Timer(timerDelay,new JoystickButtonPoller(this,c,b));
        timer.start();
        timers.add(timer);
    }

    private void startAxisTimer(final Controller c, int timerDelay) {
        Timer axisTimer = new Timer(timerDelay, new JoystickAxisPoller (this,c));
        axisTimer.start();
        timers.add(axisTimer);
    }

    /**
     * Uses the same test as activate: true as soon as a GAMEPAD or STICK controller has at least
     * one component, otherwise false.
     */
    public boolean joystickExists() {
        Controller[] cs = getControllers2();

        for (int i = 0; i < cs.length; ++i) {
            Controller c = cs[i];

            Component[] components = c.getComponents();

            for (int j = 0; j < components.length; j++) {
                Component component = components[j];
                if (c.getType() == Controller.Type.GAMEPAD || c.getType() == Controller.Type.STICK) {
                    return true;
                }
            }
        }
        return false;
    }

}
