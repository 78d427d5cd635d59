package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.filter.SinFilter;
import gr.cydetro.math.linalg.MathUtils;

/**
 * An animation that rotates smoothly the map in a {@link DrawPane} to the desired angle.</br>
 * The rotation keeps the same direction (clockwise or anti-clockwise) during the whole animation.
 */

public class RotateToAnimation extends Animation {
    private boolean cancelled = false;

    private float progressStep = 0.05f;

    private float elapsedProgress = 0;
    private float easedProgress = 0;
    private AlphaFilter easing = new SinFilter();

    private double startAngle;
    private double targetAngle;
    private double angleDelta;

    private DrawPane pane;

    public static final String SRC_VERSION_INFO = decodeVersionInfo("");

    // XOR-decodes the stored version string with a repeating five-value key
    private static String decodeVersionInfo(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the Angle value expressed in radian to be in range from 0 to 2PI.
     */
    private double normalizeAngle(double angle) {
        while (angle >= 2 * Math.PI) {
            angle -= 2 * Math.PI;
        }

        while (angle < 0) {
            angle += 2 * Math.PI;
        }

        return angle;
    }

    public RotateToAnimation(DrawPane drawPane, double targetAngle) {
        pane = drawPane;

        // normalize angles to be in range from 0 to 2PI.
        this.startAngle = normalizeAngle(drawPane.getRotation());
        this.targetAngle = normalizeAngle(targetAngle);

        // the difference is in range [-PI,PI]
        this.angleDelta = (double) MathUtils.angleDiff((float) startAngle, (float) this.targetAngle);

        /*
         * The progress step depends on the angle between the start and the target angle.
         * It is choosen so that 1 animation step equals to a rotation of 2 degree.
         */
        if (Math.abs(this.startAngle + this.angleDelta - this.targetAngle) > 0.1) {
            this.angleDelta = -this.angleDelta;
        }

        this.progressStep = 1 / (float) (Math.abs(this.angleDelta) / (2 * Math.PI / 180));

        this.setMaxSpeedMultiplier(1.6f);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean hasNextStep() {
        return !cancelled && easedProgress < 1;
    }

    @Override
    public void nextStep() {
        elapsedProgress += progressStep * getSpeedMultiplier();
        if (elapsedProgress > 1) {
            elapsedProgress = 1f;
        }

        easedProgress = (float) easing.filter(elapsedProgress);

        if (easedProgress > 0.99) {
            easedProgress = 1;
        }
        pane.setRotation(startAngle + easedProgress * angleDelta);

        if (easedProgress == 1) {
            pane.setRotation(targetAngle);
            fireActionPerformed(DONE);
        }
    }
}
