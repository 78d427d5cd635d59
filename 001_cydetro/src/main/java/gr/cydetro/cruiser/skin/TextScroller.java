/*
 * Shows one line of a string array at a time, centred in a component, and paints a vertical slide
 * to the next line. A Swing timer, whose delay is the pause time, starts at construction and
 * restarts whenever the lines change. The index, scrolled and offset fields hold the paint state.
 */
package gr.cydetro.cruiser.skin;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;

public class TextScroller extends JComponent
{
  private static final long serialVersionUID = 1L;
  String[] lines;
  int index;
  int scrollTime;
  private int pauseTime;
  /**
   * Built with a 7000 ms delay, but setPauseTime replaces it in the constructor, so the default
   * constructor's 6000 ms pause applies.
   */
  private Timer timer = new Timer(7000, new PauseTimerListener(this));
  ScrollStepTimer handler = new ScrollStepTimer(this);
  boolean scrolled = false;
  float offset = 0.0F;
  private static final String[] uiKeys;
  
  public TextScroller() {
    this(null, 1000, 6000);
  }
  
  public TextScroller(String[] lines, int scrollTime, int pauseTime) {
    setLines(lines);
    setScrollTime(scrollTime);
    setPauseTime(pauseTime);

    // The static initializer fills uiKeys during class loading, before any constructor runs, so
    // these UIManager lookups can index it.
    setForeground(UIManager.getColor(uiKeys[0]));
    setBackground(UIManager.getColor(uiKeys[1]));
    this.timer.start();
  }
  
  @Override
  public Dimension getPreferredSize() {
    return new Dimension(200, getFontMetrics(getFont()).getHeight());
  }
  
  public String[] getLines() {
    return this.lines;
  }
  
  public void setLines(String[] lines) {
    // Resets only when the arrays differ. Two nulls change nothing, and a new array with equal
    // contents keeps the current index, offset and timer phase.
    if (((lines != null) || (this.lines != null)) && ((lines == null) || (this.lines == null) || (lines.length != this.lines.length) 
      || 
      (!Arrays.equals(lines, this.lines))))
    {
      this.lines = lines;
      this.index = 0;
      this.scrolled = false;
      this.offset = 0.0F;
      this.timer.restart();
      repaint();
    }
  }
  
  public int getPauseTime() {
    return this.pauseTime;
  }
  
  public void setPauseTime(int pauseTime) {
    this.pauseTime = pauseTime;
    this.timer.setInitialDelay(pauseTime);
    this.timer.setDelay(pauseTime);
  }

  public int getScrollTime() {
    return this.scrollTime;
  }
  
  public void setScrollTime(int time) {
    this.scrollTime = time;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if ((this.lines == null) || (this.lines.length <= 0)) {
      return;
    }
    int w = getWidth();
    int h = getHeight();
    
    if (isOpaque()) {
      g.setColor(getBackground());
      g.fillRect(0, 0, w, h);
    }
    
    g.setFont(getFont());
    g.setColor(getForeground());
    FontMetrics fm = g.getFontMetrics();
    
    // A line wider than the component is clamped to w, so (w - d) / 2 puts it at x = 0 and the
    // full text goes to the tooltip.
    int d = fm.stringWidth(this.lines[this.index]);
    if (d > w) {
      d = w;
      setToolTipText(this.lines[this.index]);
    } else {
      setToolTipText(null);
    }
    // Example: h = 20, font height 16, ascent 12, offset 0.25 gives 2 + 12 - 5 = 9. The next line
    // is drawn h lower, at 29, so as offset runs from 0 to 1 it slides into the current line's
    // place.
    g.drawString(this.lines[this.index], (w - d) / 2, Math.round((h - fm
      .getHeight()) / 2 + fm.getAscent() - h * this.offset));

    if (!this.scrolled)
      return;
    if (this.lines.length <= 1)
      return;
    // Wraps to the first line after the last, for example index 2 of 3 gives 0.
    int i = (this.index + 1) % this.lines.length;

    d = fm.stringWidth(this.lines[i]);
    d = Math.min(w, d);
    g.drawString(this.lines[i], (w - d) / 2, 
      Math.round((h - fm.getHeight()) / 2 + fm.getAscent() + h * 
      (1.0F - this.offset)));
  }

  // XOR-decodes the key table
  static
  {
	  final String sb = new String();
	  char res[] = sb.toCharArray();
	  for (int i = 0, len = res.length; i < len; i++) {
	  res[i] =
	      (char) (res[i] ^
	          new int[]{0x1B, 0x1E, 0x6A, 0x06, 0x0D}[i % 5]);
	  }
	  String[] strings = new String[2];
	  strings[0] =  new String(res).intern();
	  String sc = new String();
	  res = sc.toCharArray();
	  for (int i = 0, len = res.length; i < len; i++) {
	  res[i] =
	      (char) (res[i] ^
	          new int[]{0x1B, 0x1E, 0x6A, 0x06, 0x0D}[i % 5]);
	  }
	  strings[1] =  new String(res).intern();
	  uiKeys = strings;
  }
}
