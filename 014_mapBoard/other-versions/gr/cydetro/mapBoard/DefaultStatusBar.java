/*
 * Shows a one-row status strip with up to three labels laid out by one GridBagLayout: a message
 * cell in column 0 that takes the spare width, a busy indicator in column 1 and a scale text in
 * column 2. Each label is built and added the first time the method that shows it runs, so the
 * cells can appear in any order. A single shared GridBagConstraints object is reset before every
 * add, and a new label copies its font and border from a label that already exists, so the cells
 * look alike. A message can expire through a one-shot Swing timer.
 */
package gr.cydetro.mapBoard;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

class DefaultStatusBar
    extends JPanel
    implements Externalizable, StatusBar {
    /**
     * Each of these labels stays null until the method that shows it first runs.
     */
    private JLabel scaleLabel;
    private JLabel busyLabel;
    private JLabel messageLabel;
    private Timer messageTimer;

    private ImageIcon busyIcon;
    private ImageIcon idleIcon;
    /**
     * Shared by every add; fill, weights, width and grid position are all set again before each
     * use, so no value carries over from the previous label.
     */
    private GridBagConstraints constraints;
    private boolean busy;
    /**
     * Records a request to hide the busy indicator made before it exists; setBusy applies it when
     * it creates the label.
     */
    private boolean busyVisible =
        true;

    DefaultStatusBar() {
        super();

        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(0, 0, 1, 0));
        setOpaque(false);

        busy = false;
    }

    /**
     * Showing creates the indicator with the idle icon, so it can appear before setBusy is ever
     * called; hiding before creation only clears busyVisible.
     */
    public void setBusyStateVisible(boolean visible) {
        if (visible) {
            if (busyLabel == null) {
                if (idleIcon == null) {
                    idleIcon =
                        new ImageIcon(
                            DefaultStatusBar.class.getResource(
                                decodedStrings[1]));
                }

                busyLabel = new JLabel(idleIcon);

                if (constraints == null) {
                    constraints = new GridBagConstraints();
                }

                constraints.fill = GridBagConstraints.VERTICAL;
                constraints.weightx = 0.0D;
                constraints.weighty = 1.0D;
                constraints.gridwidth = 1;
                constraints.gridx = 1;
                constraints.gridy = 0;
                // GridBagLayout.setConstraints stores a copy, so the shared constraints object can
                // be changed for the next label without moving this one.
                add(busyLabel);
                ((GridBagLayout) getLayout()).setConstraints(
                    busyLabel, constraints);
            }

            busyLabel.setVisible(true);
        } else if (busyLabel != null) {
            busyLabel.setVisible(false);
        } else {
            busyVisible = false;
        }
    }

    /**
     * Shows s in column 2, building the label on first use; a null or empty s also removes the
     * label's tooltip.
     */
    public void setScale(String s) {
        if (scaleLabel == null) {
            scaleLabel = new ToolTipLabel(this, "");

            // The border comes from the message label, else the busy label, else stays the label's
            // own default.
            if (messageLabel != null) {
                scaleLabel.setBorder(messageLabel.getBorder());
            } else if (busyLabel != null) {
                scaleLabel.setBorder(busyLabel.getBorder());
            }

            if (messageLabel != null) {
                scaleLabel.setFont(messageLabel.getFont());
            } else {
                // With no message label to copy from, a plain (style 0) 11-point font is used.
                scaleLabel.setFont(new Font(decodedStrings[0], 0, 11));
            }

            scaleLabel.setForeground(getForeground());

            if (constraints == null) {
                constraints = new GridBagConstraints();
            }

            // No fill and zero horizontal weight keep the scale cell at its preferred width; the
            // message cell takes the rest.
            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0.0D;
            constraints.weighty = 1.0D;
            constraints.gridwidth = 1;
            constraints.gridx = 2;
            constraints.gridy = 0;
            add(scaleLabel);

            ((GridBagLayout) getLayout()).setConstraints(
                scaleLabel, constraints);
        }

        scaleLabel.setText(s);
        // Invalidating and laying out at once gives a longer scale text its room right away.
        invalidate();
        doLayout();

        if ((s == null) || ((s != null) && s.equals(""))) {
            scaleLabel.setToolTipText(null);
        }
    }

    /**
     * Does nothing while the bar is hidden; otherwise ensures the indicator exists, loads the icon
     * for the requested state if needed, shows it and records the state.
     */
    public void setBusy(boolean state) {
        if (!isVisible()) {
            return;
        }

        if (busyLabel == null) {
            busyLabel = new JLabel(idleIcon);

            // Applies a hide request made through setBusyStateVisible before the label existed.
            busyLabel.setVisible(busyVisible);

            if (constraints == null) {
                constraints = new GridBagConstraints();
            }

            constraints.fill = GridBagConstraints.VERTICAL;
            constraints.weightx = 0.0D;
            constraints.weighty = 1.0D;
            constraints.gridwidth = 1;
            constraints.gridx = 1;
            constraints.gridy = 0;
            add(busyLabel);
            ((GridBagLayout) getLayout()).setConstraints(
                busyLabel, constraints);
        }

        // Only the icon for the requested state is loaded here, and only the first time it is
        // needed.
        if (state && (busyIcon == null)) {
            busyIcon =
                new ImageIcon(
                    DefaultStatusBar.class.getResource(decodedStrings[2]));
        } else if (!state && (idleIcon == null)) {
            idleIcon =
                new ImageIcon(
                    DefaultStatusBar.class.getResource(decodedStrings[1]));
        }

        busyLabel.setIcon(state ? busyIcon : idleIcon);

        // Turning busy on inside a valid parent paints the indicator synchronously so it shows
        // before the caller continues; every other case queues an ordinary repaint.
        if (state && getParent().isValid()) {
            busyLabel.paintImmediately(busyLabel.getVisibleRect());
        } else {
            busyLabel.repaint();
        }

        this.busy = state;
    }

    /**
     * Shows msg in column 0 and as its tooltip, and cancels any pending expiry before scheduling a
     * new one.
     */
    public void setMessage(String msg, int interval) {
        if (messageLabel == null) {
            messageLabel = new JLabel(" ");

            if (scaleLabel != null) {
                messageLabel.setBorder(scaleLabel.getBorder());
            } else if (busyLabel != null) {
                messageLabel.setBorder(busyLabel.getBorder());
            }

            if (scaleLabel != null) {
                messageLabel.setFont(scaleLabel.getFont());
            } else {
                messageLabel.setFont(new Font(decodedStrings[0], 0, 11));
            }

            messageLabel.setForeground(getForeground());

            if (constraints == null) {
                constraints = new GridBagConstraints();
            }

            // Filling both ways with weight 1.0 lets the message cell absorb all spare width in
            // the row.
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 1.0D;
            constraints.weighty = 1.0D;
            constraints.gridwidth = 1;
            constraints.gridx = 0;
            constraints.gridy = 0;
            add(messageLabel);
            ((GridBagLayout) getLayout()).setConstraints(
                messageLabel, constraints);
        }

        if ((messageTimer != null) && messageTimer.isRunning()) {
            messageTimer.stop();
        }

        // a non-zero interval clears the message after that many seconds
        if (interval != 0) {
            if (messageTimer == null) {
                // With repeats off the timer fires once after its initial delay, so the 150 ms
                // repeat delay never applies.
                messageTimer = new Timer(150,
                                         new DefaultStatusBarActionListener(this));
                messageTimer.setRepeats(false);
            }

            if (messageTimer.isRunning()) {
                messageTimer.stop();
            }

            // Seconds become milliseconds: interval 3 gives a 3000 ms delay; a negative interval
            // makes setInitialDelay throw IllegalArgumentException.
            messageTimer.setInitialDelay(interval * 1000);
            messageTimer.start();
        }

        messageLabel.setText(msg);
        messageLabel.setToolTipText(msg);
    }

    /**
     * Resets to a single space, as at creation, so the label keeps its text height, and stops any
     * pending expiry.
     */
    void clearMessage() {
        if (messageLabel != null) {
            messageLabel.setText(" ");
            messageLabel.setToolTipText(null);

            if (messageTimer.isRunning()) {
                messageTimer.stop();
            }
        }
    }

    /**
     * The busy label shows only an icon, so only the two text labels get the new colour.
     */
    @Override
    public void setForeground(Color color) {
        super.setForeground(color);

        if (messageLabel != null) {
            messageLabel.setForeground(color);
        }

        if (scaleLabel != null) {
            scaleLabel.setForeground(color);
        }

        repaint();
    }

    public void writeExternal(ObjectOutput out)
                       throws IOException {}

    public void readExternal(ObjectInput in)
                      throws IOException, ClassNotFoundException {}

    /**
     * Reverses the XOR masking of the stored string constants.
     * */
    private static String decode(String s) {
        char[] chars = s.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            // The key depends on the position modulo 5, so index 7 uses the same key as index 2.
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 125;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    static final long serialVersionUID =
        20030518L;
    public static final String SRC_VERSION_INFO =
        decode("");
    /**
     * Filled by the static block below when the class loads, before any instance can read it.
     */
    private static String[] decodedStrings =
        new String[3];
    static {
        decodedStrings[0] =
            decode("");
        decodedStrings[1] =
            decode("");
        decodedStrings[2] =
            decode("");
    }
}
