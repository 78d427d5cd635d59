/*
 * Animates the timeline's time from its current value to a target calendar over repeated nextStep
 * calls. The constructor captures the start time in milliseconds and sets up an interpolator from
 * it to the target, using the x component of 3D vectors. Each step advances progress, eases it
 * through a sine filter and sets the interpolated time on the timeline. The final step sets the
 * exact target and fires DONE.
 */
package gr.cydetro.timeLine;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.filter.SinFilter;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3dInterpolator;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MoveNeedleToAnimation extends Animation {

    private boolean cancelled = false;
    private float progress = 0;
    /**
     * Progress added per step before the speed multiplier is applied. At a multiplier of 1,
     * progress reaches 1 after about 67 steps, since 66 × 0.015 = 0.99.
     */
    private float step = 0.015f;
    private AlphaFilter filter;
    private TimeLine timeLine;
    private Calendar target;
    private Vec3dInterpolator interpolator;

    public static final String SRC_VERSION_INFO = decode("");

    // XOR-decodes a string with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0: key = 108; break;
                case 1: key = 38; break;
                case 2: key = 68; break;
                case 3: key = 19; break;
                default: key = 101; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public MoveNeedleToAnimation(TimeLine timeLine, Calendar target) {
        this.target = target;
        filter = new SinFilter();
        this.timeLine = timeLine;
        interpolator = new Vec3dInterpolator();
        interpolator.setup(
        new Vec3d(timeLine.getTime().getTimeInMillis(), 0.0, 0.0),
        new Vec3d(target.getTimeInMillis(), 0.0, 0.0));
    }

    public void cancel() {
        cancelled = true;
    }
    
    /**
     * Cancelling only makes this report no more steps; nextStep itself still runs if it is called.
     */
    public boolean hasNextStep() {
        return cancelled ? false : progress < 1;
    }

    public void nextStep() {
        progress += step * getSpeedMultiplier();
        if(progress > 1) progress = 1;
        float a = filter.filter(progress);
        Vec3d r = interpolator.interpolate(a);
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis((long)r.x());
        timeLine.setTime(cal);
        // Setting the target itself removes any rounding from the millisecond cast on the last
        // step.
        if(progress == 1) {
            timeLine.setTime(target);
            fireActionPerformed(DONE);
        }
    }
    
}
