/*
 * Swing component that shows one line of an array at a time, centred both ways, with a tooltip for
 * lines too wide to fit. A Swing Timer, ticking every pauseTime milliseconds, runs a
 * ScrollTimerAction built on this component. paintComponent shifts the current line up by progress
 * times the height and, while wrapping, draws the next line below it, so moving progress from 0 to
 * 1 slides the next line into place. setLines resets this state only when the content really
 * changes.
 */
package gr.cydetro.mapViewer;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;

public class TextScroller extends JComponent
{

	private static final long serialVersionUID = 1L;
	private static final String[] strings;

	static
	{
		String str[] = new String[2];
		str[0] = decode("").intern();
		str[1] = decode("").intern();
		strings = str;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 117;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 94;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	String []lines;
	int index;
	int scrollTime;
	private int pauseTime;
	/**
	 * The 7000 ms given here are replaced by setPauseTime before the constructor starts the timer.
	 */
	private Timer timer = new Timer(7000, new ScrollTimerAction(this));
	ScrollEventHandler handler = new ScrollEventHandler(this);
	boolean wrapping = false;
	float progress = 0;

	public TextScroller(String[] lines, int scrollTime, int pauseTime)
	{
		setLines(lines);
		setScrollTime(scrollTime);
		setPauseTime(pauseTime);
		setForeground(UIManager.getColor(strings[1]));
		setBackground(UIManager.getColor(strings[0]));
		// The timer runs even with null lines; paintComponent then returns early and draws
		// nothing.
		timer.start();
	}
	
	public TextScroller()
	{
		// No lines, 1000 ms scroll time and 6000 ms pause.
		this(null, 1000, 6000);
	}
	
	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(getFont());
		// Width is fixed at 200; height is one line of the current font.
		return new Dimension(200, fm.getHeight());
	}


	/**
	 * @return the lines
	 */
	public String[] getLines()
	{
		return lines;
	}

	public void setLines(String ...lines)
	{
		int t0 = MapViewerEvent.mode, t1;
		// With mode zero, t1 becomes 1 for a change: one side null and the other not, or a
		// different length.
		if (t0 != 0)
			t1 = lines.length;
		else if (lines == null)
			t1 = this.lines != null ? 1 : 0;
		else if (this.lines == null)
			t1 = 1;
		else
			t1 = lines.length != this.lines.length ? 1 : 0;
			
		if (t0 != 0)
			;
		else if (t1 != 0)
			;
		else if (lines == null)
			;
		else if (lines.length == this.lines.length)
		{
			// Same length: compares element by element, treating two nulls as equal; for example
			// {"a","b"} against {"a","c"} flags a change at index 1.
			for (int i = 0; i < lines.length; i++)
			{
				if (t1 != 0)
					break;
				t1 = lines[i] != null && !lines[i].equals(this.lines[i])
						|| lines[i] == null && this.lines[i] != null ? 1 : 0;
			}
		}
		
		if (t1 != 0)
		{
			// The caller's array is stored as is, and the timer restarts so the first new line
			// gets a full pause; unchanged content leaves the running scroll untouched.
			this.lines = lines;
			index = 0;
			wrapping = false;
			progress = 0;
			timer.restart();
			repaint();
		}
	}

	/**
	 * @return the pauseTime
	 */
	public int getPauseTime()
	{
		return pauseTime;
	}

	/**
	 * @param pauseTime
	 *          the pauseTime to set
	 */
	public void setPauseTime(int pauseTime)
	{
		this.pauseTime = pauseTime;
		// Setting both delays makes the first tick and every later tick wait the same time.
		timer.setInitialDelay(pauseTime);
		timer.setDelay(pauseTime);
	}

	/**
	 * @return the scrollTime
	 */
	public int getScrollTime()
	{
		return scrollTime;
	}

	/**
	 * @param scrollTime
	 *          the scrollTime to set
	 */
	public void setScrollTime(int scrollTime)
	{
		this.scrollTime = scrollTime;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		int t0 = MapViewerEvent.mode, t1;
		
		int w;
		if (t0 == 0)
		{
			// Null or empty lines leave the component blank, without even filling the background.
			if (lines == null)
				return;
			if (lines.length <= 0)
				return;
			w = getWidth();
		}
		else
			w = lines.length;
		
		int h = getHeight();

		if (t0 == 0)
		{
			// The background is filled only when opaque; otherwise whatever lies behind shows
			// through.
			if (isOpaque())
			{
				g.setColor(getBackground());
				g.fillRect(0, 0, w, h);
			}
			g.setFont(getFont());
			g.setColor(getForeground());
		}
		
		FontMetrics fm = g.getFontMetrics();

		// draw current message line
		t1 = fm.stringWidth(lines[index]);
		if (t0 == 0)
		{
			// A line wider than the component gets its full text as tooltip, and its width is
			// clamped to w so it starts at x 0 and is cut off on the right.
			if (t1 <= w)
				setToolTipText(null);
			else
			{
				setToolTipText(lines[index]);
				t1 = w;
			}
		}
		int sw = t1;
		if (t0 != 0)
			setToolTipText(null);
			
		// Example: height 20, font height 14, ascent 11 gives baseline 14 at progress 0; at
		// progress 0.5 it moves up to 4.
		g.drawString(
			lines[index],
			(w - sw) / 2,
			Math.round((h - fm.getHeight()) / 2 + fm.getAscent() - progress * h));

		if (t0 == 0)
		{
			// Without wrapping, or with a single line, only the current line is drawn.
			if (!wrapping)
				return;
			if (lines.length <= 1)
				return;
		}
		
		// draw next message line
		t1 = t0 == 0 ? (index + 1) % lines.length : 0;
		// The next index wraps to 0 after the last line; it is drawn one full height below the
		// current line, for example at 24 when progress is 0.5 in the case above.
		sw = Math.min(w, fm.stringWidth(lines[t1]));
		g.drawString(
			lines[t1],
			(w - sw) / 2,
			Math.round((h - fm.getHeight()) / 2 + fm.getAscent() + h * (1 - progress)));
	}
}
