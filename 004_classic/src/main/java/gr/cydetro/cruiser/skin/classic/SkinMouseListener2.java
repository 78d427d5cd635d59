/*
 * Turns mouse input on the compass panel into map actions and hover hints. Pressing and dragging
 * inside the pan area calls actionIn, releasing ends the drag, and clicking the compass turns the
 * view to north. Moving into the pan or compass area shows its message through the skin's message
 * window once per entry, and leaving that area or the panel sets the message delay to 1500 and
 * invalidates it. Two flags record whether each message is up and a third records a drag, while
 * the messages, hover state and pan offsets live on the owning CompassPanel. Press, drag, click
 * and release do nothing while no channel is active.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;
import gr.cydetro.map.model.MathUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * A mouse listener that manages some interactive control panel events.
 */
class SkinMouseListener2 extends MouseAdapter
        implements MouseMotionListener {

    /**
     * Set once the pan message has been displayed for the current stay in the pan area, so
     * repeated motion events inside it don't display it again; cleared on leaving the area or the
     * panel.
     */
    private boolean hoverMessageShown = false;
    /**
     * Same role as hoverMessageShown, for the compass area.
     */
    private boolean compassMessageShown = false;
    /**
     * True from a press inside the pan area until the next release with an active channel; only
     * while it is set do drag events reach actionIn.
     */
    private boolean dragging = false;

    final CompassPanel owner;

    /**
     * Creates a <code>SkinMouseListener2</code> owned by the specified control panel.
     */
    SkinMouseListener2(CompassPanel panel) {
        owner = panel;
    }

    /**
     * Called when the mouse is dragged over a control panel.
     */
    @Override
    public void mouseDragged(MouseEvent me) {
        if (owner.host.getCruiser().getCaptain().getActiveChannel() == null) {
            return;
        }

        if (dragging) {
            owner.actionIn(me.getX(), me.getY());
        }
    }

    /**
     * Called when the mouse is moved over a control panel.
     */
    @Override
    public void mouseMoved(MouseEvent me) {
        // The cast requires the panel's parent to be a ClassicSkin; any other parent throws
        // ClassCastException on the first motion event.
        ClassicSkin skin = (ClassicSkin) owner.getParent();

        // display hover info if the cursor is over the buttons zone
        if (owner.panArea.contains(me.getX(), me.getY())) {
            if (!hoverMessageShown) {
                // A new pan message is built on every entry into the pan area, while the compass
                // message below is reused once created; strings[1] is the argument given to
                // BundleMessages.getMessage.
                owner.panMessage = new Message(
                        owner,
                        BundleMessages.getMessage(strings[1]),
                        0);
                // Delay 0 on display pairs with the 1500 set when the message is invalidated on
                // leaving.
                owner.panMessage.delay = 0;

                IMessageWindow messageWindow = skin.getMessageWindow();
                if (messageWindow != null) {
                    messageWindow.displayMessage(owner.panMessage);
                }

                hoverMessageShown = true;
            }
        } else {
            // Outside the pan area the last pan message is invalidated on every motion event, not
            // only the first one after leaving, whenever one has ever been made.
            if (owner.panMessage != null) {
                owner.panMessage.delay = 1500;

                IMessageWindow messageWindow = skin.getMessageWindow();
                if (messageWindow != null) {
                    messageWindow.invalidateMessage(owner.panMessage);
                }
            }

            hoverMessageShown = false;
        }

        // display compass info if the cursor is over the compass
        if (owner.compassArea.contains(me.getX(), me.getY())) {
            // The hover flag and highlight are refreshed on every motion event inside the area,
            // while the message is displayed only once per entry.
            owner.compassHovered = true;
            owner.highlightCompass();

            if (!compassMessageShown) {
                if (owner.compassMessage == null) {
                    owner.compassMessage = new Message(
                            owner,
                            BundleMessages.getMessage(strings[0]),
                            0);
                }
                owner.compassMessage.delay = 0;

                IMessageWindow messageWindow = skin.getMessageWindow();
                if (messageWindow != null) {
                    messageWindow.displayMessage(owner.compassMessage);
                }

                compassMessageShown = true;
            }
            owner.repaint();
        } else {
            owner.compassHovered = false;
            owner.resetCompassHighlight();

            if (owner.compassMessage != null) {
                owner.compassMessage.delay = 1500;

                IMessageWindow messageWindow = skin.getMessageWindow();
                if (messageWindow != null) {
                    messageWindow.invalidateMessage(owner.compassMessage);
                }
            }
            compassMessageShown = false;
            owner.repaint();
        }
    }

    /**
     * Called when the mouse is pressed on the control panel.
     */
    @Override
    public void mousePressed(MouseEvent me) {
        if (owner.host.getCruiser().getCaptain().getActiveChannel() == null) {
            return;
        }

        // if the map controls are pressed then turn on the dragging flag
        if (owner.panArea.contains(me.getX(), me.getY())) {
            // The press position is applied at once, so a press with no movement still acts once
            // before any drag events arrive.
            dragging = true;
            owner.actionIn(me.getX(), me.getY());
        }
    }

    /**
     * Called when the mouse is pressed and released on the control panel.
     */
    @Override
    public void mouseClicked(MouseEvent me) {
        if (owner.host.getCruiser().getCaptain().getActiveChannel() == null) {
            return;
        }

        // notify that the compass has been clicked; snap to north when within
        // two degrees of it, otherwise rotate smoothly towards north
        if (owner.compassArea.contains(me.getX(), me.getY())) {
            // The host is notified before the view is turned.
            owner.host.fireCompassClicked();
            // If the difference between the normalized heading and 0 comes out at 0.02, it is
            // below the 0.0349 bound and the orbit is set to 0 directly; at 0.5 the smooth
            // rotation is used instead.
            if (Math.abs(gr.cydetro.math.linalg.MathUtils.angleDiff((float) MathUtils.normalize(owner.heading), 0f)) < 0.03490658503988659) {
                owner.host.getCruiser().getCaptain().getMapViewer().setViewingOrbit(0.0F);
            } else {
                owner.host.getCruiser().getCaptain().getMapViewer().rotateSmoothlyTo(0, null);
            }
        }
    }

    /**
     * Called when the mouse button is released on the control panel.
     */
    @Override
    public void mouseReleased(MouseEvent me) {
        if (owner.host.getCruiser().getCaptain().getActiveChannel() == null) {
            return;
        }

        // Only a drag begun in the pan area is ended here; a release with no drag leaves the pan
        // offsets and the camera untouched.
        if (dragging) {
            dragging = false;
            owner.panY = owner.panX = 0;
            owner.host.getCruiser().getCaptain().getMapViewer().moveCameraAnimated(0, 0);

            owner.repaint();
        }
    }

    /**
     * Called when the mouse exits the control panel.
     */
    @Override
    public void mouseExited(MouseEvent me) {
        // Same parent cast requirement as in mouseMoved.
        ClassicSkin skin = (ClassicSkin) owner.getParent();

        // Exiting invalidates both messages and clears both shown flags, so entering either area
        // again displays its message anew; the dragging flag is left unchanged.
        if (owner.panMessage != null) {
            owner.panMessage.delay = 1500;

            IMessageWindow messageWindow = skin.getMessageWindow();
            if (messageWindow != null) {
                messageWindow.invalidateMessage(owner.panMessage);
            }
        }
        if (owner.compassMessage != null) {
            owner.compassMessage.delay = 1500;

            IMessageWindow messageWindow = skin.getMessageWindow();
            if (messageWindow != null) {
                messageWindow.invalidateMessage(owner.compassMessage);
            }
        }
        hoverMessageShown = false;
        compassMessageShown = false;

        owner.compassHovered = false;
        owner.repaint();
    }

    /**
     * Filled once by the static initializer: index 0 is passed to BundleMessages.getMessage for
     * the compass message and index 1 for the pan message.
     */
    private static String strings[];

    // decodes the masked strings
    static {
        String decodedStrings[] = new String[2];
        char buffer[] = "".toCharArray();
        int i = 0;
        while (i < buffer.length) {
            char c = buffer[i];
            // Each character is XORed with one of five values picked by its index modulo 5, so the
            // sixth character reuses the first value; XOR with the same values again gives back
            // the input.
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 0x3e);
                    break;

                case 1:
                    c = (char) (c ^ 0x46);
                    break;

                case 2:
                    c = (char) (c ^ 0x2f);
                    break;

                case 3:
                    c = (char) (c ^ 0x3d);
                    break;

                default:
                    c = (char) (c ^ 0x1f);
                    break;
            }
            buffer[i] = c;
            i++;
        }
        decodedStrings[0] = new String(buffer).intern();

        // The second entry goes through the same five-value cycle, restarting at index 0.
        buffer = "".toCharArray();
        i = 0;
        while (i < buffer.length) {
            char c = buffer[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 0x3e);
                    break;

                case 1:
                    c = (char) (c ^ 0x46);
                    break;

                case 2:
                    c = (char) (c ^ 0x2f);
                    break;

                case 3:
                    c = (char) (c ^ 0x3d);
                    break;

                default:
                    c = (char) (c ^ 0x1f);
                    break;
            }
            buffer[i] = c;
            i++;
        }
        decodedStrings[1] = new String(buffer).intern();

        // The field is assigned only after both entries are filled.
        strings = decodedStrings;
    }
}
