/*
 * Animates a text string popping up on a DrawPane: a Swing Timer ticking every 10 ms grows the
 * string's glyph outline from scale 1 to 6 over one second, shaped by a SinFilter, and repaints
 * the area it covers. setString must have built the outline and bounds before start(w, h,
 * listener) places the pop at the middle of w and h. paintCurrentStep draws the current frame.
 * When the second is over, stop sets the scale back to -1, tells the listener and repaints the
 * pane.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.filter.SinFilter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.GlyphVector;

import javax.swing.Timer;

class PopStringTimer extends Timer implements PaintTaskTimer
{
   private DrawPane pane;
   /**
    * Current zoom of the outline; -1 marks that no pop is running.
    */
   private float scale;
   private int x,y;
   private long startAt;
   private AlphaFilter filter;
   private ActionListener listener;
   private static final float DURATION = 1000;
   private static final int START_SCALE = 1, END_SCALE = 6;
   private Shape outline;
   private Rectangle bounds;

   PopStringTimer(DrawPane pane)
   {
      super(10, null);
      addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { step(); } });
      this.pane = pane;
      this.filter = new SinFilter();
      this.scale = -1;
   }

   void setString(String string)
   { if(string != null)
     { Graphics2D g = (Graphics2D)pane.getGraphics();
       if(g != null)
       { GlyphVector glyphs = pane.getFont().createGlyphVector(g.getFontRenderContext(), string);
         outline = glyphs.getOutline();
         bounds = outline.getBounds();
	 g.dispose();
       }
     }
   }

   void start(int w, int h, ActionListener listener)
   {
      if(isRunning()) stop();
      this.x = w/2;
      this.y = h/2;
      this.scale = START_SCALE;
      // -1 defers the start time to the first tick, so the second is counted from when the timer
      // first fires.
      startAt = -1;

      this.listener = listener;
      super.start();
   }

   public void start() { throw new RuntimeException("Don't use start(). Use start with arguments instead."); }


   private void step()
   {
      if(startAt == -1) startAt = System.currentTimeMillis();
      long t = System.currentTimeMillis();
      // Elapsed fraction, clamped to 1; after 500 ms r is 0.5, and if the filter then returns 0.5
      // the scale is 1 + 0.5*5 = 3.5.
      float r = Math.min(1, (t-startAt)/DURATION);
      float d = filter.filter(r);
      scale = START_SCALE + d * (END_SCALE - START_SCALE);
      // Area sized for the largest scale plus a 30 px margin: a 40 px wide outline gives 40*6+30 =
      // 270 px, repainted from x-135.
      int w = (int)(bounds.getWidth()*END_SCALE + 10*3);
      int h = (int)(bounds.getHeight()*END_SCALE + 10*3);
      pane.repaint(5, x - w/2, y - (h*3)/4, w, h);
      if(r == 1) stop();
   }

   public void stop()
   {
      scale = -1;
      super.stop();
      if(listener != null)
	 listener.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, "popstring"));
      pane.repaint();
   }

   public void paintCurrentStep(Graphics g)
   {
      Graphics2D g2 = (Graphics2D)g.create();
      g2.translate(x - bounds.getWidth()/2*scale, y - (bounds.getHeight()*scale)/4);
      g2.scale(scale, scale);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setColor(FILL);
      g2.fill(outline);

      g2.setColor(OUTLINE);
      g2.draw(outline);
      g2.dispose();
   }

   private static final Color OUTLINE = new Color(0,0,0, 0x30);
   private static final Color FILL = new Color(0xff, 0xff, 0xff, 0xd0);
   public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/PopStringTimer.java,v 1.1 2006/05/26 11:31:51 devuser Exp $";
}
