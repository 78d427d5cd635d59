/*
 * Animates a pulsing circle that marks a point on a DrawPane: a 20 ms Swing Timer calls step,
 * which moves the radius through four phases, and paintCurrentStep draws the current circle into a
 * given Graphics. Callers must begin with start(x, y, width, height), since the plain start
 * throws. The radius grows to half the target, shrinks to zero, grows to the full target and
 * shrinks again, then the timer stops itself, aiming to finish in about 1200 ms whatever the tick
 * rate.
 */
package gr.cydetro.mapBoard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/* package */class LocateTimer extends Timer implements PaintTaskTimer {
  
  public LocateTimer( DrawPane pane ) {
    super(20,null);
    addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        step();
      }
    });
    this.pane=pane;
  }
  
  
  /**
   * Starts the locate animation
   * @param x The x coord
   * @param y The y coord
   * @param paneWidth The pane width
   * @param paneHeight The pane height
   */
  public void start( int x, int y, int paneWidth, int paneHeight ) {
    if ( isRunning() )
      stop();
    this.x=x;
    this.y=y;
    phase = 0;
    completion = 0;
    // 10% of the smaller pane side but at least 50 px; e.g. an 800x600 pane gives 60, a 300x200
    // pane gives 50.
    tradius = (int) Math.max(50, Math.min( paneWidth, paneHeight ) * 0.1 );
    radius = 0;
    // -1 makes timing start on the first tick rather than here.
    startAt = -1;
    stepAt = -1;
    steps = DEFAULT_STEPS;
    super.start();
  } //start()
  
  
  /**
   * Do not use start()! Use start( x, y, paneWidth, paneHeight ) instead.
   */
  public void start() {
    throw new RuntimeException( "Don't use start(). Use start with arguments instead." );
  } //start()
  
  
  /**
   * Steps the locate animation
   */
  private void step() {
    if (startAt==-1) {
      startAt = System.currentTimeMillis();
      stepAt = startAt;
    }
    // The four phases travel 0.5+0.5+1+1 = 3 target radii in total, so this step finishes in about
    // steps ticks; e.g. tradius 60 with 60 steps gives 3 px per tick.
    float radiusStep = 3f * tradius / steps;
    if (phase==0) {
      int maxPhaseRadius = (int) (tradius * 0.5f);
      radius+= radiusStep;
      if (radius>maxPhaseRadius) {
        radius = maxPhaseRadius;
        phase = 1;
      }
      // completion is the fraction of the whole animation done, each phase adding a quarter; e.g.
      // tradius 60 and radius 15 in phase 0 give 15/30/4 = 0.125.
      completion = radius/maxPhaseRadius/PHASES;
    } else
    if (phase==1) {
      int maxPhaseRadius = (int) (tradius * 0.5f);
      radius-= radiusStep;
      if (radius<=0) {
        radius = 0;
        phase = 2;
      }
      completion = ((maxPhaseRadius-radius)/maxPhaseRadius + 1 ) / PHASES;
    } else
    if (phase==2) {
      radius+= radiusStep;
      if (radius>tradius) {
        radius = tradius;
        phase = 3;
      }
      completion = (radius/tradius + 2) / PHASES;
    } else
    if (phase==3) {
      radius-= radiusStep;
      if (radius<0) {
        radius = -1;
        stop();
      }
      completion = ( (tradius-radius)/tradius + 3 ) / PHASES;
    }
    // The dirty square covers the full target circle plus a small margin for the outline stroke.
    pane.repaint( x-tradius-2,y-tradius-2, 2*tradius+5,2*tradius+5 );
    long newStep = System.currentTimeMillis();
    long stepTime = newStep - stepAt;
    // steps is then re-estimated as the full duration, less how far the animation runs behind this
    // schedule, divided by the last tick's length, never below 3; e.g. on schedule with 40 ms
    // ticks it becomes 1200/40 = 30, doubling radiusStep.
    long shouldBeAtTime = startAt + Math.round( completion * DURATION );
    
    // Adapt the remaining step count to the measured step time
    steps = (int) Math.max( MIN_STEPS, ( (float) DURATION - ( newStep - shouldBeAtTime ) ) / stepTime );
    stepAt = newStep;
  } //step()
  
  
  /* (non-Javadoc)
   * @see javax.swing.Timer#stop()
   */
  public void stop() {
    // A radius of -1 makes paintCurrentStep draw nothing, and the pane repaint erases the last
    // circle.
    radius=-1;
    super.stop();
    pane.repaint(10);
  } //stop()
  
  
  /**
   * Paint the info.
   * @param g The Graphics to paint in.
   */
  public void paintCurrentStep( Graphics g ) {
    // Drawing happens on a copy of the Graphics, so the stroke, colour and antialiasing changes
    // stay off the caller's Graphics.
    if ( radius>0 ) {
      // paint
      Graphics2D g2 = (Graphics2D) g.create();
      
      // Outline width scales with the circle at a tenth of its radius.
      g2.setStroke( new BasicStroke( radius/10 ) );
      
      // fill
      g2.setColor( FILL );
      g2.fillOval(
        Math.round(x-radius), Math.round(y-radius),
        Math.round(2*radius), Math.round(2*radius) );
      
      // outline
      g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
      g2.setColor(OUTLINE);
      
      g2.drawOval(
        Math.round(x-radius), Math.round(y-radius),
        Math.round(2*radius), Math.round(2*radius) );
      g2.dispose();
    }
  } //paintCurrentStep()
  
  
  private DrawPane pane;
  private int tradius;
  private float radius;
  private int x,y;
  private int phase = 0;
  private long stepAt, startAt;
  private float completion;
  private static final int DURATION=1200;
  private static final int MIN_STEPS=3;
  private static final int DEFAULT_STEPS=60;
  private static final int PHASES=4;
  private int steps;
  /**
   * A mostly opaque white outline around a faint translucent black fill.
   */
  static final Color OUTLINE = new Color(255,255,255,212 );
  static final Color FILL = new Color(0,0,0,32 );
  
  public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/LocateTimer.java,v 1.2 2008/07/23 15:04:39 devuser Exp $";
}
