/*
 * Shows one line of text at a time, centred, and can slide the current line up while the next one
 * rises from below. The lines, the index of the shown line, the scrolling flag and scrollOffset
 * are package fields shared with the listeners built here. A Swing Timer paced by the pause time
 * drives a ScrollRestartListener. setLines resets all scroll state, but only when the content
 * really differs. In classic mode painting skips a null or empty array.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Component that shows lines of text one at a time and scrolls from one
 * line to the next.
 */
public class TextScroller extends JComponent {


    private static final long serialVersionUID = 1L;


    /**
     * Lines shown in turn; may be null, and then classic-mode painting draws nothing.
     */
    String[] lines;


    /**
     * Position in lines of the line drawn now; setLines resets it to 0.
     */
    int index;


    int scrollTime;


    private int pauseTime;


    /**
     * The constructor's setPauseTime overwrites both delays, so 7000 only holds until then.
     */
    private Timer timer = new Timer(7000, new ScrollRestartListener(this));


    ScrollTimer listener = new ScrollTimer(this);


    boolean scrolling = false;


    /**
     * Fraction of the height the current line has moved up: 0 shows only the current line, and 0.5
     * puts it half a height up with the next line half a height below centre.
     */
    float scrollOffset = 0;
    
    private static String[] strings;

    // Decode the XOR-encoded string constants
    static {
    	String[] encoded = { "", "" };
    	String[] decoded = new String[encoded.length];
    	for (int n = 0; n < encoded.length; n++) {
    		char[] chars = encoded[n].toCharArray();
    		for (int i = 0; i < chars.length; i++) {
    			int key;
    			switch (i % 5) {
    				case 0:
    					key = 17;
    					break;
    				case 1:
    					key = 124;
    					break;
    				case 2:
    					key = 2;
    					break;
    				case 3:
    					key = 108;
    					break;
    				default:
    					key = 125;
    					break;
    			}
    			chars[i] = (char) (chars[i] ^ key);
    		}
    		decoded[n] = new String(chars).intern();
    	}
    	strings = decoded;
    }

    public TextScroller() {
        // No lines, a scroll time of 1000, and a pause of 6000 used as both initial and repeat
        // delay.
        this(null, 1000, 6000);

    }


    public TextScroller(String[] lines, int scrollTime, int pauseTime) {
        setLines(lines);
        setScrollTime(scrollTime);
        setPauseTime(pauseTime);
        setForeground(UIManager.getColor(strings[1]));
        setBackground(UIManager.getColor(strings[0]));
        // Started after setPauseTime, so the first tick waits the pause time rather than 7000.
        timer.start();

    }


    public Dimension getPreferredSize() {
        // Fixed preferred width of 200; height fits one line of the current font.
        Dimension prefSize = new Dimension(200, getFontMetrics(getFont())
                .getHeight());
        return prefSize;

    }


    public String[] getLines() {
        return lines;

    }


    public void setLines(String[] newLines) {
        // Cheap checks first: a change in nullness or in length already counts as new content.
        boolean stringsHaveChanged = (newLines == null && lines != null)
                || (newLines != null && lines == null)
                || (newLines != null && lines != null && newLines.length != lines.length);
        if (!stringsHaveChanged && newLines != null && lines != null
                && newLines.length == lines.length) {
            // Same length: compare entries in order, a null matching only null, stopping at the
            // first difference; ["a","b"] against ["a","c"] differs at index 1.
            for (int i = 0; i < newLines.length && !stringsHaveChanged; i++) {
                if ((newLines[i] != null && !newLines[i].equals(lines[i])) || 
                		(newLines[i] == null && lines[i] != null)) {
                    stringsHaveChanged = true;
                }

            }

        }

        // Only real changes restart the timer, so setting the same content again keeps the current
        // pause running.
        if (stringsHaveChanged) {
            lines = newLines;
            index = 0;
            scrolling = false;
            scrollOffset = 0;
            timer.restart();
            repaint();
        }

    }


    public int getPauseTime() {
        return pauseTime;

    }


    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
        // One value serves as the delay before the first tick and between later ticks.
        timer.setInitialDelay(pauseTime);
        timer.setDelay(pauseTime);

    }


    public int getScrollTime() {
        return scrollTime;

    }


    public void setScrollTime(int scrollTime) {
        this.scrollTime = scrollTime;

    }
    
    protected void paintComponent(Graphics g) {
        
    	int mode = ToggleButtonSkin.mode;
    	
    	super.paintComponent(g);
        if(mode == ToggleButtonSkin.CLASSIC){
	        if (lines == null) { 
	        	return; 
	        }
	        if (lines.length <= 0) {
	            return;
	        }   
        }
        int w = mode == ToggleButtonSkin.CLASSIC ? getWidth() : lines.length;
        int h = getHeight();
        
        if(mode == ToggleButtonSkin.CLASSIC){
            // Clear the opaque background if needed
	        if (isOpaque()) {
	            g.setColor(getBackground());
	            g.fillRect(0, 0, w, h);
	        }
	
	        // Configure the graphics context
	        g.setFont(getFont());
	        g.setColor(getForeground());
        }

        // Check the bounds on the string
        FontMetrics metrics = g.getFontMetrics();
        // An overlong line is centred as if exactly w wide: w 200 and width 260 give x (200-200)/2
        // = 0, and the full text becomes the tooltip.
        int textWidth = metrics.stringWidth(lines[index]);
        if(mode == ToggleButtonSkin.CLASSIC && 
        		textWidth <= w) {
            this.setToolTipText(null);
        }
        else if(mode == ToggleButtonSkin.CLASSIC) {
            this.setToolTipText(lines[index]);
            textWidth = w;
        }
        
        if(mode != ToggleButtonSkin.CLASSIC)
            this.setToolTipText(null);

        // Render the string at the current position
        g.drawString(lines[index], (w - textWidth) / 2, Math
                .round((h - metrics.getHeight()) / 2 + metrics.getAscent() - h
                        * scrollOffset));

        // If scrolling make the next string appear
        if(mode == ToggleButtonSkin.CLASSIC && !scrolling) { 
        	// With no scroll under way only the current line is shown.
        	return; 
        }
            
        if(mode == ToggleButtonSkin.CLASSIC && 
        		lines.length <= 1)  {
        	return;
        }
            
        // Classic mode wraps to the first line: with 3 lines and index 2, nextIdx is 0.
        int nextIdx = mode == ToggleButtonSkin.CLASSIC? 
        		(index + 1) % lines.length : 0;
        int nextTextWidth = Math.min(w, metrics.stringWidth(
                lines[nextIdx]));
        g.drawString(lines[nextIdx], (w - nextTextWidth) / 2, Math
                .round((h - metrics.getHeight()) / 2 + metrics.getAscent() + h
                        * (1 - scrollOffset)));
        
    }

}
